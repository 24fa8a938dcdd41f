package com.zentalin.glue.master.easyaccess.returnType;

import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.util.Vector;

/**
 * 
 * 기초정보 LOV 전용 VO
 * 
 *
 **/
public class PosCodeLOV implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every element must be a PosCodeValueInfo, because each getter below casts to it. The default
	 * constructor leaves this null.
	 */
	public Vector codeLOV;

	/**
	 * 기초정보 LOV 전용 VO 디폴트 생성자
	 * 
	 */
	public PosCodeLOV() {
	};

	/**
	 * 기초정보 LOV 전용 VO 생성자
	 * 
	 * @param tCodeLOV
	 */
	public PosCodeLOV(Vector tCodeLOV) {
		init(tCodeLOV);
	}

	/**
	 * 기초정보 LOV 전용 VO 생성자
	 * 
	 * @param mdVO
	 */
	public PosCodeLOV(PosCodeLOV mdVO) {
		// The copy shares the same Vector, so changes made through either object are seen by both.
		init(mdVO.codeLOV);
	}

	/**
	 * 기초정보 LOV 전용 VO 초기화 함수
	 * 
	 * @param tCodeLOV
	 */
	public void init(Vector tCodeLOV) {
		this.codeLOV = tCodeLOV;
	}

	/**
	 * 기초정보 LOV 전용 VO 데이터 복사 함수
	 * 
	 * @return
	 */
	public PosCodeLOV getData() {
		return new PosCodeLOV(this);
	}

	/**
	 * 기초정보 LOV 전용 VO 항목 수 조회
	 * 
	 * @return
	 */
	public int getCodeCount() throws MasterDataException {
		// Throws NullPointerException when codeLOV was never set.
		return this.codeLOV.size();
	}

	/**
	 * 기초정보 인덱스 별 코드값 조회
	 * 
	 * @return
	 */
	public String getCodeValueAt(int idx) throws MasterDataException {
		// idx must be in 0..getCodeCount()-1, or elementAt throws ArrayIndexOutOfBoundsException.
		// An element of another type throws ClassCastException.
		PosCodeValueInfo curRetVO = (PosCodeValueInfo) this.codeLOV.elementAt(idx);
		return curRetVO.codeValue;
	}

	/**
	 * 기초정보 인덱스 별 코드값 의미 조회
	 * 
	 * @return
	 */
	public String getCodeMeaningAt(int idx) throws MasterDataException {
		PosCodeValueInfo curRetVO = (PosCodeValueInfo) this.codeLOV.elementAt(idx);
		return curRetVO.codeValueMeaning;
	}

	/**
	 * 기초정보 인덱스별 코드값 범위 여부 조회
	 * 
	 * @return
	 */
	public String getCodeRangeFlagAt(int idx) throws MasterDataException {
		PosCodeValueInfo curRetVO = (PosCodeValueInfo) this.codeLOV.elementAt(idx);
		return curRetVO.codeRangeFlag;
	}

	/**
	 * 기초정보 인덱스 별 코드값 범위 최소값 조회
	 * 
	 * @return
	 */
	public String getCodeRangeMinAt(int idx) throws MasterDataException {
		PosCodeValueInfo curRetVO = (PosCodeValueInfo) this.codeLOV.elementAt(idx);
		return curRetVO.codeRangeMin;
	}

	/**
	 * 기초정보 인덱스 별 코드값 범위 최대값 조회
	 * 
	 * @return
	 */
	public String getCodeRangeMaxAt(int idx) throws MasterDataException {
		PosCodeValueInfo curRetVO = (PosCodeValueInfo) this.codeLOV.elementAt(idx);
		return curRetVO.codeRangeMax;
	}
}
