package com.bravatro.glue.http.send;

/**
 * HTTP URL 속성 클래스
 */
public abstract class HttpProperty {
	/**
	 * Plant code. HttpSender uses 2000 to choose the MT_MC0030_MES_Out root element.
	 */
	public abstract String getPlant();
	/**
	 * 메시지에 따른 URL 추출 메소드
	 * @param message 전송 문자열
	 * @return 요청 URL
	 */
	public abstract String getURL(String message);
	
	/**
	 * Transaction ID 반환 메소드
	 * @param message 전송 문자열
	 * @return Transaction ID
	 */
	public abstract String getTransactionId(String message);
	
}
