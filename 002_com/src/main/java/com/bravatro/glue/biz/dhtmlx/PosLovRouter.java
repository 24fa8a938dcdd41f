/*
 * Picks the next transition from a request value: the context entry named by the lov-name property
 * is returned as the transition name.
 */
package com.bravatro.glue.biz.dhtmlx;

import com.zentalin.glue.context.PosContext;

public class PosLovRouter extends DhtmlxActivity {

	public PosLovRouter() {
		super();
	}

	public String doPreActivity(PosContext ctx) {
		return "";
	}

	public String doPostActivity(PosContext ctx) {
		return "";
	}

	public String doMainActivity(PosContext ctx) {
		String lovName = getRequiredProperty("lov-name", "Property [lov-name]는 필수 항목입니다.");
		Object lovValue = ctx.get(lovName);
		// A null or empty String, or a value that is neither a String nor a String[], routes to
		// failure; for a String[] the first element is returned.
		if (lovValue != null && !"".equals(lovValue)) {
			if (lovValue instanceof String)
				return (String) lovValue;
			else if (lovValue instanceof String[])
				return ((String[]) lovValue)[0];
			else
				return "failure";
		} else {
			return "failure";
		}
	}

	public String getDefaultMsgCode() {
		return "";
	}

	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}

}
