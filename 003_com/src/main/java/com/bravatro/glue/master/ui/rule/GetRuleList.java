/*
 * Runs a rule search from request filters and stores the result, paged or unpaged, under a
 * configured result key. Missing filters are first replaced by defaults: use type "Y", processing
 * type "%" and column MD_EXPLAIN. A WHERE fragment is then built in one of four shapes, depending
 * on which of use type and processing type is the "%" wildcard. The bind order is set to match
 * each shape. The SQL key, page size, page parameter name and result key all come from activity
 * properties.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetRuleList extends PosActivity
{

    public String runActivity(PosContext ctx)
    {

        String sUseTp = PosMasterUtility.getParameter(ctx, "SearchUseTp");
        String sMasterDataPrcTp = PosMasterUtility.getParameter(ctx, "SearchMasterDataPrcTp");
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");

        /* chk parameter */
        if (sUseTp == null || "null".equalsIgnoreCase(sUseTp) || sUseTp.length() < 1)
        {
            // A missing, empty or literal "null" use type becomes "Y"; a request value of "%" is
            // kept and drops the USE_TP condition below.
            sUseTp = "Y";
        }

        // Only "1A" or "1B" survive. Because the value is wrapped in '%'||?||'%', "1A" matches any
        // processing type containing 1A, such as 1A0 or 1A2.
        if (!("1A".equals(sMasterDataPrcTp) || "1B".equals(sMasterDataPrcTp)))
        {
            sMasterDataPrcTp = "%";
        }

        // the search attribute is a column name placed into the query, so only plain identifiers are accepted
        if (sSearchAttribute == null || "".equalsIgnoreCase(sSearchAttribute)
                || !sSearchAttribute.matches("[A-Za-z_][A-Za-z0-9_]*"))
        {
            sSearchAttribute = "MD_EXPLAIN";
        }

        // Whitespace-only words become empty, but a non-blank word is kept untrimmed.
        if (sSearchWord == null || "".equalsIgnoreCase((sSearchWord.trim())))
        {
            sSearchWord = "";
        }

        // A user's * wildcard becomes SQL %; for example, "ab*c" becomes "ab%c" and is matched as
        // like '%AB%C%' after upper().
        if (sSearchWord.indexOf("*") >= 0)
        {
            sSearchWord = sSearchWord.replace('*', '%');
        }

        int cur_page = 1;
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));

        // A non-numeric page value makes parseInt throw, which this method does not catch.
        if (curPage != null && !"".equalsIgnoreCase(curPage))
        {
            cur_page = Integer.parseInt(curPage);
        }
        else
        {
            cur_page = 1;
        }
        String pageSizeParam = getProperty("pagesize");

        PosGenericDao dao = getDao(getProperty("dao"));
        StringBuffer subQuery = new StringBuffer();
        PosParameter param = new PosParameter();

        // Positional binds must stay in the same order as the ? marks in each fragment. Only the
        // both-wildcard shape has a single parameter; the last shape has three.
        if (sUseTp.equals("%") && sMasterDataPrcTp.equals("%"))
        {
            param.setWhereClauseParameter(0, sSearchWord);
            subQuery.append("upper(").append(sSearchAttribute).append(") like '%'||upper(?)||'%' ");
        }
        else if (sUseTp.equals("%"))
        {
            param.setWhereClauseParameter(0, sMasterDataPrcTp);
            param.setWhereClauseParameter(1, sSearchWord);
            subQuery.append("MASTER_DATA_PRC_TP like '%'||?||'%' and upper(").append(sSearchAttribute).append(")")
                    .append(" like '%'||upper(?)||'%' ");
        }
        else if (!sUseTp.equals("%") && sMasterDataPrcTp.equals("%"))
        {
            param.setWhereClauseParameter(0, sUseTp);
            param.setWhereClauseParameter(1, sSearchWord);
            subQuery.append("USE_TP=? and upper(").append(sSearchAttribute).append(")")
                    .append(" like '%'||upper(?)||'%' ");
        }
        else
        {
            param.setWhereClauseParameter(0, sUseTp);
            param.setWhereClauseParameter(1, sMasterDataPrcTp);
            param.setWhereClauseParameter(2, sSearchWord);
            subQuery.append("USE_TP=? and MASTER_DATA_PRC_TP like '%'||?||'%' and upper(").append(sSearchAttribute)
                    .append(")").append(" like '%'||upper(?)||'%' ");
        }

        PosRowSet rowSet = null;
        // The pagesize property must parse as an integer. A value above zero requests one page at
        // cur_page, while zero or below returns every match.
        if (Integer.parseInt(pageSizeParam) > 0)
        {
            rowSet = dao.findForNavigationPage(getProperty("sqlkey"), subQuery.toString(), param,
                    Integer.parseInt(pageSizeParam), cur_page);
        }
        else
        {
            rowSet = dao.find(getProperty("sqlkey"), subQuery.toString(), param);
        }
        ctx.setRowSet(getProperty("resultkey"), rowSet);
        return "success";
    }

}
