package com.bravatro.glue.biz.xplatform;

import com.tobesoft.xplatform.data.DataSet;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.test.PosGlueTesterMain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a service as an XPlatform request would: variables as String, DataSets as given, the audit
 * values, and the session user data of user tester in a language of the test's own, so that each
 * test sees only its own items.
 */
public class XplatformTestSupport {

	public static PosContext run(String language, String service, Object... nameValues) throws Exception {
		PosContext ctx = new PosContext();
		for (int i = 0; i < nameValues.length; i += 2) {
			ctx.put((String) nameValues[i], nameValues[i + 1]);
		}
		ctx.put("ServiceName", service);
		ctx.put("ObjectType", "USER");
		ctx.put("ObjectId", "tester");
		ctx.put("ProgramId", service);
		ctx.put("Timestamp", new Timestamp(System.currentTimeMillis()));
		ctx.setSessionUserData("LanguageCode", language);
		return PosBizProvider.getController().doAction(ctx);
	}

	/** COL1,COL2;a,b;c,d as the console tester reads it. */
	public static DataSet ds(String text) {
		return PosGlueTesterMain.dataSet("ds", text);
	}

	/** Each row of the DataSet as its values of columns, comma-separated. */
	public static List<String> rows(Object dataSet, String... columns) {
		List<String> rows = new ArrayList<String>();
		DataSet ds = (DataSet) dataSet;
		for (int r = 0; r < ds.getRowCount(); r++) {
			List<String> values = new ArrayList<String>();
			for (String column : columns) {
				values.add(String.valueOf(ds.getObject(r, column)));
			}
			rows.add(String.join(",", values));
		}
		return rows;
	}

	/** Each row of the row set as its values of columns, comma-separated. */
	public static List<String> rowSetRows(Object rowSet, String... columns) {
		List<String> rows = new ArrayList<String>();
		for (PosRow row : ((PosRowSet) rowSet).getAllRow()) {
			List<String> values = new ArrayList<String>();
			for (String column : columns) {
				values.add(String.valueOf(row.getAttribute(column)));
			}
			rows.add(String.join(",", values));
		}
		return rows;
	}

	/** The items of the language, as ITEM_CD,ITEM_NM,QTY. */
	public static List<String> items(String language) throws Exception {
		return rows(run(language, "a10-item-search-service", "ITEM_CD", "%").get("dsItem"), "ITEM_CD", "ITEM_NM", "QTY");
	}
}
