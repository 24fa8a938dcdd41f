/*
 * Saves the edits to one calculation rule. It reads request values through PosMasterUtility and
 * the context, and looks up the rule's hierarchy data id, which both header updates need. It then
 * updates the dependency row and the rule row. After that it deletes the rule's 050, 030 and 020
 * detail rows and inserts them again from list parameters, and last it updates a response row.
 * List inputs arrive as semicolon-separated strings whose tokens are paired by position across
 * several lists; value-rule lists split each entry again on "$".
 */
package com.bravatro.glue.master.ui.calc;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.StringTokenizer;

/**
 * Activity with no fields, so every value reaches the helpers through the shared dao, the context
 * or method arguments.
 */
public class ModifyCalcInfo extends PosActivity{
  public String runActivity(PosContext ctx){
    String MdRuleId = PosMasterUtility.getParameter(ctx, "MdRuleId");
    String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
    
    // 규칙의 계층데이터식별자 조회
    PosGenericDao dao = getDao(getProperty("dao"));
    PosParameter param = new PosParameter();
    param.setWhereClauseParameter(0, MdRuleId);
    // Looks up the rule by its id to get the hierarchy data id that both updates below use.
    PosRowSet rowSet = dao.find("m000202020.getTbM00Rules010", param);
    // Precondition: the rule row must already exist, because the first row is read straight away
    // with no emptiness test.
    Object HierarchyDataId = rowSet.next().getAttribute("HIERARCHY_DATA_ID");
    
    // The dependency row is matched on HierarchyDataId, so this must run after the lookup above.
    UPDATE_INTO_DEPEND010(dao, ctx, UserEmpNo, MdRuleId, HierarchyDataId);
    UPDATE_INTO_RULES010(dao, ctx, UserEmpNo, MdRuleId, HierarchyDataId);
    
    // A fresh parameter holding only the rule id is used as the where clause for all three
    // deletes.
    param = new PosParameter();
    param.setWhereClauseParameter(0, MdRuleId);
    // 기존 050, 030, 020 데이터를 삭제한 뒤 다시 등록

    dao.delete("m000202060.deleteTbM00Rules050",param);
    dao.delete("m000203060.deleteTbM00Rules030",param);
    dao.delete("m000202060.deleteTbM00Rules020",param);
    
    // The insert counts returned by these helpers are discarded here.
    INSERT_INTO_RULES050(dao, ctx, UserEmpNo, MdRuleId); // 조건
    INSERT_INTO_RULES020(dao, ctx, UserEmpNo, MdRuleId); // 속성
    INSERT_INTO_RULES030(dao, ctx, UserEmpNo, MdRuleId); // 프로시져
    
    // Runs after the detail rows are rewritten; it uses only MasterDataPrcTp and MdRuleNm from the
    // request.
    UPDATE_RESP010(dao, ctx);
    // Sets the confirmation message and result flag that the caller reads back from the context.
    ctx.put("msg","저장되었습니다.");
    ctx.put("result", "success");
    return "success";
  }
  
  /* 계층 의존 데이터 갱신 */
  private void UPDATE_INTO_DEPEND010(PosGenericDao dao, PosContext ctx, String UserEmpNo, String MdRuleId, Object HierarchyDataId) {
    // Fills fourteen positional where-clause parameters for the named update: fixed codes C, Z and
    // R1, the rule id at 6, a null at 7, request values, audit values from the context, and the
    // hierarchy data id last at 13; the order must match the statement's placeholders.
    PosParameter param = new PosParameter(); 
    param.setWhereClauseParameter(0,"C");
    param.setWhereClauseParameter(1,"Z");
    param.setWhereClauseParameter(2,PosMasterUtility.getParameter(ctx, "HierarchyOpTp")); // 계층연산유형코드
    param.setWhereClauseParameter(3,PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp")); // 계층소유권유형코드
    param.setWhereClauseParameter(4,PosMasterUtility.getParameter(ctx, "MasterDataPrcTp")); // 마스터데이터처리유형코드
    param.setWhereClauseParameter(5,"R1");
    param.setWhereClauseParameter(6, MdRuleId);
    param.setWhereClauseParameter(7,null);
    param.setWhereClauseParameter(8, PosMasterUtility.getParameter(ctx, "UseTp")); // 사용유형코드;
    param.setWhereClauseParameter(9,PosMasterUtility.getParameter(ctx, "LstUpdByIp")); // 최종수정자ip
    // These audit values are cast straight to String, so a non-String value stored under these
    // keys throws ClassCastException.
    param.setWhereClauseParameter(10,(String)ctx.get("ObjectType")); // 최종수정객체형
    param.setWhereClauseParameter(11,(String)ctx.get("ObjectId")); // 최종수정객체식별자
    param.setWhereClauseParameter(12,(String)ctx.get("ProgramId")); // 최종수정자
    param.setWhereClauseParameter(13, HierarchyDataId);
    
    dao.update("m000201040.updateTbM00Depend010", param);
  }
  
  
  //19번 트타잭션 엔터티 테이블 갱신
  private int UPDATE_INTO_RULES010(PosGenericDao dao, PosContext ctx, String UserEmpNo, String MdRuleId, Object sHierarchyDataId) {
    String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp"); // 최종수정자ip
    String MdRuleOperType = "";
    // The operation type is kept only when the processing type is exactly "1C0"; any other value,
    // including null, leaves it empty.
    if("1C0".equals(PosMasterUtility.getParameter(ctx, "MasterDataPrcTp"))) { // 마스터데이터처리유형
      MdRuleOperType = PosMasterUtility.getParameter(ctx, "MdRuleOperType"); // 연산유형
    } else {
      MdRuleOperType = "";
    }
    String ConnectChkF = "";
    // The flag depends only on whether the request value is null: a null value gives "N", and any
    // value at all gives "Y".
    if(PosMasterUtility.getParameter(ctx, "ConnectChkF") == null) { // 비의미적속성범위체크여부 // N : 값이 없을 때, Y : 값이 있을 때
      ConnectChkF = "N";
    } else {
      ConnectChkF = "Y";
    }
    String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate"); // 시작활성일자
    // Removes spaces, hyphens and colons so a value shaped like "yyyy-MM-dd HH:mm" becomes
    // "yyyyMMddHHmm"; a missing date parameter makes this line throw NullPointerException.
    StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
    String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate"); // 종료활성일자
    EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
    
    PosParameter param = new PosParameter();
    // Value parameters 0 to 18 fill the updated columns in statement order, and the single
    // where-clause parameter below picks the row by rule id.
    param.setValueParamter(0,PosMasterUtility.getParameter(ctx, "MdRuleVersion")); // 연산식버젼
    param.setValueParamter(1,PosMasterUtility.getParameter(ctx, "MdRuleExplain")); // 설명
    param.setValueParamter(2,MdRuleOperType); // 연산유형코드
    param.setValueParamter(3,PosMasterUtility.getParameter(ctx, "MdRuleCalcVDecimalPrec")); // 소숫점정밀도
    param.setValueParamter(4,PosMasterUtility.getParameter(ctx, "MdRuleCalcVRoundF")); // 사사오입여부(DB에서 1:사사오입, 0:사사오입이 아닌경우)
    param.setValueParamter(5,ConnectChkF); // 비의미적속성범위체크여부
    param.setValueParamter(6,PosMasterUtility.getParameter(ctx, "UseTp")); // 사용유형코드;
    param.setValueParamter(7,StartActiveDate); // 시작활성일시
    param.setValueParamter(8,EndActiveDate); // 종료활성일시
    param.setValueParamter(9,LstUpdByIp); // 최종수정자ip
    param.setValueParamter(10,PosMasterUtility.getParameter(ctx, "MdRuleCngGd")); //변경등급코드
    param.setValueParamter(11,PosMasterUtility.getParameter(ctx, "MdRuleOwnerEmpNo")); // 규칙담당자사번
    param.setValueParamter(12,sHierarchyDataId); // 계층데이터식별자
    
    param.setValueParamter(13,PosMasterUtility.getParameter(ctx, "MasterDataPrcTp")); // 마스터데이터처리유형 > MdRuleProcType
    // Passed as null; the statement decides how the last-modified time is set.
    param.setValueParamter(14,null); // 최종수정일시
    param.setValueParamter(15,(String)ctx.get("ObjectType")); // 최종수정객체형
    param.setValueParamter(16,(String)ctx.get("ObjectId")); // 최종수정객체식별자
    param.setValueParamter(17,(String)ctx.get("ProgramId")); // 최종수정자
    param.setValueParamter(18,PosMasterUtility.getParameter(ctx, "UnitOfMeasure")); //단위
    param.setWhereClauseParameter(0,MdRuleId);
    // Returns the number of updated rows; runActivity ignores it.
    int updateCnt = dao.update("m000202020.updateTbM00Rules010", param);
    return updateCnt;
  }
  
  /* 20번 프로시져 */
  
  private int INSERT_INTO_RULES050(PosGenericDao dao, PosContext ctx, String UserEmpNo, String MdRuleId) {
    PosParameter param = null;
    int insertCnt = 0;
    // One counter serves both blocks, so sequence numbers run on without a gap: with ConnectChkF
    // present and two procedure pairs, the rows get 1, 2 and 3.
    int check_no_count = 1;
    // 시작日 종료일 형식변환
    String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate"); // 시작활성일자
    StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
    
    String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate"); // 종료활성일자
    EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
    
    // 비의미적속성범위체크
    if(ctx.get("ConnectChkF") != null) {
      param = new PosParameter();
      param.setValueParamter(0,MdRuleId);
      param.setValueParamter(1,String.valueOf(check_no_count)); // 순번
      param.setValueParamter(2,0); // 함수id
      param.setValueParamter(3,null); // 함수
      param.setValueParamter(4,PosMasterUtility.getParameter(ctx, "ConnectChkF")); // 테이블명
      param.setValueParamter(5,null); // 컬럼명
      param.setValueParamter(6,null); // 조건값
      param.setValueParamter(7,null); // 논리연산자
      param.setValueParamter(8,null); // 닫힌괄호
      param.setValueParamter(9,"C"); // 비교항목구분코드
      param.setValueParamter(10,"Y"); // 사용여부
      param.setValueParamter(11,StartActiveDate); // 시작활성일자
      param.setValueParamter(12,EndActiveDate); // 종료활성일자
      param.setValueParamter(13,PosMasterUtility.getParameter(ctx, "LstUpdByIp")); // 최종수정자ip
      param.setValueParamter(14,(String)ctx.get("ObjectType")); // 최종수정객체형
      param.setValueParamter(15,(String)ctx.get("ObjectId")); // 최종수정객체식별자
      param.setValueParamter(16,(String)ctx.get("ProgramId")); // 최종수정자
      param.setValueParamter(17,(String)ctx.get("ObjectType")); // 최초입력객체형
      param.setValueParamter(18,(String)ctx.get("ObjectId")); // 최초입력객체식별자
      param.setValueParamter(19,(String)ctx.get("ProgramId")); // 최초입력자
      insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
      check_no_count += 1;
    }// end if
    
    // 프로시져
    if(ctx.get("psd_list") != null && ctx.get("rst_list") != null) {
      String sRstList = PosMasterUtility.getParameter(ctx, "rst_list");
      String sPsdList = PosMasterUtility.getParameter(ctx, "psd_list");
      
      java.util.StringTokenizer psdTokenizer = new java.util.StringTokenizer(sPsdList,";");
      java.util.StringTokenizer rstTokenizer = new java.util.StringTokenizer(sRstList,";");
      
      // Tokens are paired by position and the loop stops at the shorter list: "a;b;c" with "x;y"
      // gives the pairs (a,x) and (b,y), and "c" is dropped.
      while(psdTokenizer.hasMoreTokens() && rstTokenizer.hasMoreTokens()) {
        param = new PosParameter();
        param.setValueParamter(0,MdRuleId);
        param.setValueParamter(1,String.valueOf(check_no_count)); // 순번
        param.setValueParamter(2,0); // 함수id
        param.setValueParamter(3,null); // 함수
        // StringTokenizer skips empty tokens, so "a;;b" yields two tokens, which can shift the
        // pairing with the other list.
        param.setValueParamter(4,psdTokenizer.nextToken().trim()); // 테이블명
        
        param.setValueParamter(5,null); // 컬럼명
        param.setValueParamter(6,rstTokenizer.nextToken().trim()); // 조건값
        param.setValueParamter(7,null); // 논리연산자
        param.setValueParamter(8,null); // 닫힌괄호
        // Procedure rows use item type "L", which sets them apart from the single "C" row above.
        param.setValueParamter(9,"L"); // 비교항목구분코드
        param.setValueParamter(10,"Y"); // 사용여부
        param.setValueParamter(11,StartActiveDate); // 시작활성일자
        param.setValueParamter(12,EndActiveDate); // 종료활성일자
        param.setValueParamter(13,PosMasterUtility.getParameter(ctx, "LstUpdByIp")); // 최종수정자ip
        param.setValueParamter(14,(String)ctx.get("ObjectType")); // 최종수정객체형
        param.setValueParamter(15,(String)ctx.get("ObjectId")); // 최종수정객체식별자
        param.setValueParamter(16,(String)ctx.get("ProgramId")); // 최종수정자
        param.setValueParamter(17,(String)ctx.get("ObjectType")); // 최초입력객체형
        param.setValueParamter(18,(String)ctx.get("ObjectId")); // 최초입력객체식별자
        param.setValueParamter(19,(String)ctx.get("ProgramId")); // 최초입력자
        insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
        check_no_count += 1;
      }// end while
    }// end if psd_list != null
    
    return insertCnt;
  }
  /* End 20번 프로시져 */
  
  /* 21번 트랜젝션 엔티티 테이블 속성 m00_rules_020 */
  private int INSERT_INTO_RULES020(PosGenericDao dao, PosContext ctx, String UserEmpNo, String sMdRuleId) {
    int insertCnt = 0;
    
    // The whole attribute block depends on dtnmid_list; the other seven lists must then be present
    // too, since StringTokenizer throws NullPointerException on a null string.
    if(ctx.get("dtnmid_list") != null) {
      int check_no_count = 1;
      String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp"); // 최종수정자ip
      String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate"); // 시작활성일자
      StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
      String MdRuleDtNmNm = "";
      String MdRuleDtNmCompChkVAppF = "";
      String MdRuleDtNmDrivedVProc = "";
      StringTokenizer DtNmId = new StringTokenizer(PosMasterUtility.getParameter(ctx, "dtnmid_list"),";");
      StringTokenizer StdName = new StringTokenizer(PosMasterUtility.getParameter(ctx, "stdname_list"),";");
      StringTokenizer Code = new StringTokenizer(PosMasterUtility.getParameter(ctx, "code_list"),";");
      StringTokenizer Unit = new StringTokenizer(PosMasterUtility.getParameter(ctx, "unit_list"),";");
      StringTokenizer Type = new StringTokenizer(PosMasterUtility.getParameter(ctx, "type_list"),";");
      StringTokenizer Len = new StringTokenizer(PosMasterUtility.getParameter(ctx, "len_list"),";");
      StringTokenizer Proctype = new StringTokenizer(PosMasterUtility.getParameter(ctx, "proctype_list"),";");
      StringTokenizer Busipnt = new StringTokenizer(PosMasterUtility.getParameter(ctx, "busipnt_list"),";");
      
      /* (3)속성 INSERT */
      while(DtNmId.hasMoreTokens()) {
        // Builds the display name from the rule name and the standard name, e.g. MdRuleNm "RuleA"
        // and token "Weight" give "RuleA/Weight".
        MdRuleDtNmNm = PosMasterUtility.getParameter(ctx, "MdRuleNm")+"/"+StdName.nextToken().trim();
        MdRuleDtNmCompChkVAppF = Proctype.nextToken().trim();
        MdRuleDtNmDrivedVProc = Busipnt.nextToken().trim();
        // The business-point token is always taken to keep the lists aligned, but it is kept only
        // for proctype "M": "M" with "P1" stores "P1", and "F" stores "".
        MdRuleDtNmDrivedVProc = "M".equals(MdRuleDtNmCompChkVAppF)? MdRuleDtNmDrivedVProc : "";
        PosParameter param = new PosParameter();
        param.setValueParamter(0,sMdRuleId); // 규칙Id
        param.setValueParamter(1,DtNmId.nextToken().trim()); // 데이터명id
        param.setValueParamter(2,MdRuleDtNmNm); // 규칙데이터명명
        // Attribute sequence numbers start at 1 and rise by one for each data name, in list order.
        param.setValueParamter(3,String.valueOf(check_no_count)); // 순번
        param.setValueParamter(4,Type.nextToken().trim()); // 데이터유형코드
        param.setValueParamter(5,Len.nextToken().trim()); // 라인길이명
        param.setValueParamter(6,null); // 연산위치x
        param.setValueParamter(7,null); // 연산위치y
        param.setValueParamter(8,Code.nextToken().trim()); // 속성코드
        param.setValueParamter(9,MdRuleDtNmCompChkVAppF); // 검증대상여부
        param.setValueParamter(10,null); // 변경등급
        param.setValueParamter(11,null); // 입력값유형코드
        param.setValueParamter(12,MdRuleDtNmDrivedVProc); // 데이터프로시져코드
        param.setValueParamter(13,"Y"); // 사용여부
        param.setValueParamter(14,StartActiveDate); // 시작활성일자
        param.setValueParamter(15,null); // 종료활성일자
        param.setValueParamter(16,LstUpdByIp); // 최종수정자ip
        param.setValueParamter(17,null); // 바이트
        
        param.setValueParamter(18,(String)ctx.get("ObjectType")); // 최종수정객체형
        param.setValueParamter(19,(String)ctx.get("ObjectId")); // 최종수정객체식별자
        param.setValueParamter(20,(String)ctx.get("ProgramId")); // 최종수정자
        param.setValueParamter(21,(String)ctx.get("ObjectType")); // 최초입력객체형
        param.setValueParamter(22,(String)ctx.get("ObjectId")); // 최초입력객체식별자
        param.setValueParamter(23,(String)ctx.get("ProgramId")); // 최초입력자
        param.setValueParamter(24,Unit.nextToken().trim()); // 단위
        insertCnt += dao.insert("m000202060.insertTbM00Rules020", param);
        check_no_count += 1;
      }
    }
    
    return insertCnt;
  }
  
  /* 22번 값규칙 */
  private int INSERT_INTO_RULES030(PosGenericDao dao, PosContext ctx, String UserEmpNo, String sMdRuleId) {
    int insertCnt = 0;
    if(ctx.get("dtnmid_list") != null) {
      // Value-rule sequence numbers start at 0 and keep counting across every data name, not per
      // data name.
      int check_no_count = 0;
      String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate"); // 시작활성일자
      StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
      StringTokenizer DtNmIds = new StringTokenizer(PosMasterUtility.getParameter(ctx, "dtnmid_list"),";");
      StringTokenizer Proctypes = new StringTokenizer(PosMasterUtility.getParameter(ctx, "proctype_list"),";");
      StringTokenizer OperList = new StringTokenizer(PosMasterUtility.getParameter(ctx, "oper_list_list"),";");
      StringTokenizer ResultList = new StringTokenizer(PosMasterUtility.getParameter(ctx, "result_list_list"),";");
      StringTokenizer Comp1List = new StringTokenizer(PosMasterUtility.getParameter(ctx, "comp1_list_list"),";");
      StringTokenizer Comp2List = new StringTokenizer(PosMasterUtility.getParameter(ctx, "comp2_list_list"),";");
      
      // The loop stops at the shorter of the data-name and proctype lists, and each pass takes one
      // entry from each of the four "$" lists even when no row is written, so later entries stay
      // aligned.
      while(DtNmIds.hasMoreTokens() && Proctypes.hasMoreTokens()) {
        String DtNmId = DtNmIds.nextToken().trim();
        String Proctype = Proctypes.nextToken().trim();
        // Each list entry holds several "$"-separated pieces, one piece for each comparison row of
        // that data name.
        StringTokenizer Oper = new StringTokenizer(OperList.nextToken().trim(),"$");
        StringTokenizer Result = new StringTokenizer(ResultList.nextToken().trim(),"$");
        StringTokenizer Comp1 = new StringTokenizer(Comp1List.nextToken().trim(),"$");
        StringTokenizer Comp2 = new StringTokenizer(Comp2List.nextToken().trim(),"$");

        // Only data names with proctype "F" produce value-rule rows; the entries of the others are
        // read and discarded.
        if("F".equals(Proctype)) {
          // Oper drives the inner loop, so Result, Comp1 and Comp2 must have at least as many
          // pieces in the same entry.
          while(Oper.hasMoreTokens()) {
            PosParameter param = new PosParameter();
            // substring(1) drops the first character of each piece, e.g. "x12" becomes "12"; the
            // rest is then looked up as a code.
            param.setWhereClauseParameter(0, Oper.nextToken().trim().substring(1));
            PosRowSet rowSet = dao.find("m000203060.selTbM00Rules060", "OLSTATR_CD=?", param);
            String MdRuleChkOlstatr1 = "";
            // If the code has no matching row, the combination name stays an empty string.
            if(rowSet.hasNext()) {
              MdRuleChkOlstatr1 = rowSet.next().getAttribute("OLSTATR_NM").toString();
            }
            
            param = new PosParameter();
            param.setValueParamter(0,sMdRuleId); // 규칙Id
            param.setValueParamter(1,DtNmId); // 데이터명
            // Uses the counter that is shared across all data names.
            param.setValueParamter(2,String.valueOf(check_no_count)); // 순번
            param.setValueParamter(3,MdRuleChkOlstatr1); // 조합
            // The compare and operator values drop their first character the same way as the
            // operator code above.
            param.setValueParamter(4,Comp1.nextToken().trim().substring(1)); // 비교1
            param.setValueParamter(5,Result.nextToken().trim().substring(1)); // 연산자
            param.setValueParamter(6,Comp2.nextToken().trim().substring(1)); // 비교2
            param.setValueParamter(7,"Y"); // 사용여부
            param.setValueParamter(8,StartActiveDate); // 시작활성일자
            param.setValueParamter(9,(String)ctx.get("ObjectType")); // 최종수정객체형
            param.setValueParamter(10,(String)ctx.get("ObjectId")); // 최종수정객체식별자
            param.setValueParamter(11,(String)ctx.get("ProgramId")); // 최종수정자
            param.setValueParamter(12,(String)ctx.get("ObjectType")); // 최초입력객체형
            param.setValueParamter(13,(String)ctx.get("ObjectId")); // 최초입력객체식별자
            param.setValueParamter(14,(String)ctx.get("ProgramId")); // 최초입력자
            insertCnt += dao.insert("m000203060.insertTbM00Rules030", param);
            check_no_count += 1;
          }// end while oper
        }// end if
      }// end while outside
    }// end if dtnmid_list
    return insertCnt;
  }
  
  /* 24번 마스트데이터규칙계층리스트 RESP 갱신 */
  private int UPDATE_RESP010(PosGenericDao dao, PosContext ctx) {
    // Only two value parameters are set and no where-clause parameters, so the named statement
    // alone decides which rows change.
    PosParameter param = new PosParameter();
    param.setValueParamter(0,PosMasterUtility.getParameter(ctx, "MasterDataPrcTp")); // 업무처리유형명
    param.setValueParamter(1,PosMasterUtility.getParameter(ctx, "MdRuleNm")); // 업무처리코드무결성규칙Id
    // Returns the updated row count; runActivity does not use it.
    int updateCnt = dao.update("m000203060.updateTbM00MdResp010", param);
    return updateCnt;
  }
}
