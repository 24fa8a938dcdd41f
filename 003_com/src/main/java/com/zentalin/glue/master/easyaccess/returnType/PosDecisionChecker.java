/*
 * Looks up rows in a conditional IF-THEN rule table held by the PosDecisionRuleData set through
 * init, which must run before any lookup because every other method reads it. Input values are
 * first optionally cut to substrings, then used to build a group key that selects candidate rows
 * from the rule map, and each candidate's key conditions are tested position by position through
 * PosMasterUtility.checkDecision. getMatchDecisionData returns the first fully matching row's
 * data, which getPosRule wraps into a PosRuleVO. getPosDecisionRuleLov treats "%" inputs as
 * wildcards and gathers every matching row, scanning all groups when a group-key input is a
 * wildcard. When nothing matches, the rule's exception data is used if enabled; otherwise error
 * M009990941 is thrown.
 */
package com.zentalin.glue.master.easyaccess.returnType;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.bravatro.glue.master.easyaccess.vo.PosDecisionInfo;
import com.bravatro.glue.master.easyaccess.vo.PosDecisionRuleData;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 기초정보 조건부룰 IF-THEN 룰 defCheck 클래스
 * 1. 룰데이터가 제공되면 이를 이용하여 조건부룰에 따른 정보 검색 및 반환 처리
 * 
 *
 **/
public class PosDecisionChecker implements Serializable {

	private static final long serialVersionUID = 1L;
	private PosDecisionRuleData jocDecisionRuleInfo;

	public PosDecisionChecker() {
	}

	public void init(PosDecisionRuleData jocDecisionRuleInfo) {
		this.jocDecisionRuleInfo = jocDecisionRuleInfo;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 조건부룰 IF-THEN 룰 검색 메서드 구현 부분 BEGIN
	// (1) getMatchDecisionData() : 조건부룰 조건비교 룰규칙에서 대상데이터에 전부 매치되는 결과 검색 (데이터 1행 리턴)
	// (2) getPosRule() : 조건부룰 1행데이터를 범용 산출VO 데이터셋형태로 반환 처리
	// (3) getPosDecisionRuleLov() : 조건부룰 조건비교 IF-THEN LOV 지원용 룰데이터 결과셋 리턴 처리
	//
	///////////////////////////////////////////////////////////////////////////

	public String[] getMatchDecisionData(String[] szDatas) throws MasterDataException {
		boolean bCheckDecision = false;
		String[] tempData = null;
		String[] returnData = null;
		List rows = null;
		List row = null;
		int length = 0;
		try {
			// Fewer inputs than key items are rejected up front; extra inputs are allowed, since
			// matching only reads positions below the key item count.
			if (szDatas.length < jocDecisionRuleInfo.getKeyItemCnt()) {
				throw new MasterDataException("입력데이타의 수가 일치하지 않습니다", "M009990943");
			}

			// The input is copied before substring extraction because getSubStrValue rewrites the
			// array in place, so the caller's array stays unchanged.
			if (jocDecisionRuleInfo.getSubStrF()) {
				tempData = cloneArray(szDatas);
				tempData = getSubStrValue(tempData);
			} else {
				tempData = szDatas;
			}

			// A missing group yields null, which becomes zero rows and falls through to the
			// exception-data branch below.
			rows = getGroupRuleData(tempData);
			length = rows == null ? 0 : rows.size();
			OUT:
			for (int i = 0; i < length; i++) {
				bCheckDecision = true;
				// Each rule row is an Object[] whose element 0 is the list of per-key conditions
				// and element 1 the String[] result data.
				row = (ArrayList) ((Object[]) rows.get(i))[0];
				for (int j = 0; j < jocDecisionRuleInfo.getKeyItemCnt(); j++) {
					PosDecisionInfo decisionInfo = (PosDecisionInfo) row.get(j);
					try {
						if(!PosMasterUtility.checkDecision(decisionInfo.getOperation(), decisionInfo.getVal1(), decisionInfo.getVal2(), tempData[j])){
							bCheckDecision = false;
							break;
						}
					}
					catch(Exception e) {
						bCheckDecision = false;
						break;
					}
				}
				if(bCheckDecision) {
					// Rows are tested in list order and only the first full match is returned.
					returnData = (String[]) ((Object[]) rows.get(i))[1];
					break OUT;
				}
			}
			if(returnData == null) {
				if(jocDecisionRuleInfo.getExceptionDataF()) {
					returnData = jocDecisionRuleInfo.getExceptionData();
				}
				else{
					throw new MasterDataException("There are no Data.", "M009990941");
				}
			}
		} catch (MasterDataException me) {
			throw me;
		} catch (Exception ex) {
			// Any other failure is rewrapped with code M009990990, while a MasterDataException
			// passes through with its own code.
			throw new MasterDataException(ex.getMessage(), "M009990990");
		}

		return returnData;
	}

	public PosRuleVO getPosRule(String[] szDatas) throws MasterDataException {
		String[] returnRow = getMatchDecisionData(szDatas);
		List returnRows = new ArrayList();
		// PosRuleVO takes a list of rows, so the one matched row is wrapped in a one-element list
		// and paired with the data item names and types.
		returnRows.add(returnRow);
		return new PosRuleVO(getDataItemNames(), returnRows, getDataItemType());
	}

	public PosDecisionRuleVO getPosDecisionRuleLov(String ruleNm, String[] szDatas) throws MasterDataException {
		PosDecisionRuleVO posDecisionRuleVO = null;

		List keyRows = new ArrayList(20);
		List dataRows = new ArrayList(20);
		List wildCardKey = new ArrayList();
		List searchGrKey = null;
		Map ruleDataMap = new HashMap(30);
		List decisionVo = null;
		List rows = null;
		int length = 0;
		String[] tempData = null;
		boolean isFullSearch = false;
		Object[] dataObj = null;
		try {
			if (szDatas.length < jocDecisionRuleInfo.getKeyItemCnt()) {
				throw new MasterDataException("입력데이타의 수가 일치하지 않습니다", "M009990943");
			}

			if (jocDecisionRuleInfo.getSubStrF()) {
				tempData = cloneArray(szDatas);
				tempData = getSubStrValue(tempData);
			} else {
				tempData = szDatas;
			}

			for(int i=0; i<tempData.length; i++) {
				if("%".equals(tempData[i])) {
					wildCardKey.add(String.valueOf(i));
				}
			}

			// A full search scans every group listed in searchGrKey, because a wildcard in a
			// group-key position leaves no single group key to build; otherwise only the group
			// built from the inputs is searched.
			isFullSearch = isFullSearch(wildCardKey, tempData);

			if(isFullSearch){
				searchGrKey = jocDecisionRuleInfo.getSearchGrKey();
				length = searchGrKey.size();
				ruleDataMap = jocDecisionRuleInfo.getRuleData();
				searchGrKey = jocDecisionRuleInfo.getSearchGrKey();
				length = searchGrKey == null ? 0 : searchGrKey.size();
				for(int i=0; i<length; i++){
					rows = (ArrayList)ruleDataMap.get(searchGrKey.get(i));
					dataObj = getMatchDecisionDataLov(rows, tempData);
					// getMatchDecisionDataLov returns data rows at index 0 and key rows at index
					// 1, so the two lists grow in step, row for row.
					dataRows.addAll((Collection)dataObj[0]);
					keyRows.addAll((Collection)dataObj[1]);
				}
			}else{
					rows = getGroupRuleData(tempData);
					dataObj = getMatchDecisionDataLov(rows, tempData);
					dataRows = (ArrayList)dataObj[0];
					keyRows = (ArrayList)dataObj[1];
			}
			// With no match and exception data enabled, a placeholder key row of keyItemCnt empty
			// PosDecisionInfo objects is added so keyRows and dataRows keep equal sizes.
			if(keyRows.size() < 1) {
				if(jocDecisionRuleInfo.getExceptionDataF()){
					dataRows.add(jocDecisionRuleInfo.getExceptionData());

					decisionVo = new ArrayList();
					for(int i=0; i<jocDecisionRuleInfo.getKeyItemCnt(); i++){
						decisionVo.add(new PosDecisionInfo());
					}
					keyRows.add(decisionVo);
				}
				else{
					throw new MasterDataException("There are no Data.", "M009990941");
				}
			}

			posDecisionRuleVO = new PosDecisionRuleVO(keyRows, dataRows, jocDecisionRuleInfo.getItemNames());
		}
		catch (MasterDataException e) {
			throw e;
		}
		catch (Exception e) {
			throw new MasterDataException(e.getMessage(), "M009990990");
		}

		return posDecisionRuleVO;
	}

	private Object[] getMatchDecisionDataLov(List rows, String[] szDatas) throws MasterDataException {
		boolean bCheckDecision = true;
		List row = null;
		int length = 0;
		List keyRows = new ArrayList(20);
		List dataRows = new ArrayList(20);
		Object[] returnObj = new Object[2];
		length = rows == null ? 0 : rows.size();

		for (int i = 0; i < length; i++) {
			row = (ArrayList) ((Object[]) rows.get(i))[0];
			for (int j = 0; j < jocDecisionRuleInfo.getKeyItemCnt(); j++) {
				PosDecisionInfo decisionInfo = (PosDecisionInfo) row.get(j);
				try {
					// A "%" input matches any condition at that position, so a row passes when
					// every non-wildcard position passes.
					if(!"%".equals(szDatas[j])) {
						if(!PosMasterUtility.checkDecision(decisionInfo.getOperation(), decisionInfo.getVal1(), decisionInfo.getVal2(), szDatas[j])){
							bCheckDecision = false;
							break;
						}
					}
				}
				catch(Exception e) {
					bCheckDecision = false;
					break;
				}
			}
			if(bCheckDecision) {
				keyRows.add(((Object[]) rows.get(i))[0]);
				dataRows.add((String[]) ((Object[]) rows.get(i))[1]);
			}
			// The flag is reset after each row because a failed row leaves it false and the next
			// row must start as a candidate.
			bCheckDecision = true;
		}
		returnObj[0] = dataRows;
		returnObj[1] = keyRows;
		return returnObj;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// 조건부룰 IF-THEN 룰 검색할 대상 데이터를 조작하기 위한 함수
	// (1) isFullSearch() : 검색 대상데이터를 검색키 조건에 따라 전체 검색인지 체크하기 위한 처리 함수
	// (2) getSubStrValue() : 검색 대상데이터를 검색부분키 조건 설정에 따라 부분키 조건 대상데이터 추출 처리하기 위한 함수
	// (3) cloneArray() : 텍스트 배열을 복사하기 위한 함수
	//
	///////////////////////////////////////////////////////////////////////////
	private ArrayList getGroupRuleData(String[] szDatas) {
		int length = 0;
		StringBuffer searchKey = new StringBuffer();
		int groupKeySeq = 0;
		Map ruleData = jocDecisionRuleInfo.getRuleData();
		List SearchGrItem = jocDecisionRuleInfo.getSearchGrItem();

		// The group key joins the inputs at the 1-based positions listed in SearchGrItem with "|",
		// null inputs becoming empty; for items "2","4" and inputs A,B,C,D the key is "B|D".
		// Without grouping, all rules sit under NON_GROUP_KEY.
		if (jocDecisionRuleInfo.getSearchGrKeyF()) {
			length = SearchGrItem.size();
			for (int i = 0; i < length; i++) {
				groupKeySeq = Integer.parseInt((String) SearchGrItem.get(i)) - 1;
				if (i == 0) {
					searchKey.append(szDatas[groupKeySeq] == null ? "" : szDatas[groupKeySeq]);
				} else {
					searchKey.append("|" + (szDatas[groupKeySeq] == null ? "" : szDatas[groupKeySeq]));
				}
			}
		} else {
			searchKey.append("NON_GROUP_KEY");
		}
		return (ArrayList) ruleData.get(searchKey.toString());
	}

	private boolean isFullSearch(List inputWildCard, String[] szDatas){
		boolean fullSearchF = false;
		int length = 0;
		List searchGrItem = null;

		// Returns true when grouping is off or when any group-key position holds "%"; for group
		// item "1" and inputs "%",X the result is true.
		if(jocDecisionRuleInfo.getSearchGrKeyF()) {
			searchGrItem = jocDecisionRuleInfo.getSearchGrItem();
			length = searchGrItem.size();
			for(int i=0; i<length; i++) {
				if("%".equals(szDatas[Integer.parseInt((String)searchGrItem.get(i))-1])) {
					fullSearchF = true;
					break;
				}
			}
		}
		else{
			fullSearchF = true;
		}

		return fullSearchF;
	}

	/**
	 * Rewrites szDatas in place for each 0-based index present in the index map. The start is
	 * 1-based, so start "3" with length "2" turns "ABCDE" into "CD". A value shorter than start
	 * plus length, or a null value, becomes empty, and "%" is kept so wildcard detection still
	 * sees it.
	 */
	private String[] getSubStrValue(String[] szDatas) {
		int length = szDatas.length;
		int subStartIndex = 0;
		int subStrLen = 0;
		Map subStrIndexMap = jocDecisionRuleInfo.getSubStrIndexMap();
		Map subStrLenMap = jocDecisionRuleInfo.getSubStrLen();
		for (int i = 0; i < length; i++) {
			if (subStrIndexMap.get(String.valueOf(i)) != null) {
				subStartIndex = Integer.parseInt((String) subStrIndexMap.get(String.valueOf(i))) - 1; // subStr start index는 1로 지정되므로 0을 기준으로 변환한다.
				subStrLen = Integer.parseInt((String) subStrLenMap.get(String.valueOf(i)));
				if (szDatas[i] != null) {
					if(!"%".equals(szDatas[i])) {
						if (szDatas[i].length() >= (subStartIndex + subStrLen)) {
							szDatas[i] = szDatas[i].substring(subStartIndex, subStartIndex + subStrLen);
						} else {
							szDatas[i] = "";
						}
					}
				} else {
					szDatas[i] = "";
				}
			}
		}
		return szDatas;
	}

	/**
	 * Copies only references, which is enough because getSubStrValue replaces array elements
	 * rather than changing the strings themselves.
	 */
	private String[] cloneArray(String[] datas) {
		int length = datas.length;
		String[] returnData = new String[length];
		for (int i = 0; i < length; i++) {
			returnData[i] = datas[i];
		}
		return returnData;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	//  조건부룰 정보 리스팅을 위한 함수 (정의데이터 항목명/타입 및 대상데이터 항목명/타입 정보 리턴)
	//
	///////////////////////////////////////////////////////////////////////////

	public ArrayList getItemNames() {
		return (ArrayList) jocDecisionRuleInfo.getItemNames();
	}

	public ArrayList getItemType() {
		return (ArrayList) jocDecisionRuleInfo.getItemType();
	}

	public ArrayList getDataItemNames() {
		return (ArrayList) jocDecisionRuleInfo.getDataItemNames();
	}

	public ArrayList getDataItemType() {
		return (ArrayList) jocDecisionRuleInfo.getDataItemType();
	}
}
