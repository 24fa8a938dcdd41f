/*
 * Holds one code-part definition copied from a PosRow, plus a HashMap from each allowed code value
 * to its meaning. The row constructor fills the definition fields. putElementCodeValues(PosRowSet)
 * then loads the CD_DT_NM_V / CD_DT_NM_MEANING pairs and sets cdValCount from the row count. Every
 * lookup method reads that one map, so a lookup sees only the pairs put before it.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;


public class PosCodeCombinationDefObject implements Serializable {
	private static final long serialVersionUID = 1L;	
	/**
	 * key: 코드값  value : 코드값 의미
	 */
	private Map codeValuesMap=new HashMap();
	private String CdDtNmNm;
	private BigDecimal CdDtNmSeq;
	
	private String CdDtNmExplain;
	
	private BigDecimal cdTpDtNmSatColumn;	
	private BigDecimal cdDtNmLen;
	private BigDecimal cdTpRgMi;
	private BigDecimal cdTpRgMax;
	
	/**
	 * 입력된 코드값 행의 개수
	 */
	private BigDecimal cdValCount;
	
	/**
	 * Sets every scalar field to null, which matches the Java defaults; the value map still starts
	 * as an empty HashMap, so the map methods never see a null map.
	 */
	public PosCodeCombinationDefObject(){
		CdDtNmNm=null;
		 CdDtNmSeq=null;
		
		 CdDtNmExplain=null;		
		 cdTpDtNmSatColumn=null;
		 cdDtNmLen=null;
		 cdTpRgMi=null;
		 cdTpRgMax=null;
		 cdValCount=null;
		
	}
	
	/**
	 * 코드결합정의 행으로부터 코드명 정보를 설정한다.
	 * @param row
	 */
	public PosCodeCombinationDefObject(PosRow row){
		// Each cast assumes the column's runtime type: a column of another type throws
		// ClassCastException. cdValCount is not set here and stays null until rows are loaded or
		// setCdValCount is called.
		CdDtNmNm=(String)row.getAttribute("CD_DT_NM_NM");
		CdDtNmSeq=(BigDecimal)row.getAttribute("CD_DT_NM_SEQ");
		CdDtNmExplain=(String)row.getAttribute("CD_DT_NM_EXPLAIN");
		cdTpDtNmSatColumn=(BigDecimal)row.getAttribute("CD_TP_DT_NM_SAT_COLUMN");
		cdDtNmLen=(BigDecimal)row.getAttribute("CD_DT_NM_LEN");		
		cdTpRgMi=(BigDecimal)row.getAttribute("CD_TP_RG_MI");
		cdTpRgMax=(BigDecimal)row.getAttribute("CD_TP_RG_MAX");
	}

	public String getCdDtNmNm() {
		return CdDtNmNm;
	}

	public void setCdDtNmNm(String cdDtNmNm) {
		CdDtNmNm = cdDtNmNm;
	}

	public String getCdDtNmExplain() {
		return CdDtNmExplain;
	}

	public void setCdDtNmExplain(String cdDtNmExplain) {
		CdDtNmExplain = cdDtNmExplain;
	}

	
	public BigDecimal getCdDtNmSeq() {
		return CdDtNmSeq;
	}

	public void setCdDtNmSeq(BigDecimal cdDtNmSeq) {
		CdDtNmSeq = cdDtNmSeq;
	}

	public BigDecimal getCdTpDtNmSatColumn() {
		return cdTpDtNmSatColumn;
	}

	public void setCdTpDtNmSatColumn(BigDecimal cdTpDtNmSatColumn) {
		this.cdTpDtNmSatColumn = cdTpDtNmSatColumn;
	}

	public BigDecimal getCdDtNmLen() {
		return cdDtNmLen;
	}

	public void setCdDtNmLen(BigDecimal cdDtNmLen) {
		this.cdDtNmLen = cdDtNmLen;
	}

	public BigDecimal getCdTpRgMi() {
		return cdTpRgMi;
	}

	public void setCdTpRgMi(BigDecimal cdTpRgMi) {
		this.cdTpRgMi = cdTpRgMi;
	}

	public BigDecimal getCdTpRgMax() {
		return cdTpRgMax;
	}

	public void setCdTpRgMax(BigDecimal cdTpRgMax) {
		this.cdTpRgMax = cdTpRgMax;
	}

	public BigDecimal getCdValCount() {
		return cdValCount;
	}

	public void setCdValCount(BigDecimal cdValCount) {
		this.cdValCount = cdValCount;
	}
	
		/** 코드값과 그 의미를 입력한다.
	 * @param eleCodeValue
	 * @param eleCodeValueMeaning
	 */
	public void putElementCodeValues(Object eleCodeValue, Object eleCodeValueMeaning) {
		// The map is a HashMap, so a second put with an equal code value replaces the earlier
		// meaning instead of adding an entry.
		this.codeValuesMap.put(eleCodeValue,eleCodeValueMeaning);
	}
	
	/**
	 * Returns the map's live values view, so removing through it changes this object; getValueMap
	 * is the read-only alternative.
	 */
	public Collection getValues() {
		return this.codeValuesMap.values();
	}
	
	public Object getValue(Object key) {
		return this.codeValuesMap.get(key);
	}
	
	public Set getKeySet(){
		return codeValuesMap.keySet();
	}
	
	public boolean containData(Object cdV) {
		return this.codeValuesMap.containsKey(cdV);
	}
	
	public boolean isEmpty(){
		return this.codeValuesMap.isEmpty();
	}
	
	/**
	 * 원소 제한을 가진 코드값 input
	 * @param rows
	 */
	public void putElementCodeValues(PosRowSet rows){
		// A repeated CD_DT_NM_V overwrites the earlier meaning, so the map can end up smaller than
		// the number of rows read.
		while(rows.hasNext()) {
			PosRow row=rows.next();
			this.putElementCodeValues(row.getAttribute("CD_DT_NM_V"), row.getAttribute("CD_DT_NM_MEANING"));
		}
		
		// 행이 있으면 행 개수를 코드값 카운트로 한다.
		if (rows.count()>0) {
			// The count comes from rows.count(), not from the map size: three rows with two
			// sharing a code value give cdValCount 3 but only two map entries. With zero rows,
			// cdValCount keeps whatever value it had before.
			this.cdValCount=BigDecimal.valueOf(rows.count());
		}
		
	}

	public  Map getValueMap(){
	    // A read-only wrapper over the live map: later puts show through it, but callers cannot
	    // change the map with it.
	    return Collections.unmodifiableMap(this.codeValuesMap);
	}
}
