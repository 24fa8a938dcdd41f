/*
 * Fetches rows through a named SQL statement, optionally filtered by a case-insensitive LIKE on
 * one request-chosen column. The row set is stored in the context under the "resultkey" property.
 * The database product picks the "db2." or "oracle." prefix of the SQL key. The "pagesize"
 * property chooses between one page of results and the full result.
 */
package com.bravatro.glue.master.ui.errch;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetFormatList extends PosActivity
{
	public String runActivity(PosContext ctx)
	{
		String SearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
		String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
		// A missing, empty or lone "%" search word means no filter, so the attribute is cleared
		// and the unfiltered overloads run.
		if(SearchWord == null || "".equalsIgnoreCase(SearchWord) || "%".equals(SearchWord))
		{
			SearchWord = "%";
			sSearchAttribute = null;
		}
		// only a plain column name may be embedded in the SQL text
		if(sSearchAttribute != null && !sSearchAttribute.matches("[A-Za-z_][A-Za-z0-9_.]*"))
		{
			sSearchAttribute = null;
		}
		if(SearchWord.indexOf("*") >= 0)
		{
			// Lets * act as a wildcard: "AB*" becomes "AB%" for the LIKE.
			SearchWord = SearchWord.replace('*', '%');
		}
		PosGenericDao dao= getDao(getProperty("dao"));
		boolean isDB2 = ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");
		StringBuffer query = new StringBuffer();
		PosParameter param = new PosParameter();
		if(sSearchAttribute != null)
		{
			// The column name is concatenated into the SQL text, while the search word is bound to
			// the single placeholder at index 0.
			query.append("upper(").append(sSearchAttribute).append(") like upper(?)");
			param.setWhereClauseParameter(0, SearchWord);
		}
		String sCur_page = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
		
		String pageSizeParam=getProperty("pagesize");
        int cur_page;
        
        if(sCur_page!=null && !"".equalsIgnoreCase(sCur_page)){
            // Integer.parseInt throws NumberFormatException for non-numeric text. A missing or
            // empty page value defaults to page 1.
            cur_page = Integer.parseInt(sCur_page);
        }else{
            cur_page = 1;
        }
		
        PosRowSet rowSet=null;
        if(isDB2)
        {
    		// A page size above zero fetches page cur_page of that size; zero or less fetches
    		// every matching row.
    		if(Integer.parseInt(pageSizeParam)>0){
    		    if(sSearchAttribute != null)
    		    	rowSet=dao.findForNavigationPage("db2."+getProperty("sqlkey"), query.toString(),param,Integer.parseInt(pageSizeParam),cur_page);
    		    else
    		    	rowSet=dao.findForNavigationPage("db2."+getProperty("sqlkey"),Integer.parseInt(pageSizeParam),cur_page);
    		}else{
    		    if(sSearchAttribute != null)
    			    rowSet=dao.find("db2."+getProperty("sqlkey"), query.toString(),param);
    		    else
    			    rowSet=dao.find("db2."+getProperty("sqlkey"));
    		}
        }
        else
        {
    		if(Integer.parseInt(pageSizeParam)>0){
    		    if(sSearchAttribute != null)
    		    	rowSet=dao.findForNavigationPage("oracle."+getProperty("sqlkey"), query.toString(),param,Integer.parseInt(pageSizeParam),cur_page);
    		    else
    		    	rowSet=dao.findForNavigationPage("oracle."+getProperty("sqlkey"),Integer.parseInt(pageSizeParam),cur_page);
    		}else{
    		    if(sSearchAttribute != null)
    			    rowSet=dao.find("oracle."+getProperty("sqlkey"), query.toString(),param);
    		    else
    			    rowSet=dao.find("oracle."+getProperty("sqlkey"));
    		}
        }
		
		ctx.setRowSet(getProperty("resultkey"), rowSet);
		return "success";
	}
}
