/*
 * Tests the decision (1B0) and association (1B1) rule screens on rules made by decisionRule, with
 * inputs LINE and SPEED and output PRODUCT. Each save helper posts parallel arrays in which index
 * i is grid row i. The services return the saved rows and either keep the exception row, whose
 * result is P0, apart from the condition rows or put it ahead of them.
 */
package com.bravatro.glue.master.ui.rule;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.END;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.START;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.decisionRule;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

/** Decision rule layouts and data, association rule data. */
public class DecisionRuleScreensTest {

	/** Saves the exception row (grid row 0) and two rows: LINE = L1 and SPEED between 0-99 or 100-200. */
	public static PosContext saveDecisionRows(String id, String emp) throws Exception {
		// Row 0 has no conditions and do-sequence 0, which makes it the exception row. Rows 1 and
		// 2 both need LINE = L1 and split SPEED into 0-99 for P1 and 100-200 for P2.
		return run("m000202070-service", "UserEmpNo", emp, "MdRuleId", id, "UseTp", "Y", "StartActiveDate", START,
				"EndActiveDate", END, "TbM00Rules040VO_chk", new String[] { "0", "1", "2" }, "MdRuleConNum",
				new String[] { "", "", "" }, "MdRuleConDoSeq", new String[] { "0", "1", "2" }, "MdRuleConOlstatr1",
				new String[] { "", "=", "=" }, "MdRuleConMiV1", new String[] { "", "L1", "L1" }, "MdRuleConMaxV1",
				new String[] { "", "", "" }, "MdRuleConOlstatr2", new String[] { "", "between", "between" }, "MdRuleConMiV2",
				new String[] { "", "0", "100" }, "MdRuleConMaxV2", new String[] { "", "99", "200" }, "MdRuleDecisionRst1",
				new String[] { "P0", "P1", "P2" });
	}

	/** Saves association rows: a plain condition, two with a quoted parameter, and the exception row. */
	public static PosContext saveAssociationRows(String id, String emp) throws Exception {
		// The exception row is posted last, with do-sequence -1, an empty condition and no check
		// number.
		return run("m000202080-service", "UserEmpNo", emp, "MdRuleId", id, "UseTp", "Y", "StartActiveDate", START,
				"EndActiveDate", END, "TbM00Rules050VO_chk", new String[] { "0", "1", "2", "3" }, "MdRuleConDoSeq",
				new String[] { "1", "2", "3", "-1" }, "MdRuleDtNmConnectChkNo", new String[] { "", "", "", "" },
				"MdRuleDtNmConnectChkTpsd", new String[] { "V1 = 'L1' AND V2 > 100", "V2 >= 0 AND 'V1' = 'L2'", "'V1' = 'Lv'", "" },
				"MdRuleDecisionRst1", new String[] { "P9", "P8", "P7", "P0" });
	}

	@Test
	public void decisionLayoutAndRowsAreSavedAndListed() throws Exception {
		String id = decisionRule("J23A", "E23", "1B0");
		PosContext saved = saveDecisionRows(id, "E23");
		// Only the two condition rows are in TbM00Rules040VO; the exception row comes back on its
		// own under TbM00Rules040VOException.
		PosRowSet data = rows(saved, "TbM00Rules040VO");
		assertEquals(2, data.count());
		PosRow first = data.next();
		assertEquals("between", first.getAttribute("MD_RULE_CON_OLSTATR_2"));
		assertEquals("P1", first.getAttribute("MD_RULE_DECISION_RST1"));
		assertEquals("P0", rows(saved, "TbM00Rules040VOException").next().getAttribute("MD_RULE_DECISION_RST1"));
		PosContext opened = run("m000202010-test-service", "MdRuleNm", "J23A");
		assertEquals("decisionLov", opened.get("forwardname"));
		assertEquals("2", rows(opened, "TbM00Rules020_InCnt").next().getAttribute("CNT").toString());
	}

	@Test
	public void associationRowsAreSavedWithTheExceptionRowFirst() throws Exception {
		String id = decisionRule("J24A", "E24", "1B1");
		PosRowSet saved = rows(saveAssociationRows(id, "E24"), "TbM00Rules050VO");
		assertEquals(4, saved.count());
		PosRow exception = saved.next();
		// The exception row was posted last with an empty number, but it is returned first with
		// check number 0.
		assertEquals("0", exception.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_NO").toString());
		assertEquals("P0", exception.getAttribute("MD_RULE_DECISION_RST1"));
		// Skips the plain-condition row; the next row keeps its text as posted, quotes included.
		saved.next();
		assertEquals("V2 >= 0 AND 'V1' = 'L2'", saved.next().getAttribute("MD_RULE_DT_NM_CONNECT_CHK_TPSD"));
	}
}
