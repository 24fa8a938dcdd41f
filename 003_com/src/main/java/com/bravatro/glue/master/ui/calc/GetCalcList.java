/*
 * Reads search filters from the request context, fills in defaults and builds a WHERE/ORDER BY
 * fragment with positional bind values. It then runs that fragment through the DAO named by the
 * "dao" property, either one page at a time or in full, and stores the row set under the
 * "resultkey" property. Bind index 0 always holds UserEmpNo, and it comes before every placeholder
 * the fragment adds. Properties "sqlkey", "pagesize" and "cur-page-name" come from the activity's
 * configuration, not from the request.
 */
package com.bravatro.glue.master.ui.calc;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetCalcList extends PosActivity {
    /*
     * (non-Javadoc)
     * @see com.zentalin.glue.biz.activity.PosActivity#runActivity(com.zentalin.glue.context.PosContext)
     */
    public String runActivity(PosContext ctx) {
        // get Parameter
        String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
        String sSearchUseTp = PosMasterUtility.getParameter(ctx, "SearchUseTp");
        String sSearchDataTp = PosMasterUtility.getParameter(ctx, "SearchDataTp");
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
        // getParameter null or "" all
        if ((sSearchUseTp == null) || "".equalsIgnoreCase(sSearchUseTp)) sSearchUseTp =
                "Y";
        // An empty use type becomes "Y", so by default only USE_TP='Y' rows match. An empty data
        // type becomes "%", which the check below treats as "no filter", so no clause is added for
        // it.
        if ((sSearchDataTp == null) || "".equalsIgnoreCase(sSearchDataTp))
            sSearchDataTp = "%";
        if ((sSearchAttribute == null) || "".equalsIgnoreCase(sSearchAttribute))
            sSearchAttribute = "MD_RULE_EXPLAIN";
        // only a plain column name may be put into the query
        if (!sSearchAttribute.matches("[A-Za-z_][A-Za-z0-9_.]*"))
            sSearchAttribute = "MD_RULE_EXPLAIN";
        // A blank or whitespace-only word becomes "%"; with the "%" appended below, this gives
        // "%%", which matches any non-null value.
        if ((sSearchWord == null) || "".equalsIgnoreCase(sSearchWord.trim()))
            sSearchWord = "%";
        // User wildcards are translated to SQL ones, e.g. "ab*c" becomes "ab%c", and then "ab%c%"
        // once bound.
        if (sSearchWord.indexOf("*") >= 0) sSearchWord = sSearchWord.replace('*', '%');
        // paramIdx must advance in the same order that "?" marks are appended, because the values
        // are positional.
        int paramIdx = 0;
        StringBuffer subQuery = new StringBuffer();
        PosParameter param = new PosParameter();
        // Get UserInfo
        param.setWhereClauseParameter(paramIdx++, UserEmpNo);
        // An explicit "%" for use type drops the USE_TP filter. With defaults the binds are
        // 0=user, 1="Y", 2=word, and the fragment is "USE_TP=? AND upper(MD_RULE_EXPLAIN) like
        // upper(?) order by MD_RULE_ID asc".
        if (!"%".equals(sSearchUseTp)) {
            param.setWhereClauseParameter(paramIdx++, sSearchUseTp);
            subQuery.append("USE_TP=? AND ");
        }
        if (!"%".equals(sSearchDataTp)) {
            param.setWhereClauseParameter(paramIdx++, sSearchDataTp);
            subQuery.append("MASTER_DATA_PRC_TP=? AND ");
        }
        param.setWhereClauseParameter(paramIdx++, sSearchWord + "%");
        // A column name cannot be a bind value, so the attribute is inserted as text after the
        // pattern check above. The match ignores case because both sides are upper-cased.
        subQuery.append("upper(").append(sSearchAttribute).append(") like upper(?) ");
        subQuery.append("order by MD_RULE_ID asc ");
        // ========================== Common ==============================================//
        // 1. set PosGenericDao
        PosGenericDao dao = getDao(getProperty("dao"));
        // 3. Cur_page
        int cur_page;
        // set PageNo
        String sCur_page = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        String pageSizeParam = getProperty("pagesize");
        // A missing page number means page 1. A non-numeric value throws NumberFormatException
        // from parseInt.
        if (sCur_page == null || "".equalsIgnoreCase(sCur_page)) {
            cur_page = 1;
        } else {
            cur_page = Integer.parseInt(sCur_page);
        }
        // 4. RowSet
        PosRowSet rowSet = null;
        // The "pagesize" property must parse as an int. Zero or a negative value returns every row
        // without paging.
        if (Integer.parseInt(pageSizeParam) > 0) {
            rowSet = dao.findForNavigationPage(getProperty("sqlkey"), subQuery.toString(), param,
                    Integer.parseInt(pageSizeParam), cur_page);
        } else {
            rowSet = dao.find(getProperty("sqlkey"), subQuery.toString(), param);
        }
        // set RowSet
        ctx.setRowSet(getProperty("resultkey"), rowSet);
        // The result is always "success"; failures surface only as exceptions.
        return "success";
    }
}
