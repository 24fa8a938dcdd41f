/*
 * Copies one check-condition row from a PosRow into fields, which the getters then return
 * unchanged; there are no setters. The row carries two sets of check columns, with suffixes 1 and
 * 2, each with its own MD_RULE_CHK_OLSTATR, MI_V and MAX_V values.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.bravatro.glue.master.easyaccess.PosECheckConditionDataIF;
import com.zentalin.glue.dao.vo.PosRow;

import java.math.BigDecimal;

public class PosECheckConditionInfoMD implements PosECheckConditionDataIF{
	private BigDecimal dtNmId;
	private BigDecimal mdRuleDtNmBasChkSeq;
	private String mdRuleDtNmDetailOperType;
	private String mdRuleDtNmTrueBas;
	private String mdRuleChkOlstatr1; // 첫번째
	private String mdRuleChkMiV1;
	private String mdRuleChkMaxV1;
	private String mdRuleChkOlstatr2;  //두번째 
	private String mdRuleChkMiV2;
	private String mdRuleChkMaxV2;
	private String standardEnglishId;
	private String masterDataPrcTp;
	private BigDecimal mdRuleDtNmSeq;
	private String standardEnglishId1;
	private int dtNmCnt;
	
	/**
	 * Each cast assumes the column's runtime type, BigDecimal or String as written; a mismatch
	 * throws ClassCastException while the object is being built.
	 */
	public PosECheckConditionInfoMD(PosRow row){
		dtNmId = (BigDecimal)row.getAttribute("DT_NM_ID");
		mdRuleDtNmBasChkSeq = (BigDecimal)row.getAttribute("MD_RULE_DT_NM_BAS_CHK_SEQ");		
		mdRuleDtNmDetailOperType = (String)row.getAttribute("MD_RULE_DT_NM_DETAIL_OPER_TYPE");
		mdRuleDtNmTrueBas = (String)row.getAttribute("MD_RULE_DT_NM_TRUE_BAS");
		mdRuleChkOlstatr1 = (String)row.getAttribute("MD_RULE_CHK_OLSTATR_1");
		mdRuleChkMiV1  = (String)row.getAttribute("MD_RULE_CHK_MI_V_1");
		mdRuleChkMaxV1 = (String)row.getAttribute("MD_RULE_CHK_MAX_V_1");
		mdRuleChkOlstatr2 = (String)row.getAttribute("MD_RULE_CHK_OLSTATR_2");		
		mdRuleChkMiV2 = (String)row.getAttribute("MD_RULE_CHK_MI_V_2");
		mdRuleChkMaxV2 =(String)row.getAttribute("MD_RULE_CHK_MAX_V_2");
		standardEnglishId =(String)row.getAttribute("STANDARD_ENGLISH_ID");
		masterDataPrcTp =(String)row.getAttribute("MASTER_DATA_PRC_TP");
		// This field is read from the MDL_DEFINE_DT_NM_SEQ column, not from a MD_RULE_DT_NM_SEQ
		// column.
		mdRuleDtNmSeq = (BigDecimal)row.getAttribute("MDL_DEFINE_DT_NM_SEQ");		
		standardEnglishId1 = (String)row.getAttribute("STANDARD_ENGLISH_ID1");
		// CNT_DT_NM must be a non-null BigDecimal, because intValue is called on it directly.
		// intValue drops any fraction, so 3.7 gives 3, and keeps only the low 32 bits of larger
		// values.
		dtNmCnt = ((BigDecimal)row.getAttribute("CNT_DT_NM")).intValue();
	}
	
	public BigDecimal getDtNmId() {
		return dtNmId;
	}
	public BigDecimal getMdRuleDtNmBasChkSeq() {
		return mdRuleDtNmBasChkSeq;
	}
	
	public String getMdRuleDtNmDetailOperType() {
		return mdRuleDtNmDetailOperType;
	}
	public String getMdRuleDtNmTrueBas() {
		return mdRuleDtNmTrueBas;
	}
	public String getMdRuleChkOlstatr1() {
		return mdRuleChkOlstatr1;
	}
	public String getMdRuleChkMiV1() {
		return mdRuleChkMiV1;
	}
	public String getMdRuleChkMaxV1() {
		return mdRuleChkMaxV1;
	}
	public String getMdRuleChkOlstatr2() {
		return mdRuleChkOlstatr2;
	}
	public String getMdRuleChkMiV2() {
		return mdRuleChkMiV2;
	}
	public String getMdRuleChkMaxV2() {
		return mdRuleChkMaxV2;
	}
	public String getStandardEnglishId() {
		return standardEnglishId;
	}
	
	public String getMasterDataPrcTp() {
		return masterDataPrcTp;
	}

	public BigDecimal getMdRuleDtNmSeq() {
		return mdRuleDtNmSeq;
	}
	public String getStandardEnglishId1() {
		return standardEnglishId1;
	}
	
	public int getDtNmCnt() {
		return dtNmCnt;
	}	
}
