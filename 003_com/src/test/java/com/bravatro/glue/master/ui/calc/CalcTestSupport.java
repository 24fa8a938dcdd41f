package com.bravatro.glue.master.ui.calc;

import static com.bravatro.glue.master.ServiceTestSupport.standardItem;
import static com.bravatro.glue.master.ServiceTestSupport.run;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCalcVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Calcs saved through the calc screen's services, and their values through EasyAccess. */
public class CalcTestSupport {

	public static final String START = "2026-01-01 00:00:00";

	/**
	 * Saves an active calc (SaveCalcInfo) of type 1C0 with formula, or 1C2 with lines (psd and rst
	 * ';' lists), and condition (null: none); each input is "item kind type unit" with "-" for no
	 * unit, and an F input's factor rows follow as "oper$...|comp1$...|result$..." (each piece
	 * after one leading character, as the screen posts them). Returns the context.
	 */
	public static PosContext save(String name, String formula, String condition, String unit, String psd, String rst,
			String... inputs) throws Exception {
		List<String> ids = new ArrayList<String>(), kinds = new ArrayList<String>(), types = new ArrayList<String>(),
				units = new ArrayList<String>(), opers = new ArrayList<String>(), comp1s = new ArrayList<String>(),
				results = new ArrayList<String>(), comp2s = new ArrayList<String>();
		for (String input : inputs) {
			String[] part = input.split(" ");
			ids.add(standardItem(part[0], part[2], 14));
			kinds.add(part[1]);
			types.add(part[2]);
			units.add("-".equals(part[3]) ? " " : part[3]);
			String[] factor = part.length > 4 ? part[4].split("\\|") : new String[] { " ", " ", " " };
			opers.add(factor[0]);
			comp1s.add(factor[1]);
			results.add(factor[2]);
			comp2s.add(String.join("$", Collections.nCopies(factor[0].split("\\$").length, ":")));
		}
		String blanks = String.join(";", Collections.nCopies(inputs.length, " "));
		Object[] values = { "UserEmpNo", "E100", "MdRuleNm", name, "StartActiveDate", START, "MasterDataPrcTp",
				psd == null ? "1C0" : "1C2", "MdRuleOperType", formula, "MdRuleVersion", "1", "MdRuleExplain", name,
				"MdRuleCalcVDecimalPrec", "2", "MdRuleCalcVRoundF", "R", "UseTp", "Y", "MdRuleCngGd", "B",
				"MdRuleOwnerEmpNo", "E100", "UnitOfMeasure", unit, "HierarchyOpTp", "A", "HierarchyOwnerShipTp", "A",
				"dtnmid_list", String.join(";", ids), "stdname_list", blanks, "code_list", blanks.replace(' ', 'N'),
				"unit_list", String.join(";", units), "type_list", String.join(";", types), "len_list",
				blanks.replace(" ", "14"), "proctype_list", String.join(";", kinds), "busipnt_list", blanks,
				"oper_list_list", String.join(";", opers), "comp1_list_list", String.join(";", comp1s),
				"result_list_list", String.join(";", results), "comp2_list_list", String.join(";", comp2s) };
		List<Object> all = new ArrayList<Object>(Arrays.asList(values));
		if (condition != null) {
			all.addAll(List.of("ConnectChkF", condition));
		}
		if (psd != null) {
			all.addAll(List.of("psd_list", psd, "rst_list", rst));
		}
		return run("m000203010-insert-service", all.toArray());
	}

	/** The calc's value (or date) for one value an input. */
	public static String value(String name, String... inputs) {
		List<String[]> list = new ArrayList<String[]>();
		for (String input : inputs) {
			list.add(new String[] { input });
		}
		PosCalcVO vo = EasyAccess.getPosCalc(name, list);
		return String.valueOf(vo.getResultDate() != null ? vo.getResultDate() : vo.getResultValue());
	}
}
