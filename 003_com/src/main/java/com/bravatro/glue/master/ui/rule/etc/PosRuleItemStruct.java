package com.bravatro.glue.master.ui.rule.etc;

public class PosRuleItemStruct {
	private String dtNmNm;
	private int length;
	private int ratioLength;
	private int dataType;
	private boolean codeYN;
	private int arrMetSeq;
	private String arrMet;

	public void setRatioLength(int ratioLength) {
		this.ratioLength = ratioLength;
	}
	
	public int getRatioLength(){
		return ratioLength;
	}

	/**
	 * @return the dtNmNm
	 */
	public String getDtNmNm() {
		return dtNmNm;
	}

	/**
	 * @param dtNmNm the dtNmNm to set
	 */
	public void setDtNmNm(String dtNmNm) {
		this.dtNmNm = dtNmNm;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}
	
	public void setLength(Object length){
		this.length = length==null?0:Integer.parseInt(length.toString());
	}

	/**
	 * @return the dataType
	 */
	public int getDataType() {
		return dataType;
	}

	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	public void setDataType(Object dataType){
		this.dataType = dataType==null?0:Integer.parseInt(dataType.toString());
	}

	/**
	 * @return the codeYN
	 */
	public boolean isCodeYN() {
		return codeYN;
	}

	/**
	 * @param codeYN the codeYN to set
	 */
	public void setCodeYN(boolean codeYN) {
		this.codeYN = codeYN;
	}

	/**
	 * @return the arrMetSeq
	 */
	public int getArrMetSeq() {
		return arrMetSeq;
	}

	/**
	 * @param arrMetSeq the arrMetSeq to set
	 */
	public void setArrMetSeq(int arrMetSeq) {
		this.arrMetSeq = arrMetSeq;
	}
	
	public void setArrMetSeq(Object arrMetSeq){
		this.arrMetSeq = arrMetSeq==null?0:Integer.parseInt(arrMetSeq.toString());
	}

	/**
	 * @return the arrMet
	 */
	public String getArrMet() {
		return arrMet;
	}

	/**
	 * @param arrMet the arrMet to set
	 */
	public void setArrMet(String arrMet) {
		this.arrMet = arrMet;
	}
	
	public void setArrMet(Object arrMet){
		this.arrMet = arrMet==null?null:arrMet.toString();
	}
}
