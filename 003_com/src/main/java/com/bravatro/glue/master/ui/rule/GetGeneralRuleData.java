/*
 * Loads the data rows of one master-data definition from TB_M00_DATAS010, each with a MODIFY_YN
 * flag that is 'Y' when the login user's responsibility groups cover that row's sequence. The
 * SELECT is written for DB2 or Oracle and gets extra column expressions from the
 * Defind020DataLayoutRowResult row set in the context. A copy taken before the final filters
 * becomes a second query for the sequence -1 exception rows. Main rows go to Datas010RowResult,
 * paged or whole and optionally filtered on one column; exception rows go to
 * Datas010ExceptionCase.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * 일반 Rule의 Data 를 가져오는 비지니스 엑티비티
 * 
 */
public class GetGeneralRuleData extends PosActivity {
    
    /**
     * Returns the String stored in the context under _GetRuleHeader when present, otherwise
     * "success"; a non-numeric page number or page size makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String runActivity(PosContext ctx) {
        
        // 조회조건의 속성명
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
        
        // 속성에 대한 값
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
        
        // 로그인 사용자(Login id)
        String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
        
        // Md ID
        String MdlDefineId = PosMasterUtility.getParameter(ctx, "MdlDefineId");
        
        // 상세 페이지 Type
        String MasterDataPrcTp = PosMasterUtility.getParameter(ctx, "MasterDataPrcTp");
        
        // An empty attribute becomes "%", which the branch further down reads as no column filter.
        if(sSearchAttribute == null || "".equalsIgnoreCase(sSearchAttribute)) {
            sSearchAttribute="%";
        }
        
        if(sSearchWord == null || "".equalsIgnoreCase(sSearchWord)) {
            sSearchWord = "";
        }
        
        if(MdlDefineId == null || "".equalsIgnoreCase(MdlDefineId)) {
            MdlDefineId = "";
        }
        
        // Lets the user type * as a wildcard: "AB*C" becomes "AB%C", and the % appended later
        // makes it the prefix pattern "AB%C%".
        if (sSearchWord.indexOf("*") >= 0) {
            sSearchWord = sSearchWord.replace('*','%');
        }
        
        // paging으로 사용할 현재 페이지
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        int cur_page = 1 ;
        if (curPage ==null || "".equalsIgnoreCase(curPage)) {
            cur_page = 1 ;
        } else {
            cur_page = Integer.parseInt(curPage);
        }
        
        // paging 한 화면의 record size
        String pagesize = PosMasterUtility.getParameter(ctx, getProperty("page-size-name"));
        // The default of 10 is always replaced, by the request value when given, otherwise by the
        // pagesize property, which must then hold an integer.
        int page_size = 10;
        if (pagesize ==null  || "".equalsIgnoreCase(pagesize)) {
            page_size = Integer.parseInt(getProperty("pagesize"));
        } else {
            page_size = Integer.parseInt(pagesize);
        }
        
        // The cast to PosJdbcDao, needed to read the database product name, throws
        // ClassCastException for any other DAO type.
        PosGenericDao dao = getDao(getProperty("dao"));
        
        // 예외처리는 DB별 SQL차이로 인한 오라클과 DB2처리를 위해서 예외처리
        boolean isDB2 = (((PosJdbcDao)dao).getDatabaseProductName()).startsWith("DB2");
        
        // 매칭 속성에 대한 가변 쿼리(Driven쿼리)
        StringBuffer queryColumn = new StringBuffer();
        // Each row adds its MDL_DEFINE_DT_NM_DRIVED_V_PROC text with a leading comma, so rows X
        // and Y give ",X,Y", spliced as-is into the SELECT list and the ORDER BY; without the row
        // set only the fixed columns are selected.
        PosRowSet rowSetColumn = (PosRowSet)ctx.get("Defind020DataLayoutRowResult");
        // The reset after the loop rewinds the shared row set so later readers of the context
        // start at its first row.
        if(rowSetColumn!=null) {
            while( rowSetColumn.hasNext() ) {
                queryColumn.append(",").append(rowSetColumn.next().getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC"));
            }
            // 쿼리에서 사용할 속성에 대한 ResultSet을 Reset
            rowSetColumn.reset();
        }
        
        StringBuffer query = new StringBuffer();
        StringBuffer queryForError = null;
        
        if(isDB2) {
            query.append("SELECT ").append("\n");
            query.append("  DATAS010.MD_MRG_BAS_ID,").append("\n");
            query.append("  DATAS010.MD_MRG_BAS_DATA_SEQ,").append("\n");
            query.append("  DATAS010.MD_MRG_BAS_DATA_EXPLAIN,").append("\n");
            query.append("  DATAS010.USE_TP,").append("\n");
            query.append("  DATAS010.START_ACTIVE_DATE,").append("\n");
            query.append("  DATAS010.END_ACTIVE_DATE").append("\n");
            // No comma follows END_ACTIVE_DATE because queryColumn already begins with one; the
            // comma appended here separates the columns from MODIFY_YN.
            query.append("  ").append(queryColumn).append(",").append("\n");
            // The scalar subquery looks for a responsibility sequence matching the row's explain
            // name and sequence among the user's groups; DECODE maps no match to 'N' and a match
            // to 'Y'. The first ? is the user number, the second the definition id.
            query.append("  DECODE((SELECT SEQUENCE_NUMBER FROM TB_M00_MD_RESP010 RESP010,TB_M00_MD_RESP020 RESP020 ").append("\n");
            query.append("          WHERE RESP010.MASTER_DATA_RESP_DEF_ID = RESP020.MASTER_DATA_RESP_DEF_ID ").append("\n");
            query.append("            AND RESP010.MDL_DEFINE_NM=DATAS010.MD_MRG_BAS_DATA_EXPLAIN ").append("\n");
            query.append("            AND SEQUENCE_NUMBER=DATAS010.MD_MRG_BAS_DATA_SEQ ").append("\n");
            query.append("            AND RESP010.MD_RESPONSIBILITY_NM IN (SELECT MD_RESPONSIBILITY_NM FROM TB_M00_MD_RESP_GR_USER WHERE USER_EMP_NO=?)").append("\n");
            // DB2 caps the subquery at one row with limit 1, Oracle with ROWNUM<=1.
            query.append("            limit 1 ),null,'N','Y') AS MODIFY_YN ").append("\n");
            query.append("FROM TB_M00_DATAS010 DATAS010 ").append("\n");
            query.append("WHERE DATAS010.MD_MRG_BAS_ID=?").append("\n");
        } else {
            query.append("SELECT ").append("\n");
            query.append("  DATAS010.MD_MRG_BAS_ID,").append("\n");
            query.append("  DATAS010.MD_MRG_BAS_DATA_SEQ,").append("\n");
            query.append("  DATAS010.MD_MRG_BAS_DATA_EXPLAIN,").append("\n");
            query.append("  DATAS010.USE_TP,").append("\n");
            query.append("  DATAS010.START_ACTIVE_DATE,").append("\n");
            query.append("  DATAS010.END_ACTIVE_DATE").append("\n");
            query.append("  ").append(queryColumn).append(",").append("\n");
            query.append("  DECODE((SELECT SEQUENCE_NUMBER FROM TB_M00_MD_RESP010 RESP010,TB_M00_MD_RESP020 RESP020 ").append("\n");
            query.append("          WHERE RESP010.MASTER_DATA_RESP_DEF_ID = RESP020.MASTER_DATA_RESP_DEF_ID ").append("\n");
            query.append("            AND RESP010.MDL_DEFINE_NM=DATAS010.MD_MRG_BAS_DATA_EXPLAIN ").append("\n");
            query.append("            AND SEQUENCE_NUMBER=DATAS010.MD_MRG_BAS_DATA_SEQ ").append("\n");
            query.append("            AND RESP010.MD_RESPONSIBILITY_NM IN (SELECT MD_RESPONSIBILITY_NM FROM TB_M00_MD_RESP_GR_USER WHERE USER_EMP_NO=?)").append("\n");
            // Oracle treats '' as null, so this matches the DB2 branch's null case.
            query.append("            AND ROWNUM<=1),'','N','Y') AS MODIFY_YN ").append("\n");
            query.append("FROM TB_M00_DATAS010 DATAS010 ").append("\n");
            query.append("WHERE DATAS010.MD_MRG_BAS_ID=?").append("\n");
        }
        
        // return로 사용할 예외처리 데이터 쿼리(데이터 셋팅에 대한 예외처리관련 데이터유무를 판별하기 위한 쿼리)
        queryForError = new StringBuffer(query);
        // The copy shares the SELECT and both placeholders but keeps only sequence -1 rows, the
        // rule's exception case.
        queryForError.append("  AND DATAS010.MD_MRG_BAS_DATA_SEQ=-1 ").append("\n");
        queryForError.append("ORDER BY DATAS010.MD_MRG_BAS_ID,DATAS010.MD_MRG_BAS_DATA_SEQ");
        queryForError.append(queryColumn);
        
        // 기본 데이터값 쿼리(데이터 셋팅에 대한 예외처리를 제외한 데이터)
        if(ctx.get("export")==null && !"1A1".equals(MasterDataPrcTp)) {
            // export가 아니고, 1A1 가 아닐경우만 
            query.append("  AND DATAS010.MD_MRG_BAS_DATA_SEQ!=-1 ").append("\n");
        }
        // Outside export and 1A1 mode the -1 rows were excluded just above; in those modes they
        // stay in the main result. The appended queryColumn adds the extra columns as further sort
        // keys.
        query.append("ORDER BY DATAS010.MD_MRG_BAS_ID,DATAS010.MD_MRG_BAS_DATA_SEQ");
        query.append(queryColumn);
        
        PosRowSet rowSet = null ;
        PosRowSet rowSetForError = null;
        PosParameter param = null;
        
        // A "%" attribute with an empty word means no filter, so only placeholders 0 and 1 are
        // bound.
        if(sSearchWord == null && "%".equals(sSearchAttribute) || ("".equalsIgnoreCase(sSearchWord) && "%".equals(sSearchAttribute))) {
            
            // Paging applies only to type 1A0 with a positive page size; otherwise all matching
            // rows are read at once.
            if(page_size >0 && "1A0".equals(MasterDataPrcTp)) {
                param = new PosParameter();
                param.setWhereClauseParameter(0,UserEmpNo);
                param.setWhereClauseParameter(1,MdlDefineId);
                rowSet = dao.findForNavigationPageByQuery(query.toString(), param, page_size, cur_page);
            } else {
                param = new PosParameter();
                param.setWhereClauseParameter(0,UserEmpNo);
                param.setWhereClauseParameter(1,MdlDefineId);
                rowSet = dao.findByQueryStatement(query.toString(), param);
            }
        } else {
            // 컬럼명으로 쿼리에 직접 붙는 값이므로 식별자 문자만 허용
            if(!sSearchAttribute.matches("[A-Za-z0-9_.]+")) {
                throw new IllegalArgumentException("Invalid search attribute");
            }
            // The condition goes to the DAO separately from the query and its ? takes parameter 2;
            // matching ignores case and anchors at the start, so "ab" matches "ABC" but not "XAB".
            String subQuery = " UPPER("+ sSearchAttribute +") LIKE UPPER(?) ";
            
            if(page_size>0 && "1A0".equals(MasterDataPrcTp)) {
                param = new PosParameter();
                param.setWhereClauseParameter(0,UserEmpNo);
                param.setWhereClauseParameter(1,MdlDefineId);
                param.setWhereClauseParameter(2,sSearchWord + "%");
                
                rowSet = dao.findForNavigationPageByQuery(query.toString(), subQuery, param, page_size, cur_page);
            } else {
                param = new PosParameter();
                param.setWhereClauseParameter(0,UserEmpNo);
                param.setWhereClauseParameter(1,MdlDefineId);
                param.setWhereClauseParameter(2,sSearchWord + "%");
                
                rowSet = dao.findByQueryStatement(query.toString(), subQuery, param);
            }
        }
        
        // return로 사용할 데이터 셋팅
        ctx.setRowSet( "Datas010RowResult", rowSet);
        
        // Same test as the exclusion, so exception rows are queried only when left out of the main
        // rows; otherwise Datas010ExceptionCase is not set.
        if(ctx.get("export")==null && !"1A1".equals(MasterDataPrcTp)) {
            // 예외처리 데이터 쿼리에서 사용할 인자값 새로 셋팅(Rule Data 셋팅에 대한 예외처리로 사용)
            param = new PosParameter();
            // Fresh parameters, because the filter branch may have bound a third value this query
            // has no placeholder for.
            param.setWhereClauseParameter(0,UserEmpNo);
            param.setWhereClauseParameter(1,MdlDefineId);
            // export가 아니고, 1A1 가 아닐경우 예외처리 데이터 쿼리에 대한 결과값
            rowSetForError = dao.findByQueryStatement(queryForError.toString(),param);
            // return로 사용할 예외처리 데이터에 대한 결과값 셋팅
            ctx.setRowSet("Datas010ExceptionCase",rowSetForError);
        }
        
        // _GetRuleHeader 값이 있으면 그 값을 결과로 반환
        return ctx.get("_GetRuleHeader")==null?"success":(String)ctx.get("_GetRuleHeader");
    }
}
