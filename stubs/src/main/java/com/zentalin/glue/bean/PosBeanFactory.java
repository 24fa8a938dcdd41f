// Stand-in for the framework's bean factory: Spring over the bean files named by the glue property
// glue.bean.config (default applicationContext.xml).
package com.zentalin.glue.bean;

import com.zentalin.glue.PosException;

import org.springframework.beans.BeansException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class PosBeanFactory {

	private final ClassPathXmlApplicationContext context;

	public PosBeanFactory(String configLocations) {
		context = new ClassPathXmlApplicationContext(configLocations.split(","));
	}

	public Object getBeanObject(String name) {
		try {
			return context.getBean(name);
		} catch (BeansException e) {
			throw new PosException("Fail to get the bean [" + name + "]: " + e.getMessage(), e);
		}
	}
}
