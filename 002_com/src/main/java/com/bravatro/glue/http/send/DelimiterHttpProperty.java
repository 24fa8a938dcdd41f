package com.bravatro.glue.http.send;

import com.bravatro.glue.http.header.HeaderIF;

import java.net.URLEncoder;
import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 구분자를 이용하는 HTTP URL 속성 구현 클래스
 */
public class DelimiterHttpProperty extends HttpProperty {
	/**
	 * 공장 (2000:MES, 3000:PLL)
	 */
	private String plant;
	
	/**
	 * Header 정보를 제공해주는 객체
	 */
	private HeaderIF header;

	/**
	 * URL 속성 파일
	 */
	private Properties url;

	/**
	 * 공장 설정
	 * @param plant 공장 정보 (2000:MES, 3000:PLL)
	 */
	public void setPlant(String plant) {
		this.plant = plant;
	}
	
	@Override
	public String getPlant() {
		return plant;
	}
	
	/**
	 * Header 구성요소 설정 함수
	 * @param header HeaderIF를 구현한 Header 정보를 제공해주는 객체
	 */
	public void setHeader(HeaderIF header) {
		this.header = header;
	}

	/**
	 * URL 속성 설정 함수
	 * @param url URL 속성값
	 */
	public void setUrl(Properties url) {
		this.url = url;
	}

	/**
	 * 메시지에 따른 URL 생성 함수
	 * @param message 메시지
	 * @return HTTP URL
	 */
	public String getURL(String message) {
		// Header 정보를 제공해주는 객체를 이용하여 프로퍼티 파일에서 URL 을 추출한다.
		String sourceFac = header.getSourceFac(message); // 보내는 공장 (2000:MES, 3000:PLL)
		String sourceProc = header.getSourceProc(message); // 보내는 공정
		String targetFac = header.getTargetFac(message); // 받는 공장 (발견할 수 없는 경우도 있다.)
		String targetProc = header.getTargetProc(message); // 받는 공정
		String transactionId = header.getTransactionId(message); // transaction id
		// Maps the Server.Type system property to a service suffix: unset or DEV gives DEV, TST
		// gives QAS, PRD gives PRD. Any other value is used as it stands.
		String serverType = System.getProperty("Server.Type");
		if (serverType == null || "DEV".equals(serverType)) {
			serverType = "DEV";
		} else if ("TST".equals(serverType)) {
			serverType = "QAS";
		} else if ("PRD".equals(serverType)) {
			serverType = "PRD";
		}

		// Plant 2000 senders get an M prefix and plant 3000 senders a P prefix. For example,
		// process X1 on a TST server gives &senderService=MX1_BS_QAS. Other plants add none.
		String senderService = "";
		if ("2000".equals(sourceFac)) {
			senderService = "&senderService=M" + sourceProc + "_BS_" + serverType;
		} else if ("3000".equals(sourceFac)) {
			senderService = "&senderService=P" + sourceProc + "_BS_" + serverType;
		}

		// A transaction id ending in 00 goes out as qos EO with no queue id. Any other ending goes
		// out as EOIO, queued under the full transaction id. The id needs at least two characters
		// or substring throws.
		int len = transactionId.length();
		boolean isEO = "00".equals(transactionId.substring(len - 2, len)) ? true : false;
		String qos = isEO ? "&qos=EO"/* 정해진 순서가 없는 경우 */ : "&qos=EOIO"/* 정해진 순서가 필요한 경우 */;
		String queueid = isEO ? "" : ("&queueid=" + transactionId);

		// The base URL is looked up by target process. A value beginning with skip makes
		// HttpSender drop the message.
		String requestURL = url.getProperty(targetProc) + senderService + qos + queueid;

		return requestURL;
	}

	public String getTransactionId(String message) {
		return header.getTransactionId(message);
	}

	public static void main(String[] args) {
		BeanFactory factory = new XmlBeanFactory(new ClassPathResource("http.xml"));

		DelimiterHttpProperty property_3000 = (DelimiterHttpProperty) factory.getBean("HTTP_URL_3000");

		//메시지 예제
		String message = 
				"<Text>Z25R10092000C102000LGS20100423154500    M171010001MM17MM77BB01";
		System.out.println("Request URL : "+property_3000.getURL(message));
		
		DelimiterHttpProperty property_2000 = (DelimiterHttpProperty) factory.getBean("HTTP_URL_2000");

		//메시지 예제
		String message_2000 = 
				"<Text>Z25R1009|2000|C10|2000|M47|20100423154500";
		System.out.println("Request URL : "+property_2000.getURL(message_2000));
		
		try {
			System.out.println(URLEncoder.encode("http://steelmaker.example/MES/COM", "euc-kr"));
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
