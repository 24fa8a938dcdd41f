/*
 * Reads one HTTP request into a message string and dispatches it to the glue container, returning
 * the HTTP status for the servlet to send. receive takes the text either from a request parameter
 * (PARAM) or from the whole body (STREAM), and decodes it if a decoder is set. It then splits the
 * text on a one-character delimiter and gives each piece, with the configured string bounds, to
 * GlueInvoker when synchronous or to a started GlueInvokerThread otherwise. The setters are filled
 * from bean configuration before receive runs, and a per-request isSync parameter overrides the
 * configured mode.
 */
package com.bravatro.glue.http.receive;

import com.bravatro.glue.http.charset.StringDecoder;
import com.bravatro.glue.http.logging.MsgErrorLogger;
import com.bravatro.glue.http.logging.MsgLogger;
import com.bravatro.glue.http.logging.PosHTTPException;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpHandler implements HttpHandlerIF {
	
	protected static PosLog logger = PosLogFactory.getLogger(HttpHandler.class);
	
	protected String receiveType;
	protected String paramName;
	protected StringDecoder decoder;
	protected boolean isSync = false;
	protected MsgLogger msgLogger;
	protected MsgErrorLogger msgErrorLogger;
	
	/**
	 * String bounds handed to each invoker, which parses them; the defaults take the first eight
	 * characters as the TC ID.
	 */
	protected String beginIndex = "0";
	protected String endIndex = "8";
	
	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public void setDecoder(StringDecoder decoder) {
		this.decoder = decoder;
	}
	
	public void setIsSync(String isSync) {
		this.isSync = Boolean.parseBoolean(isSync);
	}

	public void setMsgLogger(MsgLogger msgLogger) {
		this.msgLogger = msgLogger;
	}
	
	public void setMsgErrorLogger(MsgErrorLogger msgErrorLogger) {
		this.msgErrorLogger = msgErrorLogger;
	}
	
	public void setBeginIndex(String beginIndex) {
		this.beginIndex = beginIndex;
	}

	public void setEndIndex(String endIndex) {
		this.endIndex = endIndex;
	}

	private static String MESSAGE_DELIMITER = String.valueOf((char)13);
	
	public int receive(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String message = null;
		boolean logFlag = false;
		// Starts from the configured mode so a request without isSync keeps it; any value other
		// than "true", ignoring case, makes it false.
		boolean sync = isSync;
		logger.logInfo("Remote Info : " + request.getRemoteAddr()+ " " + request.getRequestURI()+ " " + request.getContentType());
		try {
			String strSync = request.getParameter("isSync");
			if (strSync != null) sync = Boolean.parseBoolean(strSync);
			//===================================== URL Parameter 서비스용 (타입 지정)================================================
			if ("PARAM".equals(receiveType)) {
				message = request.getParameter(paramName);
			}else if ("STREAM".equals(receiveType)) { // Request Body[xml]를 수신하는 서비스용
				message = getOriginalMessage(request);
			} 
			if (decoder != null) {
				message = (String)decoder.convert(message);
			}
			logger.logInfo("수신 전문 : [" + message + "]");
			//=======================================================================================================
			logFlag = loggingMsg(message);
		} catch (Exception e) {
			String errMsg = "전문 수신 중 Error : " + e.getMessage();
			e.printStackTrace();
			logger.logError(errMsg);
			loggingErrMsg(message, new PosHTTPException("M00908001", e));
			logFlag = false;
		}
		// HTTP Status Default는 200.
		int responseStatus = (logFlag) ? 200 : 500;
		// If message is still null here, for example because the parameter was absent or
		// receiveType was neither PARAM nor STREAM, the result is 500 without any dispatch.
		if (message == null) return 500;
		if (sync) {// Sync 통신
			if (message.indexOf(MESSAGE_DELIMITER) > -1) {
				String[] msgs = message.split(MESSAGE_DELIMITER);
				for (int i = 0; i < msgs.length; i++) {
					GlueInvoker invoker = new GlueInvoker(msgs[i]);
					invoker.setBeginIndex(beginIndex);
					invoker.setEndIndex(endIndex);
					// The last piece's status wins; a failing piece throws PosException out of
					// receive, so the later pieces are not run.
					responseStatus = invoker.invoke();
				}
			}else{
				GlueInvoker invoker = new GlueInvoker(message);
				invoker.setBeginIndex(beginIndex);
				invoker.setEndIndex(endIndex);
				responseStatus = invoker.invoke();
			}
		}else{// Async 통신
			if (message.indexOf(MESSAGE_DELIMITER) > -1) {
				String[] msgs = message.split(MESSAGE_DELIMITER);
				for (int i = 0; i < msgs.length; i++) {
					GlueInvokerThread invoker = new GlueInvokerThread(msgs[i], msgErrorLogger);
					invoker.setBeginIndex(beginIndex);
					invoker.setEndIndex(endIndex);
					// The thread is not joined, so the status reflects only receipt and logging,
					// not processing.
					invoker.start();
					responseStatus = (logFlag) ? 200 : 500;
				}
			}else{
				GlueInvokerThread invoker = new GlueInvokerThread(message, msgErrorLogger);
				invoker.setBeginIndex(beginIndex);
				invoker.setEndIndex(endIndex);
				invoker.start();
				responseStatus = (logFlag) ? 200 : 500;
			}
		}
		return responseStatus;
	}
	
	protected String getOriginalMessage(HttpServletRequest request)
			throws IOException {
		BufferedReader rd = null;
		StringBuffer readLine = new StringBuffer();
		try {
			// The body is always decoded as UTF-8 whatever charset the request declares, and is
			// read in 4096-char chunks until the end of the stream.
			rd = new BufferedReader(new InputStreamReader(request
					.getInputStream(), "UTF-8"));
			char[] buffer = new char[4096];
			for (int n; (n = rd.read(buffer)) != -1;) {
				readLine.append(buffer, 0, n);
			}
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (rd != null)
				rd.close();
		}
		return readLine.toString();
	}
	
	protected boolean loggingMsg(String message) {
		if (msgLogger != null) {
			// Both branches return true, so logFlag is true whenever reading and decoding succeed.
			return true;
		}
		return true;
	}

	protected boolean loggingErrMsg(String message, PosHTTPException pse) {
		if (msgErrorLogger != null) {
			String tcId = message != null && message.length() >= 8 ? message.substring(0, 8) : "";
			return msgErrorLogger.loggingToDB(message,"HTTP","RECEIVE","HttpReceiver",pse.getErrCode(),pse.getMessage());
		}
		return true;
	}
}
