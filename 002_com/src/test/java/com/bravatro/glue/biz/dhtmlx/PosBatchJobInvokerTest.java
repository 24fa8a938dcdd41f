/*
 * Starts one scheduler HTTP server on a free port before any test and points only the M20 target
 * URL at it, while a second free-port URL is kept with nothing listening. Each test sets the
 * general target URL to that dead URL, so a job reaches a scheduler only when it is routed through
 * the M20 target. The first test runs the m20 job service and then lists users to see the user the
 * job inserted. The second test expects doAction to throw, and expects the context to hold that
 * same exception.
 */
package com.bravatro.glue.biz.dhtmlx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.scheduling.server.PosGlueSchedulerHttpServer;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

public class PosBatchJobInvokerTest {

	/**
	 * A URL on a port that was free when probed and then released, so requests to it are expected
	 * to find no listener.
	 */
	private static String noSchedulerURL;

	private static String url(int port) {
		return "http://127.0.0.1:" + port + "/";
	}

	/**
	 * Binding port 0 lets the operating system choose a free port; the socket closes when the try
	 * block ends, which frees the port again for the caller.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Reads nameValues as name, value pairs and wraps each value in a one-element String[], as a
	 * web request parameter arrives; an odd count throws at i + 1. Example: ("s", "A", "1") gives
	 * A -> {"1"} plus ServiceName "s".
	 */
	private static PosContext request(String service, String... nameValues) {
		PosContext ctx = new PosContext();
		for (int i = 0; i < nameValues.length; i += 2) {
			ctx.put(nameValues[i], new String[] { nameValues[i + 1] });
		}
		ctx.put("ServiceName", service);
		return ctx;
	}

	@BeforeClass
	public static void startScheduler() throws Exception {
		int port = freePort();
		// The port property is set before main runs, so the server binds the port probed above.
		System.setProperty("glue.scheduler.server.port", String.valueOf(port));
		PosGlueSchedulerHttpServer.main(null);
		// Only the M20-specific target points at the live scheduler.
		System.setProperty("glue.scheduler.server.targeturl.M20", url(port));
		noSchedulerURL = url(freePort());
	}

	@Test
	public void theChainsSchedulerRunsTheJobWithItsParameters() throws Exception {
		// The general target is dead, so this service succeeding shows it went through the M20
		// target.
		System.setProperty("glue.scheduler.server.targeturl", noSchedulerURL);
		PosBizProvider.getController().doAction(request("batch-user-job-m20-service", "UserEmpNo", "J34A", "UserName", "J34 Kim"));

		PosRowSet users = (PosRowSet) PosBizProvider.getController()
				.doAction(request("gluemaster-user-list-service", "UserName", "J34%")).get("TbM00SecUser");
		// "J34%" is a LIKE pattern; exactly one match means the job inserted the user once.
		assertEquals(1, users.count());
		PosRow user = users.next();
		assertEquals("J34A", user.getAttribute("USER_EMP_NO"));
		assertEquals("J34 Kim", user.getAttribute("USER_NAME"));
	}

	@Test
	public void withNoSchedulerTheErrorEndsTheService() throws Exception {
		System.setProperty("glue.scheduler.server.targeturl", noSchedulerURL);
		PosContext ctx = request("batch-user-job-service", "UserEmpNo", "J34B", "UserName", "J34 Lee");
		try {
			PosBizProvider.getController().doAction(ctx);
			fail("sent with no scheduler");
		} catch (PosException e) {
			// assertSame requires the very instance that was thrown to be the one recorded in the
			// context, not an equal copy.
			assertSame(e, ctx.getException());
		}
	}
}
