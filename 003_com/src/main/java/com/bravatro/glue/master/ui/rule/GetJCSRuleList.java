/*
 * Lists rules whose ACCORD_DATA_CONFIRM_DEST_FLAG is Y and whose name contains the searched text,
 * ignoring case, by adding a where condition to the query named by the sqlkey property. The rows
 * are stored under the resultkey property, one page at a time when the pagesize property is
 * positive.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * JCS Rule의 리스트를 가져오는 비지니스 엑티비티
 * 
 */
public class GetJCSRuleList extends PosActivity {
    public String runActivity(PosContext ctx) {
        // 조회할 RuleName
        String sRuleNm = PosMasterUtility.getParameter(ctx, "SearchRuleNm", "");
        
        // paging으로 사용할 현재 페이지
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        int cur_page = 1 ;
        if (curPage ==null || "".equalsIgnoreCase(curPage)) {
            cur_page = 1 ;
        } else {
            cur_page = Integer.parseInt(curPage);
        }
        
        // paging 한 화면의 record size
        String pageSizeParam = getProperty("pagesize");
        PosRowSet rowSet = null ;
        PosGenericDao dao = getDao(getProperty("dao"));
        
        // 조회조건 where 절
        StringBuilder subQuery = new StringBuilder("ACCORD_DATA_CONFIRM_DEST_FLAG=? AND UPPER(RULE_NM) LIKE UPPER(?)");
        
        // 쿼리절의 where조건에서 사용할 파라미터를 셋팅함.
        PosParameter param = new PosParameter();
        param.setWhereClauseParameter(0,"Y");
        // The search text is wrapped in %, so "ab" becomes "%ab%" and matches anywhere in the
        // name; an empty search matches every non-null name.
        param.setWhereClauseParameter(1,"%"+sRuleNm+"%");
        
        // The page size comes only from the property and must parse as an integer; zero or less
        // returns all rows without paging.
        if(Integer.parseInt(pageSizeParam) > 0) {
            rowSet = dao.findForNavigationPage(getProperty("sqlkey"), subQuery.toString(), param, Integer.parseInt(pageSizeParam), cur_page );
        } else {
            rowSet = dao.find(getProperty("sqlkey"), subQuery.toString(), param);
        }
        
        // return로 사용할 데이터 셋팅
        ctx.setRowSet( getProperty("resultkey"), rowSet);
        return "success";
    }
}
