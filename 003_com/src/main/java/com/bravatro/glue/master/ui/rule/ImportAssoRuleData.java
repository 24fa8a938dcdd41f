/*
 * Imports a spreadsheet of decision rows for one rule version into TB_M00_RULES050 and then sets
 * that version's USE_TP from the sheet. The first sheet is scanned for an END! marker. The header
 * row is then checked against the requested rule name and version, and the version is refused if
 * its USE_TP is Y or N. Existing rows for the rule id are deleted, and an INSERT is built whose
 * number of decision-result columns comes from the rule's condition rows. Each data row above the
 * marker is inserted. Any exception rolls back tx1, and counts, times and the failing row are
 * always returned in a result map.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.util.PosExcelReader;
import com.zentalin.glue.web.control.PosMultipartRequest;

import java.util.HashMap;

public class ImportAssoRuleData extends PosActivity
{

    /**
     * Zero-based sheet row where data rows start; rows below it hold header information.
     */
    private static final int RECORD_START_INDEX = 3;

    /**
     * Zero-based sheet row whose cells 0 to 2 hold the rule name, version and the use type to
     * apply at the end.
     */
    private static final int BASIC_INFO_INDEX = 1;

    public String runActivity(PosContext ctx)
    {
        int insertCnt = 0;
        int deleteCnt = 0;

        PosGenericDao dao = getDao(getProperty("dao"));

        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
        String file = PosMasterUtility.getParameter(ctx, "pfileNm");
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

        int endPoint = 0;
        int excelRow = 0;
        int excelCol = 0;
        try
        {
            PosMultipartRequest multipartReq = ctx.getMultiPartRequest();

            // Returning here still runs the finally block, so the result map is stored with blank
            // counts.
            if (file == null || "".equals(file))
                return "success";

            String filename = multipartReq.getFileName(0);
            PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));

            excel.setSheet(0);

            int rowCnt = excel.getLastRowNum();

            // The scan runs through the last row inclusive and does not break, so endPoint is the
            // last END! row found; a marker above row 3 is not seen.
            for (excelRow = RECORD_START_INDEX; excelRow < rowCnt + 1; excelRow++)
            {
                excel.setRow(excelRow);
                String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();
                if (str.equalsIgnoreCase("END!"))
                    endPoint = excelRow;
            }
            if (endPoint == 0)
                throw new PosException("Cannot find end point. [END!]");

            String MdRuleNm = PosMasterUtility.getParameter(ctx, "MdRuleNm");
            Object MdRuleId = null;
            String StartActiveDate = null;
            String EndActiveDate = null;
            String UseTp = null;

            // Setting excelRow here makes header errors report row 1 in ErrorRow.
            excelRow = BASIC_INFO_INDEX;

            excel.setSheet(0);
            excel.setRow(BASIC_INFO_INDEX);
            String mdRuleNm = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();
            String mdRuleVersion = excel.getCellValue(1) == null ? "" : excel.getCellValue(1).toString().trim();
            String mdUseTp = excel.getCellValue(2) == null ? "" : excel.getCellValue(2).toString().trim();

            // A missing MdRuleNm request parameter throws a NullPointerException here, which is
            // handled by the generic catch.
            if (!MdRuleNm.equals(mdRuleNm))
                throw new PosException("check data.. (1th cell)");
            if (mdRuleVersion == null)
                throw new PosException("check data.. (2th cell)");

            PosParameter param = new PosParameter();
            param.setWhereClauseParameter(0, mdRuleNm);
            // The version is normalised through Float, so a cell reading "1" is searched as "1.0";
            // non-numeric text throws and is handled by the generic catch.
            param.setWhereClauseParameter(1, String.valueOf(new Float(mdRuleVersion)));
            PosRowSet rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND MD_RULE_VERSION=?", param);
            PosRow row = null;

            if (rowSet.hasNext())
            {
                row = rowSet.next();
                MdRuleId = row.getAttribute("MD_RULE_ID");
                UseTp = (String) row.getAttribute("USE_TP");
            }
            else
                throw new PosException("check data..(cannot get rule info, " + mdRuleNm + "/" + mdRuleVersion + ")");

            // Only a version whose USE_TP is neither Y nor N may be imported.
            if ("Y".equals(UseTp))
                throw new PosException("check data..(Y[available] status)");
            else if ("N".equals(UseTp))
                throw new PosException("check data..(N[expired] status)");

            StartActiveDate = (String) row.getAttribute("START_ACTIVE_DATE_STR");
            EndActiveDate = (String) row.getAttribute("END_ACTIVE_DATE_STR");

            param = new PosParameter();
            param.setWhereClauseParameter(0, MdRuleId);
            // All rows of this rule id are removed before any insert, so the import replaces
            // rather than merges.
            deleteCnt = dao.delete("m000202060.deleteTbM00Rules050", param);

            param = new PosParameter();
            param.setWhereClauseParameter(0, MdRuleId);
            rowSet = dao.find("m000202000.TbM00Rules020VO", "MD_RULE_ID=?", param);
            int data = 0;

            StringBuffer sql = new StringBuffer(
                    "INSERT INTO TB_M00_RULES050(MD_RULE_ID,MD_RULE_DT_NM_CONNECT_CHK_NO,MD_RULE_CON_DO_SEQ,MD_RULE_DT_NM_CONNECT_CHK_TPSD,");
            // Each condition row not flagged "I" adds one MD_RULE_DECISION_RSTn column; for
            // example, three rows with one flagged "I" give data 2 and columns RST1 and RST2.
            while (rowSet.hasNext())
            {
                if ("I".equals(rowSet.next().getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F")))
                    continue;
                data++;
                sql.append("MD_RULE_DECISION_RST").append(data).append(",");
            }
            sql.append("USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,");
            sql.append("CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,");
            sql.append(
                    "LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP");
            // The placeholder count is 4 fixed, plus data, plus 10 trailing, because the two
            // timestamps use CURRENT_TIMESTAMP. Both bind blocks below must set exactly that many
            // values in this order.
            sql.append(") VALUES (?,?,?,?,");
            for (int i = 0; i < data; i++)
            {
                sql.append("?,");
            }
            sql.append(
                    "?,TO_DATE(?,'YYYYMMDDHH24MISS'),TO_DATE(?,'YYYYMMDDHH24MISS'),?,?,?,?,CURRENT_TIMESTAMP,?,?,?,CURRENT_TIMESTAMP)");

            // Cells 0 to 2 map to the check number, sequence and TPSD columns, and each later cell
            // maps to one decision result; with data 2, cells 0 to 4 are read.
            int COLUMN_COUNT = data + 3;
            String[] exceldata = new String[COLUMN_COUNT];

            // Rows run from RECORD_START_INDEX up to but not including the END! row.
            for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++)
            {
                excel.setRow(excelRow);

                for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++)
                {
                    // Empty or whitespace-only cells are stored as null rather than as empty
                    // strings.
                    exceldata[excelCol] = (excel.getCellValue(excelCol) != null
                            && excel.getCellValue(excelCol).toString().trim().length() >= 1)
                                    ? excel.getCellValue(excelCol).toString().trim() : null;
                    if (logger.isDebugEnabled())
                        logger.logDebug("exceldata[" + excelRow + "][" + excelCol + "]:[" + exceldata[excelCol] + "]");
                }

                // A row whose sequence cell is empty, or whose check number is 0 or 0.0, is stored
                // as an exception row. Its sequence is -1 and its TPSD is a fixed text, and cells
                // 1 and 2 are ignored.
                if (exceldata[1] == null || "0".equals(exceldata[0]) || "0.0".equals(exceldata[0]))
                {
                    int idx = 0;
                    param = new PosParameter();
                    param.setValueParamter(idx++, MdRuleId);

                    param.setValueParamter(idx++, exceldata[0]);
                    param.setValueParamter(idx++, -1);
                    param.setValueParamter(idx++, "예외처리데이타");
                    for (int i = 3; i < COLUMN_COUNT; i++)
                    {
                        param.setValueParamter(idx++, exceldata[i]);
                    }
                    param.setValueParamter(idx++, "Y");
                    param.setValueParamter(idx++, StartActiveDate);
                    param.setValueParamter(idx++, EndActiveDate);
                    param.setValueParamter(idx++, LstUpdByIp);
                    param.setValueParamter(idx++, (String) ctx.get("ObjectType"));
                    param.setValueParamter(idx++, (String) ctx.get("ObjectId"));
                    param.setValueParamter(idx++, (String) ctx.get("ProgramId"));
                    param.setValueParamter(idx++, (String) ctx.get("ObjectType"));
                    param.setValueParamter(idx++, (String) ctx.get("ObjectId"));
                    param.setValueParamter(idx++, (String) ctx.get("ProgramId"));
                    insertCnt += dao.insertByQueryStatement(sql.toString(), param);
                }
                else
                {
                    int idx = 0;
                    param = new PosParameter();
                    param.setValueParamter(idx++, MdRuleId);
                    param.setValueParamter(idx++, exceldata[0]);
                    param.setValueParamter(idx++, exceldata[1]);
                    param.setValueParamter(idx++, exceldata[2]);

                    for (int i = 3; i < COLUMN_COUNT; i++)
                    {
                        param.setValueParamter(idx++, exceldata[i]);
                    }
                    param.setValueParamter(idx++, "Y");
                    param.setValueParamter(idx++, StartActiveDate);
                    param.setValueParamter(idx++, EndActiveDate);
                    param.setValueParamter(idx++, LstUpdByIp);
                    param.setValueParamter(idx++, (String) ctx.get("ObjectType"));
                    param.setValueParamter(idx++, (String) ctx.get("ObjectId"));
                    param.setValueParamter(idx++, (String) ctx.get("ProgramId"));
                    param.setValueParamter(idx++, (String) ctx.get("ObjectType"));
                    param.setValueParamter(idx++, (String) ctx.get("ObjectId"));
                    param.setValueParamter(idx++, (String) ctx.get("ProgramId"));
                    insertCnt += dao.insertByQueryStatement(sql.toString(), param);
                }
            }

            // The sheet's header use type becomes the version's USE_TP only after every row has
            // been inserted.
            param = new PosParameter();
            param.setValueParamter(0, mdUseTp);
            param.setValueParamter(1, (String) ctx.get("ObjectType"));
            param.setValueParamter(2, (String) ctx.get("ObjectId"));
            param.setValueParamter(3, (String) ctx.get("ProgramId"));
            param.setWhereClauseParameter(0, MdRuleId);
            dao.update("m000202020.update.TbM00Rules010.UseTp", param);

        }
        catch (PosException e)
        {
            result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");
            logger.logFatal(e.getMessage(), e);
            // Both handlers zero insertCnt but keep deleteCnt. ErrorRow shows the zero-based row
            // in use when the failure occurred.
            rollbackTransaction("tx1");
            insertCnt = 0;
        }
        catch (Exception e)
        {
            result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");
            logger.logFatal(e.getMessage(), e);
            rollbackTransaction("tx1");
            insertCnt = 0;
        }
        finally
        {
            // When both counts are zero, both fields are blank; after a failure that followed a
            // delete, InsertCnt shows "0" beside the delete count.
            result.put("InsertCnt", (insertCnt + deleteCnt) == 0 ? " " : String.valueOf(insertCnt));
            result.put("DeleteCnt", (insertCnt + deleteCnt) == 0 ? " " : String.valueOf(deleteCnt));
            result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

            ctx.put("result", result);
        }

        return "success";
    }
}
