/*
 * Exercises the EasyAccess code-lookup calls from a page request. The request's "process" code
 * picks one lookup, "parameter1" to "parameter3" supply its arguments, and the return value is put
 * into the context under "_result_". Every context value is read as a String array, and only its
 * first element is used. Work happens only when pageProcess[0] is "B". Every path returns
 * "success", and exceptions thrown inside the try block are logged rather than propagated, so a
 * failed lookup shows only as no "_result_" being stored by this call.
 */
package com.bravatro.glue.master.ui.code;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeCombinationInfo;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

public class TestCode extends  PosActivity
{
	/**
	 * Dispatches on process[0] through an if-else chain over the strings "1" to "10". Any other
	 * value, or a pageProcess[0] other than "B", leaves the context untouched.
	 */
	public String runActivity(PosContext ctx) {
		// Both arrays are read before the try block, and only their first elements matter below.
		String[] process = (String[])ctx.get("process");
		String[] pageProcess = (String[])ctx.get("pageProcess");
		try {
			// Without either array there is nothing to dispatch, so the method returns early with
			// no result.
			if(process == null || pageProcess == null)
			{
				return "success";
			}
			// An empty pageProcess array makes pageProcess[0] throw an index exception, which the
			// catch block logs.
			if("B".equals(pageProcess[0]))
			{
				// firstOf returns null for a missing or empty array, so this debug line prints
				// "null" for an absent parameter instead of failing.
				logger.logDebug("process["+process[0]+"] parameter1["+firstOf(ctx, "parameter1")+"] parameter2["+firstOf(ctx, "parameter2")+"] parameter3["+firstOf(ctx, "parameter3")+"]");
				if("1".equals(process[0]))
				{
					// Process 1: parameter1 is the code name and parameter2 the category.
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _category = (String[])ctx.get("parameter2");
					// Every branch repeats this guard. Each array must be non-null and have at
					// least one element, and that first element must be non-null and non-empty. If
					// any check fails, the branch does nothing and no result is stored.
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String category = _category[0];
						logger.logDebug("EasyAccess.getCodeLOV("+codeNm+", "+category+")");
						PosCodeLOV result = EasyAccess.getCodeLOV(codeNm, category);
						ctx.put("_result_",result);
					}
				}
				else if("2".equals(process[0]))
				{
					// Processes 2, 3 and 4 read the same three inputs in the same order (code
					// name, code value, category) and differ only in the EasyAccess call they
					// make.
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _codeValue = (String[])ctx.get("parameter2");
					String[] _category = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_codeValue != null && _codeValue.length >0 && _codeValue[0] != null && _codeValue[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String codeValue = _codeValue[0];
						String category = _category[0];
						logger.logDebug("EasyAccess.getCodeValueInfo("+codeNm +", "+codeValue +", "+category+")");
						PosCodeValueInfo result = EasyAccess.getCodeValueInfo(codeNm, codeValue, category);
						ctx.put("_result_",result);
					}
				}
				else if("3".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _codeValue = (String[])ctx.get("parameter2");
					String[] _category = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_codeValue != null && _codeValue.length >0 && _codeValue[0] != null && _codeValue[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String codeValue = _codeValue[0];
						String category = _category[0];
						logger.logDebug("EasyAccess.validateCodeValue("+codeNm +", "+codeValue +", "+category+")");
						boolean result = EasyAccess.validateCodeValue(codeNm, codeValue, category);
						// The primitive boolean is boxed so it can be stored in the context like
						// the other results.
						ctx.put("_result_",new Boolean(result));
					}
				}
				else if("4".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _codeValue = (String[])ctx.get("parameter2");
					String[] _category = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_codeValue != null && _codeValue.length >0 && _codeValue[0] != null && _codeValue[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String codeValue = _codeValue[0];
						String category = _category[0];
						logger.logDebug("EasyAccess.getDivisionCodeValues("+codeNm +", "+codeValue +", "+category+")");
						String[] result = EasyAccess.getDivisionCodeValues(codeNm, codeValue, category);
						ctx.put("_result_",result);
					}
				}
				else if("5".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					// Process 5: parameter2 holds comma-separated element values in a single
					// string.
					String[] _elementValues = (String[])ctx.get("parameter2");
					String[] _category = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_elementValues != null && _elementValues.length >0 && _elementValues[0] != null && _elementValues[0].length()>0)
					{
						
						String codeNm = _codeNm[0];
						// String.split drops trailing empty strings. So "A,B," gives {"A","B"},
						// while "A,,B" keeps the empty middle entry as {"A","","B"}. The guard
						// only checks that the raw string is non-empty, so "," alone yields an
						// empty array.
						String[] elementValues = _elementValues[0].split(",");
						String category = _category[0];
						// The raw comma string is logged, not the split array.
						logger.logDebug("EasyAccess.getCodeLOVOrderByValue("+codeNm +", "+_elementValues[0]+", "+category+")");
						String result = EasyAccess.getUnionCodeValue(codeNm, elementValues, category);
						ctx.put("_result_",result);
					}
				}
				else if("6".equals(process[0]))
				{
					// Process 6 takes only a code name and a category, like processes 1 and 10.
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _category = (String[])ctx.get("parameter2");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String category = _category[0];
						logger.logDebug("EasyAccess.getCodeLOVOrderByValue("+codeNm +", "+category+")");
						PosCodeCombinationInfo result = EasyAccess.getCodeCombinationInfo(codeNm, category);
						ctx.put("_result_",result);
					}
				}
				else if("7".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _category = (String[])ctx.get("parameter2");
					// Processes 7 and 8 read a sort direction from parameter3.
					String[] _ascending = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_ascending != null && _ascending.length >0 && _ascending[0] != null && _ascending[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String category = _category[0];
						// Boolean.parseBoolean returns true only for "true" in any letter case. So
						// "TRUE" gives true, while "yes" or "1" gives false.
						boolean ascending = Boolean.parseBoolean(_ascending[0]);
						logger.logDebug("EasyAccess.getCodeLOVOrderByValue("+codeNm +", "+category+", "+ascending+")");
						PosCodeLOV result = EasyAccess.getCodeLOVOrderByValue(codeNm, category, ascending);
						ctx.put("_result_",result);
					}
				}
				else if("8".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _category = (String[])ctx.get("parameter2");
					String[] _ascending = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_ascending != null && _ascending.length >0 && _ascending[0] != null && _ascending[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String category = _category[0];
						boolean ascending = Boolean.parseBoolean(_ascending[0]);
						logger.logDebug("EasyAccess.getCodeLOVOrderByMeaning("+codeNm +", "+category+", "+ascending+")");
						PosCodeLOV result = EasyAccess.getCodeLOVOrderByMeaning(codeNm, category, ascending);
						ctx.put("_result_",result);
					}
				}
				else if("9".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _category = (String[])ctx.get("parameter2");
					// Process 9: parameter3 is a condition string passed to getCodeLOVStartWith
					// unchanged, with no trimming or wildcard conversion.
					String[] _condiString = (String[])ctx.get("parameter3");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0 &&
							_condiString != null && _condiString.length >0 && _condiString[0] != null && _condiString[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String category = _category[0];
						String condiString = _condiString[0];
						logger.logDebug("EasyAccess.getCodeLOVStartWith("+codeNm +", "+category+", "+condiString+")");
						PosCodeLOV result = EasyAccess.getCodeLOVStartWith(codeNm, category, condiString);
						ctx.put("_result_",result);
					}
				}
				else if("10".equals(process[0]))
				{
					String[] _codeNm = (String[])ctx.get("parameter1");
					String[] _category = (String[])ctx.get("parameter2");
					if(_codeNm != null && _codeNm.length >0 && _codeNm[0] != null && _codeNm[0].length()>0 &&
							_category != null && _category.length >0 && _category[0] != null && _category[0].length()>0)
					{
						String codeNm = _codeNm[0];
						String category = _category[0];
						logger.logDebug("EasyAccess.getCodeLOVOrderBySequence("+codeNm +", "+category+")");
						PosCodeLOV result = EasyAccess.getCodeLOVOrderBySequence(codeNm, category);
						ctx.put("_result_",result);
					}
				}
			}
		} catch (Exception e) {
			// The error is only logged; execution falls through to return "success".
			logger.logError("ERROR..", e);
		}

		return "success";
	}

	/**
	 * First-element lookup used only for logging. It returns values[0] when the context holds a
	 * non-empty array under name, else null; that element may itself be null.
	 */
	private static String firstOf(PosContext ctx, String name) {
		String[] values = (String[])ctx.get(name);
		return (values != null && values.length > 0) ? values[0] : null;
	}
}
