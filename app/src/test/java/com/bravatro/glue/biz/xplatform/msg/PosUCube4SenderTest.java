/*
 * Loads A10 message master data through the screens' services, runs the send service against a
 * GwServer that writes what it receives to a temp file, and compares that file with the telegrams
 * the service reports in msgMap. masterData must run before any send, and the gateway address
 * property must be set before the first send, since the send services read it. After the gateway
 * is closed, the test checks that the skip service sends nothing and that the plain service fails
 * without writing to the file.
 */
package com.bravatro.glue.biz.xplatform.msg;

import static com.bravatro.glue.master.ServiceTestSupport.run;
import static com.bravatro.glue.master.ServiceTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.test.PosGlueTesterMain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import ucube4.gwserver.GwServer;

/**
 * Telegrams over the uCUBE4 gateway: the format, TC and header rule A10A0001 made through the
 * screens' services and app/samples' sheets, the gateway stand-in on a free loopback port, to which
 * ucube4.gateway.address points.
 */
public class PosUCube4SenderTest {

	private static void masterData() throws Exception {
		upload("m000204010-import-service", new File("samples/a10-msg-formats.xlsx"));
		upload("m000204050-import-service", new File("samples/a10-msg-tcs.xlsx"));
		String start = "2026-01-01 00:00:00", end = "2999-12-31 23:59:59";
		// This creates the model definition A10A0001, and the service returns its MdlDefineId as a
		// String array whose first element is the new id.
		String id = ((String[]) run("m000202020-service", "UserEmpNo", "E100", "MasterDataPrcTp", "1A0", "StartActiveDate", start,
				"EndActiveDate", end, "MdlDefineNm", "A10A0001", "MdlDefineVersion", "1", "MdlDefineExplain", "Headers", "UseTp", "S",
				"MdlDefineCngGd", "B", "MdlDefineOwnerEmpNo", "E100").get("MdlDefineId"))[0];
		upload("m000202030-import-service", new File("samples/a10-msg-header-rule.xlsx"), "UserEmpNo", "E100", "MdlDefineNm", "A10A0001");
		// The last element is an 11-slot column-id array: slot 0 names the key column and slots 1
		// to 10 name the data columns. It is the same array that columns refers to, so filling
		// columns below also fills the value sent in row.
		Object[] row = { "UserEmpNo", "E100", "MdlDefineId", id, "MasterDataPrcTp", "1A0", "UseTp", "Y", "StartActiveDate", start,
				"EndActiveDate", end, "Recorde_chk", "0", "RecordeIndex", "0", "ModifyFalg", "Y", "dmltype", "insert", "MdMrgBasDataSeq", "",
				"MD_MRG_BAS_KEY_CHAR_TP_1", "A10F0001", "TB_M00_DATAS010.ColumnId", new String[11] };
		String[] columns = (String[]) row[row.length - 1];
		columns[0] = "MD_MRG_BAS_KEY_CHAR_TP_1";
		String[] values = { "A10F0001", "S", "A10", "1000", "A10", "MES", "2000", "M91", "N", "01" };
		// The row's pairs are followed by one name/value pair for each of the 10 values, giving
		// row.length + 20 elements.
		Object[] all = new Object[row.length + 2 * values.length];
		System.arraycopy(row, 0, all, 0, row.length);
		for (int i = 0; i < values.length; i++) {
			// For example, i = 0 gives the pair MD_MRG_BAS_DATA_CHAR_TP_1 = "S".
			columns[i + 1] = "MD_MRG_BAS_DATA_CHAR_TP_" + (i + 1);
			all[row.length + 2 * i] = columns[i + 1];
			all[row.length + 2 * i + 1] = values[i];
		}
		run("m000202040-service", all);
	}

	private static PosContext send(String service) throws Exception {
		// Two item rows (A01 Bolt 10 and A02 Nut 20), so two telegrams are expected for format
		// A10F0001.
		return run(service, "dsItem", PosGlueTesterMain.dataSet("dsItem", "ITEM_CD,ITEM_NM,QTY;A01,Bolt,10;A02,Nut,20"));
	}

	@Test
	public void gatewayRecordsTheTelegramsAsBuiltAndAStoppedOneIsSkippedOrAnError() throws Exception {
		masterData();
		Path file = Files.createTempFile("gwServer", ".txt");
		// Port 0 binds a free port; getPort returns the one chosen, and the test expects each
		// received telegram as a line of file.
		GwServer gateway = new GwServer(0, file);
		System.setProperty("ucube4.gateway.address", "127.0.0.1:" + gateway.getPort());
		System.setProperty("Server.Type", "DEV");
		PosContext ctx = send("a10-ucube4-send-service");
		// One telegram is sent for each dsItem row.
		assertEquals(2, ctx.get("SENT_COUNT"));
		List<?> built = (List<?>) ((Map<?, ?>) ctx.get("msgMap")).get("A10F0001");
		assertEquals(built, Files.readAllLines(file));
		// Characters 31 to 44 follow the 31-character header prefix "A10F0001SA10 1000A10MES
		// 2000M91". They hold a 14-digit timestamp that changes on every run, so it is taken from
		// the telegram itself before the full comparison.
		String time = ((String) built.get(0)).substring(31, 45);
		assertTrue(time, time.matches("\\d{14}"));
		// The header fields come from the rule values, followed by the item fields A01, Bolt and
		// 10, left-aligned and space-padded.
		assertEquals("A10F0001SA10 1000A10MES 2000M91" + time + "a10       N01      A01       Bolt                10   ", built.get(0));
		assertTrue((String) built.get(1), ((String) built.get(1)).endsWith("A02       Nut                 20   "));

		// Once the gateway is closed, the skip service reports 0 sent, while the plain service
		// throws PosException with the connection error's message.
		gateway.close();
		assertEquals(0, send("a10-ucube4-send-skip-service").get("SENT_COUNT"));
		try {
			send("a10-ucube4-send-service");
			fail("sent to a stopped gateway");
		} catch (PosException e) {
			assertEquals("Connection refused", e.getMessage());
		}
		// The file still holds only the two telegrams of the first run.
		assertEquals(2, Files.readAllLines(file).size());
	}
}
