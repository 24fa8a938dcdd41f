/*
 * Imports interface formats from the first sheet of an uploaded Excel workbook into the interface,
 * attribute and interface-attribute tables through one DAO. A first pass over the sheet finds the
 * row whose first cell reads END!, and a second pass processes every row before it, nine cells per
 * row. Rows sharing a format name form one group; the group's first row finds or creates the
 * interface and clears its old attributes, and every row then finds or creates an attribute and
 * links it to the interface. Counts, start and end times, and any error text are collected in a
 * map stored in the context under "result".
 */
package com.bravatro.glue.master.ui.errch;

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
 * Title        : Data Format Import 를 처리하는 클래스 <br>
 * Description  : Data Format Import 를 처리하는 클래스 <br>
 */
public class ImportFormatList extends PosActivity {

    /**
     * Row 0 is never read by either pass; scanning and import both start at row 1.
     */
    private static final int RECORD_START_INDEX = 1;        //데이터 시작처일
    /**
     * Each row is read as cells 0 to 8: format name, version, sequence, explanation, English id,
     * Korean name, data type, length and decimal precision.
     */
    private static final int COLUMN_COUNT = 9;				//칼럼	갯수

    public String runActivity(PosContext ctx) {
        // The DAO is chosen by the activity's "dao" property, and every find, insert, delete and
        // sequence call below goes through it.
        PosGenericDao dao = getDao(this.getProperty("dao"));

        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
        // pfileNm only decides whether any import happens; the workbook itself is always taken
        // from the first uploaded file of the multipart request.
        String file				= PosMasterUtility.getParameter(ctx, "pfileNm");

        // Filled in stages: StartTime now, ErrMessage and ErrorRow on failure, counts and EndTime
        // in the finally block, so the context always receives it.
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("StartTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
        int endPoint = 0;
        int excelRow = 0;
        int excelCol = 0;
        int insertCnt, deleteCnt = 0;
        insertCnt = deleteCnt = 0;

        try{
            PosMultipartRequest multipartReq = ctx.getMultiPartRequest();
            // With no pfileNm, nothing is read and the result holds only times and blank counts.
            if (!( file == null || file.equals(""))) {
                String filename = multipartReq.getFileName(0);
                PosExcelReader excel = new PosExcelReader(multipartReq.getInputStream(filename));
                excel.setSheet(0);
                int rowCnt = excel.getLastRowNum();



                // The loop runs through every row up to the last, so if END! appears more than
                // once, the last occurrence sets endPoint.
                for (excelRow = RECORD_START_INDEX; excelRow < rowCnt+1; excelRow++ ) {  				// Row 만큼 반복
                    excel.setRow(excelRow);
                    // An empty cell becomes "" so the case-insensitive compare below cannot fail
                    // on null; "end!" with surrounding spaces also matches.
                    String cellValue = excel.getCellValue(0) == null ? "" : excel.getCellValue(0).toString().trim();
                    if (cellValue.equalsIgnoreCase("END!")) {// END! 위치 확인
                        endPoint = excelRow;
                    }
                }

                // endPoint stays 0 only when no END! was found, because the scan never looks at
                // row 0.
                if (endPoint==0) {
                    throw new PosException("Cannot find end point. [END!]");
                }

                // 엑셀 자료 읽기
                String[] exceldata = new String[COLUMN_COUNT];

                // Holds the format name of the group being processed; "init" only serves as a
                // value that differs from the first real name.
                String checkMdlDefineNm = "init";
                // Every format name seen so far, used to reject a name that comes back after a
                // different one.
                ArrayList<String> formatList = new ArrayList<String>();

                boolean isStart = false;
                Object MdlDefineId = null;
                Object DtNmId =  null;
                String MdlDefineNm = null;
                String MdlDefineVersion = null;
                String MdlDefineDtNmSeq = null;
                String MdlDefineExplain = null;
                String StandardEnglishId= null;
                String StandardKoreanName= null;
                String MdlDefineDtNmDataTp= null;
                String MdlDefineDtNmLen= null;
                String MdlDefineDtNmVDeciPrec = null;

                // The END! row itself is excluded; with END! at row 5, rows 1 to 4 are imported.
                for (excelRow = RECORD_START_INDEX; excelRow < endPoint; excelRow++ ) {  				// Row 만큼 반복
                    excel.setRow(excelRow);

                    for (excelCol = 0; excelCol < COLUMN_COUNT; excelCol++) {		// Cell 만큼 반복
                        // Blank or whitespace-only cells become null rather than "", so later
                        // checks and database parameters see null.
                        exceldata[excelCol] = (
                                excel.getCellValue(excelCol) != null &&
                                excel.getCellValue(excelCol).toString().trim().length() >=1)? excel.getCellValue(excelCol).toString().trim() : null;

                        // Logs each cell with its row and column index when debug logging is on.
                        if (logger.isDebugEnabled())logger.logDebug("exceldata["+excelRow+"][" + excelCol + "]:[" + exceldata[excelCol] + "]");
                    }

                    // 자료 확인..
                    if( exceldata[0] == null )
                        throw new PosException("check data.. (1th cell)");

                    // A name seen before but not on the previous row throws, so each format's rows
                    // must be contiguous: A, A, B passes while A, B, A fails on the third row.
                    if( !(checkMdlDefineNm.equals(exceldata[0])) ){ //포매명이 다름
                        if(!formatList.contains(exceldata[0])) {
                            formatList.add(exceldata[0]);
                            checkMdlDefineNm = exceldata[0];
                            isStart = true;
                        } else {
                            throw new PosException("check Data..");
                        }

                    } else {
                        // A later row of the same group reuses the interface id, name and version
                        // set by the group's first row.
                        isStart = false;
                    }

                    // These seven values are refreshed on every row, while name, version and
                    // interface id are set only when a group starts.
                    MdlDefineDtNmSeq		= exceldata[2];
                    MdlDefineExplain		= exceldata[3];
                    StandardEnglishId		= exceldata[4];
                    StandardKoreanName		= exceldata[5];
                    MdlDefineDtNmDataTp		= exceldata[6];
                    MdlDefineDtNmLen		= exceldata[7];
                    MdlDefineDtNmVDeciPrec	= exceldata[8];


                    if(isStart) {
                        MdlDefineNm				= exceldata[0];
                        MdlDefineVersion		= exceldata[1];

                        //인터페이스 정보 조회
                        PosParameter param = new PosParameter();
                        param.setWhereClauseParameter(0, MdlDefineNm);
                        // The version is bound in its Float form, so "1" is searched as "1.0"; a
                        // missing or non-numeric version throws and is caught by the generic
                        // handler.
                        param.setWhereClauseParameter(1, String.valueOf(new Float(MdlDefineVersion)));
                        // Only interfaces with no FK_MDL_DEFINE_ID are matched on name and
                        // version.
                        PosRowSet rowSet = dao.find("m000204010.TbM00Interfaces", "MDL_DEFINE_NM=? AND MDL_DEFINE_VERSION=? AND FK_MDL_DEFINE_ID is null", param);

                        if(rowSet.hasNext()) {//기 존재하는 경우(MDL_DEFINE_NM=?, MDL_DEFINE_VERSION=?)
                            PosRow row = rowSet.next();
                            MdlDefineId				= row.getAttribute("MDL_DEFINE_ID");

                            param = new PosParameter();
                            param.setWhereClauseParameter(0, MdlDefineId);
                            // Looks for test cases registered for this interface; any hit aborts
                            // the whole import.
                            rowSet = dao.find("m000204010.TbM00Interfaces.tc", param);

                            if(rowSet.hasNext()) {//T-C가 등록된 경우
                                throw new PosException("check data..(cannot update format info, " + MdlDefineNm + "/" +MdlDefineVersion + ")");
                            } else { //T-C가 없는 경우
                                // Reuses the parameter holding MdlDefineId from the test-case
                                // query, deleting all existing attribute links so the sheet's rows
                                // replace them.
                                deleteCnt += dao.delete("m000204010.delete.TbM00InterfaceAttrs.pk", param);

                            }

                        } else { //미 존재하는 경우(MDL_DEFINE_NM=?, MDL_DEFINE_VERSION=?)
                            // A new interface id comes from the sequence; the version is stored
                            // here as the raw cell text, not the Float form used in the search.
                            MdlDefineId	= dao.getSequence().getNextStringValue("SQ_M00_INTERFACES");

                            param = new PosParameter();
                            param.setValueParamter( 0,  MdlDefineId);	//MDL_DEFINE_ID  	PK
                            param.setValueParamter( 1,  MdlDefineNm);	//MDL_DEFINE_NM
                            param.setValueParamter( 2,  PosMasterUtility.getCurTime("yyyyMMddHHmmss"));	//LST_UPD_DT
                            // Each new interface gets this fixed end date and "new" as its
                            // last-update id.
                            param.setValueParamter( 3,  "29991231235959");	//MDL_DEFINE_END_DT
                            param.setValueParamter( 4,  MdlDefineVersion);	//MDL_DEFINE_VERSION
                            param.setValueParamter( 5,  "new");	//LST_UPD_ID
                            param.setValueParamter( 6,  MdlDefineExplain);	//MDL_DEFINE_EXPLAIN
                            param.setValueParamter( 7,  null);	// FlgOne
                            param.setValueParamter( 8,  null);	// FlgTwo
                            param.setValueParamter( 9,  LstUpdByIp);	//LST_UPD_BY_IP
                            param.setValueParamter(10,  null);	// LstUpdByMac
                            param.setValueParamter(11,  null);	// DataRightId
                            param.setValueParamter(12,  null);	// ClassificationId
                            param.setValueParamter(13,  null);	// FK_MDL_DEFINE_ID

                            // The same three context values fill both the promotion group and the
                            // confidentiality group.
                            param.setValueParamter(14, (String)ctx.get("ObjectType")); //승격정보
                            param.setValueParamter(15, (String)ctx.get("ObjectId"));
                            param.setValueParamter(16, (String)ctx.get("ProgramId"));
                            param.setValueParamter(17, (String)ctx.get("ObjectType")); //기밀정보
                            param.setValueParamter(18, (String)ctx.get("ObjectId"));
                            param.setValueParamter(19, (String)ctx.get("ProgramId"));
                            dao.insert("m000204010.insert.TbM00Interfaces", param);
                        }
                    }

                    //속성 존재 여부 체크
                    PosParameter param = new PosParameter();
                    // An attribute is reused only when all five values match an existing row.
                    param.setWhereClauseParameter(0, StandardEnglishId);
                    param.setWhereClauseParameter(1, StandardKoreanName);
                    param.setWhereClauseParameter(2, MdlDefineDtNmDataTp);
                    param.setWhereClauseParameter(3, MdlDefineDtNmLen);
                    param.setWhereClauseParameter(4, MdlDefineDtNmVDeciPrec);
                    PosRowSet rowSet = dao.find("m000202000.select.TbM00Attrs.pk", param);

                    if(rowSet.hasNext()) {//기 존재하는 경우
                        PosRow row = rowSet.next();
                        DtNmId = row.getAttribute("DT_NM_ID");
                    } else { //미 존재하는 경우
                        // No match: a new attribute id is drawn and the attribute is inserted with
                        // applicability flag "Y".
                        DtNmId	= dao.getSequence().getNextStringValue("SQ_M00_ATTRS");   //속성(M00) DT_NM_ID 생성

                        // 속성(M00)등록
                        param = new PosParameter();
                        param.setValueParamter( 0,  DtNmId);	//DT_NM_ID
                        param.setValueParamter( 1,  StandardEnglishId);	//STANDARD_ENGLISH_ID
                        param.setValueParamter( 2,  StandardKoreanName);	//STANDARD_KOREAN_NAME
                        param.setValueParamter( 3,  MdlDefineDtNmDataTp);	//MDL_DEFINE_DT_NM_DATA_TP
                        param.setValueParamter( 4,  MdlDefineDtNmLen);	//MDL_DEFINE_DT_NM_LEN
                        param.setValueParamter( 5,  MdlDefineDtNmVDeciPrec);	//MDL_DEFINE_DT_NM_V_DECI_PREC
                        param.setValueParamter( 6,  LstUpdByIp);	//LST_UPD_BY_IP
                        param.setValueParamter( 7,  null);	// LstUpdByMac
                        param.setValueParamter( 8,  null);	// MdlDefineDtNmUnit
                        param.setValueParamter( 9,  "Y"); 	// APPLVL
                        param.setValueParamter(10,  null); 	// Classification Id

                        param.setValueParamter(11, (String)ctx.get("ObjectType")); //승격정보
                        param.setValueParamter(12, (String)ctx.get("ObjectId"));
                        param.setValueParamter(13, (String)ctx.get("ProgramId"));

                        param.setValueParamter(14, (String)ctx.get("ObjectType")); //기밀정보
                        param.setValueParamter(15, (String)ctx.get("ObjectId"));
                        param.setValueParamter(16, (String)ctx.get("ProgramId"));

                        dao.insert("m000202000.insert.TbM00Attrs", param);
                    }

                    //인터페이스 속성 등록
                    param = new PosParameter();
                    // Each row links the current interface id and the attribute id, storing the
                    // Korean name both as the data name and as KOREAN_NM, with language division
                    // "E".
                    param.setValueParamter( 0,  MdlDefineId);	//MDL_DEFINE_ID  	PK
                    param.setValueParamter( 1,  MdlDefineDtNmSeq);	//MDL_DEFINE_DT_NM_SEQ
                    param.setValueParamter( 2,  DtNmId);	//DT_NM_ID
                    param.setValueParamter( 3,  StandardKoreanName);	//DT_NM_KO_NM
                    param.setValueParamter( 4,  "E");	//DT_NM_LANG_DIV
                    param.setValueParamter( 5,  StandardEnglishId);	//ENGLISH_NM
                    param.setValueParamter( 6,  StandardKoreanName);	//KOREAN_NM
                    param.setValueParamter( 7,  MdlDefineDtNmDataTp);	//MDL_DEFINE_DT_NM_DATA_TP
                    param.setValueParamter( 8,  MdlDefineDtNmLen);	//MDL_DEFINE_DT_NM_LEN
                    param.setValueParamter( 9,  MdlDefineDtNmVDeciPrec);	//MDL_DEFINE_DT_NM_V_DECI_PREC
                    param.setValueParamter(10,  LstUpdByIp);	//LST_UPD_BY_IP
                    param.setValueParamter(11,  null);	// LstUpdByMac

                    param.setValueParamter(12, (String)ctx.get("ObjectType")); //승격정보
                    param.setValueParamter(13, (String)ctx.get("ObjectId"));
                    param.setValueParamter(14, (String)ctx.get("ProgramId"));

                    param.setValueParamter(15, (String)ctx.get("ObjectType")); //기밀정보
                    param.setValueParamter(16, (String)ctx.get("ObjectId"));
                    param.setValueParamter(17, (String)ctx.get("ProgramId"));

                    // The insert count from every linked attribute row accumulates; delete counts
                    // come only from groups that replaced an existing interface.
                    insertCnt += dao.insert("m000204010.insert.TbM00InterfaceAttrs", param);

                }
            }
        } catch(PosException e) {
            // On any failure the row index where it stopped is reported; an END! failure reports
            // one past the last row because the scan loop has finished.
            result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");
            logger.logFatal(e.getMessage(), e);
            // Rolls back transaction "tx1" so rows inserted or deleted before the failure are
            // undone, then zeroes both counts.
            this.rollbackTransaction("tx1");
            insertCnt = 0;
            deleteCnt = 0;
            // Failure still returns "success"; callers must check ErrMessage in the result to tell
            // the outcomes apart.
            return "success";
        } catch(Exception e) {
            result.put("ErrMessage", e.getMessage());
            result.put("ErrorRow", "Error!! Check " + String.valueOf(excelRow) + " th record..");
            logger.logFatal(e.getMessage(), e);
            this.rollbackTransaction("tx1");
            insertCnt = 0;
            deleteCnt = 0;
            return "success";
        } finally {
            // The finally block runs after the catch's return, so zeroed counts appear as a blank;
            // when insert and delete counts sum to zero, both show " ".
            result.put("InsertCnt", (insertCnt + deleteCnt)==0?" ":String.valueOf(insertCnt));
            result.put("DeleteCnt", (insertCnt + deleteCnt)==0?" ":String.valueOf(deleteCnt));
            result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
            // Stored under "result" on success, failure or skipped import alike.
            ctx.put("result", result);
        }

        return "success";
    }
}
