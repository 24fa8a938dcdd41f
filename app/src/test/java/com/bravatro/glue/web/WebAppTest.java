/*
 * Starts Jetty from jetty.xml once for the whole class, on port 0 with src/main/webapp as the web
 * app, and derives the base URL from the port actually bound. Each test talks to the same server
 * through HttpClients that each have their own CookieManager, so every client is a separate
 * browser session. The tests cover the default user's encrypted password in the database, form
 * login through the security filter, cookie-based login switched on by system properties, creating
 * a user, evicting a cached service definition, and how the session check seeds session user data.
 * Because the tests share one JVM and server, any system property a test sets must be cleared
 * again.
 */
package com.bravatro.glue.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.security.util.PosCipher;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app as app/web.sh starts it (jetty.xml, web.xml, pages), on a free loopback port and the
 * in-memory database, with the shipped settings (standalone login, encrypted passwords).
 */
public class WebAppTest {

	/**
	 * Shared by all tests; set in start and stopped in stop.
	 */
	private static Server server;

	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		XmlConfiguration jetty = new XmlConfiguration(Resource.newResource("jetty.xml"));
		// Port 0 lets the OS pick a free port, which is read back from the connector below.
		jetty.getProperties().put("web.port", "0");
		jetty.getProperties().put("web.war", "src/main/webapp");
		// configure builds the Server object described by jetty.xml using the properties above.
		server = (Server) jetty.configure();
		server.start();
		// The first connector is taken as the HTTP one, and the app is served under the
		// /GlueMaster/ context path.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/GlueMaster/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** A browser: its own cookies, so its own session. */
	private static HttpClient browser() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	private static HttpResponse<String> get(HttpClient browser, String path) throws Exception {
		return browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Posts the UserID and Password form fields to main.jsp and returns the page body. The values
	 * are joined unencoded, so they must hold only form-safe characters.
	 */
	private static String login(HttpClient browser, String id, String password) throws Exception {
		HttpRequest post = HttpRequest.newBuilder(URI.create(base + "main.jsp"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("UserID=" + id + "&Password=" + password)).build();
		return browser.send(post, HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	public void startupCreatesTheDefaultUserWithAnEncryptedPassword() throws Exception {
		// Parameter 0 is the user id for the login query, and next() takes the first row found.
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, "MASTDATA");
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("masterdao");
		PosRow row = dao.find("oracle.gluemaster.security.user.login", param).next();
		String stored = (String) row.getAttribute("ENCRYPTED_FOUNDATION_PASSWORD");
		// The stored value differs from the plain password yet decrypts to it.
		assertTrue(!"admin".equals(stored));
		assertEquals("admin", PosCipher.decrypt(stored));
	}

	@Test
	public void loginThroughTheSecurityFilter() throws Exception {
		HttpClient browser = browser();
		// A request without a session gets the login page.
		assertTrue(get(browser, "main.jsp").body().contains("Please log in"));
		assertTrue(login(browser, "MASTDATA", "wrong").contains("password is wrong!"));
		String page = login(browser, "MASTDATA", "admin");
		assertTrue(page, page.contains("User MASTDATA") && page.contains("코드: 마스터코드(admin), 트랜잭션코드(admin)"));
		// the session holds the user
		assertTrue(get(browser, "main.jsp").body().contains("User MASTDATA"));
	}

	@Test
	public void cookieLoginTakesTheIdFromTheCookieAlone() throws Exception {
		// These properties switch the login source to the cookie named SSO_USER. The finally block
		// clears them so the other tests keep the form login.
		System.setProperty("GlueMaster.login.source", "cookie");
		System.setProperty("GlueMaster.login.source.cookie", "SSO_USER");
		try {
			// A new client with no session and no login step: the cookie header alone must
			// identify the user.
			HttpRequest request = HttpRequest.newBuilder(URI.create(base + "main.jsp")).header("Cookie", "SSO_USER=MASTDATA").build();
			String page = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
			assertTrue(page, page.contains("User MASTDATA"));
		} finally {
			System.clearProperty("GlueMaster.login.source");
			System.clearProperty("GlueMaster.login.source.cookie");
		}
	}

	@Test
	public void userManageCreatesAUserWhoCanLogIn() throws Exception {
		HttpClient admin = browser();
		login(admin, "MASTDATA", "admin");
		// The user.manage command creates user E300 with password pw300 from the query parameters.
		String info = get(admin, "util?command=user.manage&UserEmpNo=E300&UserName=Lee&Password=pw300").body();
		assertTrue(info, info.contains("User E300") && info.contains("Name Lee"));
		assertTrue(login(browser(), "E300", "pw300").contains("User E300"));
	}

	@Test
	public void serviceReloadEvictsTheServiceDefinition() throws Exception {
		HttpClient admin = browser();
		login(admin, "MASTDATA", "admin");
		// %25 decodes to %. Running the service loads its definition into _service-region, which
		// the next assertion checks.
		assertTrue(get(admin, "service?ServiceName=gluemaster-user-list-service&UserName=%25").body().contains("TbM00SecUser"));
		PosCacheManager cache = (PosCacheManager) PosContext.getBeanFactory().getBeanObject("cacheManager");
		assertNotNull(cache.getCacheObject("gluemaster-user-list-service", "_service-region"));
		assertEquals(200, get(admin, "util?command=service.reload&ServiceNameToReload=gluemaster-user-list-service").statusCode());
		assertNull(cache.getCacheObject("gluemaster-user-list-service", "_service-region"));
	}

	@Test
	public void sessionCheckSeedsTheSessionUserData() throws Exception {
		// Even without a login, the service answers 200, and the session data shows null values.
		HttpResponse<String> none = get(browser(), "service?ServiceName=gluemaster-user-list-service&UserName=none");
		assertEquals(200, none.statusCode());
		assertTrue(none.body(), none.body().contains("SessionUserData: {LanguageCode=null, Security_User_Info=user null}"));
		// the login service fills the session's user data; the filter keeps it for the next services
		HttpClient xplatform = browser();
		String user = "SessionUserData: {LanguageCode=KO, Security_User_Info=user U100}";
		// dsUser decodes to "dataset:USER_ID,LANGUAGE_CODE;U100,KO". The same client then runs
		// another service, which must still see that session data.
		String login = get(xplatform, "service?ServiceName=a10Login-service&dsUser=dataset%3AUSER_ID%2CLANGUAGE_CODE%3BU100%2CKO").body();
		assertTrue(login, login.contains(user));
		String run = get(xplatform, "service?ServiceName=gluemaster-user-list-service&UserName=Admin%25").body();
		assertTrue(run, run.contains("USER_EMP_NO=MASTDATA") && run.contains(user));
	}
}
