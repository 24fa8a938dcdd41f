/*
 * Does the same controller dispatch as GlueInvoker but on its own thread, so the caller returns
 * before the service finishes. Bounds are set through the string setters before start(). If they
 * are not set, the index fields stay 0, giving an empty TCID and the service name "-service". run
 * never rethrows: a failure is logged and, when a MsgErrorLogger was passed to the constructor,
 * written through loggingErrMsg.
 */
package com.bravatro.glue.http.receive;

import com.bravatro.glue.http.logging.MsgErrorLogger;
import com.bravatro.glue.http.logging.PosHTTPException;
import com.bravatro.glue.util.MESUtil;
import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

public class GlueInvokerThread extends Thread {

	protected static PosLog logger = PosLogFactory.getLogger(GlueInvokerThread.class);
	
	private String tc;
	private int beginIndex;
	private int endIndex;
	
	protected MsgErrorLogger msgErrorLogger;
	
	public GlueInvokerThread(String tc){
		this.tc = tc;
	}
	
	public GlueInvokerThread(String tc, MsgErrorLogger msgErrorLogger){
		this.tc = tc;
		this.msgErrorLogger = msgErrorLogger;
	}
	
	protected boolean loggingErrMsg(String message, PosHTTPException pse) {
		if (msgErrorLogger != null) {
			String tcId = message != null && message.length() >= 8 ? message
					.substring(0, 8) : "";
			// 에러 메시지는 최대 1500바이트까지만 기록
			String errorMessage = MESUtil.getSubstringByByte(pse.getMessage(), 1500);
			return msgErrorLogger.loggingToDB(message, "HTTP", "RECEIVE",
					"HttpReceiver", pse.getErrCode(), errorMessage);
		}
		// With no error logger configured, the failure counts as recorded.
		return true;
	}
	
	public void setBeginIndex(String beginIndex) {
		this.beginIndex = Integer.parseInt(beginIndex);
	}

	public void setEndIndex(String endIndex) {
		this.endIndex = Integer.parseInt(endIndex);
	}
	
	public void run() {
		try {
			// 수신 전문 요청
			PosContext ctx = new PosContext();
			ctx.put("ServiceName", getSeviceName(tc));
			PosMessage messageImpl = new PosMESMessageImpl();
			messageImpl.setTC(tc);
			messageImpl.setTCID(getTCId(tc));
			ctx.setMessage(messageImpl);

			PosBizControlIF controller = PosBizProvider
					.getController();
			ctx = controller.doAction(ctx);
		} catch (Exception e) {
			e.printStackTrace();
			logger.logError("전문 처리(Async) 중 에러 발생 !! : " + e.getMessage());
			// Exceptions stop here; the caller that started the thread has already returned its
			// status and never sees them.
			loggingErrMsg(tc, new PosHTTPException("전문 처리 중 에러 발생" + e.getMessage(),e));
		}
	}
	
	protected String getSeviceName(String message) {
		return getTCId(message) + "-service";
	}
	
	protected String getTCId(String message){
		return message.substring(beginIndex, endIndex);
	}
}
