/*
 * Resolves business-rule lookups in two ways: methods taking a PosGenericDao read rule headers,
 * layouts and data rows from the database through named or assembled SQL, while the JCS methods
 * take rule lists and rule objects from the PosMasterDataFactory manager and hand them to
 * PosDecisionChecker or PosGeneralChecker. The process type code picks the path: 1A0, 1A1 and 1A2
 * for key-to-data rules in TB_M00_DATAS010, 1B0 for decision tables, and 1B1 for association
 * formulas. Each database path finds the active header, then its layout, which marks keys or
 * inputs and outputs, then evaluates the data rows against the inputs. putRuleData writes rule
 * rows back, and no field holds state between calls.
 */
package com.bravatro.glue.master.easyaccess.control;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.bravatro.glue.master.easyaccess.PosRuleDataIF;
import com.bravatro.glue.master.easyaccess.vo.PosDecisionInfo;
import com.bravatro.glue.master.easyaccess.vo.PosDecisionRuleData;
import com.bravatro.glue.master.easyaccess.vo.PosGeneralRuleData;
import com.bravatro.glue.master.easyaccess.vo.PosRuleList;
import com.zentalin.glue.PosException;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionChecker;
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionRuleVO;
import com.zentalin.glue.master.easyaccess.returnType.PosGeneralChecker;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;
import com.zentalin.glue.util.log.PosLogFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * 규칙 처리용 클래스이다. dao를 받는 메소드들은 직접 데이터베이스로 부터 업무 규칙메타 정보를 검색하고,<br>
 * JCS로 끝나는 메소드들은 PosMasterDataFactory의 관리자가 보관한 규칙 정보를 사용한다.
 */
public class PosRuleMgr {

	/**
	 * Value of a returnType or rowType argument asking for every matching row as a list; in this
	 * class only the general-rule paths read it.
	 */
	public static final int MULTIROW = 1;
	/**
	 * Value asking for a single row; getGeneralBusinessRule also switches to it by itself when a
	 * multi-row lookup finds nothing and falls back to the exception row.
	 */
	public static final int SIGNLEROW = 2;

	/**
	 * 규칙이 적용 가능한지 알아본다.<br>
	 * 
	 * @param ruleNm
	 *            적용할 규칙 이름
	 * @param chkDate
	 *            적용할 시점 날짜
	 * @return 적용가능한 규칙이므로 true 적용할 수 없으면 false를 반환한다.
	 */
	public static boolean chkJCSApplyRule(String ruleNm, String chkDate) {
		// Any failure, including a missing rule list or an unreadable date, is logged and reported
		// as false, so a caller cannot tell an error from a rule that does not apply at chkDate.
		try {
			PosRuleList ruleList = PosMasterDataFactory.getManager()
					.findJocRuleList();
			return ruleList.checkJocRule(ruleNm, chkDate);
		} catch (Exception e) {
			PosLogFactory.getLogger(PosRuleMgr.class).logError(e);
			return false;
		}
	}

	/**
	 * RULE Check 서비스 사용을 위하여 PosDecisionChecker Object를 반환한다. <br>
	 * 
	 * @param ruleNm
	 *            적용할 규칙 이름
	 * @return 복제된 규칙 정보로 초기화된 PosDecisionChecker Object
	 * @throws CloneNotSupportedException
	 */
	public static PosDecisionChecker getPosDecisionCheckerJCS(String ruleNm)
			throws CloneNotSupportedException {
		PosDecisionRuleData ruleData = null;
		PosRuleList ruleList = PosMasterDataFactory.getManager()
				.findJocRuleList();
		// Only decision-table rules (type 1B0) can back a PosDecisionChecker; any other value,
		// null included, ends in a MasterDataException that names the rule and the type found.
		String MasterDataPrcTp = ruleList.getMasterDataPrcTp(ruleNm);
		if ("1B0".equals(MasterDataPrcTp)) {
			ruleData = (PosDecisionRuleData) PosMasterDataFactory.getManager()
					.findJocRuleObject(ruleNm);
			PosDecisionChecker ruleChecker = new PosDecisionChecker();
			// The checker is initialised with what getClone returns rather than with the cached
			// object itself, unlike the other JCS methods in this class, which pass the cached
			// rule object straight to init.
			ruleChecker.init((PosDecisionRuleData) ruleData.getClone());
			return ruleChecker;
		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}
	}

	/**
	 * Database counterpart of getPosDecisionCheckerJCS: reads the type with getMasterDataPrcTp,
	 * builds rule data for checkDate with createDecisionRuleInfo, where a null or empty checkDate
	 * selects the undated header query, and wraps it in a new checker. The rule data is built
	 * fresh on each call rather than taken from the factory cache.
	 */
	public static PosDecisionChecker getPosDecisionChecker(PosGenericDao dao,
			String ruleNm, String checkDate) throws CloneNotSupportedException {
		PosDecisionRuleData ruleData = null;
		String MasterDataPrcTp = getMasterDataPrcTp(dao, ruleNm);
		if ("1B0".equals(MasterDataPrcTp)) {
			ruleData = createDecisionRuleInfo(dao, ruleNm, checkDate);
			PosDecisionChecker ruleChecker = new PosDecisionChecker();
			ruleChecker.init(ruleData);
			return ruleChecker;
		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}
	}

	/**
	 * RULE Check 서비스 사용을 위한 데이터 제공용 메소드
	 * 
	 * @param ruleNm
	 *            적용할 규칙 이름
	 * @param valLists
	 *            입력값 목록. 각 항목은 String[] 한 행이다.
	 * @return 입력 행마다 찾은 결과 행을 담은 PosRuleVO
	 * @throws MasterDataException
	 */
	public static PosRuleVO getPosDecisionRuleJCS(String ruleNm, List valLists)
			throws MasterDataException {
		PosDecisionChecker ruleChecker = null;
		PosDecisionRuleData ruleData = null;
		PosRuleList ruleList = PosMasterDataFactory.getManager()
				.findJocRuleList();
		String MasterDataPrcTp = ruleList.getMasterDataPrcTp(ruleNm);
		if ("1B0".equals(MasterDataPrcTp)) {
			ruleData = (PosDecisionRuleData) PosMasterDataFactory.getManager()
					.findJocRuleObject(ruleNm);

			List returnRows = new ArrayList();
			String[] returnRow = null;
			ruleChecker = new PosDecisionChecker();
			ruleChecker.init(ruleData);
			String[] szDatas = null;
			// Input rows are walked in order and each adds exactly one result row, so result index
			// i belongs to input i.
			int iz = valLists.size();
			for (int i = 0; i < iz; i++) {
				szDatas = (String[]) valLists.get(i);
				try {
					// A MasterDataException from matching does not stop the batch: that input gets
					// an array of nulls sized to the output count. Example: three inputs, two
					// outputs and an unmatched second input give rows r1, {null, null}, r3. Other
					// exceptions leave the method.
					returnRow = ruleChecker.getMatchDecisionData(szDatas);
				} catch (MasterDataException e) {
					returnRow = new String[ruleData.getDataItemCnt()];
				}
				returnRows.add(returnRow);
			}

			return new PosRuleVO(ruleChecker.getDataItemNames(), returnRows,
					ruleChecker.getDataItemType());

		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}
	}

	/**
	 * RULE Check 서비스 사용을 위한 데이터 제공용 메소드
	 * 
	 * @param ruleNm
	 *            적용할 규칙 이름
	 * @param valLists
	 *            입력값 목록. 각 항목은 String[] 한 행이다.
	 * @param checkDate
	 *            적용시점 날짜를 강제할 수 있으며 null일 경우 서버시각이 있다.
	 * @return 입력 행마다 찾은 결과 행을 담은 PosRuleVO
	 * @throws MasterDataException
	 */
	public static PosRuleVO getPosDecisionRule(PosGenericDao dao,
			String ruleNm, List valLists, String checkDate)
			throws MasterDataException {
		PosDecisionChecker ruleChecker = null;
		PosDecisionRuleData ruleData = null;
		// Same batch contract as getPosDecisionRuleJCS, but the rule is rebuilt from the database;
		// createDecisionRuleInfo uses the undated header query when checkDate is null or empty and
		// the dated one otherwise, without checking its length.
		String MasterDataPrcTp = getMasterDataPrcTp(dao, ruleNm);
		if ("1B0".equals(MasterDataPrcTp)) {
			ruleData = createDecisionRuleInfo(dao, ruleNm, checkDate);

			List returnRows = new ArrayList();
			String[] returnRow = null;
			ruleChecker = new PosDecisionChecker();
			ruleChecker.init(ruleData);
			String[] szDatas = null;
			int iz = valLists.size();
			for (int i = 0; i < iz; i++) {
				szDatas = (String[]) valLists.get(i);
				try {
					returnRow = ruleChecker.getMatchDecisionData(szDatas);
				} catch (MasterDataException e) {
					// The placeholder row is sized from ruleData, so its length matches the output
					// count of the rule built for this call.
					returnRow = new String[ruleData.getDataItemCnt()];
				}
				returnRows.add(returnRow);
			}

			return new PosRuleVO(ruleChecker.getDataItemNames(), returnRows,
					ruleChecker.getDataItemType());

		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}
	}

	/**
	 * RULE Check 서비스 사용을 위한 데이터 제공용 메소드
	 * 
	 * @param ruleNm
	 *            적용할 규칙 이름
	 * @param inputVals
	 *            입력값
	 * @return 조건에 맞는 규칙 행들을 담은 PosDecisionRuleVO
	 * @throws MasterDataException
	 */
	public static PosDecisionRuleVO getPosDecisionRuleLovJCS(String ruleNm,
			String[] inputVals) throws MasterDataException {
		PosDecisionRuleData ruleData = null;
		PosDecisionChecker ruleChecker = null;
		PosRuleList ruleList = PosMasterDataFactory.getManager()
				.findJocRuleList();
		String MasterDataPrcTp = ruleList.getMasterDataPrcTp(ruleNm);

		// Delegates the list-of-values search to a checker initialised with the cached rule
		// object; only 1B0 rules are accepted.
		if ("1B0".equals(MasterDataPrcTp)) {
			ruleData = (PosDecisionRuleData) PosMasterDataFactory.getManager()
					.findJocRuleObject(ruleNm);
			ruleChecker = new PosDecisionChecker();
			ruleChecker.init(ruleData);
			return ruleChecker.getPosDecisionRuleLov(ruleNm, inputVals);
		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}

	}

	/**
	 * Database list-of-values search for a 1B0 rule: unlike getDecisionRule, which stops at the
	 * first matching row, this collects every matching data row and returns their condition lists
	 * and output values side by side, with the names of all layout items as the header. A "%"
	 * input matches any condition at its position.
	 */
	public static PosDecisionRuleVO getPosDecisionRuleLov(PosGenericDao dao,
			String ruleNm, String[] inputVals, String checkDate)
			throws MasterDataException {

		String MasterDataPrcTp = getMasterDataPrcTp(dao, ruleNm);
		if ("1B0".equals(MasterDataPrcTp)) {
			// A checkDate shorter than 14 characters, the length of a yyyymmddhh24miss value, is
			// dropped so the current rule header is used; an 8-character value, for example,
			// counts as no date.
			if (checkDate == null || "".equals(checkDate)
					|| checkDate.length() < 14) {
				checkDate = null;
			}
			PosRow headerRow = getActiveDecisionBusinessRule(dao, ruleNm,
					checkDate);
			if (headerRow == null) {
				throw new MasterDataException("Cannot find the rule," + ruleNm
						+ ".", "GM.ERR.EasyAccess.3");
			}
			Object ruleId = headerRow.getAttribute("MD_RULE_ID");
			PosRowSet layoutRowSet = getDecisionRuleLayoutData(dao, ruleId);
			if (layoutRowSet == null || !layoutRowSet.hasNext()) {
				throw new MasterDataException(ruleNm + " has no layout.",
						"GM.ERR.EasyAccess.2");
			}
			PosRow layoutRow = null;

			List keyDataRows = new ArrayList(50);
			List ruleDataRows = new ArrayList(150);
			List wildCardKey = new ArrayList();
			List itemNameRow = new ArrayList();
			int i;
			boolean bCheckDecision = false;
			List decisionVo = null;
			Iterator vo = null;
			PosDecisionInfo infoVo = null;
			int iInCount = 0;
			int iOutCount = 0;
			int inputIndex;
			PosRowSet dataRowSet;
			PosRow dataRow;
			String[] inputDatas;
			int nSeq;
			int seq;
			int subStartIndex = 0;
			int subStrLen = 0;

			try {
				// Inputs are copied with null turned into "", so the caller's array stays
				// unchanged and later string calls on the copy need no null checks.
				inputDatas = new String[inputVals.length];
				int iz = inputVals.length;
				for (i = 0; i < iz; i++) {
					inputDatas[i] = inputVals[i] == null ? "" : inputVals[i];
				}

				while (layoutRowSet.hasNext()) {
					layoutRow = layoutRowSet.next();
					if ("I".equalsIgnoreCase(String.valueOf(layoutRow
							.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F")))) {
						if ("Y".equals(String.valueOf(layoutRow
								.getAttribute("MD_RULE_SUBSTRING_YN")))) {// 입력값을
																			// 지정된
																			// 구간으로
																			// 자른다
							subStartIndex = Integer.parseInt(layoutRow
									.getAttribute("START_INDEX").toString()) - 1;
							// START_INDEX is 1-based in the layout and made 0-based above.
							// Example: START_INDEX 3, length 2 and input "ABCDEF" give "CD"; input
							// "ABC" is shorter than the 4 characters needed and becomes "".
							subStrLen = Integer
									.parseInt(layoutRow.getAttribute(
											"MD_RULE_DT_NM_SUBSTR_LEN")
											.toString());
							// MD_RULE_DT_NM_SEQ is the 1-based input position; a position beyond
							// the supplied inputs raises an index exception, which the outer catch
							// turns into an "Unknown Error" MasterDataException.
							seq = Integer.parseInt(layoutRow.getAttribute(
									"MD_RULE_DT_NM_SEQ").toString()) - 1;

							// A "%" input is left whole so it still acts as a wildcard in the
							// matching loop below.
							if (null != inputDatas[seq]
									&& !"%".equals(inputDatas[seq])) {
								if (inputDatas[seq].length() >= subStartIndex
										+ subStrLen) {
									inputDatas[seq] = inputDatas[seq]
											.substring(subStartIndex,
													subStartIndex + subStrLen);
								} else {
									inputDatas[seq] = "";
								}
							}
						}
						iInCount++;
					} else if ("O"
							.equalsIgnoreCase(String.valueOf(layoutRow
									.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F")))) {
						iOutCount++;
					} else {
						throw new MasterDataException(
								ruleNm
										+ " layout is invalid.[TB_M00_RULES020.MD_RULE_DT_NM_COMP_CHK_V_APP_F]",
								"GM.ERR.EasyAccess.1");
					}
					// Names are collected for inputs and outputs alike, in layout order, and form
					// the header of the list-of-values result.
					itemNameRow.add(String.valueOf(layoutRow
							.getAttribute("STANDARD_ENGLISH_ID")));
				}
				if (iInCount > inputDatas.length) {
					throw new MasterDataException(
							ruleNm
									+ "'s predefined values and input values you typed do not match.[MD_RULE_DT_NM_COMP_CHK_V_APP_F,I]",
							"GM.ERR.EasyAccess.5");
				}
				// Wildcard positions are stored as decimal strings so the matching loop can find
				// them with indexOf on String.valueOf(nSeq).
				for (i = 0; i < inputDatas.length; i++) {
					if ("%".equals(inputDatas[i])) {
						wildCardKey.add(String.valueOf(i));
					}
				}

				dataRowSet = getDecisionRuleData(dao, ruleId);
				dataRow = null;
				// Every data row is tested; its conditions come from recreateDecisionRuleData in
				// input order, so condition k is compared with input k.
				while (dataRowSet.hasNext()) {
					inputIndex = 0;
					nSeq = 0;
					dataRow = dataRowSet.next();
					bCheckDecision = true;
					decisionVo = recreateDecisionRuleData(dataRow, iInCount);
					vo = decisionVo.iterator();
					while (vo.hasNext()) {
						infoVo = (PosDecisionInfo) vo.next();
						try {
							// inputIndex and nSeq start at zero and always advance together, so
							// either names the current input position; a wildcard position is
							// skipped without evaluating its condition, which lets "%" pass any
							// operator and bounds.
							if (wildCardKey.indexOf(String.valueOf(nSeq)) >= 0) {
								inputIndex++;
								nSeq++;
								continue;
							}
							if (!PosMasterUtility.checkDecision(
									infoVo.getOperation(), infoVo.getVal1(),
									infoVo.getVal2(), inputDatas[inputIndex])) {
								bCheckDecision = false;
								break;
							}
						} catch (Exception e1) {
							// Any exception from the comparison counts as a failed condition for
							// this row rather than as an error for the whole search.
							bCheckDecision = false;
							break;
						}
						inputIndex++;
						nSeq++;
					}
					// A row is kept only when no condition failed; its condition list and its
					// output values land at the same index of the two result lists.
					if (bCheckDecision) {
						keyDataRows.add(decisionVo);
						ruleDataRows.add(setDecisionResultDataLov(dataRow,
								iOutCount));
					}
				}
				// The exception row is consulted only when no regular row matched, and it is used
				// only if its MD_RULE_CON_NUM is 0; otherwise, or with no exception row at all,
				// the search fails with M009990941.
				if (keyDataRows.size() <= 0) {
					dataRowSet = getExceptionDecisionRuleData(dao, ruleId);
					dataRow = dataRowSet.hasNext() ? dataRowSet.next() : null;
					if (dataRow != null
							&& Integer.parseInt(dataRow.getAttribute("MD_RULE_CON_NUM")
							.toString()) == 0) {
						keyDataRows
								.add(recreateDecisionRuleData(dataRow, iInCount));
						ruleDataRows.add(setDecisionResultDataLov(dataRow,
								iOutCount));
					}
				}
				if (keyDataRows.size() <= 0) {
					throw new MasterDataException("There are no Data.",
							"M009990941");
				}

				return new PosDecisionRuleVO(keyDataRows, ruleDataRows,
						itemNameRow);
			} catch (MasterDataException e1) {
				// MasterDataExceptions keep their own message and code; anything else, such as a
				// number format error from a layout attribute, is wrapped as "Unknown Error".
				throw e1;
			} catch (Exception e) {
				throw new MasterDataException("Unknown Error", e);
			}
		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}
	}

	/**
	 * RULE Check 서비스 사용을 위한 데이터 제공용 메소드
	 * 
	 * @param ruleNm
	 *            적용할 규칙 이름
	 * @param valList
	 *            입력값
	 * @param rowType
	 *            리턴할 데이터 type을 지정한다. 1(MULTIROW,멀티건) 2(SIGNLEROW,싱글건)
	 * @return 규칙 처리 결과를 담은 PosRuleVO
	 */
	public static PosRuleVO getPosRuleJCS(String ruleNm, String[] valList,
			int rowType) {

		PosGeneralChecker ruleChecker = null;
		PosDecisionChecker ruleChecker2 = null;
		PosRuleDataIF ruleData = null;
		PosRuleList ruleList = PosMasterDataFactory.getManager()
				.findJocRuleList();
		String MasterDataPrcTp = ruleList.getMasterDataPrcTp(ruleNm);
		ruleData = PosMasterDataFactory.getManager().findJocRuleObject(ruleNm);
		// 1A1 is accepted here and handled like 1A0 and 1A2, although the database path getPosRule
		// rejects it; rowType only reaches the general checker, and the rule object is fetched
		// before the type is known.
		if ("1A0".equals(MasterDataPrcTp)
				|| "1A1".equals(MasterDataPrcTp)
				|| "1A2".equals(MasterDataPrcTp)) {
			ruleChecker = new PosGeneralChecker();
			ruleChecker.init((PosGeneralRuleData) ruleData, rowType);
			return ruleChecker.getPosRule(valList);
		} else if ("1B0".equals(MasterDataPrcTp)) {
			ruleChecker2 = new PosDecisionChecker();
			ruleChecker2.init((PosDecisionRuleData) ruleData);
			return ruleChecker2.getPosRule(valList);
		} else {
			throw new MasterDataException("check rule type.[" + ruleNm + "]["
					+ MasterDataPrcTp + "]");
		}
	}

	public static PosRuleVO getPosRule(PosGenericDao dao, String ruleNm,
			String[] inputVals, String checkDate, int rowType)
			throws MasterDataException {
		PosRuleVO vo = null;
		// Same 14-character rule as the list-of-values search: a shorter or empty checkDate means
		// the currently active rule.
		if (checkDate == null || "".equals(checkDate) || checkDate.length() < 14) {
			checkDate = null;
		}
		// Dispatch on the process type: 1A0 plain key lookup, 1A2 key lookup with per-key
		// comparison operators, 1B0 first matching decision row, 1B1 association formulas; 1A1 and
		// any other code fail with GM.ERR.EasyAccess.7. Only the general-rule paths take rowType.
		String MasterDataPrcTp = getMasterDataPrcTp(dao, ruleNm);
		if ("1A0".equals(MasterDataPrcTp)) {
			vo = getGeneralBusinessRule(dao, ruleNm, inputVals, checkDate,
					rowType);
		} else if ("1A2".equals(MasterDataPrcTp)) {
			vo = getGeneralBusinessRule1A2(dao, ruleNm, inputVals, checkDate,
					rowType);
		} else if ("1B0".equals(MasterDataPrcTp)) {
			vo = getDecisionRule(dao, ruleNm, inputVals, checkDate);
		} else if ("1B1".equals(MasterDataPrcTp)) {
			vo = getAssociationRule(dao, ruleNm, inputVals, checkDate);
		} else {
			throw new MasterDataException("Check " + ruleNm
					+ "'s rule process type.[MASTER_DATA_PRC_TP,1A0,1A2,1B0,1B1]",
					"GM.ERR.EasyAccess.7");
		}

		return vo;
	}

	/**
	 * Reads the process type code of ruleNm through the named query rule.MasterDataPrcTp, binding
	 * the name to both of its first two parameters, and returns MASTER_DATA_PRC_TP of the first
	 * row. No row raises a MasterDataException, so this method does not return null.
	 */
	public static String getMasterDataPrcTp(PosGenericDao dao, String ruleNm)
			throws PosException {
		PosRowSet rowSet;
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleNm);
		param.setWhereClauseParameter(1, ruleNm);
		rowSet = dao.find("rule.MasterDataPrcTp", param);
		String MasterDataPrcTp = null;
		if (rowSet != null && rowSet.hasNext()) {
			MasterDataPrcTp = rowSet.next().getAttribute("MASTER_DATA_PRC_TP")
					.toString();
		} else {
			throw new MasterDataException("check rule.[" + ruleNm + "]");
		}
		return MasterDataPrcTp;
	}

	/**
	 * Fetches the general-rule header: with a non-empty startDateActive the dated named query is
	 * used, the date bound to the three parameters after the name; otherwise the undated query.
	 * Returns the first row or null, which callers turn into GM.ERR.EasyAccess.3.
	 */
	public static PosRow getActiveGeneralBusinessRule(PosGenericDao dao,
			String ruleNm, String startDateActive) {
		PosRow row = null;
		PosRowSet rowSet = null;
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleNm);

		if (!"".equals(startDateActive) && startDateActive != null) {
			param.setWhereClauseParameter(1, startDateActive);
			param.setWhereClauseParameter(2, startDateActive);
			param.setWhereClauseParameter(3, startDateActive);
			rowSet = dao.find("rule.general.info.ruleNm.dt", param);
		} else {
			rowSet = dao.find("rule.general.info.ruleNm", param);
		}
		if (rowSet.hasNext()) {
			row = rowSet.next();
		}
		return row;
	}

	/**
	 * Layout rows of a general rule by the MDL_DEFINE_ID of its header; callers rely on the
	 * query's row order, since the position of each item becomes its input position and KEY_n
	 * number.
	 */
	public static PosRowSet getGeneralRuleLayoutData(PosGenericDao dao,
			Object ruleId) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		return dao.find("rule.general.layout.select", param);
	}

	/**
	 * Decision and association counterpart of getActiveGeneralBusinessRule, with the same dated or
	 * undated choice and first-row-or-null result; the header's MD_RULE_ID keys the layout and
	 * data queries.
	 */
	public static PosRow getActiveDecisionBusinessRule(PosGenericDao dao,
			String ruleNm, String startDateActive) {
		PosRow row = null;
		PosRowSet rowSet = null;
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleNm);
		if (!"".equals(startDateActive) && startDateActive != null) {
			param.setWhereClauseParameter(1, startDateActive);
			param.setWhereClauseParameter(2, startDateActive);
			param.setWhereClauseParameter(3, startDateActive);
			rowSet = dao.find("rule.decision.calc.info.ruleNm.dt", param);
		} else {
			rowSet = dao.find("rule.decision.calc.info.ruleNm", param);
		}
		if (rowSet.hasNext()) {
			row = rowSet.next();
		}
		return row;
	}

	public static PosRowSet getDecisionRuleLayoutData(PosGenericDao dao,
			Object ruleId) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		return dao.find("rule.decision.calc.layout", param);
	}

	/**
	 * Writes one rule data row for the rule version with the latest start not after checkDate:
	 * type 1 inserts, 2 updates, 3 deletes, and any other type writes nothing and returns 0.
	 * General rules use TB_M00_DATAS010, 1B0 and 1B1 rules TB_M00_RULES040. dataMap is keyed by
	 * item STANDARD_ENGLISH_ID; for updates, keys prefixed with "@" carry the current values that
	 * find the row. The DAO's row count is returned.
	 */
	public int putRuleData(PosGenericDao dao, String ruleNm, String checkDate,
			int type, Map dataMap) {

		PosRowSet rowSet;
		StringBuffer where = new StringBuffer();
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleNm);
		// checkDate must be in yyyymmddhh24miss form because it is converted with that mask; null
		// compares against the database's current time. Rows come newest first, so the first row
		// is the most recently started active version.
		if (checkDate != null) {
			where
					.append("USE_TP=\'Y\' AND START_ACTIVE_DATE<=to_date(?,\'yyyymmddhh24miss\')");
			param.setWhereClauseParameter(1, checkDate);
		} else {
			where
					.append("USE_TP=\'Y\' AND START_ACTIVE_DATE<=sysdate");
		}
		rowSet = dao.find("glue-master.rule.MasterDataPrcTp", where
				.toString(), "START_ACTIVE_DATE desc", param);

		if (!rowSet.hasNext()) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");
		}
		PosRow row = rowSet.next();
		// The same RULE_ID is the MD_MRG_BAS_ID of general data rows and the MD_RULE_ID of
		// decision rows; the header's start and end dates are copied onto inserted rows.
		Object MdRuleId_MdlDefineId = row.getAttribute("RULE_ID");
		Object MasterDataPrcTp = row.getAttribute("MASTER_DATA_PRC_TP");
		Object StartActiveDate = row.getAttribute("START_ACTIVE_DATE");
		Object EndActiveDate = row.getAttribute("END_ACTIVE_DATE");

		if ("1A0".equals(MasterDataPrcTp)
				|| "1A1".equals(MasterDataPrcTp)
				|| "1A2".equals(MasterDataPrcTp)) {
			param = new PosParameter();
			param.setWhereClauseParameter(0, MdRuleId_MdlDefineId);
			rowSet = dao.find("glue-master.rule.general.layout.select", param);

			if (!rowSet.hasNext()) {
				throw new MasterDataException(ruleNm + " has no layout.",
						"GM.ERR.EasyAccess.2");
			}

			// map turns an item name into its physical column (MDL_DEFINE_DT_NM_DRIVED_V_PROC);
			// columnList keeps every item in layout order, keyColumnList only the key items that
			// identify a row for delete and update.
			Map<String,String> map = new HashMap<String,String>();
			List<String> columnList = new ArrayList<String>();
			List<String> keyColumnList = new ArrayList<String>();

			while (rowSet.hasNext()) {
				row = rowSet.next();
				columnList.add((String) row.getAttribute("STANDARD_ENGLISH_ID"));
				// type3=삭제시 키컬럼만 있으면 된다.
				if ("Y".equals((String) row
						.getAttribute("MDL_DEFINE_DT_NM_KEY_F"))) {
					keyColumnList.add((String) row
							.getAttribute("STANDARD_ENGLISH_ID"));
				}
				map.put((String) row.getAttribute("STANDARD_ENGLISH_ID"),
						(String) row
								.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC"));
			}

			int i, paramIdx;
			StringBuffer query;

			/* ***************삭제************************* */
			if (type == 3) {
				// Delete matches on every key column; a null key value becomes "is null" without a
				// bind, so paramIdx advances only for bound values. Example: keys A="x" and B=null
				// give MD_MRG_BAS_ID=? AND colA=? AND colB is null, bound to the rule id and "x".
				paramIdx = 0;
				param = new PosParameter();
				query = new StringBuffer();
				query.append(
						"DELETE FROM TB_M00_DATAS010 WHERE MD_MRG_BAS_ID=?");
				param.setWhereClauseParameter(paramIdx++, MdRuleId_MdlDefineId);
				int iz = keyColumnList.size();
				for (i = 0; i < iz; i++) {
					if (dataMap.get(keyColumnList.get(i)) == null) {
						query.append(" AND ").append(
								map.get(keyColumnList.get(i))).append(
								" is null");
					} else {
						query.append(" AND ").append(
								map.get(keyColumnList.get(i))).append("=?");
						param.setWhereClauseParameter(paramIdx++, dataMap
								.get(keyColumnList.get(i)));
					}
				}
				return dao.deleteByQueryStatement(query.toString(), param);
			}/* ***************입력************************* */
			if (type == 1) {
				// 키값 결정
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdRuleId_MdlDefineId);
				rowSet = dao
						.find("glue-master.rule.general.data.MaxDatas010VO",
								param);
				// The new MD_MRG_BAS_DATA_SEQ is the stored maximum plus one, or 1 when the query
				// returns no row.
				long maxMdMrgBasDataSeq = 1;
				if (rowSet.hasNext()) {
					row = rowSet.next();
					maxMdMrgBasDataSeq = ((BigDecimal) row
							.getAttribute("MAX_MD_MRG_BAS_DATA_SEQ"))
							.longValue() + 1;
				}
				paramIdx = 0;
				param = new PosParameter();
				query = new StringBuffer();
				StringBuffer queryValue = new StringBuffer();

				query.append("INSERT INTO TB_M00_DATAS010 (");

				// Item columns come first in layout order, one placeholder each, followed by 15
				// fixed columns: 13 placeholders bound below in order and two CURRENT_TIMESTAMP
				// values. The rule name fills MD_MRG_BAS_DATA_EXPLAIN, and the same OBJECT_TYPE,
				// OBJECT_ID and PROGRAM_ID entries fill both the created and the last-updated
				// fields.
				int iz = columnList.size();
				for (i = 0; i < iz; i++) {
					query.append(map.get(columnList.get(i))).append(",");
					queryValue.append("?,");
					param.setValueParamter(paramIdx++, dataMap.get(columnList
							.get(i)));
				}
				query
						.append(
								"MD_MRG_BAS_ID,MD_MRG_BAS_DATA_SEQ,MD_MRG_BAS_DATA_EXPLAIN,USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,")
						.append(
								"CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,")
						.append(
								"LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP)");

				query.append(" VALUES (").append(queryValue).append("?,?,?,?,")
						.append("?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?,")
						.append("CURRENT_TIMESTAMP)");

				param.setValueParamter(paramIdx++, MdRuleId_MdlDefineId);
				param.setValueParamter(paramIdx++, BigDecimal
						.valueOf(maxMdMrgBasDataSeq));
				param.setValueParamter(paramIdx++, ruleNm);
				param.setValueParamter(paramIdx++, "Y");
				param.setValueParamter(paramIdx++, StartActiveDate);
				param.setValueParamter(paramIdx++, EndActiveDate);
				param.setValueParamter(paramIdx++, dataMap.get("LST_UPD_BY_IP"));
				param
						.setValueParamter(paramIdx++, dataMap
								.get("OBJECT_TYPE"));
				param.setValueParamter(paramIdx++, dataMap.get("OBJECT_ID"));
				param.setValueParamter(paramIdx++, dataMap.get("PROGRAM_ID"));
				param
						.setValueParamter(paramIdx++, dataMap
								.get("OBJECT_TYPE"));
				param.setValueParamter(paramIdx++, dataMap.get("OBJECT_ID"));
				param.setValueParamter(paramIdx++, dataMap.get("PROGRAM_ID"));
				return dao.insertByQueryStatement(query.toString(), param);
			}
			/* ***************수정************************* */
			if (type == 2) {
				// Update first finds the row by the "@"-prefixed current key values, using "is
				// null" for missing ones as delete does, then rewrites every item column by
				// MD_MRG_BAS_DATA_SEQ; if several rows match, only the first one returned is
				// updated.
				paramIdx = 0;
				param = new PosParameter();
				query = new StringBuffer();
				query
						.append(
								"SELECT MD_MRG_BAS_DATA_SEQ FROM TB_M00_DATAS010 WHERE MD_MRG_BAS_ID=?");
				param.setWhereClauseParameter(paramIdx++, MdRuleId_MdlDefineId);
				int iz = keyColumnList.size();
				for (i = 0; i < iz; i++) {
					query.append(" AND ").append(
							map.get(keyColumnList.get(i)));
					if (dataMap.get("@" + keyColumnList.get(i)) == null) {
						query.append(" is null");
					} else {
						query.append("=?");
						param.setWhereClauseParameter(paramIdx++, dataMap
								.get("@" + keyColumnList.get(i)));
					}
				}
				rowSet = dao.findByQueryStatement(query.toString(), param);
				if (rowSet != null && rowSet.hasNext()) {
					paramIdx = 0;
					param = new PosParameter();
					query = new StringBuffer();
					query.append("UPDATE TB_M00_DATAS010 SET ");
					int iz1 = columnList.size();
					for (i = 0; i < iz1; i++) {
						// SET and WHERE placeholders share one index sequence: item values, the
						// four audit values, then the rule id and the sequence, all bound as
						// where-clause parameters in that order.
						query.append(map.get(columnList.get(i))).append("=?,");
						param.setWhereClauseParameter(paramIdx++, dataMap
								.get(columnList.get(i)));
					}
					query.append("LST_UPD_BY_IP=?,");
					query.append("LAST_UPDATED_OBJECT_TYPE=?,");
					query.append("LAST_UPDATED_OBJECT_ID=?,");
					query.append("LAST_UPDATE_PROGRAM_ID=?,");
					query.append("LAST_UPDATE_TIMESTAMP=CURRENT_TIMESTAMP ");
					query.append("WHERE MD_MRG_BAS_ID=? ");
					query.append("AND MD_MRG_BAS_DATA_SEQ=?");
					param.setWhereClauseParameter(paramIdx++, dataMap
							.get("LST_UPD_BY_IP"));
					param.setWhereClauseParameter(paramIdx++, dataMap
							.get("OBJECT_TYPE"));
					param.setWhereClauseParameter(paramIdx++, dataMap
							.get("OBJECT_ID"));
					param.setWhereClauseParameter(paramIdx++, dataMap
							.get("PROGRAM_ID"));
					param.setWhereClauseParameter(paramIdx++,
							MdRuleId_MdlDefineId);
					param.setWhereClauseParameter(paramIdx++, ((PosRow) rowSet
							.next()).getAttribute("MD_MRG_BAS_DATA_SEQ"));
					return dao.updateByQueryStatement(query.toString(), param);
				} else {
					throw new MasterDataException(
							"No Data in TB_M00_DATAS010. Cannot update a row.",
							"GM.ERR.EasyAccess.18");
				}
			}
		} else if ("1B0".equals(MasterDataPrcTp)
				|| "1B1".equals(MasterDataPrcTp)) {
			// Here items split on an exact, case-sensitive "I"; any other marker, lower-case "i"
			// included, is treated as an output, unlike the case-insensitive checks of the read
			// paths.
			param = new PosParameter();
			param.setWhereClauseParameter(0, MdRuleId_MdlDefineId);
			rowSet = dao.find(
					"glue-master.rule.decision.layout.select", param);

			if (!rowSet.hasNext()) {
				throw new MasterDataException(ruleNm + " has no layout.",
						"GM.ERR.EasyAccess.2");
			}
			List<String> inputColumnList = new ArrayList<String>(); 
			List<String> outputColumnList = new ArrayList<String>(); 

			while (rowSet.hasNext()) {
				row = rowSet.next();
				if ("I".equals(
						(String) row
								.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F"))) {
					inputColumnList.add(
							(String) row.getAttribute("STANDARD_ENGLISH_ID"));
				} else {
					outputColumnList.add(
							(String) row.getAttribute("STANDARD_ENGLISH_ID"));
				}
			}

			// Each input item's dataMap entry is a String[] of operator, minimum and maximum. The
			// operator is written in every case; the minimum is left out for NOT_CHECK, IS_NULL
			// and NOT_NULL, and the maximum is written only for BETWEEN1 to BETWEEN4. Input i maps
			// to MD_RULE_CON_OLSTATR_i, MD_RULE_CON_MI_V_i and MD_RULE_CON_MAX_V_i, counted from
			// 1.
			String[] value;
			int i, paramIdx;
			StringBuffer query;
			/* ***************삭제************************* */
			if (type == 3) {
				// Example: inputs {"BETWEEN1","10","20"} and {"IS_NULL"} give MD_RULE_ID=? AND
				// MD_RULE_CON_OLSTATR_1=? AND MD_RULE_CON_MI_V_1=? AND MD_RULE_CON_MAX_V_1=? AND
				// MD_RULE_CON_OLSTATR_2=?, bound to the rule id, BETWEEN1, 10, 20 and IS_NULL.
				paramIdx = 0;
				param = new PosParameter();
				query = new StringBuffer();
				query.append(
						"DELETE FROM TB_M00_RULES040 WHERE MD_RULE_ID=?");
				param.setWhereClauseParameter(paramIdx++, MdRuleId_MdlDefineId);
				int iz = inputColumnList.size();
				for (i = 0; i < iz; i++) {
					value = (String[]) dataMap.get(inputColumnList.get(i));
					query.append(" AND MD_RULE_CON_OLSTATR_").append((i + 1)).append(
							"=?");
					param.setWhereClauseParameter(paramIdx++, value[0]);
					if (!"NOT_CHECK".equalsIgnoreCase(value[0])
							&& !"IS_NULL".equalsIgnoreCase(value[0])
							&& !"NOT_NULL".equalsIgnoreCase(value[0])) {
						query.append(" AND MD_RULE_CON_MI_V_").append((i + 1)).append(
								"=?");
						param.setWhereClauseParameter(paramIdx++, value[1]);
					}
					if ("BETWEEN1".equalsIgnoreCase(value[0])
							|| "BETWEEN2".equalsIgnoreCase(value[0])
							|| "BETWEEN3".equalsIgnoreCase(value[0])
							|| "BETWEEN4".equalsIgnoreCase(value[0])) {
						query.append(" AND MD_RULE_CON_MAX_V_").append((i + 1))
								.append("=?");
						param.setWhereClauseParameter(paramIdx++, value[2]);
					}
				}
				return dao.deleteByQueryStatement(query.toString(), param);
			}/* ***************입력************************* */
			if (type == 1) {
				// 키값 결정
				param = new PosParameter();
				param.setWhereClauseParameter(0, MdRuleId_MdlDefineId);
				rowSet = dao.find(
						"glue-master.rule.decision.data.MaxRules040", param);
				// MD_RULE_CON_NUM, the number of the condition row within the rule, is the stored
				// maximum plus one, or 1 when no row comes back.
				long maxMdRuleConNum = 1;
				if (rowSet.hasNext()) {
					row = rowSet.next();
					maxMdRuleConNum = (((BigDecimal) row
							.getAttribute("MAX_MD_RULE_CON_NUM"))).longValue() + 1;
				}
				paramIdx = 0;
				param = new PosParameter();
				query = new StringBuffer();
				StringBuffer queryValue = new StringBuffer();

				query.append("INSERT INTO TB_M00_RULES040 (");

				int iz = inputColumnList.size();
				for (i = 0; i < iz; i++) {
					value = (String[]) dataMap.get(inputColumnList.get(i));
					query.append("MD_RULE_CON_OLSTATR_").append((i + 1)).append(",");
					queryValue.append("?,");
					param.setValueParamter(paramIdx++, value[0]);
					if (!"NOT_CHECK".equalsIgnoreCase(value[0])
							&& !"IS_NULL".equalsIgnoreCase(value[0])
							&& !"NOT_NULL".equalsIgnoreCase(value[0])) {
						query.append("MD_RULE_CON_MI_V_").append((i + 1)).append(",");
						queryValue.append("?,");
						param.setValueParamter(paramIdx++, value[1]);
					}
					if ("BETWEEN1".equalsIgnoreCase(value[0])
							|| "BETWEEN2".equalsIgnoreCase(value[0])
							|| "BETWEEN3".equalsIgnoreCase(value[0])
							|| "BETWEEN4".equalsIgnoreCase(value[0])) {
						query.append("MD_RULE_CON_MAX_V_").append((i + 1)).append(",");
						queryValue.append("?,");
						param.setValueParamter(paramIdx++, value[2]);
					}
				}
				int iz1 = outputColumnList.size();
				// Output values go to MD_RULE_DECISION_RST1, RST2 and so on in output layout
				// order, read from dataMap as plain values rather than arrays.
				for (i = 0; i < iz1; i++) {
					query.append("MD_RULE_DECISION_RST").append((i + 1)).append(",");
					queryValue.append("?,");
					param.setValueParamter(paramIdx++, dataMap.get(
							outputColumnList.get(i)));
				}
				// The fixed tail has the same shape as the general insert, with MD_RULE_ID,
				// MD_RULE_CON_NUM and MD_RULE_CON_DO_SEQ (taken from dataMap) in place of the base
				// id, sequence and explanation columns.
				query.append(
						"MD_RULE_ID,MD_RULE_CON_NUM,MD_RULE_CON_DO_SEQ,USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,")
						.append(
								"CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,")
						.append(
								"LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP)");

				query.append(" VALUES (").append(queryValue).append("?,?,?,?,")
						.append("?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?,")
						.append("CURRENT_TIMESTAMP)");

				param.setValueParamter(paramIdx++, MdRuleId_MdlDefineId);
				param.setValueParamter(paramIdx++, BigDecimal
						.valueOf(maxMdRuleConNum));
				param.setValueParamter(paramIdx++, dataMap
						.get("MD_RULE_CON_DO_SEQ"));
				param.setValueParamter(paramIdx++, "Y");
				param.setValueParamter(paramIdx++, StartActiveDate);
				param.setValueParamter(paramIdx++, EndActiveDate);
				param.setValueParamter(paramIdx++, dataMap.get("LST_UPD_BY_IP"));
				param
						.setValueParamter(paramIdx++, dataMap
								.get("OBJECT_TYPE"));
				param.setValueParamter(paramIdx++, dataMap.get("OBJECT_ID"));
				param.setValueParamter(paramIdx++, dataMap.get("PROGRAM_ID"));
				param
						.setValueParamter(paramIdx++, dataMap
								.get("OBJECT_TYPE"));
				param.setValueParamter(paramIdx++, dataMap.get("OBJECT_ID"));
				param.setValueParamter(paramIdx++, dataMap.get("PROGRAM_ID"));

				return dao.insertByQueryStatement(query.toString(), param);
			}
			/* ***************수정************************* */
			if (type == 2) {
				// Decision rows are rewritten as delete plus insert: the old row is found by the
				// "@" operator arrays, matched column by column as in delete, removed by
				// MD_RULE_CON_NUM through the named delete query, and then inserted again.
				paramIdx = 0;
				param = new PosParameter();
				query = new StringBuffer();
				query
						.append(
								"SELECT MD_RULE_CON_NUM,MD_RULE_CON_DO_SEQ FROM TB_M00_RULES040 WHERE MD_RULE_ID=?");
				param.setWhereClauseParameter(paramIdx++, MdRuleId_MdlDefineId);
				int iz = inputColumnList.size();
				for (i = 0; i < iz; i++) {
					value = (String[]) dataMap.get("@"
							+ inputColumnList.get(i));
					query.append(" AND MD_RULE_CON_OLSTATR_").append((i + 1)).append(
							"=?");
					param.setWhereClauseParameter(paramIdx++, value[0]);
					if (!"NOT_CHECK".equalsIgnoreCase(value[0])
							&& !"IS_NULL".equalsIgnoreCase(value[0])
							&& !"NOT_NULL".equalsIgnoreCase(value[0])) {
						query.append(" AND MD_RULE_CON_MI_V_").append((i + 1)).append(
								"=?");
						param.setWhereClauseParameter(paramIdx++, value[1]);
					}
					if ("BETWEEN1".equalsIgnoreCase(value[0])
							|| "BETWEEN2".equalsIgnoreCase(value[0])
							|| "BETWEEN3".equalsIgnoreCase(value[0])
							|| "BETWEEN4".equalsIgnoreCase(value[0])) {
						query.append(" AND MD_RULE_CON_MAX_V_").append((i + 1))
								.append("=?");
						param.setWhereClauseParameter(paramIdx++, value[2]);
					}
				}
				rowSet = dao.findByQueryStatement(query.toString(), param);
				if (rowSet != null && rowSet.hasNext()) {
					row = rowSet.next();
					// 기존 행을 먼저 삭제한 뒤 다시 입력한다.
					param = new PosParameter();
					param.setWhereClauseParameter(0, MdRuleId_MdlDefineId);
					param.setWhereClauseParameter(1, row
							.getAttribute("MD_RULE_CON_NUM"));
					dao
							.delete(
									"glue-master.rule.decision.data.delete",
									param);
					paramIdx = 0;
					param = new PosParameter();
					query = new StringBuffer();
					StringBuffer queryValue = new StringBuffer();

					query.append("INSERT INTO TB_M00_RULES040 (");

					// The new row is built from the un-prefixed entries exactly as in the insert
					// branch but keeps the old MD_RULE_CON_NUM, so the row's number does not
					// change.
					int iz1 = inputColumnList.size();
					for (i = 0; i < iz1; i++) {
						value = (String[]) dataMap.get(inputColumnList.get(i));
						query.append("MD_RULE_CON_OLSTATR_").append((i + 1)).append(",");
						queryValue.append("?,");
						param.setValueParamter(paramIdx++, value[0]);
						if (!"NOT_CHECK".equalsIgnoreCase(value[0])
								&& !"IS_NULL".equalsIgnoreCase(value[0])
								&& !"NOT_NULL".equalsIgnoreCase(value[0])) {
							query.append("MD_RULE_CON_MI_V_").append((i + 1)).append(",");
							queryValue.append("?,");
							param.setValueParamter(paramIdx++, value[1]);
						}
						if ("BETWEEN1".equalsIgnoreCase(value[0])
								|| "BETWEEN2".equalsIgnoreCase(value[0])
								|| "BETWEEN3".equalsIgnoreCase(value[0])
								|| "BETWEEN4".equalsIgnoreCase(value[0])) {
							query.append("MD_RULE_CON_MAX_V_").append((i + 1)).append(",");
							queryValue.append("?,");
							param.setValueParamter(paramIdx++, value[2]);
						}
					}
					int iz2 = outputColumnList.size();
					for (i = 0; i < iz2; i++) {
						query.append("MD_RULE_DECISION_RST").append((i + 1)).append(",");
						queryValue.append("?,");
						param.setValueParamter(paramIdx++, dataMap
								.get(outputColumnList.get(i)));
					}
					query
							.append(
									"MD_RULE_ID,MD_RULE_CON_NUM,MD_RULE_CON_DO_SEQ,USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE,LST_UPD_BY_IP,")
							.append(
									"CREATED_OBJECT_TYPE,CREATED_OBJECT_ID,CREATED_PROGRAM_ID,CREATION_TIMESTAMP,")
							.append(
									"LAST_UPDATED_OBJECT_TYPE,LAST_UPDATED_OBJECT_ID,LAST_UPDATE_PROGRAM_ID,LAST_UPDATE_TIMESTAMP)");

					query.append(" VALUES (").append(queryValue).append(
							"?,?,?,?,").append(
							"?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,?,")
							.append("CURRENT_TIMESTAMP)");

					param.setValueParamter(paramIdx++, MdRuleId_MdlDefineId);
					param.setValueParamter(paramIdx++, row
							.getAttribute("MD_RULE_CON_NUM"));
					param.setValueParamter(paramIdx++, dataMap
							.get("MD_RULE_CON_DO_SEQ"));
					param.setValueParamter(paramIdx++, "Y");
					param.setValueParamter(paramIdx++, StartActiveDate);
					param.setValueParamter(paramIdx++, EndActiveDate);
					param.setValueParamter(paramIdx++,
							dataMap.get("LST_UPD_BY_IP"));
					param
							.setValueParamter(paramIdx++, dataMap
									.get("OBJECT_TYPE"));
					param.setValueParamter(paramIdx++, dataMap.get("OBJECT_ID"));
					param.setValueParamter(paramIdx++, dataMap.get("PROGRAM_ID"));
					param
							.setValueParamter(paramIdx++, dataMap
									.get("OBJECT_TYPE"));
					param.setValueParamter(paramIdx++, dataMap.get("OBJECT_ID"));
					param.setValueParamter(paramIdx++, dataMap.get("PROGRAM_ID"));
					return dao.insertByQueryStatement(query.toString(), param);
				} else {
					throw new MasterDataException(
							"No Data to update a row.", "GM.ERR.EasyAccess.17");
				}
			}
		} else {
			throw new MasterDataException("Check " + ruleNm
					+ "'s rule process type.", "GM.ERR.EasyAccess.4");
		}
		// Reached only for a type other than 1, 2 or 3 on a recognised rule type; no write is
		// made.
		return 0;
	}

	/******************************************************************************************************************
	 ************************************************* 어소시에이션 ****************************************************
	 ******************************************************************************************************************/
	private static PosRuleVO getAssociationRule(PosGenericDao dao,
			String ruleNm, String[] szDatas, String useDate) {
		// Association evaluation: each data row holds a formula whose V1, V2 ... parameters refer
		// to input positions; the formula runs as a SQL condition and the first row for which it
		// returns a row supplies the outputs. Substring settings rewrite szDatas itself, which is
		// the array passed to getPosRule.
		PosRow headerRow = getActiveDecisionBusinessRule(dao, ruleNm, useDate);
		if (headerRow == null) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");

		}
		Object ruleId = headerRow.getAttribute("MD_RULE_ID");
		PosRowSet layoutRowSet = getDecisionRuleLayoutData(dao, ruleId);

		if (layoutRowSet == null || !layoutRowSet.hasNext()) {
			throw new MasterDataException(ruleNm + " has no layout.",
					"GM.ERR.EasyAccess.2");
		}
		PosRow layoutRow = null;
		int iInCount = 0;
		while (layoutRowSet.hasNext()) {
			layoutRow = layoutRowSet.next();
			if ("I".equalsIgnoreCase((String) layoutRow
					.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F"))) {
				if ("Y".equals(layoutRow
						.getAttribute("MD_RULE_SUBSTRING_YN"))) {// 입력값을 지정된 구간으로 자른다
					int subStartIndex = Integer.parseInt(layoutRow.getAttribute(
							"START_INDEX").toString()) - 1;
					int subStrLen = Integer.parseInt(layoutRow.getAttribute(
							"MD_RULE_DT_NM_SUBSTR_LEN").toString());
					int dtNmSeq = Integer.parseInt(layoutRow.getAttribute(
							"MD_RULE_DT_NM_SEQ").toString()) - 1;

					// A null input becomes "", a "%" stays whole, and a value too short for the
					// cut becomes ""; the result is written back into the caller's array.
					String tmpInputData = szDatas[dtNmSeq];
					// 널이면 공백, %가 아니면 잘라낸다
					if (null != tmpInputData) {
						if (!"%".equals(tmpInputData)) {
							if (tmpInputData.length() >= subStartIndex
									+ subStrLen) {
								tmpInputData = tmpInputData.substring(
										subStartIndex, subStartIndex
												+ subStrLen);
							} else {
								tmpInputData = "";
							}
						}
					} else {
						tmpInputData = "";
					}
					szDatas[dtNmSeq] = tmpInputData;
				}
				iInCount++;
			} else if (!"O".equalsIgnoreCase((String) layoutRow
					.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F"))) {
				throw new MasterDataException(
						ruleNm
								+ " layout is invalid.[TB_M00_RULES020.MD_RULE_DT_NM_COMP_CHK_V_APP_F]",
						"GM.ERR.EasyAccess.1");
			}
		}
		if (iInCount > szDatas.length) {
			throw new MasterDataException(
					ruleNm
							+ "'s predefined values and input values you typed do not match.[MD_RULE_DT_NM_COMP_CHK_V_APP_F,I]",
					"GM.ERR.EasyAccess.5");
		}
		PosRowSet dataRowSet = getAssociationRuleData(dao, ruleId);
		PosRow dataRow = null;
		while (dataRowSet.hasNext()) {
			dataRow = dataRowSet.next();
			// The formula is scanned twice, into SQL text with ? markers and into the list of
			// input values, both left to right, so the nth marker gets the nth value. A null or
			// empty formula gives null bind values, confirmAssociationRule then fails inside its
			// try and returns false, and that row never matches.
			String condition = getAssoConfirmString((String) dataRow
					.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_TPSD"));
			String[] bindObj = getAssoBindString((String) dataRow
					.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_TPSD"), szDatas);
			if (confirmAssociationRule(dao, condition, bindObj)) {
				return setAssociationResultData(layoutRowSet, dataRow);
			}
		}
		// When no formula matched, the first exception row is used; with none, the call fails with
		// M009990941.
		dataRowSet = getAssociationRuleExceptionData(dao, ruleId);
		if (dataRowSet.hasNext()) {
			dataRow = dataRowSet.next();
			return setAssociationResultData(layoutRowSet, dataRow);
		} else {
			throw new MasterDataException("There are no Data.", "M009990941");
		}

	}

	private static PosRowSet getAssociationRuleData(PosGenericDao dao,
			Object ruleId) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		return dao.find("rules.AssociationRuleData.ruleId", param);
	}

	private static PosRowSet getAssociationRuleExceptionData(PosGenericDao dao,
			Object ruleId) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		return dao.find("rules.AssociationRuleException.ruleId", param);
	}

	/**
	 * Builds the result from the O items of the layout and the decision columns of dataRow; the
	 * layout set is rewound first because the caller has already read it to the end.
	 */
	private static PosRuleVO setAssociationResultData(PosRowSet layoutRowSet,
			PosRow dataRow) {
		layoutRowSet.reset();
		PosRow layoutRow;
		List outputName = new ArrayList();
		List outputType = new ArrayList();
		int iOutCount = 0;
		while (layoutRowSet.hasNext()) {
			layoutRow = layoutRowSet.next();
			if ("O".equalsIgnoreCase((String) layoutRow
					.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F"))) {
				outputName.add((String) layoutRow
						.getAttribute("STANDARD_ENGLISH_ID"));
				outputType.add((String) layoutRow.getAttribute("DT_NM_DATA_TP"));
				iOutCount++;
			}
		}
		String[] outRst = new String[iOutCount];
		// The switch falls through from the highest case, so RST3, RST2 and RST1 are filled for
		// one to three outputs; with more than three outputs the extra entries stay null, and with
		// none the array is empty.
		switch (iOutCount) {
		case 3:
			outRst[2] = dataRow.getAttribute("MD_RULE_DECISION_RST3") == null ? null
					: (String) dataRow.getAttribute("MD_RULE_DECISION_RST3");
		case 2:
			outRst[1] = dataRow.getAttribute("MD_RULE_DECISION_RST2") == null ? null
					: (String) dataRow.getAttribute("MD_RULE_DECISION_RST2");
		case 1: {
			outRst[0] = dataRow.getAttribute("MD_RULE_DECISION_RST1") == null ? null
					: (String) dataRow.getAttribute("MD_RULE_DECISION_RST1");
			break;
		}
		}
		return new PosRuleVO(outputName, outRst, outputType);
	}

	/**
	 * Runs condition as the where clause of a query chosen by database product, names starting
	 * with DB2 taking the db2 query and all others the oracle one, binds the values in order and
	 * reports whether any row came back. Every exception is printed and answered with false,
	 * including a null bind array, a null value and a DAO that is not a PosJdbcDao.
	 */
	private static boolean confirmAssociationRule(PosGenericDao dao,
			String condition, String[] objectObj) throws MasterDataException {
		// 조건식을 DB에서 실행하여 결과 존재 여부를 반환한다.

		try {
			PosParameter param = new PosParameter();
			int iz = objectObj.length;
			for (int i = 0; i < iz; i++) {
				param.setWhereClauseParameter(i, objectObj[i].toString());
			}
			boolean isDB2 = ((PosJdbcDao) dao).getDatabaseProductName()
					.startsWith("DB2");
			PosRowSet rowSet = null;
			if (isDB2) {
				rowSet = dao.find("db2.rules.ConfirmVO", condition, param);
			} else {
				rowSet = dao.find("oracle.rules.ConfirmVO", condition, param);
			}
			return rowSet != null && rowSet.hasNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 조건식의 V1,V2... 매개변수를 바인드 변수(?)로 바꾼다.
	private static String getAssoConfirmString(String aFormula)
			throws MasterDataException {
		// Each V followed by digits becomes one "?" bind marker, and all other text is copied
		// through. For example "V1 > 10" becomes "? > 10", and "V12" also becomes a single "?". A
		// null or empty formula returns null. A quoted parameter loses its quotes: K='V1' becomes K=?.
		if (aFormula == null || aFormula.length() < 1) {
			return null;
		}
		StringBuffer relocatedFormula = new StringBuffer();
		String ch = "";
		String beforeCh = "";
		boolean vFlg = false;
		String sNum = "";
		String bChkFlg = "N";
		int iz = aFormula.length();
		for (int i = 0; i < iz; i++) {
			ch = aFormula.substring(i, i + 1);
			// ch is a one-character string; a V of either case only arms vFlg and is not copied
			// yet, since only the next character shows whether it starts a parameter.
			if ("V".equalsIgnoreCase(ch)) {
				beforeCh = ch;
				vFlg = true;
			} else if (vFlg && PosMasterUtility.isNum(ch)) {
				sNum = sNum + ch;
				if (i == aFormula.length() - 1
						|| !PosMasterUtility
								.isNum(aFormula.substring(i + 1, i + 2))) {
					try {
						// When the text copied so far ends with a single quote, that quote is cut
						// off and bChkFlg is set, so the next character reaching the plain-copy
						// branch, normally the closing quote, is skipped. A buffer of at most one
						// character is cleared only when it is exactly a quote, as for a formula
						// starting with 'V1'.
						if (relocatedFormula.length() > 1) {
							if (relocatedFormula.lastIndexOf("\'") + 1 == relocatedFormula.length()) {
								relocatedFormula.setLength(relocatedFormula.length() - 1);
								bChkFlg = "Y";
							}
						} else {
							if("\'".equals(relocatedFormula.toString())){
								relocatedFormula = new StringBuffer();
								bChkFlg = "Y";
							}
						}
						relocatedFormula.append("?");
						vFlg = false;
						sNum = "";
					} catch (Exception e) {
						throw new MasterDataException("Unknown Error", e);
					}
				}
			} else if (vFlg && !PosMasterUtility.isNum(ch)) {
				// A V that is not followed by a digit is not a parameter. The V, in either case, is
				// copied back together with the character after it, so words containing V survive.
				if ("C".equals(beforeCh)) {
					relocatedFormula.append("C" + ch);
				} else {
					relocatedFormula.append(beforeCh + ch);
				}
				vFlg = false;
			} else {
				if ("Y".equals(bChkFlg)) {
					bChkFlg = "N";
				} else {
					relocatedFormula.append(ch);
				}
			}
		}
		return relocatedFormula.toString();
	}

	// 조건식의 V1,V2... 매개변수 순서대로 입력값을 뽑아 바인드 값 배열을 만든다.
	private static String[] getAssoBindString(String aFormula, String[] values)
			throws MasterDataException {
		// Parameter numbers are 1-based positions in values, so V1 takes values[0], and repeated
		// or out-of-order parameters are allowed. Example: "V2 > V1" with values {"a","b"} gives
		// {"b","a"}, matching the two markers of the converted formula. A number of 0 or past the
		// array's end fails with "Unknown Error".
		if (aFormula == null || aFormula.length() < 1) {
			return null;
		}
		String ch = "";
		boolean vFlg = false;
		int iIndex = 0;
		String sNum = "";
		List tmpBind = new ArrayList();
		String[] returnBind = null;
		for (int i = 0; i < aFormula.length(); i++) {
			ch = aFormula.substring(i, i + 1);
			if ("V".equalsIgnoreCase(ch)) {// 예약된 단어 매개변수
				vFlg = true;
			} else if (vFlg && PosMasterUtility.isNum(ch)) {
				// 매개변수 숫자가 시작된다.
				sNum = sNum + ch;// 숫자값을 저장해둔다.
				if (i == aFormula.length() - 1
						|| !PosMasterUtility
								.isNum(aFormula.substring(i + 1, i + 2))) {// 다음자리가
																			// 숫자가
																			// 아닐경우
					try {
						iIndex = Integer.parseInt(sNum);// 숫자에 해당되는 Value를
														// 넣는다.
					} catch (NumberFormatException e) {
						throw new MasterDataException("Unknown Error", e);
					}

					try {
						tmpBind.add(values[iIndex - 1]);
						vFlg = false;
						sNum = "";
					} catch (IndexOutOfBoundsException e) {
						throw new MasterDataException("Unknown Error", e);
					}
				}
			} else if (vFlg && !PosMasterUtility.isNum(ch)) {
				// V 뒤에 숫자가 없으면 매개변수가 아니다.
				vFlg = false;
			}
		}

		// One entry per parameter found, in formula order, copied from the list into a String
		// array.
		iIndex = tmpBind.size();
		returnBind = new String[iIndex];
		for (int i = 0; i < iIndex; i++) {
			returnBind[i] = (String) tmpBind.get(i);
		}
		return returnBind;
	}

	/******************************************************************************************************************
	 ************************************************* 일반업무규칙 ****************************************************
	 ******************************************************************************************************************/
	private static PosRuleVO getGeneralBusinessRule(PosGenericDao dao,
			String ruleNm, String[] szDatas, String startDateActive,
			int returnType) {
		// Key-to-data lookup for type 1A0: the layout is read once to build the WHERE clause from
		// the key inputs and to choose output columns, then one SELECT on TB_M00_DATAS010 is
		// assembled and run for one row or many. Rows with MD_MRG_BAS_DATA_SEQ -1 are excluded
		// from the search and serve as the fallback when a multi-row search finds nothing. Only
		// the header query uses startDateActive.
		PosRow headerRow = getActiveGeneralBusinessRule(dao, ruleNm,
				startDateActive);
		if (headerRow == null) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");
		}

		Object ruleId = headerRow.getAttribute("MDL_DEFINE_ID");
		PosRowSet layoutRowSet = getGeneralRuleLayoutData(dao, ruleId);

		if (layoutRowSet == null || !layoutRowSet.hasNext()) {
			throw new MasterDataException(ruleNm + " has no layout.",
					"GM.ERR.EasyAccess.2");
		}
		PosRow layoutRow = null;

		List outputItemName = new ArrayList(10);
		List outputItemType = new ArrayList(10);
		int i;
		boolean wildCardFlag = false;
		// Physical column names keyed "0", "1", ... by key index or data index, in layout order.
		Properties dbKeyColumns = new Properties();
		Properties dbDataColumns = new Properties();
		try {
			int paramIdx = 0;
			StringBuffer where = new StringBuffer(400);
			PosParameter param = new PosParameter();
			where.append(" MD_MRG_BAS_ID=? AND MD_MRG_BAS_DATA_SEQ!=-1 ");
			param.setWhereClauseParameter(paramIdx++, ruleId);
			List dbWildCardItem = new ArrayList();// 입력시에 어디에 wildCardItem이
													// 있나 배열의 순서로 저장
			List inputWildCardItem = new ArrayList();
			// nSeq counts every layout row, keys and data items alike, and gives a key item both
			// its input index and its KEY_n number in the WHERE clause, while the SELECT aliases
			// use keyCnt; the two agree while all key items precede the data items in the layout.
			int nSeq = 0;
			int keyCnt = 0;
			int dataCnt = 0;
			while (layoutRowSet.hasNext()) {
				layoutRow = layoutRowSet.next();
				if ("Y".equals((layoutRow.getAttribute("MDL_DEFINE_DT_NM_KEY_F")
						.toString()))) {
					// A key item at a position the caller did not supply fails with
					// GM.ERR.EasyAccess.6; extra inputs are ignored.
					if (nSeq + 1 > szDatas.length) {
						throw new MasterDataException(
								ruleNm
										+ "'s predefined values and input values you typed do not match.[MDL_DEFINE_DT_NM_KEY_F,Y]",
								"GM.ERR.EasyAccess.6");
					}
					// Wildcard가 존재하면 입력값이 %일 경우 다건 처리를 하기 위해서 outPutItem변수에 저장
					if ("Y"
							.equals(layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_WILDCARD_TP"))) {
						// For a wildcard key the stored value is the LIKE pattern and the input is
						// the text tested against it. A "%" input adds no condition and instead
						// returns that key's column, recorded in inputWildCardItem by its 1-based
						// position.
						dbWildCardItem.add(String.valueOf(nSeq + 1));
						if ("%".equals(szDatas[nSeq])) {
							outputItemName.add(layoutRow.getAttribute(
									"STANDARD_ENGLISH_ID").toString());
							outputItemType.add(layoutRow.getAttribute(
									"MDL_DEFINE_DT_NM_DATA_TP").toString());
							inputWildCardItem.add(String.valueOf(nSeq + 1));
						} else {
							// An empty or null input matches stored rows whose pattern a single
							// space satisfies, or whose key is null.
							if (szDatas[nSeq] == null
									|| szDatas[nSeq].length() < 1) {// MDL_KEY가
																	// 공백일때
																	// 처리(아무것도
																	// 입력이
																	// 안되었을때)
								where.append(" AND (' ' LIKE KEY_").append(
										nSeq + 1);
								where.append(" OR KEY_")
										.append(nSeq + 1)
										.append(" IS NULL)");
								outputItemName.add(layoutRow.getAttribute(
										"STANDARD_ENGLISH_ID").toString());
								outputItemType.add(layoutRow.getAttribute(
										"MDL_DEFINE_DT_NM_DATA_TP").toString());
							} else if (szDatas[nSeq].compareTo("%") != 0) {
								where.append(" AND ? LIKE KEY_").append(
										nSeq + 1);
								param.setWhereClauseParameter(paramIdx++,
										szDatas[nSeq]);
							}
							// wildCardFlag means at least one wildcard key was constrained by a
							// value other than "%"; it switches ordering to
							// createWildCardOrderBySql and turns on duplicate removal for
							// multi-row results.
							wildCardFlag = true;
						}
					} else {
						String tpNum = "";
						// A non-wildcard key compares for equality typed by
						// MDL_DEFINE_DT_NM_DATA_TP: "2" through TO_NUMBER, "3" through TO_DATE
						// with the yyyymmddhh24miss mask, anything else as text, the first key's
						// column concatenated with an empty string. Empty input requires a null
						// key; "%" adds no condition but returns the column, as for wildcard keys.
						if (szDatas[nSeq] == null || szDatas[nSeq].length() < 1) {
							where.append(" AND KEY_").append(nSeq + 1)
									.append(" IS NULL");
						} else if (szDatas[nSeq].compareTo("%") != 0) {
							tpNum = (layoutRow.getAttribute("MDL_DEFINE_DT_NM_DATA_TP")
									.toString());
							if ("2".equals(tpNum)) {
								where.append(" AND KEY_").append(nSeq + 1)
										.append("=TO_NUMBER(?)");
							} else if ("3".equals(tpNum)) {
								where.append(" AND KEY_").append(nSeq + 1)
										.append("=TO_DATE(?,\'YYYYMMDDHH24MISS\')");
							} else {
								where.append(" AND KEY_").append(nSeq + 1);
								// first include
								if (nSeq == 0) {
									where.append(" ||\'\'=?");
								} else {
									where.append("=?");
								}
							}
							param.setWhereClauseParameter(paramIdx++,
									szDatas[nSeq]);
						} else {// wild card 가 없고 입력값이 %인 경우
							outputItemName.add(layoutRow.getAttribute(
									"STANDARD_ENGLISH_ID").toString());
							outputItemType.add(layoutRow.getAttribute(
									"MDL_DEFINE_DT_NM_DATA_TP").toString());
							inputWildCardItem.add(String.valueOf(nSeq + 1));
						}
					}// WildCard =Y
					// Column names stored by key index, later used for the KEY_n aliases and for
					// the columns of keys given as "%".
					dbKeyColumns.setProperty(String.valueOf(keyCnt),
							layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC").toString());
					keyCnt++;
				} else {// Key==N
					dbDataColumns.setProperty(String.valueOf(dataCnt),
							layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC").toString());
					outputItemName.add(layoutRow.getAttribute(
							"STANDARD_ENGLISH_ID").toString());
					outputItemType.add(layoutRow.getAttribute(
							"MDL_DEFINE_DT_NM_DATA_TP").toString());
					dataCnt++;
				}
				nSeq++;
			}
			String colName = "";
			String orderBy;
			int nRecordCnt;
			String[] returnRow = null;
			List returnRows = null;// result Data col
			StringBuffer generalOrderBy = new StringBuffer(100);
			StringBuffer query = new StringBuffer(350);
			query.append("SELECT ");
			// The SELECT order fixes the returned values: columns of keys given as "%" in input
			// order, every data column, then all keys aliased KEY_1, KEY_2 ... and the bookkeeping
			// columns; only the first nRecordCnt values reach the caller. Example: two keys with
			// the second given as "%" and three data items make nRecordCnt 4, rows of key2, data1,
			// data2, data3.
			int iz = inputWildCardItem.size();
			for (i = 0; i < iz; i++) {// WildCardItem의 순서대로(Pk순서)정렬한다.
				colName = dbKeyColumns.getProperty(String
						.valueOf(Integer.parseInt(
								(String) inputWildCardItem.get(i)) - 1));
				if (i != 0) {
					generalOrderBy.append(",");
				}
				generalOrderBy.append(colName).append(" ASC ");
				// A "D" at index 15 of a key column name (index 16 for data columns below) selects
				// the column through TO_CHAR with the yyyymmddhh24miss mask under its own name; a
				// shorter name throws and ends as an "Unknown Errro" MasterDataException.
				if ("D".equals(colName.substring(15, 16))) {// 날짜타입 형식변환
					query.append("TO_CHAR(").append(colName).append(
							",\'YYYYMMDDHH24MISS\') AS ").append(colName)
							.append(",");
				} else {
					query.append(colName).append(",");
				}
			}
			nRecordCnt = dataCnt + inputWildCardItem.size();
			for (i = 0; i < dataCnt; i++) {
				colName = dbDataColumns.getProperty(String.valueOf(i));
				if (i != 0 || inputWildCardItem.size() != 0) {
					generalOrderBy.append(",");
				}
				generalOrderBy.append(colName).append(" ASC ");

				if ("D".equals(colName.substring(16, 17))) {
					query.append("TO_CHAR(").append(colName).append(
							",\'YYYYMMDDHH24MISS\') AS ").append(colName)
							.append(",");
				} else {
					query.append(colName).append(",");
				}
			}
			for (i = 0; i < keyCnt; i++) {
				query.append(dbKeyColumns.getProperty(String.valueOf(i)))
						.append(" AS KEY_").append(String.valueOf(i + 1))
						.append(",");
			}
			query
					.append(
							"MD_MRG_BAS_DATA_SEQ,MD_MRG_BAS_ID,USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE ")
					.append(" FROM TB_M00_DATAS010 ");
			// *********** general Order BY 절과 WildCard에대한 Order By 절을 구분 **************
			orderBy = "";
			// With a constrained wildcard key the order comes from createWildCardOrderBySql;
			// otherwise the returned columns are sorted ascending in SELECT order.
			if (wildCardFlag) {
				orderBy = createWildCardOrderBySql(keyCnt, dbWildCardItem,
						inputWildCardItem);
			} else {
				orderBy = generalOrderBy.toString();
			}

			if (returnType == MULTIROW) {// Multi
				returnRows = getMultiResultData(dao, query.toString(), where
						.toString(), orderBy, nRecordCnt, param);
				// Rows are reduced to one per combination of leading "%" key values only when a
				// wildcard key was constrained, keeping the first row in the order above.
				if (wildCardFlag && returnRows != null) {
					returnRows = setResultData(returnRows,
							dbWildCardItem, inputWildCardItem);
				}
				// An empty multi-row result falls back to the exception row, sequence -1, with the
				// same SELECT and order, and the result becomes single-row; if that row is missing
				// too, the call fails with M009990941.
				if (returnRows == null || returnRows.size() < 1) {
					// multi인데 결과가 없으면 예외 행을 single로 반환한다.
					param = new PosParameter();
					param.setWhereClauseParameter(0, ruleId);
					returnRow = getSingleResultData(dao, query.toString(),
							"MD_MRG_BAS_ID=? AND MD_MRG_BAS_DATA_SEQ=-1", orderBy,
							nRecordCnt, param);
					if (returnRow == null) {
						throw new MasterDataException("There are no Data.",
								"M009990941");
					}
					returnType = SIGNLEROW;
				}
			} else {// single
				// In single-row mode the first ordered row is returned; no match yields a
				// PosRuleVO holding a null row rather than an error.
				returnRow = getSingleResultData(dao, query.toString(), where
						.toString(), orderBy, nRecordCnt, param);
			}
			if (returnType == MULTIROW) {
				return new PosRuleVO(outputItemName, returnRows, outputItemType);
			} else {
				return new PosRuleVO(outputItemName, returnRow, outputItemType);
			}
		} catch (MasterDataException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterDataException("Unknown Errro", e);
		}
	}

	/******************************************************************************************************************
	 ********************************* 일반업무규칙 : 키조회 시 비교연산 지정 가능 *****************************************
	 ******************************************************************************************************************/
	private static PosRuleVO getGeneralBusinessRule1A2(PosGenericDao dao,
			String ruleNm, String[] szDatas, String startDateActive,
			int returnType) {
		// Variant of the 1A0 lookup for type 1A2 with three differences: data rows are filtered by
		// their own active dates, non-wildcard keys use the operator stored in OLSTATR_NM with "="
		// as default, and there is no exception-row fallback, so an empty result fails with
		// M009990941 in both modes. Item names and types may be null here.
		PosRow headerRow = getActiveGeneralBusinessRule(dao, ruleNm,
				startDateActive);
		if (headerRow == null) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");
		}

		Object ruleId = headerRow.getAttribute("MDL_DEFINE_ID");
		PosRowSet layoutRowSet = getGeneralRuleLayoutData(dao, ruleId);

		if (layoutRowSet == null || !layoutRowSet.hasNext()) {
			throw new MasterDataException(ruleNm + " has no layout.",
					"GM.ERR.EasyAccess.2");
		}
		PosRow layoutRow = null;
		String operation;

		List outputItemName = new ArrayList(10);
		List outputItemType = new ArrayList(10);
		int i;
		boolean wildCardFlag = false;
		Properties dbKeyColumns = new Properties();
		Properties dbDataColumns = new Properties();
		try {
			int paramIdx = 0;
			PosParameter param = new PosParameter();
			param.setWhereClauseParameter(paramIdx++, ruleId);
			StringBuffer where = new StringBuffer(400);
			where.append(" MD_MRG_BAS_ID=? ");

			// Without a date a row must be active now, an open end date counting as active; with
			// one, START_ACTIVE_DATE <= date < END_ACTIVE_DATE, or no end date. The date is bound
			// three times after the rule id, in placeholder order.
			if (startDateActive == null) {
				where
						.append(
								" AND SYSDATE BETWEEN START_ACTIVE_DATE AND NVL(END_ACTIVE_DATE,SYSDATE) ");
			} else {
				where.append(
						" AND ((START_ACTIVE_DATE<=TO_DATE(?,\'YYYYMMDDHH24MISS\') AND END_ACTIVE_DATE>TO_DATE(?,\'YYYYMMDDHH24MISS\'))")
						.append(
								"   OR (START_ACTIVE_DATE<=TO_DATE(?,\'YYYYMMDDHH24MISS\') AND END_ACTIVE_DATE IS NULL))");
				param.setWhereClauseParameter(paramIdx++, startDateActive);
				param.setWhereClauseParameter(paramIdx++, startDateActive);
				param.setWhereClauseParameter(paramIdx++, startDateActive);
			}
			List dbWildCardItem = new ArrayList();// 입력시에 어디에 wildCardItem이
													// 있나 배열의 순서로 저장
			List inputWildCardItem = new ArrayList();
			int nSeq = 0;
			int keyCnt = 0;
			int dataCnt = 0;
			while (layoutRowSet.hasNext()) {
				layoutRow = layoutRowSet.next();
				if ("Y".equals((layoutRow.getAttribute("MDL_DEFINE_DT_NM_KEY_F")
						.toString()))) {
					if (nSeq + 1 > szDatas.length) {
						throw new MasterDataException(
								ruleNm
										+ "'s predefined values and input values you typed do not match.[MDL_DEFINE_DT_NM_KEY_F,Y]",
								"GM.ERR.EasyAccess.6");
					}
					// Wildcard가 존재하면 입력값이 %일 경우 다건 처리를 하기 위해서 outPutItem변수에 저장
					if ("Y"
							.equals(layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_WILDCARD_TP"))) {
						dbWildCardItem.add(String.valueOf(nSeq + 1));
						if ("%".equals(szDatas[nSeq])) {
							outputItemName
									.add(layoutRow
											.getAttribute("STANDARD_ENGLISH_ID") == null ? null
											: layoutRow.getAttribute(
													"STANDARD_ENGLISH_ID")
													.toString());
							outputItemType
									.add(layoutRow
											.getAttribute("MDL_DEFINE_DT_NM_DATA_TP") == null ? null
											: layoutRow.getAttribute(
													"MDL_DEFINE_DT_NM_DATA_TP")
													.toString());
							inputWildCardItem.add(String.valueOf(nSeq + 1));
						} else {
							if (szDatas[nSeq] == null
									|| szDatas[nSeq].length() < 1) {// MDL_KEY가
																	// 공백일때
																	// 처리(아무것도
																	// 입력이
																	// 안되었을때)
								where.append(" AND (' ' LIKE KEY_").append(
										nSeq + 1);
								where.append("  OR KEY_").append(nSeq + 1)
										.append(" IS NULL)");
								outputItemName
										.add(layoutRow
												.getAttribute("STANDARD_ENGLISH_ID") == null ? null
												: layoutRow
														.getAttribute("STANDARD_ENGLISH_ID")
														.toString());
								outputItemType
										.add(layoutRow
												.getAttribute("MDL_DEFINE_DT_NM_DATA_TP") == null ? null
												: layoutRow
														.getAttribute("MDL_DEFINE_DT_NM_DATA_TP")
														.toString());
							} else if (szDatas[nSeq].compareTo("%") != 0) {
								where.append(" AND ? LIKE KEY_").append(
										nSeq + 1);
								param.setWhereClauseParameter(paramIdx++,
										szDatas[nSeq]);
							}
							wildCardFlag = true;
						}
					} else {
						String tpNum = "";
						operation = layoutRow
								.getAttribute("OLSTATR_NM") == null ? null
								: layoutRow.getAttribute("OLSTATR_NM")
										.toString();
						// The input is the left operand, "? op KEY_n". Example: operator ">=",
						// type "2" and input "100" give AND TO_NUMBER(?) >= KEY_n, which holds
						// when the stored key is at most 100.
						if (operation == null || operation.length() < 1) {
							operation = "=";
						}
						if (szDatas[nSeq] == null || szDatas[nSeq].length() < 1) {
							where.append(" AND KEY_").append(nSeq + 1)
									.append(" IS NULL");
						} else if (szDatas[nSeq].compareTo("%") != 0) {
							tpNum = (layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_DATA_TP")
									.toString());
							if ("2".equals(tpNum)) {
								where.append(" AND TO_NUMBER(?) ").append(
										operation).append(" KEY_").append(
										nSeq + 1);
							} else if ("3".equals(tpNum)) {
								where.append(" AND TO_DATE(?,\'YYYYMMDDHH24MISS\') ").append(
										operation).append(" KEY_").append(
										nSeq + 1);
							} else {
								where.append(" AND ? ").append(operation)
										.append(" KEY_").append(nSeq + 1);
							}
							param.setWhereClauseParameter(paramIdx++,
									szDatas[nSeq]);
						} else {// wild card 가 없고 입력값이 %인 경우
							outputItemName
									.add(layoutRow
											.getAttribute("STANDARD_ENGLISH_ID") == null ? null
											: layoutRow
													.getAttribute("STANDARD_ENGLISH_ID")
													.toString());
							outputItemType
									.add(layoutRow
											.getAttribute("MDL_DEFINE_DT_NM_DATA_TP") == null ? null
											: layoutRow
													.getAttribute("MDL_DEFINE_DT_NM_DATA_TP")
													.toString());
							inputWildCardItem.add(String.valueOf(nSeq + 1));
						}
					}// WildCard =Y
					dbKeyColumns.setProperty(String.valueOf(keyCnt),
							layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC").toString());
					keyCnt++;
				} else {// Key==N
					dbDataColumns.setProperty(String.valueOf(dataCnt),
							layoutRow
									.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC").toString());
					outputItemName.add(layoutRow
							.getAttribute("STANDARD_ENGLISH_ID") == null ? null
							: layoutRow.getAttribute("STANDARD_ENGLISH_ID")
									.toString());
					outputItemType
							.add(layoutRow.getAttribute("MDL_DEFINE_DT_NM_DATA_TP") == null ? null
									: layoutRow.getAttribute(
											"MDL_DEFINE_DT_NM_DATA_TP")
											.toString());
					dataCnt++;
				}
				nSeq++;
			}
			String colName = "";
			String orderBy;
			int nRecordCnt;
			String[] returnRow = null;
			List returnRows = null;// result Data col
			StringBuffer generalOrderBy = new StringBuffer(100);
			StringBuffer query = new StringBuffer(350);
			query.append(" SELECT  ");
			int iz = inputWildCardItem.size();
			for (i = 0; i < iz; i++) {// WildCardItem의 순서대로(Pk순서)정렬한다.
				colName = dbKeyColumns.getProperty(String
						.valueOf(Integer.parseInt(
								(String) inputWildCardItem.get(i)) - 1));
				if (i != 0) {
					generalOrderBy.append(",");
				}
				generalOrderBy.append(colName).append(" ASC ");
				if ("D".equals(colName.substring(15, 16))) {// 날짜타입 형식변환
					query.append("TO_CHAR(").append(colName).append(
							",'YYYYMMDDHH24MISS') AS ").append(colName).append(
							" , ");
				} else {
					query.append(colName).append(" , ");
				}
			}
			nRecordCnt = dataCnt + inputWildCardItem.size();
			for (i = 0; i < dataCnt; i++) {
				colName = dbDataColumns.getProperty(String.valueOf(i));
				if (i != 0 || inputWildCardItem.size() != 0) {
					generalOrderBy.append(",");
				}
				generalOrderBy.append(colName).append(" ASC ");

				if ("D".equals(colName.substring(16, 17))) {
					query.append("TO_CHAR(").append(colName).append(
							",'YYYYMMDDHH24MISS') AS ").append(colName);
					query.append(",");
				} else {
					query.append(colName).append(",");
				}
			}
			for (i = 0; i < keyCnt; i++) {
				query.append(dbKeyColumns.getProperty(String.valueOf(i)))
						.append(" AS KEY_").append(i + 1).append(",");
			}
			query
					.append(
							"MD_MRG_BAS_ID,USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE ")
					.append(" FROM TB_M00_DATAS010 ");
			// *********** general Order BY 절과 WildCard에대한 Order By 절을 구분 **************
			orderBy = "";
			if (wildCardFlag) {
				orderBy = createWildCardOrderBySql(keyCnt, dbWildCardItem,
						inputWildCardItem);
			} else {
				orderBy = generalOrderBy.toString();
			}
			// No fallback here; the check below treats an empty list and a null single row alike.
			if (returnType == MULTIROW) {// Multi
				returnRows = getMultiResultData(dao, query.toString(), where
						.toString(), orderBy, nRecordCnt, param);
				if (wildCardFlag && returnRows != null) {
					returnRows = setResultData(returnRows, dbWildCardItem,
							inputWildCardItem);
				}
			} else {// single
				returnRow = getSingleResultData(dao, query.toString(), where
						.toString(), orderBy, nRecordCnt, param);
			}
			if ((returnRows == null || returnRows.size() < 1)
					&& returnRow == null) {
				throw new MasterDataException("There are no Data.",
						"M009990941");
			}
			if (returnType == MULTIROW) {
				return new PosRuleVO(outputItemName, returnRows, outputItemType);
			} else {
				return new PosRuleVO(outputItemName, returnRow, outputItemType);
			}
		} catch (MasterDataException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterDataException("Unkown Error", e);
		}
	}

	/**
	 * wild Card Item이나 %가 포함된 키를 like검색할 경우의 Order By Sql을 생성한다.
	 * 
	 * @param keyCnt
	 *            키 카운터
	 * @param dbWildCardItem
	 *            wildCard Item 위치
	 * @param inputWildCardItem
	 *            %가 입력된 Item 위치
	 * @return String orderBy sql
	 */
	private static String createWildCardOrderBySql(int keyCnt,
			List dbWildCardItem, List inputWildCardItem) {
		int i;
		int length;
		StringBuffer orderByItem = new StringBuffer();
		StringBuffer sbOrderBy = new StringBuffer();
		int nSeq = 0;
		boolean executeYN = false;
		length = inputWildCardItem.size();
		// First, keys given as "%" that are not wildcard keys sort plainly by KEY_n; wildcard
		// positions are left to the second loop. Both lists hold 1-based positions as strings, so
		// they append directly to "KEY_".
		for (i = 0; i < length; i++) {// 다건 입력 Item에서 Wildcard Item이 아닌 위치에 %가 존재할 경우
			if (dbWildCardItem.indexOf(inputWildCardItem.get(i)) < 0) {
				orderByItem = new StringBuffer();
				orderByItem.append(" KEY_").append(
						(String) inputWildCardItem.get(i)).append(" ASC");
				if (executeYN) {
					sbOrderBy.append(",");
				}
				executeYN = true;
				sbOrderBy.append(orderByItem.toString());
				nSeq++;
			}
		}
		length = dbWildCardItem.size();
		// Each wildcard key then sorts on a rewritten value: if it contains "_", each "_" becomes
		// CHR(127); else if it contains "%", each "%" becomes CHR(127); else spaces become "!".
		// CHR(127) is above every printable ASCII character, so a stored "A%" sorts after "AB".
		// nSeq counts appended items to place commas.
		for (i = 0; i < length; i++) { // Wildcard Item 무조건 정렬
			orderByItem = new StringBuffer();
			orderByItem
					.append("DECODE(INSTR(KEY_")
					.append((String) dbWildCardItem.get(i))
					.append(",\'_\'),0,")
					.append(
							"DECODE(INSTR(KEY_")
					.append((String) dbWildCardItem.get(i))
							.append(",\'%\'),0,")
					.append(
							"REPLACE(KEY_")
					.append((String) dbWildCardItem.get(i))
							.append(",\' \',\'!\'),")
					.append("REPLACE(KEY_").append(
							(String) dbWildCardItem.get(i))
							.append(",\'%\',CHR(127))),").append(
							"REPLACE(KEY_").append(
									(String) dbWildCardItem.get(i)).append(
									",\'_\',CHR(127))").append(") ASC");
			if (nSeq >= 1) {
				sbOrderBy.append(",");
			}
			sbOrderBy.append(orderByItem.toString());
			nSeq++;
		}
		return sbOrderBy.toString();
	}

	/**
	 * 단건 타입의 데이터 찾기용 메소드
	 * 
	 * @param dao
	 * @param query
	 *            select 절
	 * @param where
	 *            where 절
	 * @param orderBy
	 *            order by 절
	 * @param dataSeq
	 *            결과로 가져올 컬럼 수
	 * @param bindingDatas
	 *            바인드 값 목록
	 * @return String Row
	 */
	private String[] getSingleResultData(PosGenericDao dao, String query,
			String where, String orderBy, int dataSeq, List bindingDatas) {
		// Copies the list of bind values into positions 0, 1, ... of a new PosParameter and
		// delegates to the static overload.
		PosParameter param = new PosParameter();
		for (int i = 0; i < bindingDatas.size(); i++) {
			param.setWhereClauseParameter(i, bindingDatas.get(i));
		}
		return getSingleResultData(dao, query, where, orderBy, dataSeq, param);
	}

	/**
	 * Runs the assembled SELECT with the given where and order clauses and returns the first row's
	 * leading dataSeq values, or null when nothing matches.
	 */
	private static String[] getSingleResultData(PosGenericDao dao,
			String query, String where, String orderBy, int dataSeq,
			PosParameter param) {
		PosRowSet rowSet;
		rowSet = dao.findByQueryStatement(query, where, orderBy, param);
		if (rowSet.hasNext()) {
			return getRowDatas(rowSet.next(), dataSeq);
		}
		return null;
	}

	/**
	 * 다건 타입의 데이터 찾기용 메소드
	 * 
	 * @param dao
	 * @param query
	 *            select 절
	 * @param where
	 *            where 절
	 * @param orderBy
	 *            order by 절
	 * @param dataSeq
	 *            결과로 가져올 컬럼 수
	 * @param bindingDatas
	 *            바인드 값 목록
	 * @return String Row List
	 */
	private List getMultiResultData(PosGenericDao dao, String query,
			String where, String orderBy, int dataSeq, List bindingDatas) {
		// Same list-to-PosParameter conversion as the single-row overload, delegating to the
		// static multi-row version.
		PosParameter param = new PosParameter();
		for (int i = 0; i < bindingDatas.size(); i++) {
			param.setWhereClauseParameter(i, bindingDatas.get(i));
		}
		return getMultiResultData(dao, query, where, orderBy, dataSeq, param);
	}

	/**
	 * Collects the leading dataSeq values of every row in query order; an empty result is an empty
	 * list, not null.
	 */
	private static List getMultiResultData(PosGenericDao dao, String query,
			String where, String orderBy, int dataSeq, PosParameter param) {
		List returnRows = new ArrayList();
		String[] szReturnCols = null;
		PosRowSet rowSet = dao.findByQueryStatement(query, where, orderBy,
				param);
		while (rowSet.hasNext()) {
			szReturnCols = getRowDatas(rowSet.next(), dataSeq);
			returnRows.add(szReturnCols);
		}
		return returnRows;
	}

	/**
	 * 검색된 결과 row객체의 앞쪽 컬럼값들을 String[]에 집어넣는 메소드
	 * 
	 * @param row
	 *            객체.
	 * @param size
	 *            가져올 컬럼 수
	 * @return String[] Data row
	 */
	private static String[] getRowDatas(PosRow row, int size) {
		// Values are taken in the iteration order of the row's attribute map, which lines up with
		// the SELECT list only if that map keeps column order. Numbers go through toString, null
		// stays null, and any other non-String value fails the cast.
		String[] szReturnCols = new String[size];
		Vector vec = new Vector(row.getAttributes().values());
		for (int i = 0; i < size; i++) {
			Object colValue = vec.get(i);
			if (colValue instanceof Number) {
				szReturnCols[i] = ((Number) colValue).toString();
			} else {
				szReturnCols[i] = (String) colValue;
			}
		}
		return szReturnCols;
	}

	private static List setResultData(List result, List dbWildCardItem,
			List inputWildCardItem) {
		String[] cols = null;
		String[] editCols = null;
		Map searchTable = new HashMap();
		String searchKey = "";
		List editKey = new ArrayList();
		List returnRows = new ArrayList();
		int i;
		int length = result.size();
		int length2 = 0;
		for (i = 0; i < length; i++) {
			searchKey = "";
			cols = (String[]) result.get(i);

			length2 = inputWildCardItem.size();// wildCard Item만 넣는다.
			// The key is built from the leading "%" key values, each with its length. If no key
			// was given as "%", every row has the key "" and only the first row is kept.
			for (int j = 0; j < length2; j++) {
				searchKey = searchKey + ((cols[j] == null) ? "-" : cols[j].length() + ":" + cols[j]);
			}
			// Only the first row per key is kept, and editKey remembers first-seen order so the
			// result keeps the query's ordering. The length prefix keeps different splits apart:
			// ("AB","C") gives "2:AB1:C" while ("A","BC") gives "1:A2:BC".
			editCols = (String[]) searchTable.get(searchKey);
			if (editCols == null) {// 같은 정보가 없으면 넣는다.
				searchTable.put(searchKey, cols);
				editKey.add(searchKey);
			}
		}
		length = editKey.size();
		for (i = 0; i < length; i++) {
			returnRows.add((String[]) searchTable.get((String) editKey.get(i)));
		}
		return returnRows;
	}

	/**
	 * Loads a whole general rule into a PosGeneralRuleData for in-memory lookup: the current
	 * header, names and types of keys and data items in layout order, wildcard and group-search
	 * positions, then every currently active data row, each passed to setRowRuleData with key
	 * values before data values and followed by the bookkeeping columns.
	 */
	public static PosGeneralRuleData createGeneralRuleInfo(
			PosGenericDao dao, String ruleNm) {
		PosGeneralRuleData ruleData = new PosGeneralRuleData();

		PosRow headerRow = getActiveGeneralBusinessRule(dao, ruleNm, null);
		if (headerRow == null) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");
		}

		Object ruleId = headerRow.getAttribute("MDL_DEFINE_ID");
		PosRowSet layoutRowSet = getGeneralRuleLayoutData(dao, ruleId);

		if (layoutRowSet == null || !layoutRowSet.hasNext()) {
			throw new MasterDataException(ruleNm + " has no layout.",
					"GM.ERR.EasyAccess.2");
		}
		PosRow layoutRow = null;

		// The header dates are cast to Timestamp, so the DAO must return them as Timestamp objects
		// or null.
		ruleData.setStartDate((Timestamp) headerRow
				.getAttribute("START_ACTIVE_DATE"));
		ruleData
				.setEndDate((Timestamp) headerRow.getAttribute("END_ACTIVE_DATE"));
		List dbWildCardItem = new ArrayList();
		List itemName = new ArrayList();
		List itemType = new ArrayList(10);
		List searchGrItem = new ArrayList(10);// 일부 그룹항목만 추출하기위해
		Properties dbKeyColumns = new Properties();
		Properties dbDataColumns = new Properties();
		int i;
		int keyCnt = 0;
		int dataCnt = 0;
		int nSeq = 0;
		List[] groupSearchData = null;
		while (layoutRowSet.hasNext()) {
			layoutRow = layoutRowSet.next();
			if ("Y".equals((String) layoutRow
					.getAttribute("MDL_DEFINE_DT_NM_KEY_F"))) {
				itemName.add(layoutRow.getAttribute("STANDARD_ENGLISH_ID"));
				itemType.add(layoutRow.getAttribute("MDL_DEFINE_DT_NM_DATA_TP"));
				if ("Y"
						.equals((String) layoutRow
								.getAttribute("MDL_DEFINE_DT_NM_WILDCARD_TP"))) {
					// Wildcard positions are stored 1-based by layout position, while the ordering
					// loop below looks them up by key index plus one; the two match when key items
					// come first in the layout.
					dbWildCardItem.add(String.valueOf(nSeq + 1));
				}
				if ("Y".equals((String) layoutRow
						.getAttribute("MD_BAS_SEARCH_GR_KEY_F"))) {
					// Group-search items are recorded by their MDL_DEFINE_DT_NM_SEQ value, which
					// getGeneralGroupHashKey treats as a 1-based key index.
					searchGrItem.add(String.valueOf(layoutRow
							.getAttribute("MDL_DEFINE_DT_NM_SEQ")));
				}
				dbKeyColumns.setProperty(String.valueOf(keyCnt),
						(String) layoutRow
								.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC"));
				keyCnt++;
			} else {
				itemName.add(layoutRow.getAttribute("STANDARD_ENGLISH_ID"));
				itemType.add(String.valueOf(layoutRow
						.getAttribute("MDL_DEFINE_DT_NM_DATA_TP")));
				dbDataColumns.setProperty(String.valueOf(dataCnt),
						(String) layoutRow
								.getAttribute("MDL_DEFINE_DT_NM_DRIVED_V_PROC"));
				dataCnt++;
			}
			nSeq++;
		}
		ruleData.setKeyItemCnt(keyCnt);
		ruleData.setDataItemCnt(dataCnt);
		ruleData.setItemName(itemName);
		ruleData.setItemType(itemType);
		ruleData.setSearchGrItem(searchGrItem);
		ruleData.setWildCardItem(dbWildCardItem);
		ruleData.setRuleNm(ruleNm);

		StringBuffer query = new StringBuffer(300);
		query.append(" SELECT ");// 결과는 KeyColumn->DataColumn순으로 나온다.
		for (nSeq = 0; nSeq < keyCnt; nSeq++) {
			if ("D".equals(dbKeyColumns.getProperty(String.valueOf(nSeq))
					.substring(15, 16))) {// 날짜타입 형식변환
				query
						.append("TO_CHAR(")
						.append(
								dbKeyColumns.getProperty(String.valueOf(nSeq)))
						.append(",\'YYYYMMDDHH24MISS\')");
				query
						.append(" AS ")
						.append(
								dbKeyColumns
										.getProperty(String.valueOf(nSeq)))
						.append(",");
			} else {
				query.append(
						dbKeyColumns.getProperty(String.valueOf(nSeq))).append(
						",");
			}
		}
		for (i = 0; i < dataCnt; i++) {
			if ("D".equals(dbDataColumns.getProperty(String.valueOf(i))
					.substring(16, 17))) {
				query
						.append("TO_CHAR(")
						.append(
								dbDataColumns.getProperty(String.valueOf(i)))
						.append(",\'YYYYMMDDHH24MISS\')");
				query.append(" AS ").append(
						dbDataColumns.getProperty(String.valueOf(i))).append(
						",");
			} else {
				query.append(dbDataColumns.getProperty(String.valueOf(i)))
						.append(",");
			}
		}
		query
				.append(
						"MD_MRG_BAS_DATA_SEQ,MD_MRG_BAS_ID,USE_TP,START_ACTIVE_DATE,END_ACTIVE_DATE ")
				.append(" FROM TB_M00_DATAS010 ");
		// Rows are ordered by each key in key order, wildcard keys with the same DECODE rewrite as
		// createWildCardOrderBySql so stored patterns sort after plain values, and then by every
		// data column; setRowRuleData receives rows in this order.
		StringBuffer orderBy = new StringBuffer(100);
		int iz = dbKeyColumns.size();
		for (i = 0; i < iz; i++) {// 키 순서대로 정렬한다.
			orderBy.append(i == 0 ? "" : ",");
			if (dbWildCardItem.indexOf(String.valueOf(i + 1)) < 0) {// wild
																	// card가
																	// 없으면 그냥
																	// 순서대로
																	// 정렬
				orderBy.append(dbKeyColumns.get(String.valueOf(i))).append(
						" ASC");
			} else {// wild card 항목은 %,_ 가 들어간 값을 뒤로 보낸다.
				orderBy.append("DECODE(INSTR(").append(
						dbKeyColumns.get(String.valueOf(i))).append(",\'_\')");
				orderBy.append(",0,DECODE(INSTR(").append(
						dbKeyColumns.get(String.valueOf(i))).append(",\'%\')");
				orderBy.append(",0,REPLACE(").append(
						dbKeyColumns.get(String.valueOf(i))).append(",\' \',\'!\')");
				orderBy.append(",REPLACE(").append(
						dbKeyColumns.get(String.valueOf(i))).append(",\'%\',");
				orderBy.append("CHR(127))),REPLACE(").append(
						dbKeyColumns.get(String.valueOf(i))).append(",\'_\',");
				orderBy.append("CHR(127))) ASC");
			}
		}
		int iz1 = dbDataColumns.size();
		for (i = 0; i < iz1; i++) {
			orderBy.append(",").append(dbDataColumns.get(String.valueOf(i)))
					.append(" ASC");
		}
		// With group-search items, the grouped key strings and their row counts are attached as
		// two parallel lists; otherwise both are set to null.
		if (searchGrItem.size() > 0) {
			groupSearchData = getGeneralGroupHashKey(dao, searchGrItem,
					dbKeyColumns, ruleId);
			ruleData.setGroupSearchKey(groupSearchData[0], groupSearchData[1]);
		} else {
			ruleData.setGroupSearchKey(null, null);
		}
		StringBuffer sbSqlTail = new StringBuffer(150);
		// Only data rows active at the database's current time are loaded; an open END_ACTIVE_DATE
		// counts as active.
		sbSqlTail.append(" MD_MRG_BAS_ID=?");
		sbSqlTail
				.append(" AND SYSDATE  BETWEEN START_ACTIVE_DATE AND NVL(END_ACTIVE_DATE,SYSDATE) ");

		PosRowSet dynamicRows;
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		dynamicRows = dao.findByQueryStatement(query.toString(), sbSqlTail
				.toString(), orderBy.toString(), param);
		while (dynamicRows.hasNext()) {
			PosRow row = dynamicRows.next();
			ruleData.setRowRuleData(row);
		}
		return ruleData;
	}

	/**
	 * Counts data rows per combination of group-search key columns. Example: items "1" and "3"
	 * give SELECT c1||'|'||c3 AS DATA, TO_CHAR(COUNT(*)) CNT ... GROUP BY c1 ,c3 ORDER BY c1 ASC,
	 * c3 ASC, so "A|X" with "5" means five rows share those keys. The returned lists are parallel,
	 * and a null DATA or CNT becomes "".
	 */
	private static List[] getGeneralGroupHashKey(PosGenericDao dao,
			List groupItem, Properties dbKeyColumns, Object ruleId) {
		int i;
		int iz;
		StringBuffer groupbyQuery = new StringBuffer(200);
		StringBuffer orderbyQuery = new StringBuffer(200);
		StringBuffer query = new StringBuffer(200);
		query.append("SELECT ");
		int keyIndex = -1;
		String keyColumn;
		iz = groupItem.size();
		for (i = 0; i < iz; i++) {
			keyIndex = Integer.parseInt((String) groupItem.get(i));
			keyColumn = (String) dbKeyColumns
					.get(String.valueOf(keyIndex - 1));
			if (i == 0) {
				query.append(keyColumn);
				orderbyQuery.append(keyColumn).append(" ASC ");
				groupbyQuery.append(keyColumn);
			} else {
				query.append("||\'").append("|").append("\'||")
						.append(keyColumn);
				orderbyQuery.append(" ,").append(keyColumn).append(
						" ASC ");
				groupbyQuery.append(" ,").append(keyColumn);
			}
		}
		query.append(" AS DATA,TO_CHAR(COUNT(*)) CNT ").append("\n").append(
				"FROM TB_M00_DATAS010 ").append("\n").append(
				"WHERE MD_MRG_BAS_ID=? ").append("\n").append("GROUP BY ")
				.append(groupbyQuery.toString()).append("\n").append(
						"ORDER BY ").append(orderbyQuery.toString());
		PosRowSet rowSet;
		PosRow row = null;
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		rowSet = dao.findByQueryStatement(query.toString(), param);
		List groupSearchKey = new ArrayList(100);
		List groupSearchLen = new ArrayList(100);
		while (rowSet.hasNext()) {
			row = rowSet.next();
			groupSearchKey.add(row.getAttribute("DATA") == null ? "" : row
					.getAttribute("DATA").toString());
			groupSearchLen.add(row.getAttribute("CNT") == null ? "" : row
					.getAttribute("CNT").toString());
		}
		return new List[] { groupSearchKey, groupSearchLen };
	}

	/**
	 * 디시젼 테이블 규칙 : 입력값에 맞는 첫 규칙 행의 결과를 반환하고, 없으면 예외 규칙 행의 결과를 반환한다.
	 */
	private static PosRuleVO getDecisionRule(PosGenericDao dao, String ruleNm,
			String[] szDatas, String useDate) {
		// Decision-table evaluation for type 1B0 on a copy of the inputs: layout substring
		// settings trim the copy, then data rows are tested in query order and the first row whose
		// every condition holds supplies the outputs. Unlike the list-of-values search, "%"
		// positions are not skipped here and the exception row is used whatever its
		// MD_RULE_CON_NUM.
		PosRow headerRow = getActiveDecisionBusinessRule(dao, ruleNm, useDate);
		if (headerRow == null) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");
		}
		Object ruleId = headerRow.getAttribute("MD_RULE_ID");
		PosRowSet layoutRowSet = getDecisionRuleLayoutData(dao, ruleId);

		if (layoutRowSet == null || !layoutRowSet.hasNext()) {
			throw new MasterDataException(ruleNm + " has no layout.",
					"GM.ERR.EasyAccess.2");
		}

		PosRow dataRow;
		PosRow layoutRow = null;
		int iInCount = 0;
		int iOutCount = 0;
		int inputIndex = 0;
		PosRowSet dataRowSet;
		boolean bCheckDecision = false;
		String[] inputDatas = null;
		List decisionVo = null;
		Iterator vo = null;
		PosDecisionInfo infoVo = null;
		String tmpInputData = null;
		int subStartIndex = 0;
		int subStrLen = 0;
		int dtNmSeq = 0;
		int inputLength = 0;
		List outputName = new ArrayList();
		List outputType = new ArrayList();
		try {
			// The copy leaves the caller's szDatas unchanged, which the association path does not;
			// null entries stay null unless a substring setting turns them into "".
			inputDatas = new String[szDatas.length];
			inputLength = inputDatas.length;
			for (int i = 0; i < inputLength; i++) {
				inputDatas[i] = szDatas[i];
			}
			while (layoutRowSet.hasNext()) {
				layoutRow = layoutRowSet.next();
				if ("I".equalsIgnoreCase((layoutRow
						.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F")
						.toString()))) {
					if ("Y".equals(layoutRow.getAttribute(
							"MD_RULE_SUBSTRING_YN").toString())) {// 입력값을 지정된 구간으로 자른다
						subStartIndex = Integer.parseInt(layoutRow
								.getAttribute("START_INDEX").toString()) - 1;
						subStrLen = Integer.parseInt(layoutRow.getAttribute(
								"MD_RULE_DT_NM_SUBSTR_LEN").toString());
						dtNmSeq = Integer.parseInt(layoutRow.getAttribute(
								"MD_RULE_DT_NM_SEQ").toString()) - 1;

						tmpInputData = inputDatas[dtNmSeq];
						// 널이면 공백, %가 아니면 잘라낸다
						if (null != tmpInputData) {
							if (!"%".equals(tmpInputData)) {
								if (tmpInputData.length() >= subStartIndex
										+ subStrLen) {
									tmpInputData = tmpInputData.substring(
											subStartIndex, subStartIndex
													+ subStrLen);
								} else {
									tmpInputData = "";
								}
							}
						} else {
							tmpInputData = "";
						}
						inputDatas[dtNmSeq] = tmpInputData;
					}
					// The logged pair comes from szDatas[dtNmSeq] and tmpInputData, which only
					// substring items update; for other items they still show the last substring
					// item, or the first input and null before any.
					PosLogFactory
							.getLogger(PosRuleMgr.class)
							.logDebug(
									"" + ruleNm + "'s Input ["
											+ szDatas[dtNmSeq] + "] -> ["
											+ tmpInputData + "]");
					iInCount++;
				} else if ("O".equalsIgnoreCase(layoutRow.getAttribute(
						"MD_RULE_DT_NM_COMP_CHK_V_APP_F").toString())) {
					outputName.add(layoutRow.getAttribute("STANDARD_ENGLISH_ID"));
					outputType.add(layoutRow.getAttribute("DT_NM_DATA_TP"));
					iOutCount++;
				} else {
					throw new MasterDataException(
							ruleNm
									+ " layout is invalid.[TB_M00_RULES020.MD_RULE_DT_NM_COMP_CHK_V_APP_F]",
							"GM.ERR.EasyAccess.1");
				}
			}
			if (iInCount > inputDatas.length) {
				throw new MasterDataException(
						ruleNm
								+ "'s predefined values and input values you typed do not match.[MD_RULE_DT_NM_COMP_CHK_V_APP_F,I]",
						"GM.ERR.EasyAccess.5");
			}

			dataRowSet = getDecisionRuleData(dao, ruleId);
			dataRow = null;
			while (dataRowSet.hasNext()) {
				dataRow = dataRowSet.next();
				inputIndex = 0;
				bCheckDecision = true;
				// Condition k of a row is checked against input k; the count check above ensures
				// each index exists.
				decisionVo = recreateDecisionRuleData(dataRow, iInCount);// 값검사를
																			// 위해
																			// 모든
																			// 행을
																			// 검색한다.
				vo = decisionVo.iterator();
				while (vo.hasNext()) {
					infoVo = (PosDecisionInfo) vo.next();
					try {
						if (!PosMasterUtility.checkDecision(infoVo
								.getOperation(), infoVo.getVal1(), infoVo
								.getVal2(), inputDatas[inputIndex])) {
							bCheckDecision = false;
							break;
						}
					} catch (Exception e1) {
						// A comparison that throws is logged and counts as a failed condition, so
						// evaluation moves on to the next row.
						PosLogFactory.getLogger(PosRuleMgr.class).logError(
								e1);
						bCheckDecision = false;
						break;
					}
					inputIndex++;
				}

				// First match wins, so the data query's row order decides between overlapping
				// rows.
				if (bCheckDecision) {
					layoutRowSet.reset();
					return setDecisionResultData(iOutCount, dataRow, outputName, outputType);
				}
			}
			// With no matching row the first exception row is returned; with none, a
			// MasterDataException without a code is thrown.
			dataRowSet = getExceptionDecisionRuleData(dao, ruleId);
			layoutRowSet.reset();
			if (dataRowSet.hasNext()) {
				dataRow = dataRowSet.next();
				return setDecisionResultData(iOutCount, dataRow, outputName, outputType);
			} else {
				throw new MasterDataException("There are no Data.");
			}
		} catch (MasterDataException e) {
			throw e;
		} catch (Exception e) {
			throw new MasterDataException("Unknown Error", e);
		}
	}

	/**
	 * 디시젼 규칙 정보를 DB에서 읽어 PosDecisionRuleData를 만든다.
	 * 
	 * @param dao
	 * @param ruleNm
	 * @param chkDate
	 * @return
	 */
	public static PosDecisionRuleData createDecisionRuleInfo(
			PosGenericDao dao, String ruleNm, String chkDate) {
		// Builds the complete in-memory form of a decision rule for chkDate: names and types of
		// all items plus separate lists for outputs, substring settings per input, group-search
		// items, every data row as its condition list with output strings, and the exception row's
		// outputs or null. getPosDecisionChecker and getPosDecisionRule initialise their checkers
		// with it.
		PosDecisionRuleData ruleData = new PosDecisionRuleData();

		PosRow headerRow = getActiveDecisionBusinessRule(dao, ruleNm, chkDate);
		if (headerRow == null) {
			throw new MasterDataException("Cannot find the rule," + ruleNm
					+ ".", "GM.ERR.EasyAccess.3");
		}
		Object ruleId = headerRow.getAttribute("MD_RULE_ID");

		PosRowSet layoutRowSet = getDecisionRuleLayoutData(dao, ruleId);

		if (layoutRowSet == null || !layoutRowSet.hasNext()) {
			throw new MasterDataException(ruleNm + " has no layout.",
					"GM.ERR.EasyAccess.2");
		}

		PosRow layoutRow = null;
		PosRowSet dataRowSet;
		PosRow dataRow;
		int iInCount = 0;
		int iOutCount = 0;
		int dtNmSeq;

		// Both header dates are parsed from their toString form with Timestamp.valueOf, which
		// accepts yyyy-[m]m-[d]d hh:mm:ss[.f...]; rules loaded this way need both dates present,
		// since a null value throws here.
		ruleData.setStartDate(Timestamp.valueOf(headerRow
				.getAttribute("START_ACTIVE_DATE").toString()));
		ruleData.setEndDate(Timestamp.valueOf(headerRow.getAttribute(
				"END_ACTIVE_DATE").toString()));
		List itemType = new ArrayList();
		List itemName = new ArrayList();
		List dataItemType = new ArrayList();
		List dataItemName = new ArrayList();
		List searchGrItem = new ArrayList();// 그룹 검색 항목의 "MD_RULE_DT_NM_SEQ"
		Map subStartIndex = new HashMap();// 문자열의 시작
		Map subStrLen = new HashMap();// 문자열길이를 Map객체에 저장한다.

		while (layoutRowSet.hasNext()) {
			layoutRow = layoutRowSet.next();
			if ("I".equalsIgnoreCase((String) layoutRow
					.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F"))) {
				dtNmSeq = Integer.parseInt((layoutRow
						.getAttribute("MD_RULE_DT_NM_SEQ")).toString()) - 1;
				// 입력값을 자를 시작 위치와 길이를 저장한다
				if ("Y".equals((String) layoutRow
						.getAttribute("MD_RULE_SUBSTRING_YN"))) {
					// Settings are keyed by the 0-based input position as a string, while the
					// start value keeps the layout's 1-based form, unlike the 0-based index
					// computed in getDecisionRule.
					subStartIndex.put(String.valueOf(dtNmSeq), ((layoutRow
							.getAttribute("START_INDEX")).toString()));
					subStrLen.put(String.valueOf(dtNmSeq), (layoutRow
							.getAttribute("MD_RULE_DT_NM_SUBSTR_LEN"))
							.toString());
				}
				if ("Y".equals((String) layoutRow
						.getAttribute("MD_BAS_SEARCH_GR_KEY_F"))) {
					// Group-search items keep the 1-based MD_RULE_DT_NM_SEQ, which
					// getDecisionGroupHashKey turns into MD_RULE_CON_MI_V_ column numbers.
					searchGrItem.add(layoutRow.getAttribute("MD_RULE_DT_NM_SEQ")
							.toString());
				}
				iInCount++;
			} else if ("O".equalsIgnoreCase((String) layoutRow
					.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F"))) {
				dataItemType.add(layoutRow
						.getAttribute("DT_NM_DATA_TP") == null ? null
						: layoutRow.getAttribute("DT_NM_DATA_TP").toString());
				dataItemName.add(layoutRow
						.getAttribute("STANDARD_ENGLISH_ID") == null ? null
						: (String) layoutRow
								.getAttribute("STANDARD_ENGLISH_ID"));
				iOutCount++;
			} else {
				throw new MasterDataException(
						ruleNm
								+ " layout is invalid.[TB_M00_RULES020.MD_RULE_DT_NM_COMP_CHK_V_APP_F]",
						"GM.ERR.EasyAccess.1");
			}
			itemType.add(layoutRow.getAttribute("DT_NM_DATA_TP") == null ? null
					: layoutRow.getAttribute("DT_NM_DATA_TP").toString());
			itemName.add(layoutRow.getAttribute("STANDARD_ENGLISH_ID") == null ? null
					: (String) layoutRow.getAttribute("STANDARD_ENGLISH_ID"));
		}
		ruleData.setItemType(itemType);
		ruleData.setItemName(itemName);
		ruleData.setDataItemName(dataItemName);
		ruleData.setDataItemType(dataItemType);
		ruleData.setSubStrIndexMap(subStartIndex);
		ruleData.setSubStrLen(subStrLen);
		ruleData.setKeyItemCnt(iInCount);
		ruleData.setDataItemCnt(iOutCount);
		ruleData.setSearchGrItem(searchGrItem);
		ruleData.setRuleNm(ruleNm);
		if (searchGrItem.size() > 0) {
			// The id is passed as a string, and the ArrayList casts hold because
			// getDecisionGroupHashKey fills both lists as ArrayList.
			Object[] groupSearchData = getDecisionGroupHashKey(dao,
					searchGrItem, String.valueOf(ruleId));
			ruleData.setGroupSearchKey((ArrayList) groupSearchData[0],
					(ArrayList) groupSearchData[1]);
		} else {
			ruleData.setGroupSearchKey(null, null);
		}
		dataRowSet = getDecisionRuleData(dao, ruleId);
		dataRow = null;
		// Each data row is stored as its condition list and its output strings with nulls turned
		// into ""; no row is filtered here.
		while (dataRowSet.hasNext()) {
			dataRow = dataRowSet.next();
			List decisionVo = recreateDecisionRuleData(dataRow, iInCount);

			ruleData.setRowRuleData(decisionVo, setDecisionResultDataLov(
					dataRow, iOutCount));
		}
		dataRowSet = getExceptionDecisionRuleData(dao, ruleId);
		if (dataRowSet.hasNext()) {
			dataRow = dataRowSet.next();
			ruleData.setExectionData(setDecisionResultDataLov(dataRow,
					iOutCount));
		} else {
			ruleData.setExectionData(null);
		}
		return ruleData;
	}

	/**
	 * Counts decision rows per combination of the minimum values of the group-search inputs.
	 * Example: items "1" and "3" give SELECT MD_RULE_CON_MI_V_1||'|'||MD_RULE_CON_MI_V_3 AS MI_VS,
	 * TO_CHAR(COUNT(*)) CNT ... GROUP BY the same expression; unlike the general version no ORDER
	 * BY is added. A null combined value becomes "".
	 */
	private static List[] getDecisionGroupHashKey(PosGenericDao dao,
			List groupItem, Object ruleId) {
		int i;
		int iz;
		StringBuffer itemQuery = new StringBuffer();
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		int keyIndex = -1;
		iz = groupItem.size();
		for (i = 0; i < iz; i++) {
			keyIndex = Integer.parseInt((String) groupItem.get(i));
			if (i == 0) {
				itemQuery.append("MD_RULE_CON_MI_V_").append(keyIndex);
			} else {
				itemQuery.append("||\'").append("|").append("\'||").append(
						"MD_RULE_CON_MI_V_").append(keyIndex);
			}
		}
		query.append(itemQuery.toString());
		query.append(" AS MI_VS,TO_CHAR(COUNT(*)) CNT ").append("\n").append(
				"FROM TB_M00_RULES040 ").append("\n").append("WHERE MD_RULE_ID=? ").append("\n").append("GROUP BY ").append(
				itemQuery.toString());
		PosRowSet rowSet;
		PosRow row;
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, ruleId);
		rowSet = dao.findByQueryStatement(query.toString(), param);
		row = null;
		List groupSearchKey = new ArrayList();
		List groupSearchLen = new ArrayList();
		while (rowSet.hasNext()) {
			row = rowSet.next();
			groupSearchKey.add(row.getAttribute("MI_VS") == null ? ""
					: row.getAttribute("MI_VS").toString());
			groupSearchLen.add(row.getAttribute("CNT").toString());
		}
		return (new List[] { groupSearchKey, groupSearchLen });
	}

	/**
	 * Regular condition rows of a decision rule, in the named query's order, which decides the
	 * first match; the id is bound as a string, so a null id becomes "null".
	 */
	public static PosRowSet getDecisionRuleData(PosGenericDao dao,
			Object ruleId) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, String.valueOf(ruleId));
		return dao.find("rule.decision.data", param);
	}

	/**
	 * Exception rows used when no regular row matches; the callers in this class read only the
	 * first one.
	 */
	public static PosRowSet getExceptionDecisionRuleData(PosGenericDao dao,
			Object ruleId) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, String.valueOf(ruleId));
		return dao.find("rule.decision.data.exception", param);
	}

	/**
	 * Reads MD_RULE_DECISION_RST1 to RSTn into a 0-based array with null turned into "". Example:
	 * two outputs with RST1 "A" and RST2 null give {"A", ""}.
	 */
	private static String[] setDecisionResultDataLov(PosRow row, int iOutCount) {
		String[] outRst = new String[iOutCount];
		for (int i = 1; i <= iOutCount; i++) {
			if (row.getAttribute("MD_RULE_DECISION_RST" + i) == null) {
				outRst[i - 1] = "";
			} else {
				outRst[i - 1] = row.getAttribute("MD_RULE_DECISION_RST" + i)
						.toString();
			}
		}
		return outRst;
	}

	/**
	 * Same conversion as setDecisionResultDataLov, wrapped with the output names and types into a
	 * single-row PosRuleVO.
	 */
	private static PosRuleVO setDecisionResultData(int iOutCount, PosRow data,
			List outputName, List outputType) {
		String[] outRst = new String[iOutCount];
		for (int i = 1; i <= iOutCount; i++) {
			outRst[i - 1] = data.getAttribute("MD_RULE_DECISION_RST" + i) == null ? ""
					: data.getAttribute("MD_RULE_DECISION_RST" + i).toString();
		}
		return new PosRuleVO(outputName, outRst, outputType);
	}

	/**
	 * 규칙 행의 조건 컬럼들로 PosDecisionInfo 목록을 만든다.
	 * 
	 * @param row
	 * @param iInCount
	 *            실제 value의 입력값으로 선언된 크기
	 * @return List vo리스트
	 */
	private static List<PosDecisionInfo> recreateDecisionRuleData(
			PosRow row, int iInCount) {
		List<PosDecisionInfo> decisionInfoList = new ArrayList<PosDecisionInfo>();
		// One PosDecisionInfo per input position 1..iInCount from MD_RULE_CON_OLSTATR_i,
		// MD_RULE_CON_MI_V_i and MD_RULE_CON_MAX_V_i, keeping the raw column objects, so list
		// index k holds the condition for input k; with iInCount 2 the list reads the _1 columns,
		// then the _2 columns.
		for (int i = 1; i <= iInCount; i++) {
			decisionInfoList.add(new PosDecisionInfo(
					(row.getAttribute("MD_RULE_CON_OLSTATR_" + i)),
					(row.getAttribute("MD_RULE_CON_MI_V_" + i)),
					(row.getAttribute("MD_RULE_CON_MAX_V_" + i))));
		}
		return decisionInfoList;
	}

}
