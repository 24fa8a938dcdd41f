/*
 * Builds telegrams from master data that masterData loads once, and checks their text with regexes
 * in which TIME stands for the header's 14-digit timestamp. The first test inserts one employee
 * and builds telegrams for its department, expecting one fixed-length telegram for the stored row
 * and one for the request values, plus a delimited one. The second test hands a fixed-length
 * telegram to a maker service, which parses its fields into the context and rebuilds identical
 * text. The third compares the "layout" bean, which cuts fields by bytes, with a layout set to
 * "string", which cuts them by characters.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.masterData;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravatro.glue.master.ServiceTestSupport;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.component.PosMessageParserException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessageDefinition;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Telegrams in the three layouts, with the header of rule M90A0002, and the deprecated m90 makers.
 */
public class MessageBuildTest {

	/**
	 * Any 14 digits, so the checks do not depend on when a telegram was built.
	 */
	private static final String TIME = "\\d{14}";

	@Test
	public void rowsAndValuesBecomeTelegramsCutToTheirFields() throws Exception {
		masterData();
		run("m90-emp-form-insert-service", "EMP_NO", "E911", "EMP_NM", "Choi", "DEPT_CD", "D91", "SAL", "1234");
		Map messages = (Map) run("m90-test-msg-build-service", "DEPT_CD", "D91", "EMP_NO", "E912", "EMP_NM", "홍길동전설")
				.get("messageMap");
		// Two telegrams: E911's stored row first, then the one made from the request's E912
		// values.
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
	public void deprecatedMakersParseATelegramAndMakeItAgain() throws Exception {
		masterData();
		// Zero-padded SAL 00000500 is expected back as BigDecimal 500, and EMP_NM has its trailing
		// pad space removed.
		String tc = "M90P00012000M902000M9120260101120000m90       E913      홍길동 D91 00000500";
		PosContext ctx = ServiceTestSupport.request("m90-msg-maker-service", "MSG", tc);
		ctx.put("MSG_ID", "M90P0001"); // a String, as an XPlatform variable gives it
		PosBizProvider.getController().doAction(ctx);
		assertEquals("홍길동", ctx.get("EMP_NM"));
		assertEquals(new BigDecimal(500), ctx.get("SAL"));
		// The rebuilt text equals the input exactly, so parsing and building agree on every field
		// width.
		assertEquals(tc, ctx.get("xml-result"));
	}

	@Test
	public void theParsingTypeDecidesHowPosMessageLayoutCutsAField() throws Exception {
		masterData();
		// The bean from the context cuts by bytes; the new instance below is switched to cut by
		// characters.
		PosMessageLayout bytes = (PosMessageLayout) PosContext.getBeanFactory().getBeanObject("layout");
		PosMessageLayout chars = new PosMessageLayout();
		chars.setMsgParsingType("string");
		PosMessageDefinition definition = bytes.getAttributes("M90P0001");
		PosMESMessageImpl message = new PosMESMessageImpl();
		message.setObject("EMP_NM", "홍길동");
		message.setObject("SAL", new BigDecimal(5));
		String byBytes = bytes.makeMessageString(definition, message), byChars = chars.makeMessageString(definition, message);
		// EMP_NM is 10 wide and the unset DEPT_CD is 4 spaces: by bytes the three three-byte
		// characters take 9 bytes plus 1 space, by characters they take 3 characters plus 7
		// spaces; then come the 4 blank spaces.
		assertTrue(byBytes, byBytes.endsWith(" 홍길동     00000005"));
		assertTrue(byChars, byChars.endsWith(" 홍길동           00000005"));
		message.setTC(byChars);
		// Cut by characters and read back by characters, SAL parses to 5 again.
		assertEquals(new BigDecimal(5), chars.makeMessageParsing(definition, message).get("SAL"));
		try {
			// By bytes the character-cut name takes 16 bytes instead of 10, so the SAL window is
			// shifted by 6 and the parse is expected to fail with an error naming SAL.
			bytes.makeMessageParsing(definition, message);
			fail("a telegram cut by characters, read by bytes");
		} catch (PosMessageParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("SAL"));
		}
	}
}
