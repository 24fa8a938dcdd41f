/*
 * Imports a decision rule's attribute layout from the first sheet of an uploaded Excel file.
 * runActivity locates the END! marker and checks the sheet's rule name and version against the
 * request and the rule table. It then removes the rule's existing rows through the 050, 040 and
 * 020 delete statements. Each sheet row before the marker is validated, matched to an existing
 * attribute or inserted as a new one, and then inserted as a rule attribute row. Failures roll
 * back tx1 and are reported through the result map put into the context.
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

/**
 * <pre>
 * 1. 설명 
 *    엑셀 파일로 업로드한 규칙 레이아웃을 저장하는 BO
 *    규칙 이름은 context를 통하여 전달받는다 
 * 2. 제약
 *    엑셀 파일에서 기입한 규칙의 이름은 전달받은 규칙 이름과 동일해야한다.
 * </pre>
 */
public class ImportDecisionRuleLayout extends PosActivity {

	/**
	 * Index of the first layout record row; layout sheets start one row earlier than data sheets.
	 */
	private static final int RECORD_START_INDEX = 4;
	/**
	 * Cells 0 to 12 are read for each row, but only cells 0 to 11 are used below.
	 */
	private static final int COLUMN_COUNT = 13;
	/**
	 * Sheet row holding the rule name in cell 0 and the version in cell 1.
	 */
	private static final int BASIC_INFO_INDEX = 1;

	public String runActivity(PosContext ctx) {
		PosGenericDao dao = getDao(getProperty("dao"));

		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");

		HashMap<String, String> result = new HashMap<String, String>();
		result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

		int endPoint = 0;
		// excelRow is declared outside the try so the error handlers can report the row that was
		// being read.
		int excelRow = 0, excelCol = 0;
		int insertCnt = 0;
		int deleteCnt = 0;

		try {
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest();

			if (file != null && !"".equals(file)) {
				String filename = multipartReq.getFileName(0);

				PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0);

				int rowCnt = excel.getLastRowNum();

				/*
				 * 1. END!를 통하여 엑셀 파일의 마지막을 확인한다 (파일 적합성 검증)
				 */
				for (excelRow = RECORD_START_INDEX; excelRow < rowCnt + 1; excelRow++) {
					// The last END! in the sheet wins, since the scan does not stop at the first
					// match.
					excel.setRow(excelRow);

					String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();

					if (str.equalsIgnoreCase("END!")) {
						endPoint = excelRow;
					}
				}

				// Scanning starts at row 4, so zero means no marker was found.
				if (endPoint == 0) {
					throw new PosException("Cannot find end point. [END!]");
				}

				// 3.1 기본 규칙 정보 조회
				String MdRuleNm = PosMasterUtility.getParameter(ctx, "MdRuleNm");
				Object MdRuleId = null;
				String StartActiveDate = null;
				String EndActiveDate = null;
				String UseTp = null;

				excelRow = BASIC_INFO_INDEX;

				excel.setSheet(0);
				excel.setRow(BASIC_INFO_INDEX);

				// A missing name cell gives null, which fails the equals check below.
				String mdRuleNm = excel.getCellValue(0) == null ? null : excel.getCellValue(0).toString().trim();
				String mdRuleVersion = excel.getCellValue(1) == null ? null : excel.getCellValue(1).toString().trim();

				if (!MdRuleNm.equals(mdRuleNm)) {
					throw new PosException("check data.. (1th cell)");
				}
				if (mdRuleVersion == null) {
					throw new PosException("check data.. (2th cell)");
				}

				PosParameter param = new PosParameter();

				param.setWhereClauseParameter(0, mdRuleNm);
				// Normalized through Float, so 1 is looked up as 1.0; non-numeric text ends in the
				// general catch.
				param.setWhereClauseParameter(1, String.valueOf(new Float(mdRuleVersion)));

				/*
				 * 3.2 규칙 테이블을 검색해서 규칙정보 유무 확인
				 */
				PosRowSet rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND MD_RULE_VERSION=?", param);
				PosRow row = null;

				// Only a rule whose USE_TP is neither Y nor N may receive a new layout.
				if (!rowSet.hasNext()) {
					throw new PosException(
							"check data..(cannot get rule info, " + mdRuleNm + "/" + mdRuleVersion + ")");
				} else {
					row = rowSet.next();
					MdRuleId = (Number) row.getAttribute("MD_RULE_ID");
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

				// The 040 statement is the one the data import uses to clear imported rows, so a
				// new layout also drops old data rows. Only the 020 delete feeds DeleteCnt.
				dao.delete("m000202060.deleteTbM00Rules050", param);
				dao.delete("m000202060.deleteTbM00Rules040", param);
				deleteCnt += dao.delete("m000202060.deleteTbM00Rules020", param);

				String[] exceldata = new String[COLUMN_COUNT];

				/*
				 * 5. 엑셀 레코드를 한줄씩 읽어서 처리 5.1 컬럼 데이터를 셋팅 및 검증
				 */
				for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++) {
					excel.setRow(excelRow);

					for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {
						// Blank and missing cells both become null, so blank cells are later bound
						// as null rather than as empty strings.
						exceldata[excelCol] = (excel.getCellValue(excelCol) == null)
								|| (excel.getCellValue(excelCol).toString().trim().length() < 1) ? null
										: excel.getCellValue(excelCol).toString().trim();

						if (logger.isDebugEnabled()) {
							logger.logDebug(
									"exceldata[" + excelRow + "][" + excelCol + "]:[" + exceldata[excelCol] + "]");
						}

					}

					String MdRuleDtNmSeq = exceldata[0];
					String StandardEnglishId = exceldata[1];
					String MdRuleDtNmNm = exceldata[2];
					String MdRuleDtNmAlias = exceldata[3];
					// The data type cell is parsed as a number and truncated, so 4.0 gives 4; an
					// empty cell makes new Float throw, which ends in the general catch.
					String DtNmDataTp = String.valueOf(new Float(exceldata[4]).intValue());
					String DtNmLen = exceldata[5];
					String MdRuleDtNmIpVPrec = exceldata[6];
					String MesUnitOfMeasure = exceldata[7];
					String MdRuleDtNmCdF = exceldata[8];
					String MdRuleDtNmCompChkVAppF = exceldata[9];
					String StartIndex = exceldata[10];
					String MdRuleDtNmSubstrLen = exceldata[11];

					// Types 1 and 4 are stored as 1, type 2 as 2, and types 3 and 5 as 3; any
					// other value stops the import.
					if (("1".equals(DtNmDataTp)) || ("4".equals(DtNmDataTp))) {
						DtNmDataTp = "1";
					} else if ("2".equals(DtNmDataTp)) {
						DtNmDataTp = "2";
					} else if (("3".equals(DtNmDataTp)) || ("5".equals(DtNmDataTp))) {
						DtNmDataTp = "3";
					} else {
						throw new PosException("check data.. (5th cell)");
					}

					/*
					 * 5.9 속성 테이블 조회(STANDARD_ENGLISH_ID, MD_RULE_DT_NM_NM,
					 * DT_NM_DATA_TP, DT_NM_LEN, MD_RULE_DT_NM_I_P_V_PREC)
					 */

					Object DtNmId = null;
					// 조회하면서 기등록여부 동시에 확인
					PosRow row1 = PosMasterUtility.getAttrRow(dao, StandardEnglishId, MdRuleDtNmNm, DtNmLen, DtNmDataTp,
							MdRuleDtNmIpVPrec);
					// When no attribute matches the English id, name, length, type and precision,
					// a new one is inserted with an id from SQ_M00_ATTRS; otherwise its DT_NM_ID
					// is reused.
					if (row1 == null) {
						// 속성이 없을 경우,insert
						DtNmId = dao.getSequence().getNextStringValue("SQ_M00_ATTRS");

						param = new PosParameter();
						param.setValueParamter(0, DtNmId);
						param.setValueParamter(1, StandardEnglishId);
						param.setValueParamter(2, MdRuleDtNmNm);
						param.setValueParamter(3, DtNmDataTp);
						param.setValueParamter(4, DtNmLen);
						param.setValueParamter(5, MdRuleDtNmIpVPrec);
						param.setValueParamter(6, LstUpdByIp);
						param.setValueParamter(7, null);
						param.setValueParamter(8, null);
						param.setValueParamter(9, "Y");
						param.setValueParamter(10, MesUnitOfMeasure);
						param.setValueParamter(11, (String) ctx.get("ObjectType"));
						param.setValueParamter(12, (String) ctx.get("ObjectId"));
						param.setValueParamter(13, (String) ctx.get("ProgramId"));
						param.setValueParamter(14, (String) ctx.get("ObjectType"));
						param.setValueParamter(15, (String) ctx.get("ObjectId"));
						param.setValueParamter(16, (String) ctx.get("ProgramId"));

						dao.insert("m000202000.insert.TbM00Attrs", param);

					} else {
						DtNmId = (Number) row1.getAttribute("DT_NM_ID");
					}

					/*
					 * 5.10 규칙 속성 테이블에 데이터 등록
					 */
					param = new PosParameter();
					param.setValueParamter(0, MdRuleId);
					param.setValueParamter(1, DtNmId);
					// The rule attribute name joins the rule name and attribute name with a slash,
					// for example RULE_A/WEIGHT.
					param.setValueParamter(2, mdRuleNm + "/" + MdRuleDtNmNm + "");
					param.setValueParamter(3, MdRuleDtNmSeq);
					param.setValueParamter(4, DtNmDataTp);
					param.setValueParamter(5, DtNmLen);
					param.setValueParamter(6, MdRuleDtNmIpVPrec);
					param.setValueParamter(7, MdRuleDtNmAlias);
					param.setValueParamter(8, MdRuleDtNmCdF);
					param.setValueParamter(9, MdRuleDtNmCompChkVAppF);
					param.setValueParamter(10, StartIndex);
					param.setValueParamter(11, MdRuleDtNmSubstrLen);
					param.setValueParamter(12, "");
					param.setValueParamter(13, "Y");
					param.setValueParamter(14, StartActiveDate);
					param.setValueParamter(15, EndActiveDate);
					param.setValueParamter(16, LstUpdByIp);
					param.setValueParamter(17, null);
					param.setValueParamter(18, (String) ctx.get("ObjectType"));
					param.setValueParamter(19, (String) ctx.get("ObjectId"));
					param.setValueParamter(20, (String) ctx.get("ProgramId"));
					param.setValueParamter(21, (String) ctx.get("ObjectType"));
					param.setValueParamter(22, (String) ctx.get("ObjectId"));
					param.setValueParamter(23, (String) ctx.get("ProgramId"));
					param.setValueParamter(24, MesUnitOfMeasure);

					// Only rule attribute inserts are counted; newly created attributes are not.
					insertCnt += dao.insert("m000202060.insertTbM00Rules020", param);
					
				}

			}
		} catch (PosException e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");

			logger.logFatal(e.getMessage(), e);

			// Both handlers roll back tx1, zero the counts and still return success, so failure
			// shows only in ErrMessage and ErrorRow.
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
			// After a rollback, or when nothing changed, both counts show as a single space.
			result.put("InsertCnt", insertCnt + deleteCnt == 0 ? " " : String.valueOf(insertCnt));
			result.put("DeleteCnt", insertCnt + deleteCnt == 0 ? " " : String.valueOf(deleteCnt));
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

			// finally runs after the catch returns too, so the result always reaches the context.
			ctx.put("result", result);
		}

		return "success";
	}
}
