/*
 * Pages through attribute applications, 20 rows per page, putting the search word into one of two
 * bind slots depending on the column the caller selected. The SQL key is the configured sqlkey
 * with a "db2." or "oracle." prefix, chosen from the connected database's product name, so both
 * variants must be defined. The page number comes from curPageNum and defaults to 1. The rows go
 * under resultkey.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetAttrsApplyListSearch extends PosActivity{

    public GetAttrsApplyListSearch() {
    }

    public String runActivity(PosContext ctx){
        // 읽어오는 데이터 값.
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");

        String sSearchWord1 = "";
        String sSearchWord2 = "";
        // Exactly one slot gets the word and the other stays empty. Any other SearchAttribute,
        // including null, leaves both empty. For example, ATTR_APP with "abc" binds "" and then
        // "abc".
        if( "ATTR_KOR".equals(sSearchAttribute) ) {
            sSearchWord1 = sSearchWord;
        } else if( "ATTR_APP".equals(sSearchAttribute) ) {
            sSearchWord2 = sSearchWord;
        }

        int cur_page = 1; // default는 1
        String sCur_page = PosMasterUtility.getParameter(ctx, "curPageNum");

        if(sCur_page != null && !"".equalsIgnoreCase(sCur_page)) {
            cur_page = Integer.parseInt(sCur_page);
        }

        PosGenericDao dao = getDao(getProperty("dao"));

        PosParameter param = new PosParameter();
        param.setWhereClauseParameter(0, sSearchWord1);
        param.setWhereClauseParameter(1, sSearchWord2);

        PosRowSet rowset = null;
        
        // The cast requires the configured DAO to be a PosJdbcDao; any other implementation throws
        // ClassCastException here.
        boolean isDB2 =
            ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");

        if ( isDB2 ) {
            // The page size is fixed at 20 here and does not come from the pagesize property.
            rowset =  dao.findForNavigationPage("db2." + getProperty("sqlkey"), param, 20, cur_page);
        } else {
        
            rowset =  dao.findForNavigationPage("oracle." + getProperty("sqlkey"), param, 20, cur_page);
        }
        
        ctx.setRowSet(getProperty("resultkey"), rowset);
        
        return "success";
    }
}
