package com.bravatro.glue.biz.dhtmlx.msg;

import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.masterData;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** J35 telegrams in the fixed-length and delimited layouts, with the header of rule M90A0002. */
public class MessageBuildTest {

	private static final String TIME = "\\d{14}";

	@Test
	public void rowsAndValuesBecomeTelegramsCutToTheirFields() throws Exception {
		masterData();
		run("m90-emp-form-insert-service", "EMP_NO", "E911", "EMP_NM", "Choi", "DEPT_CD", "D91", "SAL", "1234");
		Map messages = (Map) run("m90-test-msg-build-service", "DEPT_CD", "D91", "EMP_NO", "E912", "EMP_NM", "홍길동전설")
				.get("messageMap");
		List fixed = (List) messages.get("M90F0001");
		assertEquals(2, fixed.size());
		assertTrue((String) fixed.get(0), ((String) fixed.get(0))
				.matches("M90F00012000M902000M91" + TIME + "m90       E911      Choi      D91 00001234"));
		// 15 bytes in a 10-byte field: the whole characters that fit, then a space; no SAL: spaces
		assertTrue((String) fixed.get(1), ((String) fixed.get(1))
				.matches("M90F00012000M902000M91" + TIME + "m90       E912      홍길동 D91         "));
		String delimited = (String) ((List) messages.get("M90D0001")).get(0);
		assertTrue(delimited, delimited.matches("M90D0001\\|2000\\|M90\\|3000\\|M92\\|" + TIME + "\\|m90\\|E912\\|홍길동전설\\|D91\\|"));
	}

	@Test
	public void messageMakerTakesEveryAttributeOfTheLayout() throws Exception {
		masterData();
		PosContext ctx = new PosContext();
		ctx.put("ServiceName", "m90-test-msg-maker-service");
		ctx.put("MSG_ID", "M90D0001");
		ctx.put("LAYOUT", "delimiterLayout");
		ctx.put("TC_ID", "M90D0001");
		ctx.put("EMP_NO", "E913");
		PosBizProvider.getController().doAction(ctx);
		assertEquals("M90D0001|||||||E913|||", ctx.get("xml-result"));
	}
}
