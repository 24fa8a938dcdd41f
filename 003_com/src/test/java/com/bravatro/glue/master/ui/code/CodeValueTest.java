/*
 * Covers code values saved under a default category group, which are then listed, searched and
 * read back through the TestCode service. The process number picks the kind of lookup: a
 * PosCodeLOV list, a PosCodeValueInfo for one value, or a Boolean existence check. The first test
 * also shows that lookups read a cache that keeps old meanings until an admin reload. The second
 * test shows that an unknown type or an empty value yields null.
 */
package com.bravatro.glue.master.ui.code;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.createType;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.defaultCategory;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.id;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.saveValues;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.testCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

import org.junit.Test;

/** Code values and category groups, the cache reload and TestCode (the EasyAccess code lookups). */
public class CodeValueTest {

	/**
	 * Joins the LOV's code values in the order it holds them, so an order can be asserted as one
	 * string; for example, B, G, R gives BGR.
	 */
	private static String values(Object lov) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((PosCodeLOV) lov).getCodeCount(); i++) {
			text.append(((PosCodeLOV) lov).getCodeValueAt(i));
		}
		return text.toString();
	}

	@Test
	public void savedValuesAreListedLookedUpAndReloaded() throws Exception {
		String id = id(createType("U14", "J14A", "Colors"));
		String category = defaultCategory("J14A");
		// The arguments are triples of value, meaning and sequence: R has sequence 2, G has 3 and
		// B has 1.
		saveValues(id, "J14A", category, "R", "Red", "2", "G", "Green", "3", "B", "Blue", "1");

		assertEquals(3, rows(run("m000201020-service", "CdTpId", id), "TbM00Codes030VO").count());
		// The pattern gr* finds Green, so matching ignores case and * stands for any trailing
		// text.
		PosRowSet green = rows(run("m000201020-find-service", "CdTpId", id, "CategoryGroupId", category,
				"SearchAttribute", "CD_V_MEANING", "SearchWord", "gr*"), "TbM00Codes030VO");
		assertEquals(1, green.count());
		assertEquals("G", green.next().getAttribute("CD_V"));
		// the screen posts an empty parent type for a type without one
		assertEquals(1, rows(run("m000201020-find-service", "CdTpId", id, "FkCdTpId", "", "CategoryGroupId", category,
				"SearchAttribute", "CD_V", "SearchWord", "G"), "TbM00Codes030VO").count());

		assertEquals("BGR", values(testCode("7", "J14A", "SZ0000", "true")));
		assertEquals("RGB", values(testCode("8", "J14A", "SZ0000", "false")));
		// Process 10 returns the values by saved sequence: B (1), R (2), G (3) gives BRG. Omitting
		// parameter3 in the next call gives the same result as sending it empty.
		assertEquals("BRG", values(testCode("10", "J14A", "SZ0000", "")));
		assertEquals("BRG", values(run("m000201010-test-service", "pageProcess", "B", "process", "10", "parameter1", "J14A",
				"parameter2", "SZ0000").get("_result_")));
		assertEquals("Red", ((PosCodeValueInfo) testCode("2", "J14A", "R", "SZ0000")).codeValueMeaning);

		// the cache keeps the old meaning until the code type is reloaded
		saveValues(id, "J14A", category, "R", "Crimson", "2");
		// The meaning is still Red after Crimson was saved, because the lookup reads the cache.
		assertEquals("Red", ((PosCodeValueInfo) testCode("2", "J14A", "R", "SZ0000")).codeValueMeaning);
		// Without isAdmin the reload is refused; only the admin call on the next line makes
		// Crimson visible.
		assertEquals("The code cache could not be reloaded.", run("m000201020-jcs-service", "CdTp", "J14A", "CdTpId", id).get("JCS_result"));
		assertEquals("The code cache is reloaded.",
				run("m000201020-jcs-service", "CdTp", "J14A", "CdTpId", id, "isAdmin", "true").get("JCS_result"));
		assertEquals("Crimson", ((PosCodeValueInfo) testCode("2", "J14A", "R", "SZ0000")).codeValueMeaning);
	}

	@Test
	public void unknownCodesAndEmptyFieldsGiveNoResult() throws Exception {
		String id = id(createType("U14", "J14B", "Sizes"));
		saveValues(id, "J14B", defaultCategory("J14B"), "S", "Small", "1");
		assertEquals(Boolean.TRUE, testCode("3", "J14B", "S", "SZ0000"));
		assertEquals(Boolean.FALSE, testCode("3", "J14B", "XL", "SZ0000"));
		assertNull(testCode("2", "J14X", "S", "SZ0000"));
		assertNull(testCode("2", "J14B", "", "SZ0000"));
	}
}
