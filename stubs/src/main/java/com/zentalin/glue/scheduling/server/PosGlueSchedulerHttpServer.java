// Stand-in for the framework's scheduler server: takes job events on the port of the glue property
// glue.scheduler.server.port and runs each job's service, its parameters as request values.
package com.zentalin.glue.scheduling.server;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PosGlueSchedulerHttpServer {

	private static final PosLog logger = PosLogFactory.getLogger(PosGlueSchedulerHttpServer.class);

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(PosContext.getGlueProperty("glue.scheduler.server.port"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", PosGlueSchedulerHttpServer::runJob);
		server.start();
		logger.logInfo("Scheduler server listens on port " + port);
	}

	private static void runJob(HttpExchange exchange) {
		String answer;
		int status = 200;
		try {
			PosContext ctx = new PosContext();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					ctx.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							new String[] { URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) });
				}
			}
			ctx.put("ServiceName", ((String[]) ctx.get("jobName"))[0]);
			PosBizProvider.getController().doAction(ctx);
			answer = "done " + ctx.get("ServiceName");
			logger.logInfo("Job " + ctx.get("ServiceName") + " " + ((String[]) ctx.get("requestId"))[0] + " is done");
		} catch (Exception e) {
			logger.logError("Job failed", e);
			status = 500;
			answer = "failed: " + e;
		}
		try {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			logger.logWarn("Fail to answer the job event", e);
		}
	}
}
