package com.bravatro.glue.http.receive;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HTTP 전문 수신 후, 이를 직접 전처리한 후, 전처리 전문을 GlueContainer 내, 서비스 요청하는 서비스
 */
public interface HttpHandlerIF {
	
	/**
	 * HTTP 데이터를 수신하는 메소드
	 * @param request
	 * @param response
	 * @return HTTP Status[Err->500, Success->200]
	 * @throws ServletException
	 * @throws IOException
	 */
	public int receive(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
