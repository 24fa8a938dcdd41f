/*
 * Runs the shipped DHTMLX services through DhtmlxTestSupport and checks row sets, appMsg texts and
 * LOV XML. Rows from one test stay in the store for later ones, so each test uses its own employee
 * numbers, name prefixes or department codes to keep its rows apart.
 */
package com.bravatro.glue.biz.dhtmlx;

import static com.bravatro.glue.biz.dhtmlx.DhtmlxTestSupport.column;
import static com.bravatro.glue.biz.dhtmlx.DhtmlxTestSupport.employee;
import static com.bravatro.glue.biz.dhtmlx.DhtmlxTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;

import java.util.Arrays;

import org.junit.Test;

/** The DHTMLX screen activities through the shipped services on the sample employees. */
public class DhtmlxActivityTest {

	/** An active code type with category SZ0000 and two values, saved through the code screens. */
	private static void codeType(String cdTp, String value1, String meaning1, String value2, String meaning2) throws Exception {
		// Creates the code type; its id comes back as a String[] and the first element is used.
		String id = ((String[]) run("m000201040-service", "UserEmpNo", "U01", "CdTp", cdTp, "CdTpMeaning", cdTp,
				"StartActiveDate", "20260101", "EndActiveDate", "29991231", "UseTp", "Y", "CdTpCharacter", "S").get("CdTpId"))[0];
		run("m000201040pop01-service", "CdTp", cdTp, "TbM00CategoryGrVO_chk", "0", "CATEGORY_GROUP_NM", "SZ0000",
				"CATEGORY_GROUP_EXPLAIN", "Default");
		// Reads back the generated id of the SZ0000 category group so both values can point at it.
		String category = column(run("m000201040pop01-find-service", "CdTp", cdTp), "TbM00CategoryGrVO", "CATEGORY_GROUP_ID").get(0);
		// Two values with inquiry sequence 1 and 2.
		run("m000201050-service", "CdTpId", id, "CdTp", cdTp, "TbM00Codes030VO_chk", new String[] { "0", "1" },
				"CategoryGroupId", new String[] { category, category }, "MOD_CD_V", new String[] { value1, value2 },
				"CD_V_MEANING", new String[] { meaning1, meaning2 }, "RG_MIN_V", new String[] { "", "" },
				"RG_MAX_V", new String[] { "", "" }, "CD_V_INQUIRY_SEQ", new String[] { "1", "2" });
	}

	@Test
	public void gridSaveInsertsUpdatesAndDeletesRowsThatGridSearchShows() throws Exception {
		// ids lists the grid row ids, and each field is posted as id_COLUMN, so 1_EMP_NO belongs
		// to row 1.
		assertEquals("2 row(s) inserted.", run("m90-emp-grid-insert-service", "ids", "1,2", "1_EMP_NO", "G01", "1_EMP_NM",
				"J29 A", "1_DEPT_CD", "D1", "1_SAL", "10", "2_EMP_NO", "G02", "2_EMP_NM", "J29 B", "2_DEPT_CD", "D1", "2_SAL", "20")
				.get("appMsg"));
		// Rows are taken in the order of ids, 3 then 1 then 2, each by its !nativeeditor_status; a
		// deleted row needs only its key.
		PosContext saved = run("m90-emp-grid-save-service", "ids", "3,1,2", "3_!nativeeditor_status", "inserted",
				"3_EMP_NO", "G03", "3_EMP_NM", "J29 C", "3_DEPT_CD", "D1", "3_SAL", "30", "1_!nativeeditor_status", "updated",
				"1_EMP_NO", "G01", "1_EMP_NM", "J29 A", "1_DEPT_CD", "D2", "1_SAL", "15", "2_!nativeeditor_status", "deleted",
				"2_EMP_NO", "G02");
		assertEquals("3 row(s) saved.", saved.get("appMsg"));
		// After the save, G01 shows its new department D2, G02 is gone and G03 is new.
		PosContext found = run("m90-emp-grid-search-service", "ids", "1", "1_EMP_NM", "J29%");
		assertEquals(Arrays.asList("G01", "G03"), column(found, "EMP_GRID", "EMP_NO"));
		assertEquals(Arrays.asList("D2", "D1"), column(found, "EMP_GRID", "DEPT_CD"));
		assertEquals("2 row(s) found.", found.get("appMsg"));
	}

	@Test
	public void formSaveInsertsThenUpdatesAndPagesDoNotOverlap() throws Exception {
		// The first save inserts F01 and the second, with the same EMP_NO, updates its salary to
		// 11.
		run("m90-emp-form-save-service", "EMP_NO", "F01", "EMP_NM", "J30 A", "DEPT_CD", "D1", "SAL", "10");
		run("m90-emp-form-save-service", "EMP_NO", "F01", "EMP_NM", "J30 A", "DEPT_CD", "D1", "SAL", "11");
		assertEquals(Arrays.asList("11"), column(run("m90-emp-form-search-service", "EMP_NO", "F01"), "EMP", "SAL"));
		for (String no : new String[] { "F02", "F03", "F04", "F05", "F06" }) {
			employee(no, "J30 " + no, "D1", "1");
		}
		assertEquals("1 row(s) deleted.", run("m90-emp-form-delete-service", "EMP_NO", "F06").get("appMsg"));
		// With F06 deleted, five employees remain; posStart 0, 2 and 4 with count 2 give pages of
		// two, two and one.
		String[][] pages = { { "F01", "F02" }, { "F03", "F04" }, { "F05" } };
		for (int p = 0; p < pages.length; p++) {
			PosContext page = run("m90-emp-page-search-service", "EMP_NM", "J30%", "posStart", String.valueOf(p * 2), "count", "2");
			assertEquals(Arrays.asList(pages[p]), column(page, "EMP_PAGE", "EMP_NO"));
			// totalSQLRowCount is the full match count, 5, on every page.
			assertEquals("5", page.get("totalSQLRowCount").toString());
		}
	}

	@Test
	public void rowSetStatementsRunForEachRowAndMasterDataIsAttached() throws Exception {
		// Department codes J31A and J31B carry the meanings Sales and Finance used for DEPT_NM
		// below.
		codeType("DEPT", "J31A", "Sales", "J31B", "Finance");
		employee("R01", "Kim", "J31A", "100");
		employee("R02", "Lee", "J31A", "200");
		employee("R03", "Park", "J31B", "300");

		// Only J31A salaries rise, 100 to 110 and 200 to 220, while EMP_HIST keeps the salaries
		// from before.
		PosContext raised = run("m90-emp-raise-service", "DEPT_CD", "J31A");
		assertEquals(Arrays.asList("110", "220"), column(raised, "EMP_RAISED", "SAL"));
		assertEquals(Arrays.asList("100", "200"), column(raised, "EMP_HIST", "SAL"));
		assertEquals("2 row(s) updated.", raised.get("appMsg"));
		// The row-set search lists only R01 for J31A, and an unmatched department reports 0 rows
		// in appMsg.
		assertEquals(Arrays.asList("R01"), column(run("m90-emp-rowset-search-service", "DEPT_CD", "J31A"), "EMP", "EMP_NO"));
		assertEquals("0 row(s) found.", run("m90-emp-rowset-search-service", "DEPT_CD", "NONE").get("appMsg"));

		// J31% matches all three employees; each gets DEPT_NM from its code's meaning.
		PosContext attached = run("m90-emp-attach-service", "DEPT_CD", "J31%");
		assertEquals(Arrays.asList("110", "220", "300"), column(attached, "EMP_LIST", "SAL"));
		assertEquals(Arrays.asList("Sales", "Sales", "Finance"), column(attached, "EMP_LIST", "DEPT_NM"));

		// Deleting by J31A removes R01 and R02, leaving R03.
		assertEquals("2 row(s) deleted.", run("m90-emp-dept-delete-service", "DEPT_CD", "J31A").get("appMsg"));
		assertEquals(Arrays.asList("R03"), column(run("m90-emp-attach-service", "DEPT_CD", "J31%"), "EMP_LIST", "EMP_NO"));
	}

	@Test
	public void routersCodeListAndPivot() throws Exception {
		// SEARCH_TP NO routes to the lookup by EMP_NO, while ANY and ALL give a list.
		employee("V01", "Cho", "J32", "1");
		assertEquals(Arrays.asList("V01"), column(run("m90-emp-route-service", "SEARCH_TP", "NO", "EMP_NO", "V01"), "EMP", "EMP_NO"));
		assertTrue(run("m90-emp-route-service", "SEARCH_TP", "ANY").get("EMP_LIST") != null);
		assertTrue(run("m90-emp-lov-route-service", "SEARCH_TP", "ALL").get("EMP_LIST") != null);
		// With no SEARCH_TP the LOV route leaves no appMsg.
		assertNull(run("m90-emp-lov-route-service").get("appMsg"));
		// #notnull routes on an employee number; nothing to route on gives failure
		assertEquals(Arrays.asList("V01"), column(run("m90-test-route-service", "EMP_NO", "V01"), "EMP", "EMP_NO"));
		try {
			// Without EMP_NO the route takes failure, and the query m90.emp.unknown fails with its
			// name in the message.
			run("m90-test-route-service");
			fail("failure leads to the unknown query");
		} catch (PosException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("[m90.emp.unknown]"));
		}

		// Values A Zulu and B Alpha, so ordering by meaning puts B before A.
		codeType("J32LOV", "A", "Zulu", "B", "Alpha");
		// An empty selectValue adds a blank option ahead of the values.
		assertEquals("<complete><option value=\"\"><![CDATA[ &nbsp; ]]></option><option value=\"B\"><![CDATA[Alpha]]></option>"
				+ "<option value=\"A\"><![CDATA[Zulu]]></option></complete>",
				run("m90-code-lov-service", "code", "J32LOV", "category", "SZ0000", "selectValue", "").get("lov-result"));
		// an empty orderBy, as a form posts it, takes the default order, meaning
		assertEquals("<complete><option value=\"B\"><![CDATA[Alpha]]></option><option value=\"A\"><![CDATA[Zulu]]></option></complete>",
				run("m90-code-lov-service", "code", "J32LOV", "category", "SZ0000", "orderBy", "").get("lov-result"));

		// The pivot turns one employee row into one row per column: column name, its value and the
		// repeated LABEL_ID.
		PosContext pivot = run("m90-emp-pivot-service", "EMP_NO", "V01", "LABEL_ID", "L1");
		assertEquals(Arrays.asList("EMP_NO", "EMP_NM", "DEPT_CD", "SAL"), column(pivot, "RK_LABEL_BINDING", "BINDING_ID"));
		assertEquals(Arrays.asList("V01", "Cho", "J32", "1"), column(pivot, "RK_LABEL_BINDING", "BINDING_VALUE"));
		assertEquals(Arrays.asList("L1", "L1", "L1", "L1"), column(pivot, "RK_LABEL_BINDING", "LABEL_ID"));
	}

	@Test
	public void proceduresReturnOutValuesAndRecordTheInterfaceStatus() throws Exception {
		employee("P01", "Kim", "J33", "100");
		employee("P02", "Lee", "J33", "250");
		// The procedure sums J33 salaries, 100 plus 250 gives 350, both as an out value and as a
		// row set.
		PosContext sum = run("m90-dept-sal-service", "DEPT_CD", "J33");
		assertEquals("350", sum.get("SAL_SUM").toString());
		assertEquals(Arrays.asList("350"), column(sum, "DEPT_SAL", "SAL_SUM"));

		PosContext status = run("m90-if-status-service");
		// IF_GRP_ID is expected as 17 digits, an underscore and a number.
		assertTrue(((String) status.get("IF_GRP_ID")).matches("\\d{17}_\\d+"));
		assertEquals(Arrays.asList("success"), column(status, "IF_STATUS", "RESULT"));

		try {
			// The service fails with a NullPointerException after its insert, yet P03 is still
			// found afterward.
			run("m90-emp-autocommit-service", "EMP_NO", "P03", "EMP_NM", "Park", "DEPT_CD", "J33", "SAL", "1");
			fail("the sample error activity fails the run");
		} catch (NullPointerException e) {
			// the insert ran in autocommit, so the failed run keeps it
		}
		assertEquals(Arrays.asList("P03"), column(run("m90-emp-form-search-service", "EMP_NO", "P03"), "EMP", "EMP_NO"));
	}
}
