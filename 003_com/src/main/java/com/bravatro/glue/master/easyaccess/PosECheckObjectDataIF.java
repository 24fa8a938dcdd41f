/*
 * Read-only view of one error-check object record, exposing BigDecimal identifiers, sequence and
 * type plus String attributes through getters only.
 */
package com.bravatro.glue.master.easyaccess;

import java.math.BigDecimal;

public interface PosECheckObjectDataIF {

	public String getStandardEnglishId();

	public BigDecimal getDtNmDataTp();

	public BigDecimal getMdRuleDtNmSeq();

	public BigDecimal getDtNmId();

	public String getStandardKoreanName();

	public String getMasterDataPrcTp();

	public String getMdRuleDtNmConstantV();

}
