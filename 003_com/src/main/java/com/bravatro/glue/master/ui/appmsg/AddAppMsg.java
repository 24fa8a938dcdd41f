/*
 * Adds one application message only if no message with the same application id, language code and
 * message name exists yet. A duplicate lookup runs first, then the selMaxNum query supplies the
 * message number, and the row is inserted through the dao and sqlkey properties. The context then
 * holds, under the resultkey property, either the insert count as a string or "duplicated".
 */
package com.bravatro.glue.master.ui.appmsg;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class AddAppMsg extends PosActivity {
	
	public String runActivity(PosContext ctx) {
		
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		
		PosGenericDao dao = this.getDao(this.getProperty("dao"));
		PosParameter param = new PosParameter();
		PosRowSet vo;
		Object MessageNum=null;
		
		//메시지명 중복 체크
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "ApplicationId"));
		param.setWhereClauseParameter(1, PosMasterUtility.getParameter(ctx, "LanguageCode"));
		param.setWhereClauseParameter(2, PosMasterUtility.getParameter(ctx, "MessageNm"));
		// Any row returned means the name is already used for that application and language, which
		// sends control to the else branch.
		vo = dao.find("m000205010.selectTbM00Messages030","APPLICATION_ID=? AND LANGUAGE_CODE=? AND MESSAGE_NM=?",param);
		
		if (!vo.hasNext()) {
			
			//메시지번호 순번생성
			vo = dao.find("m000205020.selMaxNum");
			// The MAXNUM value of the first row becomes the message number bound at index 7 below.
			if (vo.hasNext()) {	MessageNum = vo.next().getAttribute("MAXNUM"); }
		
			//저장
			param = new PosParameter();
			// The insert statement takes fifteen values in this order. Indexes 12 to 14 repeat the
			// object type, object id and program id from 9 to 11, so the statement binds those
			// context values twice.
			param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "ApplicationId"));
			param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MessageTp"));
			param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "MessageCont"));
			param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "LanguageCode"));
			param.setValueParamter(4, PosMasterUtility.getParameter(ctx, "MessageNm"));
			param.setValueParamter(5, PosMasterUtility.getParameter(ctx, "MessageExplain"));
			param.setValueParamter(6, PosMasterUtility.getParameter(ctx, "ApplMsgOwnerEmpNo"));
			param.setValueParamter(7, MessageNum);
			param.setValueParamter(8, LstUpdByIp);
			param.setValueParamter(9, (String)ctx.get("ObjectType"));
			param.setValueParamter(10, (String)ctx.get("ObjectId"));
			param.setValueParamter(11, (String)ctx.get("ProgramId"));
			param.setValueParamter(12, (String)ctx.get("ObjectType"));
			param.setValueParamter(13, (String)ctx.get("ObjectId"));
			param.setValueParamter(14, (String)ctx.get("ProgramId"));
			
			int insertCnt = dao.insert(this.getProperty("sqlkey"), param);
			ctx.put(this.getProperty("resultkey"), String.valueOf(insertCnt));	
			return "success";

		} else {
			// Nothing is inserted for a duplicate, and the activity returns "enterpage" instead of
			// "success".
			ctx.put(this.getProperty("resultkey"), "duplicated");
			logger.logFatal("Check Data..");
			return "enterpage";
		}
		
		
	}

}
