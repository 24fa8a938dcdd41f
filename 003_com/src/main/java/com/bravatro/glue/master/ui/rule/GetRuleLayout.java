/*
 * Looks up a rule by name, chooses a test type from its master-data processing type, and loads the
 * matching version rows and one follow-up rowset into the context for the view named by that test
 * type. The first query by RULE_NM supplies the default id and explanation text. The chosen branch
 * then lists versions newest first. A 14-character start date can pick one exact version, and that
 * version's id replaces the default in the follow-up query. When the name is not found, only the
 * error log and the forward are produced.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetRuleLayout extends PosActivity
{
    public String runActivity(PosContext ctx)
    {

        PosGenericDao dao = getDao(getProperty("dao"));

        String sMdRuleNm = PosMasterUtility.getParameter(ctx, "MdRuleNm");
        String StartDateEffective = PosMasterUtility.getParameter(ctx, "startDateEffective");
        String testType = PosMasterUtility.getParameter(ctx, "testType");

        PosParameter param = new PosParameter();
        // This parameter, holding only the rule name, is reused unchanged by both version queries,
        // where it binds MD_RULE_NM or MDL_DEFINE_NM.
        param.setWhereClauseParameter(0, sMdRuleNm);

        PosRowSet rowSet = dao.find("m000202010.selectRuleList", "RULE_NM=?", param);
        PosRow row = null;

        if (rowSet.hasNext())
        {
            row = rowSet.next();

            String masterDataPrcTp = (String) row.getAttribute("MASTER_DATA_PRC_TP");
            // Default id for the follow-up query; it is replaced only when a version's
            // START_ACTIVE_DATE_STR exactly equals the requested start date.
            String ruleId = String.valueOf(row.getAttribute("RULE_ID"));
            // Both explanation keys are seeded from the same RULE_EXPLAIN, so the view has text
            // even when no version matches the date.
            ctx.put("MD_RULE_EXPLAIN", row.getAttribute("RULE_EXPLAIN"));
            ctx.put("MDL_DEFINE_EXPLAIN", row.getAttribute("RULE_EXPLAIN"));
            // The codes 1A0, 1A1 and 1A2 force "general". The codes 1B0 and 1B1 keep the requested
            // type only if it is decisionLov or multipleDecision, otherwise they use decisionLov;
            // for example, 1B1 with a request of "general" becomes "decisionLov". Any other code
            // leaves the request value untouched.
            if ("1A0".equals(masterDataPrcTp) || "1A1".equals(masterDataPrcTp) || "1A2".equals(masterDataPrcTp))
                testType = "general";
            else if ("1B0".equals(masterDataPrcTp) || "1B1".equals(masterDataPrcTp))
                testType = ("decisionLov".equals(testType) || "multipleDecision".equals(testType)) ? testType : "decisionLov";

            if ("decisionLov".equals(testType))
            {
                rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND USE_TP='Y'", "MD_RULE_VERSION DESC",
                        param);
                // The date is only matched when it has 14 characters, the same length as the
                // YYYYMMDDHH24MISS form used for these dates; otherwise the newest-first list is
                // used with the default id.
                if (StartDateEffective != null && StartDateEffective.length() == 14)
                {
                    while (rowSet.hasNext())
                    {
                        row = rowSet.next();
                        if (StartDateEffective.equals(row.getAttribute("START_ACTIVE_DATE_STR")))
                        {
                            ruleId = String.valueOf(row.getAttribute("MD_RULE_ID"));
                            ctx.put("MD_RULE_EXPLAIN", row.getAttribute("MD_RULE_EXPLAIN"));
                            break;
                        }
                    }
                    // Rewinds the cursor so the rowset stored next is read from its first row
                    // rather than from just after the matched version.
                    rowSet.reset();
                }
                ctx.setRowSet("TbM00Rule010", rowSet);
                // A fresh parameter replaces the name parameter: position 0 is the chosen id and
                // position 1 is the literal "I".
                param = new PosParameter();
                param.setWhereClauseParameter(0, ruleId);
                param.setWhereClauseParameter(1, "I");
                PosRowSet rowSet2 = dao.find("m000202070.IO_cnt", param);
                ctx.setRowSet("TbM00Rules020_InCnt", rowSet2);
            }
            else if ("general".equals(testType))
            {
                rowSet = dao.find("m000202000.TbM00Defines010", "USE_TP='Y' AND MDL_DEFINE_NM=?",
                        "MDL_DEFINE_VERSION DESC", param);
                if (StartDateEffective != null && StartDateEffective.length() == 14)
                {
                    while (rowSet.hasNext())
                    {
                        row = rowSet.next();
                        if (StartDateEffective.equals(row.getAttribute("START_ACTIVE_DATE_STR")))
                        {
                            ruleId = String.valueOf(row.getAttribute("MDL_DEFINE_ID"));
                            ctx.put("MDL_DEFINE_EXPLAIN", row.getAttribute("MDL_DEFINE_EXPLAIN"));
                            break;
                        }
                    }
                    rowSet.reset();
                }
                ctx.setRowSet("TbM00Defines010VO", rowSet);
                param = new PosParameter();
                param.setWhereClauseParameter(0, ruleId);
                param.setWhereClauseParameter(1, "Y");
                // Binds the chosen define id and the key flag "Y", so this rowset only holds rows
                // flagged as keys for that define.
                PosRowSet rowSet2 = dao.find("m000202000.TbM00Defines020",
                        " MDL_DEFINE_ID=? AND MDL_DEFINE_DT_NM_KEY_F=?", param);
                ctx.setRowSet("TbM00Defines020VO_Key", rowSet2);

            }
            else if ("multipleDecision".equals(testType))
            {

            }

        }
        else
        {
            // No context data is set on this path, and testType stays exactly what the request
            // sent.
            logger.logError("[GM.ERR.m000202090.1] Cannot find Rule[" + sMdRuleNm + "]");
        }

        // The same value is stored twice: as a one-element array under testType, and as a plain
        // string under forwardname, which names the next view.
        ctx.put("testType", new String[] { testType });
        ctx.put("forwardname", testType);
        return "success";

    }

}
