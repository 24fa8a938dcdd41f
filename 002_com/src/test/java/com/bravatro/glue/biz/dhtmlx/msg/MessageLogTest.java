/*
 * Loads the http_DEV.xml bean definitions, calls the message logger and the error logger beans
 * directly, and reads back through MsgTestSupport.logged which rows each of them wrote. A long
 * telegram checks that the stored text is cut to whole characters within 4000 bytes. The second
 * test builds a GlueJDBCAppender by hand against the glue.db.url database, puts three MDC keys,
 * logs one event, and reads the FLAG column back with the m90dao bean.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.logged;
import static org.junit.Assert.assertEquals;

import com.bravatro.glue.http.logging.GlueJDBCAppender;
import com.bravatro.glue.http.logging.MsgErrorLogger;
import com.bravatro.glue.http.logging.MsgLogger;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PatternLayout;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/** Telegram logging: MsgLogger and MsgErrorLogger of http_DEV.xml through log4j's JNDIAppender, GlueJDBCAppender. */
public class MessageLogTest {

	@Test
	public void loggersWriteTheTelegramsHeaderFieldsAndError() throws Exception {
		XmlBeanFactory http = new XmlBeanFactory(new ClassPathResource("http_DEV.xml"));
		((MsgLogger) http.getBean("MSG_LOGGER")).loggingToDB("M90D0001|2000|M90|3000|M92|20260101120000|m90|E941|A|D94|1", "HTTP", "RECEIVE");
		((MsgErrorLogger) http.getBean("MSG_ERROR_LOGGER")).loggingToDB(
				"M90F00012000M902000M9120260101120000m90       E942      B         D94 00000001", "HTTP", "SEND", "", "111", "refused");
		// The search text includes the delimiter, "E941|", so an employee number that merely
		// starts with E941 would not match.
		assertEquals(List.of("RECEIVE M90D0001"), logged("TB_M90_MSG_LOG", "E941|"));
		assertEquals(List.of("SEND M90F0001"), logged("TB_M90_MSG_ERROR_LOG", "E942 "));
		// a long one keeps the whole characters of its first 4000 bytes
		String head = "M90D0001|2000|M90|3000|M92|20260101120000|m90|E943|A|D94|";
		((MsgLogger) http.getBean("MSG_LOGGER")).loggingToDB(head + "한".repeat(3000), "HTTP", "RECEIVE");
		// head is 57 ASCII bytes, which leaves 3943 of the 4000; 1314 three-byte characters take
		// 3942, ending at byte 3999.
		assertEquals(List.of("RECEIVE M90D0001"), logged("TB_M90_MSG_LOG", head + "한".repeat(1314)));
		// A 1315th character would end at byte 4002, so it is dropped and no row contains 1315 of
		// them.
		assertEquals(List.of(), logged("TB_M90_MSG_LOG", head + "한".repeat(1315)));
	}

	@Test
	public void glueJdbcAppenderWritesTheServiceLogOfTheMdc() throws Exception {
		GlueJDBCAppender appender = new GlueJDBCAppender();
		appender.setDriver("org.h2.Driver");
		appender.setDbURL(PosContext.getGlueProperty("glue.db.url"));
		appender.setDatabaseUser("sa");
		appender.setDatabasePassword("");
		appender.setSql("INSERT INTO TB_M90_SERVICE_LOG (SERVICE_EXE_DT, SERVICE_ID, FLAG) VALUES (?, ?, ?)");
		appender.setLayout(new PatternLayout());
		Logger logger = Logger.getLogger("serviceLogTest");
		// Without additivity off, the event would also reach the root logger's appenders; with it
		// off, only this appender writes.
		logger.setAdditivity(false);
		logger.addAppender(appender);
		// The keys match the INSERT's column names; the test expects the three placeholders to be
		// filled from these MDC values.
		MDC.put("SERVICE_EXE_DT", "20260101120000");
		MDC.put("SERVICE_ID", "m90-msg-send-service");
		MDC.put("FLAG", "S");
		logger.error("done");
		// The keys are removed so that later log events on this thread do not carry them.
		MDC.remove("SERVICE_EXE_DT");
		MDC.remove("SERVICE_ID");
		MDC.remove("FLAG");
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("m90dao");
		// FLAG "S" in the row shows the appender wrote the MDC value, not the message "done".
		assertEquals("S", dao.findByQueryStatement("SELECT FLAG FROM TB_M90_SERVICE_LOG WHERE SERVICE_ID = 'm90-msg-send-service'")
				.next().getAttribute("FLAG"));
	}
}
