/*
 * Sets which format items a TC checks through the kap parameter, refines one condition with the
 * save service, and reads the outcome with checks and items.
 */
package com.bravatro.glue.master.ui.errch;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.checks;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.formatWithTc;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.items;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;

import org.junit.Test;

/** The items a TC checks (SaveTCParam) and their conditions (SaveTCEChk) show in GetTCEChk. */
public class ErrorCheckScreenTest {

	@Test
	public void savedItemsAndConditionsShowInTheTcsChecks() throws Exception {
		String formatId = formatWithTc("FMT27", "TC27");
		// kap pairs an item sequence with a kind, joined by _ and separated by |. The value
		// 1_T|3_B marks LOT_ID as T and COLOR as B; both come back with AND, and LOT_ID also gets
		// the = operator.
		run("m000204020-modify-service", "TbM00Interfaces_MdlDefineNm", "TC27", "mdl_define_id", "", "UserEmpNo", "E100",
				"TbM00Interfaces_MdlDefineExplain", "Lot move", "kap", "1_T|3_B");
		PosContext checks = checks("TC27", formatId);
		assertEquals("[LOT_ID T AND =, QTY null null null, COLOR B AND null]", items(checks));

		String id = (String) checks.get("mdl_define_id");
		String lotId = rows(checks, "TbM00InterfaceChecksVO").next().getAttribute("DT_NM_ID").toString();
		run("m000204020-save-service", "gMdlDefineId", id, "chk", "0", "MdlDefineId", id, "DtNmId", lotId,
				"MdRuleDtNmBasChkSeq", "1", "MdRuleDtNmCdF", "N", "MdRuleDtNmDetailOperType", "OR", "MdRuleChkOlstatr1",
				"NOT_NULL", "MdRuleChkMiV1", "", "MdRuleChkMaxV1", "", "MdRuleChkOlstatr2", "", "MdRuleChkMiV2", "",
				"MdRuleChkMaxV2", "", "MdRuleDtNmTrueBas", "T");
		run("m000204020-modify-service", "TbM00Interfaces_MdlDefineNm", "TC27", "mdl_define_id", id, "kap", "3_N");
		// The second kap names only item 3, with N, so COLOR is cleared. LOT_ID keeps the OR
		// NOT_NULL condition saved just before.
		assertEquals("[LOT_ID T OR NOT_NULL, QTY null null null, COLOR null null null]", items(checks("TC27", formatId)));
	}
}
