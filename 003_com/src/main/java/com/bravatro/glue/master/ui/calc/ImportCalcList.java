/*
 * Imports calculation rules from the first sheet of an uploaded Excel workbook into rule tables
 * through a generic DAO. runActivity first scans column 0 for an END! marker. It then walks the
 * data rows above that marker and groups consecutive rows that share the rule name in column 1.
 * The first row of each group chooses create, update or delete from column 0 and writes the rule,
 * hierarchy and first detail rows; later rows in the group only add detail rows. Local variables
 * set from the first row carry ids, dates and types into those later rows, and the outcome is left
 * in the context under "result".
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

/**
 * One activity whose single entry point, runActivity, reads the upload, validates it row by row
 * and writes to the DAO in the same pass, so a failure on a later row relies on the rollback in
 * the catch blocks to undo rows already written.
 */
public class ImportCalcList extends PosActivity {
	/**
	 * Zero-based sheet row index of the first data row; both loops start here, so rows 0 and 1 are
	 * never read as data.
	 */
	private static final int RECORD_START_INDEX = 2;		// 데이터 시작 Row
	/**
	 * Columns 0 to 14 are read from every data row; the exceldata array is sized from this and
	 * each slot is overwritten on each row.
	 */
	private static final int COLUMN_COUNT = 15;
	/**
	 * Always returns "success", even after an error; callers must read ErrMessage and ErrorRow
	 * from the result map put in the context to tell whether the import worked.
	 */
	public String runActivity(PosContext ctx){
		// The DAO is looked up from the activity property "dao", and every find, insert, update,
		// delete and sequence call below goes through it.
		PosGenericDao dao = getDao(getProperty("dao"));

		// Client address written into the last-updated-by column of the rule, hierarchy and detail
		// rows.
		String LstUpdByIp  = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		// pfileNm only gates the import; the workbook itself is taken from the first uploaded
		// file, so a blank or missing value skips all work and leaves the counts blank.
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
		
		HashMap<String,String> result = new HashMap<String,String>();
		// Start and end times are both formatted for display and returned with the counts.
		result.put("StartTime",PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
		
		// Index of the END! row; it stays 0 when no marker is found, which the check after the
		// scan turns into an error.
		int endPoint = 0;
		// Declared outside the try so both catch blocks can report the sheet row being processed
		// when the failure happened.
		int excelRow = 0;
		int excelCol = 0;
		// insertCnt counts only inserts into the detail table (Rules050), and deleteCnt only
		// deletes from it; writes to the rule and hierarchy tables are not counted.
		int insertCnt = 0;
		int deleteCnt = 0;
		PosParameter param = null;
		
		try {
			PosMultipartRequest multipartReq = ctx.getMultiPartRequest();
			int rowCnt;

			if( file != null && !"".equals(file)){
				
				// The first uploaded file is opened by name, and only sheet 0 of it is read.
				String filename = multipartReq.getFileName(0);
				PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
				excel.setSheet(0);				
				// The scan below runs up to and including this index, so the last row the reader
				// reports is also checked for the marker.
				rowCnt = excel.getLastRowNum();	

				// The loop has no break, so when several rows hold END! the last one wins; a
				// marker on row 2 leaves zero data rows and imports nothing without error.
				for( excelRow=RECORD_START_INDEX; excelRow < rowCnt+1 ; excelRow++ ){
					excel.setRow(excelRow);
					// Matching is case-insensitive after trimming, so " end! " also counts as the
					// marker.
					String str = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();
					if( str.equalsIgnoreCase("END!")) {
						endPoint = excelRow;
					}
				} // for
				// After the scan, excelRow is one past the last row, so a missing marker is
				// reported with that index in ErrorRow.
				if( endPoint == 0 )
					throw new PosException("Cannot find end point. [END!]");
				
				String[] exceldata = new String[COLUMN_COUNT];
				// The "init" sentinel makes the first data row differ from the previous name, so
				// it is treated as the start of a rule group.
				String checkMdRuleNm = "init";
				String checkCUD = "init";
				// Holds every rule name already started; it lets a name that reappears after a
				// different name be rejected instead of silently merged.
				ArrayList<String> ruleList = new ArrayList<String>();
				// True only on the first row of a rule group; the first-row branch writes rule,
				// hierarchy and first detail rows, the other branch only adds detail rows.
				boolean isStart = false;
				
				// These locals outlive a single row: values set on a group's first row, such as
				// MdRuleId, the active dates and MasterDataPrcTp, are reused by every later row of
				// the same group.
				Object MdRuleId = null;
				Object HierarchyDataId = null;
				String MdRuleNm = null;
				String MdRuleVersion = null;
				String MdRuleExplain = null;
				String MdRuleOperType = null;
				String MdRuleOwnerEmpNo = null;
				String MdRuleCalcVDecimalPrec = null;
				String MdRuleCalcVRoundF = null;
				String MdRuleDecisionRst1 = null;
				String ConnectChkF = null;
				String MesUnitOfMeasure = null;
				Object UseTp = null;
				String MasterDataPrcTp = null;
				String HierarchyOpTp = null;
				String HierarchyOwnerShipTp = null;
				String StartActiveDate = null;
				String EndActiveDate = null;
				String MdRuleDtNmConnectChkNo = null;
				String MdRuleConDoSeq = null;
				String MdRuleDtNmConnectChkTpsd = null;
				String ConnectChkTpsd = null;
				
				// Data rows run from RECORD_START_INDEX up to, but not including, the END! row, so
				// the marker row and anything below it are ignored.
				for( excelRow=RECORD_START_INDEX; excelRow < endPoint ; excelRow++ ){

					excel.setRow(excelRow);
					// Each cell becomes null when it is absent or blank after trimming, otherwise
					// its trimmed text; the null checks below rely on blanks arriving as null.
					for( excelCol = 0 ; excelCol < COLUMN_COUNT; excelCol++ ){				// 1 ~ 15cell 까지 
						exceldata[excelCol] = excel.getCellValue(excelCol) == null ? null :
								excel.getCellValue(excelCol).toString().trim().length() < 1 ? null :
								excel.getCellValue(excelCol).toString().trim();
						if (logger.isDebugEnabled()) logger.logDebug("exceldata["+excelRow+"]["+excelCol+"]:["+exceldata[excelCol]+"]" );
					}
					
					// Column 0 must be C, U or D in any case; the empty branches only validate it.
					// Only the first row of a group decides the action, so on later rows this
					// value is checked but not used.
					if( exceldata[0] == null){
						throw new PosException("check data..(1th cell)");
					} else if ( "C".equalsIgnoreCase(exceldata[0]) ){
						
					}else if ( "U".equalsIgnoreCase(exceldata[0]) ){
						
					}else if ( "D".equalsIgnoreCase(exceldata[0]) ){
						
					}else{
						throw new PosException("check data..(1th cell)");
					}
					
					// Rows are grouped by contiguity of the name in column 1. For names A, A, B, A
					// the first two rows form rule A and the third starts B. The fourth row throws
					// duplicated:A, because A is already in ruleList.
					if( exceldata[1] == null){
						throw new PosException("check data..(2th cell)");
					}else if (!checkMdRuleNm.equals(exceldata[1])){
						if( ruleList.contains(exceldata[1]) ){
							throw new PosException("check data..(duplicated:"+exceldata[1]+")");
						}
						ruleList.add(exceldata[1]);
						checkMdRuleNm = exceldata[1];
						isStart = true;
					}else{
						isStart = false;
					}

					if(isStart){	// 새 규칙명의 첫 행일 경우
						// The action of the whole group is taken from its first row and kept in
						// checkCUD for the later rows.
						checkCUD = exceldata[0];
						MdRuleNm = exceldata[1];
						MdRuleExplain = exceldata[2];
						// A blank rounding cell defaults to "X"; every other first-row value is
						// stored as read, null when blank.
						MdRuleCalcVRoundF = exceldata[3] == null ? "X" : exceldata[3]; 
						MdRuleCalcVDecimalPrec = exceldata[4]; 
						MesUnitOfMeasure = exceldata[5]; 
						MasterDataPrcTp = exceldata[6]; 
						// The operation type is filled, from column 9, only when column 6 is
						// exactly "1C0"; otherwise it is stored as null.
						MdRuleOperType = "1C0".equals(exceldata[6]) ? exceldata[9] : null; 
						MdRuleConDoSeq = exceldata[7];
						// The check number is column 7 parsed as a float, truncated, plus one. "2"
						// or "2.0" gives "3", and a blank gives "1"; non-numeric text throws and
						// is reported by the generic catch.
						MdRuleDtNmConnectChkNo = exceldata[7] == null ? "1" : String.valueOf(new Float(exceldata[7]).intValue() + 1);
						MdRuleDtNmConnectChkTpsd = exceldata[8];
						MdRuleDecisionRst1 = exceldata[9];
						ConnectChkTpsd = exceldata[10]; 
						// The connect-check flag is "Y" when column 10 has a value and "N" when it
						// is blank.
						ConnectChkF = exceldata[10] == null ? "N" : "Y"; 
						MdRuleOwnerEmpNo = exceldata[11];
						HierarchyOpTp = exceldata[12];	
						HierarchyOwnerShipTp = exceldata[13];
						MdRuleVersion = exceldata[14];				
						
						param = new PosParameter();
						param.setWhereClauseParameter(0, MdRuleNm);
						// The version is normalised through Float before the lookup, so a cell of
						// "1" is searched as "1.0". A blank version cell makes this parse throw.
						param.setWhereClauseParameter(1, String.valueOf(new Float(MdRuleVersion)));
						// Existing rows for this name and version decide the branch: create needs
						// none, while update and delete need one and use the first returned.
						PosRowSet rowSet = dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND MD_RULE_VERSION=?", param);
						PosRow row = null;
						
						if( "C".equalsIgnoreCase(checkCUD)){ //add
							if( !rowSet.hasNext()){
								// Two new sequence values become the rule id and the hierarchy id;
								// the hierarchy row is inserted first with the rule id in slot 9,
								// and the rule row then stores the hierarchy id in slot 14.
								MdRuleId = dao.getSequence().getNextStringValue("SQ_M00_RULES010");
								HierarchyDataId = dao.getSequence().getNextStringValue("SQ_M00_DEPEND010");
								// A new rule starts with use type "S", active from now until the
								// fixed far-future end stamp used throughout this method.
								UseTp = "S";
								StartActiveDate = PosMasterUtility.getCurTime("yyyyMMddHHmmss");
								EndActiveDate = "29991231235959";
							
								param = new PosParameter();//TbM00Depend010
								param.setValueParamter(0, HierarchyDataId);
								param.setValueParamter(1, "C");
								param.setValueParamter(2, "Z");
								param.setValueParamter(3, HierarchyOpTp);
								param.setValueParamter(4, HierarchyOwnerShipTp);
								param.setValueParamter(5, null);
								param.setValueParamter(6, MasterDataPrcTp);
								param.setValueParamter(7, null);
								param.setValueParamter(8, "R1");
								param.setValueParamter(9, MdRuleId);
								param.setValueParamter(10, null);
								param.setValueParamter(11, null);
								param.setValueParamter(12, null);
								param.setValueParamter(13, "Y");
								param.setValueParamter(14, (String)ctx.get("ObjectType"));
								param.setValueParamter(15, (String)ctx.get("ObjectId"));
								param.setValueParamter(16, (String)ctx.get("ProgramId"));
								param.setValueParamter(17, (String)ctx.get("ObjectType"));
								param.setValueParamter(18, (String)ctx.get("ObjectId"));
								param.setValueParamter(19, (String)ctx.get("ProgramId"));

								// The hierarchy insert is not added to insertCnt.
								dao.insert("m000201040.insertTbM00Depend010", param);
								
								param = new PosParameter();//TbM00Rules010
								param.setValueParamter(0, MdRuleId);
								param.setValueParamter(1, MdRuleNm);
								param.setValueParamter(2, MdRuleVersion);
								param.setValueParamter(3, MdRuleExplain);
								param.setValueParamter(4, MdRuleOperType);
								param.setValueParamter(5, MdRuleCalcVDecimalPrec);
								param.setValueParamter(6, MdRuleCalcVRoundF);
								param.setValueParamter(7, ConnectChkF);
								param.setValueParamter(8, UseTp);	
								param.setValueParamter(9, StartActiveDate);
								param.setValueParamter(10, "29991231235959");
								param.setValueParamter(11, LstUpdByIp);
								param.setValueParamter(12, "A");
								param.setValueParamter(13, MdRuleOwnerEmpNo);
								param.setValueParamter(14, HierarchyDataId);
								param.setValueParamter(15, MasterDataPrcTp);
								param.setValueParamter(16, null);
								param.setValueParamter(17, (String)ctx.get("ObjectType"));
								param.setValueParamter(18, (String)ctx.get("ObjectId"));
								param.setValueParamter(19, (String)ctx.get("ProgramId"));
								param.setValueParamter(20, (String)ctx.get("ObjectType"));
								param.setValueParamter(21, (String)ctx.get("ObjectId"));
								param.setValueParamter(22, (String)ctx.get("ProgramId"));
								param.setValueParamter(23, MesUnitOfMeasure);
								dao.insert("m000202020.insertTbM00Rules010", param);
								
								// Every new rule gets one base detail row with measure definition
								// 1 and display sequence 0, holding the connect-check value from
								// column 10.
								param = new PosParameter();//TbM00Rules050
								param.setValueParamter(0, MdRuleId);
								param.setValueParamter(1, 1); //MesDqMeasureDefTp
								param.setValueParamter(2, 0); //DisplaySeq
								param.setValueParamter(3, null);
								param.setValueParamter(4, ConnectChkTpsd); //ConnectChkTpsd
								param.setValueParamter(5, null);
								param.setValueParamter(6, null);
								param.setValueParamter(7, null);
								param.setValueParamter(8, null);
								param.setValueParamter(9, "C"); //CilentConnectChkF
								param.setValueParamter(10, "Y"); //UseTp Y
								param.setValueParamter(11, StartActiveDate);
								param.setValueParamter(12, "29991231235959");
								param.setValueParamter(13, LstUpdByIp);
								param.setValueParamter(14, (String)ctx.get("ObjectType"));
								param.setValueParamter(15, (String)ctx.get("ObjectId"));
								param.setValueParamter(16, (String)ctx.get("ProgramId"));
								param.setValueParamter(17, (String)ctx.get("ObjectType"));
								param.setValueParamter(18, (String)ctx.get("ObjectId"));
								param.setValueParamter(19, (String)ctx.get("ProgramId"));
								insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
								
								// Only for "1C2" rules does the first row also add a detail row
								// built from columns 7 to 9, the same shape that later rows of the
								// group insert.
								if( "1C2".equals(MasterDataPrcTp)){
									param = new PosParameter();//TbM00Rules050
									param.setValueParamter(0, MdRuleId);
									param.setValueParamter(1, MdRuleDtNmConnectChkNo);
									param.setValueParamter(2, MdRuleConDoSeq);
									param.setValueParamter(3, null);
									param.setValueParamter(4, MdRuleDtNmConnectChkTpsd);
									param.setValueParamter(5, null);
									param.setValueParamter(6, MdRuleDecisionRst1);
									param.setValueParamter(7, null);
									param.setValueParamter(8, null);
									param.setValueParamter(9, "L");
									param.setValueParamter(10, "Y");
									param.setValueParamter(11, StartActiveDate);
									param.setValueParamter(12, EndActiveDate);
									param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));
									param.setValueParamter(14, (String)ctx.get("ObjectType"));
									param.setValueParamter(15, (String)ctx.get("ObjectId"));
									param.setValueParamter(16, (String)ctx.get("ProgramId"));
									param.setValueParamter(17, (String)ctx.get("ObjectType"));
									param.setValueParamter(18, (String)ctx.get("ObjectId"));
									param.setValueParamter(19, (String)ctx.get("ProgramId"));
									insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
								}
							}else{
								// Creating a name and version that already exists aborts the whole
								// import.
								throw new PosException("check data..(cannot add data, "+MdRuleNm+"/"+MdRuleVersion+")");
							}
						}else if ("U".equalsIgnoreCase(checkCUD) ){ //update
							if( rowSet.hasNext()){
								row = rowSet.next();
								
								// The existing row supplies the ids and use type that decide the
								// three update paths below.
								MdRuleId = row.getAttribute("MD_RULE_ID");
								HierarchyDataId = row.getAttribute("HIERARCHY_DATA_ID");
								UseTp = row.getAttribute("USE_TP");
								
								// A rule with use type "N" cannot be updated and aborts the
								// import.
								if("N".equals(UseTp)){
									throw new PosException("check data..(expired data, "+MdRuleNm+"/"+MdRuleVersion+")");	
								}else if("Y".equals(UseTp)){ // 사용중인 규칙은 버전을 올려 새로 등록
									MdRuleId = dao.getSequence().getNextStringValue("SQ_M00_RULES010");
									HierarchyDataId = dao.getSequence().getNextStringValue("SQ_M00_DEPEND010");
									// The version is computed in float arithmetic, so the stored
									// text is whatever Float prints for the sum.
									MdRuleVersion = String.valueOf(new Float(Float.parseFloat(MdRuleVersion) + 0.1 ));
									UseTp = "S";
									StartActiveDate = PosMasterUtility.getCurTime("yyyyMMddHHmmss");
									EndActiveDate = "29991231235959";
									checkCUD = "C";
									
									param = new PosParameter();//TbM00Depend010
									param.setValueParamter(0, HierarchyDataId);
									param.setValueParamter(1, "C");
									param.setValueParamter(2, "Z");
									param.setValueParamter(3, HierarchyOpTp);
									param.setValueParamter(4, HierarchyOwnerShipTp);
									param.setValueParamter(5, null);
									param.setValueParamter(6, MasterDataPrcTp);
									param.setValueParamter(7, null);
									param.setValueParamter(8, "R1");
									param.setValueParamter(9, MdRuleId);
									param.setValueParamter(10, null);
									param.setValueParamter(11, null);
									param.setValueParamter(12, null);
									param.setValueParamter(13, "Y");
									param.setValueParamter(14, (String)ctx.get("ObjectType"));
									param.setValueParamter(15, (String)ctx.get("ObjectId"));
									param.setValueParamter(16, (String)ctx.get("ProgramId"));
									param.setValueParamter(17, (String)ctx.get("ObjectType"));
									param.setValueParamter(18, (String)ctx.get("ObjectId"));
									param.setValueParamter(19, (String)ctx.get("ProgramId"));

									dao.insert("m000201040.insertTbM00Depend010", param);
									
									param = new PosParameter();//TbM00Rules010
									param.setValueParamter(0, MdRuleId);
									param.setValueParamter(1, MdRuleNm);
									param.setValueParamter(2, MdRuleVersion);
									param.setValueParamter(3, MdRuleExplain);
									param.setValueParamter(4, MdRuleOperType);
									param.setValueParamter(5, MdRuleCalcVDecimalPrec);
									param.setValueParamter(6, MdRuleCalcVRoundF);
									param.setValueParamter(7, ConnectChkF);
									param.setValueParamter(8, UseTp);	
									// The rule row takes a fresh timestamp here while the detail
									// rows take StartActiveDate, which was set a moment earlier,
									// so the two can differ by the time between the calls.
									param.setValueParamter(9, PosMasterUtility.getCurTime("yyyyMMddHHmmss"));
									param.setValueParamter(10, "29991231235959");
									param.setValueParamter(11, LstUpdByIp);
									param.setValueParamter(12, "A");
									param.setValueParamter(13, MdRuleOwnerEmpNo);
									param.setValueParamter(14, HierarchyDataId);
									param.setValueParamter(15, MasterDataPrcTp);
									param.setValueParamter(16, null);
									param.setValueParamter(17, (String)ctx.get("ObjectType"));
									param.setValueParamter(18, (String)ctx.get("ObjectId"));
									param.setValueParamter(19, (String)ctx.get("ProgramId"));
									param.setValueParamter(20, (String)ctx.get("ObjectType"));
									param.setValueParamter(21, (String)ctx.get("ObjectId"));
									param.setValueParamter(22, (String)ctx.get("ProgramId"));
									param.setValueParamter(23, MesUnitOfMeasure);
									dao.insert("m000202020.insertTbM00Rules010", param);
									param = new PosParameter();//TbM00Rules050
									param.setValueParamter(0, MdRuleId);
									param.setValueParamter(1, 1); //MesDqMeasureDefTp
									param.setValueParamter(2, 0); //DisplaySeq
									param.setValueParamter(3, null);
									param.setValueParamter(4, ConnectChkTpsd); //ConnectChkTpsd
									param.setValueParamter(5, null);
									param.setValueParamter(6, null);
									param.setValueParamter(7, null);
									param.setValueParamter(8, null);
									param.setValueParamter(9, "C"); //CilentConnectChkF
									param.setValueParamter(10, "Y"); //UseTp Y
									param.setValueParamter(11, StartActiveDate);
									param.setValueParamter(12, "29991231235959");
									param.setValueParamter(13, LstUpdByIp);
									param.setValueParamter(14, (String)ctx.get("ObjectType"));
									param.setValueParamter(15, (String)ctx.get("ObjectId"));
									param.setValueParamter(16, (String)ctx.get("ProgramId"));
									param.setValueParamter(17, (String)ctx.get("ObjectType"));
									param.setValueParamter(18, (String)ctx.get("ObjectId"));
									param.setValueParamter(19, (String)ctx.get("ProgramId"));
									insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
									
									if( "1C2".equals(MasterDataPrcTp)){
										param = new PosParameter();//TbM00Rules050
										param.setValueParamter(0, MdRuleId);
										param.setValueParamter(1, MdRuleDtNmConnectChkNo);
										param.setValueParamter(2, MdRuleConDoSeq);
										param.setValueParamter(3, null);
										param.setValueParamter(4, MdRuleDtNmConnectChkTpsd);
										param.setValueParamter(5, null);
										param.setValueParamter(6, MdRuleDecisionRst1);
										param.setValueParamter(7, null);
										param.setValueParamter(8, null);
										param.setValueParamter(9, "L");
										param.setValueParamter(10, "Y");
										param.setValueParamter(11, StartActiveDate);
										param.setValueParamter(12, EndActiveDate);
										param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));
										param.setValueParamter(14, (String)ctx.get("ObjectType"));
										param.setValueParamter(15, (String)ctx.get("ObjectId"));
										param.setValueParamter(16, (String)ctx.get("ProgramId"));
										param.setValueParamter(17, (String)ctx.get("ObjectType"));
										param.setValueParamter(18, (String)ctx.get("ObjectId"));
										param.setValueParamter(19, (String)ctx.get("ProgramId"));
										insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
									}									
								}else{
									// Any other use type is updated in place under the existing
									// ids, and the row's use type is set to "F".
									UseTp = "F";
								 // 업데이트 시작 ================================================================================================================					
								 // 현재Major Key 및 불변항목 : MdRuleId, HierarchyDataId, MesDqMeasureDefTp
									StartActiveDate = row.getAttribute("START_ACTIVE_DATE").toString();
									EndActiveDate = row.getAttribute("END_ACTIVE_DATE").toString();
									
									StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "").substring(0, 14);
									EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "").substring(0, 14);
									
									param = new PosParameter();//TbM00Depend010(기존것)
									param.setValueParamter(0, "C");
									param.setValueParamter(1, "Z");
									param.setValueParamter(2, HierarchyOpTp);
									param.setValueParamter(3, HierarchyOwnerShipTp);
									param.setValueParamter(4, MasterDataPrcTp);
									param.setValueParamter(5, "R1");
									param.setValueParamter(6, MdRuleId);
									param.setValueParamter(7, null);
									param.setValueParamter(8, "Y");
									param.setValueParamter(9, LstUpdByIp);
									param.setValueParamter(10, (String)ctx.get("ObjectType"));
									param.setValueParamter(11, (String)ctx.get("ObjectId"));
									param.setValueParamter(12, (String)ctx.get("ProgramId"));
									// The existing hierarchy row is overwritten with the sheet's
									// values, keyed by its own id.
									param.setWhereClauseParameter(0, HierarchyDataId);
									dao.update("m000201040.updateTbM00Depend010", param);
									
									param = new PosParameter();//TbM00Rules010(기존것)
									param.setValueParamter(0, MdRuleVersion);
									param.setValueParamter(1, MdRuleExplain);
									param.setValueParamter(2, MdRuleOperType);
									param.setValueParamter(3, MdRuleCalcVDecimalPrec);
									param.setValueParamter(4, MdRuleCalcVRoundF);
									param.setValueParamter(5, ConnectChkF);
									param.setValueParamter(6, UseTp);	
									param.setValueParamter(7, StartActiveDate);
									param.setValueParamter(8, EndActiveDate);
									param.setValueParamter(9, LstUpdByIp);
									param.setValueParamter(10, "A");
									param.setValueParamter(11, MdRuleOwnerEmpNo);
									param.setValueParamter(12, HierarchyDataId);
									param.setValueParamter(13, MasterDataPrcTp);
									param.setValueParamter(14, null);
									param.setValueParamter(15, (String)ctx.get("ObjectType"));
									param.setValueParamter(16, (String)ctx.get("ObjectId"));
									param.setValueParamter(17, (String)ctx.get("ProgramId"));
									param.setValueParamter(18, MesUnitOfMeasure);
									// The rule row is updated by its existing id, with the version
									// written as read from the sheet.
									param.setWhereClauseParameter(0, MdRuleId);
									dao.update("m000202020.updateTbM00Rules010", param);
									
									param = new PosParameter();//TbM00Rules050
									param.setWhereClauseParameter(0, MdRuleId);
									// All detail rows of the rule are deleted and then rebuilt
									// from the sheet: the base row now, the column 7 to 9 row for
									// "1C2", and one per later row of the group.
									deleteCnt += dao.delete("m000202060.deleteTbM00Rules050", param);
									
									param = new PosParameter();//TbM00Rules050
									param.setValueParamter(0, MdRuleId);
									param.setValueParamter(1, 1); //MesDqMeasureDefTp
									param.setValueParamter(2, 0); //DisplaySeq
									param.setValueParamter(3, null);
									param.setValueParamter(4, ConnectChkTpsd); //ConnectChkTpsd
									param.setValueParamter(5, null);
									param.setValueParamter(6, null);
									param.setValueParamter(7, null);
									param.setValueParamter(8, null);
									param.setValueParamter(9, "C"); //CilentConnectChkF
									param.setValueParamter(10, "Y"); //UseTp Y
									param.setValueParamter(11, StartActiveDate);
									param.setValueParamter(12, "29991231235959");
									param.setValueParamter(13, LstUpdByIp);
									param.setValueParamter(14, (String)ctx.get("ObjectType"));
									param.setValueParamter(15, (String)ctx.get("ObjectId"));
									param.setValueParamter(16, (String)ctx.get("ProgramId"));
									param.setValueParamter(17, (String)ctx.get("ObjectType"));
									param.setValueParamter(18, (String)ctx.get("ObjectId"));
									param.setValueParamter(19, (String)ctx.get("ProgramId"));
									insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
									
									if( "1C2".equals(MasterDataPrcTp)){
										param = new PosParameter();//TbM00Rules050	
										param.setValueParamter(0, MdRuleId);
										param.setValueParamter(1, MdRuleDtNmConnectChkNo);
										param.setValueParamter(2, MdRuleConDoSeq);
										param.setValueParamter(3, null);
										param.setValueParamter(4, MdRuleDtNmConnectChkTpsd);
										param.setValueParamter(5, null);
										param.setValueParamter(6, MdRuleDecisionRst1);
										param.setValueParamter(7, null);
										param.setValueParamter(8, null);
										param.setValueParamter(9, "L");
										param.setValueParamter(10, "Y");
										param.setValueParamter(11, StartActiveDate);
										param.setValueParamter(12, EndActiveDate);
										param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));
										param.setValueParamter(14, (String)ctx.get("ObjectType"));
										param.setValueParamter(15, (String)ctx.get("ObjectId"));
										param.setValueParamter(16, (String)ctx.get("ProgramId"));
										param.setValueParamter(17, (String)ctx.get("ObjectType"));
										param.setValueParamter(18, (String)ctx.get("ObjectId"));
										param.setValueParamter(19, (String)ctx.get("ProgramId"));
										insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
									}
								}
							}else{
								// Updating a name and version that does not exist aborts the
								// import.
								throw new PosException("check data..(cannot find data to update, "+MdRuleNm+"/"+MdRuleVersion+")");		
							}
						}else if ("D".equalsIgnoreCase(checkCUD) ){ //delete
							
							if( rowSet.hasNext()){
								row = rowSet.next();
								
								MdRuleId = row.getAttribute("MD_RULE_ID");
								HierarchyDataId = row.getAttribute("HIERARCHY_DATA_ID");
	
								// Deletion removes the detail rows and the Rules030 and Rules020
								// rows keyed by the rule id before the rule row. The hierarchy row
								// goes last, by the id read from the rule row, so it is still
								// known after the rule row is gone.
								param = new PosParameter();//TbM00Rules050
								param.setWhereClauseParameter(0, MdRuleId);
								// Only this delete is counted in deleteCnt; the other four are
								// not.
								deleteCnt += dao.delete("m000202060.deleteTbM00Rules050", param);
								
								param = new PosParameter();//TbM00Rules030, Rules020
								param.setWhereClauseParameter(0, MdRuleId);
								dao.delete("m000203060.deleteTbM00Rules030", param);
								// The same parameter object, holding only the rule id, serves both
								// deletes.
								dao.delete("m000202060.deleteTbM00Rules020", param);

								param = new PosParameter();//TbM00Rules010
								param.setWhereClauseParameter(0, MdRuleId);
								dao.delete("m000203010.deleteTbM00Rules010", param);
															
								param = new PosParameter();//TbM00Depend010
								param.setWhereClauseParameter(0, HierarchyDataId);
								dao.delete("m000203010.deleteTbM00Depend010", param);
					
							}else{
								throw new PosException("check data..(cannot find data to delete, "+MdRuleNm+"/"+MdRuleVersion+")");
							}
						} // delete
					}else{	// 같은 규칙명의 후속 행일 경우
						// A "1C0" rule may have only one row, so a second row with its name aborts
						// the import. The type checked here is the one read from the group's first
						// row, not this row's column 6.
						if( "1C0".equals(MasterDataPrcTp)){
							
							throw new PosException("check data..(7th cell)");
							
						}else{
							
							// Later rows contribute only columns 7 to 9; each gets its own check
							// number, column 7 plus one, and reuses the group's rule id and active
							// dates.
							MdRuleDtNmConnectChkNo = exceldata[7] == null ? "1" : String.valueOf(new Float(exceldata[7]).intValue() + 1);
							MdRuleConDoSeq = exceldata[7];
							MdRuleDtNmConnectChkTpsd = exceldata[8];
							MdRuleDecisionRst1 = exceldata[9];
							
							// Later rows of a delete group are read and ignored; for create and
							// update each adds one detail row to the rule chosen by the first row.
							if( "C".equalsIgnoreCase(checkCUD) || "U".equalsIgnoreCase(checkCUD)){	//add
								param = new PosParameter();//TbM00Rules050
								param.setValueParamter(0, MdRuleId);
								param.setValueParamter(1, MdRuleDtNmConnectChkNo);
								param.setValueParamter(2, MdRuleConDoSeq);
								param.setValueParamter(3, null);
								param.setValueParamter(4, MdRuleDtNmConnectChkTpsd);
								param.setValueParamter(5, null);
								param.setValueParamter(6, MdRuleDecisionRst1);
								param.setValueParamter(7, null);
								param.setValueParamter(8, null);
								param.setValueParamter(9, "L");
								param.setValueParamter(10, "Y");
								param.setValueParamter(11, StartActiveDate);
								param.setValueParamter(12, EndActiveDate);
								param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));
								param.setValueParamter(14, (String)ctx.get("ObjectType"));
								param.setValueParamter(15, (String)ctx.get("ObjectId"));
								param.setValueParamter(16, (String)ctx.get("ProgramId"));
								param.setValueParamter(17, (String)ctx.get("ObjectType"));
								param.setValueParamter(18, (String)ctx.get("ObjectId"));
								param.setValueParamter(19, (String)ctx.get("ProgramId"));
								insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
							}
						}
					} // end if(isStart)
					
				}	// for 
			} // endOf if( file != null && !"".equals(file))
		}catch(PosException e){
			// Failures raised by the import's own checks and any other exception are handled the
			// same way: message and zero-based sheet row index recorded, transaction tx1 rolled
			// back, counters zeroed.
			result.put("ErrMessage",e.getMessage());			
			result.put("ErrorRow","Error!! Check "+String.valueOf(excelRow)+" th record..");
			logger.logFatal( e.getMessage(), e);
			this.rollbackTransaction("tx1");
			insertCnt = 0;
			deleteCnt = 0;
			// The finally block still runs after this return and publishes the result map, so
			// errors reach the caller through the context.
			return "success";
		}catch(Exception e){
			result.put("ErrMessage",e.getMessage());
			result.put("ErrorRow","Error!! Check "+String.valueOf(excelRow)+" th record..");
			logger.logFatal( e.getMessage(), e);
			this.rollbackTransaction("tx1");
			insertCnt = 0;
			deleteCnt = 0;
			return "success";	
		}finally {
			// Both counts are blank when nothing was counted, which includes every failed import
			// because the catch blocks zero the counters first. For example, 3 detail inserts and
			// 0 deletes give "3" and "0".
			result.put("InsertCnt",(insertCnt + deleteCnt) == 0 ? " " : String.valueOf(insertCnt));
			result.put("DeleteCnt",(insertCnt + deleteCnt) == 0 ? " " : String.valueOf(deleteCnt));
			result.put("EndTime",PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
			// The result map, with start and end times, counts and any error entries, is the only
			// output the caller receives besides the constant return value.
			ctx.put("result",result);
		}
		return "success";
	}
}
