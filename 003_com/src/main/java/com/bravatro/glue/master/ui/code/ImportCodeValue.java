/*
 * Imports code values from the first sheet of an uploaded Excel workbook, inserting new rows and
 * updating existing ones. runActivity first scans the sheet for an END! marker row. It then walks
 * the rows above the marker, resolves each row's code type and category group to ids through
 * lookup queries, and updates or inserts depending on whether the value already exists under those
 * ids. A failure rolls back transaction tx1 and zeroes the counts. The outcome, row counts and
 * start and end times go into a map stored under the context key result, so errors show up there
 * rather than in the return value.
 */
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

import java.util.HashMap;

public class ImportCodeValue extends PosActivity {

	/** The Constant RECORD_START_INDEX. */
	private static final int RECORD_START_INDEX = 1;
	
	/** The Constant COLUMN_COUNT. */
	private static final int COLUMN_COUNT = 9;
	/**
	 * Code Value 정보를 Excel을 이용하여 등록한다.
	 *
	 * @param context 
	 *          the context
	 * @return the string
	 */
	public String runActivity(PosContext context) {

		//request parameter를 가져온다
		PosGenericDao dao = getDao(getProperty("dao"));
		String LstUpdByIp = PosMasterUtility.getParameter(context, "LstUpdByIp");
		String file  = PosMasterUtility.getParameter(context, "pfileNm");
		/**
		 * 등록 성공 여부를 알기 위해 사용된 변수 
		 */
		HashMap<String, String> result = new HashMap<String, String>();
		// StartTime is stamped before any parsing, so it is present in the result even when the
		// import fails.
		result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
		
		/**
		 * Excel 상에서 등록을 종료하는 Point
		 */
		int endPoint = 0;
		/**
		 * Excel의 Row Index
		 */
		int excelRow = 0;
		/**
		 * Excel의 Cell Index
		 */
		int excelCol = 0;
		/**
		 * Excel Data중 Insert Row의 개수
		 */
		int insertCnt = 0;
		/**
		 * Excel Data중 Update Row의 개수
		 */
		int updateCnt = 0;

		try{
			PosMultipartRequest multipartReq 	= context.getMultiPartRequest();
			/**
			 * Excel 첨부파일 존재유무에 따른 분기
			 */
			if(file != null && !"".equals(file)) {
				// Only the first uploaded file is read; pfileNm only decides whether an import
				// happens at all, and when it is null or empty nothing is imported and both counts
				// come out blank.
				String filename = multipartReq.getFileName(0);
				PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0);
				int rowCnt = excel.getLastRowNum();
					
				/**
				 * 저장해야되는 코드값 정보의 Row

				 */
				for(excelRow = RECORD_START_INDEX; excelRow < rowCnt+1; excelRow++){
					excel.setRow(excelRow);
					//종료점을 검색한다
					
					String firstCell = excel.getCellValue(0) == null? "": excel.getCellValue(0).toString().trim();
					// endPoint is overwritten on each match, so the last END! row wins: with
					// markers on rows 4 and 7, rows 1 to 6 are imported, including the rows after
					// the first marker. A missing first cell becomes "" and never matches.
					if(firstCell.equalsIgnoreCase("END!")){
						endPoint = excelRow;
					}
				}
				//end point가 존재하지 않으면 오류를 발생시킨다
					
				if(endPoint == 0){
					// Reached when no row from 1 onward holds END!; excelRow then equals rowCnt+1,
					// and that is the row ErrorRow reports.
					throw new PosException("Cannot find end point. [END!]");
				}
				/**
				 * Excel에서 등록할 Data를 저장하는 변수 
				 */
				String[] exceldata = new String[COLUMN_COUNT];
				// Excel 데이터 분석
				for(excelRow = RECORD_START_INDEX; excelRow < endPoint ; excelRow++){
					excel.setRow(excelRow);
					for(excelCol = 0; excelCol < COLUMN_COUNT; excelCol++){
							// Each cell is trimmed, and a blank or missing cell becomes null, so
							// the required-cell and range tests below see null rather than an
							// empty string. The array is reused across rows, but all nine slots
							// are rewritten each time, so nothing carries over from the previous
							// row.
							exceldata[excelCol] = excel.getCellValue(excelCol) != null &&
									excel.getCellValue(excelCol).toString().trim().length() >= 1 ? 
									excel.getCellValue(excelCol).toString().trim():null;
							if (logger.isDebugEnabled()) {
								logger.logDebug("exceldata["+excelRow+"]["+excelCol+"]:["+exceldata[excelCol]+"]");
							}
					}

					// Cells 0, 2, 3 and 4 are required; the first missing one aborts the whole
					// import through the catch below.
					if (exceldata[0] == null ) throw new PosException("check data.. (1th cell)");
					if (exceldata[2] == null ) throw new PosException("check data.. (3th cell)");                               
					if (exceldata[3] == null ) throw new PosException("check data.. (4th cell)"); 
					if (exceldata[4] == null ) throw new PosException("check data.. (5th cell)");

					String sCdTp = exceldata[0];                //code type : NNNNNN.
					String sCdV = exceldata[2];                 //code Value : NNNNNN.
					String sCdVMeaning = exceldata[3];          //code Vallue Meaning
					String sCategoryNm = exceldata[4];          //category match
					String sRgMinV = exceldata[6];              //Ranged Code Value Min
					String sRgMaxV = exceldata[7];              //Ranged Code Value Max
					String CdVInquirySeq = exceldata[8];        //Code Value Inquiry Sequence
					
					/**
					 * Code Type이 중복되지 않는 Unique한 Code값
					 */
					Object sCdTpId = null;
					/**
					 * Category Group이 중복되지 않는 Unique한 Code값
					 */
					Object sCategoryGroupId = null;
					/**
					 * Query 수행시 사용된 Parameter
					 */
					PosParameter param = new PosParameter();

					//code type check sql
					param.setWhereClauseParameter(0, sCdTp);
					// The code type must already exist; the CD_TP_ID of the first returned row
					// keys the value lookup and the insert.
					PosRowSet rowSet = dao.find("m000201000.TbM00Codes020VO.ByCdTp", param);
					if(rowSet.hasNext()) {
						sCdTpId = rowSet.next().getAttribute("CD_TP_ID");
					} else {
						throw new PosException("check "+sCdTp);
					}
					//code type key to retrieve category key
					param = new PosParameter();
					param.setWhereClauseParameter(0, sCdTp);
					param.setWhereClauseParameter(1, sCategoryNm);
					// The category group is resolved from the code type text and the category name
					// in cell 4; if no group is found, the import aborts.
					rowSet = dao.find("m000201040.selCategoryGr", param);
					if(rowSet.hasNext()) {
						sCategoryGroupId = rowSet.next().getAttribute("CATEGORY_GROUP_ID");
					}else {
						throw new PosException("check "+sCategoryNm);
					}
					//코드값 존재 여부를 확인하여 update 또는 insert 한다
					param = new PosParameter();
					param.setWhereClauseParameter(0, sCdTpId);
					param.setWhereClauseParameter(1, sCategoryGroupId);
					param.setWhereClauseParameter(2, sCdV);
					// The triple of type id, category group id and code value decides between
					// update and insert, so a value already present under that pair is updated in
					// place.
					rowSet = dao.find("m000201050.TbM00Codes030VO", param);

					
					if(rowSet.hasNext()){
						param = new PosParameter();
						param.setWhereClauseParameter(0, sCdVMeaning);
						param.setWhereClauseParameter(1, LstUpdByIp);
						// A non-blank minimum in cell 6 marks the value as ranged with R and
						// stores the minimum; the maximum in cell 7 is tested on its own, so a
						// maximum without a minimum is stored with no R flag.
						param.setWhereClauseParameter(2, (sRgMinV != null && sRgMinV.trim().length() >=1)?"R":null);
						param.setWhereClauseParameter(3, (sRgMinV != null && sRgMinV.trim().length() >=1)?sRgMinV:null);
						param.setWhereClauseParameter(4, (sRgMaxV != null && sRgMaxV.trim().length() >=1)?sRgMaxV:null);
						param.setWhereClauseParameter(5, (String)context.get("ObjectType"));
						param.setWhereClauseParameter(6, (String)context.get("ObjectId"));
						param.setWhereClauseParameter(7, (String)context.get("ProgramId"));
						param.setWhereClauseParameter(8, "P");
						param.setWhereClauseParameter(9, "K");
						param.setWhereClauseParameter(10, (CdVInquirySeq != null && CdVInquirySeq.trim().length() >=1)?CdVInquirySeq:null);
						
						
						// Positions 11 to 13 identify the row to update; they follow the eleven
						// new column values.
						param.setWhereClauseParameter(11, sCdTpId);
						param.setWhereClauseParameter(12, sCategoryGroupId);
						param.setWhereClauseParameter(13, sCdV);
						
						// Adds the affected-row count returned by the DAO, not one per sheet row.
						updateCnt = updateCnt + dao.update("m000201050.updateCodeValues", param);
						
						
					}else{
						param = new PosParameter();
						param.setValueParamter(0, sCdTpId);
						param.setValueParamter(1, sCategoryGroupId);
						param.setValueParamter(2, sCdV);
						param.setValueParamter(3, sCdVMeaning);
						// Position 4 joins type and value with a slash, so type ABC with value 01
						// gives ABC/01.
						param.setValueParamter(4, sCdTp+"/"+sCdV);
						param.setValueParamter(5, LstUpdByIp);
						param.setValueParamter(6, (sRgMinV != null && sRgMinV.trim().length() >=1)?"R":null);
						param.setValueParamter(7, (sRgMinV != null && sRgMinV.trim().length() >=1)?sRgMinV:null);
						param.setValueParamter(8, (sRgMaxV != null && sRgMaxV.trim().length() >=1)?sRgMaxV:null);
						// The object type, object id and program id from the context are passed
						// twice, at positions 9 to 11 and 12 to 14.
						param.setValueParamter(9, (String)context.get("ObjectType"));
						param.setValueParamter(10, (String)context.get("ObjectId"));
						param.setValueParamter(11, (String)context.get("ProgramId"));
						param.setValueParamter(12, (String)context.get("ObjectType"));
						param.setValueParamter(13, (String)context.get("ObjectId"));
						param.setValueParamter(14, (String)context.get("ProgramId"));
						param.setValueParamter(15, "P");
						param.setValueParamter(16, "K");
						param.setValueParamter(17, (CdVInquirySeq != null && CdVInquirySeq.trim().length() >=1)?CdVInquirySeq:null);
						insertCnt = insertCnt + dao.insert("m000201050.insertCodeValues", param);
					}
				}
			}
		} catch (PosException e) {
			result.put("ErrMessage", e.getMessage());
			// ErrorRow reports the value excelRow held when the failure occurred, in the same row
			// numbering the loops and debug log use.
			result.put("ErrorRow","Error!! Check "+ String.valueOf(excelRow) +" th record..");
			logger.logFatal(e.getMessage(), e);
			// Rolls back tx1 and zeroes the counts, so after a failure the result reports no
			// inserted or updated rows.
			rollbackTransaction ("tx1");
			insertCnt = 0;
			updateCnt = 0;
		
		} catch (Exception e) {
			// Any other exception, such as a failure reading the upload, is handled the same way
			// as a PosException.
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow","Error!! Check "+ String.valueOf(excelRow) +" th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction ("tx1");
			insertCnt = 0;
			updateCnt = 0;
		}finally{
			/**
			 * 최종적으로 Insert된 Row의 수
			 */
			result.put("InsertCnt", (insertCnt+updateCnt)==0?" ":String.valueOf(insertCnt));
			/**
			 * 최종적으로 Update된 Row의 수
			 */
			result.put("UpdateCnt", (insertCnt+updateCnt)==0?" ":String.valueOf(updateCnt));
			// The counts above are reported as a single blank rather than 0 when nothing was
			// written. This covers a failed import, a missing file and a sheet with no data rows
			// before END!.
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
			context.put("result", result);
		}
		// success is returned even after a failure; callers must check ErrMessage in the result
		// map to detect one.
		return "success";
	}
}
