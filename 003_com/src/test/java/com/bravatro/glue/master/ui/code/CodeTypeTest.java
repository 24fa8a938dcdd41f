/*
 * Exercises code types through their services: a master type made by createType, a transaction
 * type (CodeType T) that names its master by code, the listing of each kind, an update, and the
 * version rules. The second test shows that MdVersionMaintFlag N blocks a second version of the
 * same code with the result fail. It also shows that a transaction type whose master code was
 * never created returns tfail.
 */
package com.bravatro.glue.master.ui.code;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.createType;
import static com.bravatro.glue.master.ui.code.CodeTestSupport.id;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

/** Code types are created, listed and modified. */
public class CodeTypeTest {

	@Test
	public void createdTypesAreListedAndModified() throws Exception {
		String id = id(createType("U13", "J13A", "Colors"));
		// The transaction type refers to J13A by code and takes compact yyyyMMdd dates, unlike the
		// dashed dates that createType sends.
		run("m000201040-service", "UserEmpNo", "U13", "CodeType", "T", "CdTp", "J13A", "TranCdTp", "J13A_T",
				"TranCdTpMeaning", "Colors of a line", "StartActiveDate", "20260101", "EndActiveDate", "29991231", "UseTp", "Y");

		PosRowSet types = rows(run("m000201010-service", "UserEmpNo", "U13"), "TbM00Codes020VO");
		assertEquals(1, types.count());
		assertEquals("Colors", types.next().getAttribute("CD_TP_MEANING"));
		PosRow trans = rows(run("m000201110-service", "UserEmpNo", "U13"), "TbM00Codes020VO").next();
		assertEquals("J13A_T", trans.getAttribute("CD_TP"));
		// The transaction row's FK_CD_TP_ID equals the master's id, which links the two types.
		assertEquals(id, trans.getAttribute("FK_CD_TP_ID").toString());

		run("m000201040-update-service", "UserEmpNo", "U13", "CdTpId", id, "CdTp", "J13A", "CdTpMeaning", "Colours",
				"StartActiveDate", "2026-01-01", "EndActiveDate", "2999-12-31", "UseTp", "N", "CdTpOwnerEmpNo", "U13");
		// After the update sets UseTp to N, the type is found under SearchUseTp N with its new
		// meaning.
		PosRow modified = rows(run("m000201010-service", "UserEmpNo", "U13", "SearchUseTp", "N"), "TbM00Codes020VO").next();
		assertEquals("Colours", modified.getAttribute("CD_TP_MEANING"));
		assertEquals("N", modified.getAttribute("USE_TP"));
	}

	@Test
	public void newVersionsFollowTheMaintenanceFlag() throws Exception {
		createType("U13", "J13B", "Fixed", "MdVersionMaintFlag", "N");
		assertEquals("fail", createType("U13", "J13B", "Fixed again").get("saveresult"));
		assertEquals("tfail", run("m000201040-service", "CodeType", "T", "CdTp", "J13X", "TranCdTp", "J13X_T",
				"StartActiveDate", "20260101", "EndActiveDate", "29991231").get("saveresult"));

		// a new version of a transaction type keeps its master type
		createType("U13", "J13C", "Sizes");
		for (int version = 0; version < 2; version++) {
			run("m000201040-service", "UserEmpNo", "U13", "CodeType", "T", "CdTp", "J13C", "TranCdTp", "J13C_T",
					"StartActiveDate", "20260101", "EndActiveDate", "29991231", "MdVersionMaintFlag", "Y");
		}
		// Both saves of J13C_T are kept, so two versions are listed under the search word J13C.
		assertEquals(2, rows(run("m000201110-service", "UserEmpNo", "U13", "SearchUseTp", "S", "SearchAttribute", "CD_TP",
				"SearchWord", "J13C"), "TbM00Codes020VO").count());
	}
}
