/*
 * Shared setup for the message tests. masterData uploads telegram formats and TCs from sheets
 * under ../app/samples, creates the header rule M90A0002 with four rows through services, and then
 * sets a flag so that later calls return early. receiver first calls masterData, then starts one
 * Jetty server running HttpReceiver and points the mes and lv2 receiver URL properties at it.
 * logged reads the log tables back as "MSG_TYPE MSG_ID" strings. Both setup methods are
 * synchronized and keep their state in static fields, so setup runs once per JVM unless it fails
 * part way.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import com.bravatro.glue.http.receive.HttpReceiver;
import com.bravatro.glue.master.ServiceTestSupport;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The telegrams' master data as a user enters it through the screens (app/samples' format, TC and
 * header rule sheets, the rule's rows), once per test run; HttpReceiver in Jetty on a free loopback
 * port, to which mes.receiver.url and lv2.receiver.url point; requests as a web request gives them.
 */
class MsgTestSupport {

	/**
	 * Set last in masterData, so a failure before that point leaves it false and the next call
	 * loads everything again.
	 */
	private static boolean masterData;

	/**
	 * Null until the first receiver call starts Jetty; the same server is reused for the rest of
	 * the run.
	 */
	private static Server server;

	static PosContext run(String service, Object... nameValues) throws Exception {
		return ServiceTestSupport.run(service, nameValues);
	}

	/**
	 * The sheet path is relative to the working directory, one level up into app/samples.
	 */
	static void upload(String service, String sheet, Object... nameValues) throws Exception {
		ServiceTestSupport.upload(service, new File("../app/samples/" + sheet), nameValues);
	}

	/** Formats and TCs M90F0001, M90D0001, M90E0001, M90P0001; rule M90A0002 with their headers. */
	static synchronized void masterData() throws Exception {
		// This property is set on every call, even when the data is already loaded, because it
		// comes before the early return.
		System.setProperty("Server.Type", "DEV");
		if (masterData) {
			return;
		}
		upload("m000204010-import-service", "msg-formats.xlsx");
		upload("m000204050-import-service", "msg-tcs.xlsx");
		// The active window used for the rule and all four of its rows.
		String start = "2026-01-01 00:00:00", end = "2999-12-31 23:59:59";
		// The service returns the new definition's id as a one-element String[]; the row service
		// below needs this id, while the sheet import is keyed by the rule's name.
		String id = ((String[]) run("m000202020-service", "UserEmpNo", "E100", "MasterDataPrcTp", "1A0", "StartActiveDate", start,
				"EndActiveDate", end, "MdlDefineNm", "M90A0002", "MdlDefineVersion", "1", "MdlDefineExplain", "Headers", "UseTp", "S",
				"MdlDefineCngGd", "B", "MdlDefineOwnerEmpNo", "E100").get("MdlDefineId"))[0];
		upload("m000202030-import-service", "msg-header-rule.xlsx", "UserEmpNo", "E100", "MdlDefineNm", "M90A0002");
		// The same four indexes serve as both the checked rows and their positions, so all four
		// rows are selected and inserted.
		String[] four = { "0", "1", "2", "3" };
		// Each array is one column across the four TCs. For example, index 1 gives M90D0001 with
		// 2000, M90, 3000 and M92, the values that appear in the delimited telegram's header.
		// ColumnId lists five names: the key column and four data columns.
		run("m000202040-service", "UserEmpNo", "E100", "MdlDefineId", id, "MasterDataPrcTp", "1A0", "UseTp", "Y",
				"StartActiveDate", start, "EndActiveDate", end, "Recorde_chk", four, "RecordeIndex", four,
				"ModifyFalg", new String[] { "Y", "Y", "Y", "Y" },
				"TB_M00_DATAS010.ColumnId", new String[] { "MD_MRG_BAS_KEY_CHAR_TP_1", "MD_MRG_BAS_DATA_CHAR_TP_1",
						"MD_MRG_BAS_DATA_CHAR_TP_2", "MD_MRG_BAS_DATA_CHAR_TP_3", "MD_MRG_BAS_DATA_CHAR_TP_4" },
				"dmltype", new String[] { "insert", "insert", "insert", "insert" }, "MdMrgBasDataSeq", new String[] { "", "", "", "" },
				"MD_MRG_BAS_KEY_CHAR_TP_1", new String[] { "M90F0001", "M90D0001", "M90E0001", "M90P0001" },
				"MD_MRG_BAS_DATA_CHAR_TP_1", new String[] { "2000", "2000", "2000", "2000" },
				"MD_MRG_BAS_DATA_CHAR_TP_2", new String[] { "M90", "M90", "M90", "M90" },
				"MD_MRG_BAS_DATA_CHAR_TP_3", new String[] { "2000", "3000", "2000", "2000" },
				"MD_MRG_BAS_DATA_CHAR_TP_4", new String[] { "M91", "M92", "M91", "M91" });
		masterData = true;
	}

	/** HttpReceiver at /GlueMaster/HttpReceiver on a free loopback port; returns its URL. */
	static synchronized String receiver() throws Exception {
		masterData();
		if (server == null) {
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			// Port 0 lets Jetty bind any free port; the real port is read from the connector after
			// start.
			connector.setPort(0);
			server.addConnector(connector);
			ServletContextHandler context = new ServletContextHandler();
			context.setContextPath("/GlueMaster");
			context.addServlet(HttpReceiver.class, "/HttpReceiver");
			server.setHandler(context);
			server.start();
			String url = "http://127.0.0.1:" + connector.getLocalPort() + "/GlueMaster/HttpReceiver";
			// The two URLs differ only in httpHandler: MES telegrams go through HTTP_HANDLER and
			// LV2 telegrams through HTTP_PARAM_HANDLER on the same servlet.
			System.setProperty("mes.receiver.url", url + "?httpHandler=HTTP_HANDLER");
			System.setProperty("lv2.receiver.url", url + "?httpHandler=HTTP_PARAM_HANDLER");
		}
		// The URL is rebuilt from the first connector on every call, so a later call returns the
		// same URL without starting another server.
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/GlueMaster/HttpReceiver";
	}

	/** The MSG_TYPE and MSG_ID of the rows of table whose telegram holds text, SEND before RECEIVE. */
	static List<String> logged(String table, String text) {
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("m90dao");
		PosParameter param = new PosParameter();
		// The % on both sides makes this a substring match; a % or _ inside text also acts as a
		// wildcard.
		param.setValueParamter(0, "%" + text + "%");
		List<String> rows = new ArrayList<String>();
		// Only the search text is bound as a parameter; the table name is joined into the SQL.
		// MSG_TYPE DESC puts SEND before RECEIVE, and MSG_ID breaks ties in ascending order.
		for (PosRow row : dao.findByQueryStatement("SELECT MSG_TYPE, MSG_ID FROM " + table + " WHERE MSG LIKE ? ORDER BY MSG_TYPE DESC, MSG_ID", param)
				.getAllRow()) {
			rows.add(row.getAttribute("MSG_TYPE") + " " + row.getAttribute("MSG_ID"));
		}
		return rows;
	}
}
