/*
 * Sends a scheduler job event to a remote batch chain as the main step of the pre, main and post
 * sequence that DhtmlxActivity.runActivity drives. doMainActivity builds a job definition from a
 * millisecond timestamp and the job-name property. It copies the context values named in the param
 * property into that definition and sends it through the event_sender bean. doPostActivity then
 * rewinds any row set left under the result key.
 */
package com.bravatro.glue.biz.dhtmlx;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.scheduling.remote.PosJobDefinition;
import com.zentalin.glue.scheduling.remote.PosJobEventSender;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PosBatchJobInvoker extends DhtmlxActivity {

	/**
	 * One lock for all instances: the target URL is a JVM-wide system property, so choosing it and
	 * sending the event both happen under this lock, keeping another invocation of this class from
	 * switching the URL between the two steps.
	 */
	private static final Object TARGET_URL_LOCK = new Object();

	public String doPreActivity(PosContext ctx) {
		return "";
		
	}

	public String doPostActivity(PosContext ctx) {
		// The result key defaults to xml-result; reset applies only when the stored object is a
		// PosRowSet.
		Object obj = ctx.get(super.getProperty("resultkey", "xml-result"));
		if (obj instanceof PosRowSet) {
			((PosRowSet) obj).reset();
		}
		return "";
	}

	public String doMainActivity(PosContext ctx) {
		// When a property is missing, getRequiredProperty only logs a usage message and returns
		// null, so a missing job-name or target-chain does not stop the call here.
		String jobName = getRequiredProperty("job-name", "Batch Job 명을 작성하세요.");
		String targetChain = getRequiredProperty("target-chain", "호출할 Batch Chain명을 작성하세요. 예 : M10");
		
		PosJobEventSender sender = (PosJobEventSender) PosContext.getBeanFactory().getBeanObject("event_sender");
		PosJobDefinition jobdef = new PosJobDefinition(getRequestID(), jobName);
		synchronized (TARGET_URL_LOCK) {
				
		// Looks up a per-chain URL: target-chain M10 reads glue.scheduler.server.targeturl.M10.
		// When one is found it overwrites the generic glue.scheduler.server.targeturl; otherwise
		// the generic value already set on the JVM is kept and logged.
		String targetURL = System.getProperty("glue.scheduler.server.targeturl." + targetChain);
		
		if (targetURL == null || "".equals(targetURL)) {
			logger.logInfo("targetURL이  Null값임. -D Option 값 사용  필요 : " + System.getProperty("glue.scheduler.server.targeturl"));
		} else {
			System.setProperty("glue.scheduler.server.targeturl", targetURL);
			logger.logInfo("BatchJob targetURL : " + targetURL);
		}
		
		String[] params = null;
		if (getProperty("param") != null) {
			// The param property lists context keys separated by |, so "a|b" gives keys a and b,
			// each mapped to its raw context value.
			params = getProperty("param").split("\\|");
		} else {
			params = new String[0];
		}

		Map paramMap = new HashMap();

		for (int i = 0; i < params.length; i++) {
			paramMap.put(params[i], ctx.get(params[i]));
		}

		jobdef.setParameters(paramMap);

		try {
			sender.sendJobEvent(jobdef);
			logger.logInfo("Batch Job[" + jobName + "] 호출 성공. ");
			return "success";
		} catch (PosException e) {
			String errMsg = "Batch Job[" + jobName + "] 호출 실패 : " + e.getMessage();
			logger.logFatal(errMsg);
			ctx.setException(e);
			throw e;
		}
		}
	}

	private String getRequestID() {
		// Gives 17 digits down to the millisecond, so two calls in the same millisecond get the
		// same ID.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return dateFormat.format(calendar.getTime());
	}

	public String getDefaultMsgCode() {
		return "MS001016";
	}

	/**
	 * makeMessage uses this only when no msg-code property is set; the single parameter is the
	 * job-name property, which may be null.
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] msgParam = new String[1];
		msgParam[0] = getProperty("job-name");
		return msgParam;
	}
}
