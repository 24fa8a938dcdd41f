/*
 * Tests decision and association rule evaluation through EasyAccess on rules made by the rule
 * screen test helpers. Each test saves rows for a rule, or saves none, and then asserts the values
 * returned by the single, per-input, LOV and checker lookups. Every lookup passes null as its
 * third argument.
 */
package com.bravatro.glue.master.easyaccess;

import static com.bravatro.glue.master.ui.rule.DecisionRuleScreensTest.saveAssociationRows;
import static com.bravatro.glue.master.ui.rule.DecisionRuleScreensTest.saveDecisionRows;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.decisionRule;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionRuleVO;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;

import java.util.List;

import org.junit.Test;

/** Decision rule evaluation, association rule evaluation (database paths). */
public class DecisionRuleLookupTest {

	/**
	 * Moves to the first result row and then reads that row's first rule value.
	 */
	private static String first(PosRuleVO vo) {
		vo.next();
		return vo.getRuleValueAt(0);
	}

	@Test
	public void decisionRuleAnswersTheFirstMatchingRowOrTheExceptionRow() throws Exception {
		// Per the assertions, L1 with 150 matches a row answering P2, while L2 with 5 matches none
		// and gets the exception row's P0.
		saveDecisionRows(decisionRule("J03A", "E03", "1B0"), "E03");
		PosRuleVO matched = EasyAccess.getPosRule("J03A", new String[] { "L1", "150" }, null);
		assertEquals("[PRODUCT]", matched.itemNameRow.toString());
		assertEquals("P2", first(matched));
		assertEquals("P0", first(EasyAccess.getPosRule("J03A", new String[] { "L2", "5" }, null)));
		// Each array in the list is one input, and the result has one row per input in the same
		// order: L1/50 gives P1, and L3/50 falls to P0.
		PosRuleVO each = EasyAccess.getPosDecisionRule("J03A", List.of(new String[] { "L1", "50" }, new String[] { "L3", "50" }), null);
		each.next();
		assertArrayEquals(new String[] { "P1" }, each.getRuleValueAll());
		each.next();
		assertArrayEquals(new String[] { "P0" }, each.getRuleValueAll());
		// A "%" key matches every value in that position, so both L1 rows come back, P1 first.
		PosDecisionRuleVO lov = EasyAccess.getPosDecisionRuleLov("J03A", new String[] { "L1", "%" }, null);
		assertEquals(2, lov.getRecordCount());
		lov.next();
		assertEquals("P1", lov.getDecisionRst("PRODUCT"));
		// The checker returns the matched row's result values as an array, here P2 for L1 with
		// 120.
		assertArrayEquals(new String[] { "P2" }, EasyAccess.getPosDecisionChecker("J03A", null)
				.getMatchDecisionData(new String[] { "L1", "120" }));
	}

	@Test
	public void associationRuleAnswersTheFirstConditionThatHolds() throws Exception {
		saveAssociationRows(decisionRule("J04A", "E04", "1B1"), "E04");
		// Each input gets the value of the first association condition that holds: L1, L2 and Lv
		// with 150 give P9, P8 and P7, and L1 with 50 meets none and gets P0.
		assertEquals("P9", first(EasyAccess.getPosRule("J04A", new String[] { "L1", "150" }, null)));
		assertEquals("P8", first(EasyAccess.getPosRule("J04A", new String[] { "L2", "150" }, null)));
		assertEquals("P7", first(EasyAccess.getPosRule("J04A", new String[] { "Lv", "150" }, null)));
		assertEquals("P0", first(EasyAccess.getPosRule("J04A", new String[] { "L1", "50" }, null)));
	}

	@Test
	public void decisionRuleLovWithoutRowsAnswersThatThereAreNoData() throws Exception {
		// The rule has no rows saved, so the LOV lookup must throw; only the message's trailing
		// code is checked.
		decisionRule("J03B", "E03", "1B0");
		try {
			EasyAccess.getPosDecisionRuleLov("J03B", new String[] { "L1", "%" }, null);
			fail();
		} catch (MasterDataException e) {
			assertTrue(e.toString(), e.toString().endsWith("[M009990941]"));
		}
	}
}
