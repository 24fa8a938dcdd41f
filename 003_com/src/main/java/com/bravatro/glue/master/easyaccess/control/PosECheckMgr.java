/*
 * Checks a transaction message against rule definitions from the master-data factory before the
 * message is split into master data. getPosECheck reads the transaction code and facility code,
 * loads the matching PosErrorCheckDefinition and calls doProcess. doProcess flattens the message
 * into String arrays with tcConversion, runs the per-field condition rules through errorCheck and,
 * for processing type "1E2", the paired-field relation rules through errorCheck_2. Every rule test
 * goes through validateRuleInfo or validateRuleInfo_2, which leave the latest failure in
 * errorArry; the loops add that array to the shared iErrs vector. Mode "S" stops at the first
 * failure, mode "M" records at most five entries, and the decision is true only when iErrs ends up
 * empty.
 */
package com.bravatro.glue.master.easyaccess.control;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.bravatro.glue.master.easyaccess.PosECheckConditionDataIF;
import com.bravatro.glue.master.easyaccess.PosECheckMgrIF;
import com.bravatro.glue.master.easyaccess.PosECheckObjectDataIF;
import com.bravatro.glue.master.easyaccess.PosECheckRelationDataIF;
import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.bravatro.glue.master.easyaccess.vo.PosErrorCheckDefinition;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosECheckVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * @description : 마스터 데이터 구성을 위한 거래를 검증한다. 
 */
public class PosECheckMgr implements PosECheckMgrIF {
	/*
	 * @description : 마스터 데이터 구성 가능, 기간계 단위 거래 분해 및 검증 가능여부 메세지
	 */
	protected PosECheckVO eCheckVO;
	/*
	 * @description : 에러 로그 기록을 위한 기록 정보 
	 */
	protected Vector iErrs;
	/**
	 * Five-slot failure record written by the latest validateRuleInfo or validateRuleInfo_2 call:
	 * rule or model name, item id, input value, message code and detail sequence. Each validate
	 * call swaps in a new array instead of writing into the old one, so references already added
	 * to iErrs keep their own contents.
	 */
	protected String[] errorArry;

	/**
	 * @description : 검증을 위한 내부 객체 생성
	 * 
	 */
	private void init() {
		// A new vector on each call, so entries from an earlier getPosECheck on the same instance
		// cannot reach this decision; tcConversion replaces it once more before any rule runs.
		this.iErrs = new Vector();
		// Starts as five empty strings; each validate call replaces it before any entry can be
		// added to iErrs.
		this.errorArry = new String[] { "", "", "", "", "" };
	}

	/**
	 * @description : 객체 제거
	 */
	protected void reset() {
		// Clears all per-call state; after this, getErrs returns null until getPosECheck runs init
		// again.
		this.eCheckVO = null;
		this.iErrs = null;
		this.errorArry = null;
	}

	/**
	 * 
	 * @MethodName : getPosECheck
	 * @MethodDescription : 거래분해전 거래 검증후 검증상태 및 검증에러정보 리턴
	 * @param message
	 * @param sChkFlag
	 * @return 마스터 데이터 구성 가능, 기간계 단위 거래 분해 및 검증 가능여부 메세지
	 * @throws MasterDataException
	 **/
	@Override
	public PosECheckVO getPosECheck(Map message, String sChkFlag)
			throws MasterDataException {
		// Any exception other than MasterDataException, for example a NullPointerException or
		// ClassCastException from a malformed message, is wrapped as "Unknown Error" by the catch
		// below; MasterDataException passes through unchanged.
		try {

			// Must run before anything else, because doProcess and the validators read and write
			// iErrs and errorArry.
			init();
			// Both keys must be present; a missing one makes toString throw, which surfaces as
			// "Unknown Error".
			String sTCCode = message.get("TRANSACTION_CODE").toString();
			String sFacOpCd = message.get("FAC_OP_CD").toString();

			// The definition chosen by transaction code and facility code supplies the object,
			// condition and relation rule lists, the rule id and name, and the processing type
			// that doProcess reads.
			PosErrorCheckDefinition eCheckDef = PosMasterDataFactory
					.getManager().getErrorCheckDefinition(sTCCode, sFacOpCd);

			// An empty or missing rule id means no check is configured for this transaction code
			// and facility code, reported as "no data".
			String sRuleId = eCheckDef.getRuleID(); // 마스터 데이터 체크 구성 여부
													// 확인
			if ((sRuleId == null) || (sRuleId.length() < 1)) {
				throw new MasterDataException("no data");
			}
			// Checked after the two key lookups, so it only applies to maps that already held both
			// keys.
			if (message.size() < 1) {
				throw new MasterDataException("null");
			}
			// The mode flag is required. doProcess and the check loops act on "S" and "M"; any
			// other non-empty value runs errorCheck without recording failures, so the decision
			// then comes out true.
			if ((sChkFlag == null) || (sChkFlag.length() < 1)) {
				throw new MasterDataException("null");
			}

			// doProcess fills iErrs as a side effect, so the decision and the error vector are
			// read together right after it returns.
			boolean tmpDecision = doProcess(message, sChkFlag, eCheckDef);

			this.eCheckVO = new PosECheckVO();
			this.eCheckVO.decision = tmpDecision;
			// errLogProps receives the same Vector instance that iErrs holds, not a copy.
			this.eCheckVO.errLogProps = getErrs();

		} catch (MasterDataException ex) {
			throw ex;
		} catch (Exception e) {
			throw new MasterDataException("Unknown Error", e);
		}

		return this.eCheckVO.getData();
	}

	/**
	 * @MethodName : doProcess
	 * @MethodDescription : 거래검증 및 세부 기능별 리턴 결과 취합
	 * @param message
	 * @param sChkFlag
	 * @param eCheckDef
	 * @return
	 */
	private boolean doProcess(Map message, String sChkFlag,
			PosErrorCheckDefinition eCheckDef) throws MasterDataException {
		// Runs the stages in a fixed order. tcConversion comes first because it builds the
		// String-array map that every check reads and resets iErrs. errorCheck follows. Only for
		// processing type "1E2" does errorCheck_2 run, and its result then replaces errorCheck's.
		// For any other processing type the condition rules alone decide.
		boolean mFlag = false; // Total true/false
		Map tcEchkMap = new HashMap();
		String sMasterDataPrcTp = eCheckDef.getMasterDataPrcTp(); // 마스터데이터
																	// 처리 방식
		tcEchkMap = tcConversion(message, eCheckDef); // 거래변환
		// Fills iErrs with condition failures; the relation stage below reads its size to decide
		// whether to run.
		mFlag = errorCheck(tcEchkMap, sChkFlag, eCheckDef);

		// Mode "S": the relation rules run only when errorCheck recorded nothing, so a single
		// condition failure ends the call as false. errorCheck_2 then judges by the whole shared
		// iErrs.
		if (("S".equals(sChkFlag)) && ("1E2".equals(sMasterDataPrcTp))) {
			if (this.iErrs.size() > 0) { 
				mFlag = false;
			} else {
				mFlag = errorCheck_2(tcEchkMap, sChkFlag, eCheckDef);
			}
		} else if (("M".equals(sChkFlag)) && ("1E2".equals(sMasterDataPrcTp))) {
			// Mode "M": the relation rules run unless iErrs already holds more than five entries.
			// errorCheck_2 starts its count from the current size, so both stages share one cap of
			// five.
			if (this.iErrs.size() > 5) {
				mFlag = false;
			} else { 
				mFlag = errorCheck_2(tcEchkMap, sChkFlag, eCheckDef);
			}
		}

		// For "1E2" this is errorCheck_2's answer, which is false whenever any entry from either
		// stage sits in iErrs.
		return mFlag;
	}

	/**
	 * 
	 * @MethodName : tcConversion
	 * @return : 다수거래를 한건거래로 조합하여 추출
	 * @MethodDescription : 하부 sub 거래를 분해한다
	 * @param message
	 * @param eCheckDef
	 * @return
	 * @throws MasterDataException
	 **/
	private Map tcConversion(Map message, PosErrorCheckDefinition eCheckDef)
			throws MasterDataException {
		// Builds a map from each object rule's standard English id to a String array: one element
		// for a single-valued field, one per list entry for a multi-valued field. Numbers become
		// their toString text, timestamps become 14-character yyyymmddhhmmss text, and strings and
		// messages pass through, so every later rule compares plain strings.
		String sDataTp = "";
		String sGroupTp = "";
		// Resets the error vector, discarding anything recorded before conversion; doProcess calls
		// this before either check so that the checks start from an empty vector.
		this.iErrs = new Vector();
		Map returnMap = new HashMap();
		List parsingData = null; // 거래정보 변수

		try {
			List objectInfos = eCheckDef.getECheckObjectInfos();
			// An empty object list is reported as "no data"; the catch below rethrows that
			// MasterDataException unchanged.
			if (objectInfos.size() < 1) { // 체크할 항목 정보가 없는 경우
				throw new MasterDataException("no data");
			}

			// Each object rule adds or overwrites one map entry, so two rules with the same
			// standard English id leave only the later rule's array.
			for (int i = 0; i < objectInfos.size(); i++) {
				String[] rtnArry = new String[1];
				PosECheckObjectDataIF eCheckObjectInfo = (PosECheckObjectDataIF) objectInfos
						.get(i);
				// The type code picks the conversion: 1 or 4 cast the value to String, 2 takes
				// toString of any object, 3 casts to Timestamp. Any other code leaves the array
				// slot null.
				sDataTp = String.valueOf(eCheckObjectInfo.getDtNmDataTp()); // 자료유형
																			// :
																			// 1.스트링,2.넘버,3.날짜,4.메세지
				sGroupTp = eCheckObjectInfo.getMdRuleDtNmConstantV();
				// A null constant value marks a single-valued field; any non-null value, whatever
				// its content, makes the message value be read as an ArrayList.
				if (sGroupTp == null) {// 단일값인 경우

					if ("1".equals(sDataTp) || "4".equals(sDataTp)) {// 1,4,string컬럼,메세지
						// A missing key or null value stays null in the array here, unlike types 2
						// and 3, which turn null into an empty string. A non-String value makes
						// the cast throw, reported as "Unknown Error".
						rtnArry[0] = (String) message.get(eCheckObjectInfo
								.getStandardEnglishId());
					} else if ("2".equals(sDataTp)) {// / string->number
						// Any object is accepted and its toString is used; null becomes an empty
						// string, which NOT_NULL later treats as empty.
						Object oRtnVal = message.get(eCheckObjectInfo
								.getStandardEnglishId());// 2,number컬럼

						if (oRtnVal == null)
							rtnArry[0] = "";
						else {
							rtnArry[0] = oRtnVal.toString();
						}
					} else if ("3".equals(sDataTp)) { // 3,날짜컬럼
						Object oRtnVal = message.get(eCheckObjectInfo
								.getStandardEnglishId());

						if (oRtnVal == null) {
							rtnArry[0] = "";
						} else {
							String tmp = "";
							// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f with at least one
							// fraction digit. Stripping '-', ':' and ' ' leaves 14 digits followed
							// by ".f", and keeping the first 14 characters drops the dot and
							// fraction. A non-Timestamp value makes the cast throw.
							rtnArry[0] = ((Timestamp) oRtnVal).toString();

							tmp = PosMasterUtility.replaceString(rtnArry[0], "-", "");
							tmp = PosMasterUtility.replaceString(tmp, ":", "");
							tmp = PosMasterUtility.replaceString(tmp, " ", "");
							tmp = tmp.substring(0, 14);

							rtnArry[0] = tmp;
						}
					}

					// The single value is still wrapped in a one-element array; errorCheck and
					// errorCheck_2 tell single values from lists only by array length 1.
					returnMap.put(eCheckObjectInfo.getStandardEnglishId(),
							rtnArry);

				} else { // 복수값인 경우
					parsingData = new ArrayList();
					// The new ArrayList is replaced at once by the message's list. The cast
					// requires an ArrayList, and a missing key leaves parsingData null so size()
					// throws; both surface as "Unknown Error".
					parsingData = (ArrayList) message.get(eCheckObjectInfo.getStandardEnglishId()); // 복수항목

					Number nNum = null;
					Timestamp dDate = null;
					// One slot per list entry, in list order, so index k lines up across fields
					// built from equal-length lists; errorCheck_2 pairs two fields by that index.
					// A one-entry list yields length 1 and is later checked exactly like a single
					// value, and an empty list yields length 0.
					String[] tempBuff = new String[parsingData.size()];

					for (int j = 0; j < parsingData.size(); j++) {
						// String and message entries are cast as they are; a null entry stays null
						// in the array.
						if ("1".equals(sDataTp) || "4".equals(sDataTp)) {// 1스트링,4메세지
							tempBuff[j] = ((String) (parsingData.get(j)));
						} else if ("2".equals(sDataTp)) { // 2숫자
							// A non-Number entry makes this cast throw; null entries become empty
							// strings.
							nNum = (Number) parsingData.get(j);
							if (nNum == null)
								tempBuff[j] = "";
							else {
								tempBuff[j] = String.valueOf(nNum);
							}
						} else if ("3".equals(sDataTp)) { // 3날짜
							// Same 14-character conversion as the single-value date case; null
							// entries become empty strings.
							dDate = (Timestamp) parsingData.get(j);
							if (dDate == null) {
								tempBuff[j] = "";
							} else {
								String tmpG = "";
								tempBuff[j] = dDate.toString();
								tmpG = PosMasterUtility.replaceString(tempBuff[j], "-", "");
								tmpG = PosMasterUtility.replaceString(tmpG, ":", "");
								tmpG = PosMasterUtility.replaceString(tmpG, " ", "");
								tmpG = tmpG.substring(0, 14);

								tempBuff[j] = tmpG;
							}
						}
					}
					returnMap.put(eCheckObjectInfo.getStandardEnglishId(),
							tempBuff);
				}
			}
			return returnMap;
		} catch (MasterDataException ex) {
			throw ex;
		} catch (Exception e) {
			throw new MasterDataException("Unknown Error", e);
		}
	}

	/**
	 * 
	 * @MethodName : errorCheck
	 * @return : 한건거래에 대한 에러 검증 최종 결과 반환
	 * @MethodDescription : sub 거래에 대해 모든 검증 set에 대한 결과 전체 취합
	 * @param aInputMap
	 * @param sChkFlag
	 * @param eCheckDef
	 * @return
	 * @throws MasterDataException
	 **/
	private boolean errorCheck(Map aInputMap, String sChkFlag,
			PosErrorCheckDefinition eCheckDef) throws MasterDataException {
		// Walks the condition rows in groups. The row at index i starts a group; its getDtNmCnt
		// value says how many consecutive rows, itself included, belong to it, and its detail
		// operator type, "AND" or "OR", says how their results combine. Each row in the group is
		// checked against the field named by the group's first row. The loop index is then moved
		// to the group's last row so that the outer i++ lands on the next group.
		boolean mFlag = false; // Total true/false
		boolean mF = false;
		// Counts entries this method added; in mode "M" every add requires it to be below five.
		int iErrorSu = 0;
		String[] aInputArry = null;
		// Becomes "Y" once a list element's failure has been recorded for the current group, so
		// the end-of-group step in mode "M" doesn't add a second entry for it.
		String chkGrFlag = "N";

		try {
			List conditionInfos = eCheckDef.getECheckConditionInfos();
			// An empty condition list is reported as "no data".
			if (conditionInfos.size() < 1) {
				throw new MasterDataException("no data");
			}

			for (int i = 0; i < conditionInfos.size(); i++) {
				PosECheckConditionDataIF eCheckConditionInfo = (PosECheckConditionDataIF) conditionInfos
						.get(i);
				// Group size read from the group's first row. Zero runs no row and leaves mF as
				// the previous group left it, and i stays put, so the next row is read as a group
				// start.
				int iDetailCnt = eCheckConditionInfo.getDtNmCnt();

				int iCnt = i;

				// The group's field values from tcConversion. A field with no map entry yields
				// null and the length test below throws, reported as "Unknown Error".
				aInputArry = (String[]) aInputMap.get(eCheckConditionInfo
						.getStandardEnglishId()); // getStandardEnglishId로 해당
													// 항목 입력 data를 찾는다
				if (aInputArry.length == 1) {
					// Single value: the group's rows are tried in order, each at index iCnt + j,
					// until the operator type settles the result.
					for (int j = 0; j < iDetailCnt; j++) {
						mF = validateRuleInfo(aInputArry[0], iCnt + j,
								conditionInfos, eCheckDef);

						if ((mF == false) && (aInputArry.length > 1)
								&& ("M".equals(sChkFlag)) && (iErrorSu < 5)) {
							this.iErrs.add(this.errorArry);
							iErrorSu++;
							// 한개 필드가 False면 iErrs 추가
							chkGrFlag = "Y";
						}

						if ((mF == false) && (aInputArry.length > 1)
								&& ("S".equals(sChkFlag))) {
							break;
						}

						// Short-circuit: under "OR" the first passing row settles the group as
						// true, under "AND" the first failing row settles it as false. i jumps to
						// iCnt + iDetailCnt - 1; for a three-row group starting at 4 that is 6,
						// and the outer i++ then moves to 7.
						if ((((mF == true) && (("OR" // 성공시 OR이면 자동 루프 탈퇴
								.equals(eCheckConditionInfo
										.getMdRuleDtNmDetailOperType()))) || ((mF == false) && // 실패시
																								// AND면
																								// 자동
																								// 루프
																								// 탈퇴
						("AND".equals(eCheckConditionInfo.
								getMdRuleDtNmDetailOperType())))))) { 	
							i = iCnt + iDetailCnt - 1;
							break;
						}
						// A row that doesn't settle the group moves i to that row, so after all
						// rows i sits at the group's last one; for rows 4 to 6 all passing under
						// "AND", i ends at 6 and mF is true. With an operator type that is neither
						// "AND" nor "OR", i stays at the group start, and the following rows are
						// later read as group starts too.
						if (((mF == true) && (("AND".equals(// 성공시 AND이면 i값 변경
								eCheckConditionInfo.getMdRuleDtNmDetailOperType()))))
								|| (((mF == false) && // 실패시 OR이면 i값 변경
								(("OR".equals(eCheckConditionInfo
										.getMdRuleDtNmDetailOperType()))))))
							i = iCnt + j;
					}
				} else {
					// List value: every element runs through the group's rows, and i is moved only
					// while handling the last element, when k + 1 equals the length. A zero-length
					// array runs nothing, so mF keeps the previous group's value, false for the
					// first group.
					for (int k = 0; k < aInputArry.length; k++) {
						for (int x = 0; x < iDetailCnt; x++) {
							// Row index iCnt + x is the same for every element, so all elements
							// meet the same rules in the same order.
							mF = validateRuleInfo(aInputArry[k], iCnt + x,
									conditionInfos, eCheckDef);
							if (((mF == true)
									&& ("OR"
											.equals
											(eCheckConditionInfo.
													getMdRuleDtNmDetailOperType())))
									|| ((mF == false) && ("AND"
											.equals(eCheckConditionInfo
													.getMdRuleDtNmDetailOperType())))) {
								// For a three-element list, only element index 2 moves i past the
								// group.
								if (k + 1 == aInputArry.length) {
									i = iCnt + iDetailCnt - 1;
								}
								break;
							}
							if (((mF == true) && (("AND".equals(eCheckConditionInfo .getMdRuleDtNmDetailOperType()))))
									|| (((mF == false) && //
									(("OR".equals(eCheckConditionInfo	.getMdRuleDtNmDetailOperType()))))))
								if (k + 1 == aInputArry.length)
									i = iCnt + x;
						}

						// Mode "M": each failing element is recorded at once, while fewer than
						// five entries exist, and chkGrFlag prevents a duplicate entry at the end
						// of the group.
						if ((mF == false) && (aInputArry.length > 1)
								&& ("M".equals(sChkFlag)) && (iErrorSu < 5)) {
							this.iErrs.add(this.errorArry);
							iErrorSu++;
							chkGrFlag = "Y";
						}

						// Mode "S": the first failing element ends the element loop, leaving mF
						// false for the group.
						if ((mF == false) && (aInputArry.length > 1)
								&& ("S".equals(sChkFlag)))
							break;
					}
				}
				// The group's result is the last row result computed; for a list, that of the last
				// element tried.
				mFlag = mF;

				if (mFlag == false) {
					if ("S".equals(sChkFlag)) {
						// Mode "S" records the failing row's record and stops at the first failed
						// group.
						this.iErrs.add(this.errorArry);
						iErrorSu++;

						return false;
					}

					// Mode "M" records a group failure here only when no element failure was
					// already recorded for this group. When this path brings the count to five,
					// the scan ends early with false.
					if (("M".equals(sChkFlag)) && (iErrorSu < 5)
							&& ("N".equals(chkGrFlag))) {
						this.iErrs.add(this.errorArry);
						iErrorSu++;
					}

					if (("M".equals(sChkFlag)) && (iErrorSu >= 5)
							&& ("N".equals(chkGrFlag)))
						return false;

				}
				// Reset so the next group's element failures are tracked afresh.
				chkGrFlag = "N";
			}

			// The decision depends only on whether iErrs is empty, not on the last group's result.
			if (this.iErrs.size() > 0) {
				mFlag = false;
			} else {
				mFlag = true;
			}
		} catch (MasterDataException ex) {
			throw ex;
		} catch (Exception e) {
			throw new MasterDataException("Unknown Error", e);
		}
		return mFlag;
	}

	/**
	 * 
	 * @MethodName : errorCheck_2
	 * @return : 다건거래에 대한 에러 검증 최종 결과 부분 취합
	 * @MethodDescription : 다건거래 의 항목에 대해 다양한 1대1 mapping 비교를 수행한다
	 * @param aInputMap
	 * @param sChkFlag
	 * @param eCheckDef
	 * @return
	 * @throws MasterDataException
	 **/
	private boolean errorCheck_2(Map aInputMap, String sChkFlag,
			PosErrorCheckDefinition eCheckDef) throws MasterDataException {
		// Relation rows are grouped as in errorCheck, by getDtNmCnt, but combined by the connect
		// check type, "AND" or "OR". Each row tests a pair: the field named by the standard
		// English id against the row's first side and, only if that passes, the field named by the
		// relation English id, at the same index, against its second side. The pair passes only
		// when both sides pass.
		boolean mFlag = false; // Total true/false
		boolean mF = false;
		boolean mF1 = false;
		boolean mF2 = false;

		// Starts the count from the entries errorCheck left, so the five-entry cap in mode "M"
		// covers both stages.
		int iErrorSu = this.iErrs.size();
		String[] aInputArry1 = null;
		String[] aInputArry2 = null;
		// "Y" marks a group whose failure must not be added again at the end: set when a
		// second-side failure was already recorded in mode "M", and whenever a first-side check
		// fails.
		String chkGrFlag = "N";
		try {
			List relationInfos = eCheckDef.getECheckRelationInfos();
			// An empty relation list is reported as "no data", so a "1E2" definition needs at
			// least one relation row.
			if (relationInfos.size() < 1) {
				throw new MasterDataException("no data");
			}

			for (int i = 0; i < relationInfos.size(); i++) {
				PosECheckRelationDataIF eCheckRelationInfo = (PosECheckRelationDataIF) relationInfos
						.get(i);
				int iDetailCnt = eCheckRelationInfo.getDtNmCnt();

				int iCnt = i;
				aInputArry1 = (String[]) aInputMap.get(eCheckRelationInfo
						.getStandardEnglishId());
				// The related field must have at least as many elements as the first field,
				// because element k of one is paired with element k of the other.
				aInputArry2 = (String[]) aInputMap.get(eCheckRelationInfo
						.getRelationEnglishId());
				if (aInputArry1.length == 1) {
					for (int j = 0; j < iDetailCnt; j++) {
						// Side "1" uses the row's standard settings; the row index iCnt + j is
						// shared by both sides.
						mF1 = validateRuleInfo_2(aInputArry1[0], iCnt + j,
								relationInfos, "1");
						// A failed first side skips the second check; mF below is still false
						// because it requires both sides.
						if (mF1) {
							mF2 = validateRuleInfo_2(aInputArry2[0], iCnt + j,
									relationInfos, "2");

							// Mode "M" records a second-side failure at once, while the shared
							// count is below five.
							if ((mF2 == false) && (("M".equals(sChkFlag)))
									&& (iErrorSu < 5)) {
								this.iErrs.add(this.errorArry);
								iErrorSu++;
								chkGrFlag = "Y";
							}

							if ((mF2 == false) && (("S".equals(sChkFlag)))) {
								break;
							}
						} else
							chkGrFlag = "Y";

						// The pair counts as passing only when both sides passed.
						if ((mF1 == true) && (mF2 == true))
							mF = true;
						else
							mF = false;

						// Same short-circuit and index jump as in errorCheck, keyed on the connect
						// check type instead of the detail operator type.
						if ((((mF == true) && (("OR"
								.equals(eCheckRelationInfo
										.getMdRuleDtNmConnectChkTpsd())))) || ((mF == false) && (("AND"
								.equals(eCheckRelationInfo
										.getMdRuleDtNmConnectChkTpsd())))))) {
							i = iCnt + iDetailCnt - 1;
							break;
						}
						// A row that doesn't settle the group moves i to that row, as in
						// errorCheck.
						if (((mF == true) && (("AND"
								.equals(eCheckRelationInfo
										.getMdRuleDtNmConnectChkTpsd()))))
								|| (((mF == false) && //
								(("OR".equals(eCheckRelationInfo .getMdRuleDtNmConnectChkTpsd()))))))
							i = iCnt + j;
					}
				} else {
					// List values: element k of the first field is paired with element k of the
					// related field, and i only moves while handling the last element.
					for (int k = 0; k < aInputArry1.length; k++) {
						for (int x = 0; x < iDetailCnt; x++) {
							mF1 = validateRuleInfo_2(aInputArry1[k], iCnt + x,
									relationInfos, "1");
							if (mF1) {
								// Indexes the related array with the first array's k, so a shorter
								// related array throws, reported as "Unknown Error".
								mF2 = validateRuleInfo_2(aInputArry2[k], iCnt
										+ x, relationInfos, "2");

								if ((mF2 == false)
										&& (aInputArry1.length > 1)
										&& (("M".equals(sChkFlag)))
										&& (iErrorSu < 5)) {
									this.iErrs.add(this.errorArry);
									iErrorSu++;
									chkGrFlag = "Y";
								}

								if ((mF2 == false) && (aInputArry1.length > 1)
										&& (("S".equals(sChkFlag)))) {
									break;
								}
							} else
								chkGrFlag = "Y";

							if ((mF1 == true) && (mF2 == true))
								mF = true;
							else
								mF = false;

							if ((((mF == true) && (("OR"
									.equals(eCheckRelationInfo
											.getMdRuleDtNmConnectChkTpsd())))) || ((mF == false) && (("AND"
									.equals(eCheckRelationInfo
											.getMdRuleDtNmConnectChkTpsd())))))) {
								// Only the last element's pass through the rows moves i to the end
								// of the group.
								if (k + 1 == aInputArry1.length)
									i = iCnt + iDetailCnt - 1;
								break;
							}
							if (((mF == true) && (("AND"
									.equals(eCheckRelationInfo
											.getMdRuleDtNmConnectChkTpsd()))))
									|| (((mF == false) && (("OR"
											.equals(eCheckRelationInfo
													.getMdRuleDtNmConnectChkTpsd()))))))
								if (k + 1 == aInputArry1.length)
									i = iCnt + x;
						}
					}
				}
				// The group's result is the last pair result computed.
				mFlag = mF;
				if (mFlag == false) {
					// Mode "S" records the last failure record and stops the relation scan.
					if ("S".equals(sChkFlag)) {
						this.iErrs.add(this.errorArry);
						iErrorSu++;

						return false;
					}

					// Mode "M" adds a group failure here only when nothing was recorded for the
					// group and the cap allows. A group that failed only on a first side has
					// chkGrFlag "Y" and adds nothing here; reaching five through this path ends
					// the scan.
					if (("M".equals(sChkFlag)) && (iErrorSu < 5)
							&& ("N".equals(chkGrFlag))) {
						this.iErrs.add(this.errorArry);
						iErrorSu++;
					}

					if (("M".equals(sChkFlag)) && (iErrorSu >= 5)
							&& ("N".equals(chkGrFlag)))
						return false;
				}
				// Reset so the next group starts unmarked.
				chkGrFlag = "N";
			}

			// iErrs is shared, so errorCheck's entries also make this false.
			if (this.iErrs.size() > 0) {
				mFlag = false;
			} else {
				mFlag = true;
			}
		} catch (MasterDataException ex) {
			throw ex;
		} catch (Exception e) {
			throw new MasterDataException("Unknown Error", e);
		}
		return mFlag;
	}

	/**
	 * Checks condition row aSu against one input string and returns whether it passes. The first
	 * operator, getMdRuleChkOlstatr1, picks the test, with MiV1 and MaxV1 as operands; the
	 * true-basis flag "T" generally requires the condition to hold, and other values invert it.
	 * When a second operator is set, a second test with MiV2 and MaxV2 runs on the input or on the
	 * SUBSTR extract, and its result is returned. A failure fills errorArry with the rule name,
	 * the row's item id, the input, a code fixed per operator, and the row sequence.
	 */
	private boolean validateRuleInfo(String aInputData, int aSu,
			List conditionInfos, PosErrorCheckDefinition eCheckDef) {
		boolean mF = false;
		String sOutputData = "";
		// Original input kept for the second test's records, because aInputData may be replaced by
		// the SUBSTR extract.
		String sBasicInputData = aInputData;

		PosECheckConditionDataIF echeckInfo = (PosECheckConditionDataIF) conditionInfos
				.get(aSu);

		// New array on every call: iErrs holds references to earlier arrays, and writing into a
		// shared one would rewrite entries already recorded.
		this.errorArry = new String[] { "", "", "", "", "" };
		// Matched case-sensitively here, unlike the other operator names. With "T" an input that
		// validateNum rejects passes and one it accepts fails; any other flag reverses that.
		if ("NOTNUM".equals(echeckInfo.getMdRuleChkOlstatr1())) { // "NOTNUM"
			mF = PosMasterUtility.validateNum(aInputData); //numeric check

			if (!mF) {
				if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // T인데 숫자가 아닌경우 -> 정상
					mF = true;
				else { // F인데 숫자가 아닌경우 -> 에러
					mF = false;
				}
			} else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // T인데 숫자인 경우 -> 에러
				mF = false;
			else { // F인데 숫자인 경우 -> 정상
				mF = true;
			}

			if (mF == false) { // log
				this.errorArry[0] = eCheckDef.getRuleName();
				this.errorArry[1] = echeckInfo.getStandardEnglishId();
				this.errorArry[2] = aInputData;
				this.errorArry[3] = "M00999901";
				this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());
			} else {
				mF = true;
			}
		} else if ("DATE".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "DATE"
			mF = PosMasterUtility.validateDate(aInputData); // Date format check

			if (!mF) {
				if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // "T"인데 date
																	// format이
																	// 아닌경우 ->
																	// 에러
					mF = false;
				else { // F인데 Date format이 아닌경우 -> 정상
					mF = true;
				}
			}else if("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // T인데 date format인 경우 -> 정상
				mF = true;
			else {
				mF = false;
			}

			if(!mF) { // log
				this.errorArry[0] = eCheckDef.getRuleName();
				this.errorArry[1] = echeckInfo.getStandardEnglishId();
				this.errorArry[2] = aInputData;
				this.errorArry[3] = "M00999902";
				this.errorArry[4] = String .valueOf(echeckInfo.getMdRuleDtNmSeq());
			} else {
				mF = true;
			}
		} else if ("=".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "="
			// Exact string equality with MiV1. When MiV1 is "0", only flag "F" inverts, so a blank
			// or unknown flag acts as "T": MiV1 "0", input "0", flag null passes. For any other
			// MiV1 only "T" keeps the result: MiV1 "5", input "5", flag null fails. The two
			// branches write different codes.
			if ("0".equalsIgnoreCase(echeckInfo.getMdRuleChkMiV1())) { // 최솟값이 0일
																		// -> 값이
																		// 0인지
				if (echeckInfo.getMdRuleChkMiV1().equals(aInputData)) { // 비교
					if ("F".equals(echeckInfo.getMdRuleDtNmTrueBas())) // 두문자열이
																		// 같은데
																		// F인
																		// 경우
																		// ->
																		// 에러
						mF = false;
					else // T인 경우 -> 정상
						mF = true;
				} else if ("F".equals(echeckInfo.getMdRuleDtNmTrueBas())) // 두문자열이
																			// 다른데
																			// F인
																			// 경우
																			// ->
																			// 정상
					mF = true;
				else { // T인 경우 -> 에러
					mF = false;
				}

				if (!mF) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999903";
					this.errorArry[4] = String.valueOf(echeckInfo
							.getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else {
				if (echeckInfo.getMdRuleChkMiV1().equals(aInputData)) { // 두문자열이같은데
																		// T인
																		// 경우
																		// ->
																		// 정상
					if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
						mF = true;
					else
						mF = false;
				} else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // 두문자열이
																			// 다른데
																			// T인
																			// 경우
																			// ->
																			// 에러
					mF = false;
				else // F인 경우 -> 정상
					mF = true;

				if (!mF) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999904";
					this.errorArry[4] = String.valueOf(echeckInfo
							.getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			}
		} else if (!"BETWEEN".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1()) && // "BETWEEN"
				!"BETWEEN1".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1()) &&
				!"BETWEEN2".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1()) &&
				!"BETWEEN3".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1()) &&
				!"BETWEEN4".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) {
			// Inside this block an operator name matching none of the branches leaves mF false and
			// errorArry blank, so the row fails with an empty record. SUBSTR reads MiV1 as a
			// 1-based start and MaxV1 as a length: MiV1 "3" and MaxV1 "4" give iStart 2 and end 6,
			// so input "ABCDEFG" yields "CDEF", and an input shorter than 6 characters fails.
			// Non-numeric operands make parseInt throw, reported as "Unknown Error".
			if ("SUBSTR".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "SUBSTR"시
				int iStart = Integer.parseInt(echeckInfo.getMdRuleChkMiV1()) - 1; // 시작자리
				int iLength =  Integer.parseInt(echeckInfo.getMdRuleChkMaxV1()) + iStart; // 끝자리

				if (aInputData.length() < iLength) {
					mF = false;
				}else {
					sOutputData = aInputData.substring(iStart, iLength); // 시작점 ~ 길이만큼 절취
				}

				// The row passes whenever the extract is non-empty; the true-basis flag isn't
				// consulted, and MaxV1 "0" always fails. The extract stays in sOutputData for the
				// second operator.
				if (sOutputData.length() < 1) {
					mF = false;
				} else {
					mF = true;
				}
				if (!mF) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999906";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if (">".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // ">"
				// When input and MiV1 both pass validateNum they are compared as doubles. When
				// neither does, they are compared as strings, and only at equal length, because
				// String.compareTo orders character by character, so "B10" is above "A99" but "9"
				// would be above "10". When exactly one side is numeric, mF stays false. Only flag
				// "T" (condition holds) or "F" (it doesn't) can pass.
				if (PosMasterUtility.validateNum(aInputData)
						&& PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1())) {
					if (((Double.parseDouble(aInputData) > Double // 둘다 숫자인 경우
							.parseDouble(echeckInfo.getMdRuleChkMiV1())) // 입력값 > 비교값 이고 T임 --> 정상
							&& ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))) || // 입력값 <= 비교값 이고 F임 --> 정상
							((Double.parseDouble(aInputData) <= Double
									.parseDouble(echeckInfo.getMdRuleChkMiV1())) && ("F"
									.equals(echeckInfo.getMdRuleDtNmTrueBas())))) {
						mF = true;
					} else
					mF = false;
				} else if ((!PosMasterUtility.validateNum(aInputData)) && (!PosMasterUtility.validateNum(echeckInfo.getMdRuleChkMiV1()))) {
					// 둘다 숫자가 아닌 경우
					if (aInputData.length() == echeckInfo.getMdRuleChkMiV1().length()) {
						if (((aInputData.compareTo(echeckInfo.getMdRuleChkMiV1()) > 0) && ("T"
								.equals(echeckInfo.getMdRuleDtNmTrueBas())))
								|| (((aInputData.compareTo(echeckInfo.getMdRuleChkMiV1()) <= 0) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;
						else
							mF = false;
					} else {
						// Strings of different length fail whatever the flag.
						mF = false;
					}
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999907";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if ("<".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "<"
				if (PosMasterUtility.validateNum(aInputData)
						&& PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1())) {
					if (((Double.parseDouble(aInputData) < Double.parseDouble(echeckInfo .getMdRuleChkMiV1())) // 둘다숫자인경우 입력값<비교값 T->정상
							&& ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))) || // 입력값>=비교값 F->정상
							((Double.parseDouble(aInputData) >= Double
									.parseDouble(echeckInfo.getMdRuleChkMiV1())) && ("F"
									.equals(echeckInfo.getMdRuleDtNmTrueBas()))))
						mF = true;
					else
						mF = false;
				} else if ((!PosMasterUtility.validateNum(aInputData))
						&& (!PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1()))) {
					if (aInputData.length() == echeckInfo.getMdRuleChkMiV1()
							.length()) {
						if (((aInputData.compareTo(echeckInfo
								.getMdRuleChkMiV1()) < 0) && ("T"
								.equals(echeckInfo.getMdRuleDtNmTrueBas())))
								|| (((aInputData.compareTo(echeckInfo
										.getMdRuleChkMiV1()) >= 0) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;
						else
							mF = false;
					} else {
						mF = false;
					}
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999908";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if (">=".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // ">="
				if (PosMasterUtility.validateNum(aInputData)
						&& PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1())) {
					if (((Double.parseDouble(aInputData) >= Double.parseDouble(echeckInfo .getMdRuleChkMiV1())) // 둘다숫자인경우 입력값>=비교값 T->정상, F면 에러
							&& ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))) || // 입력값<비교값 T->에러, F->정상
							((Double.parseDouble(aInputData) < Double
									.parseDouble(echeckInfo.getMdRuleChkMiV1())) && ("F"
									.equals(echeckInfo.getMdRuleDtNmTrueBas()))))
						mF = true;
					else
						mF = false;
				} else if ((!PosMasterUtility.validateNum(aInputData))
						&& (!PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1()))) {
					if (aInputData.length() == echeckInfo.getMdRuleChkMiV1()
							.length()) {
						if (((aInputData.compareTo(echeckInfo
								.getMdRuleChkMiV1()) >= 0) && ("T"
								.equals(echeckInfo.getMdRuleDtNmTrueBas())))
								|| (((aInputData.compareTo(echeckInfo
										.getMdRuleChkMiV1()) < 0) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;
						else
							mF = false;
					} else {
						mF = false;
					}
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999909";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if ("<=".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "<="
				if (PosMasterUtility.validateNum(aInputData)
						&& PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1())) {
					if (((Double.parseDouble(aInputData) <= Double.parseDouble(echeckInfo .getMdRuleChkMiV1())) // 둘다숫자인경우 입력값<=비교값 T->정상, F면 에러
							&& ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))) || // 입력값>비교값 F->정상, T->에러
							((Double.parseDouble(aInputData) > Double
									.parseDouble(echeckInfo.getMdRuleChkMiV1())) && ("F"
									.equals(echeckInfo.getMdRuleDtNmTrueBas()))))
						mF = true;
					else
						mF = false;
				} else if ((!PosMasterUtility.validateNum(aInputData))
						&& (!PosMasterUtility.validateNum(echeckInfo
								.getMdRuleChkMiV1()))) {
					if (aInputData.length() == echeckInfo.getMdRuleChkMiV1()
							.length()) {
						if (((aInputData.compareTo(echeckInfo
								.getMdRuleChkMiV1()) <= 0) && ("T"
								.equals(echeckInfo.getMdRuleDtNmTrueBas())))
								|| (((aInputData.compareTo(echeckInfo
										.getMdRuleChkMiV1()) > 0) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;
						else
							mF = false;
					} else {
						mF = false;
					}
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999910";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if ("!=".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "!="
				// Flag "T" requires the input to differ from MiV1; any other flag requires them to
				// be equal.
				if (echeckInfo.getMdRuleChkMiV1().equals(aInputData)) { // 두문자열이같은데
																		// T인
																		// 경우
																		// 에러
					if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
						mF = false;
					else
						mF = true;
				} else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // 두문자열이
																			// 다른데
																			// T인
																			// 경우
																			// ->
																			// 정상
					mF = true;
				else // F인 경우 -> 에러
					mF = false;

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999911";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if ("ALL".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "ALL"
				try {
					// Code-table check through EasyAccess.validateCodeValue with
					// getStandardEnglishId1 and MiV1; the true-basis flag isn't applied, and any
					// exception counts as a failure.
					mF = EasyAccess.validateCodeValue(echeckInfo
							.getStandardEnglishId1(), aInputData,
							echeckInfo.getMdRuleChkMiV1());
				} catch (Exception e) {
					mF = false;
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999912";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			}else if ("IN".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "IN"
				try {
					// IN delegates to checkDecision with MiV1 and MaxV1. "T", in any case, keeps
					// its answer and other flags invert it; an exception fails the row even under
					// an inverting flag.
					mF = PosMasterUtility.checkDecision(
																echeckInfo.getMdRuleChkOlstatr1(),
																echeckInfo.getMdRuleChkMiV1(),
																echeckInfo.getMdRuleChkMaxV1(),
																aInputData);
					if(mF)
					{
						if("T".equalsIgnoreCase(echeckInfo.getMdRuleDtNmTrueBas()))
							mF = true;
						else
							mF = false;
					}
					else
					{
						if("T".equalsIgnoreCase(echeckInfo.getMdRuleDtNmTrueBas()))
							mF = false;
						else
							mF = true;
					}
				}
				catch(Exception e)
				{
					mF = false;
				}
				
				if(mF == false)
				{ //log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999913";
					this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());					
				}
				else {
					mF = true;
				}
			}
			else if ("SPACE".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr1())) { // "SPACE"
				try {
					// Only an input of exactly one space matches; "" or two spaces do not. The
					// flag is read ignoring case.
					mF = " ".equals(aInputData)?

							true: false;
					if (mF) {
						if ("T".equalsIgnoreCase(echeckInfo
								.getMdRuleDtNmTrueBas())) {
							mF = true;
						} else
							mF = false;
					}else if ("T".equalsIgnoreCase(echeckInfo.getMdRuleDtNmTrueBas())) {
						mF = false;
					}else {
						mF = true;
					}
				} catch (Exception e) {
					mF = false;
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999916";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			}else if ("NOT_NULL".equalsIgnoreCase(echeckInfo .getMdRuleChkOlstatr1())) { // "NOT_NULL"
				// Non-empty test. With "T" an empty string fails, and other flags invert; a null
				// input makes length() throw, reported by errorCheck as "Unknown Error".
				if (aInputData.length() > 0) {
					if ("T".equalsIgnoreCase(echeckInfo .getMdRuleDtNmTrueBas()))
						mF = true;
					else
						mF = false;
				} else if ("T".equalsIgnoreCase(echeckInfo .getMdRuleDtNmTrueBas()))
					mF = false;
				else {
					mF = true;
				}
				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = aInputData;
					this.errorArry[3] = "M00999917";
					this.errorArry[4] = String.valueOf(echeckInfo .getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			}
		} else {
			try {
				// BETWEEN through BETWEEN4 go to checkDecision with the operator, MiV1 and MaxV1.
				// Its answer is used as is, with no true-basis inversion, and an exception counts
				// as a failure.
				mF = PosMasterUtility
						.checkDecision(echeckInfo.getMdRuleChkOlstatr1(),
								echeckInfo.getMdRuleChkMiV1(),
								echeckInfo.getMdRuleChkMaxV1(), aInputData);
			} catch (Exception e) {
				mF = false;
			}
			if (mF == false) {
				this.errorArry[0] = eCheckDef.getRuleName();
				this.errorArry[1] = echeckInfo.getStandardEnglishId();
				this.errorArry[2] = aInputData;
				this.errorArry[3] = "M00999905";
				this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());
			} else {
				mF = true;
			}
		}

		// Without a second operator the first test's result is final.
		if (echeckInfo.getMdRuleChkOlstatr2() == null) { // 두번째 값이 있는지 -> 두개 이상
															// 비교인지 여부
		} else {
			// Under "AND" a failed first test ends here and keeps its record. Otherwise the second
			// test runs and its result replaces the first, so a passing second test overrides a
			// failed first one, and a failing second test overrides a passing first one.
			if ((mF == false)						//operator and 인 경우엔 첫번째 체크실패 되면 실패로 판단 된다 
					&& ("AND".equals(echeckInfo.getMdRuleDtNmDetailOperType())))
				return mF;

			// When SUBSTR extracted text, the second test checks that text, for example a
			// four-character slice checked with NOTNUM, while records still show the full input.
			if (sOutputData.length() != 0) { // 추출값을 뽑은경우
				aInputData = sOutputData;
			}

			// The second test reuses the first test's rules with MiV2 and MaxV2; NOTNUM is matched
			// ignoring case here.
			if ("NOTNUM".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())) { // "NOTNUM"
				mF = PosMasterUtility.validateNum(aInputData);

				if (!mF) {
					if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // T인데 숫자가 아닌경우 -> 정상
						mF = true;
					else { // F인데 숫자가 아닌경우 -> 에러
						mF = false;
					}
				} else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // T인데 숫자인 경우 -> 에러
					mF = false;
				else { // F인데 숫자인 경우 -> 정상
					mF = true;
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					// Second-test records carry the original input, not the extract.
					this.errorArry[2] = sBasicInputData;
					this.errorArry[3] = "M00999901";
					this.errorArry[4] = String.valueOf(echeckInfo
							.getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if ("DATE".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())) { // "DATE"
				mF = PosMasterUtility.validateDate(aInputData);

				if (!mF) {
					if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
						mF = false;
					else {
						mF = true;
					}
				} else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
					mF = true;
				else {
					mF = false;
				}

				if (mF == false) { // log
					this.errorArry[0] = eCheckDef.getRuleName();
					this.errorArry[1] = echeckInfo.getStandardEnglishId();
					this.errorArry[2] = sBasicInputData;
					this.errorArry[3] = "M00999902";
					this.errorArry[4] = String.valueOf(echeckInfo
							.getMdRuleDtNmSeq());
				} else {
					mF = true;
				}
			} else if ("=".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())) { // "="
				// Same "0" and non-"0" flag handling as the first "=" test, with MiV2.
				if ("0".equalsIgnoreCase(echeckInfo.getMdRuleChkMiV2())) {
					if (echeckInfo.getMdRuleChkMiV2().equals(aInputData)) {
						if ("F".equals(echeckInfo.getMdRuleDtNmTrueBas()))
							mF = false;
						else
							mF = true;
					} else if ("F".equals(echeckInfo.getMdRuleDtNmTrueBas()))
						mF = true;
					else {
						mF = false;
					}

					if (mF == false) { // log
						this.errorArry[0] = eCheckDef.getRuleName();
						this.errorArry[1] = echeckInfo.getStandardEnglishId();
						this.errorArry[2] = sBasicInputData;
						this.errorArry[3] = "M00999903";
						this.errorArry[4] = String.valueOf(echeckInfo
								.getMdRuleDtNmSeq());
					} else {
						mF = true;
					}
				} else {
					if (echeckInfo.getMdRuleChkMiV2().equals(aInputData)) {
						if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
							mF = true;
						else
							mF = false;
					} else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
						mF = false;
					else {
						mF = true;
					}

					if (mF == false) { // log
						this.errorArry[0] = eCheckDef.getRuleName();
						this.errorArry[1] = echeckInfo.getStandardEnglishId();
						this.errorArry[2] = sBasicInputData;
						this.errorArry[3] = "M00999904";
						this.errorArry[4] = String.valueOf(echeckInfo
								.getMdRuleDtNmSeq());
					} else {
						mF = true;
					}
				}
			} else if (!"BETWEEN".equalsIgnoreCase(echeckInfo
					.getMdRuleChkOlstatr2())

			&& !"BETWEEN1".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())

			&& !"BETWEEN2".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())

			&& !"BETWEEN3".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())

			&& !"BETWEEN4".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())) {
				// SUBSTR is not among the second operators; it and any other unmatched name reach
				// no branch here, so mF keeps the first test's result.
				if (">".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())) { // ">"
					if ((PosMasterUtility.validateNum(aInputData))
							&& (PosMasterUtility.validateNum(echeckInfo
									.getMdRuleChkMiV2()))) {

						if (((Double.parseDouble(aInputData) > Double.parseDouble(echeckInfo
								.getMdRuleChkMiV2())) && ("T".equals(echeckInfo
								.getMdRuleDtNmTrueBas())))

								|| (((Double.parseDouble(aInputData) <= Double
										.parseDouble(echeckInfo
												.getMdRuleChkMiV2())) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;

						else
							mF = false;

					} else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(echeckInfo
							.getMdRuleChkMiV2()))) {

						if (aInputData.length() == echeckInfo.getMdRuleChkMiV2()
								.length()) {

							if (((aInputData.compareTo(echeckInfo
									.getMdRuleChkMiV2()) > 0) && ("T"
									.equals(echeckInfo.getMdRuleDtNmTrueBas())))

									|| ((aInputData.compareTo(echeckInfo
											.getMdRuleChkMiV2())) <= 0 && ("F"
											.equals(echeckInfo
													.getMdRuleDtNmTrueBas()))))
								mF = true;

							else
								mF = false;

						} else {
							mF = false;
						}
					}

					if (mF == false) { // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999907";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());

					} else {

						mF = true;
					}
				} else if ("<".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2())) { // "<"

					if ((PosMasterUtility.validateNum(aInputData))
							&& (PosMasterUtility.validateNum(echeckInfo
									.getMdRuleChkMiV2()))) {

						if (((Double.parseDouble(aInputData) < Double.parseDouble(echeckInfo
								.getMdRuleChkMiV2())) && ("T".equals(echeckInfo
								.getMdRuleDtNmTrueBas())))

								|| (((Double.parseDouble(aInputData) >= Double
										.parseDouble(echeckInfo
												.getMdRuleChkMiV2())) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;

						else
							mF = false;

					} else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(echeckInfo
							.getMdRuleChkMiV2()))) {

						if (aInputData.length() == echeckInfo.getMdRuleChkMiV2()
								.length()) {

							if (((aInputData.compareTo(echeckInfo
									.getMdRuleChkMiV2()) < 0) && ("T"
									.equals(echeckInfo.getMdRuleDtNmTrueBas())))

									|| ((aInputData.compareTo(echeckInfo
											.getMdRuleChkMiV2())) >= 0 && ("F"
											.equals(echeckInfo
													.getMdRuleDtNmTrueBas()))))
								mF = true;

							else
								mF = false;

						} else {
							mF = false;
						}

					}

					if (mF == false) { // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999908";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());

					} else {

						mF = true;
					}
				} else if (">=".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2())) { // ">="

					if ((PosMasterUtility.validateNum(aInputData))
							&& (PosMasterUtility.validateNum(echeckInfo
									.getMdRuleChkMiV2()))) {

						if (((Double.parseDouble(aInputData) >= Double.parseDouble(echeckInfo
								.getMdRuleChkMiV2())) && ("T".equals(echeckInfo
								.getMdRuleDtNmTrueBas())))

								|| (((Double.parseDouble(aInputData) < Double
										.parseDouble(echeckInfo
												.getMdRuleChkMiV2())) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;

						else
							mF = false;

					} else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(echeckInfo
							.getMdRuleChkMiV2()))) {

						if (aInputData.length() == echeckInfo.getMdRuleChkMiV2()
								.length()) {

							if (((aInputData.compareTo(echeckInfo
									.getMdRuleChkMiV2()) >= 0) && ("T"
									.equals(echeckInfo.getMdRuleDtNmTrueBas())))

									|| ((aInputData.compareTo(echeckInfo
											.getMdRuleChkMiV2())) < 0 && ("F"
											.equals(echeckInfo
													.getMdRuleDtNmTrueBas()))))
								mF = true;

							else
								mF = false;

						} else {
							mF = false;
						}

					}

					if (mF == false) { // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999909";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());

					} else {

						mF = true;
					}

				} else if ("<=".equalsIgnoreCase(echeckInfo.getMdRuleChkOlstatr2())) { // "<="

					if ((PosMasterUtility.validateNum(aInputData))
							&& (PosMasterUtility.validateNum(echeckInfo
									.getMdRuleChkMiV2()))) {

						if (((Double.parseDouble(aInputData) <= Double.parseDouble(echeckInfo
								.getMdRuleChkMiV2())) && ("T".equals(echeckInfo
								.getMdRuleDtNmTrueBas())))

								|| (((Double.parseDouble(aInputData) > Double
										.parseDouble(echeckInfo
												.getMdRuleChkMiV2())) && ("F"
										.equals(echeckInfo
												.getMdRuleDtNmTrueBas())))))
							mF = true;

						else
							mF = false;

					} else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(echeckInfo
							.getMdRuleChkMiV2()))) {

						if (aInputData.length() == echeckInfo.getMdRuleChkMiV2()
								.length()) {

							if (((aInputData.compareTo(echeckInfo
									.getMdRuleChkMiV2()) <= 0) && ("T"
									.equals(echeckInfo.getMdRuleDtNmTrueBas())))

									|| ((aInputData.compareTo(echeckInfo
											.getMdRuleChkMiV2())) > 0 && ("F"
											.equals(echeckInfo
													.getMdRuleDtNmTrueBas()))))
								mF = true;

							else
								mF = false;

						} else {
							mF = false;
						}

					}

					if (mF == false) { // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999910";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());

					} else {

						mF = true;
					}
				} else if ("!=".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2())) { // "!="

					if (echeckInfo.getMdRuleChkMiV2().equals(aInputData)) { // 두문자열이같은데
																			// T인
																			// 경우
																			// 에러

						if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas()))
							mF = false;

						else
							mF = true;

					}

					else if ("T".equals(echeckInfo.getMdRuleDtNmTrueBas())) // 두문자열이
																			// 다른데
																			// T인
																			// 경우
																			// ->
																			// 정상
						mF = true;

					else
						// F인 경우 -> 에러
						mF = false;

					if (mF == false) { // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999911";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());

					} else

					{

						mF = true;

					}

				} else if ("ALL".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2()))

				{ // "ALL"

					try {
						// As a second operator ALL always passes; no code lookup is made.
						mF = true;
					}

					catch (Exception e)

					{

						mF = false;

					}

					if (mF == false) {
						// log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999912";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());

					}

					else

					{

						mF = true;

					}

				} else if ("IN".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2()))

				{ // "IN"

					try {

						// Same IN handling as the first test, with MiV2 and MaxV2.
						mF = PosMasterUtility.checkDecision(

						echeckInfo.getMdRuleChkOlstatr2(),

						echeckInfo.getMdRuleChkMiV2(),

						echeckInfo.getMdRuleChkMaxV2(),

						aInputData);

						if (mF)

						{

							if ("T".equalsIgnoreCase(echeckInfo
									.getMdRuleDtNmTrueBas()))

								mF = true;

							else

								mF = false;

						}

						else

						{

							if ("T".equalsIgnoreCase(echeckInfo
									.getMdRuleDtNmTrueBas()))

								mF = false;

							else

								mF = true;

						}

					}

					catch (Exception e)

					{

						mF = false;

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999913";

						this.errorArry[4] = String.valueOf(echeckInfo
								.getMdRuleDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("SPACE".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2())) {
					try {

						// Same single-space match as the first test.
						mF = " ".equals(aInputData)?

						true : false;

						if (mF) {

							if ("T".equalsIgnoreCase(echeckInfo
									.getMdRuleDtNmTrueBas()))

								mF = true;

							else

								mF = false;

						}

						else if ("T".equalsIgnoreCase(echeckInfo
								.getMdRuleDtNmTrueBas()))

							mF = false;

						else

							mF = true;

					}

					catch (Exception e)

					{

						mF = false;

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999916";

						this.errorArry[4] = String.valueOf(echeckInfo.getMdRuleDtNmSeq());
					}

					else

					{

						mF = true;

					}

				}

				else if ("NOT_NULL".equalsIgnoreCase(echeckInfo
						.getMdRuleChkOlstatr2())) { // "NOT_NULL"

					// Same non-empty test as the first test; a null input throws here too.
					if (aInputData.length() > 0) {

						if ("T".equalsIgnoreCase(echeckInfo
								.getMdRuleDtNmTrueBas()))

							mF = true;

						else

							mF = false;

					}

					else if ("T".equalsIgnoreCase(echeckInfo
							.getMdRuleDtNmTrueBas()))

						mF = false;

					else

						mF = true;

					if (mF == false)

					{ // log

						this.errorArry[0] = eCheckDef.getRuleName();

						this.errorArry[1] = echeckInfo.getStandardEnglishId();

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999917";

						this.errorArry[4] = String.valueOf(echeckInfo
								.getMdRuleDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

			}

			else

			{

				try

				{

					// BETWEEN variants as the second test use MiV2 and MaxV2 through
					// checkDecision, uninverted; an exception counts as a failure.
					mF = PosMasterUtility.checkDecision(

					echeckInfo.getMdRuleChkOlstatr2(),

					echeckInfo.getMdRuleChkMiV2(),

					echeckInfo.getMdRuleChkMaxV2(),

					aInputData);

				}

				catch (Exception e)

				{

					mF = false;

				}

				if (mF == false) {

					this.errorArry[0] = eCheckDef.getRuleName();

					this.errorArry[1] = echeckInfo.getStandardEnglishId();

					this.errorArry[2] = sBasicInputData;

					this.errorArry[3] = "M00999905";

					this.errorArry[4] = String.valueOf(echeckInfo
							.getMdRuleDtNmSeq());

				}

			}

		}

		return mF;

	}

	/**
	 * Counterpart of validateRuleInfo for one side of a relation row. sChkFlg "1" reads the
	 * standard side's MdRule fields; any other value reads the related side's Relation fields,
	 * including that side's own true-basis flag. Records use the model definition name and detail
	 * sequence plus the chosen side's item id. A first-operator ALL always passes without a
	 * lookup, and the AND early return reads the connect check type.
	 */
	private boolean validateRuleInfo_2(String aInputData, int aSu,
			List relationInfos, String sChkFlg) {

		boolean mF = false;

		String sOutputData = "";

		String sBasicInputData = aInputData;

		String standardEngId = null;

		String chkOlstatr1 = null;

		String chkMiV1 = null;

		String chkMaxV1 = null;

		String chkOlstatr2 = null;

		String chkMiV2 = null;

		String chkMaxV2 = null;

		String chkTrueBas = null;

		PosECheckRelationDataIF echeckRelationInfo = (PosECheckRelationDataIF) relationInfos

		.get(aSu);

		// Only these eight locals differ between the two sides; every test below reads the locals.
		if ("1".equals(sChkFlg))

		{

			standardEngId = echeckRelationInfo.getStandardEnglishId();

			chkOlstatr1 = echeckRelationInfo.getMdRuleChkOlstatr1();

			chkMiV1 = echeckRelationInfo.getMdRuleChkMiV1();

			chkMaxV1 = echeckRelationInfo.getMdRuleChkMaxV1();

			chkOlstatr2 = echeckRelationInfo.getMdRuleChkOlstatr2();

			chkMiV2 = echeckRelationInfo.getMdRuleChkMiV2();

			chkMaxV2 = echeckRelationInfo.getMdRuleChkMaxV2();

			chkTrueBas = echeckRelationInfo.getMdRuleDtNmTrueBas();

		}

		else

		{

			standardEngId = echeckRelationInfo.getRelationEnglishId();

			chkOlstatr1 = echeckRelationInfo.getRelationOlstatr1();

			chkMiV1 = echeckRelationInfo.getRelationMiV1();

			chkMaxV1 = echeckRelationInfo.getRelationMaxV1();

			chkOlstatr2 = echeckRelationInfo.getRelationOlstatr2();

			chkMiV2 = echeckRelationInfo.getRelationMiV2();

			chkMaxV2 = echeckRelationInfo.getRelationMaxV2();

			chkTrueBas = echeckRelationInfo.getRelationTrueBas();

		}

		// New array on every call, for the same reason as in validateRuleInfo.
		this.errorArry = new String[]

		{ "", "", "", "", "" };

		// Matched case-sensitively, as in validateRuleInfo; the other operator names ignore case.
		if ("NOTNUM".equals(chkOlstatr1)) {
			mF = PosMasterUtility.validateNum(aInputData);

			if (!mF)

			{

				if ("T".equals(chkTrueBas))

					mF = true;

				else

					mF = false;

			}

			else if ("T".equals(chkTrueBas))

				mF = false;

			else

				mF = true;

			if (mF == false)

			{ // log

				this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

				this.errorArry[1] = standardEngId;

				this.errorArry[2] = aInputData;

				this.errorArry[3] = "M00999901";

				this.errorArry[4] = String.valueOf(echeckRelationInfo
						.getMdlDefineDtNmSeq());

			}

			else

			{

				mF = true;

			}

		}

		else if ("DATE".equalsIgnoreCase(chkOlstatr1)) {
			mF = PosMasterUtility.validateDate(aInputData);

			if (!mF)

			{

				if ("T".equals(chkTrueBas))

					mF = false;

				else

					mF = true;

			}

			else if ("T".equals(chkTrueBas))

				mF = true;

			else

				mF = false;

			if (mF == false)

			{ // log

				this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

				this.errorArry[1] = standardEngId;

				this.errorArry[2] = aInputData;

				this.errorArry[3] = "M00999902";

				this.errorArry[4] = String.valueOf(echeckRelationInfo
						.getMdlDefineDtNmSeq());

			}

			else

			{

				mF = true;

			}

		}

		else if ("=".equalsIgnoreCase(chkOlstatr1)) {
			if ("0".equalsIgnoreCase(chkMiV1))

			{

				// Same "0" special case as validateRuleInfo: with MiV1 "0" only "F" inverts,
				// otherwise only "T" keeps.
				if (chkMiV1.equals(aInputData))

				{

					if ("F".equals(chkTrueBas))

						mF = false;

					else

						mF = true;

				}

				else if ("F".equals(chkTrueBas))

					mF = true;

				else

					mF = false;

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999903";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else

			{

				if (chkMiV1.equals(aInputData))

				{

					if ("T".equals(chkTrueBas))

						mF = true;

					else

						mF = false;

				}

				else if ("T".equals(chkTrueBas))

					mF = false;

				else

					mF = true;

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999904";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

		}

		else if (!"BETWEEN".equalsIgnoreCase(chkOlstatr1)

		&& !"BETWEEN1".equalsIgnoreCase(chkOlstatr1)

		&& !"BETWEEN2".equalsIgnoreCase(chkOlstatr1)

		&& !"BETWEEN3".equalsIgnoreCase(chkOlstatr1)

		&& !"BETWEEN4".equalsIgnoreCase(chkOlstatr1))

		{

			// Same 1-based start and length: MiV1 "1" and MaxV1 "2" on "XY9" give iStart 0, end 2,
			// extract "XY".
			if ("SUBSTR".equalsIgnoreCase(chkOlstatr1)) {
				int iStart = Integer.parseInt(chkMiV1) - 1;

				int iLength = Integer.parseInt(chkMaxV1) + iStart;

				if (aInputData.length() < iLength) {
					mF = false;
				} else {
					sOutputData = aInputData.substring(iStart, iLength);
				}

				if (sOutputData.length() < 1) {
					mF = false;
				}

				else

				{

					mF = true;

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999906";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if (">".equalsIgnoreCase(chkOlstatr1))

			{

				// Same rules as validateRuleInfo: doubles when both sides pass validateNum,
				// equal-length string order when neither does, failure otherwise.
				if ((PosMasterUtility.validateNum(aInputData))

				&& (PosMasterUtility.validateNum(chkMiV1)))

				{

					if (((Double.parseDouble(aInputData) > Double
							.parseDouble(chkMiV1)) && ("T".equals(chkTrueBas)))

					||

					(((Double.parseDouble(aInputData) <= Double
							.parseDouble(chkMiV1)) && ("F".equals(chkTrueBas)))))

						mF = true;

					else

						mF = false;

				}

				else if ((!PosMasterUtility.validateNum(aInputData))

				&& (!PosMasterUtility.validateNum(chkMiV1)))

				{

					if (aInputData.length() == chkMiV1.length()) {
						if (((aInputData.compareTo(chkMiV1) > 0) && ("T"
								.equals(chkTrueBas)))

						||

						(((aInputData.compareTo(chkMiV1)) <= 0 && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else

					{

						mF = false;

					}

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999907";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("<".equalsIgnoreCase(chkOlstatr1))

			{

				if ((PosMasterUtility.validateNum(aInputData))

				&& (PosMasterUtility.validateNum(chkMiV1)))

				{

					if (((Double.parseDouble(aInputData) < Double
							.parseDouble(chkMiV1)) && ("T".equals(chkTrueBas)))

					||

					(((Double.parseDouble(aInputData) >= Double
							.parseDouble(chkMiV1)) && ("F".equals(chkTrueBas)))))

						mF = true;

					else

						mF = false;

				}

				else if ((!PosMasterUtility.validateNum(aInputData))

				&& (!PosMasterUtility.validateNum(chkMiV1)))

				{

					if (aInputData.length() == chkMiV1.length()) {
						if (((aInputData.compareTo(chkMiV1) < 0) && ("T"
								.equals(chkTrueBas)))

						||

						(((aInputData.compareTo(chkMiV1) >= 0) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else

					{

						mF = false;

					}

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999908";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if (">=".equalsIgnoreCase(chkOlstatr1))

			{

				if ((PosMasterUtility.validateNum(aInputData))

				&& (PosMasterUtility.validateNum(chkMiV1)))

				{

					if (((Double.parseDouble(aInputData) >= Double
							.parseDouble(chkMiV1)) && ("T".equals(chkTrueBas)))

					||

					(((Double.parseDouble(aInputData) < Double
							.parseDouble(chkMiV1)) && ("F".equals(chkTrueBas)))))

						mF = true;

					else

						mF = false;

				}

				else if ((!PosMasterUtility.validateNum(aInputData))

				&& (!PosMasterUtility.validateNum(chkMiV1)))

				{

					if (aInputData.length() == chkMiV1.length()) {
						if (((aInputData.compareTo(chkMiV1) >= 0) && ("T"
								.equals(chkTrueBas)))

						||

						(((aInputData.compareTo(chkMiV1) < 0) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else

					{

						mF = false;

					}

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999909";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());
				}

				else {
					mF = true;
				}

			}

			else if ("<=".equalsIgnoreCase(chkOlstatr1))

			{

				if ((PosMasterUtility.validateNum(aInputData))

				&& (PosMasterUtility.validateNum(chkMiV1)))

				{

					if (((Double.parseDouble(aInputData) <= Double
							.parseDouble(chkMiV1)) && ("T".equals(chkTrueBas)))

					||

					(((Double.parseDouble(aInputData) > Double
							.parseDouble(chkMiV1)) && ("F".equals(chkTrueBas)))))

						mF = true;

					else

						mF = false;

				}

				else if ((!PosMasterUtility.validateNum(aInputData))

				&& (!PosMasterUtility.validateNum(chkMiV1)))

				{

					if (aInputData.length() == chkMiV1.length()) {
						if (((aInputData.compareTo(chkMiV1) <= 0) && ("T"
								.equals(chkTrueBas)))

						||

						(((aInputData.compareTo(chkMiV1) > 0) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else

					{

						mF = false;

					}

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999910";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("!=".equalsIgnoreCase(chkOlstatr1))

			{

				// Flag "T" requires the input to differ from MiV1; any other flag requires
				// equality.
				if (chkMiV1.equals(aInputData))

				{

					if ("T".equals(chkTrueBas))

						mF = false;

					else

						mF = true;

				}

				else if ("T".equals(chkTrueBas))

					mF = true;

				else

					mF = false;

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999911";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("ALL".equalsIgnoreCase(chkOlstatr1))

			{

				try

				{
					// First-operator ALL always passes here; unlike validateRuleInfo no EasyAccess
					// lookup is made.
					mF = true;
				}

				catch (Exception e)

				{

					mF = false;

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999912";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("IN".equalsIgnoreCase(chkOlstatr1))

			{

				try

				{

					// checkDecision's answer is kept under "T" and inverted otherwise; an
					// exception fails the side.
					mF = PosMasterUtility.checkDecision(

					chkOlstatr1,

					chkMiV1,

					chkMaxV1,

					aInputData);

					if (mF)

					{

						if ("T".equalsIgnoreCase(chkTrueBas))

							mF = true;

						else

							mF = false;

					}

					else

					{

						if ("T".equalsIgnoreCase(chkTrueBas))

							mF = false;

						else

							mF = true;

					}

				}

				catch (Exception e)

				{

					mF = false;

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999913";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("SPACE".equalsIgnoreCase(chkOlstatr1))

			{

				try

				{

					// Only an input of exactly one space matches.
					mF = " ".equals(aInputData) ? true : false;

					if (mF)

					{

						if ("T".equalsIgnoreCase(chkTrueBas))

							mF = true;

						else

							mF = false;

					}

					else if ("T".equalsIgnoreCase(chkTrueBas))

						mF = false;

					else

						mF = true;

				}

				catch (Exception e)

				{

					mF = false;

				}

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999916";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("NOT_NULL".equalsIgnoreCase(chkOlstatr1))

			{

				// A null input makes length() throw, reported by errorCheck_2 as "Unknown Error".
				if (aInputData.length() > 0)

				{

					if ("T".equalsIgnoreCase(chkTrueBas))

						mF = true;

					else

						mF = false;

				}

				else if ("T".equalsIgnoreCase(chkTrueBas))

					mF = false;

				else

					mF = true;

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = aInputData;

					this.errorArry[3] = "M00999917";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

		}

		else

		{

			try

			{

				// BETWEEN variants use checkDecision with the side's MiV1 and MaxV1, uninverted.
				mF = PosMasterUtility.checkDecision(

				chkOlstatr1,

				chkMiV1,

				chkMaxV1,

				aInputData);

			}

			catch (Exception e)

			{

				mF = false;

			}

			if (mF == false)

			{

				this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

				this.errorArry[1] = standardEngId;

				this.errorArry[2] = aInputData;

				this.errorArry[3] = "M00999905";

				this.errorArry[4] = String.valueOf(echeckRelationInfo
						.getMdlDefineDtNmSeq());

			}

			else

			{

				mF = true;

			}

		}

		// No second operator for this side: the first test decides.
		if (chkOlstatr2 == null)

		{

		}

		else

		{

			// The AND early exit reads the connect check type for both sides, the same field that
			// combines rows in errorCheck_2.
			if ((mF == false)

			&& ("AND".equals(echeckRelationInfo.getMdRuleDtNmConnectChkTpsd())))

				return mF;

			// The second test reads the SUBSTR extract when there is one; records keep the full
			// input from sBasicInputData.
			if (sOutputData.length() != 0) {
				aInputData = sOutputData;
			}

			if ("NOTNUM".equalsIgnoreCase(chkOlstatr2))

			{

				mF = PosMasterUtility.validateNum(aInputData);

				if (!mF)

				{

					if ("T".equals(chkTrueBas))

						mF = true;

					else

						mF = false;

				}

				else if ("T".equals(chkTrueBas))

					mF = false;

				else

					mF = true;

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = sBasicInputData;

					this.errorArry[3] = "M00999901";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("DATE".equalsIgnoreCase(chkOlstatr2))

			{

				mF = PosMasterUtility.validateDate(aInputData);

				if (!mF)

				{

					if ("T".equals(chkTrueBas))

						mF = false;

					else

						mF = true;

				}

				else if ("T".equals(chkTrueBas))

					mF = true;

				else

					mF = false;

				if (mF == false)

				{ // log

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = sBasicInputData;

					this.errorArry[3] = "M00999902";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

				else

				{

					mF = true;

				}

			}

			else if ("=".equalsIgnoreCase(chkOlstatr2))

			{

				// Same "0" special case as the first "=" test, with MiV2.
				if ("0".equalsIgnoreCase(chkMiV2))

				{

					if (chkMiV2.equals(aInputData))

					{

						if ("F".equals(chkTrueBas))

							mF = false;

						else

							mF = true;

					}

					else if ("F".equals(chkTrueBas))

						mF = true;

					else

						mF = false;

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999903";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else

				{

					if (chkMiV2.equals(aInputData))

					{

						if ("T".equals(chkTrueBas))

							mF = true;

						else

							mF = false;

					}

					else if ("T".equals(chkTrueBas))

						mF = false;

					else

						mF = true;

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999904";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

			}

			else if (!"BETWEEN".equalsIgnoreCase(chkOlstatr2)

			&& !"BETWEEN1".equalsIgnoreCase(chkOlstatr2)

			&& !"BETWEEN2".equalsIgnoreCase(chkOlstatr2)

			&& !"BETWEEN3".equalsIgnoreCase(chkOlstatr2)

			&& !"BETWEEN4".equalsIgnoreCase(chkOlstatr2))

			{

				if (">".equalsIgnoreCase(chkOlstatr2))

				{

					// Same comparison rules as the first ">" test, with MiV2.
					if ((PosMasterUtility.validateNum(aInputData))

					&& (PosMasterUtility.validateNum(chkMiV2)))

					{

						if (((Double.parseDouble(aInputData) > Double
								.parseDouble(chkMiV2)) && ("T"
								.equals(chkTrueBas)))

						||

						(((Double.parseDouble(aInputData) <= Double
								.parseDouble(chkMiV2)) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(chkMiV2)))

					{

						if (aInputData.length() == chkMiV2.length()) {
							if (((aInputData.compareTo(chkMiV2) > 0) && ("T"
									.equals(chkTrueBas)))

							||

							(((aInputData.compareTo(chkMiV2)) <= 0) && ("F"
									.equals(chkTrueBas))))

								mF = true;

							else

								mF = false;

						}

						else

						{

							mF = false;

						}

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999907";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("<".equalsIgnoreCase(chkOlstatr2))

				{

					if ((PosMasterUtility.validateNum(aInputData))

					&& (PosMasterUtility.validateNum(chkMiV2)))

					{

						if (((Double.parseDouble(aInputData) < Double
								.parseDouble(chkMiV2)) && ("T"
								.equals(chkTrueBas)))

						||

						(((Double.parseDouble(aInputData) >= Double
								.parseDouble(chkMiV2)) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(chkMiV2)))

					{

						if (aInputData.length() == chkMiV2.length()) {
							if (((aInputData.compareTo(chkMiV2) < 0) && ("T"
									.equals(chkTrueBas)))

							||

							(((aInputData.compareTo(chkMiV2) >= 0) && ("F"
									.equals(chkTrueBas)))))

								mF = true;

							else

								mF = false;

						}

						else

						{

							mF = false;

						}

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999908";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if (">=".equalsIgnoreCase(chkOlstatr2))

				{

					if ((PosMasterUtility.validateNum(aInputData))

					&& (PosMasterUtility.validateNum(chkMiV2)))

					{

						if (((Double.parseDouble(aInputData) >= Double
								.parseDouble(chkMiV2)) && ("T"
								.equals(chkTrueBas)))

						||

						(((Double.parseDouble(aInputData) < Double
								.parseDouble(chkMiV2)) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(chkMiV2)))

					{

						if (aInputData.length() == chkMiV2.length()) {
							if (((aInputData.compareTo(chkMiV2) >= 0) && ("T"
									.equals(chkTrueBas)))

							||

							(((aInputData.compareTo(chkMiV2) < 0) && ("F"
									.equals(chkTrueBas)))))

								mF = true;

							else

								mF = false;

						}

						else

						{

							mF = false;

						}

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999909";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("<=".equalsIgnoreCase(chkOlstatr2))

				{

					if ((PosMasterUtility.validateNum(aInputData))

					&& (PosMasterUtility.validateNum(chkMiV2)))

					{

						if (((Double.parseDouble(aInputData) <= Double
								.parseDouble(chkMiV2)) && ("T"
								.equals(chkTrueBas)))

						||

						(((Double.parseDouble(aInputData) > Double
								.parseDouble(chkMiV2)) && ("F"
								.equals(chkTrueBas)))))

							mF = true;

						else

							mF = false;

					}

					else if ((!PosMasterUtility.validateNum(aInputData))

					&& (!PosMasterUtility.validateNum(chkMiV2)))

					{

						if (aInputData.length() == chkMiV2.length()) {
							if (((aInputData.compareTo(chkMiV2) <= 0) && ("T"
									.equals(chkTrueBas)))

							||

							(((aInputData.compareTo(chkMiV2) > 0) && ("F"
									.equals(chkTrueBas)))))

								mF = true;

							else

								mF = false;

						}

						else

						{

							mF = false;

						}

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999910";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("!=".equalsIgnoreCase(chkOlstatr2))

				{

					if (chkMiV2.equals(aInputData))

					{

						if ("T".equals(chkTrueBas))

							mF = false;

						else

							mF = true;

					}

					else if ("T".equals(chkTrueBas))

						mF = true;

					else

						mF = false;

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999911";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("ALL".equalsIgnoreCase(chkOlstatr2))

				{

					try

					{
						// Second-operator ALL always passes.
						mF = true;
					}

					catch (Exception e)

					{

						mF = false;

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999912";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("IN".equalsIgnoreCase(chkOlstatr2))

				{

					try

					{

						mF = PosMasterUtility.checkDecision(

						chkOlstatr2,

						chkMiV2,

						chkMaxV2,

						aInputData);

						if (mF)

						{

							if ("T".equalsIgnoreCase(chkTrueBas))

								mF = true;

							else

								mF = false;

						}

						else

						{

							if ("T".equalsIgnoreCase(chkTrueBas))

								mF = false;

							else

								mF = true;

						}

					}

					catch (Exception e)

					{

						mF = false;

					}

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999913";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("SPACE".equalsIgnoreCase(chkOlstatr2))

				{
					try

					{

						mF = " ".equals(aInputData) ? true : false;

						if (mF)

						{

							if ("T".equalsIgnoreCase(chkTrueBas))

								mF = true;

							else

								mF = false;

						}

						else if ("T".equalsIgnoreCase(chkTrueBas))

							mF = false;

						else

							mF = true;

					}

					catch (Exception e)

					{

						mF = false;

					}

					if (mF == false) {
						
						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999916";

						this.errorArry[4] = String.valueOf(
								echeckRelationInfo.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

				else if ("NOT_NULL".equalsIgnoreCase(chkOlstatr2))

				{

					if (aInputData.length() > 0)

					{

						if ("T".equalsIgnoreCase(chkTrueBas))

							mF = true;

						else

							mF = false;

					}

					else if ("T".equalsIgnoreCase(chkTrueBas))

						mF = false;

					else

						mF = true;

					if (mF == false)

					{ // log

						this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

						this.errorArry[1] = standardEngId;

						this.errorArry[2] = sBasicInputData;

						this.errorArry[3] = "M00999917";

						this.errorArry[4] = String.valueOf(echeckRelationInfo
								.getMdlDefineDtNmSeq());

					}

					else

					{

						mF = true;

					}

				}

			}

			else

			{

				try

				{

					// BETWEEN variants as the second test use MiV2 and MaxV2, uninverted.
					mF = PosMasterUtility.checkDecision(

					chkOlstatr2,

					chkMiV2,

					chkMaxV2,

					aInputData);

				}

				catch (Exception e)

				{

					mF = false;

				}

				if (mF == false)

				{

					this.errorArry[0] = echeckRelationInfo.getMdlDefineNm();

					this.errorArry[1] = standardEngId;

					this.errorArry[2] = sBasicInputData;

					this.errorArry[3] = "M00999905";

					this.errorArry[4] = String.valueOf(echeckRelationInfo
							.getMdlDefineDtNmSeq());

				}

			}

		}

		return mF;

	}

	/**
	 * Returns the live vector, not a copy; each entry is a String[5] record as described at
	 * errorArry, and the result is null after reset.
	 */
	public Vector getErrs() {
		return this.iErrs;
	}
}
