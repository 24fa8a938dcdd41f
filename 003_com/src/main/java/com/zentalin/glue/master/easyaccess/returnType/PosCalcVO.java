package com.zentalin.glue.master.easyaccess.returnType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 
 * 기초정보 계산값 전용 VO
 *
 **/
public class PosCalcVO implements Serializable {

	private static final long serialVersionUID = 1L;

	BigDecimal resultValue;
	Timestamp resultDate;
	String calcName;
	String errMessage;
	boolean resultCd;

	/**
	 * 기초정보 계산값 전용 VO 생성자
	 * 
	 */
	public PosCalcVO() {
		// Default state has no value and no date, an empty error message and resultCd true.
		init(null, null, null, "", true);
	}

	/**
	 * 기초정보 계산멤버 전용 VO 생성자
	 * 
	 * @param resultValue
	 * @param calcName
	 * @param errMessage
	 * @param resultCd
	 */
	public PosCalcVO(BigDecimal resultValue, String calcName, String errMessage, boolean resultCd) {
		// Only the value is set here. resultDate stays null.
		init(resultValue, null, calcName, errMessage, resultCd);
	}

	/**
	 * 기초정보 계산멤버 전용 VO 생성자
	 * 
	 * @param resultDate
	 * @param calcName
	 * @param errMessage
	 * @param resultCd
	 */
	public PosCalcVO(Timestamp resultDate, String calcName, String errMessage, boolean resultCd) {
		// Only the date is set here. resultValue stays null.
		init(null, resultDate, calcName, errMessage, resultCd);
	}

	/**
	 * 기초정보 계산멤버 전용 VO 생성자
	 * 
	 * @param mdVO
	 */
	public PosCalcVO(PosCalcVO mdVO) {
		// Field objects are shared with mdVO, not duplicated. Timestamp is mutable, so changing it
		// through one object also changes it for the other. A null mdVO throws
		// NullPointerException.
		init(mdVO.resultValue, mdVO.resultDate, mdVO.calcName, mdVO.errMessage, mdVO.resultCd);
	}

	/**
	 * 기초정보 계산멤버 전용 VO 초기화 함수
	 * 
	 * @param resultValue
	 * @param resultDate
	 * @param calcName
	 * @param errMessage
	 * @param resultCd
	 */
	public void init(BigDecimal resultValue, Timestamp resultDate, String calcName, String errMessage, boolean resultCd) {
		this.resultValue = resultValue;
		this.resultDate = resultDate;
		this.calcName = calcName;
		this.errMessage = errMessage;
		this.resultCd = resultCd;
	}

	/**
	 * 기초정보 계산멤버 전용 VO 복사함수
	 * 
	 * @return
	 */
	public PosCalcVO getData() {
		// Returns a new wrapper from the copy constructor, so it carries the same field references
		// as this object.
		return new PosCalcVO(this);
	}

	/**
	 * 기초정보 계산값 조회
	 * 
	 * @return resultValue
	 */
	public BigDecimal getResultValue() {
		return resultValue;
	}

	/**
	 * 기초정보 계산일자 조회
	 * 
	 * @return resultDate
	 */
	public Timestamp getResultDate() {
		return resultDate;
	}

	/**
	 * 기초정보 계산명 조회
	 * 
	 * @return calcName
	 */
	public String getCalcName() {
		return calcName;
	}

	/**
	 * 기초정보 에러메시지 조회
	 * 
	 * @return errMessage
	 */
	public String getErrMessage() {
		return errMessage;
	}

	/**
	 * 기초정보 결과 코드 조회
	 * 
	 * @return resultCd
	 */
	public boolean getResultCd() {
		return resultCd;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 속성 설정 메서드 구현 부분 BEGIN
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 기초정보 계산 값 설정
	 * 
	 * @param resultValue
	 */
	public void setResultValue(BigDecimal resultValue) {
		this.resultValue = resultValue;
	}

	/**
	 * 기초정보 계산일자 설정
	 * 
	 * @param resultDate
	 */
	public void setResultDate(Timestamp resultDate) {
		this.resultDate = resultDate;
	}

	/**
	 * 기초정보 계산명 설정
	 * 
	 * @param calcName
	 */
	public void setCalcName(String calcName) {
		this.calcName = calcName;
	}

	/**
	 * 기초정보 에러메시지 설정
	 * 
	 * @param errMessage
	 */
	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	/**
	 * 기초정보 결과 코드 설정
	 * 
	 * @param resultCd
	 */
	public void setResultCd(boolean resultCd) {
		this.resultCd = resultCd;
	}
}
