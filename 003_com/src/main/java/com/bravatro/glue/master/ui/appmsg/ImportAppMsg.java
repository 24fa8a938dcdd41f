/*
 * Imports application messages from the first sheet of an uploaded Excel workbook, updating
 * messages that already exist and inserting the rest. Row 0 is skipped, and data rows are read up
 * to the last row whose first cell is END!. Each row is validated cell by cell, with the
 * application name and language code resolved through lookup queries. The row is then matched on
 * application, language and message name to choose update or insert. Any failure rolls back
 * transaction tx1 and zeroes the counts, and the start and end times, counts and any error are put
 * in the context under "result".
 */
package com.bravatro.glue.master.ui.appmsg;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.util.PosExcelReader;
import com.zentalin.glue.web.control.PosMultipartRequest;

import java.util.HashMap;

public class ImportAppMsg extends PosActivity {

	public ImportAppMsg() {
		super();
	}

	/**
	 * This is the sheet row index of the first record, so row 0 is never read as data.
	 */
	private static final int RECORD_START_INDEX = 1;
	/**
	 * Cells 0 to 7 of each row are read into exceldata.
	 */
	private static final int COLUMN_COUNT = 8;

	public String runActivity(PosContext ctx) {

		PosGenericDao dao = this.getDao(this.getProperty("dao"));
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("StartTime",PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
		int endPoint = 0;
		int excelRow = 0;
		int excelCol = 0;

		int insertCnt = 0;
		int updateCnt = 0;

		try {
			PosRowSet vo;
			PosParameter param;
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest();

			// Without a file name parameter nothing is read, so the counts stay zero and the
			// finally block reports them as blanks.
			if (file == null || "".equals(file)) {

			} else {

				String filename = multipartReq.getFileName(0);
				PosExcelReader excel = new PosExcelReader(multipartReq
						.getInputStream(filename));
				excel.setSheet(0);

				int rowCnt = excel.getLastRowNum();

				// The bound treats rowCnt as the last readable row index, which makes the scan
				// inclusive of it.
				for (excelRow = RECORD_START_INDEX; excelRow < rowCnt + 1; excelRow++) {
					excel.setRow(excelRow);
					String str = excel.getCellValue(0) == null ? "" : excel
							.getCellValue(0).toString().trim();

					// The scan does not stop at the first marker, so the last END! row wins. For
					// example, markers at rows 5 and 9 give endPoint 9, and rows 1 to 8 are
					// imported.
					if (str.equalsIgnoreCase("END!")) {
						endPoint = excelRow;
					}
				}

				// endPoint stays 0 when there is no marker, and that includes a marker in row 0,
				// since the scan starts at 1.
				if (endPoint == 0) {
					throw new PosException("Cannot find end point. [END!]");
				}

				// One buffer is reused for every row, and each of its cells is rewritten per row,
				// so values never carry over.
				String exceldata[] = new String[COLUMN_COUNT];

				for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++) {
					excel.setRow(excelRow);

					for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {

						// Each value is trimmed text, or null for a missing or blank cell, so the
						// null checks below also reject cells holding only whitespace.
						exceldata[excelCol] = (excel.getCellValue(excelCol) != null && excel
								.getCellValue(excelCol).toString().trim()
								.length() >= 1) ? excel.getCellValue(excelCol)
								.toString().trim() : null;

						if (logger.isDebugEnabled()) {
							logger.logDebug("exceldata[" + excelRow + "]["
									+ excelCol + "]:[" + exceldata[excelCol]
									+ "]");
						}
					}

					// --------------------------------------------------------------------------------------
					// ---Data Check and INSERT Data logic-------------------
					// --------------------------------------------------------------------------------------
					Object ApplicationId=null;
					String MessageTp="";
					Object LanguageCode=null;
					String MessageExplain="";
					String MessageNm="";
					String ApplMsgOwnerEmpNo="";
					String MessageCont="";
					Object MessageNum=null;
					

					// [Data Check] ApplicationId ==================================
					if (exceldata[0] != null && !"".equals(exceldata[0])) {
						param = new PosParameter();
						param.setWhereClauseParameter(0, exceldata[0]);
						vo = dao.find("m000205010.selApplicationIdList", " APPLICATION_NAME=? ", param);
						if (vo != null && vo.hasNext()) 
							ApplicationId = vo.next().getAttribute("APPLICATION_ID");
					}
					
					if (exceldata[0] == null || "".equals(exceldata[0]) || ApplicationId == null) {
						throw new PosException("check data.. (1th cell)");
					}
						
					
					// [Data Check] MessageTp 2th cell ==================================
					if (exceldata[1] != null && (exceldata[1].equals("고정형") || exceldata[1].equals("Fixed"))) {
						MessageTp="Fixed";
					} else if(exceldata[1] != null && (exceldata[1].equals("가변형") || exceldata[1].equals("Changed"))){
						MessageTp="Changed";
					} else {
						throw new PosException("check data.. (2th cell)");
					}
					
					// [Data Check] LanguageCode 3th cell ==================================
					if (exceldata[2] != null) {
						 LanguageCode=null;
						param = new PosParameter();
						param.setWhereClauseParameter(0, exceldata[2]);
						vo = dao.find("m000207110.getLanguageCdList", " LANGUAGE_CODE=? ", param);
						if (vo != null && vo.hasNext()) 
							LanguageCode = vo.next().getAttribute("LANGUAGE_CODE");
					}
					if (exceldata[2] == null || LanguageCode == null) {
						throw new PosException("check data.. (3th cell)");
					}
					
					// [Data Check] MessageExplain 4th cell ==================================
					if (exceldata[3] == null) {
						throw new PosException("check data.. (4th cell)");
					}else{	MessageExplain=exceldata[3];	}
					
					// [Data Check] MessageNm 5th cell ==================================
					if (exceldata[4] == null) {
						throw new PosException("check data.. (5th cell)");
					}else{	MessageNm=exceldata[4];	}
					
					// [Data Check] ApplMsgOwnerEmpNo 6th cell ==================================
					if (exceldata[5] == null) {
						throw new PosException("check data.. (6th cell)");
					}else{	ApplMsgOwnerEmpNo=exceldata[5];	}
					
					// [Data Check] MessageCont 7th cell ==================================
					if (exceldata[6] == null) {
						throw new PosException("check data.. (7th cell)");
					}else{	
						// A Changed message needs at least one & in its text, and a Fixed one must
						// have none. For example, type Fixed with text "Hello &1" fails the row.
						if(MessageTp.equals("Changed") && exceldata[6].indexOf("&") == -1){
							throw new PosException("check data.. (2th cell & 7th cell)");
						}else if(MessageTp.equals("Fixed") && exceldata[6].indexOf("&") != -1){
							throw new PosException("check data.. (2th cell & 7th cell)");
						}else{
							MessageCont=exceldata[6]; 
						}
					}
					
					
					// ==================================
					//[Data INSERT Logic] 
					param = new PosParameter();
					// Existing messages are keyed by application id, language code and message
					// name, the same key AddAppMsg checks.
					param.setWhereClauseParameter(0, ApplicationId);
					param.setWhereClauseParameter(1, LanguageCode);
					param.setWhereClauseParameter(2, MessageNm);
					PosRowSet rowSet = dao.find(
							"m000205010.selectTbM00Messages030",
							"APPLICATION_ID=? AND LANGUAGE_CODE=? AND MESSAGE_NM=?",
							param);

					if (rowSet.hasNext()) {
						//UPDATE
						param = new PosParameter();
						// The matched row's MESSAGE_NUM is bound last as part of the key, so a
						// re-imported message keeps its number.
						param.setWhereClauseParameter(0, MessageTp);
						param.setWhereClauseParameter(1, MessageCont);
						param.setWhereClauseParameter(2, MessageNm);
						param.setWhereClauseParameter(3, MessageExplain);
						param.setWhereClauseParameter(4, ApplMsgOwnerEmpNo);
						param.setWhereClauseParameter(5, LstUpdByIp);
						param.setWhereClauseParameter(6, (String) ctx.get("ObjectType"));
						param.setWhereClauseParameter(7, (String) ctx.get("ObjectId"));
						param.setWhereClauseParameter(8, (String) ctx.get("ProgramId"));
						param.setWhereClauseParameter(9, ApplicationId);
						param.setWhereClauseParameter(10, LanguageCode);
						param.setWhereClauseParameter(11, rowSet.next().getAttribute("MESSAGE_NUM"));
						updateCnt += dao.update("m000205010.updateTbM00Messages030", param);
					}else{
						// 순번생성

						rowSet = dao.find("m000205020.selMaxNum");
						 
						// The message number comes from selMaxNum, and "1" is used only when that
						// query returns no row.
						if(rowSet.hasNext()){
							MessageNum=rowSet.next().getAttribute("MAXNUM");
						}else{
							MessageNum="1";
						}

						// INSERT
						param = new PosParameter();
						param.setValueParamter(0, ApplicationId);
						param.setValueParamter(1, MessageTp); //String
						param.setValueParamter(2, MessageCont); //String
						param.setValueParamter(3, LanguageCode);
						param.setValueParamter(4, MessageNm);//String
						param.setValueParamter(5, MessageExplain);
						param.setValueParamter(6, ApplMsgOwnerEmpNo);
						param.setValueParamter(7, MessageNum);
						 
						param.setValueParamter(8, LstUpdByIp);
						param.setValueParamter(9, (String) ctx.get("ObjectType"));
						param.setValueParamter(10, (String) ctx.get("ObjectId"));
						param.setValueParamter(11, (String) ctx.get("ProgramId"));

						param.setValueParamter(12, (String) ctx.get("ObjectType"));
						param.setValueParamter(13, (String) ctx.get("ObjectId"));
						param.setValueParamter(14, (String) ctx.get("ProgramId"));

						insertCnt += dao.insert("m000205010.insertTbM00Messages030", param);

					}

				}

			}

		} catch (PosException e) {
			// ErrorRow reports excelRow, the zero-based sheet row being read when the exception
			// occurred. If no END! is found, it holds rowCnt + 1 from the finished scan.
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check "+String.valueOf(excelRow)
					+ " th record..");
			logger.logFatal(e.getMessage(), e);
			// Rolling back tx1 discards the rows this run wrote, and the counts are zeroed to
			// match.
			this.rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;

			// Failures still return "success", so callers must look for ErrMessage in the result
			// map to detect them.
			return "success";
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow)
					+ " th record..");
			logger.logFatal(e.getMessage(), e);
			this.rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;

			return "success";
		} finally {
			// The finally block runs even after a catch returns, so the map always reaches the
			// context. When both counts are zero, after a failure or with no file, each is shown
			// as a single space.
			result.put("InsertCnt", (insertCnt + updateCnt) == 0 ? " "
					: String.valueOf(insertCnt));
			result.put("UpdateCnt", (insertCnt + updateCnt) == 0 ? " "
					: String.valueOf(updateCnt));
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
			ctx.put("result", result);
		}
		
		return "success";
	}
}
