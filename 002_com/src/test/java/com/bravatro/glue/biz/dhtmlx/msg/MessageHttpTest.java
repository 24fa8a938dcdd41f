package com.bravatro.glue.biz.dhtmlx.msg;

import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.logged;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.receiver;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravatro.gule.sample.activity.DisplayMessage;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Send and log telegrams (PosSendMessage, HttpSender, LogSendMessage) and receive them
 * (HttpReceiver, its handlers, GlueInvoker, LogReceiveMessage, the TC's service), with HttpReceiver in
 * Jetty on a free loopback port.
 */
public class MessageHttpTest {

	/** Posts body and answers the status (a failed sync receive breaks off the answer after its status line). */
	private static int post(String url, String body) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "text/plain");
		post.getOutputStream().write(body.getBytes("UTF-8"));
		return post.getResponseCode();
	}

	@Test
	public void sentTelegramsAreLoggedAndTheirTCsServicesRunOnTheReceiver() throws Exception {
		receiver();
		run("m90-emp-form-insert-service", "EMP_NO", "E921", "EMP_NM", "한지민", "DEPT_CD", "D92", "SAL", "10");
		run("m90-emp-form-insert-service", "EMP_NO", "E922", "EMP_NM", "Seo", "DEPT_CD", "D92", "SAL", "20");
		PosContext ctx = run("m90-msg-batch-service", "DEPT_CD", "D92");
		assertEquals("4 message(s) sent.", ctx.get("appMsg"));
		assertTrue(Logger.getLogger(DisplayMessage.class).isInfoEnabled());
		// the fixed-length ones one by one, the delimited ones as one batch received as two (in PARAM mode)
		for (String emp : new String[] { "E921", "E922" }) {
			assertEquals(List.of("SEND M90D0001", "SEND M90F0001", "RECEIVE M90D0001", "RECEIVE M90F0001"),
					logged("TB_M90_MSG_LOG", emp));
		}
		assertEquals(List.of("SEND M90D0001", "RECEIVE M90D0001"), logged("TB_M90_MSG_LOG", "|한지민|"));
		// text that looks like an entity arrives as it was sent, to MES and to LV2
		run("m90-msg-send-service", "EMP_NO", "E924", "EMP_NM", "R&D<&quot;", "DEPT_CD", "D92");
		assertEquals(List.of("SEND M90D0001", "SEND M90F0001", "RECEIVE M90D0001", "RECEIVE M90F0001"),
				logged("TB_M90_MSG_LOG", "R&D<&quot;"));
		// built and parsed by the layout "layout"
		run("m90-msg-layout-send-service", "EMP_NO", "E923", "EMP_NM", "한지민", "DEPT_CD", "D92");
		assertEquals(List.of("SEND M90P0001", "RECEIVE M90P0001"), logged("TB_M90_MSG_LOG", "E923 "));
	}

	@Test
	public void receiverRunsEachTelegramsServiceAndLogsAFailedOne() throws Exception {
		String url = receiver();
		String fixed = "M90F00012000M902000M9120260101120000m90       E931      Raw13     D93 00001300";
		String delimited = "M90D0001|2000|M90|3000|M92|20260101120000|m90|E932|Raw|D93|1400";
		// raw telegrams: one whose data holds "13", then a CR and another
		assertEquals(200, post(url + "?httpHandler=HTTP_RAW_HANDLER", fixed + "\r" + delimited));
		assertEquals(List.of("RECEIVE M90F0001"), logged("TB_M90_MSG_LOG", "E931 "));
		assertEquals(List.of("RECEIVE M90D0001"), logged("TB_M90_MSG_LOG", "E932|"));
		String failing = "M90E00012000M902000M9120260101120000m90       E933      Err       D93 00000900";
		assertEquals(500, post(url + "?httpHandler=HTTP_HANDLER", "<Body><Text>" + failing + "</Text></Body>"));
		assertEquals(List.of("RECEIVE M90E0001"), logged("TB_M90_MSG_LOG", "E933 "));
		assertEquals(List.of("RECEIVE M90E0001"), logged("TB_M90_MSG_ERROR_LOG", "E933 "));
		// one request's isSync=false leaves the raw handler's own (sync) mode to the next
		assertEquals(200, post(url + "?httpHandler=HTTP_RAW_HANDLER&isSync=false", fixed));
		assertEquals(500, post(url + "?httpHandler=HTTP_RAW_HANDLER", failing.replace("E933", "E934")));
		// a telegram that fails in its own thread is logged as failed too
		assertEquals(200, post(url + "?httpHandler=HTTP_RAW_HANDLER&isSync=false", failing.replace("E933", "E935")));
		for (int wait = 0; wait < 50 && logged("TB_M90_MSG_ERROR_LOG", "E935 ").isEmpty(); wait++) {
			Thread.sleep(100);
		}
		assertEquals(List.of("RECEIVE M90E0001"), logged("TB_M90_MSG_ERROR_LOG", "E935 "));
		// the TC's service has the telegram parsed by its layout
		PosContext ctx = new PosContext();
		ctx.put("ServiceName", "M90D0001-service");
		PosMESMessageImpl message = new PosMESMessageImpl();
		message.setTC(delimited);
		message.setTCID("M90D0001");
		ctx.setMessage(message);
		PosBizProvider.getController().doAction(ctx);
		assertTrue((String) ctx.get("xml-result"), ((String) ctx.get("xml-result"))
				.contains("<cell>EMP_NO</cell><cell>STRING</cell><cell>10</cell><cell>0</cell><cell>E</cell><cell>E932</cell>"));
	}
}
