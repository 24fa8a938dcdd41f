package com.bravatro.glue.http.logging;

/**
 * HTTP 통신 흐름에서 발생하는 Exception을 처리하는 Exception.
 * 코드 형태나 메시지 형태 등을 모두 커버할 수 있도록 함.
 *
 */
public class PosHTTPException extends RuntimeException {

	private String errCode;
	private String errMessage;
	private Throwable throable;
		
	public PosHTTPException(String errCode, String errMessage) {
		this.errCode = errCode;
		this.errMessage = errMessage;		
	}
	
	/**
	 * The message is the cause's text.
	 */
	public PosHTTPException(String errCode, Throwable throable) {
		this.errCode = errCode;
		this.throable = throable;
		this.errMessage = String.valueOf(throable);
	}

	/**
	 * Returns only errMessage. The error code is available through getErrCode().
	 */
	@Override
	public String getMessage() {
		return errMessage;
	}

	public String getErrCode() {
		return errCode;
	}
	
	public void logging() {
	}
}
