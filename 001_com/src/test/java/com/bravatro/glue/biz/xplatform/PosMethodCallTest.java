/*
 * Runs the work-day and crew-save services through XplatformTestSupport.run and checks the rows of
 * dsWorkDay: each input row gets a work day (WK_PSV_DT), a shift, a crew and a CURRENT_DATE. Each
 * test uses its own language code, which run sets as the session LanguageCode.
 */
package com.bravatro.glue.biz.xplatform;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.workDayMasterData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravatro.glue.xplatform.util.ActivityUtil;
import com.zentalin.glue.PosException;

import java.util.List;

import org.junit.Test;

/** PosMethodCall with ActivityUtil, and the crew calendar. */
public class PosMethodCallTest {

	@Test
	public void methodsOfActivityUtilForEachRow() throws Exception {
		// The shift rule and day calc are loaded at most once per JVM, so every test that needs
		// them calls this first, whatever the order the tests run in.
		workDayMasterData();
		// Crew calendar of facility F1 for 20261217: shift 1 has crew A and shift 3 has crew C.
		run("K1", "a10-crew-save-service", "dsCrew", ds("ROW_STS,FAC_TP,WK_PSV_DT,WK_SHF,WK_CRW;I,F1,20261217,1,A;I,F1,20261217,3,C"));
		// Taken before the service runs, so the CURRENT_DATE it writes must compare as not
		// earlier; equal-length digit strings compare as text in numeric order.
		String before = ActivityUtil.getCurrentDate();
		// Three times: 10:30 on the 17th, 05:00 on the 18th and 15:00 on the 18th.
		Object workDay = run("K1", "a10-work-day-service", "dsWork",
				ds("FAC_TP,WK_DT;F1,20261217103000;F1,20261218050000;F1,20261218150000")).get("dsWorkDay");
		// 05:00 belongs to the day before, and its night shift's crew; no crew is set for the last
		assertEquals(List.of("F1,20261217103000,20261217,1,A", "F1,20261218050000,20261217,3,C", "F1,20261218150000,20261218,2,null"),
				rows(workDay, "FAC_TP", "WK_DT", "WK_PSV_DT", "WK_SHF", "WK_CRW"));
		// Only the first row's CURRENT_DATE is checked.
		String current = rows(workDay, "CURRENT_DATE").get(0);
		assertTrue(current.matches("\\d{14}") && current.compareTo(before) >= 0);
	}

	@Test
	public void aNullValueIsPassedOnAndAFailedCallFailsTheService() throws Exception {
		workDayMasterData();
		// The row gives one value for two columns, so FAC_TP is null; that null comes back
		// unchanged while the day and shift are still worked out from WK_DT.
		Object workDay = run("K3", "a10-work-day-service", "dsWork", ds("WK_DT,FAC_TP;20261218150000")).get("dsWorkDay");
		assertEquals(List.of("null,20261218,2,null"), rows(workDay, "FAC_TP", "WK_PSV_DT", "WK_SHF", "WK_CRW"));
		try {
			// A four-digit WK_DT makes the method call fail, and the failure reaches the caller as
			// a PosException that names the call.
			run("K3", "a10-work-day-service", "dsWork", ds("FAC_TP,WK_DT;F1,2026"));
			fail("a date too short for getAppropriateDay");
		} catch (PosException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("getAppropriateDay(WK_DT)"));
		}
	}

	@Test
	public void theCrewCalendarIsSavedAndListed() throws Exception {
		// Three rows are saved for F9, but dsCrewList holds only the two rows of 20261217.
		List<String> crews = rows(run("K2", "a10-crew-save-service", "dsCrew", ds("ROW_STS,FAC_TP,WK_PSV_DT,WK_SHF,WK_CRW;"
				+ "I,F9,20261217,1,A;I,F9,20261217,2,B;I,F9,20261218,1,C")).get("dsCrewList"), "WK_SHF", "WK_CRW");
		assertEquals(List.of("1,A", "2,B"), crews);
	}
}
