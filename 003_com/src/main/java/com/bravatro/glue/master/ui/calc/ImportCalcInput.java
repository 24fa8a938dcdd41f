/*
 * Imports sheet 0 of an uploaded workbook into the calculation-rule tables inside transaction
 * "tx1". It first scans column 0 for an "END!" marker, then parses each row from index 2 up to
 * that marker. The first row of each rule name looks up the rule by name and version, requires
 * USE_TP "S" or "F", and deletes the rule's existing formula and input rows. The first row of each
 * sequence finds or creates an attribute and inserts an input row. Every row whose sequence is
 * flagged "F" also inserts a formula row. Afterwards, each touched rule's use type is updated, and
 * the counts, times and any error text go into ctx under "result".
 */
package com.bravatro.glue.master.ui.calc;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImportCalcInput extends PosActivity {
	/**
	 * Data rows start at zero-based row 2; both the marker scan and the parse loop begin here.
	 */
	private static final int RECORD_START_INDEX = 2;
	/**
	 * Columns 0 to 16 are read per row; columns 12 to 16 feed only the formula insert.
	 */
	private static final int COLUMN_COUNT = 17;

	/**
	 * 산출항목(sheet0) 엑셀을 불러오는 활동
	 */
	public String runActivity(PosContext ctx) {
		PosGenericDao dao = getDao(getProperty("dao"));
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
		// 0 means "no marker found"; the scan starts at row 2, so a real marker can never give 0.
		int endPoint = 0;
		// Declared outside the try so that both catch blocks can report the row being processed
		// when the failure happened.
		int excelRow = 0;
		int excelCol = 0;
		int insertCnt = 0;
		int updateCnt = 0;
		int deleteCnt = 0;
		try {
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest();
			// With no pfileNm, nothing is read, no rows are touched and the counts come out blank.
			if (null != file && !"".equals(file)) {
				// Only the first uploaded file is read.
				String filename = multipartReq.getFileName(0);
				PosExcelReader excel = null;
				excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0);
				int rowCnt = excel.getLastRowNum();
				// end point search
				for (excelRow = RECORD_START_INDEX; excelRow < (rowCnt + 1); excelRow++) {
					excel.setRow(excelRow);
					String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();
					if (str.equalsIgnoreCase("END!")) {
						endPoint = excelRow;
					}
				}
				if (endPoint == 0) {
					throw new PosException("Cannot find end point. [END!]");
				}
				// excel parser
				String[] exceldata = new String[COLUMN_COUNT];
				// 산출항목 순서
				// 산출항목명 산출항목버전 산출항목
				// 산출도메인_순서
				// 산출명표준
				// /도메인 영문명
				// 산출명표준
				// /도메인 한글명
				// 산출도메인_코드화여부
				// 산출항목_단위
				// 산출도메인_속성
				// 산출도메인_자릿수정밀도소수점
				// 도메인유형구분
				// 산출항목적용,하위산출항목적용,표준속성명참조적용,계산지식,감사컬럼적용
				String checkMdRuleNm = "init";
				// isStart is true only on the first row of a rule block. A block's rows must be
				// contiguous, because returning to a name already seen throws a duplicate error.
				boolean isStart = false;
				List<String> ruleList = new ArrayList<String>();
				Set<Object> ruleIdSet = new HashSet<Object>();
				boolean isSeqStart = false;
				// "init" marks "no sequence yet"; it and seqList are reset for every new rule, so
				// sequence numbers may repeat across rules.
				String checkMdRuleDtNmSeq = "init";
				List<String> seqList = new ArrayList<String>();
				// These values carry over between rows. Rows after the first of a rule or sequence
				// reuse the rule id, attribute id and flags set when that block started.
				Object MdRuleId = null;
				Object DtNmId = null;
				String MdRuleNm = null;
				String MdRuleVersion = null;
				String UseTp = null;
				String StandardEnglishId = null;
				String StandardKoreanName = null;
				String MdlDefineDtNmDataTp = null;
				String MdlDefineDtNmLen = null;
				String MdlDefineDtNmVDeciPrec = null;
				String MdRuleDtNmSeq = null;
				String MdRuleDtNmCdF = null;
				String MesUnitOfMeasure = null;
				// Rprc(F)
				String MdRuleDtNmCompChkVAppF = null;
				String MdRuleDtNmDrivedVProc = null;
				// The marker row and everything after it are excluded.
				for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++) {
					excel.setRow(excelRow);
					for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {
						// Blank or whitespace-only cells become null, so later checks compare
						// against null rather than "".
						exceldata[excelCol] = 
							(excel.getCellValue(excelCol) != null) && (excel.getCellValue(excelCol).toString().trim().length() >= 1) 
							? excel.getCellValue(excelCol).toString().trim() 
							: null;
						if (logger.isDebugEnabled()) {
							logger.logDebug("exceldata" + "[" + excelRow + "]" + "[" + excelCol + "]" + ":" + "["
									+ exceldata[excelCol] + "]");
						}
					}
					// Name and version are required on every row, including continuation rows.
					if (exceldata[0] == null) {
						throw new PosException("check data..(1th cell)");
					}
					if (exceldata[1] == null) {
						throw new PosException("check data..(2th cell)");
					}
					// 산출명/산출버전에 대한 처리
					if (!checkMdRuleNm.equals(exceldata[0])) {
						if (ruleList.contains(exceldata[0])) {
							throw new PosException("check data..(duplicated:" + exceldata[0] + ")");
						}
						ruleList.add(exceldata[0]);
						checkMdRuleNm = exceldata[0];
						isStart = true;
						isSeqStart = false;
						checkMdRuleDtNmSeq = "init";
						seqList = new ArrayList<String>();
					} else {
						isStart = false;
					}
					if (isStart) {
						MdRuleNm = exceldata[0];
						// The version is normalised through Float, e.g. "1" becomes "1.0". A
						// non-numeric version throws an exception that the generic catch handles.
						MdRuleVersion = String.valueOf(new Float(exceldata[1]));
						// rule Id search
						PosParameter param = new PosParameter();
						param.setWhereClauseParameter(0, MdRuleNm);
						param.setWhereClauseParameter(1, MdRuleVersion);
						PosRowSet rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND MD_RULE_VERSION=?",
								param);
						// Exactly one matching rule is required; both zero and several matches
						// abort the import.
						if (rowSet.count() > 1) {
							throw new PosException("check data..(cannot get ruleid, " + MdRuleNm + "/" + MdRuleVersion
									+ ")");
						}
						if (rowSet.hasNext()) {
							PosRow row = rowSet.next();
							UseTp = (String) row.getAttribute("USE_TP");
							if (!"S".equals(UseTp) && !"F".equals(UseTp)) {
								throw new PosException("check data..(expired data or using data, " + MdRuleNm + "/"
										+ MdRuleVersion + ")");
							}
							MdRuleId = row.getAttribute("MD_RULE_ID");
							// Collected ids drive the final use-type update, one update per
							// distinct rule.
							ruleIdSet.add(MdRuleId);
							// TABLE(FOMULA) DELETE
							param = new PosParameter();
							param.setWhereClauseParameter(0, MdRuleId);
							// The rule's formula and input rows are deleted before any reinsert,
							// so the import replaces them. A later failure calls
							// rollbackTransaction("tx1").
							dao.delete("m000203060.deleteTbM00Rules030", param);
							// TABLE(FOMULA_INPUT) DELETE
							dao.delete("m000202060.deleteTbM00Rules020", param);
						} else {
							throw new PosException("check data..(cannot get ruleid, " + MdRuleNm + "/" + MdRuleVersion
									+ ")");
						}
					}
					// 산출도메인순서에 대한 처리
					if (!checkMdRuleDtNmSeq.equals(exceldata[2])) {
						if (seqList.contains(exceldata[2])) {
							throw new PosException("check data..(duplicated:" + exceldata[2] + ")");
						}
						seqList.add(exceldata[2]);
						checkMdRuleDtNmSeq = exceldata[2];
						isSeqStart = true;
					} else {
						isSeqStart = false;
					}
					// Only the first row of a sequence sets the domain fields and inserts an input
					// row; later rows of that sequence add formula rows only.
					if (isSeqStart) {
						MdRuleDtNmSeq = exceldata[2];
						StandardEnglishId = exceldata[3];
						StandardKoreanName = exceldata[4];
						MdRuleDtNmCdF = exceldata[5];
						MesUnitOfMeasure = exceldata[6];
						MdlDefineDtNmDataTp = exceldata[7];
						MdlDefineDtNmLen = exceldata[8];
						MdlDefineDtNmVDeciPrec = exceldata[9];
						MdRuleDtNmCompChkVAppF = exceldata[10];
						MdRuleDtNmDrivedVProc = exceldata[11];
						// attr Id search
						PosParameter param = new PosParameter();
						param.setWhereClauseParameter(0, StandardEnglishId);
						param.setWhereClauseParameter(1, StandardKoreanName);
						param.setWhereClauseParameter(2, MdlDefineDtNmDataTp);
						param.setWhereClauseParameter(3, MdlDefineDtNmLen);
						param.setWhereClauseParameter(4, MdlDefineDtNmVDeciPrec);
						// An existing attribute is reused when English id, Korean name, data type,
						// length and precision all match; otherwise a new one is created.
						PosRowSet rowSet = dao.find("m000202000.select.TbM00Attrs.pk", param);
						if (rowSet.hasNext()) {
							PosRow row = rowSet.next();
							DtNmId = row.getAttribute("DT_NM_ID");
						} else {
							// The new id comes from sequence SQ_M00_ATTRS and is inserted before
							// the input row that references it.
							DtNmId = dao.getSequence().getNextStringValue("SQ_M00_ATTRS");
							param = new PosParameter();
							param.setValueParamter(0, DtNmId);
							param.setValueParamter(1, StandardEnglishId);
							param.setValueParamter(2, StandardKoreanName);
							param.setValueParamter(3, MdlDefineDtNmDataTp);
							param.setValueParamter(4, MdlDefineDtNmLen);
							param.setValueParamter(5, MdlDefineDtNmVDeciPrec);
							param.setValueParamter(6, LstUpdByIp);
							param.setValueParamter(7, null);
							param.setValueParamter(8, null);
							param.setValueParamter(9, "Y");
							param.setValueParamter(10, MesUnitOfMeasure);
							// Audit columns for both creator and updater come from the same three
							// ctx values.
							param.setValueParamter(11, (String) ctx.get("ObjectType"));
							param.setValueParamter(12, (String) ctx.get("ObjectId"));
							param.setValueParamter(13, (String) ctx.get("ProgramId"));
							param.setValueParamter(14, (String) ctx.get("ObjectType"));
							param.setValueParamter(15, (String) ctx.get("ObjectId"));
							param.setValueParamter(16, (String) ctx.get("ProgramId"));
							dao.insert("m000202000.insert.TbM00Attrs", param);
						}
						// table(input_add) insert
						// MD_RULE_ID, DT_NM_ID, STD_DT_NM,
						// MD_RULE_DT_NM_SEQ, DOMAIN_DATATP, DOMAIN_LEN, DOMAIN_VALID_CODE,
						// 준거표준명, 준거표준항목명, STD_CD_F, MD_DT_NM_COMP_CHR_APPL_F,
						// RGST_BASE_DT_ITEM, UPD_BASE_DT_ITEM, MD_RULE_DT_NM_DRIVED_RPROC,
						// USE_TP, USER_CREATE_DT, SESSION_ID,
						// LST_UPD_BY_IP, LST_UPD_DTTM, CREATE_USER_NO,
						// CREATE_SCRN_ID, CREATE_MDWR_NO, UPDATE_USER_NO,
						// UPDATE_SCRN_ID, UPDATE_MDWR_NO, UOM_CD
						param = new PosParameter();
						param.setValueParamter(0, MdRuleId);
						param.setValueParamter(1, DtNmId);
						// The standard name joins both names, e.g. "AMT" and "Amount" give
						// "AMT/Amount".
						param.setValueParamter(2, StandardEnglishId + "/" + StandardKoreanName);
						param.setValueParamter(3, MdRuleDtNmSeq);
						param.setValueParamter(4, MdlDefineDtNmDataTp);
						param.setValueParamter(5, MdlDefineDtNmLen);
						param.setValueParamter(6, null);
						param.setValueParamter(7, null);
						param.setValueParamter(8, MdRuleDtNmCdF);
						param.setValueParamter(9, MdRuleDtNmCompChkVAppF);
						param.setValueParamter(10, null);
						param.setValueParamter(11, null);
						param.setValueParamter(12, MdRuleDtNmDrivedVProc);
						param.setValueParamter(13, "Y");
						param.setValueParamter(14, null);
						param.setValueParamter(15, null);
						param.setValueParamter(16, LstUpdByIp);
						param.setValueParamter(17, null);
						param.setValueParamter(18, (String) ctx.get("ObjectType"));
						param.setValueParamter(19, (String) ctx.get("ObjectId"));
						param.setValueParamter(20, (String) ctx.get("ProgramId"));
						param.setValueParamter(21, (String) ctx.get("ObjectType"));
						param.setValueParamter(22, (String) ctx.get("ObjectId"));
						param.setValueParamter(23, (String) ctx.get("ProgramId"));
						param.setValueParamter(24, MesUnitOfMeasure);
						insertCnt += dao.insert("m000202060.insertTbM00Rules020", param);
					}
					// This runs on every row, using the flag kept from the sequence's first row.
					// Each row of an "F" sequence therefore adds one formula row built from
					// columns 12 to 16.
					if ("F".equals(MdRuleDtNmCompChkVAppF)) {
						// table(calc_add) insert
						// MD_RULE_ID, DT_NM_ID,
						// CALC_INPUT_DT_NM_ID, CALC_INPUT_DT_NM_NUMSEQ, BEFORE_CALC_ITEM_VALUE,
						// CALC_BLANK_VALUE_APPL, CALC_ITM_INPUT_ABLD_VALUE, CALC_APPL_F,
						// USER_CREATE_DT, SESSION_ID, CREATE_USER_NO, CREATE_SCRN_ID,
						// CREATE_MDWR_NO, UPDATE_USER_NO, UPDATE_SCRN_ID, UPDATE_MDWR_NO
						PosParameter param = new PosParameter();
						param.setValueParamter(0, MdRuleId);
						param.setValueParamter(1, DtNmId);
						param.setValueParamter(2, exceldata[12]);
						param.setValueParamter(3, exceldata[13]);
						param.setValueParamter(4, exceldata[14]);
						param.setValueParamter(5, exceldata[15]);
						param.setValueParamter(6, exceldata[16]);
						param.setValueParamter(7, "Y");
						param.setValueParamter(8, null);
						param.setValueParamter(9, (String) ctx.get("ObjectType"));
						param.setValueParamter(10, (String) ctx.get("ObjectId"));
						param.setValueParamter(11, (String) ctx.get("ProgramId"));
						param.setValueParamter(12, (String) ctx.get("ObjectType"));
						param.setValueParamter(13, (String) ctx.get("ObjectId"));
						param.setValueParamter(14, (String) ctx.get("ProgramId"));
						insertCnt += dao.insert("m000203060.insertTbM00Rules030", param);
					}
				}
				// End
				for (Object RuleId : ruleIdSet) {
					PosParameter param = new PosParameter();
					param.setValueParamter(0, "Y");
					param.setValueParamter(1, (String) ctx.get("ObjectType"));
					param.setValueParamter(2, (String) ctx.get("ObjectId"));
					param.setValueParamter(3, (String) ctx.get("ProgramId"));
					param.setWhereClauseParameter(0, RuleId);
					updateCnt += dao.update("m000202020.update.TbM00Rules010.UseTp", param);
				}
			}
		} catch (PosException e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
		} finally {
			// When insertCnt plus deleteCnt is zero, all three counts become a single space. This
			// also hides updateCnt, e.g. after an error.
			result.put("InsertCnt", (insertCnt + deleteCnt == 0) ? " " : String.valueOf(insertCnt));
			result.put("UpdateCnt", (insertCnt + deleteCnt == 0) ? " " : String.valueOf(updateCnt));
			result.put("DeleteCnt", (insertCnt + deleteCnt == 0) ? " " : String.valueOf(deleteCnt));
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
			ctx.put("result", result);
		}
		// The method returns "success" even after a failure. Callers learn of errors only through
		// ErrMessage and ErrorRow in the result map.
		return "success";
	}
}
