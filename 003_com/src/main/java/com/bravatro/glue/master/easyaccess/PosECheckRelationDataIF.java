/*
 * Read-only view of one error-check relation record: BigDecimal identifiers and sequences, an int
 * count and String attributes, split into a rule group and a parallel Relation-prefixed group, all
 * through getters only.
 */
package com.bravatro.glue.master.easyaccess;

import java.math.BigDecimal;

public interface PosECheckRelationDataIF {

	public String getMdlDefineNm();

	public BigDecimal getDtNmId();

	public BigDecimal getMdlDefineDtNmSeq();
	
	public BigDecimal getRelationDtId();

	public String getMdRuleDtNmTrueBas();
	
	/**
	 * Same six String getters as the condition record, in two numbered sets.
	 */
	public String getMdRuleChkOlstatr1();
	public String getMdRuleChkMiV1();
	public String getMdRuleChkMaxV1();
	public String getMdRuleChkOlstatr2();
	public String getMdRuleChkMiV2();
	public String getMdRuleChkMaxV2();
	
	public String getMdRuleDtNmConnectChkTpsd();
	/**
	 * Relation-prefixed counterparts of the rule getters above, in the same TrueBas, 1 and 2
	 * layout.
	 */
	public String getRelationTrueBas();
	public String getRelationOlstatr1();
	public String getRelationMiV1();
	public String getRelationMaxV1();
	public String getRelationOlstatr2();
	public String getRelationMiV2();
	public String getRelationMaxV2();

	public String getStandardEnglishId();

	public String getRelationEnglishId();

	public String getMasterDataPrcTp();

	public BigDecimal getMdRuleDtNmSeq();

	public String getStandardEnglishId1();

	public String getRelationEnglishId1();

	public int getDtNmCnt();

}
