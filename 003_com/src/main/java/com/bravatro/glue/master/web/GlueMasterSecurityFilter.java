/*
 * Servlet security filter that, at login, takes the user ID from the request, a cookie or a
 * configured class, chosen by the GlueMaster.login.source property. It then runs the
 * gluemaster-security-service action to fetch the user row. The row's system user type, and the
 * menu list configured for that type, are pushed into this filter's GlueMasterSecurityLoader,
 * whose load(Object) reads them. In standalone mode the stored password is also compared with the
 * given one. Login returns "ADMIN:" plus the ID when the row is found and any check passes, or
 * "USER:" plus the ID when no row is found and no password check applies. After filtering, the
 * request locale is stored in the session when allowed.
 */
package com.bravatro.glue.master.web;

import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.security.util.PosCipher;
import com.zentalin.glue.web.security.PosSecurityFilter;
import com.zentalin.glue.web.security.PosUserIF;
import com.zentalin.glue.web.security.exception.PosLoginException;
import com.zentalin.glue.web.security.exception.PosSecurityLoaderException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class GlueMasterSecurityFilter extends PosSecurityFilter{
	
	

	/**
	 * Comma-separated list of locale strings such as "en_US"; when it is unset, every locale is
	 * accepted.
	 */
	public static final String SUPPORT_LOCALE_PROPERTY = "GlueMaster.support.locale";
	
	/**
	 * The recognised values are "cookie", "class" and "standalone", compared case-insensitively;
	 * any other value keeps the ID from the request.
	 */
	public static final String LOGIN_ID_SOURCE = "GlueMaster.login.source";
	public static final String LOGIN_ID_SOURCE_COOKIE = "GlueMaster.login.source.cookie";
	public static final String LOGIN_ID_SOURCE_CLASS = "GlueMaster.login.source.class";
	public static final String LOGIN_ID_SOURCE_STANDALONE = "GlueMaster.login.source.standalone";
	
	public static final String LOGIN_ID_SOURCE_CLASS_METHOD ="getUserID";
	/**
	 * Property name prefix; login appends "." and the user type, for example ".S", to look up that
	 * type's menu list.
	 */
	public static final String SYS_USER_TP ="GlueMaster.TB_M00_SEC_USER.SYS_USER_TP"; //TB_M00_SEC_USER SYS_USER_TP
	
	public GlueMasterSecurityFilter() {
		// login casts this.loader to GlueMasterSecurityLoader, so the loader set here must stay of
		// that type or the casts throw ClassCastException.
		loader = new GlueMasterSecurityLoader();
	}
	
	@Override
	public Object checkSSO(ServletRequest req, ServletResponse res,
			FilterChain filterChain) throws PosLoginException {
		// Returns null without reading the request.
		return null;
	}

	@Override
	public boolean handleException(Exception e, ServletRequest req,
			ServletResponse res) throws Exception {
		// The exception and its localized message are stored as request attributes so the page
		// forwarded to below can read them.
		req.setAttribute("Exception",e);
		req.setAttribute("ExceptionLocalizedMessage", e.getLocalizedMessage());
		goToPage(req, res, "login.jsp");
		return false;
	}

	@Override
	public void log(PosUserIF user) {
		logger.logInfo( "Login User ID :" + user.getUserID() );
		logger.logInfo( "Login User IP :" + user.getClientIP() );
		logger.logInfo( "Login User Locale :" + user.getLocale() );
	}

	@Override
	public Object login(String id, String pw, ServletRequest req,
			ServletResponse res) throws PosLoginException {
		
		
		/*
		 * check login source  
		 * cookie, class or standalone (encrypt / non-encrypt password check)
		 */
		String userId = id;
		boolean isEncrypt = false;
		boolean checkPassword = false;
		
		String loginSrc = PosContext.getGlueProperty(LOGIN_ID_SOURCE);
	
		logger.logDebug("USER ID (request parameter) : " + userId );
		
		if( "cookie".equalsIgnoreCase(loginSrc) ){
			String cookieName = PosContext.getGlueProperty(LOGIN_ID_SOURCE_COOKIE);
			// The ID becomes null when the cookie name property is unset or no cookie has that
			// name.
			userId = getCookieValue((HttpServletRequest)req,cookieName);
			
			logger.logDebug("USER ID (cookie) : " + userId );
			
		}else if( "class".equalsIgnoreCase(loginSrc) ){
			String className  = PosContext.getGlueProperty(LOGIN_ID_SOURCE_CLASS);
			
			try {
				// The named class needs a public no-argument constructor and a public getUserID()
				// method; each listed reflection failure is rethrown as
				// PosSecurityLoaderException.
				Class<?> ctrClass = Class.forName(className);
				Constructor<?> constructor = ctrClass.getConstructor();
				Object obj = constructor.newInstance();
				
				Method method = ctrClass.getMethod(LOGIN_ID_SOURCE_CLASS_METHOD);
				Object result = method.invoke(obj);
				if( result==null ){
					throw new PosLoginException("user id[" + LOGIN_ID_SOURCE_CLASS_METHOD + "] is null!");
				}
				userId = result.toString();
				
				logger.logDebug("USER ID (class) : " + userId );
				
			} catch (ClassNotFoundException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			} catch (SecurityException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			} catch (NoSuchMethodException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			} catch (InstantiationException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			} catch (IllegalAccessException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				throw new PosSecurityLoaderException(e.getMessage(), e);
			}
		}else if( "standalone".equalsIgnoreCase(loginSrc) ){
			// The two flags exclude each other: "encrypt" compares the given password with the
			// decrypted stored one, "non-encrypt" compares the stored text directly, and any other
			// value checks no password.
			isEncrypt = "encrypt".equalsIgnoreCase(PosContext.getGlueProperty(LOGIN_ID_SOURCE_STANDALONE)) ? true : false;
			checkPassword = "non-encrypt".equalsIgnoreCase(PosContext.getGlueProperty(LOGIN_ID_SOURCE_STANDALONE)) ? true : false;
		}
		
		PosContext ctx = new PosContext();
		ctx.put("UserEmpNo", userId);
		ctx.put("login", "1");
		ctx.put("ServiceName", "gluemaster-security-service");
		
		PosBizControlIF controller = PosBizProvider.getController();
		try {
			controller.doAction(ctx);
			PosRowSet userInfo = (PosRowSet) ctx.get("TbM00SecUser");
			// Only the first row of "TbM00SecUser" is read; an absent or empty row set falls
			// through to the checks after the try.
			if( userInfo!=null && userInfo.hasNext() ){
				PosRow row = userInfo.next();
				/**
				 * 사용자 정보를 사용자유형에 따라서 메뉴를 구성
				 */
				String sysUserType = row.getAttribute("SYS_USER_TP")==null?"S":(String)row.getAttribute("SYS_USER_TP");
				((GlueMasterSecurityLoader)this.loader).setSysUserType(sysUserType);

				// Without a property for this type, the loader keeps whatever menu list it already
				// holds, which may come from an earlier login.
				if( PosContext.getGlueProperty(SYS_USER_TP+"."+sysUserType) != null)
				((GlueMasterSecurityLoader)this.loader).setSysMenuType(PosContext.getGlueProperty(SYS_USER_TP+"."+sysUserType));
				if( isEncrypt || checkPassword ){
					String password = (String) row.getAttribute("ENCRYPTED_FOUNDATION_PASSWORD");
					// A blank stored password rejects the login even when the given password is
					// blank too.
					if( password==null || password.trim().length()<1 ){
						throw new PosLoginException("password[TB_M00_SEC_USER.ENCRYPTED_FOUNDATION_PASSWORD] is null!");
					}else if( isEncrypt && PosCipher.decrypt(password).equals(pw)){
						return "ADMIN:" + userId;
					}else if( checkPassword && password.equals(pw) ){
						return "ADMIN:" + userId;
					}else{
						throw new PosLoginException("password is wrong!");
					}
				}else{
					return "ADMIN:" + userId;
				}
				
			}
		} catch (Exception e) {
			// Any Exception raised while running the action or during the checks above is
			// rewrapped here as PosSecurityLoaderException.
			throw new PosSecurityLoaderException(e.getMessage(), e);
		}
		
		// Reached only when no user row was found; for example, source "cookie" with ID "e100"
		// missing from the table returns "USER:e100".
		if( isEncrypt || checkPassword ){
			throw new PosLoginException("user is not found!");
		}
		return "USER:"+userId;
	}

	@Override
	protected void beforeFilterProcess(ServletRequest req, ServletResponse res) {
	}

	@Override
	protected void afterFilterProcess(ServletRequest req, ServletResponse res) {
		Locale locale = req.getLocale();
		String supportLocale = PosContext.getGlueProperty(SUPPORT_LOCALE_PROPERTY);
		
		if( supportLocale!= null ){
			StringTokenizer tokenizer = new StringTokenizer(supportLocale,",");
			ArrayList<String> localeList = new ArrayList<String>();
			while( tokenizer.hasMoreElements() ){
				localeList.add(tokenizer.nextToken());
			}
			
			// Matches the whole locale string, so a request locale of "en_US" is not accepted by a
			// list entry of "en".
			if( localeList.contains(locale.toString())){
				((HttpServletRequest) req).getSession().setAttribute("UserUILocale", locale);
				logger.logDebug("UserUILocale is applied. ["+locale+"]");
			}
		
		}else{
			((HttpServletRequest) req).getSession().setAttribute("UserUILocale", locale);
			logger.logDebug("UserUILocale is applied. ["+locale+"]");
		}
		
	}
	
	/**
	 * Returns the value of the first cookie with the given name, or null when the request, the
	 * name or the cookie array is null or when nothing matches.
	 */
	private String getCookieValue(HttpServletRequest req,String name){
		if(req==null || name==null)
			return null;
		
		Cookie[] cookies = req.getCookies();
		if(cookies==null)
			return null;
		int iz = cookies.length;
		for(int i = 0 ; i < iz ; i++ ){
			if(name.equals(cookies[i].getName()))
				return cookies[i].getValue();
		}
		
		return null;
	}


}
