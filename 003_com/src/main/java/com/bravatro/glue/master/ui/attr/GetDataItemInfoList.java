/*
 * Lists data items a page at a time by binding five normalized request values to the configured
 * query in a fixed order. Each value is given a default first, so no null is bound: the chain
 * falls back to the "%" wildcard, the search type to dataItemNM, and the word and the synonym flag
 * to empty strings. Paging follows the cur-page-name and pagesize properties, and the row set is
 * stored under resultkey.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetDataItemInfoList extends PosActivity{

    public GetDataItemInfoList() {
    }                
          
    public String runActivity(PosContext ctx) {
        String sSearchTypeLOV = PosMasterUtility.getParameter(ctx, "SearchTypeLOV");
        String sChainLOV = PosMasterUtility.getParameter(ctx, "chainLOV");
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
        String sNsynChkBox = PosMasterUtility.getParameter(ctx, "nsynChkBox");

        // A missing value, the literal text "null" and an empty string all become the "%"
        // wildcard; an explicit "%" stays as it is.
        if(sChainLOV == null || "null".equalsIgnoreCase(sChainLOV) || sChainLOV.length() < 1)
            sChainLOV = "%";
        else if("%".equalsIgnoreCase(sChainLOV))
            sChainLOV = "%";

        // Only null or a single space triggers the default. An empty string passes through
        // unchanged.
        if(sSearchTypeLOV == null || " ".equalsIgnoreCase(sSearchTypeLOV))
            sSearchTypeLOV = "dataItemNM";

        if(sNsynChkBox == null || "".equalsIgnoreCase(sNsynChkBox))
            sNsynChkBox = "";

        if(sSearchWord == null || "".equalsIgnoreCase(sSearchWord))
            sSearchWord = "";

        // The word can no longer be null at this point. "*" becomes "%", so "A*" is bound as "A%".
        if(sSearchWord != null && sSearchWord.indexOf("*") >= 0){
            sSearchWord = sSearchWord.replace('*', '%');
        }

        PosGenericDao dao = getDao(getProperty("dao"));

        PosParameter param = new PosParameter();
        // The word is bound twice, at indexes 2 and 4, so the query expects it in both positions.
        // Reordering these calls changes which value each placeholder receives.
        param.setWhereClauseParameter(0, sChainLOV);
        param.setWhereClauseParameter(1, sSearchTypeLOV);
        param.setWhereClauseParameter(2, sSearchWord);
        param.setWhereClauseParameter(3, sNsynChkBox);
        param.setWhereClauseParameter(4, sSearchWord);

        int cur_page = 1;              // default는 1
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        // A non-numeric page value makes parseInt throw NumberFormatException.
        if(curPage != null && !"".equalsIgnoreCase(curPage))
            cur_page = Integer.parseInt(curPage);

        String pageSizeParam = getProperty("pagesize");
             
        PosRowSet rowSet = dao.findForNavigationPage(getProperty("sqlkey"), param, Integer.parseInt(pageSizeParam), cur_page);

        ctx.setRowSet(getProperty("resultkey"), rowSet);

        return "success";
    }
}
