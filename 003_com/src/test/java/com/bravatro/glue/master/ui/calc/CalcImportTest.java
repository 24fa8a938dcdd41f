/*
 * Tests the calc sheet imports. One sheet creates calc PAY18 of type 1C2 with two condition lines,
 * and the list service shows it with USE_TP S. A second sheet adds the inputs hours, rate and a
 * grade factor. value then evaluates the calc for two sets of inputs.
 */
package com.bravatro.glue.master.ui.calc;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.calc.CalcTestSupport.value;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.importSheet;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A calc sheet and its input sheet import, activate the calc and evaluate. */
public class CalcImportTest {

	@Test
	public void importedCalcAndInputsEvaluate() throws Exception {
		importSheet("m000203030-service", 2,
				new String[] { "C", "PAY18", "Shift pay", "R", "2", null, "1C2", "0", "V1<=8", "V1*V2*C1", null, "E100", "A", "A", "1" },
				new String[] { "C", "PAY18", null, null, null, null, null, "1", "V1>8", "(8+(V1-8)*1.5)*V2*C1" });
		assertEquals("S", rows(run("m000203010-service", "UserEmpNo", "E100", "SearchUseTp", "%", "SearchAttribute",
				"MD_RULE_NM", "SearchWord", "PAY18"), "TbM00Rules010VO").next().getAttribute("USE_TP"));
		// inputs numbered from 0, as SaveCalcInfo numbers them
		importSheet("m000203030-input-service", 2,
				new String[] { "PAY18", "1", "0", "HOURS18", "Hours", "N", "h", "2", "5", "2", "I" },
				new String[] { "PAY18", "1", "1", "RATE18", "Rate", "N", null, "2", "10", "0", "I" },
				new String[] { "PAY18", "1", "2", "GRADE18", "Grade", "N", null, "1", "1", null, "F", null, "1", "=", "A", "1.2" },
				new String[] { "PAY18", "1", "2", null, null, null, null, null, null, null, null, null, "2", "DEFAULT", null, "0.9" });
		// 6 hours × 10000 × 1.2 (grade A) = 72000; 10 hours give (8+2×1.5)=11 × 10000 × 0.9 (the
		// DEFAULT factor for B) = 99000.
		assertEquals("72000.00", value("PAY18", "6", "10000", "A"));
		assertEquals("99000.00", value("PAY18", "10", "10000", "B"));
	}
}
