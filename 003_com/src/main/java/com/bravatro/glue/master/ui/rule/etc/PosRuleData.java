/*
 * Holds one matrix cell: its key parts, with row parts before column parts when built by
 * PosMatrixRuleData, plus value strings, a sequence string and a modify flag that starts as "Y".
 * Only plain getters and setters act on them.
 */
package com.bravatro.glue.master.ui.rule.etc;

public class PosRuleData {
	private String[] keyData ;
	private String[] valueData;
	private String dataSeq;
	
	private String modifyFlag = "Y";

	/**
	 * @return the keyData
	 */
	public String[] getKeyData() {
		return keyData;
	}
	
	public String getDataSeq(){
		return dataSeq;
	}
	
	public void setDataSeq(String dataSeq){
		this.dataSeq = dataSeq;
	}

	/**
	 * @param keyData the keyData to set
	 */
	public void setKeyData(String[] keyData) {
		this.keyData = keyData;
	}

	public void setValueData(String[] valueData){
		this.valueData = valueData;
	}
	
	public String[] getValueData(){
		return valueData;
	}
	
	public void setModifyFlag(String modifyFlag){
		this.modifyFlag = modifyFlag;
	}
	
	public String getModifyFlag(){
		return modifyFlag;
	}
}
