/*
 * Checks that the value router picks its transition from the first row of dsCond and that the loop
 * router runs its body once per row of dsItem and then leaves no loop state in the context.
 */
package com.bravatro.glue.biz.xplatform.router;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zentalin.glue.context.PosContext;
import java.util.List;

import org.junit.Test;

/** PosValueRouter and PosLoopRouter. */
public class RouterTest {

	@Test
	public void valueRouterTakesTheTransitionOfTheFirstRowsValue() throws Exception {
		run("V1", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;V01,Bolt,10;X01,Nut,20"));
		// Only the first row's SEARCH_TP 1 is used, so the keyed search fills dsItem with V% and
		// the second row, 0 with %, is ignored.
		PosContext byKey = run("V1", "a10-item-route-service", "dsCond", ds("SEARCH_TP,ITEM_CD;1,V%;0,%"));
		assertEquals(List.of("V01"), rows(byKey.get("dsItem"), "ITEM_CD"));
		assertNull(byKey.get("dsItemAll"));
		// An empty SEARCH_TP takes the list-all transition into dsItemAll.
		PosContext all = run("V1", "a10-item-route-service", "dsCond", ds("SEARCH_TP,ITEM_CD;,V%"));
		assertEquals(List.of("V01", "X01"), rows(all.get("dsItemAll"), "ITEM_CD"));
		// SEARCH_TP 2 leads to neither search.
		PosContext none = run("V1", "a10-item-route-service", "dsCond", ds("SEARCH_TP,ITEM_CD;2,V%"));
		assertFalse(none.containsKey("dsItem") || none.containsKey("dsItemAll"));
	}

	@Test
	public void loopRunsItsBodyOncePerRowThenExits() throws Exception {
		PosContext looped = run("L1", "a10-item-loop-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;L01,Gear,1;L02,Shaft,2;L03,Belt,3"));
		assertEquals(List.of("L01", "L02", "L03"), rows(looped.get("dsItemAll"), "ITEM_CD"));
		// The loop's index and row keys are gone from the context once it exits.
		assertFalse(looped.containsKey("loopIndex") || looped.containsKey("dsItem_rows"));
	}
}
