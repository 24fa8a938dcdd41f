/*
 * Tests getPosECheck, which checks a message map against the conditions and relations of a TC.
 * Each test creates a format with a TC and imports check rows through the import service. It then
 * writes with SQL what no screen writes and calls check with sample messages. check turns the
 * result's error entries into "item value code" strings and requires decision to match whether
 * errors are empty. The import must come first, since the SQL below reads the definition id and
 * the item DT_NM_IDs it created.
 */
package com.bravatro.glue.master.easyaccess;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.checks;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.formatWithTc;
import static com.bravatro.glue.master.ui.errch.ErrorCheckTestSupport.importSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosECheckVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** EasyAccess getPosECheck checks a message against a TC's conditions and relations. */
public class ErrorCheckTest {

	/**
	 * Binds each argument at its own position from 0, matching the order of the statement's '?'
	 * markers.
	 */
	private static PosParameter values(Object... values) {
		PosParameter param = new PosParameter();
		for (int i = 0; i < values.length; i++) {
			param.setValueParamter(i, values[i]);
		}
		return param;
	}

	/** The errors of a message of TC07 (flag M) as "item value code". */
	private static String check(String tc, String lot, int qty, String color) {
		// FAC_OP_CD is always sent empty and QTY as an Integer; "M" is the flag named in the
		// comment above.
		PosECheckVO result = EasyAccess.getPosECheck(
				Map.of("TRANSACTION_CODE", tc, "FAC_OP_CD", "", "LOT_ID", lot, "QTY", qty, "COLOR", color), "M");
		List<String> errors = new ArrayList<String>();
		for (Object error : result.errLogProps) {
			// Each error is a String array; copyOfRange takes elements 1 to 3 (the end index 4 is
			// exclusive), which hold item, value and code.
			errors.add(String.join(" ", Arrays.copyOfRange((String[]) error, 1, 4)));
		}
		// decision is expected to be true exactly when no error was reported.
		assertEquals(errors.isEmpty(), result.decision);
		return errors.toString();
	}

	@Test
	public void messagesAreCheckedAgainstConditionsAndRelations() throws Exception {
		String formatId = formatWithTc("FMT07", "TC07");
		// Rows for items 1 to 3: not null; between 1 and 100; not null with a second operator !=
		// GREEN.
		importSheet("m000204020-import-service", 2,
				new String[] { "TC07", "1", null, null, null, "Y", "N", "NOT_NULL", null, null, null, null, null, "AND", "T" },
				new String[] { "TC07", "2", null, null, "Y", "Y", "N", "BETWEEN", "1", "100", null, null, null, "AND", "T" },
				new String[] { "TC07", "3", null, null, null, "Y", "N", "NOT_NULL", null, null, "!=", "GREEN", null, "AND", "T" });
		PosContext checks = checks("TC07", formatId);
		// Items come back in row order, so items[1] is QTY and items[2] is COLOR in the relation
		// insert below.
		PosRow[] items = rows(checks, "TbM00InterfaceChecksVO").getAllRow();
		// no screen writes relations (1E2): when QTY > 50, COLOR must be RED
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("masterdao");
		dao.updateByQueryStatement("UPDATE TB_M00_INTERFACE_CHECKS010 SET MASTER_DATA_PRC_TP = '1E2' WHERE MDL_DEFINE_ID = ?",
				values(checks.get("mdl_define_id")));
		// Relation number 1: when QTY satisfies '> 50' (true basis T), COLOR must satisfy '= RED'.
		dao.insertByQueryStatement("INSERT INTO TB_M00_INTERFACE_CHECKS040 (MDL_DEFINE_ID, DT_NM_ID, MD_RULE_DT_NM_CONNECT_CHK_NO,"
				+ " RELATION_DT_NM_ID, MD_RULE_DT_NM_CONNECT_CHK_TPSD, MD_RULE_DT_NM_TRUE_BAS, MD_RULE_CHK_OLSTATR_1, MD_RULE_CHK_MI_V_1,"
				+ " RELATION_TRUE_BAS, RELATION_OLSTATR_1, RELATION_MI_V_1) VALUES (?, ?, 1, ?, 'AND', 'T', '>', '50', 'T', '=', 'RED')",
				values(checks.get("mdl_define_id"), items[1].getAttribute("DT_NM_ID"), items[2].getAttribute("DT_NM_ID")));

		// An empty LOT_ID fails not null and shows as an empty value between two spaces; QTY 80
		// with BLUE breaks the relation, which is reported on COLOR.
		assertEquals("[LOT_ID  M00999917, COLOR BLUE M00999904]", check("TC07", "", 80, "BLUE"));
		assertEquals("[]", check("TC07", "L1", 80, "RED"));
		// With QTY 10 the relation does not apply, but GREEN fails the != GREEN second operator.
		assertEquals("[COLOR GREEN M00999911]", check("TC07", "L1", 10, "GREEN"));
		try {
			// An unknown TC throws with "Unknown Error", and its cause says that no error check
			// definition exists.
			check("TC07X", "L1", 80, "RED");
			fail();
		} catch (MasterDataException e) {
			assertEquals("Unknown Error", e.getMessage());
			assertTrue(e.getCause().getMessage().startsWith("Does not exist Error Check Definition"));
		}
	}

	@Test
	public void aSecondOperatorDateAcceptsDatesAndReportsOtherValues() throws Exception {
		formatWithTc("FMT08", "TC08");
		importSheet("m000204020-import-service", 2,
				new String[] { "TC08", "1", null, null, null, "Y", "N", "NOT_NULL", null, null, "DATE", null, null, "AND", "T" });
		// 20260301 is a real date and passes, while 20260230, 20260300 and 202613.5 are all
		// reported with the same code.
		assertEquals("[]", check("TC08", "20260301", 10, "RED"));
		assertEquals("[LOT_ID 20260230 M00999902]", check("TC08", "20260230", 10, "RED"));
		assertEquals("[LOT_ID 20260300 M00999902]", check("TC08", "20260300", 10, "RED"));
		assertEquals("[LOT_ID 202613.5 M00999902]", check("TC08", "202613.5", 10, "RED"));
	}

	@Test
	public void anItemOfThreeConditionsLeavesTheNextItemChecked() throws Exception {
		String formatId = formatWithTc("FMT09", "TC09");
		importSheet("m000204020-import-service", 2,
				new String[] { "TC09", "1", null, null, null, "Y", "N", "NOT_NULL", null, null, null, null, null, "AND", "T" },
				new String[] { "TC09", "2", null, null, null, "Y", "N", "BETWEEN", "1", "100", null, null, null, "AND", "T" });
		PosContext checks = checks("TC09", formatId);
		// no screen writes a second or third condition of an item: LOT_ID != X and = L1
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("masterdao");
		// The first imported row is LOT_ID, whose DT_NM_ID the extra conditions attach to.
		Object lot = rows(checks, "TbM00InterfaceChecksVO").getAllRow()[0].getAttribute("DT_NM_ID");
		String insert = "INSERT INTO TB_M00_INTERFACE_CHECKS030 (MDL_DEFINE_ID, DT_NM_ID, MD_RULE_DT_NM_BAS_CHK_SEQ,"
				+ " MD_RULE_CHK_OLSTATR_1, MD_RULE_CHK_MI_V_1, MD_RULE_DT_NM_TRUE_BAS) VALUES (?, ?, ?, ?, ?, 'T')";
		// Sequences 2 and 3 add LOT_ID != X and LOT_ID = L1, so the item now has three conditions.
		dao.insertByQueryStatement(insert, values(checks.get("mdl_define_id"), lot, 2, "!=", "X"));
		dao.insertByQueryStatement(insert, values(checks.get("mdl_define_id"), lot, 3, "=", "L1"));
		// L2 passes not null and != X but fails = L1; QTY 500 is still checked after that item and
		// fails between 1 and 100.
		assertEquals("[LOT_ID L2 M00999904, QTY 500 M00999905]", check("TC09", "L2", 500, "RED"));
	}
}
