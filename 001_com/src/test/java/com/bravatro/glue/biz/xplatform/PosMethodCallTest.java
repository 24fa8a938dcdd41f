package com.bravatro.glue.biz.xplatform;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravatro.glue.xplatform.util.ActivityUtil;

import java.util.List;

import org.junit.Test;

/** J44 PosMethodCall with ActivityUtil, and the crew calendar. */
public class PosMethodCallTest {

	@Test
	public void methodsOfActivityUtilForEachRow() throws Exception {
		String before = ActivityUtil.getCurrentDate();
		List<String> now = rows(run("K1", "a10-work-day-service", "dsWork", ds("FAC_TP,WK_DT;F1,20261217103000")).get("dsWorkDay"),
				"FAC_TP", "WK_DT", "CURRENT_DATE");
		assertEquals(1, now.size());
		String current = now.get(0).split(",")[2];
		assertTrue(now.get(0).startsWith("F1,20261217103000,") && current.matches("\\d{14}") && current.compareTo(before) >= 0);
	}

	@Test
	public void theCrewCalendarIsSavedAndListed() throws Exception {
		List<String> crews = rows(run("K2", "a10-crew-save-service", "dsCrew", ds("ROW_STS,FAC_TP,WK_PSV_DT,WK_SHF,WK_CRW;"
				+ "I,F9,20261217,1,A;I,F9,20261217,2,B;I,F9,20261218,1,C")).get("dsCrewList"), "WK_SHF", "WK_CRW");
		assertEquals(List.of("1,A", "2,B"), crews);
	}
}
