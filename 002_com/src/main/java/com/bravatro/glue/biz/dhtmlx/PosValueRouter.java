package com.bravatro.glue.biz.dhtmlx;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * <B>PosValueRouter Class</B> <br/>
 * ACT_CONTEXT의 값을 비교해서 전이를 처리한다. 
 * <pre>
 * config xml 설정예
 * 	  	<activity id="comindextype" class="com.bravatro.glue.biz.dhtmlx.PosValueRouter">
 *	 		<property name="param-count">4</property>
 *	 		<property name="param0">VAR_CD_2|B|processFail</property>
 *	 		<property name="param1">VAR_CD_1|S,L|processFail</property>
 *   		<property name="param2">VAR_CD_1|L|processFail</property>
 *          <property name="param3">VAR_CD_1|#all|process</property>
 *	 	</activity>
 *	paramX는 "ACT_CONTEXT의 Key|비교값(,로 구분)|전이명" 형식이다.
 *	param0부터 차례로 ACT_CONTEXT의 Key 값이 비교값 중 하나와 일치하면 해당 전이명으로 전이한다.
 *	위의 예에서 VAR_CD_2 값이 B일경우에는 processFail로 전이를 시키고 
 *	VAR_CD_1 값이 S, L 이면 processFail로, 나머지는 process 로 전이를 시킨다.
 *	비교값 #all은 모든 값과 일치한다. 일치하는 조건이 없으면 failure로 전이한다.
 *
 * </pre>
 */

public class PosValueRouter extends DhtmlxActivity
{
	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	/**
	 * The first match wins: params are tried in index order, and within a param its values left to
	 * right.
	 */
	@Override
	public String doMainActivity(PosContext ctx) {
		String paramCount = getRequiredProperty("param-count", "param-count는 필수값입니다.");
		
		int count = Integer.parseInt(paramCount);
		
		for(int i = 0; i < count; i++) {			
			// Each paramX must have three '|' fields, key|values|transition. Fewer make
			// paramArray[1] or [2] throw.
			String[] paramArray = splitParam(ctx,"param" + i);
			// Compares the context value directly; bind-result is not consulted here.
			Object sourceValue = ctx.get(paramArray[0]);
			// An empty values field, as in "KEY||next", yields one "" target, which matches only
			// an empty String.
			String[] targetArray = paramArray[1].split(",");
			for(int j = 0; j < targetArray.length; j++) {
				if(isSameValue(sourceValue,targetArray[j])) {
					logger.logInfo("Value값 : "+targetArray[j]+", "+paramArray[2]+"로 분기");
					return paramArray[2];
				}else {
					if(logger.isDebugEnabled())
						logger.logDebug("sourceValue : "+sourceValue + " target : "+targetArray[j]);	
				}
			}			
		}
		
		logger.logError("PosValueRouter : 만족하는 Param 조건이 존재하지 않습니다.");
		// No matching condition gives the "failure" transition.
		return "failure";
		
	}
	
	/**
	 * bind-result가 존재하면 bind-result로 지정한 PosRowSet의 다음 행에서 key로 지정한 
	 * AttributeName을 찾아서 값을 반환한다. 없으면 context에서 key의 값을 반환한다.
	 */
	private Object getValue(PosContext ctx, String key) {
		
		String bindResult = getProperty("bind-result");
		Object value  = null;
		
		if(bindResult == null) {
			value = ctx.get(key);
		}else {
			PosRowSet rowSet =  (PosRowSet) ctx.get(bindResult);
			if(rowSet.hasNext()) {
				PosRow row = rowSet.next();
				value = row.getAttribute(key);
			}
		}
		return value;
	}
	
	/**
	 * 등록된 paramX의 값을 |를 기준으로 분할
	 */
	private String[] splitParam(PosContext ctx, String param) {
		String value = getProperty(param);
		return value.split("\\|");
	}
	
	public static String PV_ALL = "#all";
	public static String PV_NOT_NULL = "#notnull";
	public static String PV_NOT_BLANK = "#notblank";
	/**
	 * source 값과 target 값을 비교한다. target 값은 '#all, null, 공백, String, Numberic String" 만 지원한다.
	 */
	private boolean isSameValue(Object source, Object target) {
		// "#all" matches any source, including null, so a "#all" param acts as the default route.
		if(PV_ALL.equals(target)){
			return true;
		}
		
		if(target == null){
			if(source == null)
				return true;
			else return false;

		}
		
		// "" matches only a String source equal to "". A String[] or null source does not match
		// it.
		if("".equals(target) ){
			if(source instanceof String){
				return "".equals(source);
			}else return false;
		}
		
		if(PV_NOT_NULL.equals(target)){
			if(source != null )
				return true;
			else return false;
		}
		
		if(PV_NOT_BLANK.equals(target)){
			return source != null && ! "".equals(source);
		}
		
		if(source == null) {
			return false;
		}
		
		if(source instanceof String) {
			return ((String)source).equals(target);
		}
		
		else if(source instanceof String[]) {
			// For multi-valued request parameters only the first element is compared.
			return ((String[])source)[0].equals(target);
		}
		
		else if(source instanceof java.math.BigDecimal) {
			java.math.BigDecimal castSource = (java.math.BigDecimal) source;
			// Numeric comparison ignores scale: source 1.00 matches target "1.0". A non-numeric
			// target throws NumberFormatException out of doMainActivity.
			java.math.BigDecimal castTarget = new java.math.BigDecimal((String) target);
			if(castSource.compareTo(castTarget) == 0 ){
				return true;
			}else return false;
		}
		
		else if(source instanceof Integer) {
			Integer castSource = (Integer) source;
			// A target that is not an integer string, such as "1.5", throws NumberFormatException.
			Integer castTarget = new Integer((String) target);
			if(castSource.compareTo(castTarget) == 0){
				return true;
			}else return false;
		}
		
		else if(source instanceof java.sql.Timestamp) {
			java.sql.Timestamp castSource = (java.sql.Timestamp) source;
			return castSource.equals(java.sql.Timestamp.valueOf((String) target));
		}
		
		else {
			logger.logWarn("지원하는 Type은 String, BigDecimal, Integer, Timestamp만 지원합니다.");
			// Other types use their own equals against the target String.
			return source.equals(target);
		}
	}
	
	@Override
	public String getDefaultMsgCode() {
		return "";
	}

	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
}
