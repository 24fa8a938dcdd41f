/*
 * Tests the application message services. add posts one message, list searches by language,
 * attribute and word, and importSheet uploads a sheet through the import service. The tests check
 * insert and duplicate results, searches with "*", insert and update counts from a sheet, and that
 * a bad row leaves none of its sheet saved.
 */
package com.bravatro.glue.master.ui.appmsg;

import static com.bravatro.glue.master.ServiceTestSupport.sheet;
import static com.bravatro.glue.master.ServiceTestSupport.upload;
import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.Map;

import org.junit.Test;

/** Application messages added, listed and imported from a sheet. */
public class AppMsgTest {

	/**
	 * Uses application 50001 and owner E19; the result is "1" for a new message and "duplicated"
	 * when the language and name already exist.
	 */
	public static PosContext add(String lang, String name, String type, String text) throws Exception {
		return run("m000205020-service", "ApplicationId", "50001", "LanguageCode", lang, "MessageNm", name, "MessageTp", type,
				"MessageCont", text, "MessageExplain", name, "ApplMsgOwnerEmpNo", "E19");
	}

	/**
	 * Chain and type are "%" so that only the language and the chosen attribute filter the rows.
	 */
	private static PosRowSet list(String lang, String attribute, String word) throws Exception {
		return rows(run("m000205010-service", "SearchChain", "%", "SearchMessageTp", "%", "LanguageCode", lang,
				"SearchAttribute", attribute, "SearchWord", word), "TbM00Messages030VO");
	}

	/** Uploads a sheet of a header row, the rows and END!, and returns the import's result map. */
	private static Map<?, ?> importSheet(String[]... rows) throws Exception {
		return upload("m000205010-import-service", sheet(1, rows));
	}

	@Test
	public void addedMessagesAreListedAndADuplicateIsRefused() throws Exception {
		assertEquals("1", add("EN", "J19_SAVED", "Fixed", "Saved.").get("result"));
		assertEquals("1", add("EN", "J19_ROWS", "Changed", "&1 rows of &2").get("result"));
		assertEquals("duplicated", add("EN", "J19_SAVED", "Fixed", "Saved again.").get("result"));

		// "J19_*" matches both names added above.
		assertEquals(2, list("EN", "MESSAGE_NM", "J19_*").count());
		PosRowSet rows = list("EN", "MESSAGE_CONT", "*rows");
		assertEquals(1, rows.count());
		assertEquals("J19_ROWS", rows.next().getAttribute("MESSAGE_NM"));
	}

	@Test
	public void aSheetInsertsNewAndUpdatesExistingMessages() throws Exception {
		add("KO", "J19_OLD", "Fixed", "Old text");
		// Columns are MASTER, type, language, explanation, name, owner and text; the second row's
		// type, given in Korean, is stored as Changed.
		Map<?, ?> result = importSheet(new String[] { "MASTER", "Fixed", "KO", "Updated", "J19_OLD", "E19", "New text" },
				new String[] { "MASTER", "가변형", "KO", "Greeting", "J19_HELLO", "E19", "Hello &1" });
		assertEquals("1", result.get("InsertCnt"));
		assertEquals("1", result.get("UpdateCnt"));
		PosRowSet rows = list("KO", "MESSAGE_NM", "J19_");
		assertEquals(2, rows.count());
		// Rows come back with J19_HELLO first and then the updated J19_OLD.
		PosRow hello = rows.next();
		assertEquals("Changed", hello.getAttribute("MESSAGE_TP"));
		assertEquals("New text", rows.next().getAttribute("MESSAGE_CONT"));
	}

	@Test
	public void aBadRowRollsBackTheSheet() throws Exception {
		// The second row's language XX is refused, the error names its third cell, and J19_FIRST
		// is not saved either.
		Map<?, ?> result = importSheet(new String[] { "MASTER", "Fixed", "KO", "Kept out", "J19_FIRST", "E19", "First" },
				new String[] { "MASTER", "Changed", "XX", "Unknown language", "J19_SECOND", "E19", "Second &1" });
		assertEquals("check data.. (3th cell)", result.get("ErrMessage"));
		assertEquals(0, list("KO", "MESSAGE_NM", "J19_FIRST").count());
	}
}
