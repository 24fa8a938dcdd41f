/*
 * Static helpers for master-data handling: turning underscore column names into Java-style names,
 * reading request values from a PosContext, checking an operator rule against an input value,
 * validating numbers and yyyyMMdd or yyyyMMddHHmmss dates, and replacing substrings. The DAO
 * helpers look up dependency rows and attribute rows with positional parameters, and insert a
 * dependency row keyed by a sequence value. They also resolve a code's DtNmId by stripping
 * trailing digits and underscores from an attribute's ids. checkDecision uses isNum to choose
 * between numeric and string comparison, and uses getParsedValue for IN lists. The class has no
 * fields, so its calls share no state and need no order.
 */
package com.bravatro.glue.master.common;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.util.log.PosLogFactory;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds only static methods; the public constructor creates an instance with no state.
 */
public class PosMasterUtility {

	public PosMasterUtility(){}

	/**
	 * DB 컬럼명(예: USER_NAME)을 자바 필드명(예: UserName)으로 변환한다.
	 * @param dbFiledName
	 * @return
	 */
	public static String getJavaFiledName(String dbFiledName){
		StringBuffer sbJavaFiled = new StringBuffer();
		String temp = "";

		// StringTokenizer skips empty tokens, so doubled underscores add nothing. Each token keeps
		// its first character as it is and lowercases the rest, so USER_NAME gives User + Name =
		// UserName, while user_name gives username.
		StringTokenizer stk = new StringTokenizer(dbFiledName,"_");
		while(stk.hasMoreTokens()){
			temp = stk.nextToken();
			sbJavaFiled.append(temp.substring(0, 1) + temp.substring(1).toLowerCase());
		}
		return sbJavaFiled.toString();
	}

	public static String getCurTime(String format)
	{
		// Pattern letters follow SimpleDateFormat and use the JVM default time zone and locale; an
		// invalid pattern makes the constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar calen= Calendar.getInstance();
		return sdf.format(calen.getTime());
	}

	public static Timestamp getCurTime()
	{
		Calendar calen = Calendar.getInstance();
		// Returns the current instant as a JDBC Timestamp, with millisecond precision taken from
		// the Calendar.
		return new Timestamp(calen.getTime().getTime());
	}

	public static String getParameter(PosContext ctx, String key)
	{
		// A request value may arrive as a String[], in which case its first element is returned,
		// or as a plain String; any other type, or a missing key, yields null.
		Object  value = ctx.get(key);

        if(value instanceof String[] && value != null){
			return (((String[]) value)[0]);
		}else if(value instanceof String){
			return ((String) value);
		}

		return null;
	}
	public static String getParameter(PosContext ctx, String key, String defaultValue)
	{
		// Falls back to defaultValue whenever the one-argument lookup returns null, which includes
		// a stored value that is neither a String nor a String[].
		Object  value = getParameter(ctx, key);
		if(value == null) {
			return defaultValue;
		}
		return (String) value;
	}

	/**
	 * HIERARCHY_KEY_DT_NM_TP부터 HIERARCHY_KEY_2까지 조건이 일치하는 데이터를 반환한다.
	 * @param dao
	 * @param hierarchyKeyDtNmTp
	 * @param parentItemName
	 * @param itemName
	 * @throws Exception
	 */
	public static PosRow getChildDependRow(PosGenericDao dao, String hierarchyKeyDtNmTp, String parentItemName, String itemName) throws Exception{

		// The three values bind in order to the three placeholders of the where clause; the first
		// row the row set yields is returned, or null when nothing matches.
		PosParameter param = new PosParameter();
		param.setValueParamter(0, hierarchyKeyDtNmTp);
		param.setValueParamter(1, parentItemName);
		param.setValueParamter(2, itemName);
		PosRowSet rowSet = dao.find("m000202000.TbM00Depend010VO", "HIERARCHY_KEY_DT_NM_TP=? AND HIERARCHY_KEY_1=? AND HIERARCHY_KEY_2=?", param);
		return (rowSet.hasNext()) ? rowSet.next() : null ;
	}
	/**
	 * HIERARCHY_KEY_DT_NM_TP부터 HIERARCHY_KEY_1까지 조건이 일치하는 데이터를 반환한다.
	 * 이 데이터는 item attr와의 종속 관계를 나타낸다.
	 * @param dao
	 * @param hierarchyKeyDtNmTp
	 * @param itemName
	 * @throws Exception
	 */
	public static PosRow getParentDependRow(PosGenericDao dao, String hierarchyKeyDtNmTp, String itemName) throws Exception{
		// Same lookup as getChildDependRow but on the first two keys only, returning the first row
		// found or null.
		PosParameter param = new PosParameter();
		param.setValueParamter(0, hierarchyKeyDtNmTp);
		param.setValueParamter(1, itemName);
		PosRowSet rowSet = dao.find("m000202000.TbM00Depend010VO", "HIERARCHY_KEY_DT_NM_TP=? AND HIERARCHY_KEY_1=?", param);
		return (rowSet.hasNext()) ? rowSet.next() : null ;
	}

	public static void saveChildDependInfo(PosGenericDao dao, PosContext ctx, PosRow row, String UserEmpNo, String hierarchyKeyDtNmTp, String itemName) throws Exception {
		// A fresh id is drawn from the SQ_M00_DEPEND010 sequence before the insert, so each call
		// creates a new row.
		String HierarchyDataId = dao.getSequence().getNextStringValue("SQ_M00_DEPEND010");
		PosParameter param = new PosParameter();
		// The twenty values are positional and must follow the placeholder order of the
		// insertTbM00Depend010 statement; hierarchy key 1 comes from the given row, while key 2 is
		// itemName.
		param.setValueParamter(0, HierarchyDataId);
		param.setValueParamter(1, row.getAttribute("HierarchyDataAttr"));
		param.setValueParamter(2, row.getAttribute("HierarchyWksShareL"));
		param.setValueParamter(3, row.getAttribute("HierarchyOpTp"));
		param.setValueParamter(4, row.getAttribute("HierarchyOwnerShipTp"));
		param.setValueParamter(5, row.getAttribute("CategoryGroupId"));
		param.setValueParamter(6, row.getAttribute("MasterDataPrcTp"));
		param.setValueParamter(7, row.getAttribute("HierarchyCoreInf"));
		param.setValueParamter(8, hierarchyKeyDtNmTp);
		param.setValueParamter(9, row.getAttribute("HierarchyKey1"));
		param.setValueParamter(10, itemName);
		param.setValueParamter(11, "");
		param.setValueParamter(12, "");
		param.setValueParamter(13, "Y");
		// The same three context values are bound again at positions 17 to 19; the casts require
		// these context entries to be String or null.
		param.setValueParamter(14, (String) ctx.get("ObjectType"));
		param.setValueParamter(15, (String) ctx.get("ObjectId"));
		param.setValueParamter(16, (String) ctx.get("ProgramId"));
		param.setValueParamter(17, (String) ctx.get("ObjectType"));
		param.setValueParamter(18, (String) ctx.get("ObjectId"));
		param.setValueParamter(19, (String) ctx.get("ProgramId"));
		dao.insert("m000201040.insertTbM00Depend010", param);
	}

	/**
	 * 기등록된 Item Attr중에 화면에서 넘어온 데이터와 일치하는 데이터가 있는지 체크한다.
	 * @param dao
	 * @param englishId
	 * @param koreanName
	 * @param dtNmLen
	 * @param dtNmDataTp
	 * @param dtNmDecimalPrec
	 * @return
	 * @throws Exception
	 */
	public static PosRow getAttrRow(PosGenericDao dao, String englishId, String koreanName, String dtNmLen, String dtNmDataTp, String dtNmDecimalPrec) throws Exception{
		// idx counts the bound placeholders so each optional condition's value lands at the right
		// position. With dtNmDataTp 1 and dtNmDecimalPrec 2, the type clause binds nothing and the
		// precision goes to index 3; with type 2, the type takes index 3 and the precision index
		// 4.
		int idx = 0;
		PosRowSet rowSet = null;
		PosParameter param = new PosParameter();
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("STANDARD_ENGLISH_ID=? and STANDARD_KOREAN_NAME=? and (DT_NM_LEN=? or DT_NM_LEN >0)");
		param.setWhereClauseParameter(idx++, englishId);
		param.setWhereClauseParameter(idx++, koreanName);
		param.setWhereClauseParameter(idx++, dtNmLen);

		// 들어온 타입이 1(char)나 4(varchar)일 경우에는 1(char)와 4(varchar)타입을 모두 검색한다.
		if("1".equals(dtNmDataTp) || "4".equals(dtNmDataTp)){
			// These values are written into the clause itself, so nothing is bound and idx stays
			// unchanged.
			whereClause.append(" and DT_NM_DATA_TP in (1, 4)");
		}else{
			whereClause.append(" and DT_NM_DATA_TP=?");
			param.setWhereClauseParameter(idx++, dtNmDataTp);
		}

		// A null or empty precision matches rows whose precision is 0 or null.
		if(dtNmDecimalPrec == null || dtNmDecimalPrec.length() < 1){
			whereClause.append(" and (DT_NM_DECIMAL_PREC=0 or DT_NM_DECIMAL_PREC is null)");
		}else{
			whereClause.append(" and DT_NM_DECIMAL_PREC=?");
			param.setWhereClauseParameter(idx++, dtNmDecimalPrec);
		}
		rowSet = dao.find("m000202000.TbM00Attrs", whereClause.toString(), param);
		// Returns the first matching attribute row, or null.
		return (rowSet.hasNext()) ? rowSet.next() : null ;
	}
	private static PosRow getParentAttrRow(PosGenericDao dao, String englishId, String koreanName, String dtNmLen, String dtNmDataTp, String dtNmDecimalPrec) throws Exception{
		// Both the English id and the Korean name are cut back to their stem, for example KIP_N_2
		// becomes KIP_N, so the lookup finds the base attribute; the other criteria pass through
		// unchanged.
		englishId = getRtrimNumber(englishId);
		koreanName = getRtrimNumber(koreanName);
		return getAttrRow(dao, englishId, koreanName, dtNmLen, dtNmDataTp, dtNmDecimalPrec);
	}
	/**
	 * 마지막에 붙은 숫자 및 _ 를 잘라낸 Attr를 찾아, 그 STANDARD_ENGLISH_ID를 코드 타입으로 가진 코드의 DtNmId를 반환한다.
	 * 예) KSC_L2345 -> KSC_L 에 해당하는 코드의 DtNmId를 반환한다.
	 * @param dao
	 * @param englishId
	 * @param koreanName
	 * @param dtNmLen
	 * @param dtNmDataTp
	 * @param dtNmDecimalPrec
	 * @return
	 * @throws Exception
	 */
	public static Object getMasterCodeDtNmId(PosGenericDao dao, String englishId, String koreanName, String dtNmLen, String dtNmDataTp, String dtNmDecimalPrec) throws Exception{
		// Runs two lookups: first the stemmed attribute row, then the code rows whose type id
		// belongs to a TB_M00_CODES020 entry whose CD_TP equals that attribute's
		// STANDARD_ENGLISH_ID. Returns null if either lookup finds nothing.
		PosRow parentRow = getParentAttrRow(dao, englishId, koreanName, dtNmLen, dtNmDataTp, dtNmDecimalPrec);
		if(parentRow != null){
			PosParameter param = new PosParameter();
			param.setWhereClauseParameter(0, (String) parentRow.getAttribute("STANDARD_ENGLISH_ID"));
			PosRowSet rowSet = dao.find("m000202000.TbM00Codes020VO", "CD_TP_ID IN (SELECT FK_CD_TP_ID FROM TB_M00_CODES020 WHERE CD_TP=?)", param);
			return (rowSet.hasNext()) ? rowSet.next().getAttribute("DtNmId") : null ;
		}
		return null;
	}

	/**
	 * 뒤에서부터 숫자 또는 언더바 _ 가 아닌 문자가 나올때까지 데이터를 잘라 반환한다.
	 * 예) KIP_N1, KIP_N2, KIP_N3, KIP_N_1, KIP_N_2 는 모두 KIP_N으로 반환된다.
	 * @param inputData
	 * @return
	 */
	private static String getRtrimNumber(String inputData){
		String returnData = inputData;
		String token = "";

		int length = inputData.length();
		// The loop runs once per original character, and each pass drops at most one trailing
		// digit or underscore; once the last character is anything else, later passes change
		// nothing. Tracing KSC_L2345: 5, 4, 3 and 2 are dropped, then L stops the trimming, giving
		// KSC_L.
		for(int i=0; i<length; i++){
			token = returnData.substring(returnData.length() - 1);
			// For a one-character token, comparing it against the strings 0 and 9 is the same as
			// checking the digit range.
			if((token.compareTo("0") >= 0 && token.compareTo("9") <= 0) || "_".equals(token)){
				returnData = returnData.substring(0, returnData.length() - 1);
			}
		}
		return returnData;
	}

	/**
	 *
	 * @param oper			=, <=, <, >=, >, !=, between, between1~4, IN, NOT_IN, NOT_CHECK, NOT_NULL, IS_NULL, LIKE1, LIKE2, LIKE3
	 * @param val1
	 * @param val2
	 * @param input
	 * @return
	 * @throws PosException
	 */
    public static boolean checkDecision(String oper, String val1, String val2, String input) throws PosException{
        try{
            // A null or blank operator sets no rule, so any input passes.
            if(oper == null || oper.trim().length() < 1){
                return true;
            }

            boolean isNumVal1 = false;
            boolean isNumVal2 = false;
            boolean isNumInput = false;
            double iVal1, iVal2, iInput;

            isNumVal1 = isNum(val1);
            isNumVal2 = isNum(val2);
            isNumInput = isNum(input);

            // A value that isNum rejects becomes 0 here; these numbers are used only on branches
            // that first confirm the relevant values are numeric.
            iVal1 = isNumVal1?(Double.parseDouble(val1)):(0);
            iVal2 = isNumVal2?(Double.parseDouble(val2)):(0);
            iInput = isNumInput?(Double.parseDouble(input)):(0);
            // between 케이스, 모두 숫자일 경우 대소비교를 진행, 아닐 경우 문자열로
            if("between".equalsIgnoreCase(oper) || "between1".equalsIgnoreCase(oper)
            		|| "between2".equalsIgnoreCase(oper)
            		|| "between3".equalsIgnoreCase(oper)
            		|| "between4".equalsIgnoreCase(oper)){
            	// Both bounds are required; a missing bound is reported as a MasterDataException.
            	if(val1 == null || val1.length() < 1 ||
                   val2 == null || val2.length() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]["+val2+"]");
                }
                // Numeric comparison is used only when both bounds and the input are all numbers;
                // otherwise all three are compared as strings. For example, between with bounds 1
                // and 3 and input 20 is false by value but true as strings.
                if(!(isNumVal1 && (isNumVal2  & isNumInput))){
                    // The suffix sets which ends are inclusive: between and between1 include both
                    // bounds, between2 excludes the upper, between3 excludes the lower and
                    // between4 excludes both.
                    if("between".equalsIgnoreCase(oper) || "between1".equalsIgnoreCase(oper)){
                        return (((input.compareTo(val1)) >= 0)&&(input.compareTo(val2)<=0));
                    }else if("between2".equalsIgnoreCase(oper)){
                        return ((input.compareTo(val1)) >= 0)&&(input.compareTo(val2)<0);
                    }else if("between3".equalsIgnoreCase(oper)){
                        return ((input.compareTo(val1)) > 0)&&(input.compareTo(val2)<=0);
                    }else if("between4".equalsIgnoreCase(oper)){
                        return ((input.compareTo(val1)) > 0)&&(input.compareTo(val2)<0);
                    }else{
                        return true;
                    }
                }else{  // 숫자일때는 이렇게 처리합니다.
                    if("between".equalsIgnoreCase(oper) || "between1".equalsIgnoreCase(oper)){
                        return ((iVal1 <= iInput)&&(iInput <= iVal2));
                    }else if("between2".equalsIgnoreCase(oper)){
                    	return (iVal1 <= iInput)&&(iInput < iVal2);
                    }else if("between3".equalsIgnoreCase(oper)){
                        return (iVal1 < iInput)&&(iInput <= iVal2);
                    }else if("between4".equalsIgnoreCase(oper)){
                        return (iVal1 < iInput)&&(iInput < iVal2);
                    }else{
                        return true;
                    }
                }
            }else if("=".equals(oper) || "<=".equals(oper) || ">=".equals(oper)
           		  || "!=".equals(oper) || "<".equals(oper) || ">".equals(oper)){
                // The six comparison operators need val1, and the input sits on the left, so <
                // means input < val1.
                if(val1 == null || val1.length() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]");
                }
                // When both values are numeric they are compared by value: <= with val1 10 and
                // input 9 gives true, whereas string order would put 9 after 10 and give false.
                if ( isNumVal1 && isNumInput){
		            if(iInput == iVal1){
                       return ("=".equals(oper) || "<=".equals(oper) || ">=".equals(oper));
		            }else if(iInput < iVal1){
		                return ("<".equals(oper) || "!=".equals(oper) || "<=".equals(oper));
                    }else if(iInput > iVal1){
                       return (">".equals(oper) || "!=".equals(oper) || ">=".equals(oper));
		            }else{
		                return true;
		            }
		        }else{
                    // Otherwise String.compareTo orders the two lexicographically by UTF-16 code
                    // units.
                    if(input.compareTo(val1) == 0){
                       return ("=".equals(oper) || "<=".equals(oper) || ">=".equals(oper));
		            }else if(input.compareTo(val1) < 0){
		                return ("<".equals(oper) || "!=".equals(oper) || "<=".equals(oper));
                    }else if(input.compareTo(val1) > 0){
                       return (">".equals(oper) || "!=".equals(oper) || ">=".equals(oper));
		            }else{
		                return true;
		            }
                }
            }else if("IN".equalsIgnoreCase(oper)){   // in 케이스
                // val1 is a comma list. StringTokenizer drops empty items but keeps spaces, so A,
                // B holds A and " B", and the input must equal an item exactly.
                List<String>values = getParsedValue(val1, ",");
                if(values == null || values.size() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]");
                }
                return values.contains(input);
            }else if("NOT_IN".equalsIgnoreCase(oper)){
                List<String>values = getParsedValue(val1, ",");
                if(values == null || values.size() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]");
                }
                return (!values.contains(input));
            }else if("NOT_CHECK".equalsIgnoreCase(oper)){   // 체크하지 않는 케이스
                return true;
            }else if("NOT_NULL".equalsIgnoreCase(oper)){   // not null 케이스
            	// Whitespace-only input counts as empty for both NOT_NULL and IS_NULL.
            	return ((input != null) && (input.trim().length() > 0));
            }else if("IS_NULL".equalsIgnoreCase(oper)){ // null 케이스
                return ((input == null) || (input.trim().length() <= 0));
            }else if("LIKE1".equalsIgnoreCase(oper)){	// like1 케이스
                if(val1 == null || val1.length() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]");
                }
                // LIKE1 matches val1 anywhere in the input, LIKE2 only at its end and LIKE3 only
                // at its start.
                return (input.indexOf(val1)>= 0);
            }else if("LIKE2".equalsIgnoreCase(oper)){	// like2 케이스
                if(val1 == null || val1.length() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]");
                }
                return (input.endsWith(val1));
            }else if("LIKE3".equalsIgnoreCase(oper)){	// like3 케이스
                if(val1 == null || val1.length() < 1){
                    throw new MasterDataException("check data."+"["+oper+"]["+val1+"]");
                }
                return (input.startsWith(val1));
            }else{
                // An unrecognised operator is an error rather than a pass.
                throw new MasterDataException("check data."+"["+oper+"]["+val1+"]["+val2+"]");
            }
        }catch(MasterDataException ex){
            // A MasterDataException is rethrown unchanged so its message survives; any other
            // exception is logged and wrapped as Unknown Error.
            throw ex;
        }catch(Exception e){
        	PosLogFactory.getLogger(PosMasterUtility.class).logError(e);
			throw new MasterDataException("Unknown Error", e);
        }
    }

	/**
	 * 들어오는 데이터가 숫자인지 여부 판단. "-"로 시작하는 음수, "."으로 시작하는 값을 처리.
	 * @param aInputValue
	 * @return
	 */
	public static boolean isNum(String aInputValue){
        // The value is trimmed first, and null or empty returns false. Digits may appear anywhere,
        // a minus sign only as the first of at least two characters, and at most one dot. So -1.5
        // and .5 give true, while -, 1.2.3, 1e5 and 1-2 give false.
        boolean flag = false;
        if(aInputValue != null){
			char ch[];
			int iz = 0;
			int cnt = 0; // 입력 받은 데이터의  "."부분의 갯수
			ch = aInputValue.trim().toCharArray();
			iz = ch.length;
			for(int i=0;i<iz;i++)
            {
				if(Character.isDigit(ch[i]))// 문자가 숫자일때
				{
					flag = true;
					continue;
				}else if((i == 0) && (ch[i] == '-') && (iz > 1)){	// char이 숫자가 아니고 i= 0인 부분에서 - 가 왔고 iz가 1보다 큰경우 -001과 같은 형태
					flag = true;
					continue;
				}else if(ch[i] == '.')
				{
		            flag = true; 	// "."가 처음 나왔을 때 true
					cnt++;
					if(cnt > 1)   // "."가 두 번 이상 나왔을 때
					{
						flag = false;
						break;
					}
		 		}else // dot.도 아니고 숫자도 아닐때
				{
					flag = false;
					break;
				}
			}
        }
		return flag;
	}

	private static List<String> getParsedValue(String sInput, String delim){

        // Null or empty input yields null, which checkDecision reports as a MasterDataException.
        if(sInput == null || sInput.length() < 1){
            return null;
        }

        try{
        	List<String> tokens = new ArrayList<String>();
        	StringTokenizer st = new StringTokenizer(sInput, delim);
			while (st.hasMoreTokens()) {
				tokens.add(st.nextToken());
			}
            return tokens;
        }catch(Exception e){
        	PosLogFactory.getLogger(PosMasterUtility.class).logError(e);
        	return null;
        }
    }

	/**
	 * yyyyMMddHHmmss 또는 yyyyMMdd 형식의 날짜가 유효한지 검사한다.
	 * @param aInputValue
	 * @return
	 */
	public static boolean validateDate(String aInputValue)
	{
		  boolean flagDay = false;
		  boolean flagTime = false;
		  boolean flag = false;
		  boolean  leap_OK = false;
		  String mYYYY = "";
		  String mMon = "";
		  String mDD	= "";
		  String mTT = "";
		  String mMM	= "";
		  String mSS	= "";

		  // Only numeric inputs of 14 characters (date plus HHmmss) or 8 characters (date only)
		  // are checked; any other length returns false, and validateNum logs an error for
		  // non-numeric input.
		  if(validateNum(aInputValue) && aInputValue.length() == 14)
		  {
			mYYYY = aInputValue.substring(0,4);
		  	mMon = aInputValue.substring(4,6);
		  	mDD = aInputValue.substring(6,8);

		  	mTT =aInputValue.substring(8,10) ;
		  	mMM = aInputValue.substring(10,12);
		   	mSS = aInputValue.substring(12,14);

		  	// 윤년 판단 여부
		  	int year = Integer.parseInt(mYYYY);

		  	// Applies the Gregorian leap rule: divisible by 4 and either by 400 or not by 100, so
		  	// 2000 and 2024 are leap years and 1900 is not.
		  	if(year % 4 == 0) {
		  		if(year % 400 == 0){
		  			leap_OK = true;
		  		}
		  		else if(year % 100 != 0) {
		  			leap_OK = true;
		  		}
		  	}
			if(mYYYY.length() < 4 || Integer.parseInt(mYYYY) < 0) return false;
			// Day 00 is rejected here; a month outside 01 to 12 matches no branch below, so
			// flagDay stays false.
			if("00".equals(mDD)) return false;

			// 월의 날짜가 2월이면서 윤년이면 29을 초과할 수 없다.
			if("01".equals(mMon) || "03".equals(mMon) || "05".equals(mMon) || "07".equals(mMon) ||
				"08".equals(mMon) || "10".equals(mMon) || "12".equals(mMon))
		  	{
		  	   if(Integer.parseInt(mDD) <= 31){
		  		   flagDay = true;
		  		}
			}else if("04".equals(mMon) || "06".equals(mMon) || "09".equals(mMon) || "11".equals(mMon))
			{
				if(Integer.parseInt(mDD) <= 30){
			   		flagDay = true;
				}
			}else if("02".equals(mMon))
			{
			   	if(leap_OK){
		   			if(Integer.parseInt(mDD) <=29){
		   				flagDay = true;
		   			}
				}else{
					if(Integer.parseInt(mDD) <=28){
						flagDay = true;
					}
				}
			}
			// Hours must be 00 to 23 and minutes and seconds 00 to 59; flagTime is set only when
			// all three pass.
			if((mTT.length() == 2)&&(0 <= Integer.parseInt(mTT))&&(Integer.parseInt(mTT) <=23))
				if((mMM.length() == 2)&&(0 <= Integer.parseInt(mMM))&&(Integer.parseInt(mMM) <= 59))
					if((mSS.length() == 2)&&(0 <= Integer.parseInt(mSS))&&(Integer.parseInt(mSS) <= 59))
						flagTime = true;

			// A 14-character value is valid only if both its date part and its time part are.
			flag = flagDay & flagTime;
		  }else if(validateNum(aInputValue) && aInputValue.length() == 8)
		  {
			mYYYY = aInputValue.substring(0,4);
			mMon = aInputValue.substring(4,6);
			mDD = aInputValue.substring(6,8);

		   // 윤년 판단 여부
		   int year = Integer.parseInt(mYYYY);

		   if(year % 4 == 0) {
			   if(year % 400 == 0){
				   leap_OK = true;
			   }
			   else if(year % 100 != 0) {
				   leap_OK = true;
			   }
		   	}
		   if(mYYYY.length() < 4 || Integer.parseInt(mYYYY) < 0) return false;
		   if("00".equals(mDD)) return false;

		   // 월의 날짜가 2월이면서 윤년이면 29을 초과할 수 없다.
			if("01".equals(mMon) || "03".equals(mMon) || "05".equals(mMon) || "07".equals(mMon) ||
				"08".equals(mMon) || "10".equals(mMon) || "12".equals(mMon))
		  	{
		  	   	if(Integer.parseInt(mDD) <= 31){
		  		   	flagDay = true;
		  		}
			}else if("04".equals(mMon) || "06".equals(mMon) || "09".equals(mMon) || "11".equals(mMon))
			{
				if(Integer.parseInt(mDD) <= 30){
			   		flagDay = true;
				}
			}else if("02".equals(mMon))
			{
			   	// For example, 20240229 passes because 2024 is a leap year, while 20230229 fails
			   	// the 28-day limit.
			   	if(leap_OK){
		   			if(Integer.parseInt(mDD) <=29){
		   				flagDay = true;
		   			}
				}else{
					if(Integer.parseInt(mDD) <=28){
						flagDay = true;
					}
				}
			}
		  	// The 8-character form has no time part, so the day check alone decides.
		  	flag = flagDay;
		  }
		  return flag;
	}

	public static boolean validateNum(String aInputValue)
	{
		try
		{
		 // Accepts whatever Double.parseDouble accepts, including signs, decimals and exponents;
		 // null or unparsable input is logged and returns false.
		 Double.parseDouble(aInputValue);
		 return true;
		}
		catch(Exception e)
		{
			PosLogFactory.getLogger(PosMasterUtility.class).logError(e);
		}
		return false;
	}


    	/**
    	 * Replace original string to new string
    	 * @param inputStr Input original string
    	 * @param oldStr a part of string that want to be replaced
    	 * @param newStr String value to be replaced
    	 * @return replaced string
    	 */
    	public static String replaceString(String inputStr, String oldStr, String newStr)
    	{
    		// Null or empty input returns null rather than the input.
    		if(inputStr == null || inputStr.length() < 1){
    			return null;
    		}

    		// When oldStr does not occur, the same instance is returned unchanged.
    		if(inputStr.indexOf(oldStr)<0)
    			return inputStr;
    		else
    		{
    			StringBuffer resultStr = new StringBuffer();
    			int i, length;

    			for(i=0, length=inputStr.length();i<length;)
    			{
    				// Matches are replaced left to right without overlap, each search starting
    				// after the previous match, so replacing - with + in a-b-c gives a+b+c. An
    				// empty oldStr skips replacement, so the input is copied as it is.
    				if(oldStr.length() > 0 && inputStr.indexOf(oldStr, i)>=0)
    				{
    					resultStr.append(inputStr.substring(i, inputStr.indexOf(oldStr, i))).append(newStr);
    					i = inputStr.indexOf(oldStr, i)+oldStr.length();
    				}
    				else
    				{
    					resultStr.append(inputStr.substring(i));
    					i = length;
    				}
    			}
    			return resultStr.toString();
    		}
    	}


}
