package com.bravatro.glue.biz.xplatform;

import com.tobesoft.xplatform.data.DataSet;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.test.PosGlueTesterMain;
import com.bravatro.glue.master.ServiceTestSupport;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Assert;

/**
 * Runs a service as an XPlatform request would: variables as String, DataSets as given, the audit
 * values, and the session user data of user tester in a language of the test's own, so that each
 * test sees only its own items.
 */
public class XplatformTestSupport {

	private static boolean workDayData;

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

	/**
	 * The shift rule M20B0002 and the appropriate-day calc M20C0001 that ActivityUtil names, made
	 * once as the README makes them: the rule header through its screen, the rest from the sheets
	 * of app/samples.
	 */
	public static synchronized void workDayMasterData() throws Exception {
		if (workDayData) {
			return;
		}
		ServiceTestSupport.run("m000202020-service", "UserEmpNo", "E100", "MasterDataPrcTp", "1B0", "StartActiveDate",
				"2026-01-01 00:00:00", "EndActiveDate", "2999-12-31 23:59:59", "MdlDefineNm", "M20B0002", "MdlDefineVersion", "1",
				"MdlDefineExplain", "Shifts", "UseTp", "S", "MdlDefineCngGd", "B", "MdlDefineOwnerEmpNo", "E100");
		sample("m000202060-import-service", "shift-layout.xlsx", "MdRuleNm", "M20B0002");
		sample("m000202070-import-service", "shift-data.xlsx", "MdRuleNm", "M20B0002");
		sample("m000203030-service", "day-calc.xlsx");
		sample("m000203030-input-service", "day-calc-inputs.xlsx");
		workDayData = true;
	}

	private static void sample(String service, String sheet, Object... nameValues) throws Exception {
		Map<?, ?> result = ServiceTestSupport.upload(service, new File("../app/samples/" + sheet), nameValues);
		Assert.assertNull(sheet, result.get("ErrMessage"));
	}
}
