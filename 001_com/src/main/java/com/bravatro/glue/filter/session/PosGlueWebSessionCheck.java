/*
 * A servlet filter that, on the first suitable request in a session, stores a "SessionUserData"
 * map in the HTTP session, then always passes the request on. init reads the character set once.
 * doFilter acts only when a ServiceName parameter is present and does not end in "Login-service".
 * It builds the map from the request attributes "gv_language" and "gv_userId". destroy logs and
 * then clears both fields.
 */
package com.bravatro.glue.filter.session;

import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;
import com.zentalin.glue.web.security.PosUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PosGlueWebSessionCheck implements Filter{

    /**
     * super.getClass() still returns the runtime class, so a subclass logs under its own name.
     */
    protected PosLog log = PosLogFactory.getLogger(super.getClass());

    protected String charset;

    public void init(FilterConfig config) throws ServletException {
        charset = config.getInitParameter("CharSet");
        // With no CharSet init parameter in the filter config, the value falls back to "euc-kr".
        charset = charset != null ? charset : "euc-kr";
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;

        String serviceName = request.getParameter("ServiceName");
        // getSession() with no argument creates a session when the request has none, so session is
        // never null here.
        HttpSession session = request.getSession();

        String languageCode = null;

        // 세션이 없는 경우는 무시함. 로그인 서비스를 제외한 모든 서비스에 세션을 굽는다.
        if(serviceName != null && !serviceName.endsWith("Login-service") && !session.equals(null)){

            Map sessionUserData = (Map) session.getAttribute("SessionUserData");

            // 세션정보가 한번도 없었다면 세션을 구워본다.
            if(sessionUserData == null){

                // This block runs once per session; later requests find the stored map and skip
                // it, so later changes to gv_language or gv_userId are not picked up.
                sessionUserData = new HashMap();
                languageCode = (String) request.getAttribute("gv_language");

                // Only the user id is passed to PosUser; the other four arguments are null, and a
                // missing gv_userId attribute stores a user with a null id.
                PosUser userInfo = new PosUser((String) request.getAttribute("gv_userId"), null, null, null, null);

                sessionUserData.put("LanguageCode", languageCode);
                sessionUserData.put("Security_User_Info", userInfo);

                session.setAttribute("SessionUserData", sessionUserData);
            }// end sessionUserData==null
        }

        // Reached in every case, including login services and requests without ServiceName, so
        // this filter never stops a request.
        chain.doFilter(request, response);
    }

    public void destroy() {
        this.log.logInfo("SessionCheck Filter is destroyed");
        this.charset = null;
        // log is cleared only after the destroy message is written; swapping these lines would
        // throw a NullPointerException.
        this.log = null;
    }

}
