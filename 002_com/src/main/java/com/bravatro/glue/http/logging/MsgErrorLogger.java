/*
 * Records a failed message together with its error details through the JNDILogger named
 * "errorMsgLogger". It picks a header parser from the message shape, pulls the message id, sender
 * and receiver from it, and puts those fields in a map with the error details. Both headers are
 * injected through the setters, and the chosen one must be set before loggingToDB runs.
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

public class MsgErrorLogger {
	private HeaderIF fixedLengthHeader;
	private HeaderIF delimiterHeader;
	
	
	public void setDelimiterHeader(HeaderIF delimiterHeader) {
		this.delimiterHeader = delimiterHeader;
	}

	public void setFixedLengthHeader(HeaderIF fixedLengthHeader) {
		this.fixedLengthHeader = fixedLengthHeader;
	}
	
	public boolean loggingToDB(String msg, String moduleType, String direction, 
			String errActivityName, String errCode, String errContent) {
		
		HeaderIF header = null;
		// A '|' at index 0, or no '|' at all, selects the fixed-length header; for example
		// "ABC|..." has '|' at 3 and uses the delimiter header.
		if ( msg.indexOf("|") > 0) {
			header = delimiterHeader;
		} else {
			header = fixedLengthHeader;
		}
		
		Map map = new HashMap();
		// The message and the error text both go through MESUtil.getSubstringByByte with 4000
		// before being stored.
		map.put("MSG", MESUtil.getSubstringByByte(msg, 4000));
		map.put("MSG_ID", header.getTcCode(msg));
		map.put("MSG_TYPE", direction);
		map.put("MODULE_TYPE", moduleType);
		map.put("SENDER", header.getSourceProc(msg));
		map.put("RECEIVER", header.getTargetProc(msg));
		map.put("ERROR_ACTIVITY_NAME", errActivityName);
		map.put("ERROR_CODE", errCode);
		map.put("ERROR_CONTENT", MESUtil.getSubstringByByte(errContent, 4000));
		
		JNDILogger logger = (JNDILogger)JNDILogFactory.getLogger("errorMsgLogger");
		logger.logInfo(map);
			
		// The method always returns true once it returns; a null msg or an exception from a header
		// call escapes instead.
		return true;
	}

	
	/**
	 * Builds a 4200-character message from 420 repeats of "1234567890", which has no '|' and so
	 * uses the fixed-length header. It then forces a NullPointerException and logs its message.
	 */
	public static void main(String[] args) {
		BeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource("http.xml"));
		MsgErrorLogger errLogger = (MsgErrorLogger)beanFactory.getBean("MSG_ERROR_LOGGER");
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < 420; i++) {
			sb.append("1234567890");
		}
		
		try {
			String nullText = null;
			nullText.substring(0,100);
		} catch (Exception e) {
			errLogger.loggingToDB(sb.toString(), "HTTP", "RECEIVE", "HTTP_SENDER", "", e.getMessage());			
		}

		

	}
}
