package com.bravatro.glue.xplatform.util;

import com.bravatro.glue.xplatform.constant.XplatformConstantsIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCalcVO;
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionChecker;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityUtil implements XplatformConstantsIF {
	
	@SuppressWarnings("rawtypes")
	public static String convObjToStr(Object obj) {
		
		// Null stays null. Every other branch ends in toString, so a Timestamp comes out in JDBC
		// escape form.
		if(obj == null) return null;
		if(obj instanceof String) return (String)obj;
		if(obj instanceof BigDecimal) return obj.toString();
		if(obj instanceof Timestamp) return ((Timestamp)obj).toString();
		
		return obj.toString();
	}
	
	// Null 체크. 첫번째 값이 널이면 두번째 값을 반환, 그것도 널이면 공백("")을 반환
	public static String convNullStr(String str, String str01) {
		
		// Empty strings count as missing. The result is never null.
		if(str != null && !str.isEmpty()) {
			return str;
		}else if(str01 != null && !str01.isEmpty()){
			return str01;
		}
		
		return "";
	}
	
	/**
	 * Current Datetime. yyyyMMddHHmmss format
	 *
	 * @return Current System DateTime. yyyyMMddHHmmss format
	 */	
	public static String getCurrentDate() {
		
		return getCurrentTime(STR_yyyyMMddHHmmss);
	}
	
	/**
	 * Current Datetime. inputFormat format
	 *
	 * @param inputFormat Date Format.
	 * 
	 * @return Current System DateTime. inputFormat Format
	 */	
	public static String getCurrentTime(String inputFormat) {
		
		// Uses the JVM default time zone and locale. A new formatter is made per call because
		// SimpleDateFormat is not thread-safe.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
		return sdf.format(calendar.getTime());
	}
	
	/**
	 * 적정일 산출
	 * 
	 * @return YYYYMMDD Format 으로 적정일
	 */
	@SuppressWarnings("rawtypes")
	public static String getAppropriateDay() {
		
		return getAppropriateDay(getCurrentDate());
	}	
	
	@SuppressWarnings("rawtypes")
	public static String getAppropriateDay(String yyyyMMddhhmmss) {
		
		// Needs at least 14 characters, or substring throws. Characters 0–8 are the date and 8–14
		// are HHmmss.
		return getAppropriateDay(yyyyMMddhhmmss.substring(0, 8), yyyyMMddhhmmss.substring(8, 14));		
	}
	
	/**
	 * 적정일 계산하기
	 *
	 * @param systemDate 사용자 Transaction 일자(날짜). YYYYMMDD
	 * @param systemTime 사용자 Transaction 일자(시간). HHmmss
	 * 
	 * @return YYYYMMDD Format 으로 적정일
	 */	
	@SuppressWarnings("rawtypes")
	public static String getAppropriateDay(String systemDate, String systemTime) {
		
		List sourceValueList = new ArrayList();
		sourceValueList.add(new String[]{systemDate});
		sourceValueList.add(new String[]{systemTime});

		// The calc definition is chosen by the current date, while the given date and time are the
		// inputs it computes on.
		PosCalcVO calcVO = EasyAccess.getPosCalc(STR_APPROPRIATE_DAY_CALC_ID, sourceValueList, getCurrentDate());
		
		return calcVO.getResultValue().toString();
	}
	
	/**
	 * 운전조 산출
	 *
	 * @return 운전조 Value. 현재 시간의 값
	 */	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String getShift() {
		
		return getShift(getCurrentDate());
	}
	
	/**
	 * 운전조 산출
	 * 
	 * @param dateTime. yyyyMMddHHmmss Format 으로 조회 일자
	 *
	 * @return 운전조 Value. yyyyMMddHHmmss Format 으로 조회 일자의 값
	 */	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static String getShift(String dateTime) {
		
		// 운전조 산출
		PosDecisionChecker checker = EasyAccess.getPosDecisionChecker(STR_SHIFT_RULE_ID, getCurrentDate());
		// The rule is chosen by the current date, and dateTime is its only input. Only the first
		// rule value is returned.
		PosRuleVO ruleVO = checker.getPosRule(new String[]{dateTime});
		
		return ruleVO.getRuleValueAt(0);
	}
	
	/**
	 * 작업조 산출
	 * 
	 * @param facTp. 공장Type
	 * @param dateTime. yyyyMMddHHmmss Format 으로 조회 일자
	 *
	 * @return 작업조 Value. yyyyMMddHHmmss Format 으로 조회 일자의 값
	 */	
	public static String getCrew(String facTp, String dateTime) {
		
		// The shift is derived from the same dateTime as the crew lookup.
		String shift = getShift(dateTime);
		return getCrew(facTp, dateTime, shift);		
	}
	
	
	/**
	 * 작업조 산출
	 * 
	 * @param facTp. 공장Type
	 * @param dateTime. yyyyMMddHHmmss Format 으로 조회 일자
	 * @param shift. 운전조
	 * 
	 * @return 작업조 Value. yyyyMMddHHmmss Format 으로 조회 일자의 값
	 */	
	@SuppressWarnings({ "rawtypes"})
	public static String getCrew(String facTp, String dateTime, String shift) {
	
		// 작업조 산출
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject(ActivityUtil.DAO_COMMON);
		PosParameter param = new PosParameter();
		param.setNamedParamter(ActivityUtil.PV_FAC_TP, facTp);
		// Converted to the appropriate day before the query, so the full 14-character dateTime is
		// required.
		param.setNamedParamter(ActivityUtil.PV_WK_PSV_DT, getAppropriateDay(dateTime)); // 적정일. YYYYMMDD
		param.setNamedParamter(ActivityUtil.PV_WK_SHF, shift); // 운전조
		PosRowSet rowSet = dao.find(STR_WKCRW_SQLKEY, param);
		
		// Only the first matching row is used. Returns null when the query finds nothing.
		if(rowSet.hasNext()) {
			PosRow row = rowSet.next();
			return (String)row.getAttribute(ActivityUtil.PV_WK_CRW);	
		}else{
			return null;
		}
	}
}
