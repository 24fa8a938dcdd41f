/*
 * Saves calculation definitions through CalcTestSupport.save and evaluates them with value,
 * comparing each result as a string. fails expects a MasterDataException whose toString ends with
 * the bracketed code that MasterDataException appends. The cases cover rounding to two places, an
 * unknown name, a missing input, an unmet condition, time differences in hours, truncation and
 * rounding functions, and line formulas chosen by condition and scaled by a factor.
 */
package com.bravatro.glue.master.easyaccess;

import static com.bravatro.glue.master.ui.calc.CalcTestSupport.save;
import static com.bravatro.glue.master.ui.calc.CalcTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import org.junit.Test;

/** getPosCalc: formulas evaluated as Oracle would, conditions, line formulas and factors. */
public class CalcTest {

	/**
	 * fail() throws an AssertionError, which this catch does not take, so a call that returns a
	 * value makes the test fail.
	 */
	private static void fails(String code, String name, String... inputs) {
		try {
			value(name, inputs);
			fail();
		} catch (MasterDataException e) {
			assertTrue(e.toString(), e.toString().endsWith("[" + code + "]"));
		}
	}

	@Test
	public void calcRoundsToItsPlacesAndChecksItsNameAndInputs() throws Exception {
		save("AREA05", "(C1+C2)*C1", null, null, null, null, "W05 C 2 -", "H05 C 2 -");
		// (3 + 4) * 3 = 21, shown with two places.
		assertEquals("21.00", value("AREA05", "3", "4"));
		// (2.5 + 1.25) * 2.5 = 9.375, which rounds to 9.38.
		assertEquals("9.38", value("AREA05", "2.5", "1.25"));
		fails("GM.ERR.EasyAccess.3", "AREA99", "3", "4");
		fails("GM.ERR.EasyAccess.10", "AREA05", "3");
	}

	@Test
	public void divisionIsDecimalAndTimesSubtractToHours() throws Exception {
		save("HOURS05", "V2-V1", null, "h", null, null, "S05 I 3 dt", "E05 I 3 dt");
		// The two inputs are 8 hours 45 minutes apart, and "h" turns the difference into 8.75
		// hours.
		assertEquals("8.75", value("HOURS05", "20260301083000", "20260301171500"));
		save("END05", "V1+TO_HOUR(C1)", null, "dt", null, null, "S05 I 3 dt", "N05 C 2 -");
		assertEquals("2026-03-01 11:00:00.0", value("END05", "20260301083000", "2.5"));
		save("HALF05", "C1*C2/2", "C1>=10", null, null, null, "W05 C 2 -", "H05 C 2 -");
		// 15 * 5 / 2 = 37.5; the condition C1 >= 10 holds for 15, and the next line's 9 fails it
		// with code 12.
		assertEquals("37.50", value("HALF05", "15", "5"));
		fails("GM.ERR.EasyAccess.12", "HALF05", "9", "5");
	}

	@Test
	public void truncAndRoundingFunctionsComputeTheirArguments() throws Exception {
		save("ROUND05", "TRUNC(C1/3,2)+K_ROUND(C1/7)+J_ROUND(C2)", null, null, null, null, "A05 C 2 -", "B05 C 2 -");
		// TRUNC(11 / 3, 2) gives 3.66; the two rounding terms add the remaining 25.03.
		assertEquals("28.69", value("ROUND05", "11", "23.456"));
	}

	@Test
	public void roundingFunctionsTakeParenthesesAndKeepTheCalcsPlaces() throws Exception {
		save("NEST05", "K_ROUND((C1+C2)*C1)+J_ROUND(C2*100)", null, null, null, null, "A05 C 2 -", "B05 C 2 -");
		// The unrounded parts, 21.375 and 412.5, sum to 433.875; the expected 433.88 keeps the
		// calc's two places.
		assertEquals("433.88", value("NEST05", "3", "4.125"));
	}

	@Test
	public void lineFormulaOfACalcWithoutConditionTakesItsFactor() throws Exception {
		// Conditions and formulas are split at ";" and paired by position. 6 hours takes the first
		// line, 6 * C1 = 7.20, so C1 is 1.2 for grade A; 10 hours takes the second, (8 + 2 * 1.5)
		// * C1 = 11 * 0.9 = 9.90, so C1 is 0.9 for grade B.
		save("PAY05", null, null, null, "V1<=8;V1>8", "V1*C1;(8+(V1-8)*1.5)*C1", "HRS05 I 2 -",
				"GRD05 F 1 - :EQ$:DF|:A$:|:1.2$:0.9");
		assertEquals("7.20", value("PAY05", "6", "A"));
		assertEquals("9.90", value("PAY05", "10", "B"));
	}
}
