/*
 * Produces export rows for calculation rules, in one of two shapes chosen by the "export2"
 * parameter. For "fomula", it applies the same defaulted search filters as the list screen, builds
 * a fragment with a finer ordering and runs the statement named by sqlkey plus "fomula". For any
 * other value, the filters are ignored; the MdRuleId value is bound to four positions of the
 * sqlkey plus "input" statement. Results are never paged and are stored under "resultkey".
 */
package com.bravatro.glue.master.ui.calc;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetCalcListExport extends PosActivity {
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
        String exportType = PosMasterUtility.getParameter(ctx, "export2");
        String ruleId = PosMasterUtility.getParameter(ctx, "MdRuleId");
        // getParameter null or "" all
        if ((sSearchUseTp == null) || "".equalsIgnoreCase(sSearchUseTp)) sSearchUseTp =
                "Y";
        if ((sSearchDataTp == null) || "".equalsIgnoreCase(sSearchDataTp))
            sSearchDataTp = "%";
        if ((sSearchAttribute == null) || "".equalsIgnoreCase(sSearchAttribute))
            sSearchAttribute = "MD_RULE_EXPLAIN";
        // only a plain column name may be put into the query
        if (!sSearchAttribute.matches("[A-Za-z_][A-Za-z0-9_.]*"))
            sSearchAttribute = "MD_RULE_EXPLAIN";
        if ((sSearchWord == null) || "".equalsIgnoreCase(sSearchWord.trim()))
            sSearchWord = "%";
        if (sSearchWord.indexOf("*") >= 0) sSearchWord = sSearchWord.replace('*', '%');
        StringBuffer subQuery = new StringBuffer();
        PosParameter param = new PosParameter();
        // Only this branch uses the search filters and subQuery. The else branch binds nothing but
        // the rule id.
        if ("fomula".equals(exportType)) {
            int paramIdx = 0;
            // Get UserInfo
            param.setWhereClauseParameter(paramIdx++, UserEmpNo);
            if (!"%".equals(sSearchUseTp)) {
                param.setWhereClauseParameter(paramIdx++, sSearchUseTp);
                subQuery.append("USE_TP=? AND ");
            }
            if (!"%".equals(sSearchDataTp)) {
                param.setWhereClauseParameter(paramIdx++, sSearchDataTp);
                subQuery.append("MASTER_DATA_PRC_TP=? AND ");
            }
            param.setWhereClauseParameter(paramIdx++, sSearchWord + "%");
            subQuery.append("upper(").append(sSearchAttribute).append(") like upper(?) ");
            // The extra sort keys keep every action and check-number row of one rule together and
            // in a fixed order.
            subQuery.append("order by MD_RULE_ID asc , ACTION_TYPE,MD_RULE_DT_NM_CONNECT_CHK_NO ");
        } else {
            // The same rule id goes to indexes 0 to 3. A missing MdRuleId binds null at all four
            // positions.
            param.setWhereClauseParameter(0, ruleId);
            param.setWhereClauseParameter(1, ruleId);
            param.setWhereClauseParameter(2, ruleId);
            param.setWhereClauseParameter(3, ruleId);
        }
        // ========================== Common ==============================================//
        // 1. set PosGenericDao
        PosGenericDao dao = getDao(getProperty("dao"));
        // 4. RowSet
        PosRowSet rowSet = null;
        // This test must stay in step with the one above, because only the "fomula" statement
        // receives the built fragment.
        if ("fomula".equals(exportType)) {
            rowSet = dao.find(getProperty("sqlkey") + "fomula", subQuery.toString(), param);
        } else {
            // This call passes no fragment, so the bound rule ids are the only input.
            rowSet = dao.find(getProperty("sqlkey") + "input", param);
        }
        ctx.setRowSet(getProperty("resultkey"), rowSet);
        return "success";
    }
}
