/*
 * Copies seven columns of one check-object row from a PosRow into fields, which the getters return
 * unchanged; there are no setters, so the values are fixed once constructed.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.bravatro.glue.master.easyaccess.PosECheckObjectDataIF;
import com.zentalin.glue.dao.vo.PosRow;

import java.math.BigDecimal;

public class PosECheckObjectInfoMD implements PosECheckObjectDataIF{
	private String standardEnglishID;
	private BigDecimal dtNmDataTp;
	private BigDecimal mdRuleDtNmSeq;
	private BigDecimal dtNmId;
	private String standardKoreanName;
	private String masterDataPrcTp;	
	private String mdRuleDtNmConstantV;
	
	public PosECheckObjectInfoMD(PosRow row){
		// MDL_DEFINE_DT_NM_DATA_TP, MD_RULE_DT_NM_SEQ and DT_NM_ID must be BigDecimal and the other columns String,
		// or the cast throws ClassCastException.
		standardEnglishID = (String)row.getAttribute("STANDARD_ENGLISH_ID"); 
		// The data type comes from the MDL_DEFINE_DT_NM_DATA_TP column, while the sequence just
		// below is read from MD_RULE_DT_NM_SEQ.
		dtNmDataTp = (BigDecimal)row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP");
		mdRuleDtNmSeq = (BigDecimal)row.getAttribute("MD_RULE_DT_NM_SEQ");
		dtNmId =(BigDecimal)row.getAttribute("DT_NM_ID");
		standardKoreanName = (String)row.getAttribute("STANDARD_KOREAN_NAME");
		masterDataPrcTp = (String)row.getAttribute("MASTER_DATA_PRC_TP");
		mdRuleDtNmConstantV = (String)row.getAttribute("MD_RULE_DT_NM_CONSTANT_V");
	}
	
    public String getStandardEnglishId(){
        return standardEnglishID;
    }

    public BigDecimal getDtNmDataTp(){
        return dtNmDataTp;
    }

    public BigDecimal getMdRuleDtNmSeq(){
        return mdRuleDtNmSeq;
    }

    public BigDecimal getDtNmId(){
        return dtNmId;
    }

    public String getStandardKoreanName(){
        return standardKoreanName;
    }

    public String getMasterDataPrcTp(){
        return masterDataPrcTp;
    }

    public String getMdRuleDtNmConstantV(){
        return mdRuleDtNmConstantV;
    }
}
