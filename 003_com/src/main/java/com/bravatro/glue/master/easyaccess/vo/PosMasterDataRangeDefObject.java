package com.bravatro.glue.master.easyaccess.vo;

import com.zentalin.glue.dao.vo.PosRow;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *  마스터 범위 object
 * 
 *
 */
public class PosMasterDataRangeDefObject implements Serializable 
{
	private static final long serialVersionUID = 1L;

	private BigDecimal cdTpDtNmSatColumn;
    
    private BigDecimal cdDtNmLen;
    
    private BigDecimal cdTpRgMi;
    
    private BigDecimal cdTpRgMax;
    
    /**
     * Leaves all four fields null; they are filled through the setters.
     */
    public PosMasterDataRangeDefObject()
    {
    		
    }
	/**
	 * Each column must be a BigDecimal or null, otherwise the cast throws ClassCastException. No
	 * check ties cdTpRgMi to cdTpRgMax, so a minimum above the maximum is kept as given.
	 */
	public PosMasterDataRangeDefObject(PosRow row)
	{
			this.cdTpDtNmSatColumn =(BigDecimal)row.getAttribute("CD_TP_DT_NM_SAT_COLUMN");
			this.cdDtNmLen = (BigDecimal)row.getAttribute("CD_DT_NM_LEN");
			this.cdTpRgMi = (BigDecimal)row.getAttribute("CD_TP_RG_MI");
			this.cdTpRgMax = (BigDecimal)row.getAttribute("CD_TP_RG_MAX");
	}
	
    /**
	 * 
	 * @param cdTpDtNmSatColumn The cdTpDtNmSatColumn to set.
	 */
	public void setCdTpDtNmSatColumn(BigDecimal newCdTpDtNmSatColumn) {
		cdTpDtNmSatColumn = newCdTpDtNmSatColumn;
	}
	
	/**
	 * 
	 * @return Returns the cdTpDtNmSatColumn.
	 */
	public BigDecimal getCdTpDtNmSatColumn() {
		return cdTpDtNmSatColumn;
	}
	
	/**
	 * 
	 * @param cdDtNmLen The cdDtNmLen to set.
	 */
	public void setCdDtNmLen(BigDecimal newCdDtNmLen) {
		cdDtNmLen = newCdDtNmLen;
	}
	
	/**
	 * 
	 * @return Returns the cdDtNmLen.
	 */
	public BigDecimal getCdDtNmLen() {
		return cdDtNmLen;
	}
	
	/**
	 * 
	 * @param cdTpRgMi The cdTpRgMi to set.
	 */
	public void setCdTpRgMi(BigDecimal newCdTpRgMi) {
		cdTpRgMi = newCdTpRgMi;
	}
	
	/**
	 * 
	 * @return Returns the cdTpRgMi.
	 */
	public BigDecimal getCdTpRgMi() {
		return cdTpRgMi;
	}
	
	/**
	 * 
	 * @param cdTpRgMax The cdTpRgMax to set.
	 */
	public void setCdTpRgMax(BigDecimal newCdTpRgMax) {
		cdTpRgMax = newCdTpRgMax;
	}
	
	/**
	 * 
	 * @return Returns the cdTpRgMax.
	 */
	public BigDecimal getCdTpRgMax() {
		return cdTpRgMax;
	}
	
}
