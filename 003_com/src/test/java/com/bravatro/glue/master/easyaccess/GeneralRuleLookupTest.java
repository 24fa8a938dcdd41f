/*
 * Tests general rule lookups on the database and cache paths. generalRule creates a rule, saveRows
 * stores flat LINE, PRODUCT and SPEED triples, and cache loads the rule into the cache. values
 * reads every result row as a comma-joined string. The putRule test shows that a cached rule shows
 * a new row only after refreshRuleInfo.
 */
package com.bravatro.glue.master.easyaccess;

import static com.bravatro.glue.master.ui.rule.RuleTestSupport.cache;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.generalRule;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.saveRows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** General rule evaluation (database and cache paths), putRule and the rule cache. */
public class GeneralRuleLookupTest {

	/**
	 * Loops until next returns false, joining each row's values with commas, so an empty result
	 * gives an empty list.
	 */
	private static List<String> values(PosRuleVO vo) {
		List<String> all = new ArrayList<String>();
		while (vo.next()) {
			all.add(String.join(",", vo.getRuleValueAll()));
		}
		return all;
	}

	@Test
	public void ruleAnswersTheRowOfItsKeysAndItsLov() throws Exception {
		// Rows L1/P1 12.5, L1/P2 15 and L2/P1 20; the first two share L1, which the LOV below
		// relies on.
		saveRows(generalRule("J02A", "E02", "N"), "E02", "L1", "P1", "12.5", "L1", "P2", "15", "L2", "P1", "20");
		PosRuleVO row = EasyAccess.getPosRule("J02A", new String[] { "L1", "P2" }, null);
		assertEquals("[SPEED]", row.itemNameRow.toString());
		assertEquals(List.of("15"), values(row));
		// With "%" for PRODUCT the LOV returns both L1 rows, and each row includes the wildcard
		// key's value as well as SPEED.
		assertEquals(List.of("P1,12.5", "P2,15"), values(EasyAccess.getPosRuleLov("J02A", new String[] { "L1", "%" }, null)));
		try {
			// No row has L9 and P1, so the LOV throws with that trailing code.
			EasyAccess.getPosRuleLov("J02A", new String[] { "L9", "P1" }, null);
			fail();
		} catch (MasterDataException e) {
			assertTrue(e.toString().endsWith("[M009990941]"));
		}
		try {
			EasyAccess.getPosRule("J02X", new String[] { "L1", "P1" }, null);
			fail();
		} catch (MasterDataException e) {
			assertEquals("check rule.[J02X]", e.getMessage());
		}
	}

	@Test
	public void putRowShowsInTheCachedRuleAfterARefresh() throws Exception {
		String id = generalRule("J06A", "E06", "N");
		saveRows(id, "E06", "L1", "P1", "10");
		cache(id, "J06A");
		// A mutable HashMap copy of the row, keyed by item name.
		Map<String, String> row = new HashMap<String, String>(Map.of("LINE", "L3", "PRODUCT", "P1", "SPEED", "30"));
		EasyAccess.putRule("J06A", null, 1, row);
		// Before the refresh the cached LOV still holds only L1, so the put row is not yet
		// visible.
		assertEquals(List.of("L1,10"), values(EasyAccess.getPosRuleLov("J06A", new String[] { "%", "P1" }, null)));
		PosMasterDataFactory.getManager().refreshRuleInfo("J06A");
		assertEquals(List.of("L1,10", "L3,30"), values(EasyAccess.getPosRuleLov("J06A", new String[] { "%", "P1" }, null)));
	}

	@Test
	public void cachedLovKeepsEveryRowOfAWildcardKeyGivenAsPercent() throws Exception {
		String id = generalRule("J02W", "E02", "Y");
		// Both rows share the same keys, and the cached LOV keeps both rather than one.
		saveRows(id, "E02", "L1", "P1", "10", "L1", "P1", "20");
		cache(id, "J02W");
		assertArrayEquals(new Object[] { "L1,10", "L1,20" },
				values(EasyAccess.getPosRuleLov("J02W", new String[] { "%", "P1" }, null)).toArray());
	}

	@Test
	public void cachedWildcardInTheMiddleNeedsItsPrefixAndSuffix() throws Exception {
		String id = generalRule("J02M", "E02", "Y");
		// Stored key "L%9" has its wildcard in the middle: X matches only the X row, and L29
		// matches L%9 because it starts with L and ends with 9.
		saveRows(id, "E02", "L%9", "P1", "10", "X", "P1", "20");
		cache(id, "J02M");
		assertEquals(List.of("20"), values(EasyAccess.getPosRuleLov("J02M", new String[] { "X", "P1" }, null)));
		assertEquals(List.of("10"), values(EasyAccess.getPosRuleLov("J02M", new String[] { "L29", "P1" }, null)));
	}
}
