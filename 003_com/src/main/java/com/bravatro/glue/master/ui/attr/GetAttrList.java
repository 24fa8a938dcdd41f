/*
 * Returns one page of attributes, optionally filtered by a prefix match on a column the caller
 * picks. An empty search word runs the configured query unfiltered. Otherwise a WHERE fragment is
 * built around the sanitized column name, and the word is passed as a bind value. The page number
 * comes from the request parameter named by cur-page-name, the page size from pagesize, and the
 * row set is stored under resultkey.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetAttrList extends PosActivity {

    public GetAttrList() {
    }

    public String runActivity(PosContext ctx){
        // 읽어오는 데이터 값.
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");

        // 컬럼명으로 SQL에 직접 붙으므로 식별자 문자만 허용
        if(sSearchAttribute != null){
            // For example, "NAME; DROP" becomes "NAMEDROP" because the semicolon and the space are
            // removed.
            sSearchAttribute = sSearchAttribute.replaceAll("[^A-Za-z0-9_.]", "");
        }

        if(sSearchWord != null && sSearchWord.indexOf("*") >= 0){
            // The user's "*" wildcard becomes SQL "%", so "AB*C" matches "AB", then anything, then
            // "C", with the trailing % from the query still applied.
            sSearchWord = sSearchWord.replace('*', '%');

        }

        // Null turns into "", so the length test below picks the unfiltered branch; trimming means
        // an all-blank word counts as empty too.
        sSearchWord = (sSearchWord != null ? sSearchWord.trim() : "");

        int cur_page = 1;              // default는 1
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        // A non-numeric page value makes parseInt throw NumberFormatException.
        if(curPage != null && !"".equalsIgnoreCase(curPage))
            cur_page = Integer.parseInt(curPage);

        String pageSizeParam = getProperty("pagesize");


        PosGenericDao dao = getDao(getProperty("dao"));

        PosRowSet rowSet = null;

        if (sSearchWord.length() == 0) { // 속성명에 검색할것이 없을 때
            rowSet = dao.findForNavigationPage(getProperty("sqlkey"), Integer.parseInt(pageSizeParam), cur_page);
        } else { // 속성명에 검색할것이 있을 때

            StringBuffer where = new StringBuffer();
            where.append(" UPPER(").append(sSearchAttribute).append(") like UPPER(?||'%') ");
            PosParameter param = new PosParameter();
            param.setWhereClauseParameter(0, sSearchWord);
            rowSet = dao.findForNavigationPage(getProperty("sqlkey"), where.toString(), param, Integer.parseInt(pageSizeParam), cur_page);
        }

        ctx.setRowSet(getProperty("resultkey"), rowSet);

        return "success";
    }
}
