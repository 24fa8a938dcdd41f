/*
 * Replaces the attribute layout of one rule model from an uploaded Excel workbook. runActivity
 * checks the model name and version on the sheet's second row against the request and the model
 * table, then deletes the model's D2 dependency rows and its attribute rows. For each sheet row
 * above the END! marker it derives a storage column name, finds or creates the shared attribute
 * record, links a master-code attribute into the dependency hierarchy when there is one, and
 * inserts the model attribute row. The derived names are the MDL_DEFINE_DT_NM_DRIVED_V_PROC values
 * that ImportGenRuleData reads back as its INSERT column list. Outcomes go into a "result" map put
 * into the context.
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

public class ImportGenRuleLayout extends PosActivity {
	
	/**
	 * Zero-based index of the first attribute row, the fourth sheet row, one row earlier than in
	 * ImportGenRuleData.
	 */
	private static final int RECORD_START_INDEX = 3;
	private static final int BASIC_INFO_INDEX = 1;
	/**
	 * D1 marks the model's parent dependency row and D2 the child rows for each attribute; only D2
	 * rows are deleted on reimport.
	 */
	private static final String RULE_NAME_KEY_DT_NM_TP = "D1";
	private static final String RULE_ITEM_KEY_DT_NM_TP = "D2";

	@Override
	public String runActivity(final PosContext ctx) {
		
		PosGenericDao dao = this.getDao(this.getProperty("dao"));
		
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");	
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
		
		HashMap<String, String> result = new HashMap<String, String>();
        result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
        
        int endPoint = 0;
        int excelRow = 0;
        int excelCol = 0;
        int insertCnt = 0;		// 입력 건수
        int deleteCnt = 0;      // 삭제 건수

        // Columns 0 to 14 are read from each row; column 4, the data type, is mandatory.
        final int COLUMN_COUNT = 15;
        try {
		
			// [Step 1] 업로드한 엑셀파일 Read !!!
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest(); // multipart request의 parsing 결과를 얻어온다.
			
			if (!(file == null || "".equals(file))) {	// 업로드된 file이 없으면 이 루틴은 건너뛴다!
				
				// Only the first uploaded file is read.
				String filename = multipartReq.getFileName(0);
				PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0); // set worksheet 0 (첫번째 worksheet)
				
				// END!를 찾기 위해! 몇 라인인지를 구하기 위해!
				int rowCnt = excel.getLastRowNum();
				// Keeps the last row from RECORD_START_INDEX onward whose trimmed first cell is
				// END! in any case; attribute rows are those above it, so END! on row 8 gives rows
				// 3 to 7.
				for (excelRow = RECORD_START_INDEX; excelRow<rowCnt+1; excelRow++) {
					excel.setRow(excelRow);  // set row
					String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();	 // 문자열로 바꾼다.
					if (str.equalsIgnoreCase("END!")) {
						endPoint = excelRow; // END! 체크
					}
				}
				
				if (endPoint == 0) {	
					throw new PosException("Cannot find end point. [END!]"); // PosException 처리 ====
				}
				//
				// 1. Load MdlDefine Info.
				// 
				String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
				
				String MdlDefineNm   = PosMasterUtility.getParameter(ctx, "MdlDefineNm"); 
				Object MdlDefineId   = null;
				String StartActiveDate = null;
				String EndActiveDate   = null;
				String UseTp = null;

				// Set first so a failed header check reports row 1.
				excelRow = 1;
				PosRowSet rowSet;
				PosRow row = null;

				excel.setSheet(0); // set worksheet 0 (첫번째 worksheet)
				excel.setRow(1); // 2번째 row
				String mdlDefineNm = excel.getCellValue(0) == null ? null : excel.getCellValue(0).toString().trim();
				String mdlDefineVersion = excel.getCellValue(1) == null ? null : excel.getCellValue(1).toString().trim();
				if (!MdlDefineNm.equals(mdlDefineNm)) {
					throw new PosException("check data.. (1th cell)");
				}

				if (mdlDefineVersion == null) {
					throw new PosException("check data.. (2th cell)");
				}

				//MRG_BAS_DEFINE_ID
				PosParameter param = new PosParameter();
				param.setWhereClauseParameter(0,  mdlDefineNm);
				// The Float round trip makes version "2" be looked up as "2.0"; a non-numeric
				// version throws NumberFormatException, which the generic catch handles.
				param.setWhereClauseParameter(1, String.valueOf(new Float(mdlDefineVersion)));
				rowSet = dao.find("m000202000.TbM00Defines010","MDL_DEFINE_NM=? AND MDL_DEFINE_VERSION=?", param);
				// Only the first matching model is used; a USE_TP of Y or N rejects the import,
				// and the model's active date strings are copied onto each attribute row.
				if (rowSet.hasNext()) {
					row = rowSet.next();
					MdlDefineId = (Number)row.getAttribute("MDL_DEFINE_ID");
					
					UseTp = (String)row.getAttribute("USE_TP");
					if ("Y".equals(UseTp)) {
						throw new PosException("check data..(Y[available] status)");
					}
					if ("N".equals(UseTp)) {
						throw new PosException("check data..(N[expired] status)");	
					}
					
					//START_ACTIVE_DATE,END_ACTIVE_DATE
					StartActiveDate = (String)row.getAttribute("START_ACTIVE_DATE_STR");
					EndActiveDate   = (String)row.getAttribute("END_ACTIVE_DATE_STR");
				} else {
					throw new PosException("check data..(cannot get rule info, " + mdlDefineNm + "/" + mdlDefineVersion + ")");
				}
				
				//
				// 2. File.Row.Delete
				//    TB_M00_DEPEND010/TB_M00_DEFINES020
				//
				// MdlDefineId, RULE_ITEM_KEY_DT_NM_TP
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdlDefineId);
				param.setWhereClauseParameter(1, RULE_ITEM_KEY_DT_NM_TP);
				// This delete removes the model's D2 rows without counting them; only the
				// attribute rows deleted next add to deleteCnt, and a later failure rolls back
				// tx1.
				dao.delete("m000202000.deleteTbM00Depend010", param);
				
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdlDefineId);
				deleteCnt += dao.delete("m000202030.deleteTbM00Defines020", param);
				
				// Key,Data 별 (Number, Date, Char) 컬럼 순번
				int numberKeyIndex = 0;
				int dateKeyIndex   = 0;
				int charKeyIndex   = 0;
				
				int numberDataIndex = 0;
				int dateDataIndex   = 0;
				int charDataIndex   = 0;
				
				final String exceldata[] = new String[COLUMN_COUNT];
				for (excelRow=RECORD_START_INDEX; excelRow < endPoint; excelRow++) {   // End!가 있는 라인 이전까지
					excel.setRow(excelRow); // set row				
					for (excelCol=0; excelCol < COLUMN_COUNT; excelCol++) {
						// Cells are trimmed and blank ones become null; the array is reused and
						// every slot is rewritten on each row.
						exceldata[excelCol] = excel.getCellValue(excelCol) == null ? null : 
						(excel.getCellValue(excelCol).toString().trim().length()<1) ? null : excel.getCellValue(excelCol).toString().trim();
						
						if (logger.isDebugEnabled())
			        		logger.logDebug("exceldata["+excelRow+"]["+excelCol+"]:[" + exceldata[excelCol] + "]");
					}

					// A missing data type stops the whole import and reports the current row.
					if (exceldata[4] == null) {
						throw new PosException("check data.. (5th cell)");
					}
					
					String mdlDefineDtNmSeq  = exceldata[0]; // MD_MRG_BAS_DEFINE_DT_NM_SEQ
					String StandardEnglishId = exceldata[1]; // STANDARD_ENGLISH_ID
					String MdlDefineDtNmNm   = exceldata[2]; // MD_MRG_BAS_DEFINE_DT_NM_NM
					String mdlDefineDtNmAlias   = exceldata[3]; // MD_MRG_BAS_DEFINE_DT_NM_ALIAS
					
					// The type cell is read through Float and truncated, so "2", "2.0" and "2.9"
					// all become "2"; non-numeric text throws NumberFormatException.
					String MdlDefineDtNmDataTp   = String.valueOf(new Float(exceldata[4]).intValue()); // MD_MRG_BAS_DEFINE_DT_NM_DATA_TP
					
					String MdlDefineDtNmLen = exceldata[5]; // MD_MRG_BAS_DEFINE_DT_NM_LEN					
					String MesUnitOfMeasure = exceldata[6]; // MES_UNIT_OF_MEASURE
					
					String MdlDefineDtNmVDeciPrec = exceldata[7]; // MD_MRG_BAS_DEFINE_DT_NM_V_DECI_PREC
					
					String mdlDefineDtNmCdF     = exceldata[8]; // MD_MRG_BAS_DEFINE_DT_NM_CD_F
					String mdlDefineDtNmKeyF    = exceldata[9]; // MD_MRG_BAS_DEFINE_DT_NM_KEY_F
					
					String mdlDefineDtNmArrMet    = exceldata[10]; // MD_MRG_BAS_DEFINE_DT_NM_ARR_MET
					String mdlDefineDtNmArrMetSeq = exceldata[11]; // MD_MRG_BAS_DEFINE_DT_NM_ARR_MET_SEQ

					// Rule Key = Y -> MD_MRG_BAS_KEY_CHAR_TP_n, MD_MRG_BAS_KEY_NUM_TP_n, MD_MRG_BAS_KEY_DATE_TP_n
					//          = N -> MD_MRG_BAS_DATA_CHAR_TP_n, MD_MRG_BAS_DATA_NUM_TP_n, MD_MRG_BAS_DATA_DATE_TP_n
	
					String mdlDefineDtNmWildcardTp   = exceldata[12]; // MD_MRG_BAS_DEFINE_DT_NM_WILDCARD_TP 
					String mdlDefineDtNmDrivedVProc  = null; 					
					
					String olstatrNm = exceldata[13]; // OLSTATR_NM
					
					// A key flag of exactly "Y" selects the KEY columns, and any other value, null
					// included, selects DATA. Types 1 and 4 are character, 2 is number, 3 and 5
					// are date, and anything else throws. Example: rows (key,1), (key,4),
					// (data,2), (data,5) get MD_MRG_BAS_KEY_CHAR_TP_1, MD_MRG_BAS_KEY_CHAR_TP_2,
					// MD_MRG_BAS_DATA_NUM_TP_1 and MD_MRG_BAS_DATA_DATE_TP_1.
					if ("Y".equals(mdlDefineDtNmKeyF)) {
						if ("1".equals(MdlDefineDtNmDataTp) || "4".equals(MdlDefineDtNmDataTp)) { // C					    	
					    	// Type 4 is stored as 1 from here on, in the attribute lookup and in
					    	// both inserts.
					    	MdlDefineDtNmDataTp = "1";
							charKeyIndex++;
							mdlDefineDtNmDrivedVProc = "MD_MRG_BAS_KEY_CHAR_TP_" + String.valueOf(charKeyIndex);
						} else if ("2".equals(MdlDefineDtNmDataTp)) { // N
							numberKeyIndex++; // 1 start
							mdlDefineDtNmDrivedVProc = "MD_MRG_BAS_KEY_NUM_TP_" + String.valueOf(numberKeyIndex);
						} else if ("3".equals(MdlDefineDtNmDataTp) || "5".equals(MdlDefineDtNmDataTp)) { // D
							dateKeyIndex++;
							mdlDefineDtNmDrivedVProc = "MD_MRG_BAS_KEY_DATE_TP_" + String.valueOf(dateKeyIndex);
						} else {
							throw new PosException("check data.. (5th cell)");
						} 
						
					} else {
						if ("1".equals(MdlDefineDtNmDataTp) || "4".equals(MdlDefineDtNmDataTp)) { // C					    	
					    	MdlDefineDtNmDataTp = "1";
							charDataIndex++;
							mdlDefineDtNmDrivedVProc = "MD_MRG_BAS_DATA_CHAR_TP_" + String.valueOf(charDataIndex);
						} else if ("2".equals(MdlDefineDtNmDataTp)) { // N
							MdlDefineDtNmDataTp = "2";
							numberDataIndex++;
							mdlDefineDtNmDrivedVProc = "MD_MRG_BAS_DATA_NUM_TP_" + String.valueOf(numberDataIndex);
						} else if ("3".equals(MdlDefineDtNmDataTp) || "5".equals(MdlDefineDtNmDataTp)) { // D
							MdlDefineDtNmDataTp = "3";
							dateDataIndex++;
							mdlDefineDtNmDrivedVProc = "MD_MRG_BAS_DATA_DATE_TP_" + String.valueOf(dateDataIndex);
						} else {
							throw new PosException("check data.. (5th cell)");
						} 
					}

					Object hierarchyDataId = null;
					
					Object DtNmId = null;
					Object masterCodeDtNmId = null;
					
					//////////////////////////////////////////////////
					// MD_COMMON에 속성 처리
					row = PosMasterUtility.getAttrRow(dao, StandardEnglishId, MdlDefineDtNmNm, MdlDefineDtNmLen, MdlDefineDtNmDataTp, MdlDefineDtNmVDeciPrec);
					if (row == null) { 
						// 존재하지 않으면 속성을 등록한다.
						DtNmId = dao.getSequence().getNextStringValue("SQ_M00_ATTRS"); // new id
						
						// TB_M00_ATTRS
						param = new PosParameter();
						param.setValueParamter(0, DtNmId);
						param.setValueParamter(1, StandardEnglishId);	// StandardEnglishId
						param.setValueParamter(2, MdlDefineDtNmNm);		// StandardKorId
						param.setValueParamter(3, MdlDefineDtNmDataTp);		// DtNmTp
						param.setValueParamter(4, MdlDefineDtNmLen);		// DtNmLen
						param.setValueParamter(5, MdlDefineDtNmVDeciPrec);	// DtNmVDeciPrec
						param.setValueParamter(6, LstUpdByIp);
						param.setValueParamter(7, null);
						param.setValueParamter(8, null);
						param.setValueParamter(9, "Y");
						param.setValueParamter(10, MesUnitOfMeasure);
						// audit-trail
						param.setValueParamter(11, (String)ctx.get("ObjectType"));
						param.setValueParamter(12, (String)ctx.get("ObjectId"));
						param.setValueParamter(13, (String)ctx.get("ProgramId"));
						param.setValueParamter(14, (String)ctx.get("ObjectType"));
						param.setValueParamter(15, (String)ctx.get("ObjectId"));
						param.setValueParamter(16, (String)ctx.get("ProgramId"));
						
						dao.insert("m000202000.insert.TbM00Attrs",param);
					} else {
						DtNmId = row.getAttribute("DT_NM_ID");
					}
					
					/////////////////////////////////////////////
					// Apply master-code dt_nm_id
					masterCodeDtNmId =
					PosMasterUtility.getMasterCodeDtNmId(dao, StandardEnglishId, MdlDefineDtNmNm, MdlDefineDtNmLen, MdlDefineDtNmDataTp, MdlDefineDtNmVDeciPrec);
					// When the attribute maps to a master code, a D2 child row keyed by model id
					// and master-code id must exist. If none does, one is saved under the model's
					// D1 parent row and then re-read for its HIERARCHY_DATA_ID. If the re-read
					// still finds nothing, getAttribute throws and the generic catch rolls back.
					if (masterCodeDtNmId != null) {
						row = PosMasterUtility.getChildDependRow(dao, RULE_ITEM_KEY_DT_NM_TP, String.valueOf(MdlDefineId), String.valueOf(masterCodeDtNmId));
						if (row == null) {
							row = PosMasterUtility.getParentDependRow(dao, RULE_NAME_KEY_DT_NM_TP, String.valueOf(MdlDefineId));
							
							PosMasterUtility.saveChildDependInfo(dao, ctx, row, UserEmpNo, RULE_ITEM_KEY_DT_NM_TP, String.valueOf(masterCodeDtNmId));
						}
						row = PosMasterUtility.getChildDependRow(dao, RULE_ITEM_KEY_DT_NM_TP, String.valueOf(MdlDefineId), String.valueOf(masterCodeDtNmId));
						hierarchyDataId = row.getAttribute("HIERARCHY_DATA_ID");
					} else {
						// Attributes without a master code store a null hierarchy id.
						hierarchyDataId = null;
					}
										
					// File.Row.Attrs.Save
					//    TB_M00_DEFINES020
					/////////////////////////////////////////////////////
					param = new PosParameter();
					// Values are bound by position, 0 to 28, so any change to the insert statement
					// must keep these indexes in step.
					param.setValueParamter(0, MdlDefineId);             // MRG_BAS_DEFINE_ID            
					param.setValueParamter(1, DtNmId);                  // MRG_BAS_DEFINE_DT_NM_ID      
					param.setValueParamter(2, mdlDefineDtNmSeq);        // MD_MRG_BAS_DEFINE_DT_NM_SEQ
					// Joins model and attribute names; model RULE_A with attribute Price gives
					// RULE_A/Price.
					param.setValueParamter(3, MdlDefineNm + "/" + MdlDefineDtNmNm);         // MRG_BAS_DEFINE_DT_NM_LOGICAL_NM
					param.setValueParamter(4, MdlDefineDtNmDataTp);                         // MD_MRG_BAS_DEFINE_DT_NM_DATA_TP
					param.setValueParamter(5, MdlDefineDtNmLen == "" ? null : MdlDefineDtNmLen);   // MD_MRG_BAS_DEFINE_DT_NM_LEN
					param.setValueParamter(6, MdlDefineDtNmVDeciPrec);      // MD_MRG_BAS_DEFINE_DT_NM_V_DECI_PREC
					param.setValueParamter(7, MesUnitOfMeasure);      // MD_MRG_BAS_DEFINE_DT_NM_UNIT
					param.setValueParamter(8, mdlDefineDtNmKeyF);           // MD_MRG_BAS_DEFINE_DT_NM_KEY_F

					param.setValueParamter(9, MdlDefineDtNmNm);         // MD_MRG_BAS_DEFINE_DT_NM_NM
					param.setValueParamter(10, mdlDefineDtNmAlias);      // MD_MRG_BAS_DEFINE_DT_NM_ALIAS
					param.setValueParamter(11, mdlDefineDtNmCdF);         // MD_MRG_BAS_DEFINE_DT_NM_CD_F
					param.setValueParamter(12, mdlDefineDtNmWildcardTp);  // MD_MRG_BAS_DEFINE_DT_NM_WILDCARD_TP
					// The derived column name from the branch above; ImportGenRuleData reads it
					// back as an INSERT column.
					param.setValueParamter(13, mdlDefineDtNmDrivedVProc); // MD_MRG_BAS_DEFINE_DT_NM_DRIVED_V_PROC
					param.setValueParamter(14, mdlDefineDtNmArrMet);      // MD_MRG_BAS_DEFINE_DT_NM_ARR_MET
					param.setValueParamter(15, mdlDefineDtNmArrMetSeq == "" ? null : mdlDefineDtNmArrMetSeq);      // MD_MRG_BAS_DEFINE_DT_NM_ARR_MET_SEQ
					param.setValueParamter(16, "Y");                    // USE_TP
					param.setValueParamter(17, StartActiveDate);         // START_ACTIVE_DATE
					param.setValueParamter(18, EndActiveDate);           // END_ACTIVE_DATE
					param.setValueParamter(19, LstUpdByIp);             // LST_UPD_BY_IP
					param.setValueParamter(20, hierarchyDataId);
					param.setValueParamter(21, ctx.get("ObjectType"));
					param.setValueParamter(22, ctx.get("ObjectId"));
					param.setValueParamter(23, ctx.get("ProgramId"));
					param.setValueParamter(24, ctx.get("ObjectType"));
					param.setValueParamter(25, ctx.get("ObjectId"));
					param.setValueParamter(26, ctx.get("ProgramId"));
					param.setValueParamter(27, MesUnitOfMeasure); // MD_MRG_BAS_DEFINE_DT_NM_DATA_UOM
					param.setValueParamter(28, olstatrNm == "" ? null : olstatrNm); // OLSTATR_NM
					// insertCnt counts only model attribute rows; the TbM00Attrs inserts above are
					// not counted.
					insertCnt += dao.insert("m000202030.insertTbM00Defines020", param);

				} // end of for
				
			}
			
		} catch (PosException e) { // PosException exception
			// Both catches record the message and the zero-based row being processed, roll back
			// tx1, and zero the counts so the finally block reports blanks.
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");			
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1"); // rollback transaction!!!
			insertCnt = 0;
			deleteCnt = 0;
			return "success";
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");			
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1"); // rollback transaction!!!
			insertCnt = 0;
			deleteCnt = 0;
			return "success";
		} finally {
	        // The finally block runs after a catch returns too, so the result map, with blank
	        // counts when nothing changed, is stored on every path through the try.
	        result.put("InsertCnt", insertCnt+deleteCnt == 0 ? " " : String.valueOf(insertCnt));
	        result.put("DeleteCnt", insertCnt+deleteCnt == 0 ? " " : String.valueOf(deleteCnt));
	        result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));  
	        //저장
			ctx.put("result", result);
		}
		return "success";
	}

}
