package com.bravatro.glue.master.easyaccess.vo;

import com.zentalin.glue.dao.vo.PosRow;

import java.io.Serializable;

/**
 *  마스터 코드 object
 * 
 *
 */
public class PosMasterDataCodeDefObject implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String cdV;

    private String cdVMeaning;
    
    private String rgDtNmF;
    
    //Code Value Inquiry Sequence
    private Object cdVInquirySeq; 
 

    /**
     * CD_V_INQUIRY_SEQ must be a Number or null: another type throws ClassCastException even
     * though the field is typed Object.
     */
    public PosMasterDataCodeDefObject(PosRow row)
    {
    		this.cdV =(String)row.getAttribute("CD_V");
    		this.cdVMeaning = (String)row.getAttribute("CD_V_MEANING");
    		this.rgDtNmF = (String)row.getAttribute("RG_DT_NM_F");
    		this.cdVInquirySeq = (Number)row.getAttribute("CD_V_INQUIRY_SEQ");
    }
    
	public String getCdV() {
		return cdV;
	}

	public void setCdV(String string) {
		cdV = string;
	}

	public String getCdVMeaning() {
		return cdVMeaning;
	}

	public void setCdVMeaning(String meaning) {
		cdVMeaning = meaning;
	}

	/**
	 * 
	 * @param newRgDtNmF The rgDtNmF to set.
	 */
	public void setRgDtNmF(String newRgDtNmF) {
		rgDtNmF = newRgDtNmF;
	}

	/**
	 * 
	 * @return Returns the rgDtNmF.
	 */
	public String getRgDtNmF() {
		return rgDtNmF;
	}
	
	/**
	 * 
	 * @param inquirySeq The cdVInquirySeq to set.
	 */
	public void setCdVInquirySeq(Number inquirySeq) {
		cdVInquirySeq = inquirySeq;
	}

	/**
	 * 
	 * @return Returns the cdVInquirySeq.
	 */
	public Object getCdVInquirySeq() {
		return cdVInquirySeq;
	}
}
