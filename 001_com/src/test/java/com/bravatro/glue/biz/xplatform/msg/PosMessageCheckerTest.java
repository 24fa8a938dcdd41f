package com.bravatro.glue.biz.xplatform.msg;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.items;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

/** PosMessageChecker on the variables of a request. */
public class PosMessageCheckerTest {

	@Test
	public void goodValuesPassAndABadOneTakesItsTransition() throws Exception {
		assertEquals(1, run("C1", "a10-item-check-service", "ITEM_CD", "C01", "ITEM_NM", "Spring", "QTY", "50").get("INSERT_COUNT"));
		assertEquals(1, run("C1", "a10-item-check-service", "ITEM_CD", "C02", "ITEM_NM", "Pin", "QTY", "10").get("INSERT_COUNT"));
		// out of 1..100 (invalid), below 10 (tooSmall), no code, the name UNKNOWN: nothing inserted
		run("C1", "a10-item-check-service", "ITEM_CD", "C03", "ITEM_NM", "Pin", "QTY", "500");
		run("C1", "a10-item-check-service", "ITEM_CD", "C04", "ITEM_NM", "Pin", "QTY", "5");
		run("C1", "a10-item-check-service", "ITEM_CD", "", "ITEM_NM", "Pin", "QTY", "50");
		run("C1", "a10-item-check-service", "ITEM_CD", "C05", "ITEM_NM", "UNKNOWN", "QTY", "50");
		// numbers compare by value: 7.00 is the 7 that the context names UNKNOWN
		run("C1", "a10-item-check-service", "ITEM_CD", "C06", "ITEM_NM", new BigDecimal("7.00"), "UNKNOWN", new BigDecimal("7"), "QTY", "50");
		assertEquals(List.of("C01,Spring,50", "C02,Pin,10"), items("C1"));
	}
}
