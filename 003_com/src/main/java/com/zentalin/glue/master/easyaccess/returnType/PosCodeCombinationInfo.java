package com.zentalin.glue.master.easyaccess.returnType;

import com.bravatro.glue.master.easyaccess.vo.PosCodeCombinationDefObject;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 
 * 기초정보 코드 콤비네이션 정보 VO
 * 
 *
 **/
public class PosCodeCombinationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each element is cast to PosCodeCombinationDefObject by every lookup below. The default
	 * constructor leaves this null, and every method then throws NullPointerException.
	 */
	private List combinationInfos;

	/**
	 * 기초정보 코드 콤비네이션 정보 VO 디폴트 생성자
	 * 
	 */
	public PosCodeCombinationInfo() {
	};

	/**
	 * 기초정보 코드 콤비네이션 정보 VO 생성자
	 * 
	 * @param tCombinationInfos
	 */
	public PosCodeCombinationInfo(List tCombinationInfos) {
		init(tCombinationInfos);
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 VO 생성자
	 * 
	 * @param combiVO
	 */
	public PosCodeCombinationInfo(PosCodeCombinationInfo combiVO) {
		// The copy shares the same List instance, so adding or removing elements through either
		// object affects both.
		init(combiVO.combinationInfos);
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 VO 초기화
	 * 
	 * @param tCombinationInfos
	 */
	public void init(List tCombinationInfos) {
		this.combinationInfos = tCombinationInfos;
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 VO 복사함수
	 * 
	 * @return
	 */
	public PosCodeCombinationInfo getData() {
		return new PosCodeCombinationInfo(this);
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 항목 수 조회 함수
	 * 
	 * @return
	 */
	public int getElementCount() throws MasterDataException {
		// This count bounds every lookup loop in this class.
		return this.combinationInfos.size();
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 리스트 조회 함수 1. 복합코드 리스트 반환
	 * 
	 * @return
	 */
	public String[] getElementList() throws MasterDataException {
		int eleCnt = getElementCount();
		int tmpIdx = 0;
		String[] eleList = new String[eleCnt];

		for (tmpIdx = 0; tmpIdx < eleCnt; tmpIdx++) {
			PosCodeCombinationDefObject testCombi = new PosCodeCombinationDefObject();
			testCombi = (PosCodeCombinationDefObject) this.combinationInfos.get(tmpIdx);
			// Names are returned in list order, one per element.
			eleList[tmpIdx] = testCombi.getCdDtNmNm();
		}

		return eleList;
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 리스트 조회 함수 2. 복합코드 항목별 코드 및 코드의미 정보 반환
	 * 
	 * @param elementCdId
	 * @return
	 */
	public ArrayList getElementCodeValues(String elementCdId) throws MasterDataException {
		int eleCnt = getElementCount();
		int tmpIdx = 0;
		String tmpBuff;
		String[] cdVals = null;
		String[] cdMeanings = null;
		ArrayList retArray = new ArrayList();

		for (tmpIdx = 0; tmpIdx < eleCnt; tmpIdx++) {
			PosCodeCombinationDefObject tmpCombi = new PosCodeCombinationDefObject();
			tmpCombi = (PosCodeCombinationDefObject) this.combinationInfos.get(tmpIdx);

			// Only the first element whose name equals elementCdId is used. A null elementCdId
			// throws NullPointerException.
			if (elementCdId.equals(tmpCombi.getCdDtNmNm())) {
				tmpBuff = null;
				Set tmpKeySet = tmpCombi.getKeySet();
				// Codes follow the key set's iteration order. cdVals[k] and cdMeanings[k] always
				// describe the same key.
				Object[] tmpKeyArr = tmpKeySet.toArray();
				int cdCnt = tmpKeyArr.length;
				cdVals = new String[cdCnt];
				cdMeanings = new String[cdCnt];
				for (int keyArr = 0; keyArr < cdCnt; keyArr++) {
					tmpBuff = tmpKeyArr[keyArr].toString();
					cdVals[keyArr] = tmpBuff;
					cdMeanings[keyArr] = tmpCombi.getValue(tmpBuff).toString();
				}
				// Pushing the index to the end stops the loop after the first match.
				tmpIdx = eleCnt;
			}
		}
		// The result always has two entries: index 0 holds the codes and index 1 the meanings.
		// Both are null when no element matches.
		retArray.add(cdVals);
		retArray.add(cdMeanings);
		return retArray;
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 리스트 조회 함수 3. 복합코드 항목별 순번 반환
	 * 
	 * @param elementCdId
	 * @return
	 */
	public int getElementCodeSatColumn(String elementCdId) throws MasterDataException {
		int eleCnt = getElementCount();
		int tmpIdx = 0;
		int retInt = -1;
		BigDecimal retSatColumn = null;

		for (tmpIdx = 0; tmpIdx < eleCnt; tmpIdx++) {
			PosCodeCombinationDefObject tmpCombi = new PosCodeCombinationDefObject();
			tmpCombi = (PosCodeCombinationDefObject) this.combinationInfos.get(tmpIdx);

			if (elementCdId.equals(tmpCombi.getCdDtNmNm())) {
				retSatColumn = tmpCombi.getCdTpDtNmSatColumn();
				tmpIdx = eleCnt;
			}
		}

		if (retSatColumn != null) {
			// Returns -1 when nothing matches or the column is null. The value must be a whole
			// number in int range: "3" gives 3, while "3.0" throws NumberFormatException.
			retInt = Integer.parseInt(retSatColumn.toString());
		}

		return retInt;
	}

	/**
	 * 기초정보 코드 콤비네이션 정보 리스트 조회 함수 4. 복합코드 항목별 데이터 길이 반환
	 * 
	 * @param elementCdId
	 * @return
	 */
	public int getElementCodeLength(String elementCdId) throws MasterDataException {
		int eleCnt = getElementCount();
		int tmpIdx = 0;
		int retInt = -1;
		BigDecimal retDtLen = null;

		for (tmpIdx = 0; tmpIdx < eleCnt; tmpIdx++) {
			PosCodeCombinationDefObject tmpCombi = new PosCodeCombinationDefObject();
			tmpCombi = (PosCodeCombinationDefObject) this.combinationInfos.get(tmpIdx);

			if (elementCdId.equals(tmpCombi.getCdDtNmNm())) {
				retDtLen = tmpCombi.getCdDtNmLen();
				tmpIdx = eleCnt;
			}
		}

		if (retDtLen != null) {
			// Same rule as the column lookup: -1 when absent, and only whole-number lengths parse.
			retInt = Integer.parseInt(retDtLen.toString());
		}

		return retInt;
	}
}
