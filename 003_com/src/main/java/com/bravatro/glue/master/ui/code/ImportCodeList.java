/*
 * Imports code-type records from the first sheet of an uploaded Excel workbook. It reads every row
 * between the header row and the last row whose first cell says "END!". runActivity checks each
 * row and looks up an existing code type by a key column chosen by the first cell. It then either
 * updates that record and its hierarchy mapping row, or creates both with new sequence ids. For
 * rows whose first cell is not "T", it then calls manageResponsibility to create any missing
 * responsibility group, group user and master records. A caught exception rolls back "tx1" and
 * zeroes the counts, and the result map is put into the context every time.
 */
package com.bravatro.glue.master.ui.code;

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

public class ImportCodeList extends PosActivity {

	/** 시작 레코드 인덱스 */
    private static final int RECORD_START_INDEX	= 1;

    /** Column Count*/
    private static final int COLUMN_COUNT	= 9;

	/**
	 * The method always returns "success", even when the import fails; a caller has to read
	 * ErrMessage and ErrorRow from the "result" map in the context to find out what went wrong.
	 */
	public String runActivity(PosContext ctx) {
		// The DAO is looked up by the name held in this activity's "dao" property, so the same
		// class can run against whichever DAO the configuration names.
		PosGenericDao dao = getDao(getProperty("dao"));

        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");
        HashMap result = new HashMap();

        result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss")); //Start time

        // excelRow is declared outside the try block so that the catch blocks can report which
        // sheet row was being read when a failure happened.
        int endPoint=0, excelRow=0, excelCol=0, insertCnt=0, updateCnt=0;

        try {
        	PosMultipartRequest multipartReq = ctx.getMultiPartRequest();

        	// pfileNm only acts as a flag here; the workbook itself is always taken from the first
        	// file in the multipart request. If the flag is null or empty, nothing is read and the
        	// finally block still stores a result with blank counts.
        	if ( file != null && !"".equals(file) ) {
            	String filename = multipartReq.getFileName(0);
                PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));

        		// Excel first sheet
                excel.setSheet(0);
                // getLastRowNum returns a 0-based index, which is why the scan below runs up to
                // rowCnt + 1 so that the last row is included.
                int rowCnt = excel.getLastRowNum();

            	//Determine end point..
            	for ( excelRow = RECORD_START_INDEX; excelRow < rowCnt + 1; excelRow++) {
            		// The scan does not stop at the first match, so endPoint ends up at the last
            		// row whose first cell, trimmed and compared without case, equals "END!". For
            		// example, with marker rows at index 4 and 7, rows 1 to 6 are all imported,
            		// including the earlier marker row.
            		excel.setRow(excelRow);
            		String cellText = (excel.getCellValue(0)==null)?"":excel.getCellValue(0).toString().trim();
            		if (cellText.equalsIgnoreCase("END!")) {
            			endPoint = excelRow;
            		}
            	}
            	// Row 0 is never scanned, so a marker in the header row alone still counts as not
            	// found and aborts the whole import.
            	if (endPoint == 0) {
            		throw  new PosException("Cannot find end point. [END!]");
            	}
            	// Rows are imported from index 1 up to the marker row, not including it, and
            	// anything after the marker is ignored. A marker at index 1 means no rows are
            	// imported, so both counts stay 0 and are reported as blanks.
            	for ( excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++) {
            		excel.setRow(excelRow);

                	String[] exceldata = new String[COLUMN_COUNT];

               		for ( excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {
                    	// A cell that is missing, or that is blank after trimming, is stored as
                    	// null, so a cell holding only spaces fails the required-cell checks below
                    	// just like an empty cell.
                    	exceldata[excelCol] = (excel.getCellValue(excelCol)==null? null:( (excel.getCellValue(excelCol).toString().trim().length() >=1)?excel.getCellValue(excelCol).toString().trim():null));
               			if (logger.isDebugEnabled()) {
               				logger.logDebug("exceldata[" +excelRow+ "][" +excelCol+"]:["+exceldata[excelCol]+"]");
               			}
                	}
                	// EXCEL data Check!!
               		if (exceldata[0] == null)  throw new PosException("check data.. (1th cell)");
               		if (exceldata[1] == null)  throw new PosException("check data.. (2th cell)");
               		if (exceldata[2] == null)  throw new PosException("check data.. (3th cell)");
               		// Columns 3 and 4 are required only when column 0 is exactly "T", with case
               		// counted; every other column is always required. The first row that fails a
               		// check aborts the import and rolls back every row written before it.
               		if (exceldata[3] == null && "T".equals(exceldata[0]))  throw new PosException("check data.. (4th cell)");
               		if (exceldata[4] == null && "T".equals(exceldata[0]))  throw new PosException("check data.. (5th cell)");
               		if (exceldata[5] == null)  throw new PosException("check data.. (6th cell)");
               		if (exceldata[6] == null)  throw new PosException("check data.. (7th cell)");
               		if (exceldata[7] == null)  throw new PosException("check data.. (8th cell)");
               		if (exceldata[8] == null)  throw new PosException("check data.. (9th cell)");

            		//  excel data setting
            		String sCdTpCharacter 		= exceldata[0];    //기준코드 소구분
            		String sMCdTpMeaning 		= exceldata[1];    //기준코드명
            		String sMCdTp		 		= exceldata[2];    //기준코드 소구분
            		String sTCdTpMeaning 		= exceldata[3];    //기준하위코드명
            		String sTCdTp		 		= exceldata[4];    //기준하위코드 소구분
            		String sMdlRegReqEmpId 		= exceldata[5];    //기준정보등록요청자
            		String sHierarchyOpTp 		= exceldata[6];    //운영주체
            		String sHierarchyOwnerShipTp= exceldata[7];    //기준소유권유형
            		String sCdTpOwnerEmpNo 		= exceldata[8];    //기준소유자사번

	               	PosParameter param = new PosParameter();
	                // The lookup key is column 4 when column 0 is "T" and column 2 for any other
	                // value. Only the first matching row is used.
	                param.setWhereClauseParameter(0, ("T".equals(exceldata[0]))?exceldata[4]:exceldata[2] );
	                PosRowSet rowSet = dao.find("m000201000.TbM00Codes020VO.ByCdTp", param);
	                if (rowSet.hasNext()) {
                        PosRow row = rowSet.next();

                        String UseTp        = (String)row.getAttribute("USE_TP");
                        // An existing code whose USE_TP is "Y" or "N" aborts the whole import; the
                        // update path runs only when USE_TP holds some other value or is null.
                        if ("Y".equals(UseTp)) throw new PosException("check data..(Y[available] status)");
                        if ("N".equals(UseTp)) throw new PosException("check data..(N[expired] status)");
                        Object CdTpId       = row.getAttribute("CD_TP_ID");
                        Object HierarchyDataId = row.getAttribute("HIERARCHY_DATA_ID");
                        String StartActiveDate= row.getAttribute("START_ACTIVE_DATE").toString();
                        String EndActiveDate = row.getAttribute("END_ACTIVE_DATE").toString();
                        // The stored dates are reduced to a 14-character digit form by removing
                        // spaces, dashes and colons and then cutting the result. For example,
                        // "YYYY-MM-DD hh:mm:ss.f" becomes "YYYYMMDDhhmmss". A value shorter than
                        // 14 characters after stripping throws an exception, which the generic
                        // catch block handles.
                        StartActiveDate      = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "").substring(0,14);
                        EndActiveDate        = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "").substring(0,14);

                        //운영주체 매핑 정보 존제 여부 CHECK
				        param = new PosParameter();
				        // The mapping row is looked up by the HIERARCHY_DATA_ID stored on the code
				        // row.
				        param.setWhereClauseParameter(0, HierarchyDataId);
				        rowSet = dao.find("m000202020.getTbM00Depend010", param);
				        if (rowSet.hasNext()) {
				        	// The key passed for the mapping row is the same column used for the
				        	// code lookup above: column 4 for "T" rows, column 2 otherwise.
				        	updateTbM00Depend010(ctx, dao, HierarchyDataId, sHierarchyOpTp, sHierarchyOwnerShipTp, "T".equals(sCdTpCharacter)?sTCdTp:sMCdTp);
				        } else {
				        	PosSequence sequence = dao.getSequence();
				        	// HierarchyDataId is replaced by a new sequence value here, so the
				        	// code update below points the code row at the mapping row that was
				        	// just inserted rather than at the old id that was not found.
				        	HierarchyDataId = sequence.getNextStringValue("SQ_M00_DEPEND010");
				        	insertTbM00Depend010(ctx, dao, HierarchyDataId, sHierarchyOpTp, sHierarchyOwnerShipTp, "T".equals(sCdTpCharacter)?sTCdTp:sMCdTp);
				        }

	                	// update
			        	param = new PosParameter();
		                // The parameters are positional and must follow the placeholder order of
		                // "m000201040.updateCodes020". The normalised dates read from the existing
		                // row are passed back, and the looked-up CD_TP_ID goes in the last slot,
		                // index 10.
		                param.setWhereClauseParameter(0, StartActiveDate);
		                param.setWhereClauseParameter(1, EndActiveDate);
		                param.setWhereClauseParameter(2, ("T".equals(sCdTpCharacter)?sTCdTpMeaning:sMCdTpMeaning));
		                param.setWhereClauseParameter(3, sCdTpOwnerEmpNo);
		                // This uses the same rule as the insert path: "Y" for "T" rows and "S" for
		                // all other rows.
		                param.setWhereClauseParameter(4, ("T".equals(sCdTpCharacter)?"Y":"S"));
		                param.setWhereClauseParameter(5, LstUpdByIp);
		                param.setWhereClauseParameter(6, HierarchyDataId);
		                param.setWhereClauseParameter(7, (String)ctx.get("ObjectType"));
		                param.setWhereClauseParameter(8, (String)ctx.get("ObjectId"));
		                param.setWhereClauseParameter(9, (String)ctx.get("ProgramId"));
		                param.setWhereClauseParameter(10, CdTpId);
		                // updateCnt adds up the row counts returned by dao.update, so it counts
		                // database rows affected rather than sheet rows processed.
		                updateCnt = updateCnt + dao.update("m000201040.updateCodes020", param);

		                //기준책임 assign
		                if(!"T".equals(sCdTpCharacter)) {
		                	// Responsibility records are managed only for rows that are not "T".
		                	// They are keyed on column 2 and use the existing start date, so the
		                	// master lookup inside manageResponsibility matches on that stored
		                	// date.
		                	manageResponsibility(ctx, dao, "A", sMCdTp, sMCdTpMeaning, StartActiveDate, "29991231235959", sCdTpOwnerEmpNo, "50001", "B", "Y", "KO");
		                }
	                } else {
	                	//new Registration
	                	String newStartActiveDate = PosMasterUtility.getCurTime("yyyyMMddHHmmss");
	                	Object FkCdTpId = null;

                        if ("T".equals(sCdTpCharacter)) {
							param = new PosParameter();
							param.setWhereClauseParameter(0, sMCdTp);
							// A "T" row must name, in column 2, a code whose CD_TP_ID equals its
							// own FK_CD_TP_ID, which is how top-level rows are written at index 17
							// below. If no such parent exists, the error points at the third cell.
							rowSet = dao.find("m000202000.TbM00Codes020VO", "CD_TP=? AND CD_TP_ID=FK_CD_TP_ID", param);
							if (rowSet.hasNext()) {
	                        	PosRow row = rowSet.next();
	                        	FkCdTpId = row.getAttribute("CD_TP_ID");
							} else {
								throw new PosException("check data.. (3th cell)");
							}
	                     }

	                    PosSequence sequence = dao.getSequence();
	                    String CdTpId = sequence.getNextStringValue("SQ_M00_CODES020");
	                    // Both ids are drawn before anything is inserted. The mapping row is
	                    // inserted first so that the code row can refer to HierarchyDataId at
	                    // index 18.
	                    String HierarchyDataId = sequence.getNextStringValue("SQ_M00_DEPEND010");

			        	//운영주체 매핑 정보 생성
                        insertTbM00Depend010(ctx, dao, HierarchyDataId, sHierarchyOpTp, sHierarchyOwnerShipTp, "T".equals(sCdTpCharacter)?sTCdTp:sMCdTp);

	                    param = new PosParameter();
	                    param.setValueParamter(0, CdTpId);
	                    param.setValueParamter(1, "50001");
	                    param.setValueParamter(2, "0");
	                    param.setValueParamter(3, ("T".equals(sCdTpCharacter)?sTCdTp:sMCdTp));
	                    param.setValueParamter(4, "KO");
	                    param.setValueParamter(5, newStartActiveDate);
	                    param.setValueParamter(6, "29991231235959");
	                    param.setValueParamter(7, ("T".equals(sCdTpCharacter)?"Y":"S"));
	                    param.setValueParamter(8, "1.0");
	                    param.setValueParamter(9, "신규등록");
	                    param.setValueParamter(10, ("T".equals(sCdTpCharacter)?sTCdTpMeaning:sMCdTpMeaning)); //commonCodeName
	                    param.setValueParamter(11, "");
	                    param.setValueParamter(12, LstUpdByIp);
	                    param.setValueParamter(13, "A");
	                    param.setValueParamter(14, sCdTpOwnerEmpNo);
	                    param.setValueParamter(15, sCdTpCharacter); //Maste Data Requirement Type Code([기준수행요구유형코드]))
	                    param.setValueParamter(16, sMdlRegReqEmpId);
	                    param.setValueParamter(17, ("T".equals(sCdTpCharacter)?FkCdTpId:CdTpId));
	                    param.setValueParamter(18, HierarchyDataId);
	                    param.setValueParamter(19, "N");
	                    param.setValueParamter(20, (String)ctx.get("ObjectType"));
	                    param.setValueParamter(21, (String)ctx.get("ObjectId"));
	                    param.setValueParamter(22, (String)ctx.get("ProgramId"));
	                    param.setValueParamter(23, (String)ctx.get("ObjectType"));
	                    param.setValueParamter(24, (String)ctx.get("ObjectId"));
	                    param.setValueParamter(25, (String)ctx.get("ProgramId"));
	                    // insertCnt adds up the counts returned by dao.insert in the same way
	                    // updateCnt adds up updates.
	                    insertCnt = insertCnt + dao.insert("m000201040.insertTbM00Codes020VO", param);

	                    //기준책임 assign
		                if(!"T".equals(sCdTpCharacter)) {
		                	// The new responsibility records start at the same moment as the new
		                	// code row and share its fixed end value.
		                	manageResponsibility(ctx, dao, "A", sMCdTp, sMCdTpMeaning, newStartActiveDate, "29991231235959", sCdTpOwnerEmpNo, "50001", "B", "Y", "KO");
		                }
	                }
            	}
        	}
		} catch (PosException e) {
			result.put("ErrMessage", e.getMessage());
            // excelRow is a 0-based sheet index. If the failure is the missing marker, the scan
            // loop has already moved excelRow past the last row: with a last row index of 10, the
            // message reads "Check 11 th record".
            result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");
			logger.logFatal( e.getMessage(), e);
			// Both catch blocks do the same thing: they roll back "tx1" and zero both counts, so a
			// failed import reports blank counts instead of the partial totals.
			rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
        } catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");
			logger.logFatal( e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
        } finally {
            // When the two counts add up to zero, because nothing was imported or because the work
            // was rolled back, both counts are reported as a single space. Otherwise the real
            // numbers are shown, for example "3" and "0" after three inserts.
            result.put("InsertCnt", (insertCnt + updateCnt==0)?" ":String.valueOf(insertCnt)); //Created Count
            result.put("UpdateCnt", (insertCnt + updateCnt==0)?" ":String.valueOf(updateCnt)); //Updated Count
            result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss")); //End time

            // The result map is stored here in the finally block, so it reaches the context on
            // success, on a caught failure, and when no file flag was given.
            ctx.put("result", result);
		}
		return "success";
	}

	/**
	 * Inserts one hierarchy mapping row. The caller supplies the id, the operating type, the
	 * ownership type and the key value, and the remaining slots are fixed values, two nulls and
	 * the context's ObjectType, ObjectId and ProgramId, which are written twice.
	 */
	private void insertTbM00Depend010 (PosContext ctx, PosGenericDao dao, Object HierarchyDataId, Object HierarchyOpTp, Object HierarchyOwnerShipTp, Object HierarchyKey1 ) {
		PosParameter param = new PosParameter();
		param.setValueParamter(0, HierarchyDataId);
		param.setValueParamter(1, "C");
		param.setValueParamter(2, "Z");
		param.setValueParamter(3, HierarchyOpTp);
		param.setValueParamter(4, HierarchyOwnerShipTp);
		param.setValueParamter(5, null);
		param.setValueParamter(6, "A");
		param.setValueParamter(7, null);
		param.setValueParamter(8, "C2");
		param.setValueParamter(9, HierarchyKey1);
		param.setValueParamter(10, "KO");
		param.setValueParamter(11, "50001");
		param.setValueParamter(12, "0");
		param.setValueParamter(13, "Y");
		param.setValueParamter(14, (String)ctx.get("ObjectType"));
		param.setValueParamter(15, (String)ctx.get("ObjectId"));
		param.setValueParamter(16, (String)ctx.get("ProgramId"));
		param.setValueParamter(17, (String)ctx.get("ObjectType"));
		param.setValueParamter(18, (String)ctx.get("ObjectId"));
		param.setValueParamter(19, (String)ctx.get("ProgramId"));
		dao.insert("m000201040.insertTbM00Depend010", param);

	}

	/**
	 * Rewrites an existing mapping row found by HierarchyDataId, which is passed last at index 13.
	 * Most of the fixed values are the same ones insertTbM00Depend010 writes, so the parameter
	 * order has to match the placeholders of "m000201040.updateTbM00Depend010".
	 */
	private void updateTbM00Depend010 (PosContext ctx, PosGenericDao dao, Object HierarchyDataId, Object HierarchyOpTp, Object HierarchyOwnerShipTp, Object HierarchyKey1 ) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, "C");
		param.setWhereClauseParameter(1, "Z");
		param.setWhereClauseParameter(2, HierarchyOpTp);
		param.setWhereClauseParameter(3, HierarchyOwnerShipTp);
		param.setWhereClauseParameter(4, "A");
		param.setWhereClauseParameter(5, "C2");
		param.setWhereClauseParameter(6, HierarchyKey1);
		param.setWhereClauseParameter(7, "KO");
		param.setWhereClauseParameter(8, "Y");
		param.setWhereClauseParameter(9, "");
		param.setWhereClauseParameter(10, (String)ctx.get("ObjectType"));
		param.setWhereClauseParameter(11, (String)ctx.get("ObjectId"));
		param.setWhereClauseParameter(12, (String)ctx.get("ProgramId"));
		param.setWhereClauseParameter(13, HierarchyDataId);
		dao.update("m000201040.updateTbM00Depend010", param);
	}

	/*
	 * 기준책임 그룹, 그룹 사용자, 기준책임마스터 정보가 없으면 생성
	 * */
	private void manageResponsibility (PosContext ctx, PosGenericDao dao, String MasterDataPrcTp, String CdTp, String CdTpMeaning, String StartActiveDate, String EndActiveDate, String CdTpOwnerEmpNo, String ApplicationId, String CdTpCngGd, String UseTp, String LanguageCode ) {
		// 1.기준책임 그룹 정보 조회
		PosParameter param = new PosParameter();
	    // The method runs three separate check-then-insert steps, and each insert runs only when
	    // its own lookup returns no row. Missing pieces are filled in without touching records
	    // that already exist.
	    param.setWhereClauseParameter(0, CdTp);
	    PosRowSet rowSet = dao.find("common.selectTbM00MdRespGr", param);
	    if (!rowSet.hasNext()) {
				//2.기준책임 그룹 생성
				param = new PosParameter();
			    param.setValueParamter(0, CdTp);
			    param.setValueParamter(1, CdTpMeaning);
			    param.setValueParamter(2, "");
			    param.setValueParamter(3, UseTp);
			    param.setValueParamter(4, StartActiveDate);
			    param.setValueParamter(5, EndActiveDate);
			    param.setValueParamter(6, (String)ctx.get("ObjectType"));
			    param.setValueParamter(7, (String)ctx.get("ObjectId"));
			    param.setValueParamter(8, (String)ctx.get("ProgramId"));
			    param.setValueParamter(9, (String)ctx.get("ObjectType"));
			    param.setValueParamter(10, (String)ctx.get("ObjectId"));
			    param.setValueParamter(11, (String)ctx.get("ProgramId"));
		       	dao.insert("m000203050.insertTbM00MdRespGr", param);
	    }
	       // 3.기준책임 그룹 사용자 정보 조회
		param = new PosParameter();
	    param.setWhereClauseParameter(0, CdTp);
	    // The group user is looked up by the request's UserEmpNo, meaning the person running the
	    // import, while the code owner's employee number from the sheet is stored only in slot 6
	    // of the insert.
	    param.setWhereClauseParameter(1, PosMasterUtility.getParameter(ctx, "UserEmpNo"));
	    rowSet = dao.find("common.selectTbM00MdRespGrUser", param);
	       if (!rowSet.hasNext()) {
				//4.기준책임 그룹 사용자 생성
				param = new PosParameter();
			    param.setValueParamter(0, CdTp);
			    param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "UserEmpNo"));
			    param.setValueParamter(2, CdTpCngGd);
			    param.setValueParamter(3, UseTp);
			    param.setValueParamter(4, StartActiveDate);
			    param.setValueParamter(5, EndActiveDate);
			    param.setValueParamter(6, CdTpOwnerEmpNo);
			    param.setValueParamter(7, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));
			    param.setValueParamter(8, (String)ctx.get("ObjectType"));
			    param.setValueParamter(9, (String)ctx.get("ObjectId"));
			    param.setValueParamter(10, (String)ctx.get("ProgramId"));
			    param.setValueParamter(11, (String)ctx.get("ObjectType"));
			    param.setValueParamter(12, (String)ctx.get("ObjectId"));
			    param.setValueParamter(13, (String)ctx.get("ProgramId"));
		       	dao.insert("m000203050.insertTbM00MdRespGrUser", param);
	    }
	       // 5.기준책임마스터 정보 조회
		param = new PosParameter();
	    // The master lookup also filters on StartActiveDate. The update path passes the stored
	    // start date and the insert path passes the current time, so the two paths can look up
	    // different master rows for the same code.
	    param.setWhereClauseParameter(0, ApplicationId);
	    param.setWhereClauseParameter(1, LanguageCode);
	    param.setWhereClauseParameter(2, CdTp);
	    param.setWhereClauseParameter(3, CdTp);
	    param.setWhereClauseParameter(4, StartActiveDate);
	    rowSet = dao.find("common.selectTbM00MdResp010", param);
	       if (!rowSet.hasNext()) {
				//6.기준책임마스트 생성
			    PosSequence seq = dao.getSequence();
	    		// A master id is drawn from the sequence only when a master row actually has to be
	    		// created.
	    		String MasterDataRespDefId = seq.getNextStringValue("SQ_M00_MD_RESP010");

				param = new PosParameter();
			    param.setValueParamter(0, MasterDataRespDefId);
			    param.setValueParamter(1, ApplicationId);
			    param.setValueParamter(2, LanguageCode);
			    param.setValueParamter(3, CdTp);
			    param.setValueParamter(4, CdTpMeaning);
			    param.setValueParamter(5, CdTp);
			    param.setValueParamter(6, StartActiveDate);
			    param.setValueParamter(7, EndActiveDate);
			    param.setValueParamter(8, MasterDataPrcTp);
			    param.setValueParamter(9, (String)ctx.get("ObjectType"));
			    param.setValueParamter(10, (String)ctx.get("ObjectId"));
			    param.setValueParamter(11, (String)ctx.get("ProgramId"));
			    param.setValueParamter(12, (String)ctx.get("ObjectType"));
			    param.setValueParamter(13, (String)ctx.get("ObjectId"));
			    param.setValueParamter(14, (String)ctx.get("ProgramId"));
		       	dao.insert("m000203050.insertTbM00MdResp010", param);
	    }
	}

}
