/*
 * Chains row-set activities in one service: a search whose found rows feed an update, or a copy
 * followed by a delete, each step reporting its row count in the context.
 */
package com.bravatro.glue.biz.xplatform.rowset;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.items;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rowSetRows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;

import java.util.List;

import org.junit.Test;

/** Row-set activities chained in one service. */
public class PosRowSetChainTest {

	@Test
	public void aSearchFeedsTheUpdateOfEachFoundRow() throws Exception {
		run("R1", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;R01,Bolt,10;R02,Nut,20;S01,Pin,30"));
		// Each item matching R% gets ADD_QTY added, 10 becomes 15 and 20 becomes 25, while S01
		// does not match and stays at 30.
		PosContext raised = run("R1", "a10-item-raise-service", "dsCond", ds("ITEM_CD;R%"), "ADD_QTY", "5");
		assertEquals(2, raised.get("RAISE_COUNT"));
		assertEquals(List.of("R01,15", "R02,25"), rowSetRows(raised.get("ITEM_RAISED"), "ITEM_CD", "QTY"));
		assertEquals(List.of("R01,Bolt,15", "R02,Nut,25", "S01,Pin,30"), items("R1"));
	}

	@Test
	public void theFoundRowsAreCopiedThenDeleted() throws Exception {
		run("R2", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;R11,Bolt,10;R12,Nut,20"));
		// R11 is copied into language R3 and then deleted from R2; R12 does not match and stays.
		PosContext moved = run("R2", "a10-item-move-service", "dsCond", ds("ITEM_CD;R11"), "TO_LANGUAGE_CODE", "R3");
		assertEquals(1, moved.get("COPY_COUNT"));
		assertEquals(1, moved.get("REMOVE_COUNT"));
		assertEquals(List.of("R12,Nut,20"), items("R2"));
		assertEquals(List.of("R11,Bolt,10"), items("R3"));
	}
}
