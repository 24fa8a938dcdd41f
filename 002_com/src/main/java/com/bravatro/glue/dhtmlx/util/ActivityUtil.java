package com.bravatro.glue.dhtmlx.util;

import com.bravatro.glue.dhtmlx.constant.DhtmlxConstantsIF;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Helpers of the DHTMLX activities.
 */
public class ActivityUtil implements DhtmlxConstantsIF {

	/**
	 * Current Datetime. yyyyMMddHHmmss format
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(STR_yyyyMMddHHmmss).format(Calendar.getInstance().getTime());
	}

	/**
	 * A ctx value as text: null stays null, a form value (String[]) gives its first element.
	 */
	public static String convertToString(Object obj) {
		if (obj == null) return null;
		if (obj instanceof String[]) return ((String[]) obj)[0];
		return obj.toString();
	}
}
