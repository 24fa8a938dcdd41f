/*
 * Servlet entry point that rejects GET with 403 and routes each POST to an HttpHandlerIF bean. The
 * bean factory is built once, lazily and under the class lock, from the classpath file named after
 * the Server.Type system property. The handler bean name comes from the httpHandler parameter and
 * defaults to HTTP_HANDLER. The status the handler returns is written to the response.
 */
package com.bravatro.glue.http.receive;

import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * POST로 수신한 HTTP 요청을 http_[Server.Type].xml 에 정의된 HttpHandler로 넘겨주는 서블릿
 */
public class HttpReceiver extends HttpServlet {
	
	protected static PosLog logger = PosLogFactory.getLogger(HttpReceiver.class);
	protected static BeanFactory beanFactory = null;
	
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		res.setStatus(403);
		res.flushBuffer();
		logger.logError("[Error] Get Request is forbidden...");
		return;
	}
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		logger.logInfo("Called HttpReceiver...");
		try {
			String httpHandlerName = (req.getParameter("httpHandler") == null) ? "HTTP_HANDLER" : req.getParameter("httpHandler");
			synchronized (HttpReceiver.class) {
				if(beanFactory == null) {
					String serverType = System.getProperty("Server.Type");
					// If Server.Type is unset, the concatenation looks for "http_null.xml".
					beanFactory = new XmlBeanFactory(new ClassPathResource("http_" + serverType + ".xml"));
				}
			}
			HttpHandlerIF httpHandler = (HttpHandlerIF)beanFactory.getBean(httpHandlerName);
			int status = httpHandler.receive(req, res);
			logger.logInfo("Return Http Status : " + status);
			res.setStatus(status);
			res.flushBuffer();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			logger.logInfo("Return Http Status : 500");
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			res.flushBuffer();
			// The 500 status is flushed before the RuntimeException is thrown, so the client gets
			// 500 even though the exception then reaches the container.
			throw new RuntimeException(e.getMessage()); // 에러처리 중 Exception을 발생 시킴
		}
	}
}
