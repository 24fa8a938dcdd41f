/*
 * Copies one result row into a value object behind PosECheckRelationDataIF and exposes each
 * captured column through a getter. The constructor is the only place the fields are written: it
 * reads each attribute by key, casts it to String or BigDecimal, and stores it. The object
 * therefore reflects the row as it was at construction. The fields form an md-rule block (two sets
 * of Olstatr, MiV and MaxV values plus a connect type), a matching relation block, identifier
 * columns and a count. There are no setters, so different values need a new instance built from
 * another row.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.bravatro.glue.master.easyaccess.PosECheckRelationDataIF;
import com.zentalin.glue.dao.vo.PosRow;

import java.math.BigDecimal;

public class PosECheckRelationInfoMD implements PosECheckRelationDataIF
{
	private String mdlDefineNm;
	private BigDecimal dtNmId;
	private BigDecimal mdlDefineDtNmSeq;
	private BigDecimal relationDtId;
	private String mdRuleDtNmTrueBas;
	private String mdRuleChkOlstatr1;
	private String mdRuleChkMiV1;
	private String mdRuleChkMaxV1;
	private String mdRuleChkOlstatr2;
	private String mdRuleChkMiV2;
	private String mdRuleChkMaxV2;
	private String mdRuleDtNmConnectChkTpsd;
	private String relationTrueBas;
	private String relationOlstatr1;
	private String relationMiV1;
	private String relationMaxV1;
	private String relationOlstatr2;
	private String relationMiV2;
	private String relationMaxV2;
	private String standardEnglishId;
	private String relationEnglishId;
	
	private String masterDataPrcTp;
	private BigDecimal mdRuleDtNmSeq;
	private String standardEnglishId1;
	private String relationEnglishId1;	

	private int dtNmCnt;
	
	/**
	 * Each cast throws ClassCastException when the row holds a different type under that key,
	 * while a null attribute value passes the cast and is stored as null.
	 */
	public PosECheckRelationInfoMD(PosRow row)
	{
		this.mdlDefineNm = (String)row.getAttribute("MDL_DEFINE_NM");
		this.dtNmId = (BigDecimal)row.getAttribute("DT_NM_ID");
		this.mdlDefineDtNmSeq = (BigDecimal)row.getAttribute("MDL_DEFINE_DT_NM_SEQ");
		// Keys come in two styles, upper-case column names and camel-case names such as
		// RelationDtId. Each string goes to getAttribute unchanged, so renaming a column in the
		// producing query means editing the matching key here.
		this.relationDtId = (BigDecimal)row.getAttribute("RelationDtId");
		
		this.mdRuleDtNmTrueBas = (String)row.getAttribute("MD_RULE_DT_NM_TRUE_BAS");
		this.mdRuleChkOlstatr1 = (String)row.getAttribute("MD_RULE_CHK_OLSTATR_1");
		this.mdRuleChkMiV1 = (String)row.getAttribute("MD_RULE_CHK_MI_V_1");
		this.mdRuleChkMaxV1 = (String)row.getAttribute("MD_RULE_CHK_MAX_V_1");
		this.mdRuleChkOlstatr2 = (String)row.getAttribute("MD_RULE_CHK_OLSTATR_2");
		this.mdRuleChkMiV2 = (String)row.getAttribute("MD_RULE_CHK_MI_V_2");
		this.mdRuleChkMaxV2 = (String)row.getAttribute("MD_RULE_CHK_MAX_V_2");
		this.mdRuleDtNmConnectChkTpsd = (String)row.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_TPSD");
		
		this.relationTrueBas = (String)row.getAttribute("RelationTrueBas");
		this.relationOlstatr1 = (String)row.getAttribute("RelationOlstatr1");
		this.relationMiV1 = (String)row.getAttribute("RelationMiV1");
		this.relationMaxV1 = (String)row.getAttribute("RelationMaxV1");
		this.relationOlstatr2 = (String)row.getAttribute("RelationOlstatr2");
		this.relationMiV2 = (String)row.getAttribute("RelationMiV2");
		this.relationMaxV2 = (String)row.getAttribute("RelationMaxV2");
		this.standardEnglishId = (String)row.getAttribute("STANDARD_ENGLISH_ID");
		this.relationEnglishId = (String)row.getAttribute("RelationEnglishId");
		this.masterDataPrcTp = (String)row.getAttribute("MASTER_DATA_PRC_TP");
		// Reads the same MDL_DEFINE_DT_NM_SEQ key as mdlDefineDtNmSeq, so getMdRuleDtNmSeq and
		// getMdlDefineDtNmSeq return the same value.
		this.mdRuleDtNmSeq = (BigDecimal)row.getAttribute("MDL_DEFINE_DT_NM_SEQ");
		this.standardEnglishId1 = (String)row.getAttribute("STANDARD_ENGLISH_ID_1");
		this.relationEnglishId1 = (String)row.getAttribute("RelationEnglishId1");
		
		// Unlike the other fields, this value is unboxed, so a null attribute throws
		// NullPointerException. intValue drops any fraction and keeps only the low 32 bits, so 3
		// becomes 3 and 2.9 becomes 2.
		this.dtNmCnt =  ((BigDecimal)row.getAttribute("CNT_DT_NM")).intValue();
	}

	/**
	 * Getters return the stored references directly, and since String and BigDecimal are
	 * immutable, callers cannot change this object through them.
	 */
	@Override
	public String getMdlDefineNm() {
		return mdlDefineNm;
	}

	@Override
	public BigDecimal getDtNmId() {
		return dtNmId;
	}

	@Override
	public BigDecimal getMdlDefineDtNmSeq() {
		return mdlDefineDtNmSeq;
	}

	@Override
	public BigDecimal getRelationDtId() {
		return relationDtId;
	}

	@Override
	public String getMdRuleDtNmTrueBas() {
		return mdRuleDtNmTrueBas;
	}

	@Override
	public String getMdRuleChkOlstatr1() {
		return mdRuleChkOlstatr1;
	}

	@Override
	public String getMdRuleChkMiV1() {
		return mdRuleChkMiV1;
	}

	@Override
	public String getMdRuleChkMaxV1() {
		return mdRuleChkMaxV1;
	}

	@Override
	public String getMdRuleChkOlstatr2() {
		return mdRuleChkOlstatr2;
	}

	@Override
	public String getMdRuleChkMiV2() {
		return mdRuleChkMiV2;
	}

	@Override
	public String getMdRuleChkMaxV2() {
		return mdRuleChkMaxV2;
	}

	@Override
	public String getMdRuleDtNmConnectChkTpsd() {
		return mdRuleDtNmConnectChkTpsd;
	}

	@Override
	public String getRelationTrueBas() {
		return relationTrueBas;
	}

	@Override
	public String getRelationOlstatr1() {
		return relationOlstatr1;
	}

	@Override
	public String getRelationMiV1() {
		return relationMiV1;
	}

	@Override
	public String getRelationMaxV1() {
		return relationMaxV1;
	}

	@Override
	public String getRelationOlstatr2() {
		return relationOlstatr2;
	}

	@Override
	public String getRelationMiV2() {
		return relationMiV2;
	}

	@Override
	public String getRelationMaxV2() {
		return relationMaxV2;
	}

	@Override
	public String getStandardEnglishId() {
		return standardEnglishId;
	}

	@Override
	public String getRelationEnglishId() {
		return relationEnglishId;
	}

	@Override
	public String getMasterDataPrcTp() {
		return masterDataPrcTp;
	}

	@Override
	public BigDecimal getMdRuleDtNmSeq() {
		return mdRuleDtNmSeq;
	}

	@Override
	public String getStandardEnglishId1() {
		return standardEnglishId1;
	}

	@Override
	public String getRelationEnglishId1() {
		return relationEnglishId1;
	}

	@Override
	public int getDtNmCnt() {
		return dtNmCnt;
	}
}
