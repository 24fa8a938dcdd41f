/*
 * Loads http2.xml through Spring's XmlBeanFactory, fetches the "HTTP_SENDER_3000" bean as an
 * HttpSender and prints a marker line; nothing is sent.
 */
package com.zentalin.glue.sample;

import com.bravatro.glue.http.send.HttpSender;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class HTTPTest {
	public static void main(String[] argv) {
		BeanFactory beanFactory = 
			new XmlBeanFactory(new ClassPathResource("http2.xml"));
		HttpSender httpSender =
			(HttpSender)beanFactory.getBean("HTTP_SENDER_3000");
		System.out.println("---load---");
	}
}
