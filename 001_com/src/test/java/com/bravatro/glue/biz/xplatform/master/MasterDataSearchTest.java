/*
 * Each search service here is run once with context variables, whose result lands in a row set,
 * and once per row of an input DataSet, whose results land in an output DataSet. The rule,
 * decision and calc searches read master data set up beforehand; the code tests create a code type
 * DEPT with three values and check the order of each list.
 */
package com.bravatro.glue.biz.xplatform.master;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rowSetRows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.workDayMasterData;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.generalRule;
import static com.bravatro.glue.master.ui.rule.RuleTestSupport.saveRows;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.bravatro.glue.master.ServiceTestSupport;

import java.util.List;

import org.junit.Test;

/** Master data as row sets and DataSets: a general rule, the decision rule M20B0002, the calc M20C0001 and code lists. */
public class MasterDataSearchTest {

	@Test
	public void ruleValuesOfTheVariablesAndOfEachRow() throws Exception {
		// The LINE_SPEED rule gets three rows, read as LINE, PRODUCT, SPEED: L1/P1 is 12.5, L1/P2
		// is 15 and L2/P1 is 20.
		saveRows(generalRule("LINE_SPEED", "E17", "N"), "E17", "L1", "P1", "12.5", "L1", "P2", "15", "L2", "P1", "20");
		// LINE L1 and PRODUCT P2 are the variables, so SPEED_ROW must hold 15; the two dsLine rows
		// give 12.5 and 20 in dsSpeed.
		PosContext speeds = run("M1", "a10-rule-search-service", "LINE", "L1", "PRODUCT", "P2", "dsLine",
				ds("LINE,PRODUCT;L1,P1;L2,P1"));
		assertEquals(List.of("15"), rowSetRows(speeds.get("SPEED_ROW"), "SPEED"));
		assertEquals(List.of("L1,P1,12.5", "L2,P1,20"), rows(speeds.get("dsSpeed"), "LINE", "PRODUCT", "SPEED"));
	}

	@Test
	public void decisionRuleValuesOfTheVariableAndOfEachRow() throws Exception {
		workDayMasterData();
		// The variable is 10:30, giving shift 1; the rows at 05:00 and 15:00 give shifts 3 and 2.
		PosContext shifts = run("M3", "a10-decision-search-service", "WK_DT", "20261217103000", "dsWork",
				ds("WK_DT;20261217050000;20261217150000"));
		assertEquals(List.of("1"), rowSetRows(shifts.get("SHIFT_ROW"), "WK_SHF"));
		// 05:00 matches no row: the exception row's shift
		assertEquals(List.of("20261217050000,3", "20261217150000,2"), rows(shifts.get("dsShift"), "WK_DT", "WK_SHF"));
	}

	@Test
	public void calcResultsOfTheVariablesAndOfEachRow() throws Exception {
		workDayMasterData();
		// The variables give 10:30 on the 17th, which keeps the same day; each row shows the
		// previous day before the early hour, and 03:00 on 20261201 crosses the month to 20261130.
		PosContext days = run("M4", "a10-calc-search-service", "WK_DATE", "20261217", "WK_TIME", "103000", "dsDay",
				ds("WK_DATE,WK_TIME;20261217,050000;20261201,030000"));
		assertEquals(List.of("20261217"), rowSetRows(days.get("DAY_ROW"), "WK_PSV_DT"));
		assertEquals(List.of("20261217,050000,20261216", "20261201,030000,20261130"),
				rows(days.get("dsPsvDay"), "WK_DATE", "WK_TIME", "WK_PSV_DT"));
	}

	@Test
	public void codeValuesInTheOrderAsked() throws Exception {
		// Creates the code type DEPT through the code screen service; CdTpId comes back as a
		// String[] whose first element is used below.
		PosContext type = ServiceTestSupport.run("m000201040-service", "UserEmpNo", "E17", "CdTp", "DEPT", "CdTpMeaning",
				"Departments", "StartActiveDate", "2026-01-01", "EndActiveDate", "2999-12-31", "UseTp", "Y", "CdTpCharacter", "S",
				"MdVersionMaintFlag", "Y", "CdTpOwnerEmpNo", "E17");
		// Adds the category group SZ0000, then reads back its generated id so the values can point
		// at it.
		ServiceTestSupport.run("m000201040pop01-service", "CdTp", "DEPT", "TbM00CategoryGrVO_chk", "0", "CATEGORY_GROUP_NM",
				"SZ0000", "CATEGORY_GROUP_EXPLAIN", "Default");
		String category = ((PosRowSet) ServiceTestSupport.run("m000201040pop01-find-service", "CdTp", "DEPT")
				.get("TbM00CategoryGrVO")).next().getAttribute("CATEGORY_GROUP_ID").toString();
		// Empty range bounds, one for each of the three values.
		String[] three = { "", "", "" };
		// Inquiry sequence 3, 1, 2 puts D20 first, D30 second and D10 third when listed by
		// sequence.
		ServiceTestSupport.run("m000201050-service", "CdTpId", ((String[]) type.get("CdTpId"))[0], "CdTp", "DEPT",
				"TbM00Codes030VO_chk", new String[] { "0", "1", "2" }, "CategoryGroupId", new String[] { category, category, category },
				"MOD_CD_V", new String[] { "D10", "D20", "D30" }, "CD_V_MEANING", new String[] { "Sales", "Production", "Finance" },
				"RG_MIN_V", three, "RG_MAX_V", three, "CD_V_INQUIRY_SEQ", new String[] { "3", "1", "2" });

		// DEPT_BY_VALUE is expected in descending value order with the meaning shown as value -
		// meaning, and dsDept in sequence order.
		PosContext lov = run("M2", "a10-code-lov-service");
		assertEquals(List.of("D30,D30 - Finance", "D20,D20 - Production", "D10,D10 - Sales"),
				rowSetRows(lov.get("DEPT_BY_VALUE"), "VALUE", "MEANING"));
		assertEquals(List.of("D20,Production", "D30,Finance", "D10,Sales"), rows(lov.get("dsDept"), "VALUE", "MEANING"));

		// by meaning descending, by value, and by sequence when no order is given or one it does not know
		PosContext asked = run("M2", "a10-lov-service", "dsLov", ds("CODE,CATEGORY,VALUE,MEANING,ORDERBY,IS_ASCENDING,DISPLAY_TYPE;"
				+ "DEPT,SZ0000,,,MEANING,false,VALUE;DEPT,SZ0000,,,VALUE,,;DEPT,SZ0000,,,,,;DEPT,SZ0000,,,value,,"));
		// Results of all four dsLov rows are appended in row order: meaning descending (Sales,
		// Production, Finance) shown as values, then by value, then by sequence twice, since
		// lowercase value is not a known order.
		assertEquals(List.of("D10,D10", "D20,D20", "D30,D30", "D10,Sales", "D20,Production", "D30,Finance", "D20,Production",
				"D30,Finance", "D10,Sales", "D20,Production", "D30,Finance", "D10,Sales"), rows(asked.get("dsLovList"), "VALUE", "MEANING"));
	}
}
