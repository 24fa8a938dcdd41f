/*
 * Holds age, name and dept as setter-injected bean properties, and its main loads http2.xml and
 * prints through the "PERSON" bean; print only calls develop, which writes a fixed line to
 * standard output.
 */
package com.zentalin.glue.sample;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class Developer {
	private String age;
	private String name;
	private Dept dept;
	
	public void setAge(String age) {
		this.age = age;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setDept(Dept dept) {
		this.dept = dept;
	}
	
	public void print() {
		develop();
	}
	
	private void develop() {
		System.out.println("개발.....");
	}
	
	public static void main(String[] argv) {
		BeanFactory beanFactory = 
			new XmlBeanFactory(new ClassPathResource("http2.xml"));
		// The cast succeeds only if the "PERSON" bean in http2.xml is a Developer.
		Developer person =
			(Developer)beanFactory.getBean("PERSON");
		person.print();
	}

}
