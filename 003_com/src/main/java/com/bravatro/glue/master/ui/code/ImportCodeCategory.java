package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.util.PosExcelReader;
import com.zentalin.glue.web.control.PosMultipartRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 *  Code Category를 EXCEL로 부터 Upload하는 Class<br> 
 */

public class ImportCodeCategory extends PosActivity {

	/**
	 * Row 0 of the sheet is skipped, so data starts on the second row.
	 */
	private final static int RECORD_START_INDEX = 1;					// 시작 Loop Index
	private final static int COLUMN_COUNT = 4;							// 처리 Column 개수
	
	/**
	 * This reads the first sheet up to the row marked END! and updates or inserts one category per
	 * row. Any error rolls back tx1 and is reported in the result map, and the method still
	 * returns "success".
	 */
	@Override
	public String runActivity(PosContext ctx) {
		PosGenericDao dao = super.getDao(super.getProperty("dao"));		
		
		// IP Address, File Name은 Client에서 받는다. 
		String LstUpdByIp 	 =	PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
		
		// Timestamp format
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA);
		
		// Result data set
		HashMap<String, String> result = new HashMap<String, String>();
		
		// Loop Index
		int i = 0;
		
		// Insert/Update Count
		int insertCnt = 0;
		int updateCnt = 0;
		
		//Actual file index of end point
		int endPoint = 0;
			
		Date currentTime = new Date();
		result.put("StartTime", formatter.format(currentTime));
		
		try {
				
			// 엑셀로부터 얻어진 데이타를 처리하기 위한 Excel Reader 객체 취득
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest();
			
			// 파일이 없을 경우 Import 작업 방지 
			if (file == null || "".equals(file) ){
				// The finally block still runs on this return, so the result holds only the times
				// and blank counts.
				return "success";
			}			
			
			// ## Excel Reader Instance Create
			String filename = multipartReq.getFileName(0);	// 임시 파일 Object 구해내기
			PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));

			// 첫번째 Sheet로 이동한다.
			excel.setSheet(0);
			
			// 마지막 Row의 번호를 구해낸다.
			int rowCnt = excel.getLastRowNum();

			// ## Find End Point
			// LOOP Row 이동하면서 Row에 첫번째 Column Data가 'END!' 라면 종료한다.
			for(i = RECORD_START_INDEX; i < rowCnt + 1 ; i++) {
				
				// The scan does not stop at the first marker. If END! appears more than once, the
				// last one sets endPoint.
				excel.setRow(i);
				String cellValue = excel.getCellValue(0)==null?"":excel.getCellValue(0).toString().trim();
					
				if (cellValue.equalsIgnoreCase("END!")){
					endPoint = i;
				}
					
			}
			
			// Row 0 is never scanned, so endPoint stays 0 only when no data row holds END!.
			if (endPoint == 0) {
				throw new PosException("Cannot find end point. [END!]");
			}
			
			// Loop시작하기 위해서 변수 선언
			int j = 0;
			String[] exceldata = new String[COLUMN_COUNT];
			
			// ## Start Import File
			// Column : First cell Index 0~
			// Row : First row Index 0~
			
			// LOOP Start
			for (i = RECORD_START_INDEX; i < endPoint; i++) {
		
				// 엑셀의 행을 읽어들인다.
				excel.setRow(i);
			
				// 엑셀 각각의 columnd을 Loop 돌면서 담아놓는다..
				for (j = 0; j < COLUMN_COUNT; j++) {					
					// Blank or whitespace-only cells become null, so the required-field checks
					// below reject them.
					exceldata[j] = ((excel.getCellValue(j) != null) && (excel.getCellValue(j).toString().trim().length() >= 1)) ? excel.getCellValue(j).toString().trim() : null; 					
					if(logger.isDebugEnabled()) {
						logger.logDebug("exceldata[" + i + "][" + j + "]:[" + exceldata[j] + "]");
					}
				}
				
				// 필수 Data 체크 : 1th field - CD_TP
				//							  - CATEGORY_GROUP_NM
				if (exceldata[0] == null) {
					// The first invalid row aborts the whole import. i still holds that row's
					// zero-based sheet index when it is reported.
					throw new PosException ("check data.. (1th cell)");
				}
				if (exceldata[2] == null) {
					throw new PosException ("check data.. (3th cell)");
				}
				
				if (exceldata[3] == null) {
					throw new PosException ("check data.. (4th cell)");
				}
				
				String sCdTp = exceldata[0];
				String sCategoryNm = exceldata[2];
				String sCategoryExplain = exceldata[3];
				
				PosParameter param = new PosParameter();
				PosRowSet rowSet;
				
				// 존재 여부 확인( CD_TP, CATEGORY_GROUP_NM)
				param.setWhereClauseParameter(0, sCdTp);
				param.setWhereClauseParameter(1, sCategoryNm);
				// The pair (CD_TP, category name) decides whether a row is updated or inserted.
				rowSet = dao.find("m000201040.selCategoryGr", param);
				
				// 이미 존재할 경우 
				if (rowSet.hasNext()) {
										
					param = new PosParameter();
					
					// Indexes 0 to 4 set the new values and 5 to 6 hold the key, and this order
					// must match the update statement.
					param.setWhereClauseParameter(0, sCategoryExplain);				
					param.setWhereClauseParameter(1, LstUpdByIp);
					param.setWhereClauseParameter(2, (String)ctx.get("ObjectType"));
					param.setWhereClauseParameter(3, (String)ctx.get("ObjectId"));
					param.setWhereClauseParameter(4, (String)ctx.get("ProgramId"));
					
					// 조건절
					param.setWhereClauseParameter(5, sCdTp);
					param.setWhereClauseParameter(6, sCategoryNm);
					
					updateCnt += dao.update("m000201040.updateCategoryGr", param);
					
					
				}else{
					
					// 존재하지 않을경우에는 새로 insert
					param = new PosParameter();
					
					param.setValueParamter(0, sCdTp);
					param.setValueParamter(1, sCategoryNm);
					param.setValueParamter(2, sCategoryExplain);
					// Index 3 is always bound as an empty string.
					param.setValueParamter(3, "");
					param.setValueParamter(4, LstUpdByIp);
					param.setValueParamter(5, (String)ctx.get("ObjectType"));
					param.setValueParamter(6, (String)ctx.get("ObjectId"));
					param.setValueParamter(7, (String)ctx.get("ProgramId"));

					// ObjectType, ObjectId and ProgramId are bound a second time at indexes 8 to
					// 10.
					param.setValueParamter(8, (String)ctx.get("ObjectType"));
					param.setValueParamter(9, (String)ctx.get("ObjectId"));
					param.setValueParamter(10, (String)ctx.get("ProgramId"));
					
					insertCnt += dao.insert("m000201040.insertCategoryGr", param);
										
				}				
			}
			
		} catch (PosException pe) {
			result.put("ErrMessage", pe.getMessage());
			// If END! was not found, i is one past the last row. If an error occurs during a loop,
			// i is the row being processed.
			result.put("ErrorRow", "Error!! Check " + String.valueOf(i) +" th record..");			
			logger.logFatal(pe.getMessage(), pe);
			// The counters are not cleared, so the counts reported after a rollback include rows
			// written before the failure.
			super.rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(i) +" th record..");			
			logger.logFatal(e.getMessage(), e);	
			super.rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
		} finally {
			// Both counts are a single space when nothing was written. Otherwise each shows its
			// value, which may be 0.
			result.put("InsertCnt", (insertCnt + updateCnt == 0 ? " " : String.valueOf(insertCnt)));
			result.put("UpdateCnt", (insertCnt + updateCnt == 0 ? " " : String.valueOf(updateCnt))); 
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
			ctx.put("result", result);	
		}	
	// Callers must read ErrMessage in the result map to detect a failed import.
	return "success";
	}
	
}
