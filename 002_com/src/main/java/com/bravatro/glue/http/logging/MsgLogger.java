/*
 * Records an exchanged message through the JNDILogger named "msgLogger". A header parser is chosen
 * from the message shape, and the message id, sender and receiver it extracts go into a map with
 * the message text, direction and module type. The two header implementations are injected through
 * the setters and must be set before loggingToDB runs.
 */
package com.bravatro.glue.http.logging;

import com.bravatro.glue.http.header.HeaderIF;
import com.bravatro.glue.log4j.JNDILogFactory;
import com.bravatro.glue.log4j.JNDILogger;
import com.bravatro.glue.util.MESUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 메시지를 DB에 Logging하는 클래스.
 */
public class MsgLogger {
	private HeaderIF fixedLengthHeader;
	private HeaderIF delimiterHeader;
	
	
	public void setDelimiterHeader(HeaderIF delimiterHeader) {
		this.delimiterHeader = delimiterHeader;
	}

	public void setFixedLengthHeader(HeaderIF fixedLengthHeader) {
		this.fixedLengthHeader = fixedLengthHeader;
	}

	
	/**
	 * 메시지성 데이터를 로깅한다.
	 * @param msg 로깅 대상 메시지
	 * @param moduleType 해당 로깅하는 시스템의 모듈 타입.
	 * @param direction 방향. 수신인지 송신인지 여부.
	 * @return 항상 true
	 */
	public boolean loggingToDB(String msg, String moduleType, String direction) {
		HeaderIF header = null;
		// A '|' after the first character selects the delimiter header; a '|' at index 0 or none
		// at all selects the fixed-length header.
		if ( msg.indexOf("|") > 0) {
			header = delimiterHeader;
		} else {
			header = fixedLengthHeader;
		}
		
		Map map = new HashMap();
		// The message body goes through MESUtil.getSubstringByByte with 4000 before being stored
		// under "MSG".
		map.put("MSG", MESUtil.getSubstringByByte(msg, 4000));
		map.put("MSG_TYPE", direction);
		map.put("MSG_ID", header.getTcCode(msg));
		map.put("MODULE_TYPE", moduleType);
		map.put("SENDER", header.getSourceProc(msg));
		map.put("RECEIVER", header.getTargetProc(msg));
		
		JNDILogger logger = (JNDILogger)JNDILogFactory.getLogger("msgLogger");
		logger.logInfo(map);
			
		return true;
	}
	
	
	public static void main(String[] args) {
		BeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource("http.xml"));
		MsgLogger logger = (MsgLogger)beanFactory.getBean("MSG_LOGGER");
		// The first '|' is at index 8, so this sample message is parsed by the delimiter header.
		String msg = "Z25R1009|2000|M17|3000|M77|20100423154500|M171010001|MM17MM77BB01|"+
		"                                                    ";
		logger.loggingToDB(msg, "HTTP", "RECEIVE");

	}
}
