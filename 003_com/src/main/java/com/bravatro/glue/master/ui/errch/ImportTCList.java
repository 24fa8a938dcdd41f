/*
 * Imports interface definitions from the first sheet of an uploaded Excel file and inserts or
 * updates one record per spreadsheet row. runActivity first scans from row 1 for an END! marker in
 * the first column. It then reads seven columns from each row above that marker and resolves the
 * parent format named in the third column. It either updates the matching child record under that
 * parent or inserts a new one. A failure inside the try block rolls back transaction tx1 and
 * records the failing row, and the finally block stores a result map with times and counts in the
 * context under result.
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

import java.util.HashMap;

/**
 * 파일명 : ImportTCList.java <br>
 * 설 명 : Service <br>
 */
public class ImportTCList extends PosActivity {
	// ----------------------------------------------------------------------
	// 멤버

	/** Record를 시작하는 행의 index */
	private static final int RECORD_START_INDEX = 1;
	/** 읽어들일 열의 수 */
	private static final int COLUMN_COUNT = 7;

	public ImportTCList() {
		super();
	}

	// ------------------------ public, protected methods

	// ----------------------------------------------------------------------
	// public

	/**
	 * 업로드된 엑셀 파일의 TC 목록을 읽어 등록 또는 수정한다.
	 * @param PosContext ctx
	 * @return String
	 * @see com.zentalin.glue.biz.activity.PosActivity#runActivity(com.zentalin.glue.context.PosContext)
	 */
	public String runActivity(PosContext ctx) {

		// 1. Setting DAO Object
		PosGenericDao dao = getDao(getProperty("dao"));

		// 0. 변수 초기화
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		// The upload is processed only when this parameter is non-empty; the workbook itself is
		// taken from the multipart request's first file name, not from this value.
		String file = PosMasterUtility.getParameter(ctx, "pfileNm");

		// Collects StartTime, EndTime, InsertCnt, UpdateCnt and, on failure, ErrMessage and
		// ErrorRow; the finally block publishes it as the context attribute result.
		HashMap result = new HashMap();
		// 시작 시간을 받아온다.
		result.put("StartTime", PosMasterUtility.getCurTime(
				"yyyy.MM.dd HH:mm:ss"));
		// i is declared outside the try so both catch blocks can report the sheet row being
		// processed when the error occurred.
		int endPoint = 0, i = 0, j = 0, insertCnt = 0, updateCnt = 0;

		try {
			//-- 0. 입력데이터 유무확인
			// 1. 멀티파트 요청에서 업로드 파일을 가져온다.
			PosMultipartRequest multiReq = ctx.getMultiPartRequest();

			if(file != null && !"".equals(file)){
				String sFilename = multiReq.getFileName(0);

				//2. Excel Data Reader
				PosExcelReader sheet = new PosExcelReader(multiReq.getInputStream(sFilename));
				sheet.setSheet(0);// 처음시트를 기준으로 읽기위한 설정

				int lastRow = sheet.getLastRowNum();

				// 3.1 END! 표시가 있는 행 찾기
				for (i = RECORD_START_INDEX; i < lastRow+1; i++) {

					sheet.setRow(i);
					String tmpCol = (sheet.getCellValue(0) == null) ? "" : sheet.getCellValue(0).toString().trim();

					// A blank first cell counts as empty, and the scan does not stop at a match,
					// so the last END! wins; markers on rows 5 and 9 give endPoint 9.
					if (tmpCol.equalsIgnoreCase("END!"))
						endPoint = i;
				}

				// endPoint stays 0 when no marker is found; because the scan starts at row 1, a
				// marker in the header row is ignored as well.
				if (endPoint == 0)
					throw new PosException("Cannot find end point. [END!]");

				// 3.2 Reading Data
				String[] exceldata=new String[COLUMN_COUNT];
				// Rows from 1 up to but not including the END! row are records; END! on row 4
				// imports rows 1 to 3. exceldata is reused across rows because all seven slots are
				// overwritten each time.
				for (i = RECORD_START_INDEX; i < endPoint; i++) {
					sheet.setRow(i);

					for (j = 0; j < COLUMN_COUNT; j++) {
						// Empty or whitespace-only cells become null, so blank optional columns
						// are passed to the queries as null rather than empty strings.
						exceldata[j]=(sheet.getCellValue(j)!=null && sheet.getCellValue(j).toString().trim().length()>=1)?sheet.getCellValue(j).toString().trim():null;// 빈 값은 null로 처리
						if(logger.isDebugEnabled()) logger.logDebug("exceldata["+i+"]["+j+"]:["+exceldata[j]+"]");
					}

					// Column 0 is the interface name used for both lookup and insert, so a row
					// without it aborts the whole import.
					if(exceldata[0]==null) throw new PosException("check data.. (1th cell)");

					String MdlDefineNm = exceldata[0];
					String MdlDefineExplain = exceldata[1];
					String MdlDefineVersion = exceldata[3];
					String ProcessChainCode1 = exceldata[4];
					String ProcessChainCode2 = exceldata[5];
					String MdlDefineOwnerEmpNo = exceldata[6];

					//-- 해당 TC조회
					PosParameter params = new PosParameter();
					// Column 2 is the parent format name; it is used only for this lookup and is
					// not stored.
					params.setWhereClauseParameter( 0, exceldata[2]);
					// The version is normalised through Float, so a cell of 1 is queried as 1.0,
					// and a blank or non-numeric version fails here and lands in the general
					// catch; the insert below stores the cell text unchanged.
					params.setWhereClauseParameter( 1, String.valueOf(new Float(MdlDefineVersion)));

					// The parent format is a record with this name and version and no
					// FK_MDL_DEFINE_ID; only the first match is used, and no match aborts the
					// import.
					PosRowSet rows = dao.find("m000204010.TbM00Interfaces", "MDL_DEFINE_NM=? AND MDL_DEFINE_VERSION=? AND FK_MDL_DEFINE_ID is null",params);
					PosRow row = null;
					if (rows.hasNext()) {
						row = rows.next();
					}else{
						throw new PosException("check data..(cannot get format info, "+exceldata[2]+"/"+MdlDefineVersion+")");
					}
					Object FkMdlDefineId = row.getAttribute("MDL_DEFINE_ID");
					String StartActiveDate = row.getAttribute("START_ACTIVE_DATE").toString();
					String EndActiveDate = row.getAttribute("END_ACTIVE_DATE").toString();
					// Stripping spaces, dashes and colons and keeping 14 characters turns a value
					// shaped yyyy-MM-dd HH:mm:ss.S into yyyyMMddHHmmss, so the child inherits the
					// parent's active period.
					StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","").substring(0,14);
					EndActiveDate = EndActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","").substring(0,14);

					//-- EAI TC 중복검사
					params = new PosParameter();
					params.setWhereClauseParameter( 0, MdlDefineNm);
					params.setWhereClauseParameter( 1, String.valueOf(new Float(MdlDefineVersion)));
					params.setWhereClauseParameter( 2, FkMdlDefineId);
					// An existing child with this name and version under the same parent is
					// updated in place, so importing the same sheet twice updates rather than
					// duplicates.
					rows = dao.find("m000204010.TbM00Interfaces", "MDL_DEFINE_NM=? AND MDL_DEFINE_VERSION=? AND FK_MDL_DEFINE_ID=?",params);
					if (rows.hasNext()) {
						row = rows.next();
						params = new PosParameter();
						params.setWhereClauseParameter(0, MdlDefineExplain );
						params.setWhereClauseParameter(1, ProcessChainCode1 );
						params.setWhereClauseParameter(2, ProcessChainCode2 );
						params.setWhereClauseParameter(3, LstUpdByIp );
						params.setWhereClauseParameter(4, MdlDefineOwnerEmpNo );
						// Slots 5 and 6 are null, slots 7 to 9 carry the object type, object id
						// and program id from the context, and slot 10 keys the update on the
						// found record's id.
						params.setWhereClauseParameter(5, null);
						params.setWhereClauseParameter(6, null);
						params.setWhereClauseParameter(7, (String)ctx.get("ObjectType") );
						params.setWhereClauseParameter(8, (String)ctx.get("ObjectId") );
						params.setWhereClauseParameter(9, (String)ctx.get("ProgramId") );
						params.setWhereClauseParameter(10, row.getAttribute("MDL_DEFINE_ID") );
						updateCnt += dao.update("m000204010.update.TbM00Interfaces",params);
					}else{
						params = new PosParameter();
						// The new id comes from sequence SQ_M00_INTERFACES; the child gets the
						// parent's dates, the literal status new, and the parent id as
						// FK_MDL_DEFINE_ID in slot 13.
						params.setValueParamter(0, dao.getSequence().getNextStringValue("SQ_M00_INTERFACES") );
						params.setValueParamter(1, MdlDefineNm );
						params.setValueParamter(2, StartActiveDate );
						params.setValueParamter(3, EndActiveDate );
						params.setValueParamter(4, MdlDefineVersion );
						params.setValueParamter(5, "new" );
						params.setValueParamter(6, MdlDefineExplain );
						params.setValueParamter(7, ProcessChainCode1 );
						params.setValueParamter(8, ProcessChainCode2 );
						params.setValueParamter(9, LstUpdByIp );
						params.setValueParamter(10, MdlDefineOwnerEmpNo );
						params.setValueParamter(11, null );
						params.setValueParamter(12, null );
						params.setValueParamter(13, FkMdlDefineId );
						params.setValueParamter(14, (String)ctx.get("ObjectType") );
						params.setValueParamter(15, (String)ctx.get("ObjectId") );
						params.setValueParamter(16, (String)ctx.get("ProgramId") );
						// The same three context values fill slots 14 to 16 and again slots 17 to
						// 19.
						params.setValueParamter(17, (String)ctx.get("ObjectType") );
						params.setValueParamter(18, (String)ctx.get("ObjectId") );
						params.setValueParamter(19, (String)ctx.get("ProgramId") );
						insertCnt 	+= dao.insert("m000204010.insert.TbM00Interfaces",params);
					}
				}
			}// 데이터 유무확인 종료

		} catch (PosException e){
			// The partial import is rolled back and both counts reset, so the finally block shows
			// them blank; after a failed END! scan, ErrorRow reports one past the last row.
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check "+String.valueOf(i)+" th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
			// The activity still returns success, so callers must look for ErrMessage in the
			// result map to detect a failure.
			return "success";
		} catch (Exception e) {
			result.put("ErrMessage", e.getMessage());
			result.put("ErrorRow", "Error!! Check "+String.valueOf(i)+" th record..");
			logger.logFatal(e.getMessage(), e);
			rollbackTransaction("tx1");
			insertCnt = 0;
			updateCnt = 0;
			return "success";
		} finally{
			// Counts show blank only when nothing was written; 0 inserts and 0 updates give a
			// blank for both, while 3 inserts and 0 updates give 3 and 0.
			result.put("InsertCnt", (insertCnt+updateCnt)==0?" ":String.valueOf(insertCnt));
			result.put("UpdateCnt", (insertCnt+updateCnt)==0?" ":String.valueOf(updateCnt));
			result.put("EndTime", PosMasterUtility.getCurTime("yyyy.MM.dd HH:mm:ss"));
			ctx.put("result", result);
		}
		return "success";
	} // end of runActivity
}
