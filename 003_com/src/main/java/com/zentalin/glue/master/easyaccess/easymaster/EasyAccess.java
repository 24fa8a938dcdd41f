/*
 * Static entry points for reading and writing master data: code lists and values, decision and
 * mapping rules, calculations and eChecks. Each code read checks its required names, then creates
 * a fresh PosCodeMgr and delegates to it. Rule reads first ask PosRuleMgr.chkJCSApplyRule about
 * the rule and date. On true they use the JCS variant; otherwise they fetch the masterdao bean and
 * query through it with the check date. Writes resolve a DAO bean by name, defaulting to
 * mastdataDao, and pass the INSERT, UPDATE or DELETE type to the matching manager.
 */
package com.zentalin.glue.master.easyaccess.easymaster;

import com.bravatro.glue.master.easyaccess.PosCodeMgrIF;
import com.bravatro.glue.master.easyaccess.PosECheckMgrIF;
import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.bravatro.glue.master.easyaccess.control.PosCalcMgr;
import com.bravatro.glue.master.easyaccess.control.PosCodeMgr;
import com.bravatro.glue.master.easyaccess.control.PosECheckMgr;
import com.bravatro.glue.master.easyaccess.control.PosRuleMgr;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.returnType.PosCalcVO;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeCombinationInfo;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionChecker;
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionRuleVO;
import com.zentalin.glue.master.easyaccess.returnType.PosECheckVO;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;

import java.util.List;
import java.util.Map;

/**
 * EasyAccess						
 * Description : 
 * 다른 모듈에서 EasyMaster 기능을 사용하고자 할 때, 접근해서 사용할 수 있는 class로서 Static Method로 구성된다.
 * 
 */
public class  EasyAccess	{
	
	/**
	 * Operation codes for the type argument of putCodeLOV and putRule; they are only passed
	 * through here, and the managers interpret them.
	 */
	public final static int INSERT = 1;
	public final static int UPDATE = 2;
	public final static int DELETE = 3;
	
    /**
     * Every member is static, so callers do not need an instance.
     */
    public EasyAccess() {
        super();
    }	
    
	/**
	 * A new manager is built on each call, so no manager instance is shared between calls from
	 * this class.
	 */
	private static PosCodeMgr getCodeConnection() {
		return new PosCodeMgr();
	}

    /**
     * Returned as the interface because only getPosECheck is called on it.
     */
    private static PosECheckMgrIF getECheckConnection() {
		return new PosECheckMgr();
	}
	
	/**
	 * method getCodeLOV(String codeNm, String category)
	 * Description : CODE_NM 에 입력해준 값을 통해 Code LOV 모듈의 Return Type인 CodeLOV Bean을 리턴한다.
	 * @param codeNm
	 * @param category
	 * @return PosCodeLOV
	 */
	public static PosCodeLOV getCodeLOV(String codeNm, String category)
		throws MasterDataException {
		// Blankness is judged after trim, so "  " is rejected just like null or ""; category is
		// not checked and is passed on as given.
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeLOV(codeNm, category);
	}
	/**
	 * method getCodeLOV(String codeNm, String checkDate, String category)
	 * Description : CODE_NM 에 입력해준 값을 통해 Code LOV 모듈의 Return Type인 CodeLOV Bean을 리턴한다.
	 * 이 때의 LOV는 현재시점이 아닌 checkDate 파라미터로 넘어온 값의 시점에서의 LOV를 의미한다.
	 * @param codeNm	: 
	 * @param checkDate	: 
	 * @param category	: 
	 * @return PosCodeLOV : 
	 */
	public static PosCodeLOV getCodeLOV(String codeNm, String checkDate,
			String category) throws MasterDataException {
		// checkDate is not checked, so a null or malformed date reaches PosCodeMgr as is.
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeLOV(codeNm, checkDate, category);
	}
	/**
	 * method getCodeValueInfo(String codeNm, String codeValue, String category)
	 * Description : CODE_NM에 대한 코드 중 codeValue에 해당하는 코드의 정보를 담고 있는 PosCodeValueInfo Bean을 리턴한다.
	 * @param codeNm
	 * @param codeValue
	 * @param category
	 * @return PosCodeValueInfo vo
	 */
	public static PosCodeValueInfo getCodeValueInfo(String codeNm,
			String codeValue, String category) throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		// Both the code name and the value must be non-blank; the message is the same for either
		// failure, so the caller cannot tell which one was rejected.
		if (codeValue == null || codeValue.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeValueInfo(codeNm, codeValue, category);
	}
	/**
	 * method getCodeValueInfo(String codeNm, String codeValue, String checkDate, String category)
	 * Description : CODE_NM에 대한 코드이면서 checkDate 시점에 유효한 코드 중 codeValue에 해당하는 코드의 정보를 담고 있는 
	 * PosCodeValueInfo Bean을 리턴한다.
	 * @param codeNm	: 
	 * @param codeValue	: 
	 * @param checkDate	: 
	 * @param category	: 
	 * @return PosCodeValueInfo
	 */
	public static PosCodeValueInfo getCodeValueInfo(String codeNm,
			String codeValue, String checkDate, String category)
			throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		if (codeValue == null || codeValue.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}

		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeValueInfo(codeNm, codeValue, checkDate, category);
	}
	/**
	 * method validateCodeValue(String codeNm, String codeValue, String category)
	 * Description : CODE_NM에 대한 코드 중 현재 시점에서 유효한 코드값이 codeValue의 값으로 존재하냐의 여부를 판단(boolean)한다.
	 * @param codeNm	: 
	 * @param codeValue	: 
	 * @param category	: 
	 * @return boolean  : 
	 */
	public static boolean validateCodeValue(String codeNm, String codeValue,
			String category) throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		// A blank argument throws instead of returning false, so false only ever comes from the
		// manager's answer for well-formed input.
		if (codeValue == null || codeValue.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		PosCodeMgrIF codeServer = getCodeConnection();
		
		return codeServer.codeValueValidate(codeNm, codeValue, category);
		
	}

	/**
	 * method validateCodeValue(String codeNm, String codeValue, String checkDate, String category)
	 * Description : CODE_NM에 대한 코드 중 checkDate 시점에서 유효한 코드값이 codeValue 존재하냐의 여부를 판단(boolean)한다.
	 * @param codeNm	: 
	 * @param codeValue	: 
	 * @param checkDate	: 
	 * @param category	: 
	 * @return boolean	: 
	 */
	public static boolean validateCodeValue(String codeNm, String codeValue,
			String checkDate, String category) throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		if (codeValue == null || codeValue.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.codeValueValidate(codeNm,codeValue,checkDate,category);
	}

	// 자식으로 가지고 있는 코드 찾아오기.....
	public static String[] getDivisionCodeValues(String codeNm, String codeValue,
			String category) throws MasterDataException {
		// Only codeNm is checked; codeValue may be null or blank and is passed on unchanged.
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getDivisionCodeValues(codeNm, codeValue, category);
	}
	
	public static String getUnionCodeValue(String codeNm, String[] elementValues, String category)
		throws MasterDataException {
		// elementValues is not checked, so a null or empty array goes to the manager unchanged.
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
	
	
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getUnionCodeValue(codeNm, elementValues, category);
	}
	
	public static PosCodeCombinationInfo getCodeCombinationInfo(String codeNm, String category)
		throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}

		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeCombinationInfo(codeNm, category);
	}
	
	/**
	 * Only the name is validated; the ascending flag and the ordering itself are left to
	 * PosCodeMgr.
	 */
	public static PosCodeLOV getCodeLOVOrderByValue(String codeNm, String category, boolean ascending)
		throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}

		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeLOVOrderByValue(codeNm, category, ascending);
	}
	
	public static PosCodeLOV getCodeLOVOrderByMeaning(String codeNm, String category, boolean ascending)
		throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}

		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeLOVOrderByMeaning(codeNm, category, ascending);
	}
	
	public static PosCodeLOV getCodeLOVStartWith(String codeNm, String category, String condiString)
		throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		
		// The prefix must be non-blank, so an empty prefix cannot be used to fetch the whole list;
		// getCodeLOV serves that case.
		if (condiString == null || condiString.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}
		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeLOVStartWith(codeNm, category, condiString);
	}
	
	public static PosCodeLOV getCodeLOVOrderBySequence(String codeNm, String category)	
		throws MasterDataException {
		if (codeNm == null || codeNm.trim().length() < 1) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("check your input.");
		}

		PosCodeMgrIF codeServer = getCodeConnection();
		return codeServer.getCodeLOVOrderBySequence(codeNm, category);
	}
	
	/**
	 * Only a CloneNotSupportedException from either path is wrapped into MasterDataException, with
	 * the cause kept; MasterDataException from PosRuleMgr passes through as is.
	 */
	public static PosDecisionChecker getPosDecisionChecker( String ruleNm, String checkDate) throws MasterDataException	{
		try {
			
			// On true, checkDate is not passed to the JCS variant, so that path works from the
			// rule name alone.
			if(PosRuleMgr.chkJCSApplyRule( ruleNm, checkDate )){
				return PosRuleMgr.getPosDecisionCheckerJCS( ruleNm );
			} else {
				// The masterdao bean is looked up on every call rather than held in a field.
				PosJdbcDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("masterdao");
				return PosRuleMgr.getPosDecisionChecker(dao, ruleNm, checkDate);
			}
		} catch (CloneNotSupportedException e) {
			throw new com.zentalin.glue.master.easyaccess.common.MasterDataException("fail to get Decision Checker", e);
		}
	}
	
	/**
	 * Uses the same JCS or database choice as getPosDecisionChecker, but without wrapping;
	 * inputValsList is handed through without checks.
	 */
	public static PosRuleVO getPosDecisionRule( String ruleNm, List inputValsList, String checkDate) throws MasterDataException	{
		
		if(PosRuleMgr.chkJCSApplyRule( ruleNm, checkDate )){
			return PosRuleMgr.getPosDecisionRuleJCS( ruleNm, inputValsList );
		} else {
			PosJdbcDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("masterdao");
			return PosRuleMgr.getPosDecisionRule(dao, ruleNm, inputValsList, checkDate);
		}
	}
	
	public static PosDecisionRuleVO getPosDecisionRuleLov( String ruleNm, String[] inputVals, String checkDate) throws MasterDataException	{
		
		
		if(PosRuleMgr.chkJCSApplyRule( ruleNm, checkDate )){
			return PosRuleMgr.getPosDecisionRuleLovJCS( ruleNm, inputVals );
		}else {
			PosJdbcDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("masterdao");
			return PosRuleMgr.getPosDecisionRuleLov(dao, ruleNm, inputVals, checkDate);
		}
	}
	
	// rule type 2 : mapping rule
	public static PosRuleVO getPosRule( String ruleNm, String[] inputVals, String checkDate) throws MasterDataException	{
		
		// getPosRule and getPosRuleLov differ only in passing PosRuleMgr.SIGNLEROW versus
		// PosRuleMgr.MULTIROW to the same PosRuleMgr methods.
		if(PosRuleMgr.chkJCSApplyRule( ruleNm, checkDate )){
			return PosRuleMgr.getPosRuleJCS( ruleNm, inputVals , PosRuleMgr.SIGNLEROW);
		}else {
			PosJdbcDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("masterdao");
			return PosRuleMgr.getPosRule(dao, ruleNm, inputVals, checkDate, PosRuleMgr.SIGNLEROW);
		}
	}
	// rule type 1 : mapping rule LOV
	public static PosRuleVO getPosRuleLov( String ruleNm, String[] inputVals, String checkDate) throws MasterDataException	{
		
		if(PosRuleMgr.chkJCSApplyRule( ruleNm, checkDate )){
			return PosRuleMgr.getPosRuleJCS( ruleNm, inputVals , PosRuleMgr.MULTIROW);
		}else {
			PosJdbcDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("masterdao");
			return PosRuleMgr.getPosRule(dao, ruleNm, inputVals, checkDate, PosRuleMgr.MULTIROW);
		}
	}
	
	public static PosCalcVO getPosCalc( String calcNm, List inputValsList) throws MasterDataException	{
		// Without a date, null is passed as checkDate; how null is handled is up to PosCalcMgr.
		return getPosCalc(calcNm, inputValsList, null);
	}
	public static PosCalcVO getPosCalc( String calcNm, List inputValsList, String checkDate) throws MasterDataException	{
		
		PosMasterDataFactory.getManager();
		PosJdbcDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("masterdao");
		
		// Calculations always read through masterdao and never consult chkJCSApplyRule, unlike the
		// rule lookups.
		return (new PosCalcMgr()).getPosCalc(dao, calcNm, inputValsList, checkDate);
	}

/**
 * eCheck를 가져오기 위한 모듈
 * @param messageMap		inputValue로 Map 형태의 Parameter를 기대한다.
 * @param sChkFlag			check 기준에 대한 값
 */
	public static PosECheckVO getPosECheck( Map messageMap,  String sChkFlag) throws MasterDataException {
		
			// Nothing is checked here; messageMap and sChkFlag go straight to a new PosECheckMgr.
			return getECheckConnection().getPosECheck(messageMap, sChkFlag);
	}
//  Code & Rule에 대한 등록 및 수정, 삭제
// daoName이 별도로 지정되지 않은 경우 mastdataDao를 이용한다.
    
    
    
	public static void putCodeLOV(String codeNm, String checkDate, int type, Map dataMap) {
		// The bean is cast to PosJdbcDao, so a mastdataDao bean of any other PosGenericDao type
		// fails with ClassCastException.
		PosGenericDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("mastdataDao");
		putCodeLOV(dao, codeNm, checkDate, type, dataMap);
	}
	
	public static void putCodeLOV(String daoName, String codeNm, String checkDate, int type, Map dataMap) {
		// Any bean name may be given, but it must resolve to a PosJdbcDao for the cast to succeed.
		PosGenericDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject(daoName);
		putCodeLOV(dao, codeNm, checkDate, type, dataMap);
	}
	
	/**
	 * Both name-based overloads end here; no argument is checked before PosCodeMgr.putCodeLOV, and
	 * type is meant to be one of INSERT, UPDATE or DELETE.
	 */
	public static void putCodeLOV(PosGenericDao dao, String codeNm, String checkDate, int type, Map dataMap) {
		
		(new PosCodeMgr()).putCodeLOV(dao, codeNm,  checkDate,  type, dataMap);
	}
	
	
	public static void putRule(String ruleNm, String checkDate, int type, Map dataMap) {
		// The default DAO for writes is mastdataDao, while the reads above use masterdao.
		PosGenericDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject("mastdataDao");
		putRule(dao, ruleNm, checkDate, type, dataMap);
	}
	
	public static void putRule(String daoName, String ruleNm, String checkDate, int type, Map dataMap) {
		PosGenericDao dao = (PosJdbcDao) PosContext.getBeanFactory().getBeanObject(daoName);
		putRule(dao, ruleNm, checkDate, type, dataMap);
	}
	
	/**
	 * Rule writes go to PosRuleMgr.putRuleData with the same type codes; as with putCodeLOV,
	 * nothing is validated first.
	 */
	public static void putRule(PosGenericDao dao, String ruleNm, String checkDate, int type, Map dataMap) {
		
		(new PosRuleMgr()).putRuleData(dao, ruleNm,  checkDate,  type, dataMap);
	}

	
}
