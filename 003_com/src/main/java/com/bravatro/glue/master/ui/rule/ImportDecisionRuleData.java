/*
 * Imports decision-rule data rows from the first sheet of an uploaded Excel file into
 * TB_M00_RULES040 for one existing rule. runActivity first finds the END! marker. It then checks
 * the basic-info row's rule name and version against the request and the rule table, deletes the
 * rule's earlier data rows, and builds insert statements whose columns follow the rule's layout
 * rows in sequence order. Each sheet row between the start index and the marker becomes one
 * insert, and the rule's USE_TP is then set from the sheet. Any failure rolls back tx1 and is
 * reported through the result map that is put into the context.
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

public class ImportDecisionRuleData extends PosActivity {

	/**
	 * Sheet row index of the first data record; both the END! scan and the insert loop start here.
	 */
	private static final int RECORD_START_INDEX = 5;
	/**
	 * Sheet row that holds the rule name, version and use type in cells 0 to 2.
	 */
	private static final int BASIC_INFO_INDEX = 1;

	public String runActivity(PosContext ctx) {
		PosGenericDao dao = getDao(getProperty("dao"));
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");

		HashMap<String, String> result = new HashMap<>();
		result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

		int endPoint = 0;
		// Declared outside the try so the catch blocks can report the row being read when a
		// failure happened; it stays 1 while the basic-info row is checked.
		int excelRow = 0;
		int excelCol = 0;

		int insertCnt = 0;
		int deleteCnt = 0;

		try {
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest();

			// With no file name parameter nothing is read, and the result carries only the two
			// times and blank counts.
			if (file != null && !"".equals(file)) {
				String filename = multipartReq.getFileName(0);

				PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0);

				int rowCnt = excel.getLastRowNum();

				// The scan does not stop at the first match, so if END! appears more than once the
				// last marker wins; the marker row and rows after it are never imported.
				for (excelRow = RECORD_START_INDEX; excelRow < rowCnt + 1; excelRow++) {
					excel.setRow(excelRow);

					String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();

					if (str.equalsIgnoreCase("END!")) {
						endPoint = excelRow;
					}
				}

				// Scanning starts at row 5, so zero can only mean that no marker was found.
				if (endPoint == 0) {
					throw new PosException("Cannot find end point. [END!]");
				}

				String MdRuleNm = PosMasterUtility.getParameter(ctx, "MdRuleNm");
				Object MdRuleId = null;
				String StartActiveDate = null;
				String EndActiveDate = null;
				String UseTp = null;

				excelRow = BASIC_INFO_INDEX;

				excel.setSheet(0);
				excel.setRow(BASIC_INFO_INDEX);

				String mdRuleNm = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();
				String mdRuleVersion = excel.getCellValue(1) == null ? "" : excel.getCellValue(1).toString().trim();
				String mdUseTp = excel.getCellValue(2) == null ? "" : excel.getCellValue(2).toString().trim();

				// The trimmed sheet rule name must equal the MdRuleNm request parameter exactly.
				if (!MdRuleNm.equals(mdRuleNm)) {
					throw new PosException("check data.. (1th cell)");
				}
				if (mdRuleVersion == null) {
					throw new PosException("check data.. (2th cell)");
				}

				PosParameter param = new PosParameter();

				param.setWhereClauseParameter(0, mdRuleNm);
				// The version goes through Float, so a cell read as 1 is bound as 1.0; a
				// non-numeric version throws NumberFormatException and ends in the general catch.
				param.setWhereClauseParameter(1, String.valueOf(new Float(mdRuleVersion)));

				/*
				 * 3.2 규칙 테이블을 검색해서 규칙정보 유무 확인
				 */
				PosRowSet rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND MD_RULE_VERSION=?", param);
				PosRow row = null;

				// Only a rule found by name and version whose USE_TP is neither Y nor N may be
				// imported; its id and active-date strings are reused for every inserted row.
				if (!rowSet.hasNext()) {
					throw new PosException(
							"check data..(cannot get rule info, " + mdRuleNm + "/" + mdRuleVersion + ")");
				} else {
					row = rowSet.next();
					MdRuleId = row.getAttribute("MD_RULE_ID");
					UseTp = (String) row.getAttribute("USE_TP");
					if ("Y".equals(UseTp)) {
						throw new PosException("check data..(Y[available] status)");
					} else if ("N".equals(UseTp)) {
						throw new PosException("check data..(N[expired] status)");
					}
					StartActiveDate = (String) row.getAttribute("START_ACTIVE_DATE_STR");
					EndActiveDate = (String) row.getAttribute("END_ACTIVE_DATE_STR");
				}
				/*
				 * 4. 규칙 CON 테이블을 대상으로, 기등록 규칙 정보 삭제
				 */
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdRuleId);
				// Earlier data rows of the rule are removed first, so a re-import replaces them;
				// only this delete feeds DeleteCnt.
				deleteCnt += dao.delete("m000202060.deleteTbM00Rules040", param);
				
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdRuleId);
				// Layout rows come in MD_RULE_DT_NM_SEQ order, and that order fixes the column
				// order of both statements and so the expected cell order in the sheet.
				rowSet = dao.find("m000202000.TbM00Rules020VO", "MD_RULE_ID=?", "MD_RULE_DT_NM_SEQ", param);
				int key = 0, data = 0;

				// sql lists full rows; sqlException, used for rows whose first cell is 0, lists
				// only the decision result columns.
				StringBuffer sql = new StringBuffer(
						"INSERT INTO TB_M00_RULES040(MD_RULE_ID,MD_RULE_CON_NUM,MD_RULE_CON_DO_SEQ,");
				StringBuffer sqlException = new StringBuffer(
						"INSERT INTO TB_M00_RULES040(MD_RULE_ID,MD_RULE_CON_NUM,MD_RULE_CON_DO_SEQ,");

				while (rowSet.hasNext()) {
					if("I".equals(((String) rowSet.next().getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F")))) {
						sql.append("MD_RULE_CON_OLSTATR_").append(++key).append(",");
						sql.append("MD_RULE_CON_MI_V_").append(key).append(",");
						sql.append("MD_RULE_CON_MAX_V_").append(key).append(",");
					} else {
						sql.append("MD_RULE_DECISION_RST").append(++data).append(",");
						sqlException.append("MD_RULE_DECISION_RST").append(data).append(",");
					}
				}
				
				sql.append("USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,");
				sql.append("CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,");
				sql.append("LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP");
				sql.append(") VALUES (?,?,?,");
				
				sqlException.append("USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,");
				sqlException.append("CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,");
				sqlException.append("LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP");
				sqlException.append(") VALUES (?,?,?,");
				
				// One placeholder per dynamic column: three per condition plus one per result,
				// after the three for rule id, CON number and DO sequence.
				for(int i = 0; i < (key * 3) + data; i++) {
					sql.append("?,");
				}
				
				for(int i = 0; i < data; i++) {
					sqlException.append("?,");
				}
				
				// Ten more placeholders bind USE_TP, both dates as YYYYMMDDHH24MISS text, the IP,
				// and the created and updated object type, id and program; both timestamps use
				// CURRENT_TIMESTAMP.
				sql.append("?,TO_DATE(?,'YYYYMMDDHH24MISS'),TO_DATE(?,'YYYYMMDDHH24MISS'),?,?,?,?,CURRENT_TIMESTAMP,?,?,?,CURRENT_TIMESTAMP)");
				sqlException.append("?,TO_DATE(?,'YYYYMMDDHH24MISS'),TO_DATE(?,'YYYYMMDDHH24MISS'),?,?,?,?,CURRENT_TIMESTAMP,?,?,?,CURRENT_TIMESTAMP)");
				
				// Cells per sheet row: CON number, DO sequence, the condition triples, then the
				// results. Example: 2 conditions and 1 result give 9 cells and 3+7+10 = 20
				// placeholders in sql.
				final int COLUMN_COUNT  = (key * 3) + data + 2;
				
				String[] exceldata = new String[COLUMN_COUNT];

				for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++) {
					excel.setRow(excelRow);

					for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {
						// Missing cells become null; other cells are trimmed text. Every slot is
						// overwritten on each row.
						exceldata[excelCol] = excel.getCellValue(excelCol) == null ? null
								: excel.getCellValue(excelCol).toString().trim();

						if (logger.isDebugEnabled()) {
							logger.logDebug("exceldata[" + excelRow + "][" + excelCol + "]:[" + exceldata[excelCol]
									+ "]");
						}
					}

					// A first cell of 0 (read as 0 or 0.0) marks an exception row. Its DO sequence
					// is bound as an empty string, and binding skips the condition cells by
					// starting at 2 + key*3. In the 2-condition, 1-result example only cell 8 is
					// bound, which matches 3+1+10 placeholders.
					if ("0".equals(exceldata[0]) || "0.0".equals(exceldata[0])) {
						int idx = 0;
						param = new PosParameter();
						param.setValueParamter(idx++, MdRuleId);
						param.setValueParamter(idx++, exceldata[0]);
						param.setValueParamter(idx++, "");
						for(int i = 2 + (key * 3); i < COLUMN_COUNT; i++) {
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
						
						insertCnt += dao.insertByQueryStatement(sqlException.toString(), param);
					} else {
						int idx = 0;
						param = new PosParameter();
						param.setValueParamter(idx++, MdRuleId);
						param.setValueParamter(idx++, exceldata[0]);
						param.setValueParamter(idx++, exceldata[1]);
						
						// Cells 2 through COLUMN_COUNT-1 are bound in the same order as the
						// columns appended from the layout rows.
						for(int i = 2; i < COLUMN_COUNT; i++) {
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
				
				// After all rows are inserted, the rule's USE_TP is set to the use type from the
				// basic-info row, together with the updating object and program.
				param = new PosParameter();
				param.setValueParamter(0, mdUseTp);
				param.setValueParamter(1, (String) ctx.get("ObjectType"));
				param.setValueParamter(2, (String) ctx.get("ObjectId"));
				param.setValueParamter(3, (String) ctx.get("ProgramId"));
				param.setWhereClauseParameter(0, MdRuleId);

				dao.update("m000202020.update.TbM00Rules010.UseTp", param);
			}
		} catch (PosException e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");

			logger.logFatal(e.getMessage(), e);

			// Both handlers roll back tx1, zero the counts and still return success, so callers
			// learn of a failure only through ErrMessage and ErrorRow.
			rollbackTransaction("tx1");
			insertCnt = 0;
			deleteCnt = 0;

			return "success";
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");

			logger.logFatal(e.getMessage(), e);

			rollbackTransaction("tx1");
			insertCnt = 0;
			deleteCnt = 0;

			return "success";
		} finally {
			// When both counts are zero, which includes every rollback, both are shown as a single
			// space rather than 0.
			result.put("InsertCnt", insertCnt + deleteCnt == 0 ? " " : String.valueOf(insertCnt));
			result.put("DeleteCnt", insertCnt + deleteCnt == 0 ? " " : String.valueOf(deleteCnt));
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

			// finally also runs after the return in either catch, so the result reaches the
			// context on every path.
			ctx.put("result", result);
		}

		return "success";
	}
}
