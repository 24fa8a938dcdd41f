/*
 * Stores a transaction group ID in the context under the resultkey property, or IF_GRP_ID when
 * that property is missing or empty. The ID is the current time as yyyyMMddHHmmssSSS. When the seq
 * property is exactly "true", "_" and a rolling number are appended to it.
 */
package com.bravatro.glue.biz.dhtmlx;

import com.bravatro.glue.dhtmlx.constant.DhtmlxConstantsIF;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PosIFGroupID extends PosActivity implements DhtmlxConstantsIF {

	private static int seq = 0;

	public String runActivity(PosContext ctx) {

		String hasSeq = getProperty("seq"); // 일련번호 추가 여부 속성
		String resultkey = getProperty("resultkey"); // 생성된 거래 Group ID ctx key 속성

		if (resultkey == null || "".equals(resultkey)) {
			resultkey = "IF_GRP_ID";
		}

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

		// 일련번호 사용
		if (hasSeq != null && "true".equals(hasSeq)) {
			ctx.put(resultkey, dateFormat.format(calendar.getTime()) + "_" + nextSeq());
		} else { // 일련번호 미사용
			ctx.put(resultkey, dateFormat.format(calendar.getTime()));
		}
		return "success";
	}

	/**
	 * One synchronized counter for the whole class: it yields 1 up to 99, then 0, then 1 again,
	 * and the number is not zero-padded.
	 */
	private static synchronized int nextSeq() {
		if (seq >= 99)
			seq = 0;
		else
			seq++;
		return seq;
	}
}
