package com.bravatro.glue.master.ui.code;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;

import com.zentalin.glue.context.PosContext;

/**
 * Code types and values made through the code screens' services.
 */
class CodeTestSupport {

	/** Creates an active code type of user emp, with maintained versions; returns the context. */
	static PosContext createType(String emp, String cdTp, String meaning, Object... more) throws Exception {
		Object[] values = { "UserEmpNo", emp, "CdTp", cdTp, "CdTpMeaning", meaning, "StartActiveDate", "2026-01-01 00:00:00",
				"EndActiveDate", "2999-12-31", "UseTp", "Y", "CdTpCharacter", "S", "MdVersionMaintFlag", "Y",
				"HierarchyOpTp", "HQ", "HierarchyOwnerShipTp", "CORP", "CdTpOwnerEmpNo", emp };
		Object[] all = new Object[values.length + more.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(more, 0, all, values.length, more.length);
		return run("m000201040-service", all);
	}

	static String id(PosContext created) {
		return ((String[]) created.get("CdTpId"))[0];
	}

	/** Saves category group SZ0000 of cdTp and returns its id. */
	static String defaultCategory(String cdTp) throws Exception {
		run("m000201040pop01-service", "CdTp", cdTp, "TbM00CategoryGrVO_chk", "0", "CATEGORY_GROUP_NM", "SZ0000",
				"CATEGORY_GROUP_EXPLAIN", "Default");
		return rows(run("m000201040pop01-find-service", "CdTp", cdTp), "TbM00CategoryGrVO").next()
				.getAttribute("CATEGORY_GROUP_ID").toString();
	}

	/** Saves the values (value, meaning, sequence, ...) of one category group, as the grid posts them. */
	static void saveValues(String cdTpId, String cdTp, String categoryId, String... valueMeaningSeq) throws Exception {
		int n = valueMeaningSeq.length / 3;
		String[] chk = new String[n], cat = new String[n], cdV = new String[n], meaning = new String[n], seq = new String[n], empty = new String[n];
		for (int i = 0; i < n; i++) {
			chk[i] = String.valueOf(i);
			cat[i] = categoryId;
			cdV[i] = valueMeaningSeq[i * 3];
			meaning[i] = valueMeaningSeq[i * 3 + 1];
			seq[i] = valueMeaningSeq[i * 3 + 2];
			empty[i] = "";
		}
		run("m000201050-service", "CdTpId", cdTpId, "CdTp", cdTp, "TbM00Codes030VO_chk", chk, "CategoryGroupId", cat,
				"MOD_CD_V", cdV, "CD_V_MEANING", meaning, "RG_MIN_V", empty, "RG_MAX_V", empty, "CD_V_INQUIRY_SEQ", seq);
	}

	/** TestCode's result for process with parameter1-3. */
	static Object testCode(String process, String p1, String p2, String p3) throws Exception {
		return run("m000201010-test-service", "pageProcess", "B", "process", process, "parameter1", p1, "parameter2", p2,
				"parameter3", p3).get("_result_");
	}
}
