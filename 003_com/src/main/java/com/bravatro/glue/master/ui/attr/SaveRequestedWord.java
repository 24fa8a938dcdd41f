/*
 * Saves a requested term from a popup form and always sets forwardname to pop01. With event "new"
 * it inserts one request row from thirteen form fields, sets result to close and returns "new".
 * Any other event edits that request and returns "success". When the progress status is "4", the
 * edit first makes sure the standard term and the term itself exist, creating either one when it
 * is missing, and then updates the request row.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveRequestedWord extends PosActivity {

	public String runActivity(PosContext ctx) {
		ctx.put("forwardname", "pop01");
		
	   PosGenericDao dao = getDao(getProperty("dao"));	
 	   if("new".equals(PosMasterUtility.getParameter(ctx, "event"))){
 		  PosParameter param = new PosParameter();

 		  // Optional fields get defaults here: empty standard name, description and synonyms,
 		  // section "1" and progress status "1". Positions 0 to 12 must stay in the order the
 		  // named insert statement expects.
 		  param.setValueParamter(0, PosMasterUtility.getParameter(ctx,"TermsName"));
 		  param.setValueParamter(1, PosMasterUtility.getParameter(ctx,"LanguageCode"));
 		  param.setValueParamter(2, PosMasterUtility.getParameter(ctx,"StdTermsName", ""));
 		  param.setValueParamter(3, PosMasterUtility.getParameter(ctx,"TermsDescript", ""));
 		  param.setValueParamter(4, PosMasterUtility.getParameter(ctx,"TermsSection", "1"));
 		  param.setValueParamter(5, PosMasterUtility.getParameter(ctx,"ChainCode"));
 		  param.setValueParamter(6, PosMasterUtility.getParameter(ctx,"Synonymous1", ""));
 		  param.setValueParamter(7, PosMasterUtility.getParameter(ctx,"Synonymous2", ""));
 		  param.setValueParamter(8, PosMasterUtility.getParameter(ctx,"Synonymous3", ""));
 		  param.setValueParamter(9, PosMasterUtility.getParameter(ctx,"RequestDate"));
 		  param.setValueParamter(10, PosMasterUtility.getParameter(ctx,"SubcNm"));
 		  param.setValueParamter(11, PosMasterUtility.getParameter(ctx,"ProgressSts","1"));
 		  param.setValueParamter(12, PosMasterUtility.getParameter(ctx,"InvestResult"));		  
 		  
 		  dao.insert("m000207120.insert.TbM00StdTerms020", param);
 		  // Only this branch returns "new"; the edit branch falls through to "success".
 		  ctx.put("result", "close");
    	  return "new";
 	   }
 	   else{
 		   /*
 		* 수정시
 		*/
 		PosRow row = null;
     	// When the request carries no status the edit uses "2", so the completion steps below do
     	// not run.
     	String ProgressSts 		= PosMasterUtility.getParameter(ctx,"ProgressSts", "2");//수정모드는 진행상태가 2
		String StdTermsName	    = PosMasterUtility.getParameter(ctx,"StdTermsName");
		String EngId		    = PosMasterUtility.getParameter(ctx,"EngId");
		String EngAbbr  	    = PosMasterUtility.getParameter(ctx,"EngAbbr");
		String OwnerDept  	    = PosMasterUtility.getParameter(ctx,"OwnerDept");
		String TermsName	    = PosMasterUtility.getParameter(ctx,"TermsName");
		String ChainCode	    = PosMasterUtility.getParameter(ctx,"ChainCode");
		String TermsSection	    = PosMasterUtility.getParameter(ctx,"TermsSection");
		String LanguageCode	    = PosMasterUtility.getParameter(ctx,"LanguageCode");
		String Synonymous1	    = PosMasterUtility.getParameter(ctx,"Synonymous1");
		String Synonymous2	    = PosMasterUtility.getParameter(ctx,"Synonymous2");
		String Synonymous3	    = PosMasterUtility.getParameter(ctx,"Synonymous3");
		String TermsDescript    = PosMasterUtility.getParameter(ctx,"TermsDescript");
		String InvestResult     = PosMasterUtility.getParameter(ctx,"InvestResult");
		String SubcNm     		= PosMasterUtility.getParameter(ctx,"SubcNm");

 		// Status "4" completes the request: the standard term and the term must both exist before
 		// the request row is updated.
 		if ("4".equals(ProgressSts)) { //완료 시
			PosParameter param = new PosParameter();
			param.setWhereClauseParameter(0, StdTermsName);
			PosRowSet rowset = dao.find("m000207120.select.TbM00StdTerms010.name", param);
			// An existing standard term overrides the form's name, English id, abbreviation and
			// owner department, so the later insert and the final update use the stored values.
			if (rowset != null && rowset.hasNext()) {
				row = rowset.next();
				  StdTermsName = (String) row.getAttribute("STD_TERMS_NAME");
				  EngId = (String) row.getAttribute("ENG_ID");
				  EngAbbr = (String) row.getAttribute("ENG_ABBR");
				  OwnerDept = (String) row.getAttribute("OWNER_DEPT");
			}else{
 				//표준용어가 존재 하지 않으면 TB_M00_STD_TERMS010(표준용어) 등록
				param = new PosParameter();

				// Otherwise a new standard term is created from the form values as entered.
				param.setValueParamter(0, StdTermsName);
				param.setValueParamter(1, EngId);
				param.setValueParamter(2, EngAbbr);
				param.setValueParamter(3, OwnerDept);
				
 				dao.insert("m000207120.insert.TbM00StdTerms010", param);
			}
			param = new PosParameter();
			param.setWhereClauseParameter(0, TermsName);
			param.setWhereClauseParameter(1, StdTermsName);
 			// The check uses the term name together with the standard name, so the same term under
 			// a different standard name counts as missing and is inserted.
 			rowset = dao.find("m000208030.checkTerms010", param);
 			//석기용어가 존재하지 않으면(신규등록시) 석기용어 테이블에 insert
 			if (rowset == null || (!rowset.hasNext())) {
    		   	param = new PosParameter();

    		   	param.setValueParamter(0, TermsName);
    		   	param.setValueParamter(1, StdTermsName);
    		   	param.setValueParamter(2, EngId);
    		   	param.setValueParamter(3, EngAbbr);
    		   	param.setValueParamter(4, TermsSection);
    		   	param.setValueParamter(5, Synonymous1);
    		   	param.setValueParamter(6, Synonymous2);
    		   	param.setValueParamter(7, Synonymous3);
    		   	param.setValueParamter(8, TermsDescript);
    		   	param.setValueParamter(9, OwnerDept);
    		   	param.setValueParamter(10, SubcNm);
    		   	param.setValueParamter(11, ChainCode);
    		   	param.setValueParamter(12, InvestResult);
    		   	
    		   	// The new term copies the four standard-term values plus section, synonyms,
    		   	// description, department, SubcNm, chain code and InvestResult.
    		   	dao.insert("m000207120.insertRegist", param);
			}
		}
 		
        //표준용어테이블(TB_M00_STD_TERMS020) 수정
		PosParameter param = new PosParameter();
		// This update runs for every edit, completed or not; all eleven values go in as
		// where-clause parameters, in the order the named statement binds them.
		param.setWhereClauseParameter(0, StdTermsName);
		param.setWhereClauseParameter(1, TermsDescript);
		param.setWhereClauseParameter(2, TermsSection);
		param.setWhereClauseParameter(3, ChainCode);
		param.setWhereClauseParameter(4, Synonymous1);
		param.setWhereClauseParameter(5, Synonymous2);
		param.setWhereClauseParameter(6, Synonymous3);
		param.setWhereClauseParameter(7, ProgressSts);
		param.setWhereClauseParameter(8, InvestResult);
		param.setWhereClauseParameter(9, TermsName);
		param.setWhereClauseParameter(10, LanguageCode);
		
		dao.update("m000207120.updateStdTerms020", param);		
 	}
    return "success";
  }  
}
