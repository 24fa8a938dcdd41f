/*
 * Tests the word, term and standard item services. standardWord requests a Korean word and then
 * processes it at progress status 4 into a standard word with an English id, abbreviation and
 * three synonyms. Tests then assert term parsing into English ids, refusal of registered terms and
 * items, requests and searches, including search by synonym.
 */
package com.bravatro.glue.master.ui.attr;

import static com.bravatro.glue.master.ServiceTestSupport.rows;
import static com.bravatro.glue.master.ServiceTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import org.junit.Test;

/** Words requested and processed, terms and standard items checked, listed and parsed. */
public class WordsTest {

	/** Requests a Korean word and processes the request into standard word std with English id eng. */
	private static void standardWord(String word, String std, String eng, String... synonyms) throws Exception {
		// The first call, with event new, records the request and returns "close".
		assertEquals("close", run("m000207120-regist-service", "event", "new", "TermsName", word, "LanguageCode", "KO",
				"ChainCode", "C20", "RequestDate", "20260501").get("result"));
		// synonyms must have at least three elements, or this line throws
		// ArrayIndexOutOfBoundsException.
		run("m000207120-regist-service", "TermsName", word, "LanguageCode", "KO", "ProgressSts", "4", "StdTermsName", std,
				"EngId", eng, "EngAbbr", eng, "TermsSection", "1", "ChainCode", "C20", "Synonymous1", synonyms[0],
				"Synonymous2", synonyms[1], "Synonymous3", synonyms[2]);
	}

	@Test
	public void aRequestedWordIsProcessedIntoAStandardWord() throws Exception {
		run("m000207120-regist-service", "event", "new", "TermsName", "수량", "LanguageCode", "KO", "RequestDate", "20260501");
		// Status 1 lists the request just made, before it is processed.
		PosRowSet requested = (PosRowSet) run("m000207120-service", "SearchWord", "수량", "ProgressSts", "1").get("RequestedWordList");
		assertEquals(1, requested.count());

		run("m000207120-regist-service", "TermsName", "수량", "LanguageCode", "KO", "ProgressSts", "4", "StdTermsName", "QUANTITY",
				"EngId", "QTY", "EngAbbr", "QT", "TermsSection", "1");
		// The modify service adds the other term, the description and a first synonym to QUANTITY.
		run("m000207110-modify-service", "SearchWord", "QUANTITY", "OtherTerms", "Amount", "chk", "0", "TermsName", "수량",
				"LanguageCodeHidden", "KO", "TermsDescript", "How many", "Synonymous1", "개수", "Synonymous2", "", "Synonymous3", "");
		// With includeSynonymous on, searching the synonym finds QUANTITY.
		PosRowSet words = (PosRowSet) run("m000207110-service", "SearchWord", "개수", "includeSynonymous", "on").get("StdTermsList");
		assertEquals(1, words.count());
		PosRow word = words.next();
		assertEquals("QTY", word.getAttribute("ENG_ID"));
		assertEquals("Amount", word.getAttribute("OTHER_TERMS"));
		assertEquals("How many", word.getAttribute("TERMS_DESCRIPT"));
	}

	@Test
	public void termsAreCheckedRequestedAndParsedFromWords() throws Exception {
		standardWord("고객", "CUSTOMER", "CUST", "손님", "구매자", "바이어");
		standardWord("번호", "NUMBER", "NO", "넘버", "", "");
		// Each "_"-separated word maps to its English id, giving CUST_NO; "_" alone gives an empty
		// string.
		assertEquals("CUST_NO", run("m000208020-service", "TERMS", "고객_번호").get("TERMS2"));
		assertEquals("", run("m000208020-service", "TERMS", "_").get("TERMS2"));

		// An already registered term returns a message and is not inserted, while the new term
		// ORDER is inserted and then listed as a request.
		assertEquals("기등록된 용어 입니다.", run("m000208030-service", "TERMS_NAME", "고객", "ENG_FULL_NAME", "CUSTOMER").get("msg"));
		assertEquals("1", run("m000208030-service", "TERMS_NAME", "주문", "ENG_FULL_NAME", "ORDER").get("insertCnt"));
		PosRowSet requests = (PosRowSet) run("m000208010-service", "SearchAttribute", "TERM_APP", "SearchWord", "주문")
				.get("TermsApplyListSearchResults");
		assertEquals(1, requests.count());
		assertEquals("ORDER", requests.next().getAttribute("STD_TERMS_NAME"));
	}

	@Test
	public void standardItemsAreCheckedRegisteredAndFound() throws Exception {
		standardWord("거래처", "PARTNER", "PTNR", "협력사", "공급사", "벤더");
		// Registers item PTNR_CD of data type 1 and length 10; a second call with the same name
		// returns a message instead of inserting.
		PosContext item = run("m000209020-service", "DATA_ITEM_NAME", "거래처코드", "DATA_VAR_ID", "PTNR_CD", "DT_NM_DATA_TP", "1",
				"DT_NM_LEN", "10", "CHAIN_CODE", "C20");
		assertEquals("1", item.get("insertCnt"));
		assertEquals("기등록된 항목입니다.", run("m000209020-service", "DATA_ITEM_NAME", "거래처코드").get("msg"));

		assertEquals(1, rows(run("m000207030-service", "SearchAttribute", "STANDARD_ENGLISH_ID", "SearchWord", "PTNR*"),
				"TbM00AttrsVO").count());
		assertEquals(1, rows(run("m000209010-service", "SearchAttribute", "ATTR_KOR", "SearchWord", "거래처"), "AttrsApplyList").count());
		// the third synonym of a word in the name finds the item
		assertEquals(1, rows(run("m000208040-service", "SearchWord", "벤더", "nsynChkBox", "Y", "chainLOV", "C20"),
				"DataItemInfoList").count());
		// A name written without "_" still parses, here to the registered item's id PTNR_CD.
		assertEquals("PTNR_CD", run("m000208020-service", "TERMS", "거래처코드").get("TERMS2"));
	}
}
