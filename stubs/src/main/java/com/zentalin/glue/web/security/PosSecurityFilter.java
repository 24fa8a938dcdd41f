// Stand-in for the framework's security filter: a request without a user in its session logs in
// (SSO first, else login with the request parameters UserID and Password), and the loader's user is
// kept in the session as Security_User_Info. Where the id comes from is login's choice (the glue
// property GlueMaster.login.source): only a source other than cookie or class needs UserID.
package com.zentalin.glue.web.security;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;
import com.zentalin.glue.web.security.exception.PosLoginException;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public abstract class PosSecurityFilter implements Filter {

	public static final String USER_KEY = "Security_User_Info";

	protected PosLog logger = PosLogFactory.getLogger(getClass());

	protected PosSecurityLoader loader;

	public PosSecurityFilter() {
	}

	public abstract Object checkSSO(ServletRequest req, ServletResponse res, FilterChain chain) throws PosLoginException;

	/** False stops the request here. */
	public abstract boolean handleException(Exception e, ServletRequest req, ServletResponse res) throws Exception;

	public abstract void log(PosUserIF user);

	public abstract Object login(String id, String pw, ServletRequest req, ServletResponse res) throws PosLoginException;

	protected void beforeFilterProcess(ServletRequest req, ServletResponse res) {
	}

	protected void afterFilterProcess(ServletRequest req, ServletResponse res) {
	}

	protected void goToPage(ServletRequest req, ServletResponse res, String page) throws ServletException, IOException {
		req.getRequestDispatcher(page).forward(req, res);
	}

	public void init(FilterConfig config) {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		try {
			beforeFilterProcess(req, res);
			HttpSession session = ((HttpServletRequest) req).getSession();
			if (session.getAttribute(USER_KEY) == null) {
				Object key = checkSSO(req, res, chain);
				if (key == null) {
					String id = req.getParameter("UserID");
					String source = PosContext.getGlueProperty("GlueMaster.login.source");
					if (id == null && !"cookie".equalsIgnoreCase(source) && !"class".equalsIgnoreCase(source)) {
						throw new PosLoginException("Please log in");
					}
					key = login(id, req.getParameter("Password"), req, res);
				}
				PosUser user = loader.load(key);
				user.setClientIP(req.getRemoteAddr());
				session.setAttribute(USER_KEY, user);
				log(user);
			}
			afterFilterProcess(req, res);
		} catch (Exception e) {
			try {
				if (!handleException(e, req, res)) {
					return;
				}
			} catch (IOException | ServletException | RuntimeException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new ServletException(ex);
			}
		}
		chain.doFilter(req, res);
	}
}
