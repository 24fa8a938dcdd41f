/*
 * Rebuilds a business rule's layout: the list of data items the rule uses, plus a dependency row
 * for each item that points at a code set. It reads the rule header for the user and rule, and
 * only logs unless CNG_GD is present. When the use type has changed, it updates the header and its
 * R1 dependency. It then deletes the rule's layout and layout-dependency rows, and optionally its
 * stored decision data, and inserts one layout row per DtNmId entry. Both branches set forwardname
 * to layout and return success.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveDecisionRuleLayout extends PosActivity {

    public String runActivity(PosContext ctx) {
        /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 레이아웃 : START  */
        PosGenericDao dao = getDao(getProperty("dao"));
        PosParameter param = null;
        PosRowSet rowSet = null;

        String MdRuleId = PosMasterUtility.getParameter(ctx, "MdRuleId");
        String UseTp = PosMasterUtility.getParameter(ctx, "UseTp");
        String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
        String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
        String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate");

        // Reduces both dates to digits only, for example YYYY-MM-DD HH:MM:SS to YYYYMMDDHHMMSS,
        // before they reach the header update and the layout insert.
        StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
        EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");

        boolean hasResp = false;

        param = new PosParameter();
        param.setWhereClauseParameter(0, UserEmpNo);
        param.setWhereClauseParameter(1, MdRuleId);
        rowSet = dao.find("m000202060.getTbM00Rules010", param);

        PosRow headerRow = rowSet.next();
        // The layout is saved only when the header lookup for this user and rule returns a
        // non-null CNG_GD; otherwise only the log line runs.
        hasResp = headerRow.getAttribute("CNG_GD") != null;

        if (hasResp) {
            // A changed use type triggers the header update and the R1 dependency update. Their
            // unchanged columns are copied from headerRow, and the rest come from this request.
            if (!UseTp.equals(headerRow.getAttribute("USE_TP"))) {

                /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 : START */
                param = new PosParameter();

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


                /* 데이터 아키텍처 모델링 - 사내업무규칙 - 데이터사전 : START */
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
                param.setWhereClauseParameter(0, headerRow.getAttribute("HIERARCHY_DATA_ID"));

                dao.update("m000201040.updateTbM00Depend010", param);
                /* 데이터 아키텍처 모델링 - 사내업무규칙 - 데이터사전 : END */
            }


            /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 레이아웃 : START */
            param = new PosParameter();
            param.setWhereClauseParameter(0, MdRuleId);

            String deleteRuleData = PosMasterUtility.getParameter(ctx, "deleteRuleData");
            // Any non-null deleteRuleData value, even an empty string, also clears the rule's
            // stored decision rows in Rules050 and Rules040; without it those rows are kept.
            if (deleteRuleData != null) {
                dao.delete("m000202060.deleteTbM00Rules050", param);
                dao.delete("m000202060.deleteTbM00Rules040", param);
            }

            // Layout dependency rows are cleared before the layout rows, and both are always
            // rebuilt from the request below. If DtNmId is absent, the rule is left with no layout
            // at all.
            dao.delete("m000202030.deleteTbM00Depend010byRule020", param);
            dao.delete("m000202060.deleteTbM00Rules020", param);
            rowSet = null;
            /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 레이아웃 항목 : START */
            String[] DtNmId = null;
            String[] HierarchyDataId = null;
            Object[] HierarchyKey2 = null;
            String[] MdRuleDtNmNm = null;
            String[] MdRuleDtNmCdF = null;
            String[] MdRuleDtNmNmView = null;
            String[] MdRuleDtNmSeq = null;
            String[] DtNmDataTp = null;
            String[] DtNmLen = null;
            String[] MdRuleDtNmIpVPrec = null;
            String[] MdRuleDtNmCompChkVAppF = null;
            String[] MdRuleDtNmAlias = null;
            String[] MesUnitOfMeasure = null;
            String[] StartIndex = null;
            String[] MdRuleDtNmSubstrLen = null;

            DtNmId = (String[]) ctx.get("DtNmId");
            // Every other request array is indexed by the same i, so each must hold at least as
            // many entries as DtNmId. Display names come from the MdlDefineDtNmMrkNm key, and
            // precision comes from DtNmDecimalPrec.
            if (DtNmId != null) {
                int recordCnt = DtNmId.length;
                HierarchyDataId = new String[recordCnt];
                HierarchyKey2 = new Object[recordCnt];
                MdRuleDtNmNm = new String[recordCnt];
                MdRuleDtNmCdF = (String[]) ctx.get("MdRuleDtNmCdF");
                MdRuleDtNmNmView = (String[]) ctx.get("MdlDefineDtNmMrkNm");
                MdRuleDtNmSeq = (String[]) ctx.get("MdRuleDtNmSeq");
                DtNmDataTp = (String[]) ctx.get("DtNmDataTp");
                DtNmLen = (String[]) ctx.get("DtNmLen");
                MdRuleDtNmIpVPrec = (String[]) ctx.get("DtNmDecimalPrec");
                MdRuleDtNmCompChkVAppF = (String[]) ctx.get("MdRuleDtNmCompChkVAppF");
                MdRuleDtNmAlias = (String[]) ctx.get("MdRuleDtNmAlias");
                MesUnitOfMeasure = (String[]) ctx.get("MesUnitOfMeasure");
                StartIndex = (String[]) ctx.get("StartIndex");
                MdRuleDtNmSubstrLen = (String[]) ctx.get("MdRuleDtNmSubstrLen");

                for (int i = 0; i < recordCnt; i++) {
                    // The stored item name joins the header's rule name and the display name with
                    // a slash; for example, RULE_A and Qty give RULE_A/Qty.
                    MdRuleDtNmNm[i] = headerRow.getAttribute("MD_RULE_NM") + "/" + MdRuleDtNmNmView[i];
                    /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 레이아웃 의존성 : START */


                    HierarchyKey2[i] = null;
                    // An item gets a dependency key only if it is flagged Y as a code, its
                    // attribute has a FK_DT_NM_ID, and that key's code-meaning count is above
                    // zero; every other item keeps a null key.
                    if ("Y".equals(MdRuleDtNmCdF[i])) {
                        param = new PosParameter();
                        param.setWhereClauseParameter(0, DtNmId[i]);
                        rowSet = dao.find("m000202000.TbM00Attrs", "DT_NM_ID=?", param);

                        // Only the first attribute row matched by DT_NM_ID is read; its foreign
                        // data-name id is the candidate key.
                        Object FkDtNmId = rowSet.next().getAttribute("FK_DT_NM_ID");
                        if (FkDtNmId != null) {
                            param = new PosParameter();
                            param.setWhereClauseParameter(0, FkDtNmId);
                            rowSet = dao.find("m000200050.selCntCodeMeaning", param);
                            if (Integer.parseInt(String.valueOf(rowSet.next().getAttribute("CNT").toString())) > 0) {
                                HierarchyKey2[i] = FkDtNmId;
                            }
                        }
                    }

                    HierarchyDataId[i] = null;
                    // Each keyed item gets a fresh id from SQ_M00_DEPEND010 and an R2 dependency
                    // row that links this rule to the key. The id is kept so that the layout row
                    // below can reference it.
                    if (HierarchyKey2[i] != null) {
                        PosSequence seq = dao.getSequence();
                        HierarchyDataId[i] = seq.getNextStringValue("SQ_M00_DEPEND010");

                        param = new PosParameter();
                        param.setValueParamter(0, HierarchyDataId[i]);
                        param.setValueParamter(1, headerRow.getAttribute("HIERARCHY_DATA_ATTR"));
                        param.setValueParamter(2, headerRow.getAttribute("HIERARCHY_WKS_SHARE_L"));
                        param.setValueParamter(3, headerRow.getAttribute("HIERARCHY_OP_TP"));
                        param.setValueParamter(4, headerRow.getAttribute("HIERARCHY_OWNER_SHIP_TP"));
                        // Header hierarchy columns are copied into the new dependency row, and the
                        // same object and program values fill both its created and its
                        // last-updated columns.
                        param.setValueParamter(5, null);
                        param.setValueParamter(6, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
                        param.setValueParamter(7, "");
                        param.setValueParamter(8, "R2");
                        param.setValueParamter(9, MdRuleId);

                        param.setValueParamter(10, HierarchyKey2[i]);
                        param.setValueParamter(11, "");
                        param.setValueParamter(12, "");
                        param.setValueParamter(13, "");
                        param.setValueParamter(14, (String) ctx.get("ObjectType"));
                        param.setValueParamter(15, (String) ctx.get("ObjectId"));
                        param.setValueParamter(16, (String) ctx.get("ProgramId"));
                        param.setValueParamter(17, (String) ctx.get("ObjectType"));
                        param.setValueParamter(18, (String) ctx.get("ObjectId"));
                        param.setValueParamter(19, (String) ctx.get("ProgramId"));
                        dao.insert("m000201040.insertTbM00Depend010", param);
                    }
                    /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 레이아웃 의존성  : END */


                    param = new PosParameter();
                    // The layout row always gets use type Y regardless of UseTp, and its
                    // HierarchyDataId stays null for items with no dependency.
                    param.setValueParamter(0, MdRuleId);
                    param.setValueParamter(1, DtNmId[i]);
                    param.setValueParamter(2, MdRuleDtNmNm[i]);
                    param.setValueParamter(3, MdRuleDtNmSeq[i]);
                    param.setValueParamter(4, DtNmDataTp[i]);
                    param.setValueParamter(5, DtNmLen[i]);
                    param.setValueParamter(6, MdRuleDtNmIpVPrec[i]);
                    // An empty alias falls back to the display name, while a null alias is passed
                    // through as it is.
                    param.setValueParamter(7, "".equals(MdRuleDtNmAlias[i]) ? MdRuleDtNmNmView[i] : MdRuleDtNmAlias[i]);
                    param.setValueParamter(8, MdRuleDtNmCdF[i]);
                    param.setValueParamter(9, MdRuleDtNmCompChkVAppF[i]);
                    param.setValueParamter(10, StartIndex[i] == "" ? null : StartIndex[i]);
                    param.setValueParamter(11, MdRuleDtNmSubstrLen[i] == "" ? null : MdRuleDtNmSubstrLen[i]);
                    param.setValueParamter(12, "");
                    param.setValueParamter(13, "Y");
                    param.setValueParamter(14, StartActiveDate);
                    param.setValueParamter(15, EndActiveDate);
                    param.setValueParamter(16, LstUpdByIp);
                    param.setValueParamter(17, HierarchyDataId[i]);
                    param.setValueParamter(18, (String) ctx.get("ObjectType"));
                    param.setValueParamter(19, (String) ctx.get("ObjectId"));
                    param.setValueParamter(20, (String) ctx.get("ProgramId"));
                    param.setValueParamter(21, (String) ctx.get("ObjectType"));
                    param.setValueParamter(22, (String) ctx.get("ObjectId"));
                    param.setValueParamter(23, (String) ctx.get("ProgramId"));
                    param.setValueParamter(24, MesUnitOfMeasure[i]);

                    // One layout row is inserted per DtNmId entry, in request order, with the item
                    // sequence taken from MdRuleDtNmSeq as the user submitted it.
                    dao.insert("m000202060.insertTbM00Rules020", param);
                }

            }

        } else {
            logger.logInfo("____________________ Cannot save data.");
        }

        //layout 항목 저장 끝
        ctx.put("forwardname", "layout");
        return "success";
    }
    /* 데이터 아키텍처 모델링 - 사내업무규칙 - 사내업무규칙 레이아웃 : END */
}
