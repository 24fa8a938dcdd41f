/*
 * Tests general (1A0) rules made by generalRule: the header listing and the screen forward, and
 * data rows saved by saveRows and read back as rows, by search and as a matrix. It also tests the
 * JCS flags and the cache reload, which succeeds only for an admin call.
 */
package com.bravatro.glue.master.ui.rule;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.generalRule;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.saveRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bravatro.glue.master.ui.rule.etc.PosMatrixRuleData;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

/** Rule headers, general layouts and data, JCS rule lists. */
public class GeneralRuleScreensTest {

	@Test
	public void savedHeaderIsListedAndOpensTheGeneralScreen() throws Exception {
		generalRule("J21A", "E21", "N");
		PosRow listed = rows(run("m000202010-service", "SearchUseTp", "%", "SearchAttribute", "MD_NM", "SearchWord", "J21"),
				"TbM00RuleListVO").next();
		assertEquals("J21A speeds", listed.getAttribute("MD_EXPLAIN"));
		// generalRule saves the header with UseTp S and the layout with Y, and the listing reports
		// Y.
		assertEquals("Y", listed.getAttribute("USE_TP"));
		PosContext opened = run("m000202010-test-service", "MdRuleNm", "J21A");
		assertEquals("general", opened.get("forwardname"));
		// The key layout has two rows, the two items generalRule flags as keys: LINE and PRODUCT.
		assertEquals(2, rows(opened, "TbM00Defines020VO_Key").count());
	}

	@Test
	public void savedDataRowsShowAsRowsAndAsMatrix() throws Exception {
		String id = generalRule("J22A", "E22", "N");
		PosRowSet saved = rows(saveRows(id, "E22", "L1", "P1", "12.5", "L1", "P2", "15", "L2", "P1", "20"), "Datas010RowResult");
		assertEquals(3, saved.count());
		PosRow first = saved.next();
		assertEquals("12.5", first.getAttribute("MD_MRG_BAS_DATA_NUM_TP_1").toString());
		// The lowercase search word l2 finds the L2 row, so the key search ignores case.
		PosRowSet found = rows(run("m000202040-find-service", "UserEmpNo", "E22", "MdlDefineId", id, "MasterDataPrcTp", "1A0",
				"SearchAttribute", "DATAS010.MD_MRG_BAS_KEY_CHAR_TP_1", "SearchWord", "l2"), "Datas010RowResult");
		assertEquals("20", found.next().getAttribute("MD_MRG_BAS_DATA_NUM_TP_1").toString());
		assertEquals(1, found.count());
		// Matrix cells are keyed by the key values joined with |. For example, L1|P2 holds 15, the
		// speed of the second saved row, and L2|P1 reports data sequence 3, the third row.
		PosMatrixRuleData matrix = (PosMatrixRuleData) run("m000202050-service", "UserEmpNo", "E22", "MdlDefineId", id,
				"MasterDataPrcTp", "1A1").get("MatrixRuleData");
		assertArrayEquals(new String[] { "15" }, matrix.getRuleData("L1|P2").getValueData());
		assertEquals("3", matrix.getRuleData("L2|P1").getDataSeq());
	}

	@Test
	public void jcsFlagsAreSavedListedAndReloaded() throws Exception {
		String id = generalRule("J26A", "E26", "N");
		run("m000202310-save-service", "jcs_chk", "0", "RuleId", id, "RuleNm", "J26A", "Type", "1A0", "JocFlag", "Y");
		PosRow listed = rows(run("m000202310-service", "SearchRuleNm", "j26"), "JCSRuleListVO").next();
		assertEquals("Y", listed.getAttribute("JCS_USE_FLAG"));
		// The attribute flag needs a DT_NM_ID, which is read here from the first attribute the
		// attr service lists for the rule.
		run("m000202310-attr-save-service", "jcs_chk", "0", "RuleId", id, "Type", "1A0", "DtNmId",
				rows(run("m000202310-attr-service", "RuleId", id, "Type", "1A0"), "PosRuleAttrsJocListVO").next()
						.getAttribute("DT_NM_ID").toString(),
				"JocFlag", "Y");
		assertEquals("Y", rows(run("m000202310-attr-service", "RuleId", id, "Type", "1A0"), "PosRuleAttrsJocListVO").next()
				.getAttribute("JCS_USE_FLAG"));
		assertEquals("The rule cache is reloaded.", run("m000202010-jcs-service", "isAdmin", "true", "MdlDefineNm", "J26A")
				.get("JCS_result"));
		// The same reload without isAdmin reports failure.
		assertEquals("The rule cache could not be reloaded.", run("m000202010-jcs-service", "MdlDefineNm", "J26A")
				.get("JCS_result"));
	}
}
