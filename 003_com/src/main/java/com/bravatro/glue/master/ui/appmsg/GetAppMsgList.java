/*
 * Builds a filtered, optionally paged list of application messages and stores the row set in the
 * context under the resultkey property. Request parameters supply the application, message type
 * and language, plus a search word matched against a chosen column. When no language is given, the
 * sqlkey query runs with no filter. When the pagesize property is above zero, the dao returns one
 * page ordered by application id, message name and language code.
 */
package com.bravatro.glue.master.ui.appmsg;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetAppMsgList extends PosActivity {

	public GetAppMsgList() {
	}
	
	public String runActivity(PosContext ctx){
		
		
		
		String 	sSearchChain 	   = PosMasterUtility.getParameter(ctx, "SearchChain");
		String 	sSearchMessageTp   = PosMasterUtility.getParameter(ctx, "SearchMessageTp");
		String	sSearchAttribute  = PosMasterUtility.getParameter(ctx, "SearchAttribute");
		String	sSearchWord  = PosMasterUtility.getParameter(ctx, "SearchWord");   
		String	sLanguageCode  = PosMasterUtility.getParameter(ctx, "LanguageCode");   
		// An empty word matches everything, and * acts as a wildcard. For example, "ab*c" becomes
		// "ab%c", and binding appends another %, giving "ab%c%", a prefix match.
		if(sSearchWord == null || "".equalsIgnoreCase(sSearchWord)){
			sSearchWord = "%";
		}
		if(sSearchWord.indexOf("*") >= 0){
			sSearchWord = sSearchWord.replace('*','%');
		}
		if(sSearchAttribute != null){
			// the column name goes into the SQL text, so keep identifier characters only
			sSearchAttribute = sSearchAttribute.replaceAll("[^A-Za-z0-9_]", "");
		}
		
		int cur_page;
		String curPage = PosMasterUtility.getParameter(ctx, this.getProperty("cur-page-name"));
		// A missing page number means page 1. A non-numeric value makes parseInt throw
		// NumberFormatException.
		if (curPage == null || "".equalsIgnoreCase(curPage)) {
			cur_page = 1;
		} else {
			cur_page = Integer.parseInt(curPage);
		}
		
		String pageSizeParam = this.getProperty("pagesize");
		PosGenericDao dao = this.getDao(this.getProperty("dao"));
		PosParameter param = new PosParameter();
		// The bind order must follow the ? placeholders in either where clause below: application,
		// type, language, then word.
		param.setWhereClauseParameter(0, sSearchChain);
		param.setWhereClauseParameter(1, sSearchMessageTp);
		param.setWhereClauseParameter(2, sLanguageCode);
		param.setWhereClauseParameter(3, sSearchWord+"%");
		
			
		StringBuffer whereCondition = new StringBuffer();
		// For the owner employee number column, the word is matched against user names in
		// TB_M00_SEC_USER, and messages owned by the matching users are kept. Any other column is
		// compared case-insensitively.
		if ("APPL_MSG_OWNER_EMP_NO".equals(sSearchAttribute)){
			whereCondition.append(" APPLICATION_ID like ? ");
			whereCondition.append(" AND MESSAGE_TP like ? ");
			whereCondition.append(" AND LANGUAGE_CODE like ? ");
			whereCondition.append(" AND ").append(sSearchAttribute).append(" in ");
			whereCondition.append(" ( select USER_EMP_NO from TB_M00_SEC_USER where USER_NAME like ? ) ");
		}else{
			whereCondition.append(" APPLICATION_ID like ? ");
			whereCondition.append(" AND MESSAGE_TP like ? ");
			whereCondition.append(" AND LANGUAGE_CODE like ? ");
			whereCondition.append(" AND upper(").append(sSearchAttribute).append(") like upper(?) "); 
		}
		PosRowSet rowSet = null;
		// The pagesize property must parse as an int. Zero or a negative value turns paging off,
		// and the full result is returned.
		if(Integer.parseInt(pageSizeParam) > 0){
			
			if(sLanguageCode==null){
				rowSet = dao.findForNavigationPage(this.getProperty("sqlkey"),"" , "APPLICATION_ID, MESSAGE_NM, LANGUAGE_CODE", null,  Integer.parseInt(pageSizeParam), cur_page);	
			}else{
				rowSet = dao.findForNavigationPage(this.getProperty("sqlkey"), whereCondition.toString(), "APPLICATION_ID, MESSAGE_NM, LANGUAGE_CODE", param,  Integer.parseInt(pageSizeParam), cur_page);	
			}
		}else{
			if(sLanguageCode==null){
				rowSet = dao.find(this.getProperty("sqlkey"));
			}else{
				rowSet = dao.find(this.getProperty("sqlkey"), whereCondition.toString(), param);
			}
		}
		
		ctx.setRowSet(this.getProperty("resultkey"), rowSet);
		
		return "success";
	}	
}
