/*
 * Launches the scheduler's HTTP server, sends it a job naming a user-insert service, and checks
 * through a user list service that the user was stored.
 */
package com.bravatro.glue.schedule;

import static org.junit.Assert.assertEquals;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.scheduling.remote.PosJobDefinition;
import com.zentalin.glue.scheduling.remote.PosJobEventSender;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PosGlueHttpServerLauncherTest {

	@Test
	public void theLaunchedSchedulerRunsAJobsService() throws Exception {
		int port;
		// Binds port 0 so the system picks a free port, then closes it so the launcher can take
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// The port goes in as a system property before main is called, and the job sender later
		// targets the same port.
		System.setProperty("glue.scheduler.server.port", String.valueOf(port));
		PosGlueHttpServerLauncher.main(null);

		System.setProperty("glue.scheduler.server.targeturl", "http://127.0.0.1:" + port + "/");
		// Parameters mix a String[] and a plain String value.
		PosJobDefinition job = new PosJobDefinition("20260101000000000", "batch-user-insert-service");
		Map parameters = new HashMap();
		parameters.put("UserEmpNo", new String[] { "J47" });
		parameters.put("UserName", "J47 Park");
		job.setParameters(parameters);
		new PosJobEventSender().sendJobEvent(job);

		// The check runs right after sendJobEvent with no wait, so the test relies on the job's
		// service having run by then.
		PosContext ctx = new PosContext();
		ctx.put("ServiceName", "gluemaster-user-list-service");
		ctx.put("UserName", new String[] { "J47%" });
		PosRowSet users = (PosRowSet) PosBizProvider.getController().doAction(ctx).get("TbM00SecUser");
		assertEquals(1, users.count());
		PosRow user = users.next();
		assertEquals("J47", user.getAttribute("USER_EMP_NO"));
		assertEquals("J47 Park", user.getAttribute("USER_NAME"));
	}
}
