/*
 * Runs as an activity whose substring call on a null reference throws NullPointerException, so
 * "success" is never returned.
 */
package com.bravatro.gule.sample.activity;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;

public class ErrorInvoker extends PosActivity {
	public String runActivity(PosContext ctx) {
		String value = null;
		value.substring(2, 3);
		return "success";
	}
}
