/*
 * Builds a PosMatrixRuleData for one model definition and stores it in the context under
 * "MatrixRuleData". runActivity first walks the layout rows, registering each field's item struct
 * and collecting height ("H") and width ("W") field names into comma-separated column lists. It
 * then queries TB_M00_DATAS010 grouped by each list to get the distinct height and width key rows,
 * which getVoToArrayList turns into String arrays. After makeVirtualMatrix, every
 * Datas010RowResult row is matched to its cell by its height-then-width key values, and its
 * data-field values, modify flag and sequence are written there. When either list is empty it only
 * logs an error and the context entry is not set.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.bravatro.glue.master.ui.rule.etc.PosMatrixRuleData;
import com.bravatro.glue.master.ui.rule.etc.PosRuleData;
import com.bravatro.glue.master.ui.rule.etc.PosRuleItemStruct;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Make Key Data
 * Builds the virtual matrix rule data from the layout rows and the Datas010 rows.
 */
public class PosMakeKeyData extends PosActivity {

    public String runActivity(PosContext ctx) {

        // The model definition id is the single bind value for the MD_MRG_BAS_ID placeholder in
        // both the height and the width query.
        String sMdlDefineId = PosMasterUtility.getParameter(ctx, "MdlDefineId");
        // make Parameter
        StringBuffer hQuery = new StringBuffer();
        StringBuffer wQuery = new StringBuffer();
        // These flags keep the comma off the first entry, so fields A (H), B (W), C (H) in that
        // order yield hQuery "A,C" and wQuery "B".
        boolean isFirstH = true;
        boolean isFirstW = true;

        // get layout table data
        PosRowSet layoutRowSet = (PosRowSet) ctx.get("Defind020DataLayoutRowResult");
        layoutRowSet.reset();
        PosMatrixRuleData posMatrixRuleData = new PosMatrixRuleData();

        PosRuleItemStruct posRuleItemStruct = null;
        String dbFieldName = "";

        while (layoutRowSet.hasNext()) {
            PosRow row = layoutRowSet.next();

            // Matrix Type Data set
            posRuleItemStruct = new PosRuleItemStruct();
            posRuleItemStruct.setArrMetSeq(row.getAttribute("MDL_DEFINE_DT_NM_ARR_MET_SEQ"));
            posRuleItemStruct.setCodeYN("Y".equals(row.getAttribute("MDL_DEFINE_DT_NM_CD_F")));
            posRuleItemStruct.setLength(row.getAttribute("MDL_DEFINE_DT_NM_LEN"));
            posRuleItemStruct.setDataType(row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP"));
            posRuleItemStruct.setArrMet((Object) row.getAttribute("MDL_DEFINE_DT_NM_ARR_MET")); //  MDL_DEFINE_DT_NM_ARR_MET

            // The derived-value column name is both the key under which the item struct is
            // registered and the column named in the generated SQL.
            dbFieldName = row.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC").toString();
            // The display name is the alias when one is set, otherwise the standard name column.
            if (row.getAttribute("MDL_DEFINE_DT_NM_ALIAS") != null) {
                posRuleItemStruct.setDtNmNm(row.getAttribute("MDL_DEFINE_DT_NM_ALIAS").toString());
            } else {
                posRuleItemStruct.setDtNmNm(row.getAttribute("STANDARD_KOREAN_NAME").toString());
            }

            // Matrix Type Data set
            posMatrixRuleData.addItemStruct(dbFieldName, posRuleItemStruct);

            // Part to make HEIGTH Key Array String
            if ("H".equals(posRuleItemStruct.getArrMet())) {
                // Only an exact "H" or "W" in MDL_DEFINE_DT_NM_ARR_MET selects a list; rows with
                // any other value are still registered above but join neither key list.
                if (isFirstH) {
                    hQuery.append(dbFieldName);
                    isFirstH = false;
                } else {
                    hQuery.append(",").append(dbFieldName);
                }
            } else
                // Part to make WIDTH Key Array String
                if ("W".equals(posRuleItemStruct.getArrMet())) {
                    if (isFirstW) {
                        wQuery.append(dbFieldName);
                        isFirstW = false;
                    } else {
                        wQuery.append(",").append(dbFieldName);
                    }
                }
        }

        PosGenericDao dao = getDao(getProperty("dao"));
        PosParameter param = new PosParameter();
        // One parameter object serves both queries because each has only the one placeholder.
        param.setWhereClauseParameter(0, sMdlDefineId);

        // Part to make Heigth Key Data
        if (hQuery.length() > 0) {
            // Grouping by the selected columns makes each result row one distinct key combination,
            // e.g. SELECT A,C ... GROUP BY A,C for the lists above.
            StringBuffer query = new StringBuffer();
            query.append("SELECT ");
            query.append(hQuery);       // Array Process append
            query.append(" FROM TB_M00_DATAS010 ");
            query.append(" WHERE MD_MRG_BAS_ID=? AND USE_TP IN ('Y','F') ");
            query.append(" GROUP BY ");
            query.append(hQuery);

            PosRowSet rowSet = dao.findByQueryStatement(query.toString(), param);

            ArrayList heightRecordeData = getVoToArrayList(rowSet);
            posMatrixRuleData.setHeightRecordeData(heightRecordeData);

            // The width query runs only when height fields exist; without width fields no matrix
            // is built and the error below is logged.
            if (wQuery.length() > 0) {
                // Part to make Width Key Data
                StringBuffer query1 = new StringBuffer();
                query1.append("SELECT ");
                query1.append(wQuery);
                query1.append(" FROM TB_M00_DATAS010 ");
                query1.append(" WHERE MD_MRG_BAS_ID=? AND USE_TP IN ('Y','F') ");
                query1.append(" GROUP BY ");
                query1.append(wQuery);
                PosRowSet rowSet1 = dao.findByQueryStatement(query1.toString(), param);

                ArrayList widthRecordeData = getVoToArrayList(rowSet1);

                posMatrixRuleData.setWidthRecordeData(widthRecordeData);

                // Called before the fill loop below, which looks up the cells built here.
                posMatrixRuleData.makeVirtualMatrix();

                // Store Value in Virtual Matrix Table
                String[] compKeyData = null;
                int nSeq = 0;
                Object attributeData = null;
                // The three maps are keyed by position strings "1", "2", ... and give the column
                // name for each height, width and data field.
                HashMap mapDataDbField = posMatrixRuleData.getDataDbFiled();
                HashMap mapHeightDbField = posMatrixRuleData.getHeigthDbFiled();
                HashMap mapWidthDbField = posMatrixRuleData.getWidthDbFiled();
                PosRowSet datas010VO = (PosRowSet) ctx.get("Datas010RowResult");
                while (datas010VO.hasNext()) {
                    PosRow row = datas010VO.next();

                    // Get Column Data.
                    compKeyData = new String[mapHeightDbField.size() + mapWidthDbField.size()];
                    // Height values fill the key array first; after this loop nSeq equals the
                    // height count, so with 2 height fields and 1 width field the width value
                    // lands at index 2.
                    for (nSeq = 0; nSeq < mapHeightDbField.size(); nSeq++) {
                        attributeData = row.getAttribute((String) mapHeightDbField.get(String.valueOf(nSeq + 1)));
                        compKeyData[nSeq] = attributeData.toString();
                    }
                    for (int i = 0; i < mapWidthDbField.size(); i++) {
                        attributeData = row.getAttribute((String) mapWidthDbField.get(String.valueOf(i + 1)));
                        compKeyData[nSeq + i] = attributeData.toString();
                    }
                    // find the matrix cell for the height and width key
                    PosRuleData posRuleData =
                        posMatrixRuleData.getRuleData(posMatrixRuleData.getSearchKeyStr(compKeyData));

                    compKeyData = new String[mapDataDbField.size()];
                    for (int i = 0; i < mapDataDbField.size(); i++) {
                        // A missing data value becomes an empty string so the toString call below
                        // does not fail.
                        attributeData =
                            row.getAttribute((String) mapDataDbField.get(String.valueOf(i + 1))) == null ? "" :
                            row.getAttribute((String) mapDataDbField.get(String.valueOf(i + 1)));
                        compKeyData[i] = attributeData.toString();
                    }
                    posRuleData.setValueData(compKeyData);
                    // String.valueOf turns a missing MODIFY_YN or sequence attribute into the text
                    // "null".
                    posRuleData.setModifyFlag(String.valueOf(row.getAttribute("MODIFY_YN")));
                    posRuleData.setDataSeq(String.valueOf(row.getAttribute("MD_MRG_BAS_DATA_SEQ")));
                }

                // The result is published only on this path, so later steps find no MatrixRuleData
                // when either key list was empty.
                ctx.put("MatrixRuleData", posMatrixRuleData);
            } else {
                logger.logError("[GM.ERR.m000202050.2] No Data on TB_M00_DEFINES020. Cannot create Virtual Matrix. ");
            }
        } else {
            logger.logError("[GM.ERR.m000202050.1] No Data on TB_M00_DEFINES020. Cannot create Virtual Matrix. ");
        }

        // Success is returned even when an error was logged above.
        return "success";
    }

    /**
     * Converts each row of the row set into a String array of its attribute values.
     */
    private ArrayList getVoToArrayList(PosRowSet rowSet) {
        ArrayList arrayKeyData = new ArrayList();

        // A null row set yields an empty list rather than an error.
        if (rowSet == null)
            return arrayKeyData;

        String[] tempKeyField = null;

        while (rowSet.hasNext()) {
            PosRow row = rowSet.next();
            Map map = row.getAttributes();
            int keyVOsize = map.size();
            // Values are copied in the order the row's attribute map yields them, and each array's
            // length is that row's attribute count.
            Vector vec = new Vector(map.values());
            tempKeyField = new String[keyVOsize];
            for (int i = 0; i < keyVOsize; i++) {
                tempKeyField[i] = vec.elementAt(i).toString();
            }
            arrayKeyData.add(tempKeyField);
        }
        return arrayKeyData;
    }

}
