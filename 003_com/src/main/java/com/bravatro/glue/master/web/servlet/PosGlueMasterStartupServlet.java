/*
 * On initialization, configures log4j from an XML file and then registers a default user with the
 * security service. The init parameter SystemPropertyName does not hold the log4j path itself. It
 * names a JVM system property that does. If the property or the file is missing, a message is
 * printed and startup goes on. The user step fills a PosContext and passes it to the controller
 * from PosBizProvider, with ServiceName set to gluemaster-security-service.
 */
package com.bravatro.glue.master.web.servlet;

import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * servlets
 * PosGlueMasterStartupServlet
 * Description : 
 * Security Service에 사용자 정보를 주입한다..
 * Log4j 설정이 된다.
 */
public class PosGlueMasterStartupServlet extends HttpServlet {
	
	
	/**
	 * The value of this init parameter is itself the name of a system property, so the log4j path
	 * is supplied with -D instead of in web.xml.
	 */
	private static final String PARAM_NAME	="SystemPropertyName";
	private static final long serialVersionUID = 1L;
	
	@Override
	public void init() throws ServletException {
		
		super.init();
		
		System.out.println(">>> PosGlueMasterStartupServlet >>> init()");
		
		
		//1. 시스템 파라미터를 읽어와서 log4j 설정을 한다.
		String name = getInitParameter(PARAM_NAME);		
		// If the init parameter is absent, name is null and System.getProperty throws
		// NullPointerException before any message is printed.
		String log4jFileURI = System.getProperty(name);
		if(log4jFileURI!=null) {
			System.out.println(">>> " + name + "=" + log4jFileURI); 
			// The existence check keeps a missing path from reaching DOMConfigurator; log4j then
			// stays unconfigured and init continues to the user step.
			if(new File(log4jFileURI).exists()) {
				DOMConfigurator.configure(log4jFileURI);
			}else{
				System.out.println(">>> Cannot configure log4j. 'log4j.xml' doesn't exist. Check [" + log4jFileURI +  "]");
			}
		}else {
			System.out.println(">>> Cannot configure log4j. Check system property[" + name + "]. ex) -D" + name + "=\"C:\\log4j.xml\"" ); 
		}
		
		PosBizControlIF controller;
		// Glue properties can override the user number and password; when either is unset,
		// MASTDATA or admin is used instead, and the user name is fixed.
		String UserEmpNo = PosContext.getGlueProperty("GlueMaster.default.userName");
		String UserName = "Administrator";
		String Password = PosContext.getGlueProperty("GlueMaster.default.password");
		if(UserEmpNo==null){
			UserEmpNo="MASTDATA";
		}
		if(Password==null){
			Password="admin";
		}
		//2. 기본 사용자 정보를 입력한다.
		PosContext ctx = new PosContext();
		ctx.put("init", "1");
		ctx.put("UserEmpNo", UserEmpNo);
		ctx.put("UserName", UserName);
		ctx.put("Password", Password);
		ctx.put("ServiceName", "gluemaster-security-service");
		controller = PosBizProvider.getController();
		try {
			// A failure here is only printed and not rethrown, so the servlet still starts without
			// the default user.
			controller.doAction( ctx );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}
