package com.zentalin.glue.master.easyaccess.returnType;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 
 * 기초정보 코드정의 항목별 코드 VO
 * 
 *
 **/
public class PosCodeValueInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are public and are read directly by the PosCodeLOV getters. Range bounds are
	 * kept as strings, so nothing here compares them numerically.
	 */
	public String codeValue;
	public String codeValueMeaning;
	public String codeRangeFlag;
	public String codeRangeMin;
	public String codeRangeMax;

	/**
	 * 기초정보 코드정의 항목별 코드 VO 디폴트 생성자
	 * 
	 */
	public PosCodeValueInfo() {
	}

	/**
	 * 기초정보 코드정의 항목별 코드 VO 생성자
	 * 
	 * @param codeValue
	 * @param codeValueMeaning
	 * @param codeRangeFlag
	 * @param codeRangeMin
	 * @param codeRangeMax
	 */
	public PosCodeValueInfo(String codeValue, String codeValueMeaning,
							String codeRangeFlag, String codeRangeMin, String codeRangeMax) {
		init(codeValue, codeValueMeaning, codeRangeFlag, codeRangeMin, codeRangeMax);
	}

	/**
	 * 기초정보 코드정의 항목별 코드 VO 생성자
	 * 
	 * @param mdVO
	 */
	public PosCodeValueInfo(PosCodeValueInfo mdVO) {
		// All fields are Strings, which are immutable, so sharing them keeps the copy independent
		// of mdVO.
		init(mdVO.codeValue, mdVO.codeValueMeaning, mdVO.codeRangeFlag,
				mdVO.codeRangeMin, mdVO.codeRangeMax);
	}

	/**
	 * 기초정보 코드정의 항목별 코드 VO 초기화 함수
	 * 
	 * @param codeValue
	 * @param codeValueMeaning
	 * @param codeRangeFlag
	 * @param codeRangeMin
	 * @param codeRangeMax
	 */
	public void init(String codeValue, String codeValueMeaning,
					 String codeRangeFlag, String codeRangeMin, String codeRangeMax) {
		this.codeValue = codeValue;
		this.codeValueMeaning = codeValueMeaning;
		this.codeRangeFlag = codeRangeFlag;
		this.codeRangeMin = codeRangeMin;
		this.codeRangeMax = codeRangeMax;
	}

	/**
	 * 기초정보 코드정의 항목별 코드 VO 데이터 복사 함수
	 * 
	 * @return
	 */
	public PosCodeValueInfo getData() {
		return new PosCodeValueInfo(this);
	}

	@Override
	public String toString() {
		// Reflection lists instance fields only, so serialVersionUID is left out, e.g.
		// PosCodeValueInfo[codeValue=...,codeValueMeaning=...,...].
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
