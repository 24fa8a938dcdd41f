/*
 * Variant of HttpHandler for XML envelopes: it takes the text between the first <Text> and the
 * first </Text>, unescapes four XML entities, and dispatches each delimiter-separated piece.
 * Unlike the parent, it defaults to synchronous mode when no isSync parameter arrives, and it
 * ignores the configured isSync. Receipt errors return 500 at once, while dispatch errors are
 * logged and also give 500. main is a standalone demo of the same substring and unescape steps.
 */
package com.bravatro.glue.http.receive;

import com.bravatro.glue.http.logging.PosHTTPException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * xml 수신 후 parsing하여 Text 부분만 Container로 전송
 */

public class HttpUnionHandler extends HttpHandler {

	private static String MESSAGE_DELIMITER = String.valueOf((char)13);

	public int receive(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String message = null;
		boolean logFlag = false;
		boolean sync = true; // Param이 Null일경우의 동기, 비동기 통신 모드 -> 동기
		logger.logInfo("Remote Info : " + request.getRemoteAddr() + " "
				+ request.getRequestURI());
		try {
			String strSync = request.getParameter("isSync");

			if (strSync != null) {
				sync = Boolean.parseBoolean(strSync);
				logger.logDebug("Param sync값 사용 : " + sync);
			} else {
				logger.logDebug("default sync값 사용 : " + sync);
			}

			// ===================================== URL Parameter
			// 서비스용 (타입 지정)================================================
			if ("PARAM".equals(receiveType)) {
				message = request.getParameter(paramName);
			} else if ("STREAM".equals(receiveType)) { // Request Body[xml]를 수신하는
														// 서비스용
				message = getOriginalMessage(request);
			}

			logger.logInfo("수신 전문(변환 전): [" + message + "]");

			if (decoder != null) {
				logger.logInfo("converting..");
				message = (String) decoder.convert(message);
			}

			logger.logInfo("수신 전문(변환 후) : [" + message + "]");

			// xml parsing

			int _beginIndex = message.indexOf("<Text>") + "<Text>".length();
			// Example: "<a><Text>AB&amp;C</Text></a>" gives begin 3+6=9 and end 17, so the
			// substring is "AB&amp;C", which later becomes "AB&C". If </Text> is missing, end is
			// -1 and substring throws, which the catch turns into 500.
			int _endIndex = message.indexOf("</Text>");

			message = message.substring(_beginIndex, _endIndex);

			message = message.replaceAll("&gt;", ">");
			message = message.replaceAll("&lt;", "<");
			message = message.replaceAll("&quot;", "\"");
			// &amp; is replaced last so that a double-escaped "&amp;gt;" becomes "&gt;" and not
			// ">".
			message = message.replaceAll("&amp;", "&");

			logger.logInfo("수신 전문(특수문자 변환 후) : [" + message + "]");

			// =======================================================================================================
			logFlag = loggingMsg(message);
		} catch (Exception e) {
			String errMsg = "전문 수신 중 Error : " + e.getMessage();
			e.printStackTrace();
			logger.logError(errMsg);
			loggingErrMsg(message, new PosHTTPException("M00908001", errMsg));
			logFlag = false;
			// Returning here skips dispatch, so nothing is invoked for a message that failed to
			// arrive.
			return 500;
		}
		// HTTP Status Default는 200.
		int responseStatus = (logFlag) ? 200 : 500;
		try {

			String[] msgs = message.split(MESSAGE_DELIMITER);
			for (int i = 0; i < msgs.length; i++) {
				if (sync) {// Sync 통신
					logger.logInfo("Sync-Invoke Start");
					GlueInvoker invoker = new GlueInvoker(msgs[i]);
					invoker.setBeginIndex(beginIndex);
					invoker.setEndIndex(endIndex);
					responseStatus = invoker.invoke();
					logger.logInfo("Sync-Invoke End");
				} else {// Async 통신

					logger.logInfo("ASync-Invoke Start");
					GlueInvokerThread invoker = new GlueInvokerThread(msgs[i],
							msgErrorLogger);
					invoker.setBeginIndex(beginIndex);
					invoker.setEndIndex(endIndex);
					invoker.start();
					// Async mode reports 200 once the thread starts, regardless of logFlag or the
					// outcome of processing.
					responseStatus = 200;
					logger.logInfo("ASync-Invoke End");
				}
			}
		} catch (Exception e) {
			loggingErrMsg(message, new PosHTTPException("M00908001", e
					.getMessage()));
			logger
					.logInfo("★★★ HttpUnionHandler.receive() 예외 발생 for 500 Start ★★★");
			logger.logInfo("responseStatus : " + responseStatus);
			logger.logInfo(e.getStackTrace());
			logger
					.logInfo("★★★ HttpUnionHandler.receive() 예외 발생 for 500 End ★★★");
			// A PosException from a synchronous piece lands here, so the remaining pieces are
			// skipped and 500 is returned.
			responseStatus = 500;
		}
		return responseStatus;
	}

	public static void main(String[] args) {
		String message = "<ns0:MES_common_01_MT xmlns:ns0=\"urn:MES:prototyping:01\"><Header><TransactionID>TID01</TransactionID><Created_date>2011/10/12</Created_date><Created_time>16:00:00</Created_time><Created_by>MES</Created_by></Header><Body>BZ901001|1000|M90|1000|M90|20100225000000|TEST|aa||||||</Body><Tail/></ns0:MES_common_01_MT>";

		// Uses <Body> rather than <Text>, then prints the extracted body and the entity unescaping
		// before and after.
		int beginIndex = message.indexOf("<Body>") + "<Body>".length();
		int endIndex = message.indexOf("</Body>");

		System.out.println(message.substring(beginIndex, endIndex));

		String encodedMessage = "2101&gt;222303\"하이\"033&amp;4dddf&gt;32423009&lt;303&amp;948";
		System.out.println("org:" + encodedMessage);
		encodedMessage = encodedMessage.replaceAll("&gt;", ">");
		encodedMessage = encodedMessage.replaceAll("&lt;", "<");
		encodedMessage = encodedMessage.replaceAll("&amp;", "&");
		encodedMessage = encodedMessage.replaceAll("&quot;", "\"");
		System.out.println("aft:" + encodedMessage);
	}
}
