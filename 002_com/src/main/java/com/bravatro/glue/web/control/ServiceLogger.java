/*
 * Keeps a shared sequence counter, a stack-trace formatter and a database logging entry point, and
 * its main runs the MsgLogger bean defined in http.xml on one sample message.
 */
package com.bravatro.glue.web.control;

import com.bravatro.glue.http.logging.MsgLogger;
import com.zentalin.glue.context.PosContext;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Glue의 Logging 방법(Database)를 정의하고 있는 클래스
 */
public class ServiceLogger {
	static int seq = 0;
	
	public ServiceLogger() {
	}
	
	/**
	 * Static and synchronized, so every caller shares one counter: it returns 0 through 999, and
	 * the call after 999 sees 1000, resets and returns 0.
	 */
	private static synchronized int getNextSeq() {
		if (seq > 999) {
			seq = 0;
		}
		return seq++;
	}
	
	/**
	 * Returns true and reads none of its arguments.
	 */
	public boolean loggingToDB(PosContext ctx, String userId, Throwable throwable) {
		return true;
	}
	
	/**
	 * Joins every frame with a trailing newline, most recent call first, as getStackTrace orders
	 * them.
	 */
	private String getStackTrace(Throwable throwable) {
		StackTraceElement[] trace = throwable.getStackTrace();
		StringBuffer sb = new StringBuffer();
		
		for(int i=0; i< trace.length; i++) {
			sb.append(trace[i].toString()+"\n");
		}
		
		return sb.toString();
	}
	
	public static void main(String argv[]) {
		BeanFactory beanFactory = 
			new XmlBeanFactory(new ClassPathResource("http.xml"));
		MsgLogger logger = 
			(MsgLogger) beanFactory.getBean("MSG_LOGGER");
		
		//실제 processor에서 request 받을 때 처리한다고 가정
		String msg = "Z25R1009|2000|M17|3000|M77|20100423154500|M171010001|MM17MM77BB01|                                                    ";
		// The two tags passed are "HTTP" and "RECEIVE".
		logger.loggingToDB(msg, "HTTP", "RECEIVE");
	}
}
