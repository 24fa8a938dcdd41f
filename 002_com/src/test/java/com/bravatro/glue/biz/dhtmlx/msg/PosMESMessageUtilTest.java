/*
 * Builds a one-field definition, NAME of type "E", and formats a value into it with
 * getByteMsgString under UTF-8, checking that the result is padded with spaces or cut to the
 * field's length in bytes.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import static org.junit.Assert.assertEquals;

import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageAttributeDefinition;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class PosMESMessageUtilTest {

	private static String byteField(String value, int length) {
		Map<String, String> attr = new HashMap<String, String>();
		attr.put("id", "NAME");
		attr.put("type", "E");
		attr.put("length", String.valueOf(length));
		PosMessage message = new PosMESMessageImpl();
		message.setObject("NAME", value);
		return PosMESMessageUtil.getByteMsgString(new PosMessageAttributeDefinition(attr), message, 0, "UTF-8");
	}

	@Test
	public void fieldsArePaddedAndCutByBytes() {
		// 가 is three bytes in UTF-8, so a 5-byte field gets 2 spaces after it.
		assertEquals("가  ", byteField("가", 5));
		// Two three-byte characters need 6 bytes but the field has 4: the first fits in 3 bytes,
		// the second is dropped whole, and 1 space fills the field.
		assertEquals("가 ", byteField("가나", 4));
		assertEquals("AB", byteField("AB", 2));
		// A null value gives a field of spaces.
		assertEquals("   ", byteField(null, 3));
	}
}
