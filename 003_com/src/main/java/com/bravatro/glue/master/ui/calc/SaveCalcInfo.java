/*
 * Saves a newly defined rule. It reads request parameters from the context and rejects a rule
 * whose name and start date already exist. It then draws two sequence ids, inserts a dependency
 * row and the rule header row, and clears child rows for the new rule id. Next it writes
 * association, data-name and formula rows from semicolon-separated list parameters, and ensures
 * responsibility group, group-user and role rows exist. Each helper takes the same DAO and context
 * and re-derives the compact start date the same way. The data-name and formula helpers walk the
 * same dtnmid_list and proctype_list, so those lists must line up position by position.
 */
package com.bravatro.glue.master.ui.calc;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.StringTokenizer;

/**
 * @Class Name : SaveCalcInfo.java
 * @Description : 규칙등록(정의) Activity Class
 */

public class SaveCalcInfo extends PosActivity  {
	
	/**
	 * 규칙등록(정의) 정보를 저장한다.
	 * 
	 * @param ctx PosContext
	 * @return String
	 */
	public String runActivity(PosContext ctx) {
		
		//MD추가정보
		String MdRuleNm						= PosMasterUtility.getParameter(ctx, "MdRuleNm");					// 마스터규칙명
		// UserEmpNo is used only for the responsibility group-user lookup and insert; the
		// rule-table helpers receive it but do not read it.
		String UserEmpNo					= PosMasterUtility.getParameter(ctx, "UserEmpNo");					// 사용자 사번
		String StartActiveDate				= PosMasterUtility.getParameter(ctx, "StartActiveDate");			// 활성화 시작날짜
		
		// Strips spaces, dashes and colons so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes 14
		// digits, the same shape as the fixed end value "29991231235959". If getParameter returns
		// null, replaceAll throws NullPointerException here before anything is read or written.
		StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");

		//Dao 설정
		PosGenericDao dao = getDao(getProperty("dao"));

		// rowSet and param are reused for each query and insert below; a fresh PosParameter is
		// built each time so positions from an earlier statement never leak into the next.
		PosRowSet rowSet = null;
		PosParameter param = null;
		
		//마스터 중복체크
		param = new PosParameter();
		// Rule name and start date together form the uniqueness key checked before anything is
		// written.
		param.setWhereClauseParameter(0, MdRuleNm);
		// Reads the unstripped parameter on purpose, because the where clause parses it with the
		// mask 'YYYY-MM-DD HH24:MI:SS'; the 14-digit value from above would not match that mask.
		param.setWhereClauseParameter(1, PosMasterUtility.getParameter(ctx, "StartActiveDate"));
		rowSet = dao.find("m000202020.TbM00Rules010","MD_RULE_NM=? AND START_ACTIVE_DATE=TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')", param);
		// On a match it logs the name and returns "new" before any sequence value is consumed or
		// any row is written, so a rejected save leaves no trace.
		if (rowSet != null && rowSet.hasNext() ) {
			logger.logError("CANNOT USE : [" + MdRuleNm + "]");
			return "new";
		}
		
		// 1. 시퀀스 생성
		PosSequence seq			= dao.getSequence();
		// Both ids are drawn only after the duplicate check passes. HierarchyDataId links the
		// dependency row (position 0) with the rule row (position 14); MdRuleId is the key for
		// every child table.
		String HierarchyDataId	= seq.getNextStringValue("SQ_M00_DEPEND010");		//마스터의존정보ID
		String MdRuleId			= seq.getNextStringValue("SQ_M00_RULES010");		// 마스터규칙ID

		// Publishes the new rule id into the context as a one-element String array, the only
		// output besides msg and result.
		ctx.put("MdRuleId", new String[]{MdRuleId});
		
		// 2. 마스터의존정보(m00_depend010) Insert
		param = new PosParameter();
		// Positions 14–16 and 17–19 are filled with the same three context values, ObjectType,
		// ObjectId and ProgramId, in the same order; the other inserts in this class repeat that
		// pattern.
		param.setValueParamter(0,  HierarchyDataId);										//MdIdntfr
		param.setValueParamter(1,  "C");													//MdTp - 규칙 (code : masterType)
		param.setValueParamter(2,  "Z");													//MdLvlNo - 마스터계층없음(사용하지 않음) (code : masterTpLvlNo)
		param.setValueParamter(3,  PosMasterUtility.getParameter(ctx, "HierarchyOpTp"));	//MdOperType
		param.setValueParamter(4,  PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp"));	//MdOwnerSepTp
		param.setValueParamter(5,  null);													//MdInqTp
		param.setValueParamter(6,  PosMasterUtility.getParameter(ctx, "MasterDataPrcTp"));	//MdPrcTp
		param.setValueParamter(7,  null);													//VleAThTp
		param.setValueParamter(8,  "R1");													//ThcyLvl
		param.setValueParamter(9,  MdRuleId);												//MdId
		param.setValueParamter(10,  null);													//OpBuId
		param.setValueParamter(11,  null);													//DpDeptId
		param.setValueParamter(12,  null);													//TrhGr-담당자
		param.setValueParamter(13,  "Y");													//Useyn-사용여부
		// These context values are cast to String, so a non-String value stored under these keys
		// would throw ClassCastException.
		param.setValueParamter(14,  (String) ctx.get("ObjectType"));
		param.setValueParamter(15,  (String) ctx.get("ObjectId"));
		param.setValueParamter(16,  (String) ctx.get("ProgramId"));
		param.setValueParamter(17,  (String) ctx.get("ObjectType"));
		param.setValueParamter(18,  (String) ctx.get("ObjectId"));
		param.setValueParamter(19,  (String) ctx.get("ProgramId"));
		dao.insert("m000201040.insertTbM00Depend010", param);
		
		//3. 규칙등록/정의- 규칙 테이블 Insert
		String MdRuleOperType = PosMasterUtility.getParameter(ctx, "MdRuleOperType");
		// The operator type is kept only when MasterDataPrcTp is exactly "1C0". Any other value,
		// including null, replaces it with an empty string before the rule insert.
		if(!"1C0".equals(PosMasterUtility.getParameter(ctx, "MasterDataPrcTp")) ){ //마스터처리 유형이 통합처리가 아닌 경우.
			MdRuleOperType = "";
		}

		param = new PosParameter();
		param.setValueParamter(0,  MdRuleId);												//MdId
		param.setValueParamter(1,  PosMasterUtility.getParameter(ctx, "MdRuleNm"));											//MdRuleNm
		param.setValueParamter(2,  PosMasterUtility.getParameter(ctx, "MdRuleVersion"));									//MdRuleVer-버전
		param.setValueParamter(3,  PosMasterUtility.getParameter(ctx, "MdRuleExplain"));									//MdRuleExpln-설명
		param.setValueParamter(4,  MdRuleOperType);																			//MdRuleOper-연산
		param.setValueParamter(5,  PosMasterUtility.getParameter(ctx, "MdRuleCalcVDecimalPrec"));							//MdRuleCalcVDcmlPnt-최대소수점자리수
		param.setValueParamter(6,  PosMasterUtility.getParameter(ctx, "MdRuleCalcVRoundF"));									//MdRuleCalcVRoundAppyF-반올림여부
		// Stored as "Y" whenever a ConnectChkF parameter is present, whatever its value, and "N"
		// only when getParameter returns null.
		param.setValueParamter(7,  PosMasterUtility.getParameter(ctx, "ConnectChkF") == null ? "N" : "Y" );					//MdRuleMkRuleAppyF-규칙내 체크 가능여부
		param.setValueParamter(8,  PosMasterUtility.getParameter(ctx, "UseTp"));											//MdUseTp-사용유형
		// Uses the 14-digit start date, unlike the duplicate check, which used the formatted one.
		param.setValueParamter(9,  StartActiveDate );																		//SdDt-활성화시작일
		// A fixed open-ended end value in the same 14-digit shape as the start date; the
		// association and role rows use the same constant.
		param.setValueParamter(10, "29991231235959");																		//EdDt-종료일
		param.setValueParamter(11, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));										//LstUpdbyIp-최종변경
		param.setValueParamter(12, PosMasterUtility.getParameter(ctx, "MdRuleCngGd"));										//MdRuleCngGd-변경방침
		param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "MdRuleOwnerEmpNo"));									//MdRuleOwnerEmpNo-주관자사번
		param.setValueParamter(14, HierarchyDataId);																		//MdIdntfr-마스터의존DI
		param.setValueParamter(15, PosMasterUtility.getParameter(ctx, "MasterDataPrcTp"));									//MdPrcTp
		param.setValueParamter(16, null);																					//MdRuleVerUpEmpNo
		param.setValueParamter(17, (String) ctx.get("ObjectType"));
		param.setValueParamter(18, (String) ctx.get("ObjectId"));
		param.setValueParamter(19, (String) ctx.get("ProgramId"));
		param.setValueParamter(20, (String) ctx.get("ObjectType"));
		param.setValueParamter(21, (String) ctx.get("ObjectId"));
		param.setValueParamter(22, (String) ctx.get("ProgramId"));
		param.setValueParamter(23, PosMasterUtility.getParameter(ctx, "UnitOfMeasure"));			//MdRuleUOM

		// The rule row must be inserted before the children below, which all key on MdRuleId.
		dao.insert("m000202020.insertTbM00Rules010", param);	

		//해당 규칙에 이미 저장되어 있는 규칙연관/공식/검증 정보 삭제
		param = new PosParameter();
		// Removes any association, formula and data-name rows already held under MdRuleId, so the
		// inserts that follow start from an empty set for this id. All three deletes share this
		// one parameter.
		param.setWhereClauseParameter(0, MdRuleId);
		dao.delete("m000202060.deleteTbM00Rules050", param);
		dao.delete("m000203060.deleteTbM00Rules030", param);
		dao.delete("m000202060.deleteTbM00Rules020", param);

		// 4-1. 규칙연관(M00RULES050) 등록
		INSERT_INTO_RULES050(dao, ctx, UserEmpNo, MdRuleId);
		// 4-2. 규칙내역(M00RULES020) 등록
		INSERT_INTO_RULES020(dao, ctx, UserEmpNo, MdRuleId);
		// 4-3. 규칙공식(M00RULES030) 등록
		INSERT_INTO_RULES030(dao, ctx, UserEmpNo, MdRuleId);
		// 4-4. 담당그룹/담당자/역할
		MD_RESP(dao,ctx,UserEmpNo);

		// 5. 화면 응답값 세팅
		ctx.put("msg", "저장되었습니다.");    
		// These two keys carry the response for the screen; they are set only on the success path.
		ctx.put("result", "success");

		// Reaching here means every helper ran; their insert counts are not checked.
		return "success";
	}
	
	/**
	 * 담당그룹/담당자/역할을 정의한다.
	 * 
	 * @param dao,ctx,UserEmpNo
	 */
	private void MD_RESP(PosGenericDao dao, PosContext ctx,String UserEmpNo){
	    
		// Same stripping as in runActivity; this value is used both as the role-lookup key and as
		// the stored start date.
		String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
		StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");
		
		//담당그룹 테이블 데이터 유무 확인
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
		// Looks up the responsibility group by rule name alone, so a second rule with the same
		// name reuses the existing group row.
		PosRowSet rowSet = dao.find("common.selectTbM00MdRespGr", param);
		// The group row is inserted only when the lookup returns no rows; positions 2–5 are left
		// null.
		if(!rowSet.hasNext()) {
			//Insert GR_TABLE
			param = new PosParameter();
			param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
			param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MdRuleExplain")); 
			param.setValueParamter(2, null);
			param.setValueParamter(3, null);
			param.setValueParamter(4, null); 
			param.setValueParamter(5, null); 
			param.setValueParamter(6, (String) ctx.get("ObjectType"));
			param.setValueParamter(7, (String) ctx.get("ObjectId"));
			param.setValueParamter(8, (String) ctx.get("ProgramId"));
			param.setValueParamter(9, (String) ctx.get("ObjectType"));
			param.setValueParamter(10, (String) ctx.get("ObjectId"));
			param.setValueParamter(11, (String) ctx.get("ProgramId"));
			dao.insert("m000203050.insertTbM00MdRespGr", param);
		}	
		
		//담당자 테이블 데이터 유무 확인
		param = new PosParameter();
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
		param.setWhereClauseParameter(1, UserEmpNo);
		// The group-user lookup keys on rule name plus the caller's employee number, so each
		// distinct user gets one row per rule name.
		rowSet = dao.find("common.selectTbM00MdRespGrUser", param);
		if(!rowSet.hasNext()) {
			//Insert GRUser_TABLE
			param = new PosParameter();
			param.setValueParamter(0,  PosMasterUtility.getParameter(ctx, "MdRuleNm"));
			param.setValueParamter(1,  UserEmpNo);
			param.setValueParamter(2, "B");			//담당유형(B:기본담당/S:보조담당)
			param.setValueParamter(3, null);
			param.setValueParamter(4, null);
			param.setValueParamter(5, null);
			param.setValueParamter(6, PosMasterUtility.getParameter(ctx, "MdRuleOwnerEmpNo"));	// MdRuleOwnerEmpNo-주관자사번
			param.setValueParamter(7, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));//LstUpdbyIp-최종변경
			param.setValueParamter(8, (String) ctx.get("ObjectType"));
			param.setValueParamter(9, (String) ctx.get("ObjectId"));
			param.setValueParamter(10, (String) ctx.get("ProgramId"));
			param.setValueParamter(11, (String) ctx.get("ObjectType"));
			param.setValueParamter(12, (String) ctx.get("ObjectId"));
			param.setValueParamter(13, (String) ctx.get("ProgramId"));
			// Inserted with responsibility type "B"; the owner number and last-update IP come from
			// request parameters, not from UserEmpNo.
			dao.insert("m000203050.insertTbM00MdRespGrUser", param);
		}
		
		
		//역할 테이블 넣기 
		param = new PosParameter();
		// The role lookup uses the fixed values "50001" and "KO", the rule name twice and the
		// compact start date; the insert below writes the same values, so a repeated save with
		// identical inputs finds the row and skips it.
		param.setWhereClauseParameter(0, "50001");
		param.setWhereClauseParameter(1, "KO");
		param.setWhereClauseParameter(2, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
		param.setWhereClauseParameter(3, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
		param.setWhereClauseParameter(4, StartActiveDate);
		rowSet = dao.find("common.selectTbM00MdResp010", param);
		if(!rowSet.hasNext()) {
			// The sequence is drawn only inside this branch, so a lookup that finds an existing
			// role consumes no id.
			PosSequence seq = dao.getSequence();
			String MasterDataRespDefId = "";
			MasterDataRespDefId = seq.getNextStringValue("SQ_M00_MD_RESP010");
			
			//Insert
			param = new PosParameter();
			param.setValueParamter(0, MasterDataRespDefId);
			param.setValueParamter(1, "50001");
			param.setValueParamter(2, "KO");
			param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
			param.setValueParamter(4, PosMasterUtility.getParameter(ctx, "MdRuleExplain"));
			param.setValueParamter(5, PosMasterUtility.getParameter(ctx, "MdRuleNm"));
			param.setValueParamter(6, StartActiveDate);
			param.setValueParamter(7, "29991231235959");
			param.setValueParamter(8, PosMasterUtility.getParameter(ctx, "MasterDataPrcTp"));
			param.setValueParamter(9, (String) ctx.get("ObjectType"));
			param.setValueParamter(10, (String) ctx.get("ObjectId"));
			param.setValueParamter(11, (String) ctx.get("ProgramId"));
			param.setValueParamter(12, (String) ctx.get("ObjectType"));
			param.setValueParamter(13, (String) ctx.get("ObjectId"));
			param.setValueParamter(14, (String) ctx.get("ProgramId"));
			dao.insert("m000203050.insertTbM00MdResp010", param);
		}		
	}
	
	/**
	 * 규칙연관(M00RULES050)을 등록한다.
	 * 
	 * @param dao, ctx, UserEmpNo, MdRuleId
	 * @return int
	 */
	private int INSERT_INTO_RULES050(PosGenericDao dao, PosContext ctx, String UserEmpNo, String MdRuleId){

		PosParameter param		= null;
		int insertCnt			= 0;
		// The check number starts at 1 and is shared by both sections. When ConnectChkF is present
		// its row takes 1 and list rows continue from 2; otherwise list rows start at 1.
		int check_no_count		= 1;	// 그리드 MdRuleChknum
		String StartActiveDate	= PosMasterUtility.getParameter(ctx, "StartActiveDate");

		// Stripped once and reused for every association row written by this call.
		StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");
		
		// 1) 기준데이터 : 제약사 코드
		if(ctx.get("ConnectChkF") != null){

			param = new PosParameter();
			param.setValueParamter(0,  MdRuleId);												//MdRuleId-규칙ID 
			param.setValueParamter(1,  String.valueOf(check_no_count));							//MdRuleChkNo-규칙검증번호
			// Passed as the int 0 rather than a String, unlike most other positions.
			param.setValueParamter(2,  0);														//MdRuleRelThcyValue-규칙연관상위값
			param.setValueParamter(3,  null);													//MdRuleRelThcyItem-규칙연관상위항목
			param.setValueParamter(4,  PosMasterUtility.getParameter(ctx, "ConnectChkF"));		//MdRuleRelChdValue-규칙연관하위값
			param.setValueParamter(5,  null);													//MdRuleRelChdItem-규칙관하위항목
			param.setValueParamter(6,  null);													//MdRuleChkVComp1Item-규칙검증비교항목
			param.setValueParamter(7,  null);													//MdRuleChkVRstChk-규칙검증결과확인(참, 거짓)
			param.setValueParamter(8,  null);													//MdRuleRsltVl-기준테이블결과값
			// Type "C" marks the single ConnectChkF row; the list rows below use "L".
			param.setValueParamter(9,  "C");													//MdRuleChkTp-유형
			param.setValueParamter(10,  "Y");													//UseYn-사용여부
			param.setValueParamter(11,  StartActiveDate);										//SdDt-활성화시작일
			param.setValueParamter(12,  "29991231235959");										//EdDt-종료일
			param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "LstUpdByIp")) ;		//LstUpdbyIp-최종변경I
			param.setValueParamter(14,  (String) ctx.get("ObjectType"));
			param.setValueParamter(15,  (String) ctx.get("ObjectId"));
			param.setValueParamter(16,  (String) ctx.get("ProgramId"));
			param.setValueParamter(17,  (String) ctx.get("ObjectType"));
			param.setValueParamter(18,  (String) ctx.get("ObjectId"));
			param.setValueParamter(19,  (String) ctx.get("ProgramId"));
			insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);
			
			check_no_count++;
		}
		
		// 2) 조건 : 일반텍스트조건(=, !=)
		if(ctx.get("psd_list") != null && ctx.get("rst_list") != null){

			String sPsdList = PosMasterUtility.getParameter(ctx, "psd_list");
			String sRstList = PosMasterUtility.getParameter(ctx, "rst_list");
			StringTokenizer psdTokenizer	= new StringTokenizer(sPsdList, ";");
			StringTokenizer rstTokenizer	= new StringTokenizer(sRstList, ";");

			// Pairs tokens by position and stops at the shorter list. For psd_list "a;b;c" and
			// rst_list "x;y" it writes two rows (a,x) and (b,y) and ignores c. StringTokenizer
			// skips empty tokens, so "a;;b" yields only a and b, which can shift the pairing.
			while(psdTokenizer.hasMoreTokens() && rstTokenizer.hasMoreTokens()){

				param = new PosParameter();
				param.setValueParamter(0,  MdRuleId);												//MdRuleId-규칙ID
				param.setValueParamter(1,  String.valueOf(check_no_count));							//MdRuleChkNo-규칙검증번호
				param.setValueParamter(2,  0);														//MdRuleRelThcyValue-규칙연관상위값
				param.setValueParamter(3,  null);													//MdRuleRelThcyItem-규칙연관상위항목
				param.setValueParamter(4,  psdTokenizer.nextToken().trim());						//MdRuleRelChdValue-규칙연관하위값
				param.setValueParamter(5,  null);													//MdRuleRelChdItem-규칙관하위항목
				param.setValueParamter(6,  rstTokenizer.nextToken().trim());						//MdRuleChkVComp1Item-규칙검증비교항목
				param.setValueParamter(7,  null);													//MdRuleChkVRstChk-규칙검증결과확인(참, 거짓)
				param.setValueParamter(8,  null);													//MdRuleRsltVl-기준테이블결과값
				param.setValueParamter(9,  "L");													//MdRuleChkTp-유형
				param.setValueParamter(10,  "Y");													//UseYn-사용여부
				param.setValueParamter(11,  StartActiveDate);										//SdDt-활성화시작일
				param.setValueParamter(12,  "29991231235959");										//EdDt-종료일
				param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "LstUpdByIp")) ;		//LstUpdbyIp-최종변경I
				param.setValueParamter(14,  (String) ctx.get("ObjectType"));
				param.setValueParamter(15,  (String) ctx.get("ObjectId"));
				param.setValueParamter(16,  (String) ctx.get("ProgramId"));
				param.setValueParamter(17,  (String) ctx.get("ObjectType"));
				param.setValueParamter(18,  (String) ctx.get("ObjectId"));
				param.setValueParamter(19,  (String) ctx.get("ProgramId"));
				insertCnt += dao.insert("m000202080.insertTbM00Rules050", param);

				check_no_count++;
			}
		}
		// The summed insert counts are returned, but runActivity discards them.
		return insertCnt;
	}

	/**
	 * 규칙내역(M00RULES020)을 등록한다.
	 * 
	 * @param dao, ctx, UserEmpNo, MdRuleId
	 * @return int
	 */
	private int INSERT_INTO_RULES020(PosGenericDao dao, PosContext ctx, String UserEmpNo, String MdRuleId){

		PosParameter param	= null;
		int insertCnt		= 0;
		String LstUpdByIp	= null;

		if(ctx.get("dtnmid_list") != null){

			// Data-name check numbers start at 0, unlike the association rows, which start at 1.
			int check_no_count = 0;

			// Read once and reused for every data-name row; it stays null when dtnmid_list is
			// absent, in which case nothing is written.
			LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
			String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
			StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");

           	String MdRuleDtNmNm				= "";
           	String MdRuleDtNmCompChkVAppF	= "";
           	String MdRuleDtNmDrivedVProc	= "";

			// Eight parallel lists split on ";". The loop is driven by dtnmid_list only, and every
			// other list except busipnt_list advances once per pass. A list with fewer tokens than
			// dtnmid_list makes nextToken throw NoSuchElementException.
			StringTokenizer DtNmId		= new StringTokenizer(PosMasterUtility.getParameter(ctx, "dtnmid_list"), ";");
			StringTokenizer StdName		= new StringTokenizer(PosMasterUtility.getParameter(ctx, "stdname_list"), ";");
			StringTokenizer Code		= new StringTokenizer(PosMasterUtility.getParameter(ctx, "code_list"), ";");
			StringTokenizer Unit		= new StringTokenizer(PosMasterUtility.getParameter(ctx, "unit_list"), ";");
			StringTokenizer Type		= new StringTokenizer(PosMasterUtility.getParameter(ctx, "type_list"), ";");
			StringTokenizer Len			= new StringTokenizer(PosMasterUtility.getParameter(ctx, "len_list"), ";");
			StringTokenizer Proctype	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "proctype_list"), ";");
			StringTokenizer Busipnt		= new StringTokenizer(PosMasterUtility.getParameter(ctx, "busipnt_list"), ";");
			
			while (DtNmId.hasMoreTokens()){
				
				// The stored data name is the rule name, a "/" and the trimmed standard name; a
				// rule named R with standard name S gives "R/S".
				MdRuleDtNmNm				= PosMasterUtility.getParameter(ctx, "MdRuleNm") + "/" + StdName.nextToken().trim();
				MdRuleDtNmCompChkVAppF		= Proctype.nextToken().trim();
				// busipnt_list is consumed only when the processing-type token is "M", so it holds
				// entries for M rows alone. With proctype "M;T;M" and busipnt "p;q", the first and
				// third rows get p and q and the second gets an empty string.
				MdRuleDtNmDrivedVProc		= "M".equals(MdRuleDtNmCompChkVAppF) ? Busipnt.nextToken().trim() : "";					

				param = new PosParameter();
				param.setValueParamter(0,  MdRuleId);												//MdRuleId-규칙ID
				// The id is taken after the name and processing-type tokens, but each tokenizer is
				// independent, so all values still come from the same position.
				param.setValueParamter(1,  DtNmId.nextToken().trim());								//MdRuleDtNmId-규칙데이터명ID
				param.setValueParamter(2,  MdRuleDtNmNm);											//MdRuleDtNm-규칙데이터명
				param.setValueParamter(3,  String.valueOf(check_no_count));							//MdRuleDtNmChkNo-규칙데이터명검증번호
				param.setValueParamter(4,  Type.nextToken().trim());								//MdRuleDtNmType-규칙데이터명유형
				param.setValueParamter(5,  Len.nextToken().trim()) ;								//MdRuleDtNmLen-규칙데이터명길이
				param.setValueParamter(6,  null);													//MdRuleDtNmMdRuleId-규칙데이터명규칙ID
				param.setValueParamter(7,  null);													//MdRuleDtNmMdRuleNm-규칙데이터명규칙명
				param.setValueParamter(8,  Code.nextToken().trim());								//MdRuleDtNmCdId-규칙데이터명코드ID
				param.setValueParamter(9,  MdRuleDtNmCompChkVAppF);									//MdRuleDtNmCompChkVAppF-규칙데이터명대비검증적용여부
				param.setValueParamter(10,  null);													//MdRuleDtNmCompChkVItem-규칙데이터명대비검증항목
				param.setValueParamter(11,  null);													//MdRuleDtNmCompChkVProc-규칙데이터명대비검증처리
				param.setValueParamter(12, MdRuleDtNmDrivedVProc);									//MdRuleDtNmDrivedVProc-규칙데이터명파생값처리
				param.setValueParamter(13,  "Y");													//UseYn-사용여부
				param.setValueParamter(14, StartActiveDate );										//SdDt-활성화시작일
				// The end date is left null here, while the rule and association rows use the
				// fixed end value.
				param.setValueParamter(15, null);													//EdDt-종료일
				param.setValueParamter(16, LstUpdByIp);												//LstUpdbyIp-최종변경IP
				param.setValueParamter(17, null);													//LstUpdByEmpNo-최종변경사번
				param.setValueParamter(18,  (String) ctx.get("ObjectType"));
				param.setValueParamter(19,  (String) ctx.get("ObjectId"));
				param.setValueParamter(20,  (String) ctx.get("ProgramId"));
				param.setValueParamter(21,  (String) ctx.get("ObjectType"));
				param.setValueParamter(22,  (String) ctx.get("ObjectId"));
				param.setValueParamter(23,  (String) ctx.get("ProgramId"));
				// Unit is the last position and is consumed once per pass like the other lists.
				param.setValueParamter(24,  Unit.nextToken().trim());
				insertCnt += dao.insert("m000202060.insertTbM00Rules020", param);

				check_no_count++;
			}
		}
		return insertCnt;
	}
	
	/**
	 * 규칙공식(M00RULES030)을 등록한다.
	 * 
	 * @param dao, ctx, UserEmpNo, MdRuleId
	 * @return int
	 */
	private int INSERT_INTO_RULES030(PosGenericDao dao, PosContext ctx, String UserEmpNo, String MdRuleId){

		PosParameter param	= null;
		PosRowSet rowSet	= null;
		int insertCnt		= 0;

		if(ctx.get("dtnmid_list") != null){

			// One counter runs across all data names and is not reset per data name. If two "F"
			// data names yield two formula rows each, they are numbered 0, 1, 2 and 3.
			int check_no_count = 0;
			String StartActiveDate	= PosMasterUtility.getParameter(ctx, "StartActiveDate");
			StartActiveDate = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");

			// The outer loop stops when dtnmid_list or proctype_list runs out. The four formula
			// lists below must each hold at least that many ";" tokens, or nextToken throws.
			StringTokenizer DtNmIds	 	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "dtnmid_list"), ";");			//규칙데이터명ID
			StringTokenizer Proctypes	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "proctype_list"), ";");		//검증적용여부
	        StringTokenizer OperList	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "oper_list_list"), ";");
	        StringTokenizer Comp1List	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "comp1_list_list"), ";");		//규칙공식(on.)정보
	        StringTokenizer ResultList	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "result_list_list"), ";");		//규칙공식(then.)검증비교정보
	        StringTokenizer Comp2List	= new StringTokenizer(PosMasterUtility.getParameter(ctx, "comp2_list_list"), ";");		//규칙공식(then.)정보
	        
	        while (DtNmIds.hasMoreTokens() && Proctypes.hasMoreTokens()) {

				String DtNmId				= DtNmIds.nextToken().trim();			//규칙데이터명ID
				String Proctype				= Proctypes.nextToken().trim();			//검증적용여부

				// One entry is taken from each formula list on every pass, whatever the processing
				// type, which keeps the lists aligned with the data names even when an entry is
				// skipped. Each entry is then split on "$".
				StringTokenizer Oper		= new StringTokenizer(OperList.nextToken().trim(), "$");
				StringTokenizer Result		= new StringTokenizer(ResultList.nextToken().trim(), "$");
				StringTokenizer Comp1		= new StringTokenizer(Comp1List.nextToken().trim(), "$");
				StringTokenizer Comp2		= new StringTokenizer(Comp2List.nextToken().trim(), "$");

				//검증적용여부(Y:T, N:F) + M이 아닌 경우
				if("F".equals(Proctype)) {

					// The operator tokens drive the inner loop, and the comparison and result
					// tokens advance in step with them. Each must have at least as many "$" tokens
					// as the operator entry, or nextToken throws.
					while(Oper.hasMoreTokens()) {
					  
						param = new PosParameter();
						// substring(1) drops the first character of each token, so "k+" becomes
						// "+". A one-character token becomes an empty string, and StringTokenizer
						// never returns an empty token here.
						param.setWhereClauseParameter(0, Oper.nextToken().trim().substring(1));
						// Looks up the operator's name by its code; when no row matches, the name
						// stays an empty string.
						rowSet = dao.find("m000203060.selTbM00Rules060", "OLSTATR_CD=?", param);	// 해당 규칙의 연산자가 사칙연산자면'사칙'/논리연산자면'논리'/아니면공백
						String MdRuleChkOlstatr1 = "";
						if (rowSet.hasNext()) {
							MdRuleChkOlstatr1 = rowSet.next().getAttribute("OLSTATR_NM").toString();	
						}
						
						param = new PosParameter();
						param.setValueParamter(0,  MdRuleId);								//MdRuleId-규칙ID
					    param.setValueParamter(1,  DtNmId);									//MdRuleDtnmId-규칙데이터명ID
					    param.setValueParamter(2,  String.valueOf(check_no_count));			//MdRuleChkNo-규칙검증번호
					    param.setValueParamter(3, MdRuleChkOlstatr1);						//MdRuleChkOlstatr1-규칙검증 연산자1
					    // Same first-character removal as the operator token, applied to the three
					    // matching comparison and result tokens.
					    param.setValueParamter(4,  Comp1.nextToken().trim().substring(1));					//MdRuleChkComp1-규칙검증 비교1
					    param.setValueParamter(5,  Result.nextToken().trim().substring(1));					//MdRuleChkRslt-규칙검증 결과
					    param.setValueParamter(6,  Comp2.nextToken().trim().substring(1));				//MdRuleChkComp2-규칙검증 비교2
						param.setValueParamter(7, "Y");										//UseYn-사용여부
						param.setValueParamter(8,  StartActiveDate );						//SdDt-활성화시작일
						param.setValueParamter(9, (String) ctx.get("ObjectType"));
						param.setValueParamter(10, (String) ctx.get("ObjectId"));
						param.setValueParamter(11, (String) ctx.get("ProgramId"));
						param.setValueParamter(12, (String) ctx.get("ObjectType"));
						param.setValueParamter(13, (String) ctx.get("ObjectId"));
						param.setValueParamter(14, (String) ctx.get("ProgramId"));
						// Each formula row carries the data-name id and the running check number;
						// no end date is passed, unlike the association rows.
						insertCnt += dao.insert("m000203060.insertTbM00Rules030", param);
						check_no_count++;
					}
				}
			}
		}
		// Returns the total insert count; runActivity does not use it.
		return insertCnt;
	}
}
