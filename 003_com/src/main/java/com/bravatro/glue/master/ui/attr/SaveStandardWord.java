/*
 * Saves edits to a standard term and its terms, always forwarding to detail. It first updates the
 * standard term named by SearchWord with OtherTerms. It then updates one term row for each index
 * listed in chk.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

public class SaveStandardWord extends PosActivity {

	public String runActivity(PosContext ctx) {
		ctx.put("forwardname", "detail");
		
		String StdTermsName = PosMasterUtility.getParameter(ctx,"SearchWord");
		String OtherTerms = PosMasterUtility.getParameter(ctx,"OtherTerms");
		
		PosGenericDao dao = getDao(getProperty("dao"));		
		PosParameter param = new PosParameter();
		
		// Order matters: OtherTerms first, then the standard name.
		param.setWhereClauseParameter(0, OtherTerms);
		param.setWhereClauseParameter(1,StdTermsName);
		
		dao.update("m000207110.updateStdTerms010", param);

	    String[] checked = (String[]) ctx.get("chk");
	    // With no checked rows only the standard term is updated.
	    if ((checked == null || checked.length <= 0)) {
	    } else {
	    	String[] TermsName = (String[]) ctx.get("TermsName");
	    	String[] LanguageCode = (String[]) ctx.get("LanguageCodeHidden");	      
	    	String[] TermsDescript 	= (String[]) ctx.get("TermsDescript");
	    	String[] Synonymous1 	= (String[]) ctx.get("Synonymous1");
	    	String[] Synonymous2 	= (String[]) ctx.get("Synonymous2");
	    	String[] Synonymous3 	= (String[]) ctx.get("Synonymous3");
	    	int idx = 0;
	    	for (int i = 0; i < checked.length; i++) {
	        	// Each chk entry is a row index into the parallel arrays; a non-numeric entry
	        	// throws NumberFormatException and an index past any array's end throws
	        	// ArrayIndexOutOfBoundsException.
	        	idx = Integer.parseInt(checked[i]);
	        	
	        	param = new PosParameter();
	        	
	        	param.setWhereClauseParameter(0, TermsDescript[idx]);
	        	param.setWhereClauseParameter(1, Synonymous1[idx]);
	        	param.setWhereClauseParameter(2, Synonymous2[idx]);
	        	param.setWhereClauseParameter(3, Synonymous3[idx]);
	        	
	        	param.setWhereClauseParameter(4, TermsName[idx]);
	        	param.setWhereClauseParameter(5, LanguageCode[idx]);
	        	// Every row update carries the same standard name from SearchWord.
	        	param.setWhereClauseParameter(6,StdTermsName);
	        	
	    		dao.update("m000207110.updateStdTerms020", param);
	    	}
	    }   
    return "success";
  }
}
