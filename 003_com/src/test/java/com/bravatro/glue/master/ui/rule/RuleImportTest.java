/*
 * Imports the sample workbooks through each rule import service in order: headers, then the
 * LINE_SPEED layout and data, then decision and association layouts and data. It evaluates the
 * results with EasyAccess.getPosRule. LINE_SPEED's header is resaved with UseTp Y before it is
 * evaluated. The second test shows that a sheet with a bad row reports its cell and row and adds
 * no header.
 */
package com.bravatro.glue.master.ui.rule;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ServiceTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;

import java.io.File;
import java.util.Map;

import org.junit.Test;

/** Rule headers, layouts and data imported from the sample sheets of app/samples. */
public class RuleImportTest {

	/**
	 * The path is relative to the working directory, so the tests expect to run from a module
	 * whose sibling app directory holds samples.
	 */
	private static Map<?, ?> importSheet(String service, String sheet, Object... nameValues) throws Exception {
		return upload(service, new File("../app/samples/" + sheet), nameValues);
	}

	private static String first(PosRuleVO vo) {
		vo.next();
		return vo.getRuleValueAt(0);
	}

	@Test
	public void importedRulesAreListedAndEvaluate() throws Exception {
		assertEquals("3", importSheet("m000202010-import-service", "rule-list.xlsx").get("InsertCnt"));
		assertEquals(3, rows(run("m000202010-service", "SearchUseTp", "%", "SearchAttribute", "MD_NM", "SearchWord", "LINE_"),
				"TbM00RuleListVO").count());
		assertNull(importSheet("m000202030-import-service", "rule-layout.xlsx", "MdlDefineNm", "LINE_SPEED", "UserEmpNo", "E25")
				.get("ErrMessage"));
		assertEquals("4", importSheet("m000202040-import-service", "rule-data.xlsx", "MdlDefineNm", "LINE_SPEED").get("InsertCnt"));
		String id = rows(run("m000202010-test-service", "MdRuleNm", "LINE_SPEED"), "TbM00Defines020VO_Key").next()
				.getAttribute("MDL_DEFINE_ID").toString();
		// an imported rule is on standby (S) until its header is saved as in use
		Object start = rows(run("m000202010-service", "SearchUseTp", "%", "SearchAttribute", "MD_NM", "SearchWord", "LINE_SPEED"),
				"TbM00RuleListVO").next().getAttribute("START_ACTIVE_DATE");
		// Reuses the stored start date cut to its first 19 characters, the length of a date-time
		// such as RuleTestSupport.START, so the resave keeps the imported start.
		run("m000202020-service", "UserEmpNo", "E25", "MasterDataPrcTp", "1A0", "StartActiveDate", start.toString().substring(0, 19),
				"EndActiveDate", RuleTestSupport.END, "MdlDefineNm", "LINE_SPEED", "MdlDefineVersion", "1", "MdlDefineExplain",
				"Speeds", "UseTp", "Y", "MdlDefineCngGd", "B", "MdlDefineOwnerEmpNo", "E25");
		// Keys L1 and P2 give 15, from the imported data.
		assertEquals("15", first(EasyAccess.getPosRule("LINE_SPEED", new String[] { "L1", "P2" }, null)));
		PosRowSet data = rows(run("m000202040-find-service", "UserEmpNo", "E25", "MdlDefineId", id, "MasterDataPrcTp", "1A1"),
				"Datas010RowResult");
		// The 1A1 listing of the data still holds the four imported rows.
		assertEquals(4, data.count());
		importSheet("m000202060-import-service", "decision-layout.xlsx", "MdRuleNm", "LINE_PRODUCT");
		assertNull(importSheet("m000202070-import-service", "decision-data.xlsx", "MdRuleNm", "LINE_PRODUCT").get("ErrMessage"));
		importSheet("m000202060-import-service", "association-layout.xlsx", "MdRuleNm", "LINE_PRODUCT_ASSO");
		assertNull(importSheet("m000202080-import-service", "association-data.xlsx", "MdRuleNm", "LINE_PRODUCT_ASSO")
				.get("ErrMessage"));
		// Each rule is checked with two lines at the same second input. One line yields a specific
		// product and the other yields P0, the result the screen tests give the exception row.
		assertEquals("P2", first(EasyAccess.getPosRule("LINE_PRODUCT", new String[] { "L1", "150" }, null)));
		assertEquals("P0", first(EasyAccess.getPosRule("LINE_PRODUCT", new String[] { "L5", "150" }, null)));
		assertEquals("P8", first(EasyAccess.getPosRule("LINE_PRODUCT_ASSO", new String[] { "L2", "5" }, null)));
		assertEquals("P0", first(EasyAccess.getPosRule("LINE_PRODUCT_ASSO", new String[] { "L3", "5" }, null)));
	}

	@Test
	public void aBadRowLeavesNothingOfItsSheet() throws Exception {
		Map<?, ?> result = importSheet("m000202010-import-service", "rule-list-bad.xlsx");
		// The error names the first cell of the second record.
		assertEquals("check data.. (1th cell)", result.get("ErrMessage"));
		assertEquals("Error!! Check 2 th record..", result.get("ErrorRow"));
		// No header named BAD_ remains after the failed import.
		assertEquals(0, rows(run("m000202010-service", "SearchUseTp", "%", "SearchAttribute", "MD_NM", "SearchWord", "BAD_"),
				"TbM00RuleListVO").count());
	}
}
