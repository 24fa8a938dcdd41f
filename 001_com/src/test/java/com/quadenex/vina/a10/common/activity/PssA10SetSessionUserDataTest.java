/*
 * Checks that a login service sets the session user and language, and that a search later in the
 * same service binds the new language.
 */
package com.quadenex.vina.a10.common.activity;

import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.ds;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.rows;
import static com.bravatro.glue.biz.xplatform.XplatformTestSupport.run;
import static org.junit.Assert.assertEquals;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.web.security.PosUserIF;

import java.util.List;

import org.junit.Test;

/** The session user data that a login sets, and the :LanguageCode that a search then binds. */
public class PssA10SetSessionUserDataTest {

	@Test
	public void theLoginsLanguageBindsTheFollowingSearch() throws Exception {
		run("S1", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;S01,Bolt,10"));
		run("S2", "a10-item-insert-service", "dsItem", ds("ITEM_CD,ITEM_NM,QTY;S02,Nut,20"));
		// The run starts in language S1, but dsUser sets S2, so the following search finds only
		// S02 and not S01.
		PosContext login = run("S1", "a10-login-item-list-service", "dsUser", ds("USER_ID,LANGUAGE_CODE;U100,S2"));
		assertEquals("U100", ((PosUserIF) login.getSessionUserData("Security_User_Info")).getUserID());
		assertEquals("S2", login.getSessionUserData("LanguageCode"));
		assertEquals(List.of("S02"), rows(login.get("dsItem"), "ITEM_CD"));
	}
}
