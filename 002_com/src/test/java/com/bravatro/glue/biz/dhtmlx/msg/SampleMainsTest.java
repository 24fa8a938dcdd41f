/*
 * Runs sample entry points against the test database. The launcher test adds further format and TC
 * sheets on top of masterData and expects the launcher's telegram to be logged as received. The
 * sender test starts the receiver, takes the HTTP_SENDER_3000 bean from http_TST.xml, and expects
 * its telegram in the receive log. The last two tests insert employees or codes through services
 * and check the order in which the sample count service and PosCodeManager return them.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.logged;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.receiver;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.run;
import static com.bravatro.glue.biz.dhtmlx.msg.MsgTestSupport.upload;
import static org.junit.Assert.assertEquals;

import com.bravatro.glue.biz.master.deprecated.PosCodeManager;
import com.bravatro.glue.http.send.HttpSender;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.sample.PosNUILauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/** The mains' paths: PosNUILauncher, HttpSender (http_TST.xml), PosCodeManager, the emp sample service. */
public class SampleMainsTest {

	@Test
	public void nuiLauncherRunsItsTelegramsService() throws Exception {
		// masterData runs first so the M90 sheets are loaded before the nui sheets are added.
		MsgTestSupport.masterData();
		upload("m000204010-import-service", "nui-formats.xlsx");
		upload("m000204050-import-service", "nui-tcs.xlsx");
		// A pipe-delimited telegram; the LC00189 in its data is the text that logged searches for
		// below.
		new PosNUILauncher().startService("B17R1010|1000|M17|1000|M17|20100225000000|TEST|aa|A|1|1|111|1|2000|20|LC00189|1|RBM000Y|1|1|A|");
		// Only a RECEIVE row matches; no SEND row is logged for this telegram.
		assertEquals(List.of("RECEIVE B17R1010"), logged("TB_M90_MSG_LOG", "LC00189"));
	}

	@Test
	public void httpSenderOfHttpTstPostsToTheReceiver() throws Exception {
		// The receiver is started, and its URL properties are set, before the sender bean is
		// created and posts.
		receiver();
		List<String> telegram = List.of("B47S83032000M473000L8320120608145239M47CoilPrdAct MM47PL83BB01       167");
		((HttpSender) new XmlBeanFactory(new ClassPathResource("http_TST.xml")).getBean("HTTP_SENDER_3000")).sendMessage(telegram);
		assertEquals(List.of("RECEIVE B47S8303"), logged("TB_M90_MSG_LOG", "CoilPrdAct"));
	}

	@Test
	public void empCountServiceListsTheEmployeesOfASection() throws Exception {
		// D39 gets E391 and E393 and D38 gets E392, so the count for section D39 should list only
		// the two D39 employees.
		run("m90-emp-form-insert-service", "EMP_NO", "E391", "EMP_NM", "Kim", "DEPT_CD", "D39", "SAL", "10");
		run("m90-emp-form-insert-service", "EMP_NO", "E392", "EMP_NM", "Lee", "DEPT_CD", "D38", "SAL", "20");
		run("m90-emp-form-insert-service", "EMP_NO", "E393", "EMP_NM", "Park", "DEPT_CD", "D39", "SAL", "30");
		List<Object> emps = new ArrayList<Object>();
		for (PosRow row : ((PosRowSet) run("sample-emp-count-service", "section", "D39").get("Result")).getAllRow()) {
			emps.add(row.getAttribute("EMP_NO"));
		}
		// The expected order is E391 then E393.
		assertEquals(List.of("E391", "E393"), emps);
	}

	@Test
	public void codeManagerListsACodesValuesByValue() throws Exception {
		// Creates the FAC_CD code type; its new id comes back as the first element of a String[].
		String cdTpId = ((String[]) run("m000201040-service", "UserEmpNo", "E100", "CdTp", "FAC_CD", "CdTpMeaning", "Factories",
				"StartActiveDate", "2026-01-01", "EndActiveDate", "2999-12-31", "UseTp", "Y", "CdTpCharacter", "S",
				"MdVersionMaintFlag", "Y", "CdTpOwnerEmpNo", "E100").get("CdTpId"))[0];
		// Adds category group SZ0000 to FAC_CD; the find below reads back the group's generated
		// id.
		run("m000201040pop01-service", "CdTp", "FAC_CD", "TbM00CategoryGrVO_chk", "0", "CATEGORY_GROUP_NM", "SZ0000",
				"CATEGORY_GROUP_EXPLAIN", "Default");
		String category = ((PosRowSet) run("m000201040pop01-find-service", "CdTp", "FAC_CD").get("TbM00CategoryGrVO")).next()
				.getAttribute("CATEGORY_GROUP_ID").toString();
		// Two values: 3000 PLL with an empty sequence, and 2000 MES with sequence 2.
		run("m000201050-service", "CdTpId", cdTpId, "CdTp", "FAC_CD", "TbM00Codes030VO_chk", new String[] { "0", "1" },
				"CategoryGroupId", new String[] { category, category }, "MOD_CD_V", new String[] { "3000", "2000" },
				"CD_V_MEANING", new String[] { "PLL", "MES" }, "RG_MIN_V", new String[] { "", "" }, "RG_MAX_V", new String[] { "", "" },
				"CD_V_INQUIRY_SEQ", new String[] { "", "2" });
		List<String> lov = new ArrayList<String>();
		for (Object row : PosCodeManager.getCodeLOV((PosGenericDao) PosContext.getBeanFactory().getBeanObject("m00dao"), "FAC_CD", "SZ0000")) {
			lov.add(((PosRow) row).getAttribute("CD_V") + " " + ((PosRow) row).getAttribute("CD_V_MEANING"));
		}
		// getCodeLOV returns 2000 before 3000, although 3000 was given first, so its rows are
		// ordered by value.
		assertEquals(List.of("2000 MES", "3000 PLL"), lov);
		// a value without a sequence comes last
		lov.clear();
		for (Object row : PosCodeManager.getCodeLOVOrderBySequence((PosGenericDao) PosContext.getBeanFactory().getBeanObject("m00dao"), "FAC_CD", "SZ0000")) {
			lov.add(((PosRow) row).getAttribute("CD_V") + " " + ((PosRow) row).getAttribute("CD_V_INQUIRY_SEQ"));
		}
		// The empty sequence comes back as null and sorts after sequence 2.
		assertEquals(List.of("2000 2", "3000 null"), lov);
	}
}
