/*
 * Loads the data rows of one rule model from an uploaded Excel workbook into TB_M00_DATAS010,
 * replacing any rows already stored for that model. runActivity reads the model name and version
 * from the sheet's second row and checks them against the request and the model table. It then
 * deletes the old data, builds an INSERT whose columns come from the model's attribute rows, and
 * runs it once per sheet row above the END! marker. Failures are reported through the "result" map
 * put into the context, not through the return value, which is "success" on every path inside the
 * method.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.util.PosExcelReader;
import com.zentalin.glue.web.control.PosMultipartRequest;

import java.util.HashMap;

public class ImportGenRuleData extends PosActivity  {

	/**
	 * Zero-based index of the first data row, the fifth sheet row; the rows above hold the header,
	 * with the model name and version on row 1.
	 */
	private static final int RECORD_START_INDEX = 4;
	
	@Override
	public String runActivity(PosContext ctx) {
		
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
        // Selects the db2 or oracle variant of the attribute query used in step 2; it is worked
        // out before the try, even when no file was uploaded.
        boolean isDB2 = ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");
        
		try {
		
			// [Step 1] 업로드한 엑셀파일 Read !!!
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest(); // multipart request의 parsing 결과를 얻어온다.
			
			if (!(file == null || "".equals(file))) {	// 업로드된 file이 없으면 이 루틴은 건너뛴다!
				
				// Only the first uploaded file is read, whatever its name.
				String filename = multipartReq.getFileName(0);
				PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0); // set worksheet 0 (첫번째 worksheet)
				
				// END!를 찾기 위해! 몇 라인인지를 구하기 위해!
				int rowCnt = excel.getLastRowNum();
				// Scans every row from RECORD_START_INDEX to the last row and keeps the last row
				// whose trimmed first cell is END! in any case; data rows are those strictly above
				// it, so END! on row 10 makes rows 4 to 9 the data.
				for (excelRow=RECORD_START_INDEX; excelRow<rowCnt+1; excelRow++) {
					excel.setRow(excelRow);  // set row
					String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();	    // 문자열로 바꾼다.
					if (str.equalsIgnoreCase("END!")) {
						endPoint = excelRow; // END! 체크
					}
				}
				
				// endPoint stays 0 only when no marker was found; the error row then reported is
				// rowCnt + 1, where the scan stopped.
				if (endPoint == 0) 
					throw new PosException("Cannot find end point. [END!]");
				excel.setSheet(0); // set worksheet 0 (첫번째 worksheet)

				//
				// 1. Load MdlDefine Info.
				// 
				String MdlDefineNm   = PosMasterUtility.getParameter(ctx, "MdlDefineNm"); 
				Object MdlDefineId = null;
				String StartActiveDate = null;
				String EndActiveDate   = null;
				String UseTp = null;

				// Set before reading the header so a failed check below reports row 1.
				excelRow = 1;
				PosRowSet rowSet;
				excel.setRow(excelRow);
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
				// The version cell goes through Float before the lookup, so "1" is queried as
				// "1.0" and "1.25" stays "1.25"; non-numeric text throws NumberFormatException,
				// which the generic catch handles.
				param.setWhereClauseParameter(1, String.valueOf(new Float(mdlDefineVersion)));
				rowSet = dao.find("m000202000.TbM00Defines010","MDL_DEFINE_NM=? AND MDL_DEFINE_VERSION=?", param);
				PosRow row = null;
				// Only the first matching model row is used; a USE_TP of Y or N rejects the
				// import, and the model's active date strings are copied onto every inserted row.
				if (rowSet.hasNext()) {
					row = rowSet.next();
					
					MdlDefineId = row.getAttribute("MDL_DEFINE_ID");
					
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
				// 2. File.Row.Attrs.Load
				//    TB_M00_DATAS010
				//
				// [step 2] 삭제
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdlDefineId);
				// The model's old data is removed before any insert; after any later failure the
				// catches roll back transaction tx1 and report zero counts.
				deleteCnt += dao.delete("m000202030.deleteTbM00Datas010", param);
				
				// 속성그룹 가져오기
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdlDefineId);
				if (isDB2)
					rowSet = dao.find("db2.m000202030.getTbM00Defines020", param);
				else
					rowSet = dao.find("oracle.m000202030.getTbM00Defines020", param);
				// One sheet column per attribute row plus column 0 for the sequence; with 3
				// attributes, sheet columns 0 to 3 are read.
				final int COLUMN_COUNT = rowSet.count()+1; // 첫 컬럼(순번) + 속성 컬럼들
				
				// [Step 3] 엑셀읽기 --> tb_m00_datas010 입력
				StringBuffer sql = new StringBuffer("INSERT INTO TB_M00_DATAS010(MD_MRG_BAS_ID,MD_MRG_BAS_DATA_SEQ,MD_MRG_BAS_DATA_EXPLAIN,");
				rowSet.reset(); // rewind를 해야 함. 이미 find가 되었으므로 rewind해야 함.
				while (rowSet.hasNext()) {
					row = rowSet.next();
					// Column names are taken verbatim from each attribute's
					// MDL_DEFINE_DT_NM_DRIVED_V_PROC value, the MD_MRG_BAS_*_TP_n names that
					// ImportGenRuleLayout stores.
					sql.append((String)row.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC")).append(",");
				}
				sql.append("USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,");
				sql.append("CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,");
				sql.append("LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP");
				sql.append(")VALUES (?,?,?,");
				// The second pass walks the attributes in the same order as the first, so the nth
				// placeholder lines up with the nth column name.
				rowSet.reset();
				while (rowSet.hasNext()) {
					// 데이터 타입 3, 5는 날짜로 변환
					row = rowSet.next();
					String dataType = row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP").toString();
					// The cell text is bound as a string and converted by TO_DATE, so date cells
					// must be in the form YYYYMMDDHH24MISS.
					if ("3".equals(dataType) || "5".equals(dataType)) {
						sql.append("TO_DATE(?,'YYYYMMDDHH24MISS'),");
					}
					else
						sql.append("?,");
				}
				// Placeholders total attributes + 13; with 2 attributes that is 15, matching the
				// 15 values bound per row below.
				sql.append("?,TO_DATE(?,'YYYYMMDDHH24MISS'),TO_DATE(?,'YYYYMMDDHH24MISS'),?,");
				sql.append("?,?,?,CURRENT_TIMESTAMP,");
				sql.append("?,?,?,CURRENT_TIMESTAMP)");
				
				final String exceldata[] = new String[COLUMN_COUNT];
				for (excelRow=RECORD_START_INDEX; excelRow < endPoint; excelRow++) {   // End!가 있는 라인 이전까지
					excel.setRow(excelRow); // set row				
					for (excelCol=0; excelCol < COLUMN_COUNT; excelCol++) {
						// Cells are trimmed and blank ones become null, so empty cells insert
						// NULL; the array is reused, with every slot rewritten on each row.
						exceldata[excelCol] = excel.getCellValue(excelCol) == null ? null : 
						(excel.getCellValue(excelCol).toString().trim().length()<1) ? null : excel.getCellValue(excelCol).toString().trim();
						
						if (logger.isDebugEnabled())
			        		logger.logDebug("exceldata["+excelRow+"]["+excelCol+"]:[" + exceldata[excelCol] + "]");
					}
					
					int idx = 0;
					param = new PosParameter();
					// The binding order follows the column list: model id, the sequence from
					// column 0, the model name as the explain text, then the attribute values in
					// sheet order.
					param.setValueParamter(idx++, MdlDefineId);
					param.setValueParamter(idx++, exceldata[0]);  // MD_MRG_BAS_DATA_SEQ
					param.setValueParamter(idx++, mdlDefineNm);
					
					for (int i=1; i<COLUMN_COUNT; i++) {
						param.setValueParamter(idx++, exceldata[i]); // 속성 값
					}
					
					// Every row is stored active with the model's dates; creator and last-updater
					// audit fields both take the context's ObjectType, ObjectId and ProgramId.
					param.setValueParamter(idx++, "Y");
					param.setValueParamter(idx++, StartActiveDate);
					param.setValueParamter(idx++, EndActiveDate);
					param.setValueParamter(idx++, LstUpdByIp);
					param.setValueParamter(idx++, (String)ctx.get("ObjectType"));
					param.setValueParamter(idx++, (String)ctx.get("ObjectId"));
					param.setValueParamter(idx++, (String)ctx.get("ProgramId"));
					param.setValueParamter(idx++, (String)ctx.get("ObjectType"));
					param.setValueParamter(idx++, (String)ctx.get("ObjectId"));
					param.setValueParamter(idx++, (String)ctx.get("ProgramId"));
					
					// insertCnt adds the affected-row count returned by each insert.
					insertCnt += dao.insertByQueryStatement(sql.toString(), param);
				}
			}			
		} catch (PosException e) { // PosException exception
			// Both catches record the message and the zero-based row being processed, roll back
			// tx1, and zero the counts so the finally block reports blanks.
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");			
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1"); // rollback transaction!!!
			insertCnt = 0;
			deleteCnt = 0;
			return "success";
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");			
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1"); // rollback transaction!!!
			insertCnt = 0;
			deleteCnt = 0;
			return "success";
		} finally {
	        // Counts show as a single space when nothing was inserted or deleted; the finally
	        // block also runs after a catch returns, so the result map is stored in the context on
	        // every path through the try.
	        result.put("InsertCnt", insertCnt+deleteCnt == 0 ? " " : String.valueOf(insertCnt));
	        result.put("DeleteCnt", insertCnt+deleteCnt == 0 ? " " : String.valueOf(deleteCnt));
	        result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));  
	        //저장
			ctx.put("result", result);
		}
		return "success";
	}

}
