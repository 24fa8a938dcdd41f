/*
 * Checks context values against configured conditions and picks the next transition.
 * doMainActivity reads param0 through param(param-count - 1), each written as
 * column|operator|target with an optional fourth field naming a failure transition, and passes the
 * context value of column to isValidValue. isValidValue dispatches on the operator to the equality
 * and ordering helpers. Those helpers resolve the target through getValue, so the target can be
 * either a context key or a literal. The first failing condition ends the checks, and success is
 * returned only when all of them pass.
 */
package com.bravatro.glue.biz.xplatform.msg;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * <table border='0' width='780'>
 * <tr><td width='120'><b>Activity Class Name</b></td><td width='660'>com.bravatro.glue.biz.xplatform.msg.PosMessageChecker</td></tr>
 * <tr><td><b>Condition</b></td><td>none</td></tr>
 * <tr><td><b>Description</b></td><td>Nominated Transaction Code에 적합한 전문을 확인하는 Activity</td></tr>
 * <tr><td><b>Parameters</b></td><td>
 * <ul>
 *  <li>param-count : Nominated Transaction Code의 전문에 체크된 Parameter의 개수(* Required)</li>
 *  <li>error-transition : 실패시 결과를 담은 Transition(* Optional, [param].length < 4 시 Required)</li>
 *  <li>param : Property 개수(0부터시작, 'param-count'와 대응, * Required)</li>
 * </ul>
 * </td></tr>
 * <tr><td><b>Transitions</b></td><td>success</td></tr>
 * </table>
 */
public class PosMessageChecker extends XplatformActivity {
	public String doPreActivity(PosContext ctx) {
		return "";
	}
	
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	public String doMainActivity(PosContext ctx) {
		int paramCount = super.getRequiredIntProperty("param-count", "Property [param-count]는 필수 Property입니다.");
		String column = new String();
		String errorTransition = super.getProperty("error-transition");
		String[] arrayCheck = null;
		String columnName = new String();
		String operation =  new String();
		String targetName = new String();
		Object sourceValue = null;
		
		for (int i = 0 ; i < paramCount ; i++) {
			// Each param needs at least three '|'-separated fields, or the indexing below throws.
			// Example: "AMT|>=|100" passes when AMT in the context is BigDecimal 150 and fails
			// when it is 50.
			column = super.getRequiredProperty("param" + i, "Property [param" + i + "]는 필수 Property입니다.");
			arrayCheck = column.split("\\|");
			columnName = arrayCheck[0];
			operation =  arrayCheck[1];
			targetName = arrayCheck[2];
			sourceValue = ctx.get(columnName);
			
			if (!isValidValue(ctx, sourceValue, operation, targetName)) {
				// Failure routing uses the param's own fourth field first and then
				// error-transition. When neither is set, the activity throws instead of returning.
				if (arrayCheck.length > 3) {
					logger.logInfo(columnName + " is NOT valid. Return to '" + arrayCheck[3] + "' Transition. . .");
					return arrayCheck[3];
				}
				if (errorTransition == null || "".equals(errorTransition)) {
					throw new PosException("Property [error-transition] 또는 param["+ i +"]의 4번째 Property는 필수 Property입니다.");
				}
				logger.logInfo(columnName + " is NOT valid. Return to '" + errorTransition + "' Transition. . . ");
				return errorTransition;
			}
			logger.logInfo(columnName + " is corrected. . .");
		}
		return "success";
	}
	
	/**
	 * get Result of comparision between Object[Source Object in accurate DataType] and targetName[String]
	 */
	private boolean isValidValue(PosContext ctx, Object sourceObject, String operation, String targetName)  throws NullPointerException {
		// Operators are matched exactly, except BETWEEN, which ignores case. Any other operator
		// string returns false, so the condition counts as failed.
		if ("=".equals(operation)) {
			return checkEqual(ctx, sourceObject, targetName);
		} else if ("!=".equals(operation) || "<>".equals(operation)) {
			return checkNotEqual(ctx, sourceObject, targetName);
		} else if (">".equals(operation)) {
			return checkGreat(ctx, sourceObject, targetName);
		} else if (">=".equals(operation)) {
			return checkGreatEqual(ctx, sourceObject, targetName);
		} else if ("<".equals(operation)) {
			return checkSmall(ctx, sourceObject, targetName);
		} else if ("<=".equals(operation)) {
			return checkSmallEqual(ctx, sourceObject, targetName);
		} else if ("BETWEEN".equalsIgnoreCase(operation)) {
			// BETWEEN expects the target as low,high and is inclusive at both ends, so "10,20"
			// accepts 10 and 20. A String source is parsed to BigDecimal first, and non-numeric
			// text throws NumberFormatException. Any other source that is not a BigDecimal fails,
			// because the ordering helpers return false for it.
			String[] targetNames = targetName.split(",");
			
			if (sourceObject instanceof String) {
				BigDecimal sourceBigDecimal = new BigDecimal((String) sourceObject);
				
				if (checkGreatEqual(ctx, sourceBigDecimal, targetNames[0]) && checkSmallEqual(ctx, sourceBigDecimal, targetNames[1])) {
					return true;
				} else {
					return false;
				}
			} else {
				if (checkGreatEqual(ctx, sourceObject, targetNames[0]) && checkSmallEqual(ctx, sourceObject, targetNames[1])) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * IsNull(), IsNotNull() 체크
	 * @throws NullPointerException
	 */
	private boolean checkNull(Object sourceObject, String operation, String targetName) throws NullPointerException {
		// With "=", #notnull passes any non-null object, but a String must also be non-empty;
		// #null passes null or an empty String. The "!=" branches give the opposite answers, and
		// any other target or operator returns false.
		if ("#notnull".equals(targetName)) {
			if ("=".equals(operation)) {
				if (sourceObject instanceof String) {
					if (sourceObject != null && !("".equals(sourceObject.toString()))) {
						return true;
					}
				} else {
					if (sourceObject != null) {
						return true;
					}
				}
			} else if ("!=".equals(operation) || "<>".equals(operation)) {
				if (sourceObject instanceof String) {
					if (sourceObject != null && !("".equals(sourceObject.toString()))) {
						return false;
					} else {
						return true;
					}
				} else {
					if (sourceObject == null) {
						return true;
					}
				}
			}
		} else if ("#null".equals(targetName)) {
			if ("=".equals(operation)) {
				if (sourceObject instanceof String) {
					if (sourceObject != null && !("".equals(sourceObject.toString()))) {
						return false;
					} else {
						return true;
					}
				} else {
					if (sourceObject == null) {
						return true;
					}
				}
			} else if ("<>".equals(operation) || "!=".equals(operation)) {
				if (sourceObject instanceof String) {
					if (sourceObject != null && !("".equals(sourceObject.toString()))) {
						return true;
					}
				} else {
					if (sourceObject != null) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * ctx의 targetName과 sourceObject 일치 Check
	 * @throws NullPointerException
	 */
	private boolean checkEqual(PosContext ctx, Object sourceObject, String targetName) throws NullPointerException {
		// A comma makes the target a list, matched like IN: "STS|=|A,B" passes when STS equals A
		// or B, and the loop stops at the first match. Each element is resolved separately, so
		// elements may mix context keys and literals, and an element such as #null is also
		// honoured.
		if (targetName.indexOf(",") >= 0) {	// IN인 경우
			String[] targetNames = targetName.split(",");
			boolean flag = false;
			int length = targetNames.length;
			
			for (int i = 0 ; i < length ; i++) {
				flag = checkEqual(ctx, sourceObject, targetNames[i]);
				if (flag) return true;
			}
			return false;
		} else if ("#notnull".equals(targetName) || "#null".equals(targetName)) {
			return checkNull(sourceObject, "=", targetName);
		} else {
			// The target is resolved through getValue. Numbers compare by value, so 1.0 equals 1.00.
			// A null source that reaches the final branch throws.
			if (sourceObject instanceof String){
				return ((String) sourceObject).equals((String) getValue(ctx, targetName, "STRING"));
			} else if (sourceObject instanceof BigDecimal){
				return (((BigDecimal) sourceObject).compareTo((BigDecimal) getValue(ctx, targetName, "NUMBER")) == 0);
			} else if (sourceObject instanceof java.sql.Timestamp){
				return (((java.sql.Timestamp) sourceObject).equals((java.sql.Timestamp) getValue(ctx, targetName, "TIMESTAMP")));
			} else if (sourceObject instanceof Integer || sourceObject instanceof Long || sourceObject instanceof java.math.BigInteger){
				// Integer, Long and BigInteger are widened to BigDecimal so they compare by value
				// with the numeric target; Integer 5 equals the target "5.0".
				return (new BigDecimal(sourceObject.toString()).compareTo((BigDecimal) getValue(ctx, targetName, "NUMBER")) == 0);
			} else {
				// Any other source type is compared with equals against the resolved target
				// String, so it passes only if its own equals accepts that String.
				return sourceObject.equals((String) getValue(ctx, targetName, "STRING"));
			}
		}
	}
	
	/**
	 * ctx의 targetName과 sourceObject 불일치 Check
	 * @throws NullPointerException
	 */
	private boolean checkNotEqual(PosContext ctx, Object sourceObject, String targetName) throws NullPointerException {
		// Negates checkEqual. "!=" on a list target therefore means the value matches none of the
		// elements, and "!=" with #null reduces to the "=" #notnull test.
		return !checkEqual(ctx, sourceObject, targetName);
	}
	
	/**
	 * sourceObject가 ctx의 targetName보다 큰지 여부 Check
	 * @throws NullPointerException
	 */
	private boolean checkGreat(PosContext ctx, Object sourceObject, String targetName) throws NullPointerException {
		// The ordering checks succeed only for a BigDecimal source. Integer, Long, String and null
		// all return false rather than being converted.
		if (sourceObject instanceof BigDecimal) {
			int compare = ((BigDecimal) sourceObject).compareTo((BigDecimal) getValue(ctx, targetName, "NUMBER"));
			if (compare > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * sourceObject가 ctx의 targetName보다 크거나 같은지 여부 Check
	 * @throws NullPointerException
	 */
	private boolean checkGreatEqual(PosContext ctx, Object sourceObject, String targetName) throws NullPointerException {
		if (sourceObject instanceof BigDecimal) {
			int compare = ((BigDecimal) sourceObject).compareTo((BigDecimal) getValue(ctx, targetName, "NUMBER"));
			if (compare >= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * sourceObject가 ctx의 targetName보다 작은지 여부 Check
	 * @throws NullPointerException
	 */
	private boolean checkSmall(PosContext ctx, Object sourceObject, String targetName) throws NullPointerException {
		if (sourceObject instanceof BigDecimal) {
			int compare = ((BigDecimal) sourceObject).compareTo((BigDecimal) getValue(ctx, targetName, "NUMBER"));
			if (compare < 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * sourceObject가 ctx의 targetName보다 작거나 같은지 여부 Check
	 * @throws NullPointerException
	 */
	private boolean checkSmallEqual(PosContext ctx, Object sourceObject, String targetName) throws NullPointerException {
		if (sourceObject instanceof BigDecimal) {
			int compare = ((BigDecimal) sourceObject).compareTo((BigDecimal) getValue(ctx, targetName, "NUMBER"));
			if (compare <= 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * 체크하고자 하는 attribute Object를 dataType에 맞추어 Return 
	 * @return Object
	 */
	private Object getValue(PosContext ctx, String attrName, String dataType) {
		// The target name is looked up in the context first and is used as a literal only when
		// absent. So "100" compares as 100 unless a context key named 100 exists.
		Object returnObject = ctx.get(attrName);
		
		if (returnObject == null) {
			returnObject = attrName;
		}
		
		if ("STRING".equalsIgnoreCase(dataType)) {
			// STRING and TIMESTAMP need the resolved value to be a String, or the cast throws
			// ClassCastException. TIMESTAMP text must use the yyyy-[m]m-[d]d hh:mm:ss[.f...] form
			// that Timestamp.valueOf accepts.
			return (String) returnObject;
		} else if ("NUMBER".equalsIgnoreCase(dataType)) {
			// NUMBER goes through toString, so a context value of any numeric type works, while
			// non-numeric text throws NumberFormatException.
			return new BigDecimal(returnObject.toString());
		} else if ("TIMESTAMP".equalsIgnoreCase(dataType) || "DATE".equalsIgnoreCase(dataType)) {
			return java.sql.Timestamp.valueOf((String) returnObject);
		} else {
			if (logger.isDebugEnabled()) {
				logger.logDebug("Compared attribute - " +
						"Name : " + attrName + 
						" DataType : " + dataType + 
						" Value : " + returnObject);
			}
			// Unknown data types return the resolved value unchanged. The callers in this class
			// only pass STRING, NUMBER and TIMESTAMP.
			return returnObject;
		}
	}
}
