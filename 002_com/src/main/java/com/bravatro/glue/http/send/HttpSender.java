package com.bravatro.glue.http.send;

import com.bravatro.glue.http.charset.StringEncoder;
import com.bravatro.glue.http.logging.MsgErrorLogger;
import com.bravatro.glue.http.logging.MsgLogger;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * HTTP 방식으로 메시지 전송을 담당하는 클래스
 */
public class HttpSender implements HttpSenderIF {
	protected static PosLog logger = PosLogFactory.getLogger(HttpSender.class);

	/**
	 * HTTP URL 추출을 위한 속성 정보
	 */
	HttpProperty httpProperty;

	/**
	 * 문자열 인코딩을 위한 객체 정보
	 */
	StringEncoder encoder;
	/**
	 * 메시지 전송 유형 (STREAM, PARAM) 설정 값 추출을 위한 변수 
	 */
	private String receiveType;
	
	/**
	 * 메시지 전송을 위한 파라미터 변수명 설정 값 변수
	 */
	private String paramName;
	
	/**
	 * HttpClient 즉시 응답처리 여부 변수
	 */
	private boolean isSync;
	
	/**
	 * HttpClient 타임아웃 값 변수
	 */
	private int timeout = 60000;
	
	/**
	 * HttpClient 재시도 횟수 변수
	 */
	private int retryTimes = 1;
	
	/**
	 * 메시지 로깅을 위한 클래스
	 */
	MsgLogger msgLogger;
	
	/**
	 * 에러 발생 메시지 로깅을 위한 클래스
	 */
	MsgErrorLogger msgErrorLogger;
	
	/**
	 * HTTP 수신서버 스펙을 맞추기 위한 메시지 시작 태그
	 */
	private static final String MSG_PREFIX ="<Text>";
	
	/**
	 * HTTP 수신서버 스펙을 맞추기 위한 메시지 종료 태그
	 */
	private static final String MSG_POSTFIX = "</Text>";
	
	public HttpSender() {
	}
	
	/**
	 * 메시지에 따른 요청 URL 속성 설정
	 * @param httpURLProperty HTTP URL 속성(HttpURLProperty)
	 */
	public void setHttpURLProperty(HttpProperty httpURLProperty) {
		this.httpProperty = httpURLProperty;
	}
	
	/**
	 * 전송 유형 설정
	 * @param receiveType 전송 유형 (STREAM, PARAM)
	 */
	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	/**
	 * 전송 파라미터 변수명 (전송 유형이 PARAM일 경우에만 사용) 설정
	 * @param paramName 파라미터 변수명
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	/**
	 * 메시지 인코딩을 위한 객체 설정
	 * @param encoder 문자열 인코딩을 위한 객체
	 */
	public void setEncoder(StringEncoder encoder) {
		this.encoder = encoder;
	}
	
	/**
	 * HttpClient 즉시 응답처리 여부 설정 함수
	 * @param isSync 즉시 응답처리 여부 (true, false)
	 */
	public void setIsSync(String isSync) {
		// Only "true", in any case, enables sync. Anything else, null included, gives false.
		this.isSync = Boolean.parseBoolean(isSync);
	}
	
	/**
	 * HttpClient 응답 타임아웃 값 설정 함수
	 * @param timeout 타임아웃 값 (단위:밀리초)
	 */
	public void setTimeout(String timeout) {
		// The value is in milliseconds. A non-numeric value throws NumberFormatException during
		// configuration.
		this.timeout = Integer.parseInt(timeout);
	}
	
	/**
	 * HttpClient 재시도 횟수 설정 함수
	 * @param retryTimes 재시도 횟수
	 */
	public void setRetryTimes(String retryTimes) {
		this.retryTimes = Integer.parseInt(retryTimes);
		logger.logDebug("retry Times : " + retryTimes);
	}
	
	/**
	 * 메시지 로깅을 위한 객체 설정 함수
	 * @param msgLogger 메시지 로깅을 위한 객체
	 */
	public void setMsgLogger(MsgLogger msgLogger) {
		this.msgLogger = msgLogger;
	}
	
	/**
	 * 에러 발생 메시지 로깅을 위한 객체 설정 함수
	 * @param msgErrorLogger 에러 발생 메시지 로깅을 위한 객체
	 */
	public void setMsgErrorLogger(MsgErrorLogger msgErrorLogger) {
		this.msgErrorLogger = msgErrorLogger;
	}
	
	/**
	 * 목록의 메시지를 하나씩 개별 전송한다.
	 * @param messageList 전송 문자열 목록
	 * @return 문자열 전송 결과(성/부)
	 */
	public boolean sendMessages(List messageList) {
		// Each message is sent on its own. A failed send throws and stops the remaining ones, so
		// true means no send threw.
		int size = messageList.size();
		for (int i = 0; i < size; i++) {
			sendMessage((String)messageList.get(i));
		}
		return true;
	}
	
	/**
	 * A carriage return (char 13) separates messages joined into one send.
	 */
	private static char MESSAGE_DELIMITER = (char)13;
	
	/**
	 * The list must hold at least one message, since get(0) throws on an empty list.
	 */
	public boolean sendMessage(List messageList) {
		StringBuffer sb = new StringBuffer();
		sb.append((String)messageList.get(0));
		int size = messageList.size();
		for (int i = 1; i < size; i++) {
			sb.append(MESSAGE_DELIMITER).append((String)messageList.get(i));
		}
		sendMessage(sb.toString());
		return true;
	}

	public boolean sendMessage(String message) {
		String requestURL = httpProperty.getURL(message);

		// A URL configured to start with skip drops the message but still reports success.
		if(requestURL.startsWith("skip")) {
			logger.logInfo("Skip URL입니다. 이 전문은 전송되지 않습니다. : "+message);
			return true;
		}
		
		String sendMessage = getXMLMessage(message);
		logger.logInfo("Full Message : "+sendMessage);
		return sendMessage(requestURL, sendMessage, message);
	}
	
	private String getXMLMessage(String message) {
		// Plant 2000 gets the MT_MC0030_MES_Out root element and any other plant gets
		// MT_MC0010_MES.
		boolean toMES = "2000".equals(httpProperty.getPlant());
		
		// Date and time come from one Calendar instant, so they always match. The formatters are
		// created per call.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append(getStartTag(toMES));
		sb.append("<Header>").
			append("<TransactionID>").append(httpProperty.getTransactionId(message)).append("</TransactionID>").
			append("<Created_date>").append(dateFormat.format(calendar.getTime())).append("</Created_date>").
			append("<Created_time>").append(timeFormat.format(calendar.getTime())).append("</Created_time>").
			append("<Created_by>MES</Created_by>").
		append("</Header>").
		append("<Body>").
		append("<Text>").
		append(escapeXml(message)).
		append("</Text>").
		append("</Body>").
		append("<Tail/>");
		sb.append(getEndTag(toMES));
		
		return sb.toString();
	}
	
	private static String escapeXml(String text) {
		if (text == null) return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	private String getStartTag(boolean toMES) {
		if (toMES) return "<ns0:MT_MC0030_MES_Out xmlns:ns0=\"http://steelmaker.example/MES/COM\">";
		else return "<ns0:MT_MC0010_MES xmlns:ns0=\"http://steelmaker.example/MES/COM\">";
	}
	
	private String getEndTag(boolean toMES) {
		if (toMES) return "</ns0:MT_MC0030_MES_Out>";
		else return "</ns0:MT_MC0010_MES>";
		
	}

	/**
	 * 실제 메시지 전송 메소드
	 * @param requestURL 요청 URL
	 * @param message 전송할 XML 메시지
	 * @param originalMessage 원본 메시지 (에러 로깅용)
	 */
	public boolean sendMessage(String requestURL, String message, String originalMessage) {
		// A new manager is made for every send. Passing true closes the connection on release
		// instead of keeping it open.
		SimpleHttpConnectionManager smp = new SimpleHttpConnectionManager(true);
		HttpClient client = new HttpClient(smp);
		
		PostMethod postMethod  = new PostMethod(requestURL);
		String receiveType = (this.receiveType == null) ? "STREAM" : this.receiveType;
		try {
			if(isSync) {
				logger.logInfo("Sync : true, requestURL : "+requestURL);
				postMethod.addParameter("isSync",String.valueOf(isSync));
			}else {
				logger.logInfo("Sync : false, requestURL : "+requestURL);
			}
			
			
			if ("PARAM".equals(receiveType)) {
				String encodedMessage = (String)encoder.convert(message);
				postMethod.addParameter(paramName, encodedMessage);
			} else if ("STREAM".equals(receiveType)) {
				// The XML goes out as a UTF-8 text/xml request body.
				StringRequestEntity re = new StringRequestEntity(message, "text/xml", "UTF-8");
				postMethod.setRequestEntity(re);
			}
			
			HttpMethodParams params = postMethod.getParams();
			// Socket read timeout in milliseconds, 60000 unless configured.
			params.setSoTimeout(timeout);
			
			HostConfiguration hostConfig = new HostConfiguration();
			hostConfig.setHost(requestURL);
			
			// 재시도 핸들러 세팅
			DefaultHttpMethodRetryHandler retryHandler = new DefaultHttpMethodRetryHandler(retryTimes, false); // 시도 회수, true(기본값, 전송 실패한 경우), false(해당 url가 처리 되면 안되는 경우)
			client.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, retryHandler);
			
			// 응답 코드를 받는다.
			int returnStatus = client.executeMethod(hostConfig, postMethod);
			logger.logInfo("Message Send Status : "+postMethod.getStatusLine()+" "+returnStatus);
		} catch (Exception e) {
			e.printStackTrace();
			logger.logError("전송 중 에러 발생 : "+e.getMessage());
			
			Map map = new HashMap();
			map.put("ProgramId", "HttpSender"); // 프그램 ID
			map.put("MSG_TYPE", ""); // 전문 구분
			map.put("MODULE_TYPE", "HTTP");// 모듈타입
			map.put("SENDER", ""); // 보내는 사람
			map.put("RECEIVER", ""); // 받는 사람
			map.put("ERROR_ACTIVITY_NAME", "");
			map.put("ERROR_CODE", "");
			map.put("ERROR_CONTENT", "");
			
			
			// 전송 오류를 DB에 로깅 (CTRL_CODE 111)
			msgErrorLogger.loggingToDB(originalMessage, "HTTP", "SEND", "", "111", e.getMessage());
			throw new RuntimeException(e.getMessage());
		}finally {
			// Runs on both success and failure, so the connection is always released.
			postMethod.releaseConnection();
		}
		return true;
	}
	
	public static void main(String[]args) {
		String serverType = "TST";
		// Must be set before any getURL call, because the URL reads Server.Type each time. TST
		// maps to QAS.
		System.setProperty("Server.Type", serverType);
		
		BeanFactory factory
		= new XmlBeanFactory(new ClassPathResource("http_"+serverType+".xml"));			
		HttpSender httpSender = (HttpSender)factory.getBean("HTTP_SENDER_3000");
		List list = new ArrayList();
		list.add("B47S83032000M473000L8320120608145239M47CoilPrdAct MM47PL83BB01       167                            8310030006720120608145239     T5R00BSA          T68830U           D");
		httpSender.sendMessage(list);
	}
}
