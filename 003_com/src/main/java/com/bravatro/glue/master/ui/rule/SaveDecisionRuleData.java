/*
 * Saves the rows of a decision-rule table that the user checked on screen. It reads the rule
 * header for the current user and rule. Unless that header carries a non-null CNG_GD, it only logs
 * a message. If the submitted use type differs from the stored one, the rule header and its
 * dependency row are updated first. Each checked row then gets a condition number, its old data
 * row is deleted, and a new row is inserted by an INSERT built to match the rule's current number
 * of condition and result columns.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.ArrayList;
import java.util.List;

public class SaveDecisionRuleData extends PosActivity {
    public String runActivity(PosContext ctx) {

        String MdRuleId = PosMasterUtility.getParameter(ctx, "MdRuleId");
        String UseTp = PosMasterUtility.getParameter(ctx, "UseTp");
        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
        String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
        String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
        String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate");

        // Strips spaces, dashes and colons, so a value shaped like YYYY-MM-DD HH:MM:SS becomes
        // YYYYMMDDHHMMSS, the form the TO_DATE masks in the INSERT below expect.
        StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
        EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");

        PosGenericDao dao = getDao(getProperty("dao"));
        boolean hasResp = false;
        PosParameter param = new PosParameter();
        PosRowSet rowSet = null;
        PosRow row = null;

        // Looks up the rule header by employee number and rule id; only the first returned row is
        // read, and the later updates copy their unchanged columns from it.
        param.setWhereClauseParameter(0, UserEmpNo);
        param.setWhereClauseParameter(1, MdRuleId);
        rowSet = dao.find("m000202060.getTbM00Rules010", param);
        PosRow headerRow = rowSet.next();
        // The save goes ahead only when the header row has a CNG_GD value; otherwise the else
        // branch just logs, and the method still returns success.
        hasResp = headerRow.getAttribute("CNG_GD") != null;

        if (hasResp) {
            // Both updates in this block run only when the submitted use type differs from the
            // stored USE_TP, so an unchanged use type skips them.
            if (!UseTp.equals(headerRow.getAttribute("USE_TP"))) {
                /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 : START */
                param = new PosParameter();

                // Most header columns are copied back from headerRow; only the use type, the
                // active dates, the updater IP and the object and program audit values come from
                // this request, and positions 2 to 5 and 18 are sent blank or null.
                param.setValueParamter(0, headerRow.getAttribute("MD_RULE_VERSION"));
                param.setValueParamter(1, headerRow.getAttribute("MD_RULE_EXPLAIN"));
                param.setValueParamter(2, "");
                param.setValueParamter(3, null);
                param.setValueParamter(4, "");
                param.setValueParamter(5, "");

                param.setValueParamter(6, UseTp);
                param.setValueParamter(7, StartActiveDate);
                param.setValueParamter(8, EndActiveDate);
                param.setValueParamter(9, LstUpdByIp);

                param.setValueParamter(10, headerRow.getAttribute("MD_RULE_CNG_GD"));
                param.setValueParamter(11, headerRow.getAttribute("MD_RULE_OWNER_EMP_NO"));
                param.setValueParamter(12, headerRow.getAttribute("HIERARCHY_DATA_ID"));
                param.setValueParamter(13, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
                param.setValueParamter(14, headerRow.getAttribute("ATTRIBUTE3"));
                param.setValueParamter(15, (String) ctx.get("ObjectType"));
                param.setValueParamter(16, (String) ctx.get("ObjectId"));
                param.setValueParamter(17, (String) ctx.get("ProgramId"));
                param.setValueParamter(18, "");
                param.setWhereClauseParameter(0, MdRuleId);

                dao.update("m000202020.updateTbM00Rules010", param);

                /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 : END */
                /* 데이터 아키텍처 모델링 - 의사결정규칙 - 데이터사전 : START */
                param = new PosParameter();

                param.setValueParamter(0, headerRow.getAttribute("HIERARCHY_DATA_ATTR"));
                param.setValueParamter(1, headerRow.getAttribute("HIERARCHY_WKS_SHARE_L"));
                param.setValueParamter(2, headerRow.getAttribute("HIERARCHY_OP_TP"));
                param.setValueParamter(3, headerRow.getAttribute("HIERARCHY_OWNER_SHIP_TP"));
                param.setValueParamter(4, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
                param.setValueParamter(5, "R1");

                param.setValueParamter(6, MdRuleId);
                param.setValueParamter(7, "");
                param.setValueParamter(8, UseTp);
                param.setValueParamter(9, LstUpdByIp);
                param.setValueParamter(10, (String) ctx.get("ObjectType"));
                param.setValueParamter(11, (String) ctx.get("ObjectId"));
                param.setValueParamter(12, (String) ctx.get("ProgramId"));
                // The dependency row is found through the header's HIERARCHY_DATA_ID and is
                // rewritten with relation type R1, this rule id and the new use type.
                param.setWhereClauseParameter(0, headerRow.getAttribute("HIERARCHY_DATA_ID"));

                dao.update("m000201040.updateTbM00Depend010", param);

                /* 데이터 아키텍처 모델링 - 의사결정규칙 - 데이터사전 : END */
            }

            /* 데이터 아키텍처 모델링 - 의사결정규칙 - 의사결정 규칙 편집기 : START */
            String[] TbM00Rules040VO_chk = null;
            String[] MdRuleConNum = null;
            String[] MdRuleConDoSeq = null;

            // TbM00Rules040VO_chk holds the grid positions of the checked rows as strings;
            // MdRuleConNum, MdRuleConDoSeq and the per-column arrays cover the whole grid, so they
            // are read at those positions, not at the loop counter.
            TbM00Rules040VO_chk = (String[]) ctx.get("TbM00Rules040VO_chk");
            MdRuleConNum = (String[]) ctx.get("MdRuleConNum");
            MdRuleConDoSeq = (String[]) ctx.get("MdRuleConDoSeq");

            param = new PosParameter();
            param.setWhereClauseParameter(0, MdRuleId);

            // MAXCNT is the highest condition number already stored for this rule; a null result
            // means none exist, and numbering starts from zero.
            rowSet = dao.find("m000202070.selMaxRules040VO", param);
            row = rowSet.next();
            int maxRuleSeq = 0;
            if (row.getAttribute("MAXCNT") == null) {
                maxRuleSeq = 0;
            } else {
                maxRuleSeq = Integer.parseInt(String.valueOf(row
                        .getAttribute("MAXCNT")));
            }

            // Numbers rows in check order: grid position 0 is always forced to 0, and any other
            // checked row with an empty number gets the next value after MAXCNT. For example, with
            // MAXCNT 4, checked blank rows at positions 2 and 5 become 5 and 6, while rows that
            // already have numbers keep them. This must finish before the insert loop, whose
            // delete and insert both use these numbers.
            for (int i = 0; i < TbM00Rules040VO_chk.length; i++) {
                int rowIndex = Integer.parseInt(TbM00Rules040VO_chk[i]);
                if (rowIndex == 0)
                    MdRuleConNum[rowIndex] = "0";

                if (MdRuleConNum[rowIndex] == null
                        || MdRuleConNum[rowIndex].length() < 1) {
                    maxRuleSeq++;
                    MdRuleConNum[rowIndex] = String.valueOf(maxRuleSeq);
                }
            }

            param = new PosParameter();
            param.setWhereClauseParameter(0, MdRuleId);
            param.setWhereClauseParameter(1, "I");

            // Counts the rule's input (I) and output (O) columns; the counts set how many
            // condition triples and result columns the INSERT names, and each stays zero when no
            // count row comes back.
            rowSet = dao.find("m000202070.IO_cnt", param);
            int conditionCnt = 0;
            if (rowSet.hasNext()) {
                conditionCnt = Integer.parseInt(rowSet.next().getAttribute("CNT").toString());
            }

            param = new PosParameter();
            param.setWhereClauseParameter(0, MdRuleId);
            param.setWhereClauseParameter(1, "O");

            rowSet = dao.find("m000202070.IO_cnt", param);
            int resultCnt = 0;
            if (rowSet.hasNext()) {
                resultCnt = Integer.parseInt(rowSet.next().getAttribute("CNT").toString());
            }

            int rowIndex = 0;
            StringBuffer query = null;
            StringBuffer queryColumn = null;
            StringBuffer queryColumnValue = null;
            List<String> columnValues = null;
            int indexLength = TbM00Rules040VO_chk.length;

            for (int index = 0; index < indexLength; index++) {
                query = new StringBuffer();
                queryColumn = new StringBuffer();
                queryColumnValue = new StringBuffer();
                columnValues = new ArrayList<String>();
                rowIndex = Integer.parseInt(TbM00Rules040VO_chk[index]);
                param = new PosParameter();
                param.setWhereClauseParameter(0, MdRuleId);
                // Removes the stored data row for this rule and condition number first, so saving
                // a row replaces it rather than adding a second copy.
                param.setWhereClauseParameter(1, MdRuleConNum[rowIndex] == "" ? null : MdRuleConNum[rowIndex]);
                dao.delete("m000202070.deleteDecisionRuleData", param);
                query.append("INSERT INTO TB_M00_RULES040 (");

                // condition and result values are passed as bind parameters
                String[] olstatrValues = null;
                String[] miValues = null;
                String[] maxValues = null;
                // Each condition i names three columns: operator, minimum and maximum. A column
                // gets a literal null when its request array or this row's entry is missing.
                // Otherwise it gets a ? and its value is appended to columnValues, which keeps
                // placeholders and values in the same order.
                for (int i = 1; i <= conditionCnt; i++) {
                    queryColumn.append("MD_RULE_CON_OLSTATR_").append(i).append(",");
                    olstatrValues = (String[]) ctx.get("MdRuleConOlstatr" + i);
                    if (olstatrValues == null || olstatrValues[rowIndex] == null)
                        queryColumnValue.append("null,");
                    else {
                        queryColumnValue.append("?,");
                        columnValues.add(olstatrValues[rowIndex]);
                    }

                    queryColumn.append("MD_RULE_CON_MI_V_").append(i).append(",");
                    miValues = (String[]) ctx.get("MdRuleConMiV" + i);
                    if (miValues == null || miValues[rowIndex] == null)
                        queryColumnValue.append("null,");
                    else {
                        queryColumnValue.append("?,");
                        columnValues.add(miValues[rowIndex]);
                    }

                    queryColumn.append("MD_RULE_CON_MAX_V_").append(i).append(",");
                    maxValues = (String[]) ctx.get("MdRuleConMaxV" + i);
                    if (maxValues == null || maxValues[rowIndex] == null)
                        queryColumnValue.append("null,");
                    else {
                        queryColumnValue.append("?,");
                        columnValues.add(maxValues[rowIndex]);
                    }
                }

                String[] rstValues = null;
                // Result columns follow the same null-or-placeholder rule, one per output count,
                // after all condition triples.
                for (int i = 1; i <= resultCnt; i++) {
                    queryColumn.append("MD_RULE_DECISION_RST").append(i).append(",");
                    rstValues = (String[]) ctx.get("MdRuleDecisionRst" + i);
                    if (rstValues == null || rstValues[rowIndex] == null)
                        queryColumnValue.append("null,");
                    else {
                        queryColumnValue.append("?,");
                        columnValues.add(rstValues[rowIndex]);
                    }
                }

                queryColumn.append("MD_RULE_ID,MD_RULE_CON_NUM,MD_RULE_CON_DO_SEQ,");
                queryColumn.append("USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,");
                queryColumn.append("CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,");
                queryColumn.append("LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP");

                // Twelve fixed placeholders follow the dynamic ones; both timestamps come from
                // CURRENT_TIMESTAMP, and the two dates are parsed from the digit-only strings
                // built at the top.
                queryColumnValue.append("?,?,?,");
                queryColumnValue.append("?,TO_DATE(?,'YYYYMMDDHH24MISS'),TO_DATE(?,'YYYYMMDDHH24MISS'),");
                queryColumnValue.append("?,?,?,CURRENT_TIMESTAMP,");
                queryColumnValue.append("?,?,?,CURRENT_TIMESTAMP");

                query.append(queryColumn).append(") VALUES (");
                query.append(queryColumnValue);
                query.append(")");
                param = new PosParameter();
                // Dynamic values bind first, and the fixed values are offset by their count. With
                // two conditions and one result all filled, seven values take positions 0 to 6,
                // MdRuleId takes 7 and the last program id takes 18. Each null cell drops one ?
                // and shifts the fixed values down by one.
                int base = columnValues.size();
                for (int v = 0; v < base; v++) {
                    param.setValueParamter(v, columnValues.get(v));
                }
                param.setValueParamter(base + 0, MdRuleId);

                param.setValueParamter(base + 1, MdRuleConNum[rowIndex] == "" ? null
                        : MdRuleConNum[rowIndex]);

                param.setValueParamter(base + 2, MdRuleConDoSeq[rowIndex] == "" ? null
                        : MdRuleConDoSeq[rowIndex]);
                // Inserted data rows always get use type Y, whatever UseTp was submitted.
                param.setValueParamter(base + 3, "Y");
                param.setValueParamter(base + 4, StartActiveDate);
                param.setValueParamter(base + 5, EndActiveDate);

                // The same object type, object id and program id fill both the created and the
                // last-updated audit columns.
                param.setValueParamter(base + 6, (String) ctx.get("ObjectType"));
                param.setValueParamter(base + 7, (String) ctx.get("ObjectId"));
                param.setValueParamter(base + 8, (String) ctx.get("ProgramId"));
                param.setValueParamter(base + 9, (String) ctx.get("ObjectType"));
                param.setValueParamter(base + 10, (String) ctx.get("ObjectId"));
                param.setValueParamter(base + 11, (String) ctx.get("ProgramId"));

                dao.insertByQueryStatement(query.toString(), param);
            }

        } else {
            logger.logInfo("____________________ Cannot save data.");
        }
        // Success is returned in both branches, so the result alone does not tell a caller whether
        // anything was saved.
        return "success";
    }
}
