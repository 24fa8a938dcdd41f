/*
 * Builds the option list of a combo box as an XML string from a code category and a code read from
 * the request, and stores it in the context under lov-result. Each parameter arrives as a form
 * value and is read as the first element of a String[]. EasyAccess fetches the code list in the
 * order chosen by orderBy. Optional select and total entries come first, then one option per code
 * value, labelled according to displayType.
 */
package com.bravatro.glue.biz.dhtmlx;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

public class PosLOV extends DhtmlxActivity {

	private static final String PM_CATEGORY = "category";

	private static final String PM_CODE = "code";

	private static final String PM_TOTAL_VALUE = "totalValue";

	private static final String PM_SELECT_VALUE = "selectValue";

	private static final String PM_ORDER_BY = "orderBy";

	private static final String PM_IS_ASCENDING = "isAscending";

	private static final String PM_DISPLAY_TYPE = "displayType";

	private static final String PV_MEANING = "meaning";

	private static final String PV_MEANING_CODE = "meaning-code";

	private static final String PV_VALUE = "value";

	private static final String PV_SEQUENCE = "sequence";

	private static final String PV_CODE_CODE = "code-code";

	private static final String PV_ALL_CODE = "all-code";

	private static final String PN_LOV_RESULT = "lov-result";

	public PosLOV() {
		super();
	}

	public String doPreActivity(PosContext ctx) {
		return "";
	}

	public String doPostActivity(PosContext ctx) {
		return "";
	}

	/**
	 * Throws a PosException when the request lacks the parameter; a value that is present must be
	 * a String[], because the cast is not checked.
	 */
	private String getRequiredParameter(PosContext ctx, String paramName) {
		Object object = ctx.get(paramName);
		if (object == null) {
			String errMsg = "Parameter [" + paramName + "] 정의가 누락되었습니다.";
			logger.logError(errMsg);
			throw new PosException(errMsg);
		}
		return ((String[]) object)[0];
	}

	/**
	 * Unlike getRequiredParameter, a missing value just gives null, which doMainActivity treats as
	 * use the default or leave the entry out.
	 */
	private String getParameter(PosContext ctx, String paramName) {
		Object object = ctx.get(paramName);
		if (object == null) {
			logger.logDebug("Parameter [" + paramName + "] 지정값 없음");
			return null;
		}
		return ((String[]) object)[0];
	}

	// 요청값을 XML 속성값으로 넣기 위해 특수문자를 변환한다.
	private static String escapeXml(String value) {
		// "&" is replaced first so the entities produced by later replacements are not escaped
		// again, e.g. "a<b" becomes "a&lt;b" and not "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public String doMainActivity(PosContext ctx) {

		String category = getRequiredParameter(ctx, PM_CATEGORY);
		String codeName = getRequiredParameter(ctx, PM_CODE);
		String totalValue = getParameter(ctx, PM_TOTAL_VALUE);
		String selectValue = getParameter(ctx, PM_SELECT_VALUE);
		String orderBy = getParameter(ctx, PM_ORDER_BY);
		if (orderBy == null)
			orderBy = PV_MEANING;
		String ascending = getParameter(ctx, PM_IS_ASCENDING);
		// Boolean.valueOf ignores case, so "TRUE" sorts ascending while any other text, such as
		// "yes", sorts descending; only a missing parameter keeps the ascending default.
		boolean isAscending = (ascending == null ? true : Boolean.valueOf(ascending).booleanValue());
		String displayType = getParameter(ctx, PM_DISPLAY_TYPE);

		if (displayType == null)
			displayType = PV_MEANING_CODE;
		PosCodeLOV codeLov = null;
		// Sequence order takes no direction, so isAscending has no effect on it.
		if (PV_VALUE.equals(orderBy)) {
			codeLov = EasyAccess.getCodeLOVOrderByValue(codeName, category, isAscending);
		} else if (PV_MEANING.equals(orderBy)) {
			codeLov = EasyAccess.getCodeLOVOrderByMeaning(codeName, category, isAscending);
		} else if (PV_SEQUENCE.equals(orderBy)) {
			codeLov = EasyAccess.getCodeLOVOrderBySequence(codeName, category);
		} else {
			// Any other orderBy, such as an empty one, takes the default order, meaning.
			codeLov = EasyAccess.getCodeLOVOrderByMeaning(codeName, category, isAscending);
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<complete>");
		// Each of the select and total entries has three cases: a non-empty value adds an option
		// with that value, an empty string adds a blank option shown as &nbsp;, and null adds
		// nothing. The select option always comes before the total option.
		if (selectValue != null && !"".equals(selectValue)) {
			sb.append("<option value=\"").append(escapeXml(selectValue)).append("\"><![CDATA[선택]]></option>");
		} else if ("".equals(selectValue)) {
			sb.append("<option value=\"\"><![CDATA[ &nbsp; ]]></option>");
		}
		if (totalValue != null && !"".equals(totalValue)) {
			sb.append("<option value=\"").append(escapeXml(totalValue)).append("\"><![CDATA[전체]]></option>");
		} else if ("".equals(totalValue)) {
			sb.append("<option value=\"\"><![CDATA[ &nbsp; ]]></option>");
		}
		// Labels follow displayType: meaning-code shows the meaning, code-code the code, and
		// all-code "code - meaning", so value 01 with meaning Open gives "01 - Open". Any other
		// displayType writes no option for a code.
		for (int i = 0; i < codeLov.codeLOV.size(); i++) {
			PosCodeValueInfo valueInfo = (PosCodeValueInfo) codeLov.codeLOV.get(i);
			if (PV_MEANING_CODE.equals(displayType)) {
				sb.append("<option value=\"").append(valueInfo.codeValue).append("\"><![CDATA[").append(
						valueInfo.codeValueMeaning).append("]]></option>");
			} else if (PV_CODE_CODE.equals(displayType)) {
				sb.append("<option value=\"").append(valueInfo.codeValue).append("\"><![CDATA[").append(
						valueInfo.codeValue).append("]]></option>");
			} else if (PV_ALL_CODE.equals(displayType)) {
				sb.append("<option value=\"").append(valueInfo.codeValue).append("\"><![CDATA[").append(
						valueInfo.codeValue).append(" - ").append(valueInfo.codeValueMeaning).append("]]></option>");
			}
		}
		sb.append("</complete>");
		// The returned success is only the transition; callers read the XML from lov-result.
		ctx.put(PN_LOV_RESULT, sb.toString());
		return "success";
	}

	public String getDefaultMsgCode() {
		return "";
	}

	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}

}
