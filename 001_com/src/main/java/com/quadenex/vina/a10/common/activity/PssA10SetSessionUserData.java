/*
 * Reads the first row of a named input DataSet from the context and stores its user ID, wrapped in
 * a PosUser, and its language code as session user data; only the main step does work, and the pre
 * and post steps return empty strings.
 */
package com.quadenex.vina.a10.common.activity;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.util.ActivityUtil;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;
import com.zentalin.glue.web.security.PosUser;
import com.zentalin.glue.web.security.PosUserIF;
import com.tobesoft.xplatform.data.DataSet;

/**
 * PosContext 영역의 세션 정보에 사용자의 정보를 설정
 * 
 * @category Activity
 *
 */
public class PssA10SetSessionUserData extends XplatformActivity{

	public String doPreActivity(PosContext ctx) {
		return "";
	}

	public String doPostActivity(PosContext ctx) {
		return "";
	}

	public String doMainActivity(PosContext ctx) {
		PosLog log = PosLogFactory.getLogger(this.getClass());
		// Utility파일의 Property를 읽어와서 dataset에 dataset 명을 지칭합니다.
		String dataset = this.getRequiredProperty("dataset", "Property [dataset]은 필수 property입니다.");
		DataSet inDs = (DataSet) ctx.get(dataset);
		
		log.logInfo("---------------------------------------------------");
		// A missing or empty DataSet leaves the session untouched, and rows after the first are
		// never read.
		if (inDs != null && inDs.getRowCount() > 0) {
			String userId = ActivityUtil.convObjToStr(inDs.getObject(0, "USER_ID"));
			String languageCode = ActivityUtil.convObjToStr(inDs.getObject(0, "LANGUAGE_CODE"));
			PosUserIF user = new PosUser();
			user.setUserID(userId);
			
			// Only the user ID is set on the PosUser before it is stored under Security_User_Info.
			ctx.setSessionUserData("Security_User_Info", user);

			log.logInfo(languageCode + "---------------------------------------------------");
			ctx.setSessionUserData("LanguageCode", languageCode);
			
			if(logger.isDebugEnabled()) {
				logger.logDebug("The user ID saved in session : " + userId);
			}
		}
		// Returns success even when nothing was stored in the session.
		return "success";
	}
}
