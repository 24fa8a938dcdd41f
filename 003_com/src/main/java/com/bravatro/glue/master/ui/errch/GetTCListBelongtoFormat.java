/*
 * Lists the rows tied to one format id by running a named SQL statement with format_id bound at
 * placeholder index 0, then stores the row set under the "resultkey" property. The database
 * product picks the "db2." or "oracle." key prefix. A positive "pagesize" property returns only
 * page cur_page instead of every row.
 */
package com.bravatro.glue.master.ui.errch;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetTCListBelongtoFormat extends PosActivity
{
	public String runActivity(PosContext ctx)
	{
		String format_id = PosMasterUtility.getParameter(ctx, "format_id");
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, format_id);
		
		PosGenericDao dao= getDao(getProperty("dao"));
		boolean isDB2 = ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");
		
		String sCur_page = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
		
		String pageSizeParam=getProperty("pagesize");
        int cur_page;
        
        // A missing or empty page value defaults to the first page, 1; non-numeric text makes
        // Integer.parseInt throw.
        if(sCur_page!=null && !"".equalsIgnoreCase(sCur_page)){
            cur_page = Integer.parseInt(sCur_page);
        }else{
            cur_page = 1;
        }
		
        PosRowSet rowSet=null;
        if(isDB2)
        {
    		// The two database branches differ only in the key prefix; both pass the same
    		// single-value binding.
    		if(Integer.parseInt(pageSizeParam)>0){
    		        rowSet=dao.findForNavigationPage("db2."+getProperty("sqlkey"), param,Integer.parseInt(pageSizeParam),cur_page);
    		}else{
    			    rowSet=dao.find("db2."+getProperty("sqlkey"), param);
    		}
        }
        else
        {
    		if(Integer.parseInt(pageSizeParam)>0){
    		    	rowSet = dao.findForNavigationPage("oracle."+getProperty("sqlkey"), param,Integer.parseInt(pageSizeParam),cur_page);
    		}else{
    			    rowSet = dao.find("oracle."+getProperty("sqlkey"), param);
    		}
        }
		
		ctx.setRowSet(getProperty("resultkey"), rowSet);
		return "success";
	}
	
}
