package com.bravatro.glue.master.ui.rule;

import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ServiceTestSupport.standardItem;

import com.zentalin.glue.context.PosContext;

/**
 * General rules made through the rule screens' services: keys LINE (height) and PRODUCT (width),
 * data SPEED.
 */
public class RuleTestSupport {

	static final String START = "2026-01-01 00:00:00", END = "2999-12-31 23:59:59";

	/** Saves the header and layout of an active general rule of emp; returns its id. */
	public static String generalRule(String name, String emp, String lineWildcard) throws Exception {
		String id = ((String[]) run("m000202020-service", "UserEmpNo", emp, "MasterDataPrcTp", "1A0", "StartActiveDate",
				START, "EndActiveDate", END, "MdlDefineNm", name, "MdlDefineVersion", "1", "MdlDefineExplain", name + " speeds",
				"UseTp", "S", "MdlDefineCngGd", "B", "MdlDefineOwnerEmpNo", emp).get("MdlDefineId"))[0];
		String[] three = { "", "", "" };
		run("m000202030-service", "UserEmpNo", emp, "MdlDefineId", id, "UseTp", "Y", "StartActiveDate", START,
				"EndActiveDate", END, "DtNmId", new String[] { standardItem("LINE", 1, 10), standardItem("PRODUCT", 1, 10), standardItem("SPEED", 2, 10) },
				"MdlDefineDtNmSeq", new String[] { "1", "2", "3" }, "MdlDefineDtNmKeyF", new String[] { "Y", "Y", "N" },
				"DtNmDataTp", new String[] { "1", "1", "2" }, "MdlDefineDtNmCdF", new String[] { "N", "N", "N" },
				"MdlDefineDtNmLen", new String[] { "10", "10", "10" }, "DtNmLen", three,
				"MdlDefineDtNmMrkNm", new String[] { "Line", "Product", "Speed" }, "MdlDefineDtNmVDeciPrec", three,
				"MesUnitOfMeasure", three, "MdlDefineDtNmAlias", three,
				"MdlDefineDtNmWildcardTp", new String[] { lineWildcard, "N", "N" },
				"MdlDefineDtNmArrMet", new String[] { "H", "W", "D" }, "MdlDefineDtNmArrMetSeq", new String[] { "1", "1", "1" },
				"OlstatrNm", three);
		return id;
	}

	/**
	 * Saves the header and layout of an active decision (1B0) or association (1B1) rule of emp with
	 * inputs LINE and SPEED and output PRODUCT; returns its id.
	 */
	public static String decisionRule(String name, String emp, String type) throws Exception {
		String id = ((String[]) run("m000202020-service", "UserEmpNo", emp, "MasterDataPrcTp", type, "StartActiveDate", START,
				"EndActiveDate", END, "MdlDefineNm", name, "MdlDefineVersion", "1", "MdlDefineExplain", name, "UseTp", "S",
				"MdlDefineCngGd", "B", "MdlDefineOwnerEmpNo", emp).get("MdlDefineId"))[0];
		String[] three = { "", "", "" };
		run("m000202060-service", "UserEmpNo", emp, "MdRuleId", id, "UseTp", "Y", "StartActiveDate", START, "EndActiveDate", END,
				"DtNmId", new String[] { standardItem("LINE", 1, 10), standardItem("SPEED", 2, 10), standardItem("PRODUCT", 1, 10) },
				"MdRuleDtNmCdF", new String[] { "N", "N", "N" }, "MdlDefineDtNmMrkNm", new String[] { "Line", "Speed", "Product" },
				"MdRuleDtNmSeq", new String[] { "1", "2", "3" }, "DtNmDataTp", new String[] { "1", "2", "1" },
				"DtNmLen", new String[] { "10", "10", "10" }, "DtNmDecimalPrec", three,
				"MdRuleDtNmCompChkVAppF", new String[] { "I", "I", "O" }, "MdRuleDtNmAlias", three, "MesUnitOfMeasure", three,
				"StartIndex", three, "MdRuleDtNmSubstrLen", three);
		return id;
	}

	/** Saves new data rows (line, product, speed, ...) of rule id, as the grid posts them. */
	public static PosContext saveRows(String id, String emp, String... lps) throws Exception {
		int n = lps.length / 3;
		String[] chk = new String[n], insert = new String[n], seq = new String[n], line = new String[n], product = new String[n],
				speed = new String[n], yes = new String[n];
		for (int i = 0; i < n; i++) {
			chk[i] = String.valueOf(i);
			insert[i] = "insert";
			seq[i] = "";
			yes[i] = "Y";
			line[i] = lps[i * 3];
			product[i] = lps[i * 3 + 1];
			speed[i] = lps[i * 3 + 2];
		}
		return run("m000202040-service", "UserEmpNo", emp, "MdlDefineId", id, "MasterDataPrcTp", "1A0", "UseTp", "Y",
				"StartActiveDate", START, "EndActiveDate", END, "Recorde_chk", chk, "RecordeIndex", chk, "ModifyFalg", yes,
				"TB_M00_DATAS010.ColumnId", new String[] { "MD_MRG_BAS_KEY_CHAR_TP_1", "MD_MRG_BAS_KEY_CHAR_TP_2",
						"MD_MRG_BAS_DATA_NUM_TP_1" },
				"dmltype", insert, "MdMrgBasDataSeq", seq, "MD_MRG_BAS_KEY_CHAR_TP_1", line, "MD_MRG_BAS_KEY_CHAR_TP_2", product,
				"MD_MRG_BAS_DATA_NUM_TP_1", speed);
	}

	/** Sets the rule's JCS flag and reloads the rule list and the rule in the cache, as an admin. */
	public static void cache(String id, String name) throws Exception {
		run("m000202310-save-service", "jcs_chk", "0", "RuleId", id, "RuleNm", name, "Type", "1A0", "JocFlag", "Y");
		run("m000202010-jcs-service", "isAdmin", "true", "MdlDefineNm", name);
	}
}
