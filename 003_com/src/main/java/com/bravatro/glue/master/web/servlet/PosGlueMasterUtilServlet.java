/*
 * Handles admin requests that are chosen by the command parameter. service.reload removes one
 * named service from the cache. user.manage passes user fields to the security service and then
 * forwards to /userinfo.jsp. Any other or missing command does nothing and writes nothing. Because
 * service is overridden directly, every HTTP method reaches the same dispatch.
 */
package com.bravatro.glue.master.web.servlet;

import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.biz.control.PosService;
import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.context.PosContext;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;

/**
 * servlets
 * PosGlueMasterUtilServlet
 * Description : 
 * 서비스 cache 갱신과 Security Service 사용자 정보 설정/ 변경을 처리한다.
 */
public class PosGlueMasterUtilServlet extends HttpServlet {
	
	
	private static final long serialVersionUID = 1L;
	
	@Override
	public void init() throws ServletException {
		
		System.out.println(">>> PosGlueMasterUtilServlet >>> init()");
		super.init();
		
	}
	
	/**
	 * 서비스정보설정/ 변경을 위한 method
	 */
	@Override
	public void service(ServletRequest request,
			ServletResponse response) throws ServletException, IOException {
		
		// The literal is compared first, so a missing command parameter falls through to the next
		// branch instead of throwing.
		if("service.reload".equals(request.getParameter("command"))){
			//서비스에 관한 정보가 변경된 경우 cache flush 한다.
			PosCacheManager cacheManager = (PosCacheManager)PosContext.getBeanFactory().getBeanObject("cacheManager");
			String serviceName = request.getParameter("ServiceNameToReload");
			if(serviceName!=null){
				// The lookup uses the requested name, but the removal uses the service's own name
				// in _service-region; an unknown or missing name leaves the cache untouched.
				PosService service 	= (PosService)cacheManager.getCacheObject(serviceName);
				if(service!=null){
					//cacheObjectInfo에서 객체 삭제
					cacheManager.removeCacheObject(service.getServicName(), "_service-region");
				}
			}
		}else if("user.manage".equals(request.getParameter("command"))){
			
			//사용자 정보설정/ 변경을 위한 method
			PosBizControlIF controller;
			
			// Parameter 받기.
			String UserEmpNo = request.getParameter("UserEmpNo");
			String UserName  = request.getParameter("UserName");
			String Password  = request.getParameter("Password");

			//2. 기본 사용자 정보를 입력한다.
			PosContext ctx = new PosContext();
			ctx.put("init", "1");
			// Missing request parameters are stored as null; unlike at startup, no defaults are
			// applied.
			ctx.put("UserEmpNo", UserEmpNo);
			ctx.put("UserName", UserName);
			ctx.put("Password", Password);
			// cmd is passed through unchanged alongside the user fields.
			ctx.put("cmd", request.getParameter("cmd"));
			ctx.put("ServiceName", "gluemaster-security-service");
			controller = PosBizProvider.getController();
			try {
				controller.doAction( ctx );
			} catch (Exception e) {
				e.printStackTrace();
				// The failure is rethrown here, so the forward to /userinfo.jsp happens only after
				// the security service call succeeds.
				throw new ServletException(e);
			}
			
			RequestDispatcher rd = getServletContext().getRequestDispatcher("/userinfo.jsp");
			rd.forward(request,response);
			
		}
		
		
	}

}
