/*
 * Imports model definitions and rules from the first sheet of an uploaded workbook into the master
 * tables, each paired with a hierarchy dependency row. runActivity first scans the sheet for a row
 * whose first cell is END!, then reads each row between the header row and that marker into a
 * reused ten-cell buffer and routes it by the prefix of its first cell. For each record it looks
 * up an existing entry by name and version: if one is found, it updates the entry and its
 * dependency row; otherwise it draws new ids from sequences and inserts both. A failure rolls back
 * transaction tx1, and once the try block ends, a result map is stored in the context under
 * result. That map holds the start and end times and either the counts or the error and the row.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.util.PosExcelReader;
import com.zentalin.glue.web.control.PosMultipartRequest;

import java.util.HashMap;

public class ImportRuleList extends PosActivity {

	/**
	 * Row 0 is treated as a header, so both the end-marker scan and the import start at sheet row
	 * 1.
	 */
	private static final int RECORD_START_INDEX = 1;
	/**
	 * Each record reads cells 0 through 9. Column 0 holds the record prefix (1A or 1B), and
	 * columns 1 and 3 hold the name and version used to find existing entries. The other columns
	 * map to table columns by position.
	 */
	private static final int COLUMN_COUNT = 10;

	/**
	 * Imports model definitions and rules from the uploaded Excel file,
	 * updating existing records and inserting new ones.
	 */
	public String runActivity(PosContext ctx) {
		PosGenericDao dao = this.getDao(this.getProperty("dao"));
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String[] exceldata = null;
		PosMultipartRequest multipartReq = null;
		PosExcelReader excel = null;
		PosRowSet rowSet = null;
		PosRow row = null;
		PosParameter param = null;		
		String filename = null;
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
		// Collects StartTime, EndTime, InsertCnt and UpdateCnt, plus ErrMessage and ErrorRow on
		// failure; the finally block puts it into the context under result.
		HashMap result = new HashMap();
		
		Object HierarchyDataId = null;
		Object mdlDefineId = null;
		
//		Start time input
		result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
		
		int endPoint = 0;
		// Declared outside the loops so the catch blocks can report the sheet row index that was
		// being read when the failure happened.
		int excelRow = 0;
		int excelCol = 0;
		int insertCnt = 0;
		int updateCnt = 0;
		String str = "";
		try{
			multipartReq = ctx.getMultiPartRequest();			
			// With no pfileNm parameter nothing is imported, and the result holds only the two
			// times and blank counts.
			if( file != null && !"".equals(file)){
				// Only the first uploaded file is read, and only its first sheet.
				filename = multipartReq.getFileName(0);				
				excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0);
							
				// Scans every row up to the last one. Because endPoint is overwritten on each
				// match, the last END! (trimmed, compared case-insensitively) wins and later rows
				// are ignored. Example: END! in row 6 imports rows 1 to 5.
				int rowCnt = excel.getLastRowNum(); 
				for(excelRow = RECORD_START_INDEX; excelRow  < rowCnt+1; excelRow++){
					excel.setRow(excelRow);
					str = excel.getCellValue(0) == null ? ""
							: excel.getCellValue(0).toString().trim();
					if( str.equalsIgnoreCase("END!")){
						endPoint= excelRow;
					}
				}
				
				// A marker only in row 0 is never seen, because the scan starts at row 1, so that
				// sheet also fails here.
				if(endPoint == 0){
					throw new PosException("Cannot find end point. [END!]");
				}
				
				// One buffer serves all records; all ten cells are rewritten for each row, so no
				// value carries over from the previous record.
				exceldata = new String[COLUMN_COUNT];				

				for(excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++){
					excel.setRow(excelRow);
					for(excelCol = 0; excelCol < COLUMN_COUNT; excelCol++){
						// Null, empty or whitespace-only cells become null, while other values are
						// stored trimmed. Blank cells therefore reach the SQL as null rather than
						// as empty strings.
						exceldata[excelCol] = excel.getCellValue(excelCol) != null && excel.getCellValue(excelCol).toString().trim().length() >= 1 ? excel.getCellValue(excelCol).toString().trim()
																							: null;
						if (logger.isDebugEnabled()) {
							logger.logDebug("exceldata[" + excelRow + "][" + excelCol + "]:[" + exceldata[excelCol] + "]");
						}
					}
					
					//Check Data
					if(exceldata[0] == null) {throw new PosException("check data.. (1th cell)");}
					
					//Model Insert or update
					if(exceldata[0].startsWith("1A")){ //Model
						// Prefix 1A is a model definition, matched on define name and version, and
						// its dependency row is typed D1.
						param = new PosParameter();
						param.setWhereClauseParameter(0, exceldata[1]);
						param.setWhereClauseParameter(1, exceldata[3]);

						rowSet = dao.find("m000202000.TbM00Defines010", "MDL_DEFINE_NM=? AND MDL_DEFINE_VERSION=?", param);
						
						// If several entries match the name and version, only the first returned
						// row is updated.
						if(rowSet != null && rowSet.hasNext()){
							row = rowSet.next();
							
							param = new PosParameter();
							param.setValueParamter(0, exceldata[1]);
							param.setValueParamter(1, exceldata[3]);
							param.setValueParamter(2, exceldata[2]);
							// The existing USE_TP is passed back unchanged rather than taken from
							// the sheet.
							param.setValueParamter(3, row.getAttribute("USE_TP"));
							param.setValueParamter(4, "29991231235959");
							param.setValueParamter(5, LstUpdByIp);
							param.setValueParamter(6, exceldata[8]);
							param.setValueParamter(7, exceldata[6]);
							param.setValueParamter(8, exceldata[0]);
							param.setValueParamter(9, PosMasterUtility.getParameter(ctx, "Attribute3"));
							param.setValueParamter(10, (String)ctx.get("ObjectType"));
							param.setValueParamter(11, (String)ctx.get("ObjectId"));
							param.setValueParamter(12, (String)ctx.get("ProgramId"));
	
							param.setWhereClauseParameter(0, row.getAttribute("MDL_DEFINE_ID"));
							
							// Only define and rule updates add to updateCnt; the dependency
							// updates that follow are not counted.
							updateCnt += dao.update("m000202020.updateTbM00Defines010", param);	
														
							
							param = new PosParameter();
							
							param.setValueParamter(0, exceldata[9]);
							param.setValueParamter(1, exceldata[7]);
							param.setValueParamter(2, exceldata[4]);
							param.setValueParamter(3, exceldata[5]);
							param.setValueParamter(4, exceldata[0]);
							param.setValueParamter(5, "D1");
							
							param.setValueParamter(6, row.getAttribute("MDL_DEFINE_ID"));
							
							param.setValueParamter(7, "KO");  //Language
							param.setValueParamter(8, "Y");
							
							param.setValueParamter(9, LstUpdByIp);
							param.setValueParamter(10, (String)ctx.get("ObjectType"));
							param.setValueParamter(11, (String)ctx.get("ObjectId"));
							param.setValueParamter(12, (String)ctx.get("ProgramId"));
							
							// The dependency row is found through the HIERARCHY_DATA_ID stored on
							// the existing define row, which links the two records.
							param.setWhereClauseParameter(0, row.getAttribute("HIERARCHY_DATA_ID"));
							
							dao.update("m000201040.updateTbM00Depend010", param);		
							
						}else{
							
							// New ids come from two sequences, one for the dependency row and one
							// for the define row. The define insert stores both ids, and the
							// dependency insert reuses them so the pair stays linked.
							PosSequence seq = dao.getSequence();
							HierarchyDataId = seq.getNextStringValue("SQ_M00_DEPEND010");
							mdlDefineId = seq.getNextStringValue("SQ_M00_DEFINES010");
							
							param = new PosParameter();
							param.setValueParamter(0, exceldata[1]);
							param.setValueParamter(1, exceldata[3]);
							param.setValueParamter(2, exceldata[2]);
							param.setValueParamter(3, "S");
							param.setValueParamter(4, PosMasterUtility.getCurTime("yyyyMMddHHmmss"));
							param.setValueParamter(5, "29991231235959");
							param.setValueParamter(6, LstUpdByIp);
							param.setValueParamter(7, exceldata[6]);
							param.setValueParamter(8, exceldata[0]);
							param.setValueParamter(9, mdlDefineId);
							param.setValueParamter(10, HierarchyDataId);
							param.setValueParamter(11, exceldata[8]);
							param.setValueParamter(12, PosMasterUtility.getParameter(ctx, "Attribute3"));
							param.setValueParamter(13, (String)ctx.get("ObjectType"));
							param.setValueParamter(14, (String)ctx.get("ObjectId"));
							param.setValueParamter(15, (String)ctx.get("ProgramId"));
							param.setValueParamter(16, (String)ctx.get("ObjectType"));
							param.setValueParamter(17, (String)ctx.get("ObjectId"));
							param.setValueParamter(18, (String)ctx.get("ProgramId"));
							
							// Only this insert, not the dependency insert that follows, adds to
							// insertCnt.
							insertCnt += dao.insert("m000202020.insertTbM00Defines010", param);							
							
							param = new PosParameter();
							
							param.setValueParamter(0, HierarchyDataId);
							param.setValueParamter(1, exceldata[9]);
							param.setValueParamter(2, exceldata[7]);
							param.setValueParamter(3, exceldata[4]);
							param.setValueParamter(4, exceldata[5]);
							param.setValueParamter(5, null);
							param.setValueParamter(6, exceldata[0]);
							param.setValueParamter(7, "");
							param.setValueParamter(8, "D1");
							
							param.setValueParamter(9, mdlDefineId);
							
							param.setValueParamter(10, "KO");  //Language
							
							param.setValueParamter(11, "");
							param.setValueParamter(12, "");
							param.setValueParamter(13, "Y");
							
							param.setValueParamter(14, (String)ctx.get("ObjectType"));
							param.setValueParamter(15, (String)ctx.get("ObjectId"));
							param.setValueParamter(16, (String)ctx.get("ProgramId"));
							param.setValueParamter(17, (String)ctx.get("ObjectType"));
							param.setValueParamter(18, (String)ctx.get("ObjectId"));
							param.setValueParamter(19, (String)ctx.get("ProgramId"));
							
							dao.insert("m000201040.insertTbM00Depend010", param);
						}
					
					}else if(exceldata[0].startsWith("1B")) {
						
						// Prefix 1B is a rule, matched on rule name and version, and its
						// dependency row is typed R1. Otherwise the steps mirror the model branch.
						param = new PosParameter();
						param.setWhereClauseParameter(0, exceldata[1]);
						param.setWhereClauseParameter(1, exceldata[3]);
						
						rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND MD_RULE_VERSION=? ", param);
						
						if(rowSet != null && rowSet.hasNext()){
							row = rowSet.next();
							
//							update rule
							param = new PosParameter();
							param.setValueParamter(0, exceldata[3]);
							param.setValueParamter(1, exceldata[2]);
							param.setValueParamter(2, "");
							param.setValueParamter(3, null);
							param.setValueParamter(4, "");
							param.setValueParamter(5, "");
							param.setValueParamter(6, row.getAttribute("USE_TP"));
							// Unlike the model update, this passes the existing
							// START_ACTIVE_DATE_STR back as well as USE_TP, so both stored values
							// are kept.
							param.setValueParamter(7, row.getAttribute("START_ACTIVE_DATE_STR"));
							param.setValueParamter(8, "29991231235959");
							param.setValueParamter(9, LstUpdByIp);
							param.setValueParamter(10, exceldata[8]);
							param.setValueParamter(11, exceldata[6]);
							param.setValueParamter(12, row.getAttribute("HIERARCHY_DATA_ID"));
							param.setValueParamter(13, exceldata[0]);
							param.setValueParamter(14, PosMasterUtility.getParameter(ctx, "Attribute3"));
							param.setValueParamter(15, (String)ctx.get("ObjectType"));
							param.setValueParamter(16, (String)ctx.get("ObjectId"));
							param.setValueParamter(17, (String)ctx.get("ProgramId"));
							param.setValueParamter(18, "");
							param.setWhereClauseParameter(0, row.getAttribute("MD_RULE_ID"));
							
							updateCnt += dao.update("m000202020.updateTbM00Rules010", param);

//							update dependency entry
							param = new PosParameter();
							
							param.setValueParamter(0, exceldata[9]);
							param.setValueParamter(1, exceldata[7]);
							param.setValueParamter(2, exceldata[4]);
							param.setValueParamter(3, exceldata[5]);
							param.setValueParamter(4, exceldata[0]);
							param.setValueParamter(5, "R1");
							param.setValueParamter(6, row.getAttribute("MD_RULE_ID"));
							param.setValueParamter(7, "KO");
							param.setValueParamter(8, "Y");
							param.setValueParamter(9, LstUpdByIp);
							param.setValueParamter(10, (String)ctx.get("ObjectType"));
							param.setValueParamter(11, (String)ctx.get("ObjectId"));
							param.setValueParamter(12, (String)ctx.get("ProgramId"));
							
							param.setWhereClauseParameter(0, row.getAttribute("HIERARCHY_DATA_ID"));
							
							dao.update("m000201040.updateTbM00Depend010", param);	
							
						}else {
							
//							insert rule
							PosSequence seq = dao.getSequence();
							HierarchyDataId = seq.getNextStringValue("SQ_M00_DEPEND010");
							// MdRuleId is local to this branch, while HierarchyDataId is shared
							// with the model branch and reassigned for each new entry.
							Object MdRuleId = seq.getNextStringValue("SQ_M00_RULES010");
							
							param = new PosParameter();
							param.setValueParamter(0, MdRuleId);
							param.setValueParamter(1, exceldata[1]);
							param.setValueParamter(2, exceldata[3]);
							param.setValueParamter(3, exceldata[2]);
							param.setValueParamter(4, null);
							param.setValueParamter(5, null);
							param.setValueParamter(6, null);
							param.setValueParamter(7, null);
							param.setValueParamter(8, "S");
							param.setValueParamter(9, PosMasterUtility.getCurTime("yyyyMMddHHmmss"));
							param.setValueParamter(10, "29991231235959");
							param.setValueParamter(11, LstUpdByIp);
							param.setValueParamter(12, exceldata[8]);
							param.setValueParamter(13, exceldata[6]);
							param.setValueParamter(14, HierarchyDataId);
							param.setValueParamter(15, exceldata[0]);
							param.setValueParamter(16, PosMasterUtility.getParameter(ctx, "Attribute3"));
							param.setValueParamter(17, (String)ctx.get("ObjectType"));
							param.setValueParamter(18, (String)ctx.get("ObjectId"));
							param.setValueParamter(19, (String)ctx.get("ProgramId"));
							param.setValueParamter(20, (String)ctx.get("ObjectType"));
							param.setValueParamter(21, (String)ctx.get("ObjectId"));
							param.setValueParamter(22, (String)ctx.get("ProgramId"));
							param.setValueParamter(23, null);
							insertCnt += dao.insert("m000202020.insertTbM00Rules010", param);
							
//					      insert hierarchy dependency entry
							param = new PosParameter();
							
							param.setValueParamter(0, HierarchyDataId);
							param.setValueParamter(1, exceldata[9]);
							param.setValueParamter(2, exceldata[7]);
							param.setValueParamter(3, exceldata[4]);
							param.setValueParamter(4, exceldata[5]);
							param.setValueParamter(5, null);
							param.setValueParamter(6, exceldata[0]);
							param.setValueParamter(7, "");
							param.setValueParamter(8, "R1");
							
							param.setValueParamter(9, MdRuleId);
							
							param.setValueParamter(10, "KO");  //Language
							
							param.setValueParamter(11, "");
							param.setValueParamter(12, "");
							param.setValueParamter(13, "");
							
							param.setValueParamter(14, (String)ctx.get("ObjectType"));
							param.setValueParamter(15, (String)ctx.get("ObjectId"));
							param.setValueParamter(16, (String)ctx.get("ProgramId"));
							param.setValueParamter(17, (String)ctx.get("ObjectType"));
							param.setValueParamter(18, (String)ctx.get("ObjectId"));
							param.setValueParamter(19, (String)ctx.get("ProgramId"));
							
							dao.insert("m000201040.insertTbM00Depend010", param);							
						}
					}else{
						// Any other prefix stops the import, including an END! row that lies
						// before the last marker and so falls inside the import range.
						throw new PosException("check data.. (1th cell)");
					}
				}
			}
		}catch(PosException e){
			// Both catch blocks do the same work. They record the message and the row index, roll
			// back tx1 and zero the counters.
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
			// The finally block still runs after this return, so the result still gets its end
			// time and blank counts. Callers see the failure only through ErrMessage and ErrorRow.
			return "success";				
		}catch(Exception e){
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
			return "success";				
		}finally{
			// When nothing was inserted or updated, including after any failure, both counts are a
			// single space instead of 0. Example: 3 inserts and 0 updates give InsertCnt 3 and
			// UpdateCnt 0.
			result.put("InsertCnt", insertCnt+updateCnt == 0 ? " " : String.valueOf(insertCnt));
			result.put("UpdateCnt", insertCnt+updateCnt == 0 ? " " : String.valueOf(updateCnt));
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));	
			ctx.put("result", result);
		}
		return "success";
	}
}
