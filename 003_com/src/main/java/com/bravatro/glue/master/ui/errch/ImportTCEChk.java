/*
 * Reads error-check criteria from the first sheet of an uploaded Excel workbook, validates each
 * record row and writes it through the DAO into the interface check tables. runActivity first
 * scans from row 2 for a first-column "END!" marker, then validates every row before it. It calls
 * PROCESS_CHECKS10_RECORD once, on the first record, to prepare the header row. It then calls
 * PROCESS_CHECKS2030_RECORD for every record to insert the detail rows. Every record must share
 * the same first-column name, which the private lookup helpers use to find ids and attributes. Any
 * exception rolls back "tx1" and is reported in the result map, which the finally block always
 * stores in the context under "result".
 */
package com.bravatro.glue.master.ui.errch;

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

import org.apache.commons.lang.StringUtils;

public class ImportTCEChk extends PosActivity {

    /**
     * <code>RECORD_START_INDEX</code> first Excel row holding a record.
     */
    private static final int RECORD_START_INDEX = 2;

    /**
     * <code>COLUMN_COUNT</code> number of columns read per record.
     */
    private static final int COLUMN_COUNT = 15;

	/**
	 * [Activity Override process]
	 * @param PosContext
	 * @return String
	 */
	@SuppressWarnings("unchecked")
    public String runActivity(PosContext ctx) {

        // The DAO is chosen by the activity's "dao" property, so the same class can run against
        // whichever DAO the configuration names.
        PosGenericDao dao = getDao(getProperty("dao"));

        // This parameter only decides whether any processing happens; the workbook itself is taken
        // from the first uploaded file of the multipart request. When it is null or empty nothing
        // is read and both counts stay zero.
        String file = PosMasterUtility.getParameter(ctx, "pfileNm");

        HashMap<String, String> result = new HashMap<String, String>();
        result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));

        int endPoint = 0;
        // excelRow is declared outside the loops so the catch blocks can report which row was
        // being handled when an exception was thrown.
        int excelRow = 0;
        int excelCol = 0;
        int insertCnt = 0;
        int updateCnt = 0;

        try {
            PosMultipartRequest multipartReq = ctx.getMultiPartRequest();

            if (! (file == null || "".equals(file) ) ) {

                String filename = multipartReq.getFileName(0);
                PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
                excel.setSheet(0);

                // getLastRowNum gives the index of the last row, so the scan below runs to rowCnt
                // + 1 to include that row.
                int rowCnt = excel.getLastRowNum();

                // This loop is for Find end point.
                for (excelRow = RECORD_START_INDEX; excelRow < rowCnt + 1; excelRow++) {
                    excel.setRow(excelRow);
                    // A null cell is treated as an empty string so the marker comparison cannot
                    // throw.
                    String str = (excel.getCellValue(0) == null ) ? "" : excel.getCellValue(0).toString().trim();

                    // The loop does not stop at the first match, so if several rows hold "END!"
                    // (in any letter case), endPoint ends at the last one.
                    if (str.equalsIgnoreCase("END!")) {
                        endPoint = excelRow;
                    }
                }

                // Can't find end point..
                if (endPoint == 0) {
                    // The scan starts at row 2, so endPoint stays 0 only when no marker row was
                    // found.
                    throw new PosException("Cannot find end point. [END!]");
                }

				String TCID = "";
				// Allowed values for the comparison operator in column 8 (index 7), matched
				// exactly and case-sensitively.
				String[] operlist = {"=","!=", ">",">=", "<","<=", "IN", "BETWEEN","BETWEEN1","BETWEEN2","BETWEEN3","BETWEEN4","NOTNUM","ALL","DATE","SUBSTR","SPACE","NOT_NULL"};

				String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");


                // The array is reused for every row; each of the 15 slots is overwritten before
                // the row is checked.
                String[] exceldata = new String[COLUMN_COUNT];
                for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++) {

                    excel.setRow(excelRow);
                        for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {
                            // Cells are trimmed, and blank or whitespace-only cells become null,
                            // so "  Y " is stored as "Y" and "   " as null.
                            exceldata[excelCol] = (excel.getCellValue(excelCol) == null || excel.getCellValue(excelCol).toString().trim().length() < 1 ? null : excel.getCellValue(excelCol).toString().trim());
                            if (logger.isDebugEnabled()){
                            	logger.logDebug("exceldata[" + excelRow + "][" + excelCol + "]:[" + exceldata[excelCol] + "]");
                            }
                        }


                        // Columns 1 and 2 are mandatory for every record because the name and
                        // number drive all later lookups.
                        if (exceldata[0] == null) {
                        	throw new PosException("check data.. (1th cell)");
                        }
                        if (exceldata[1] == null) {
                        	throw new PosException("check data.. (2th cell)");
                        }

                        // Columns 7, 8, 14 and 15 are required unless index 5 is blank and index 4
                        // is blank or "Y". For example, index 4 null with index 5 "Y" enters this
                        // block.
                        if (!(("Y".equals(exceldata[4]) && exceldata[5] == null) || (exceldata[4] == null && exceldata[5] == null))) {
                        	if (exceldata[6] == null) {
                        		throw new PosException("check data.. (7th cell)");
                        	}
                        	if (exceldata[7] == null) {
                        		throw new PosException("check data.. (8th cell)");
                        	}
                        	if (exceldata[13] == null) {
                        		throw new PosException("check data.. (14th cell)");
                        	}
                        	if (exceldata[14] == null) {
                        		throw new PosException("check data.. (15th cell)");
                        	}
                        }

                        // The first record fixes the name, and every later row must repeat it. Row
                        // 2 "A" followed by row 3 "B" fails here with the first-cell error.
                        if (excelRow == RECORD_START_INDEX )
                        	TCID=exceldata[0];

                        if (!(exceldata[0].equals(TCID))) {
                        	throw new PosException("check data.. (1th cell)");
                        }

                        // Columns 5 and 6 accept only a blank or an upper-case "Y".
                        if (!(exceldata[4] == null) && !"Y".equals(exceldata[4])) {
                        	throw new PosException("check data.. (5th cell)");
                        }
                        if (!(exceldata[5] == null) && !"Y".equals(exceldata[5])) {
                        	throw new PosException("check data.. (6th cell)");

                        }
                        /**
                         *  TC, BR 출력항목
                         */
                        if (("Y".equals(exceldata[4]) && exceldata[5] == null) || (exceldata[4] == null && exceldata[5] == null) ) {
                            // With index 5 blank, any value in columns 7 through 15 is rejected,
                            // because criteria can only be given when the TC column holds "Y".
                            boolean fail = false;

                            for (int j = 6; j < COLUMN_COUNT; j++) {
                               if(exceldata[j] != null) {
                                   fail = true;
                               }
                            }

                            if (fail == true) {
                                throw new PosException("TC항목에 'Y' 표시가 되어 있지 않으면 에러체크 기준을 설정할 수 없습니다.");
                            }

                        } else {

                            // The code flag in column 7 must be exactly "Y", "N" or "C".
                            if (!(("Y".equals(exceldata[6])  || "N".equals(exceldata[6])  || "C".equals(exceldata[6])))) {
                                throw new PosException("코드여부는 'Y','N','C' 중 하나로 입력해 주십시요");
                            }


                            boolean ok = false;
                            for (int k = 0; k < operlist.length; k++) {
                                if (operlist[k].equals(exceldata[7])) {
                                    ok = true;
                                }
                            }

                            if (ok == false) {
                                throw new PosException("비교 연산자를 올바르게 입력하여 주십시요");
                            }


                           // The relation in column 14 must be "AND" or "OR", and column 15 below
                           // must be "T" or "F".
                           if (!(("AND".equals(exceldata[13])  || "OR".equals(exceldata[13])))) {
                                throw new PosException("연관관계는 'AND','OR' 중 하나로 입력해 주십시요");
                            }

                           if (!(("T".equals(exceldata[14])  || "F".equals(exceldata[14])))) {
                               throw new PosException("T/F는 T또는 F로 입력해 주십시요");
                           }

                    }

           // Processing for Child Table.
                    if (excelRow == RECORD_START_INDEX ) {
                        // The header step runs only once, for the first record; this is enough
                        // because every row was checked to carry the same name. It must run before
                        // the detail inserts so the name resolves to an id.
                        PROCESS_CHECKS10_RECORD(dao, UserEmpNo, exceldata);
                    }

                    PROCESS_CHECKS2030_RECORD(dao, exceldata);
                }   //for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++)
                // Reached only after every row succeeded. For example, "END!" at row 7 gives 7 - 2
                // = 5 records.
                insertCnt = endPoint - RECORD_START_INDEX;
            }   //if (!(file == null || "".equals(file) ) )
        } catch (PosException e) { //PosException Contorl

            // A failure during the end-marker scan reports the row being scanned rather than a
            // record row.
            result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");

            logger.logFatal(e.getMessage(), e);
            // The error is swallowed and "success" is still returned, so callers learn of the
            // failure only through ErrMessage and ErrorRow in the result.
            rollbackTransaction("tx1");
            return "success";
        } catch (Exception e) {
            result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + excelRow + " th record..");

            logger.logFatal(e.getMessage(), e);
            rollbackTransaction("tx1");
            return "success";
        } finally {
            /**
             * process summary.
             */
            result.put("InsertCnt",  ((insertCnt + updateCnt) == 0 ? " " : String.valueOf(insertCnt)));
            // InsertCnt above and UpdateCnt here are a single space when both counts are zero,
            // which includes every failed run because insertCnt is set only at the very end.
            result.put("UpdateCnt",  ((insertCnt + updateCnt) == 0 ? " " : String.valueOf(updateCnt)));
            result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
            // finally runs even after the return in a catch block, so the result map is stored on
            // every path.
            ctx.put("result", result);
        }

        return "success";
    }

    /**
     * Returns no id, but its writes set up what later calls rely on: the header row for the name
     * exists and, if one was already present, its detail rows are removed.
     */
    public void PROCESS_CHECKS10_RECORD(PosGenericDao dao, String UserEmpNo, String[] exceldata) throws Exception {
		PosParameter parameter = null;
		String sMDL_DEFINE_NM = exceldata[0].toString().trim();
		String sMDL_DEFINE_ID = GET_MDL_DEFINE_ID(dao, sMDL_DEFINE_NM);

		// An empty id means no header row has this name. An existing header keeps its row, but its
		// 030 and 020 detail rows are deleted so the sheet's rows replace them.
		if (!"".equals(sMDL_DEFINE_ID)) {
			parameter= new PosParameter();
			parameter.setWhereClauseParameter(0, sMDL_DEFINE_ID);


			dao.delete("m000204040.delete.TbM00InterfaceChecks030", parameter);
			dao.delete("m000204040.delete.TbM00InterfaceChecks020", parameter);
		} else {

			PosSequence seq = dao.getSequence();
			// A new header gets its id from the sequence and is inserted with version "1.0", the
			// explanation of the active interface and the uploading user's employee number.
			String MdlDefineId = seq.getNextStringValue("SQ_M00_INTERFACE_CHECKS010");
			PosParameter param = new PosParameter();
			param.setValueParamter(0, MdlDefineId );
			param.setValueParamter(1, sMDL_DEFINE_NM 	);
			param.setValueParamter(2, "" );
			param.setValueParamter(3, "" );
			param.setValueParamter(4, "1.0" );
			param.setValueParamter(5, "신규등록" );
			param.setValueParamter(6, GET_MDL_DEFINE_EXPLAIN(dao, sMDL_DEFINE_NM)	 );
			param.setValueParamter(7, UserEmpNo	);
			param.setValueParamter(8, "1E1"	);
			dao.insert("m000204020.insert.InterfaceChecks010", param);
			sMDL_DEFINE_ID = MdlDefineId;
        }

		System.out.println("==========sMDL_DEFINE_ID==========" + sMDL_DEFINE_ID);
    }


    /**
     * Inserts the error-check criteria of one Excel record.
     * @param dao
     * @param exceldata
     * @throws Exception
     */
    public void PROCESS_CHECKS2030_RECORD(PosGenericDao dao, String[] exceldata) throws Exception {

		try{
			PosParameter param = null;

			String sNUM = "";
			String sCHK_V_APP_F = "";
			String sMDL_DEFINE_ID = "";
			String sMDL_DEFINE_NM = exceldata[0].toString().trim();
			sNUM = exceldata[1].toString().trim();
			// trimToEmpty turns null cells into "", so the flag checks below compare against ""
			// rather than null.
			String BR = StringUtils.trimToEmpty(exceldata[4]);
			String TC = StringUtils.trimToEmpty(exceldata[5]);
			String sCODE = StringUtils.trimToEmpty(exceldata[6]);
			String sOPER1 = StringUtils.trimToEmpty(exceldata[7]);
			String sMIN1 = StringUtils.trimToEmpty(exceldata[8]);
			String sMAX1 = StringUtils.trimToEmpty(exceldata[9]);
			String sOPER2 = StringUtils.trimToEmpty(exceldata[10]);
			String sMIN2 = StringUtils.trimToEmpty(exceldata[11]);
			String sMAX2 = StringUtils.trimToEmpty(exceldata[12]);
			String sANDOR = StringUtils.trimToEmpty(exceldata[13]);
			String sTF = StringUtils.trimToEmpty(exceldata[14]);

			// The flag is "G" when both index 4 and index 5 are "Y", "B" for index 4 only and "T"
			// for index 5 only; otherwise it stays "".
			if("Y".equals(BR) && "Y".equals(TC)) {
				sCHK_V_APP_F = "G";
			} else if("Y".equals(BR) && "".equals(TC)) {
				sCHK_V_APP_F = "B";
			} else if("".equals(BR) && "Y".equals(TC)) {
				sCHK_V_APP_F = "T";
			}

			// The id is looked up again for each row; it finds the header inserted or kept by the
			// first record's call in the same transaction.
			sMDL_DEFINE_ID = GET_MDL_DEFINE_ID(dao, sMDL_DEFINE_NM);

			// Rows with neither flag set insert nothing.
			if ( "Y".equals(BR) || "Y".equals(TC) ) {

					 param= new PosParameter();
					 param.setWhereClauseParameter(0, sMDL_DEFINE_ID);
					 param.setWhereClauseParameter(1, sNUM);
					 PosRowSet rs  = dao.find("m000204020.findTbInterface020VO", "MDL_DEFINE_ID=? AND MDL_DEFINE_DT_NM_SEQ=?", param);
					// A 020 row is inserted only when none exists yet for this id and number, so
					// repeated numbers in the sheet share one 020 row.
					if(!rs.hasNext()) {

			    		param= new PosParameter();

			    		// The attribute row supplies the stored name, data type, length and
			    		// standard names; STANDARD_ENGLISH_ID is bound at both positions 4 and 8.
			    		PosRow row = GET_DT_NM_ID_BY_TCNAME_AND_NUM(dao, sMDL_DEFINE_NM, sNUM);
			    		param.setValueParamter(0, sMDL_DEFINE_ID );
			    		param.setValueParamter(1, row.getAttribute("DT_NM_ID").toString());
			    		param.setValueParamter(2, row.getAttribute("MDL_DEFINE_DT_NM_NM").toString());
			    		param.setValueParamter(3, row.getAttribute("MDL_DEFINE_DT_NM_SEQ").toString());
			    		param.setValueParamter(4, row.getAttribute("STANDARD_ENGLISH_ID").toString());
			    		param.setValueParamter(5, row.getAttribute("STANDARD_KOREAN_NAME").toString());
			    		param.setValueParamter(6, row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP").toString());
			    		param.setValueParamter(7, row.getAttribute("MDL_DEFINE_DT_NM_LEN").toString());
			    		param.setValueParamter(8, row.getAttribute("STANDARD_ENGLISH_ID").toString());
			    		param.setValueParamter(9, sANDOR );
			    		param.setValueParamter(10, sCODE );
			    		param.setValueParamter(11, sCHK_V_APP_F);
			    		dao.insert("m000204020.insert.InterfaceChecks020", param);

						}

				// Only rows with index 5 set to "Y" get a 030 criteria row; index-4-only rows stop
				// after the 020 row.
				if ("Y".equals(TC)){

	    			PosRow row = GET_DT_NM_ID_BY_TCNAME_AND_NUM(dao, sMDL_DEFINE_NM, sNUM);

	    			//MAX SEQ 확인
	    			param= new PosParameter();
	    			param.setWhereClauseParameter(0, sMDL_DEFINE_ID);
	    			param.setWhereClauseParameter(1, row.getAttribute("DT_NM_ID").toString());

	    			rs = dao.find("m000204010.max.MdRuleDtNmBasChkSeq.InterfaceChecks030", param);
	    			PosRow row2 = rs.next();
	    			// The next check sequence is one past the current maximum for this id and
	    			// attribute, so a maximum of 3 gives 4.
	    			int max = Integer.parseInt(row2.getAttribute("MAX_MD_RULE_DT_NM_BAS_CHK_SEQ").toString());

	    			param= new PosParameter();
    			    param.setValueParamter(0, sMDL_DEFINE_ID );
    			    param.setValueParamter(1, row.getAttribute("DT_NM_ID").toString() );
    			    param.setValueParamter(2, Integer.toString(max+1));

    			    param.setValueParamter(3, sOPER1);
    			    param.setValueParamter(4, sMIN1);
    			    param.setValueParamter(5, sMAX1);
    			    param.setValueParamter(6, sOPER2);
    			    param.setValueParamter(7, sMIN2);
    			    param.setValueParamter(8, sMAX2);
    			    param.setValueParamter(9, sTF);
    			    dao.insert("m000204020.insert.InterfaceChecks030", param);

		        }
	        }

        } catch(Exception e) {
        	// The exception is logged and rethrown so the caller's catch can roll back the whole
        	// upload.
        	System.out.println("==================에러체크기준 INSERT 중 에러발생==================");
        	e.printStackTrace();
        	throw e;
        }
    }


	/**
	 * Returns the id of the first header row matching the name, or "" when none matches, which the
	 * header step reads as "create a new one".
	 */
	private String GET_MDL_DEFINE_ID(PosGenericDao dao, String sMDL_DEFINE_NM) {
		PosParameter parameter = new PosParameter();
        String sMDL_DEFINE_ID="";
        parameter.setWhereClauseParameter(0, sMDL_DEFINE_NM);

        PosRowSet rs = dao.findByQueryStatement("SELECT MDL_DEFINE_ID FROM TB_M00_INTERFACE_CHECKS010 WHERE MDL_DEFINE_NM=?", parameter);

        if(rs.count() > 0) {
        	PosRow row = rs.next();
        	sMDL_DEFINE_ID=row.getAttribute("MDL_DEFINE_ID").toString();

        }

		return sMDL_DEFINE_ID;

	}

	/**
	 * Only the interface row whose END_ACTIVE_DATE equals the fixed 2999-12-31 23:59:59 timestamp
	 * is read, and the first such row's explanation is returned.
	 */
	private String GET_MDL_DEFINE_EXPLAIN(PosGenericDao dao, String sMDL_DEFINE_NM) {
		PosParameter parameter = new PosParameter();
        parameter.setWhereClauseParameter(0, sMDL_DEFINE_NM);
        PosRowSet rs = dao.findByQueryStatement("SELECT MDL_DEFINE_EXPLAIN FROM TB_M00_INTERFACES WHERE MDL_DEFINE_NM =? AND END_ACTIVE_DATE = TO_DATE('29991231235959','YYYYMMDDHH24MISS')", parameter);
        PosRow row = rs.next();
        String sMdlDefineExplain = row.getAttribute("MDL_DEFINE_EXPLAIN").toString();

		return sMdlDefineExplain;

	}
	/**
	 * Resolves the attribute row in two queries: first the FK_MDL_DEFINE_ID of the active
	 * interface with this name, then the TB_M00_INTERFACE_ATTRS row with that id and the given
	 * sequence number. The first matching row is returned.
	 */
	private PosRow GET_DT_NM_ID_BY_TCNAME_AND_NUM(PosGenericDao dao, String sMDL_DEFINE_NM, String sDtNmSeq) {
        PosParameter parameter;
        String sFkMdlDefineId ="";


        parameter = new PosParameter();
	    parameter.setWhereClauseParameter(0, sMDL_DEFINE_NM);

	    PosRowSet rs = dao.findByQueryStatement("SELECT FK_MDL_DEFINE_ID FROM TB_M00_INTERFACES WHERE MDL_DEFINE_NM =? AND END_ACTIVE_DATE = TO_DATE('29991231235959','YYYYMMDDHH24MISS')", parameter);
	    PosRow row = rs.next();
	    sFkMdlDefineId = row.getAttribute("FK_MDL_DEFINE_ID").toString();

        //INTERFACE_ATTRS 검색
	    parameter = new PosParameter();
	    parameter.setWhereClauseParameter(0, sFkMdlDefineId);
	    parameter.setWhereClauseParameter(1, sDtNmSeq);

	    rs = dao.findByQueryStatement("SELECT * FROM TB_M00_INTERFACE_ATTRS WHERE MDL_DEFINE_ID=? AND MDL_DEFINE_DT_NM_SEQ=?", parameter);
	    row = rs.next();

	    return row;

	}

}
