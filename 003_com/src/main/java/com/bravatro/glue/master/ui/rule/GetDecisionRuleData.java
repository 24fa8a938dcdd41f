package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * Rule 상세의 결정 데이터를 가져오는 비지니스 엑티비티
 * 
 */
public class GetDecisionRuleData extends PosActivity {
    
    public String runActivity(PosContext ctx) {
        
        // 조회조건의 속성명
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute");
        // 속성 유형
        String sSearchOper = PosMasterUtility.getParameter(ctx, "SearchOper");
        // 속성에 대한 값
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
        
        // ID
        String MdRuleId = PosMasterUtility.getParameter(ctx, "MdRuleId");
        // 로그인 사용자(Login id)
        String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
        
        if(sSearchWord == null || "".equalsIgnoreCase(sSearchWord)) {
            sSearchWord = "";
        }
        
        // paging으로 사용할 현재 페이지
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        // paging으로 사용할 현재 페이지
        int cur_page = 1 ;
        if (curPage == null || "".equalsIgnoreCase(curPage)) {
            cur_page = 1 ;
        } else {
            cur_page = Integer.parseInt(curPage);
        }
        // paging 한 화면의 record size
        String pageSizeParam = getProperty("pagesize");
        PosRowSet rowSet = null;
        PosRowSet rowSetForError = null;
        PosGenericDao dao = getDao(getProperty("dao"));
        
        // DB별 SQL 차이로 인해 오라클과 DB2를 구분하여 처리
        boolean isDB2 = (((PosJdbcDao)dao).getDatabaseProductName()).startsWith("DB2");
        
        PosParameter param = new PosParameter();
        // responsible 체크를 위해 파라메터로 사용될 유저번호 셋팅
        param.setWhereClauseParameter(0,UserEmpNo);
        // 쿼리절의 where조건에 파라미터로 ID값을 셋팅함.
        param.setWhereClauseParameter(1,MdRuleId);
        
        StringBuffer query = new StringBuffer();
        StringBuffer queryForError = null;
        
        if(isDB2) {
            // 처리 DB가 DB2일경우 DB2는 ROWNUM이 아니라 row_number() 를 사용해야함.
            query.append("SELECT ");
            query.append("  AA.*, ").append("\n");
            // row_number()는 over를 꼭 붙여줘야함.(over 내 식이 들어 갈수 있으며, 엑셀익스포트 등 모든 결과값에 대해서 rownumber를 주고 싶으면 그냥 ex)row_number() over 로 사용하면 됨)
            query.append("   ROW_NUMBER() OVER () AS ROW_NUM ").append("\n");
            query.append("FROM( SELECT R4.*,").append("\n");
            query.append("        ROW_NUMBER() OVER () AS INNER_ROW_NUM,").append("\n");
            query.append("        DECODE((  SELECT SEQUENCE_NUMBER").append("\n");
            query.append("                  FROM TB_M00_MD_RESP010 A,TB_M00_MD_RESP020 B").append("\n");
            query.append("                  WHERE A.MASTER_DATA_RESP_DEF_ID =B.MASTER_DATA_RESP_DEF_ID").append("\n");
            query.append("                    AND A.MDL_DEFINE_NM           =R1.MD_RULE_NM").append("\n");
            query.append("                    AND B.SEQUENCE_NUMBER         =R4.MD_RULE_CON_NUM").append("\n");
            query.append("                    AND A.MD_RESPONSIBILITY_NM    IN (SELECT MD_RESPONSIBILITY_NM").append("\n");
            query.append("                                                      FROM TB_M00_MD_RESP_GR_USER").append("\n");
            query.append("                                                      WHERE USER_EMP_NO=?)").append("\n");
            query.append("                    limit 1),null,'N','Y') MODIFY_YN").append("\n");
            query.append("      FROM TB_M00_RULES040 R4, TB_M00_RULES010 R1").append("\n");
            query.append("      WHERE R1.MD_RULE_ID=?").append("\n");
            query.append("        AND R1.MD_RULE_ID=R4.MD_RULE_ID").append("\n");
            
        } else {
            // 처리 DB가 Oracle일 경우 Oracle은 ROWNUM 사용을 해야함.
            query.append("SELECT ");
            query.append("  AA.*, ").append("\n");
            query.append("   ROWNUM AS ROW_NUM ").append("\n");
            query.append("FROM( SELECT R4.*,").append("\n");
            query.append("        ROWNUM AS INNER_ROW_NUM,").append("\n");
            query.append("        DECODE((  SELECT SEQUENCE_NUMBER").append("\n");
            query.append("                  FROM TB_M00_MD_RESP010 A,TB_M00_MD_RESP020 B").append("\n");
            query.append("                  WHERE A.MASTER_DATA_RESP_DEF_ID =B.MASTER_DATA_RESP_DEF_ID").append("\n");
            query.append("                    AND A.MDL_DEFINE_NM           =R1.MD_RULE_NM").append("\n");
            query.append("                    AND B.SEQUENCE_NUMBER         =R4.MD_RULE_CON_NUM").append("\n");
            query.append("                    AND A.MD_RESPONSIBILITY_NM    IN (SELECT MD_RESPONSIBILITY_NM").append("\n");
            query.append("                                                      FROM TB_M00_MD_RESP_GR_USER").append("\n");
            query.append("                                                      WHERE USER_EMP_NO=?)").append("\n");
            query.append("                    AND ROWNUM < =1 ),null,'N','Y') MODIFY_YN").append("\n");
            query.append("      FROM TB_M00_RULES040 R4, TB_M00_RULES010 R1").append("\n");
            query.append("      WHERE R1.MD_RULE_ID=?").append("\n");
            query.append("        AND R1.MD_RULE_ID=R4.MD_RULE_ID").append("\n");
        }
        
        // return로 사용할 예외처리 데이터 쿼리(데이터 셋팅에 대한 예외처리관련 데이터유무를 판별하기 위한 쿼리)
        queryForError = new StringBuffer(query);
        queryForError.append("        AND R4.MD_RULE_CON_NUM=0").append("\n");
        queryForError.append("    ) AA ").append("\n");
        
        // 결정데이터 쿼리
        query.append("        AND R4.MD_RULE_CON_NUM!=0").append("\n");
        // 조회조건이 있을때만  where 조건에 셋팅함.
        if(sSearchAttribute != null && sSearchAttribute.length() > 0) {
            // 컬럼명으로 쿼리에 직접 붙는 값이므로 식별자 문자만 허용
            if(!String.valueOf(sSearchOper).matches("[A-Za-z0-9_]*") || !sSearchAttribute.matches("[A-Za-z0-9_]+")) {
                throw new IllegalArgumentException("Invalid search attribute");
            }
            query.append("        AND (   R4.").append(sSearchOper).append("_").append(sSearchAttribute).append(" like '%'||UPPER(?)||'%'").append("\n");
            if(sSearchWord == null || "".equalsIgnoreCase(sSearchWord)){
                query.append("             OR R4.").append(sSearchOper).append("_").append(sSearchAttribute).append(" is null").append("\n");
            }
            query.append("            )").append("\n");
            // sSearchWord로 넘어온 값는 where 조건에서 사용할 파라미터임.
            param.setWhereClauseParameter(2,sSearchWord);
        }
        query.append("      ORDER BY DECODE(MD_RULE_CON_NUM,0,0,MD_RULE_CON_DO_SEQ) ASC,MD_RULE_CON_NUM ASC").append("\n");
        query.append("    ) AA ").append("\n");
        
        if(Integer.parseInt(pageSizeParam) > 0) {
            rowSet = dao.findForNavigationPageByQuery(query.toString(),param,Integer.parseInt(pageSizeParam),cur_page);
        } else {
            rowSet = dao.findByQueryStatement(query.toString(),param);
        }
        
        // 예외처리 데이터 쿼리에서 사용할 인자값 새로 셋팅
        param = new PosParameter();
        param.setWhereClauseParameter(0,UserEmpNo);
        param.setWhereClauseParameter(1,MdRuleId);
        
        // 예외처리 데이터 쿼리에 대한 결과값
        rowSetForError = dao.findByQueryStatement(queryForError.toString(), param);
        
        // return로 사용할 예외처리 데이터에 대한 결과값 셋팅(Rule Data 셋팅에 대한 예외처리로 사용)
        ctx.setRowSet(getProperty("resultkey")+"Exception", rowSetForError);
        // 결정데이터에 대한 결과값 셋팅
        ctx.setRowSet(getProperty("resultkey"), rowSet);
        return "success";
    }
      
}
