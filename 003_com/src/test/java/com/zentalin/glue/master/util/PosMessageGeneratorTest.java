/*
 * Checks that PosMessageGenerator.main turns messages registered through AppMsgTest into a
 * properties file of key=text lines, holding only the messages of the requested language.
 */
package com.zentalin.glue.master.util;

import static org.junit.Assert.assertEquals;

import com.bravatro.glue.master.ui.appmsg.AppMsgTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/** The properties file of one language's messages. */
public class PosMessageGeneratorTest {

	@Test
	public void messagesOfTheLanguageBecomeProperties() throws Exception {
		AppMsgTest.add("GT", "J11_ROWS", "Changed", "&1 of &2 rows\ndone by &3");
		AppMsgTest.add("GT", "J11_SAVED", "Fixed", "Saved.");
		AppMsgTest.add("GU", "J11_OTHER", "Fixed", "Other language");

		PosMessageGenerator.main(new String[] { "target/message_gt.properties", "UTF-8", "GT" });
		// The placeholders &1, &2 and &3 become {0}, {1} and {2}, the line break becomes ^, and
		// the GU message is absent.
		assertEquals(Arrays.asList("J11_ROWS={0} of {1} rows^done by {2}", "J11_SAVED=Saved."),
				Files.readAllLines(Paths.get("target/message_gt.properties"), StandardCharsets.UTF_8));
	}
}
