/*
 * Builds a request URL for a message from fields that a HeaderIF reads out of it. It looks up the
 * target process in a Properties map and appends sender-service, quality-of-service and queue
 * parameters. The setters fill header, url and plant, and header must be set before getURL or
 * getTransactionId is called.
 */
package com.bravatro.glue.http.send;

import com.bravatro.glue.http.header.HeaderIF;

import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class FixedLengthHttpProperty extends HttpProperty {
	
	/**
	 * Header 정보를 제공해주는 객체
	 */
	private HeaderIF header;
	
	/**
	 * URL 속성 파일
	 */
	private Properties url;
	
	/**
	 * 공장 (2000:MES, 3000:PLL)
	 */
	private String plant;	
	
	public void setHeader(HeaderIF header) {
		this.header = header;
	}
	
	public void setPlant(String plant) {
		this.plant = plant;
	}
	
	public String getPlant() {
		return plant;
	}
	
	public void setUrl(Properties url) {
		this.url = url;
	}
	
	public String getURL(String message) {
		// Header 정보를 제공해주는 객체를 이용하여 프로퍼티 파일에서 URL 을 추출한다.
		String sourceFac = header.getSourceFac(message); // 보내는 공장 (2000:MES, 3000:PLL)
		String sourceProc = header.getSourceProc(message); // 보내는 공정
		String targetFac = header.getTargetFac(message); // 받는 공장 (발견할 수 없는 경우도 있다.)
		String targetProc = header.getTargetProc(message); // 받는 공정
		String transactionId = header.getTransactionId(message);
		// An unset value or DEV gives DEV, TST becomes QAS and PRD stays PRD; any other value
		// passes through unchanged.
		String serverType = System.getProperty("Server.Type");
		if (serverType == null || "DEV".equals(serverType)) {
			serverType = "DEV";
		} else if ("TST".equals(serverType)) {
			serverType = "QAS";
		} else if ("PRD".equals(serverType)) {
			serverType = "PRD";
		}
		
		String senderService = "";
		// For example, plant 2000 sending from process C10 on a DEV server gives
		// &senderService=MC10_BS_DEV.
		if ("2000".equals(sourceFac)) {
			senderService = "&senderService=M"+sourceProc+"_BS_"+serverType;
		} else if ("3000".equals(sourceFac)) {
			senderService = "&senderService=P"+sourceProc+"_BS_"+serverType;
		}
		
        // An ID ending in "00" gives &qos=EO with no queue; any other gives &qos=EOIO plus
        // &queueid set to the whole ID. An ID shorter than two characters throws
        // StringIndexOutOfBoundsException.
        int len = transactionId.length();
        boolean isEO = "00".equals(transactionId.substring(len - 2, len)) ? true : false;
		String qos = isEO ? "&qos=EO"/* 정해진 순서가 없는 경우 */ : 
			"&qos=EOIO"/* 정해진 순서가 필요한 경우 */;
		String queueid = isEO ? "" : ("&queueid=" + transactionId);
		
		// A target process with no entry makes getProperty return null, so the URL starts with
		// "null".
		String requestURL = url.getProperty(targetProc) + senderService + qos + queueid;
		
		return requestURL;
	}
	
	public String getTransactionId(String message) {
		return header.getTransactionId(message);
	}
	
	public static void main(String[] args) {
		BeanFactory factory
			= new XmlBeanFactory(new ClassPathResource("http.xml"));	
		FixedLengthHttpProperty property_3000 = (FixedLengthHttpProperty)factory.getBean("HTTP_URL_3000");
		
		//메시지 예제
		String message = 
			"<Text>Z25R10092000C102000LGS20100423154500    M171010001MM17MM77BB01";
		System.out.println("Request URL : "+property_3000.getURL(message));
	}

}
