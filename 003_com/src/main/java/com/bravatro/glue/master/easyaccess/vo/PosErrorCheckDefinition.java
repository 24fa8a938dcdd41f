/*
 * Groups the rows of one error-check rule into a serializable definition made of header values
 * plus three lists of detail objects. The constructor consumes a row set: it takes the rule name,
 * id, facility code, active dates and processing type from the first row, then turns every row,
 * the first included, into a PosECheckObjectInfoMD. The condition and relation lists are filled
 * later by their own setters from separate row sets. Their getters return null until those setters
 * have run.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PosErrorCheckDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

    private String ruleName;
    private String ruleID;
    private String facOpCd;
    
    private Timestamp startDate;
    private Timestamp endDate;
    
    private String masterDataPrcTp;
    
    private List<PosECheckObjectInfoMD> eCheckObjectInfos;
    private List<PosECheckRelationInfoMD> eCheckRelationInfos;
    private List<PosECheckConditionInfoMD> eCheckConditionInfos;
    
    /**
     * Expects at least one row, because the first next() is read without a hasNext() check; header
     * columns in later rows are ignored.
     */
    public PosErrorCheckDefinition(PosRowSet rows){
		PosRow row = rows.next();

		this.ruleName = (String)row.getAttribute("MDL_DEFINE_NM");
		// Any Number id becomes its string form, so a BigDecimal 42 becomes "42", and a null id
		// throws NullPointerException.
		this.ruleID = ((Number)row.getAttribute("MDL_DEFINE_ID")).toString();
		this.facOpCd = (String)row.getAttribute("FAC_OP_CD");
		this.startDate = (Timestamp)row.getAttribute("START_ACTIVE_DATE");
		this.endDate = (Timestamp)row.getAttribute("END_ACTIVE_DATE");
		this.masterDataPrcTp = (String)row.getAttribute("MASTER_DATA_PRC_TP");
		
		eCheckObjectInfos = new ArrayList<PosECheckObjectInfoMD>();
		eCheckObjectInfos.add(new PosECheckObjectInfoMD(row));
		
		while(rows.hasNext())
		{
			row =rows.next();
			eCheckObjectInfos.add(new PosECheckObjectInfoMD(row));
		}
    }
    
    /**
     * Each call replaces the list rather than appending to it. An empty or already exhausted row
     * set leaves an empty, non-null list.
     */
    public void setErrorCheckConditionInfos(PosRowSet rows){
    	this.eCheckConditionInfos = new ArrayList<PosECheckConditionInfoMD>();
    	
    	while(rows.hasNext())
		{
			PosRow row =rows.next();
			this.eCheckConditionInfos.add(new PosECheckConditionInfoMD(row));
		}
    }
    
    public void setErrorCheckRelationInfos(PosRowSet rows){
    	this.eCheckRelationInfos = new ArrayList<PosECheckRelationInfoMD>();
    	
    	while(rows.hasNext())
		{
			PosRow row =rows.next();
			this.eCheckRelationInfos.add(new PosECheckRelationInfoMD(row));
		}
    }

	public String getRuleName() {
		return ruleName;
	}

	public String getRuleID() {
		return ruleID;
	}

	public String getFacOpCd() {
		return facOpCd;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public List<PosECheckObjectInfoMD> getECheckObjectInfos() {
		return eCheckObjectInfos;
	}
	
	public List<PosECheckRelationInfoMD> getECheckRelationInfos() {
		return eCheckRelationInfos;
	}

	public List<PosECheckConditionInfoMD> getECheckConditionInfos() {
		return eCheckConditionInfos;
	}

	public String getMasterDataPrcTp() {
		return masterDataPrcTp;
	}
}
