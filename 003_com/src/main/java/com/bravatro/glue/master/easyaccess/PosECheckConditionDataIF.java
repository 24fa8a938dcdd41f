/*
 * Read-only view of one error-check condition record: BigDecimal identifiers and sequence numbers,
 * a set of String attributes and an int count, all exposed through getters only.
 */
package com.bravatro.glue.master.easyaccess;

import java.math.BigDecimal;

public interface PosECheckConditionDataIF {
	public BigDecimal getDtNmId();

	public BigDecimal getMdRuleDtNmBasChkSeq();

	public String getMdRuleDtNmDetailOperType();

	public String getMdRuleDtNmTrueBas();

	/**
	 * Two parallel groups of three String getters, told apart by the suffix 1 or 2.
	 */
	public String getMdRuleChkOlstatr1();
	public String getMdRuleChkMiV1();
	public String getMdRuleChkMaxV1();
	public String getMdRuleChkOlstatr2();
	public String getMdRuleChkMiV2();
	public String getMdRuleChkMaxV2();

	public String getStandardEnglishId();

	public String getMasterDataPrcTp();

	public BigDecimal getMdRuleDtNmSeq();

	public String getStandardEnglishId1();

	public int getDtNmCnt();
}
