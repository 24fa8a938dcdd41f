/*
 * Tests the calc screen services. save creates AREA17 from inputs W17 and H17, and listed requires
 * exactly one matching row in the list search. The test checks the list, both export forms and
 * evaluation, then a duplicate save and a change through the modify service.
 */
package com.bravatro.glue.master.ui.calc;

import static com.bravatro.glue.master.ServiceTestSupport.standardItem;
import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.calc.CalcTestSupport.START;
import static com.bravatro.glue.master.ui.calc.CalcTestSupport.save;
import static com.bravatro.glue.master.ui.calc.CalcTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

/** A calc saved on the calc screen shows in its list and export, and a modification changes it. */
public class CalcScreensTest {

	/**
	 * Asserts that the name matches exactly one row, so a later lookup sees the modified calc and
	 * not a second one.
	 */
	private static PosRow listed(String name) throws Exception {
		PosRowSet list = rows(run("m000203010-service", "UserEmpNo", "E100", "SearchAttribute", "MD_RULE_NM", "SearchWord",
				name), "TbM00Rules010VO");
		assertEquals(1, list.count());
		return list.next();
	}

	@Test
	public void savedCalcShowsInListAndExportAndModifyChangesIt() throws Exception {
		// The insert returns MdRuleId as a String array; its first element is the id that the
		// export and modify calls use.
		String id = ((String[]) save("AREA17", "(C1+C2)*C1", null, null, null, null, "W17 C 2 -", "H17 C 2 -")
				.get("MdRuleId"))[0];
		assertEquals("(C1+C2)*C1", listed("AREA17").getAttribute("MD_RULE_OPER_TYPE"));
		// With export2 set to fomula, the export puts the formula in MD_RULE_DECISION_RST1.
		PosRow line = rows(run("m000203010-export-service", "UserEmpNo", "E100", "export2", "fomula", "SearchAttribute",
				"MD_RULE_NM", "SearchWord", "AREA17"), "TbM00Rules010VO").next();
		assertEquals("(C1+C2)*C1", line.getAttribute("MD_RULE_DECISION_RST1"));
		assertEquals(2, rows(run("m000203010-export-service", "MdRuleId", id), "TbM00Rules010VO").count());
		// C1=3 and C2=4 give (3+4)×3 = 21, shown with the save's 2 decimal places as "21.00".
		assertEquals("21.00", value("AREA17", "3", "4"));
		// the same name and start again is refused
		assertNull(save("AREA17", "C1", null, null, null, null, "W17 C 2 -").get("result"));

		// Modifies the formula to (C1+C2)*C2 with 1 decimal place and new standard items W17M and
		// H17M.
		run("m000203010-modify-service", "UserEmpNo", "E100", "MdRuleId", id, "MdRuleNm", "AREA17", "StartActiveDate", START,
				"EndActiveDate", "2999-12-31 23:59:59", "MasterDataPrcTp", "1C0", "MdRuleOperType", "(C1+C2)*C2",
				"MdRuleVersion", "1", "MdRuleExplain", "Area by height", "MdRuleCalcVDecimalPrec", "1", "MdRuleCalcVRoundF",
				"R", "UseTp", "Y", "MdRuleCngGd", "B", "MdRuleOwnerEmpNo", "E100", "HierarchyOpTp", "A",
				"HierarchyOwnerShipTp", "A", "dtnmid_list", standardItem("W17M", "2", 14) + ";" + standardItem("H17M", "2", 14), "stdname_list", "W17M;H17M", "code_list", "N;N",
				"unit_list", " ; ", "type_list", "2;2", "len_list", "10;10", "proctype_list", "C;C", "busipnt_list", " ; ",
				"oper_list_list", " ; ", "comp1_list_list", " ; ", "result_list_list", " ; ", "comp2_list_list", " ; ");
		PosRow modified = listed("AREA17");
		assertEquals("(C1+C2)*C2 Area by height", modified.getAttribute("MD_RULE_OPER_TYPE") + " "
				+ modified.getAttribute("MD_RULE_EXPLAIN"));
		// (3+4)×4 = 28, shown with 1 decimal place as "28.0".
		assertEquals("28.0", value("AREA17", "3", "4"));
	}
}
