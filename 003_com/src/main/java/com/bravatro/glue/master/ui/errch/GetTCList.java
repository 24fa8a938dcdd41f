/*
 * Builds an optional WHERE fragment from up to three filters: two process-chain codes and a
 * case-insensitive search on one request-chosen column. It then runs a named SQL statement with
 * that fragment and stores the row set under the "resultkey" property. Clauses are joined with AND
 * and their values bound positionally. The database product picks the "db2." or "oracle." key
 * prefix, and the "pagesize" property chooses paging.
 */
package com.bravatro.glue.master.ui.errch;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetTCList extends PosActivity
{
	public String runActivity(PosContext ctx)
	{
		String chain1LOV = PosMasterUtility.getParameter(ctx, "chain1LOV");
		String chain2LOV = PosMasterUtility.getParameter(ctx, "chain2LOV");
		String SearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
		String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
		
		// A chain value of "" or "%" means any chain, so that filter is dropped.
		if( "".equalsIgnoreCase(chain1LOV) || "%".equals(chain1LOV))
		{
			chain1LOV = null;
		}
		if( "".equalsIgnoreCase(chain2LOV) || "%".equals(chain2LOV))
		{
			chain2LOV = null;
		}
		// Only a missing or empty search word clears the attribute. A lone "%" keeps the attribute
		// clause with "%" as its pattern.
		if(SearchWord == null || "".equalsIgnoreCase(SearchWord) )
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
			SearchWord = SearchWord.replace('*', '%');
		}
		PosGenericDao dao= getDao(getProperty("dao"));
		boolean isDB2 = ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");
		StringBuffer query = new StringBuffer();
		PosParameter param = new PosParameter();
		// paramCnt advances only when a clause is appended, so placeholder indexes follow clause
		// order. For example, with chain2LOV and a search attribute but no chain1LOV, chain2LOV
		// binds at 0 and the search word at 1.
		int paramCnt = 0;
		if(chain1LOV != null)
		{
			// DECODE turns a null PROCESS_CHAIN_CODE1 into 'NOT_DEFINED', so the pattern
			// 'NOT_DEFINED' finds rows with no chain code.
			query.append(" DECODE(PROCESS_CHAIN_CODE1,null,'NOT_DEFINED',PROCESS_CHAIN_CODE1) LIKE ?");
			param.setWhereClauseParameter(paramCnt++, chain1LOV);
		}
		if(chain2LOV != null)
		{
			// The separator is added only after an earlier clause, so the fragment never starts
			// with AND.
			if(query.length() > 0)
				query.append(" AND ");
			
			query.append("DECODE(PROCESS_CHAIN_CODE2,null,'NOT_DEFINED',PROCESS_CHAIN_CODE2) LIKE ?");
			param.setWhereClauseParameter(paramCnt++, chain2LOV);
		}
		if(sSearchAttribute != null)
		{
			if(query.length() > 0)
				query.append(" AND ");
			query.append("upper(").append(sSearchAttribute).append(") like upper(?)");
			param.setWhereClauseParameter(paramCnt++, SearchWord);
		}
		String sCur_page = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
		
		String pageSizeParam=getProperty("pagesize");
        int cur_page;
        
        if(sCur_page!=null && !"".equalsIgnoreCase(sCur_page)){
            cur_page = Integer.parseInt(sCur_page);
        }else{
            cur_page = 1;
        }
		
        PosRowSet rowSet=null;
        if(isDB2)
        {
    		if(Integer.parseInt(pageSizeParam)>0){
    		    // An empty fragment means no filters, so the overload without a condition runs the
    		    // statement unfiltered.
    		    if(query.length() > 0)
    		        rowSet=dao.findForNavigationPage("db2."+getProperty("sqlkey"), query.toString(),param,Integer.parseInt(pageSizeParam),cur_page);
    		    else
    		        rowSet=dao.findForNavigationPage("db2."+getProperty("sqlkey"),Integer.parseInt(pageSizeParam),cur_page);
    		}else{
    		    if(query.length() > 0)
    			    rowSet=dao.find("db2."+getProperty("sqlkey"), query.toString(),param);
    		    else
    			    rowSet=dao.find("db2."+getProperty("sqlkey"));
    		}
        }
        else
        {
    		if(Integer.parseInt(pageSizeParam)>0){
    		    if(query.length() > 0)
    		    	rowSet=dao.findForNavigationPage("oracle."+getProperty("sqlkey"), query.toString(),param,Integer.parseInt(pageSizeParam),cur_page);
    		    else
    		    	rowSet=dao.findForNavigationPage("oracle."+getProperty("sqlkey"),Integer.parseInt(pageSizeParam),cur_page);
    		}else{
    		    if(query.length() > 0)
    			    rowSet=dao.find("oracle."+getProperty("sqlkey"), query.toString(),param);
    		    else
    			    rowSet=dao.find("oracle."+getProperty("sqlkey"));
    		}
        }
		
		ctx.setRowSet(getProperty("resultkey"), rowSet);
		return "success";
	}
	
}
