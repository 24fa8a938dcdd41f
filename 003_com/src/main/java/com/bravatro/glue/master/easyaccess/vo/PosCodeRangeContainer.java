/*
 * Collects definition objects under keys in a HashMap, together with flags and metadata that
 * describe how a code is built. putDefObject fills the map, and getValue, containData, getValues
 * and isEmpty read it. setCodeCombinationInfo stores the list of PosCodeCombinationDefObject for
 * the code's parts, and setDefObj keeps one PosMasterDataRangeDefObject. toString uses
 * commons-lang reflection to print every field.
 */
package com.bravatro.glue.master.easyaccess.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;


public class PosCodeRangeContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * key: 코드명  value: 코드 내역 정의 객체
	 */
	private Map codeMap = new HashMap();
	private boolean rangeTp;
	private boolean CombinationTp;	
	private int elementCodeCount;
	private PosMasterDataRangeDefObject rangeDefObj;
	private List combinationInfos;
	private String categoryGroupNm;
	private String codeType;

	/**
	 * 빈코드의 구성을 설정 한다.
	 * @param combiInfoObjects List<PosCodeCombinationDefObject>
	 */
	public void setCodeCombinationInfo(List combiInfoObjects){
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// up here.
		combinationInfos = combiInfoObjects;
	}
	
	/**
	 * 빈코드의 구성 정보를 반환 한다.
	 * @return List<PosCodeCombinationDefObject>
	 */
	public List getCodeCombinationInfo(){
		return combinationInfos;
	}

	
	public void putDefObject(Object key,Object defObject){
		// An equal key replaces the earlier definition object; keys and values are not
		// type-checked.
		this.codeMap.put(key,defObject);
	}
	
	public Collection getValues() {
		// Returns the live values view of the map, not a copy.
		return this.codeMap.values();
	}
	
	public Object getValue(Object key){
		return this.codeMap.get(key); 
	}
	
	//빈코드 유무 확인
	public boolean containData(Object cdV) {
		// True only when the exact key was given to putDefObject, compared with equals.
		return this.codeMap.containsKey(cdV);
	}
	

	public boolean isEmpty(){
		return this.codeMap.isEmpty();
	}

	public boolean isRangeTp() {
		return rangeTp;
	}

	public void setRangeTp(boolean rTp) {
		this.rangeTp = rTp;
	}

	public int getElementCodeCount() {
		return elementCodeCount;
	}

	public void setElementCodeCount(int eleCdCnt) {
		this.elementCodeCount = eleCdCnt;
	}
	
	public boolean isCombinationTp() {
		return CombinationTp;
	}

	public void setCombinationTp(boolean cTp) {
		this.CombinationTp = cTp;
	}

	public Object getDefObj() {
		return rangeDefObj;
	}

	public void setDefObj(Object obj) {
		// The argument is cast on entry: null is accepted, but any object that is not a
		// PosMasterDataRangeDefObject throws ClassCastException here rather than later.
		this.rangeDefObj=(PosMasterDataRangeDefObject)obj;
	}

	public Object getCategoryGroupNm() {
		return categoryGroupNm;
	}

	public void setCategoryGroupNm(String newCategoryGroupNm) {
		categoryGroupNm = newCategoryGroupNm;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getCodeType() {
		return this.codeType ;
	}
	
	public String toString(){
		// Reflection covers all fields, including the whole code map and the combination list, so
		// the output grows with their contents.
		return ToStringBuilder.reflectionToString(this,ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
