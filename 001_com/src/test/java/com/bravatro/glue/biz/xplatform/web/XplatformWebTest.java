/*
 * Drives the item insert, search, update, delete and save services with DataSets, then reads the
 * stored items of the test's own language to check the result.
 */
package com.bravatro.glue.biz.xplatform.web;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.items;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;

import java.util.List;

import org.junit.Test;

/** XPlatform CRUD on the sample items through DataSets. */
public class XplatformWebTest {

	@Test
	public void insertSearchUpdateDeleteThroughDataSets() throws Exception {
		assertEquals(2, run("W1", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;W01,Bolt,10;W02,Nut,20"))
				.get("INSERT_COUNT"));
		PosContext found = run("W1", "a10-item-search-service", "dsCond", ds("ITEM_CD;W%"));
		// LANGUAGE_CODE comes from the session language W1 and LAST_UPDATED_OBJECT_ID from the
		// ObjectId tester that run sets.
		assertEquals(List.of("W01,W1,Bolt,10,tester", "W02,W1,Nut,20,tester"),
				rows(found.get("dsItem"), "ITEM_CD", "LANGUAGE_CODE", "ITEM_NM", "QTY", "LAST_UPDATED_OBJECT_ID"));
		assertEquals(1, run("W1", "a10-item-update-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;W02,Hex,25")).get("UPDATE_COUNT"));
		assertEquals(1, run("W1", "a10-item-delete-service", "dsItem", ds("ITEM_CD;W01")).get("DELETE_COUNT"));
		assertEquals(List.of("W02,Hex,25"), items("W1"));
	}

	@Test
	public void saveAppliesTheCheckedRowsAsTheirStatusSays() throws Exception {
		run("W2", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;W11,Bolt,10;W12,Nut,20;W13,Pin,30"));
		PosContext saved = run("W2", "a10-item-save-service", "dsItem", ds("ROW_CHK,ROW_STS,ITEM_CD,ITEM_NM,QTY;"
				+ "1,I,W14,Washer,40;1,U,W11,Bolt,11;1,D,W12,,;0,D,W13,,;1,,W13,Pin,99"));
		assertEquals(3, saved.get("SAVE_COUNT"));
		assertEquals(List.of("W11,Bolt,11", "W13,Pin,30", "W14,Washer,40"), items("W2"));
	}
}
