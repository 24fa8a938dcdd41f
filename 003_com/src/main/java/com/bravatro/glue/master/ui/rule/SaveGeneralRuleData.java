/*
 * Saves a rule definition header and its grid of data rows to the database. The header row comes
 * from the "Defind010HeaderRowResult" row set in the context, and nothing is saved unless that row
 * exists with a non-null CNG_GD. When the submitted use flag differs from the stored one, the
 * defines and depend tables are updated first, and "success" or "skip" is stored in the context as
 * "_GetRuleHeader". The current maximum data sequence is then read, and INSERT and UPDATE
 * statements for TB_M00_DATAS010 are built from the column ids in the context. Each checked grid
 * row is bound by column type and then inserted or updated; on DB2, blank numeric columns are
 * first written as 0 and then reset to null by a follow-up update.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class SaveGeneralRuleData extends PosActivity {

	public String runActivity(PosContext ctx) {
		/**
		 * 
		 * <pre>
		 * SaveGeneralRuleData(규칙 그리드 내용 저장 )
		 * DEFIND010
		 * DEPEND010
		 * DATAS010
		 * </pre>
		 */
		PosGenericDao dao = getDao(this.getProperty("dao"));
		// The DB2 flag picks the query ids used for the max-sequence lookup and turns on the
		// zero-then-null handling for blank numeric columns.
		boolean isDB2 = ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");

		// 파라미터 변수 check
		String MdlDefineId  = PosMasterUtility.getParameter(ctx, "MdlDefineId" );    //규칙관계 id
		String UseTp        = PosMasterUtility.getParameter(ctx, "UseTp"       );    //사용여부
		String LstUpdByIp   = PosMasterUtility.getParameter(ctx, "LstUpdByIp"  );    //최종수정 ip
		String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");  //유효 시작일
		String EndActiveDate   = PosMasterUtility.getParameter(ctx, "EndActiveDate"  );  //유효 종료일

		// Removing spaces, dashes and colons turns a value shaped like "YYYY-MM-DD HH:MM:SS" into
		// 14 digits, which matches the 'yyyymmddhh24miss' format of the TO_DATE calls below.
		StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");
		EndActiveDate   = EndActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");


		//Defind010VO
		PosRowSet rowSet   = null;
		PosRow headerRow   = null;

		//Defind010VO Row Set 가져옴
		rowSet = (PosRowSet) ctx.getRowSet("Defind010HeaderRowResult");
		if(rowSet != null){
			// Only the first header row is used; reset rewinds the row set so any later reader
			// starts again from the first row.
			headerRow = rowSet.next();
			rowSet.reset();
		}

		PosParameter  param = null;

		String _GetRuleHeader = "success";

		//Defind010VO Row가 존재하지 않을 경우 뒤에 쿼리 스킵
		if(headerRow!=null && headerRow.getAttribute("CNG_GD") != null){

			//Defind010VO Row가 존재할 경우 실행
			// MdlDefineId에 맞는 TB_M00_DEFINES010 UPDATE
			param = new PosParameter();

			// The header tables are written only when the use flag differs from the stored USE_TP;
			// otherwise the result flag becomes "skip".
			if(!UseTp.equals(headerRow.getAttribute("USE_TP"))){

				param = new PosParameter();
				//DefinedId는 변경되지 않도록 주의해야 함, 사용여부, 유효종료일도 파라미터로
				param.setValueParamter(0, headerRow.getAttribute("MDL_DEFINE_NM"));
				param.setValueParamter(1, headerRow.getAttribute("MDL_DEFINE_VERSION"));
				param.setValueParamter(2, headerRow.getAttribute("MDL_DEFINE_EXPLAIN"));
				param.setValueParamter(3, UseTp                                               );
				param.setValueParamter(4, EndActiveDate                                       );
				param.setValueParamter(5, LstUpdByIp                                          );
				param.setValueParamter(6, headerRow.getAttribute("MDL_DEFINE_CNG_GD"));
				param.setValueParamter(7, headerRow.getAttribute("MDL_DEFINE_OWNER_EMP_NO"));
				param.setValueParamter(8, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
				param.setValueParamter(9, headerRow.getAttribute("ATTRIBUTE3"));


				// (표준)Header Information
				param.setValueParamter(10, (String)ctx.get("ObjectType") );
				param.setValueParamter(11, (String)ctx.get("ObjectId"  ) );
				param.setValueParamter(12, (String)ctx.get("ProgramId" ) );

				// The define id is bound only in the WHERE clause, so it is used to find the row
				// and is never overwritten.
				param.setWhereClauseParameter(0, MdlDefineId);

				dao.update("m000202020.updateTbM00Defines010", param);

				param = new PosParameter();

				param.setValueParamter(0, headerRow.getAttribute("HIERARCHY_DATA_ATTR"));
				param.setValueParamter(1, headerRow.getAttribute("HIERARCHY_WKS_SHARE_L"));
				param.setValueParamter(2, headerRow.getAttribute("HIERARCHY_OP_TP"));
				param.setValueParamter(3, headerRow.getAttribute("HIERARCHY_OWNER_SHIP_TP"));

				param.setValueParamter(4, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
				param.setValueParamter(5, "D1");
				param.setValueParamter(6, MdlDefineId);
				param.setValueParamter(7, "");

				param.setValueParamter(8, UseTp);
				param.setValueParamter(9, LstUpdByIp);

				param.setValueParamter(10, (String)ctx.get("ObjectType"));
				param.setValueParamter(11, (String)ctx.get("ObjectId"  ));
				param.setValueParamter(12, (String)ctx.get("ProgramId" ));

				// The depend row is located by the header's HIERARCHY_DATA_ID, while MdlDefineId
				// is written into it as a value.
				param.setWhereClauseParameter(0, headerRow.getAttribute("HIERARCHY_DATA_ID"));

				dao.update("m000201040.updateTbM00Depend010", param);


			}else{
				_GetRuleHeader = "skip";
			}

			// The flag is stored on both branches, so callers can tell whether the header was
			// rewritten.
			ctx.put("_GetRuleHeader", _GetRuleHeader);




			// max Sequence 조회
			int  max_MdMrgBasDataSeq = 0;

			param = new PosParameter();
			param.setWhereClauseParameter(0, MdlDefineId);
			if(isDB2)
				rowSet = dao.find("db2.m000202040.MaxDatas010VO", param);
			else
				rowSet = dao.find("oracle.m000202040.MaxDatas010VO", param);

			if(rowSet.hasNext()){
				PosRow row  = rowSet.next();
				max_MdMrgBasDataSeq = Integer.parseInt( String.valueOf(row.getAttribute("MD_MRG_BAS_DATA_SEQ")) );
				// A stored -1 is treated as 0, so the first new row gets sequence 1; with a
				// maximum of 5, two new rows get 6 and 7.
				max_MdMrgBasDataSeq = (max_MdMrgBasDataSeq == -1 )?0:max_MdMrgBasDataSeq ;
			}




			// 데이타 INSERT/UPDATE 전처리
			String[] ColumnId = (String[])ctx.get("TB_M00_DATAS010.ColumnId");
			String[] dmltype = (String[])ctx.get("dmltype");



			// The data is indexed [column][grid row]; each slot is replaced below by the context
			// array stored under that column's name.
			String[][] TbM00Datas010_Data = new String[ColumnId.length][dmltype.length];

			StringBuffer insert_sql = new StringBuffer("INSERT INTO TB_M00_DATAS010 (");
			StringBuffer update_sql = new StringBuffer("UPDATE TB_M00_DATAS010 SET ");


			int columnCount = ColumnId.length;
			for(int i=0; i<columnCount; i++ ){
				// Column ids are concatenated straight into the SQL, so each one must match the
				// identifier pattern. A bad id throws before any data statement runs, but the
				// header updates above have already been issued.
				if(!isColumnName(ColumnId[i])){
					throw new IllegalArgumentException("Invalid column name: " + ColumnId[i]);
				}
				TbM00Datas010_Data[i] = (String[])ctx.get(ColumnId[i]);
				insert_sql.append(ColumnId[i]).append(",");

				update_sql.append(ColumnId[i]).append("=?,");
			}
			insert_sql.append("MD_MRG_BAS_ID,MD_MRG_BAS_DATA_SEQ,MD_MRG_BAS_DATA_EXPLAIN,");
			insert_sql.append("USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,");
			insert_sql.append("CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,");
			insert_sql.append("LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP");
			insert_sql.append(") VALUES (");

			// One placeholder is added per grid column. The fixed tail adds 13 more, because both
			// timestamps use CURRENT_TIMESTAMP, which matches the binds at bindCount through
			// bindCount+12.
			int placeholderCount = ColumnId.length;
			for(int i=0; i<placeholderCount; i++ ){
				insert_sql.append("?,");
			}
			insert_sql.append("?,?,?,?," + "TO_DATE(?,'yyyymmddhh24miss'),TO_DATE(?,'yyyymmddhh24miss'),?,");
			insert_sql.append("?,?,?,CURRENT_TIMESTAMP,?,?,?,CURRENT_TIMESTAMP)");

			update_sql.append("START_ACTIVE_DATE=TO_DATE(?,'yyyymmddhh24miss'),");
			update_sql.append("END_ACTIVE_DATE=TO_DATE(?,'yyyymmddhh24miss'),");
			update_sql.append("LST_UPD_BY_IP=?,");

			update_sql.append("LAST_UPDATED_OBJECT_TYPE=?,");
			update_sql.append("LAST_UPDATED_OBJECT_ID=?,");
			update_sql.append("LAST_UPDATE_PROGRAM_ID=?,");
			update_sql.append("LAST_UPDATE_TIMESTAMP=CURRENT_TIMESTAMP ").append("\n");
			// Only active rows (USE_TP='Y') are updated; the six fixed value binds follow the
			// column binds, and the key is bound separately as WHERE parameters.
			update_sql.append("WHERE MD_MRG_BAS_ID=? AND MD_MRG_BAS_DATA_SEQ=? AND USE_TP='Y'");


			//데이타 INSERT/UPDATE
			String[] TbM00Datas010VO_chk    =  (String[])ctx.get("TbM00Datas010VO_chk");
			String[] MdMrgBasDataSeq    =  (String[])ctx.get("MdMrgBasDataSeq");


			//데이터 Insert/Update 실행 Loop
			int checkCount = TbM00Datas010VO_chk.length;
			int bindCount = ColumnId.length;

			// Each entry of the check array is an index into the grid arrays; it selects the same
			// position in every column array, in dmltype and in MdMrgBasDataSeq.
			for(int i=0; i<checkCount; i++ ){
				//DB2에서 null로 재설정할 숫자 컬럼 목록
				StringBuffer resetColumns = new StringBuffer();
				int checkedIdx = Integer.parseInt(TbM00Datas010VO_chk[i]);
				param = new PosParameter();
				for(int j=0; j<bindCount; j++ ){
					// Numeric columns are recognised by name prefix. A non-blank value is parsed
					// as a BigDecimal, and non-numeric text throws NumberFormatException. A blank
					// value binds 0 on DB2 or null elsewhere, and the column is queued for the
					// null reset.
					if (ColumnId[j].startsWith("MD_MRG_BAS_KEY_NUM_TP") || ColumnId[j].startsWith("MD_MRG_BAS_DATA_NUM_TP")) {
						//DB2인 경우 null은 0으로 처리
						if (TbM00Datas010_Data[j][checkedIdx] != null && TbM00Datas010_Data[j][checkedIdx].length() >= 1 && !"".equals(TbM00Datas010_Data[j][checkedIdx]))
							param.setValueParamter(j, new BigDecimal(TbM00Datas010_Data[j][checkedIdx])); //INSERT 시 BigDecimal Type으로 받음
						else {
							param.setValueParamter(j, isDB2?0:null);
							resetColumns.append(ColumnId[j]).append("=null,");
						}
					} else if (ColumnId[j].startsWith("MD_MRG_BAS_KEY_DATE_TP") || ColumnId[j].startsWith("MD_MRG_BAS_DATA_DATE_TP")) {
						// A non-empty date value must be in Timestamp.valueOf format (yyyy-mm-dd
						// hh:mm:ss[.fffffffff]) or an IllegalArgumentException is thrown; an empty
						// string is bound as null.
						if (TbM00Datas010_Data[j][checkedIdx] != null && TbM00Datas010_Data[j][checkedIdx].length() >= 1) 
							param.setValueParamter(j, Timestamp.valueOf(TbM00Datas010_Data[j][checkedIdx])); ////DAO에서 유일한 setTimestamp를 위해 Type 변경.
						else
							param.setValueParamter(j, "".equals(TbM00Datas010_Data[j][checkedIdx])? null :TbM00Datas010_Data[j][checkedIdx] );
					} else {
						param.setValueParamter(j, TbM00Datas010_Data[j][checkedIdx] );
					}
				}
				
				// Any dmltype other than "insert" falls into the update branch.
				if( "insert".equals( dmltype[checkedIdx] ) ) {
					// new 데이타의 Sequence를 설정
					if(MdMrgBasDataSeq[checkedIdx] == null || MdMrgBasDataSeq[checkedIdx].length() < 1){
						max_MdMrgBasDataSeq=max_MdMrgBasDataSeq+1;
						MdMrgBasDataSeq[checkedIdx] = String.valueOf(max_MdMrgBasDataSeq);
					}

					param.setValueParamter(bindCount  , MdlDefineId);
					param.setValueParamter(bindCount+1, MdMrgBasDataSeq[checkedIdx]);
					// The explain column is filled with the header's MDL_DEFINE_NM.
					param.setValueParamter(bindCount+2, headerRow.getAttribute("MDL_DEFINE_NM"));
					param.setValueParamter(bindCount+3, "Y");
					param.setValueParamter(bindCount+4, StartActiveDate);
					param.setValueParamter(bindCount+5, EndActiveDate  );
					param.setValueParamter(bindCount+6, LstUpdByIp );

					param.setValueParamter(bindCount+7, (String)ctx.get("ObjectType"));
					param.setValueParamter(bindCount+8, (String)ctx.get("ObjectId"  ));
					param.setValueParamter(bindCount+9, (String)ctx.get("ProgramId" ));

					param.setValueParamter(bindCount+10, (String)ctx.get("ObjectType"));
					param.setValueParamter(bindCount+11, (String)ctx.get("ObjectId"  ));
					param.setValueParamter(bindCount+12, (String)ctx.get("ProgramId" ));

					dao.insertByQueryStatement(insert_sql.toString(),param);
				}else{
					// Updates leave USE_TP and the creation audit columns unchanged; they only
					// refresh the dates, IP and last-update fields.
					param.setValueParamter(bindCount  , StartActiveDate);
					param.setValueParamter(bindCount+1, EndActiveDate  );
					param.setValueParamter(bindCount+2, LstUpdByIp );

					param.setValueParamter(bindCount+3, (String)ctx.get("ObjectType"));
					param.setValueParamter(bindCount+4, (String)ctx.get("ObjectId"  ));
					param.setValueParamter(bindCount+5, (String)ctx.get("ProgramId" ));

					param.setWhereClauseParameter(0, MdlDefineId);
					param.setWhereClauseParameter(1, MdMrgBasDataSeq[checkedIdx]);

					dao.updateByQueryStatement(update_sql.toString(),param);
				}
				//DB2에서 0으로 저장된 빈 숫자 컬럼을 null로 재설정
				if (isDB2 && resetColumns.length() > 0) {
					StringBuffer sql = new StringBuffer("UPDATE TB_M00_DATAS010 SET ");
					sql.append(resetColumns.substring(0, resetColumns.length() - 1));
					sql.append(" WHERE MD_MRG_BAS_ID=? AND MD_MRG_BAS_DATA_SEQ=? AND USE_TP='Y'");
					param = new PosParameter();
					param.setWhereClauseParameter(0, MdlDefineId);
					param.setWhereClauseParameter(1, MdMrgBasDataSeq[checkedIdx]);
					dao.updateByQueryStatement(sql.toString(),param);
				}
			}

		}else{
			// Without a header row carrying CNG_GD, no table is touched and "_GetRuleHeader" is
			// not set.
			logger.logInfo("____________________ Cannot save data.");
		}




		// Both branches return the same result, so only the "_GetRuleHeader" context value tells
		// the caller whether the header was rewritten.
		return "success";
	}

	private static boolean isColumnName(String name) {
		// The name must start with a letter or underscore and continue with letters, digits or
		// underscores, so "COL_1" passes while "COL 1" or "A;B" fails; null is rejected.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}
}
