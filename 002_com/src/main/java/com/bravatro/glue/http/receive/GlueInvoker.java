/*
 * Runs one received message synchronously through the glue business controller. The constructor
 * takes the raw text, and the two setters parse the string bounds; both must be called before
 * invoke. invoke builds a PosContext whose ServiceName and message TCID both come from getTCId. It
 * passes the context to the controller from PosBizProvider, then returns 200 or throws
 * PosException.
 */
package com.bravatro.glue.http.receive;

import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

public class GlueInvoker {

	protected static PosLog logger = PosLogFactory.getLogger(GlueInvoker.class);
	
	private String tc;
	private int beginIndex;
	private int endIndex;
	
	public GlueInvoker(String tc){
		this.tc = tc;
	}
	
	public void setBeginIndex(String beginIndex) {
		this.beginIndex = Integer.parseInt(beginIndex);
	}

	public void setEndIndex(String endIndex) {
		this.endIndex = Integer.parseInt(endIndex);
	}
	
	public int invoke() {
		int returnStatus = 200;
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
		}catch (Exception e) {
			e.printStackTrace();
			returnStatus = 500;
			logger.logError("MES TC Receiver Error!! : " + e.getMessage());
			throw new PosException("MES TC Receiver Error!! : " + e.getMessage());
		}
		return returnStatus;
	}
	
	protected String getSeviceName(String message) {
		return getTCId(message) + "-service";
	}
	
	/**
	 * With the handler defaults 0 and 8, "BZ901001|1000|..." gives TCID "BZ901001" and service
	 * "BZ901001-service". Text shorter than endIndex throws StringIndexOutOfBoundsException, which
	 * invoke rethrows as PosException.
	 */
	protected String getTCId(String message){
		return message.substring(beginIndex, endIndex);
	}
	
}
