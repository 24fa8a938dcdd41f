/*
 * Tests code-master lookups through EasyAccess on data built inside each test. codeType saves a
 * code type, its category group SZ0000 and one value through the screen services, and element
 * inserts element rows with SQL. Each test then asserts what validation, value info, split, join,
 * combination info and putCodeLOV return. The steps in codeType must run in order, because the
 * value save needs the type id and the generated category group id.
 */
package com.bravatro.glue.master.easyaccess;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** EasyAccess lookups of range and combination codes, and putCodeLOV. */
public class CodeLookupTest {

	/** Creates an active code type with category SZ0000 and its first value; returns the type's id. */
	private static String codeType(String cdTp, String character, String value, String rangeMin) throws Exception {
		// The service returns CdTpId as a String array, and its first element is the new type's
		// id, which the value save and element rows use.
		String id = ((String[]) run("m000201040-service", "UserEmpNo", "U01", "CdTp", cdTp, "CdTpMeaning", cdTp,
				"StartActiveDate", "20260101", "EndActiveDate", "29991231", "UseTp", "Y", "CdTpCharacter", character)
				.get("CdTpId"))[0];
		run("m000201040pop01-service", "CdTp", cdTp, "TbM00CategoryGrVO_chk", "0", "CATEGORY_GROUP_NM", "SZ0000",
				"CATEGORY_GROUP_EXPLAIN", "Default");
		// Reads back the generated CATEGORY_GROUP_ID, because the value save below takes the id
		// and not the group name.
		String category = rows(run("m000201040pop01-find-service", "CdTp", cdTp), "TbM00CategoryGrVO").next()
				.getAttribute("CATEGORY_GROUP_ID").toString();
		// RG_MAX_V is left empty, so rangeMin is the only bound kept on the value; the range test
		// reads it back as codeRangeMin.
		run("m000201050-service", "CdTpId", id, "CdTp", cdTp, "TbM00Codes030VO_chk", "0", "CategoryGroupId", category,
				"MOD_CD_V", value, "CD_V_MEANING", value, "RG_MIN_V", rangeMin, "RG_MAX_V", "", "CD_V_INQUIRY_SEQ", "1");
		return id;
	}

	/** An element of a range or combination type: no screen writes them. */
	private static void element(String id, int seq, String name, int column, int length, Integer min, Integer max) {
		// Values are bound by position 0 to 6 in the INSERT's column order; min and max may be
		// null for combination elements.
		PosParameter param = new PosParameter();
		Object[] values = { id, seq, name, column, length, min, max };
		for (int i = 0; i < values.length; i++) {
			param.setValueParamter(i, values[i]);
		}
		((PosGenericDao) PosContext.getBeanFactory().getBeanObject("masterdao")).insertByQueryStatement(
				"INSERT INTO TB_M00_CODES040 (CD_TP_ID, CD_DT_NM_SEQ, CD_DT_NM_NM, CD_TP_DT_NM_SAT_COLUMN, CD_DT_NM_LEN,"
						+ " CD_TP_RG_MI, CD_TP_RG_MAX) VALUES (?, ?, ?, ?, ?, ?, ?)", param);
	}

	@Test
	public void rangeCodesValidateTheirRangePart() throws Exception {
		// Element NO starts at column 4 with length 3 and range 100 to 200, so "ABC150" passes,
		// "ABC250" fails and "ABC15" also fails.
		element(codeType("J01R", "R", "ABC", "100"), 1, "NO", 4, 3, 100, 200);
		assertTrue(EasyAccess.validateCodeValue("J01R", "ABC150", "SZ0000"));
		assertFalse(EasyAccess.validateCodeValue("J01R", "ABC250", "SZ0000"));
		assertFalse(EasyAccess.validateCodeValue("J01R", "ABC15", "SZ0000"));
		assertEquals("100", EasyAccess.getCodeValueInfo("J01R", "ABC200", "SZ0000").codeRangeMin);
	}

	@Test
	public void combinationCodesSplitAndJoin() throws Exception {
		String id = codeType("J01C", "C", "AB12", "");
		// LINE covers columns 1 to 2 and NO covers 3 to 4, so "AB12" splits into "AB" and "12",
		// and joining them gives "AB12" again.
		element(id, 1, "LINE", 1, 2, null, null);
		element(id, 2, "NO", 3, 2, null, null);
		assertArrayEquals(new String[] { "AB", "12" }, EasyAccess.getDivisionCodeValues("J01C", "AB12", "SZ0000"));
		assertEquals("AB12", EasyAccess.getUnionCodeValue("J01C", new String[] { "AB", "12" }, "SZ0000"));
		assertEquals(2, EasyAccess.getCodeCombinationInfo("J01C", "SZ0000").getElementCount());
	}

	@Test
	public void putCodeLOVWritesValues() throws Exception {
		codeType("J01P", "S", "A", "");
		Map<String, String> value = new HashMap<String, String>();
		value.put("CD_V", "B");
		value.put("CD_V_MEANING", "Bee");
		value.put("CATEGORY_GROUP_NM", "SZ0000");
		value.put("CD_V_INQUIRY_SEQ", "2");
		// The map's keys are column names, and the category is given by name (SZ0000), not by id.
		EasyAccess.putCodeLOV("J01P", null, 1, value);
		// The refresh reloads the type's values for SZ0000 so that the lookup below finds B and
		// its meaning.
		PosMasterDataFactory.getManager().refreshMasterCode("J01P", "SZ0000");
		assertEquals("Bee", EasyAccess.getCodeValueInfo("J01P", "B", "SZ0000").codeValueMeaning);
	}
}
