package com.bravatro.glue.master.ui.errch;

import static com.bravatro.glue.master.ServiceTestSupport.sheet;
import static com.bravatro.glue.master.ServiceTestSupport.upload;
import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static org.junit.Assert.assertNull;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** Formats, TCs and their checks made through the interface screens' imports. */
public class ErrorCheckTestSupport {

	/** Uploads a sheet of header rows, the rows (null = blank cell) and END!; returns the result map. */
	public static Map<?, ?> importSheet(String service, int headers, String[]... rows) throws Exception {
		Map<?, ?> result = upload(service, sheet(headers, rows), "UserEmpNo", "E100");
		assertNull(result.get("ErrMessage"));
		return result;
	}

	/** Imports format fmt of LOT_ID, QTY and COLOR with its TC tc; returns the format's id. */
	public static String formatWithTc(String fmt, String tc) throws Exception {
		importSheet("m000204010-import-service", 1,
				new String[] { fmt, "1", "1", "Lot move", "LOT_ID", "Lot", "1", "20", null },
				new String[] { fmt, "1", "2", null, "QTY", "Quantity", "2", "10", "0" },
				new String[] { fmt, "1", "3", null, "COLOR", "Colour", "1", "10", null });
		importSheet("m000204050-import-service", 1, new String[] { tc, "Lot move", fmt, "1", "PC1", "PC2", "E100" });
		return rows(run("m000204010-service", "SearchAttribute", "MDL_DEFINE_NM", "SearchWord", fmt), "TbM00InterfacesVO")
				.next().getAttribute("MDL_DEFINE_ID").toString();
	}

	/** GetTCEChk of tc: mdl_define_id, the header and the format's items with their checks. */
	public static PosContext checks(String tc, String formatId) throws Exception {
		return run("m000204020-service", "TbM00Interfaces_MdlDefineNm", tc, "TbM00Interfaces_FkMdlDefineId", formatId);
	}

	/** Each item of GetTCEChk as "english id, check kind, AND/OR, first operator". */
	public static String items(PosContext checks) {
		List<String> items = new ArrayList<String>();
		for (PosRow row : rows(checks, "TbM00InterfaceChecksVO").getAllRow()) {
			items.add(row.getAttribute("STANDARD_ENGLISH_ID") + " " + row.getAttribute("MD_RULE_DT_NM_CHK_V_APP_F") + " "
					+ row.getAttribute("MD_RULE_DT_NM_DETAIL_OPER_TYPE") + " " + row.getAttribute("MD_RULE_CHK_OLSTATR_1"));
		}
		return items.toString();
	}
}
