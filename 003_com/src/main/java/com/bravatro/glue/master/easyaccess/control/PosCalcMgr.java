/*
 * Evaluates a stored calculation rule and returns its result as a number or a timestamp. The rule
 * header, input layout and calculation rows are loaded through PosRuleMgr and the DAO. The
 * caller's inputs become named variables V1, V2… and C1, C2…, which must pass the rule's
 * qualification condition. The chosen formula is rewritten into an SQL expression with "?"
 * placeholders and evaluated by database queries. TRUNC, K_ROUND and J_ROUND calls in the formula
 * are collapsed one call at a time before that final query, and the result is then rounded to the
 * rule's precision. The calculation row set is read by two methods, and each resets it before
 * iterating.
 */
package com.bravatro.glue.master.easyaccess.control;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCalcVO;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Keeps no state between calls apart from the logger; every intermediate value lives in locals or
 * in the row sets passed along.
 */
public class PosCalcMgr {

    protected PosLog logger = PosLogFactory.getLogger(this.getClass());

    /**
     * Evaluates the calculation rule for the current date.
     * @param inputParams list of String[] input values, one per predefined variable
     * @throws MasterDataException
     */

    public PosCalcVO getPosCalc(PosGenericDao dao,String ruleNm, List inputParams) throws MasterDataException{
        // A null date makes the four-argument overload use the rule version active now, exactly as
        // "CURRENT" does, because both end up as a null activeDate.
        return getPosCalc(dao, ruleNm, inputParams, null);
    }

    public PosCalcVO getPosCalc(PosGenericDao dao,String ruleNm, List inputParams, String checkDate){
        // Only null, "CURRENT" in any letter case, or a 14-character all-digit string gets past
        // this check; a 12-digit value fails the length test. The method declares no throws
        // clause, so MasterDataException must be an unchecked exception.
        if(checkDate != null && !"CURRENT".equalsIgnoreCase(checkDate)){
            if(checkDate.trim().length() != 14 || ! PosMasterUtility.isNum(checkDate)){
                throw new MasterDataException(
                               "Invalid input. check format 'yyyyMMddHHmmss'," +
                                       "[" + checkDate + "]",
                               "GM.ERR.EasyAccess.9");
            }
        }
        String activeDate = checkDate;
        // "CURRENT" is folded into null so that the rule lookup and any nested decision calls see
        // a single form for the current date.
        if("CURRENT".equalsIgnoreCase(checkDate)){
            activeDate = null;
        }
        PosCalcVO calcVO = new PosCalcVO();
        calcVO.setCalcName(ruleNm);

        PosRow headerRow = PosRuleMgr.getActiveDecisionBusinessRule( dao, ruleNm, activeDate);
        if (headerRow == null) {
            throw new MasterDataException(
                    "Cannot find the rule," + ruleNm + "." , "GM.ERR.EasyAccess.3");
        }

        Object ruleId = headerRow.getAttribute("MD_RULE_ID");

        // The precision is read as text and parsed. It sets the scale of the final rounding and
        // also of every K_ROUND, J_ROUND and TRUNC call collapsed inside the formula.
        BigDecimal decimalPoint = new BigDecimal(headerRow.getAttribute(
                "MD_RULE_CALC_V_DECIMAL_PREC").toString());
        String procType = (String) headerRow.getAttribute(
                "MASTER_DATA_PRC_TP");
        String roundingType = (String)headerRow.getAttribute("MD_RULE_CALC_V_ROUND_F");
        String uomCode = (String)headerRow.getAttribute("MES_UNIT_OF_MEASURE");
        String formula = null;

        PosRowSet vCharsInfo  = PosRuleMgr.getDecisionRuleLayoutData( dao, ruleId);

        // Each layout row consumes the next input entry in order. Equal counts keep the index in
        // getCalculatedInputValue within inputParams.
        if(vCharsInfo.count() != inputParams.size()){
            throw new MasterDataException(
                    "the number of predefined variable and input values you typed do not match." +
                        "[MDL_DEFINE_DT_NM_KEY_F,Y]", "GM.ERR.EasyAccess.10");
        }
        PosRowSet vCalcInfo = getCalcRuleInfo(dao, ruleId);
        
        Map calculatedInputValue = getCalculatedInputValue(dao, vCharsInfo,inputParams,ruleNm, activeDate);
 
        // Qualification is checked before any formula is chosen, so a failing condition stops the
        // call even for a "1C0" rule.
        if(! checkSpecificCondition(dao, calculatedInputValue, vCalcInfo)){
            throw new MasterDataException("Check " + ruleNm + "\'s qualification",
            "GM.ERR.EasyAccess.12");
        }

        // "1C0" takes a fixed formula from the header. "1C2" takes the formula of the first "L"
        // calculation row whose condition holds for these inputs.
        if("1C0".equals(procType)){
            formula = (String)headerRow.getAttribute("MD_RULE_OPER_TYPE");
        }else if("1C2".equals(procType)){

            formula = getFormulaByAssociationProcess(dao, calculatedInputValue, vCalcInfo);
        }else{
            throw new MasterDataException(
                    "Check " + ruleNm + "\'s rule process type.[MASTER_DATA_PRC_TP,1C0,1C2]",
                    "GM.ERR.EasyAccess.13");
        }
        if(formula == null || formula.trim().length() < 1){
            throw new MasterDataException("Cannot get " + ruleNm + "\'s formula",
                    "GM.ERR.EasyAccess.14");
        }
        logger.logInfo("formula : " + formula);
        // Delimiters are kept as tokens, so "TRUNC(V1*C1,2)" yields TRUNC ( V1 * C1 , 2 ). Tokens
        // are not trimmed, so a variable is recognised only when its token equals a map key
        // exactly.
        List formulaToken = tokenize(formula, "()+-*/,");
        // When the result unit is a time unit, time-valued inputs are turned into fractions of a
        // day below, so that they combine with date arithmetic.
        boolean isTimeUom = "dt".equalsIgnoreCase(uomCode) ||
                "s".equalsIgnoreCase(uomCode) ||
                "min".equalsIgnoreCase(uomCode) ||
                "h".equalsIgnoreCase(uomCode) ||
                "day".equalsIgnoreCase(uomCode);

        int idx = 0;
        PosParameter param = new PosParameter();
        StringBuffer newFormula = new StringBuffer();
        // Counts "(" tokens. This is later used as an upper bound on how many function calls
        // preCalculate must collapse.
        int braceCnt = 0;
        idx = 0;
        int size = formulaToken.size();
        for(int i=0; i<size; i++){
            String token = (String)formulaToken.get(i);
            if("(".equals(token)){
                braceCnt++;
            }
            // Each known variable becomes a marker with exactly one "?". Its value is bound at the
            // next index, so the bindings follow the placeholders left to right, as positional
            // binding requires.
            if(token.startsWith("C") || token.startsWith("V")){
                if(calculatedInputValue.containsKey(token)){
                    newFormula.append(changeVariableByUom(calculatedInputValue,
                            token,isTimeUom));
                    param.setWhereClauseParameter(
                            idx++, getParamValue(calculatedInputValue, token));
                }else{
                    newFormula.append(token);
                }
            }else{
                newFormula.append(token);
            }
        }

        Object result = null;
        // With a "dt" unit the SQL expression yields a timestamp. For example, "SYSDT+TO_HOUR(V1)"
        // becomes "(SYSDT+(1/24)*(?))", which adds hours as fractions of a day.
        if("dt".equalsIgnoreCase(uomCode)){
            String finalFormula =
                applyDateFunction1("(" + newFormula.toString() + ")");
            result = handleResults(dao, finalFormula, true, param);

            calcVO.setResultDate((Timestamp)result);
        }else{
            // For numeric units the expression is wrapped and scaled. With unit "h", V1=3 in hours
            // and V2=30 in minutes, "V1+V2" becomes "(?/24+?/1440)*24" = (0.125+0.0208)*24 = 3.5.
            String finalFormula =
                applyDateFunction2(newFormula, uomCode);

            Object[] obj = null;

            // These rounding calls are computed by preCalculate, not left in the final query. The
            // formula is therefore rebuilt as a list of {text, bound value} entries.
            if(finalFormula.indexOf("K_ROUND") > -1 ||
               finalFormula.indexOf("J_ROUND") > -1 ||
               finalFormula.indexOf("TRUNC") > -1){
               // The tokens are walked in the same order as in the first pass, so idx reads the
               // bound values back in placeholder order.
               obj = param.whereClauseParamsToArray();
               List arrayList = new ArrayList();
               String token = null;
              idx = 0;
              int listSize = formulaToken.size();
              for(int i=0; i<listSize; i++){
                  token = (String)formulaToken.get(i);
                  if(calculatedInputValue.containsKey(token)){
                      // A marker is split around its "?". "TO_DATE(?,'yyyymmddhh24miss')" gives
                      // the entries "TO_DATE(", "?" and ",'yyyymmddhh24miss')". Neither bracket is
                      // a separate "(" or ")" entry, so the depth counting in preCalculate ignores
                      // them.
                      String marker = changeVariableByUom(calculatedInputValue, token, isTimeUom);
                      int q = marker.indexOf("?");
                      if(q > 0){
                          arrayList.add(new Object[]{marker.substring(0, q),null});
                      }
                      arrayList.add(new Object[]{"?",obj[idx++]});
                      if(q + 1 < marker.length()){
                          arrayList.add(new Object[]{marker.substring(q + 1),null});
                      }
                  }else{
                      arrayList.add(new Object[]{token,null});
                  }
              }

              // Each pass collapses at most one call, innermost first. Passes after the last call
              // return the list unchanged.
              for(int i=0; i<braceCnt; i++){
                  arrayList = preCalculate(dao,arrayList,decimalPoint.intValue());
              }


              // Collapsed calls are now "?" entries holding their computed values, so the text and
              // the bindings are rebuilt together in entry order.
              newFormula = new StringBuffer();
              param = new PosParameter();
              idx = 0;
              int listSize2 = arrayList.size();
              for(int i=0; i<listSize2; i++){
                  obj = (Object[])arrayList.get(i);
                  if("?".equals(obj[0])){
                      param.setWhereClauseParameter(idx++,obj[1]);
                  }
                  newFormula.append(obj[0]);
              }

              finalFormula = applyDateFunction2(newFormula, uomCode);
            }

            result = handleResults(dao, finalFormula, false, param);
            // The query result goes through its string form into a BigDecimal and is rounded with
            // the header's rounding type. For 2.345 at precision 2: U and R give 2.35; C, K and J
            // give 2.34.
            BigDecimal newResult =  this.
                    do_Rounding(dao,new BigDecimal(result.toString()),roundingType,decimalPoint.intValue());
            calcVO.setResultValue(newResult);
        }
        calcVO.setResultCd(true);
        return calcVO;
    }

    /**
     * Passing true to StringTokenizer returns every delimiter character as a token of its own,
     * which the formula rewriting needs in order to rebuild the text.
     */
    private List tokenize(String formula, String delim){
        List arrayList = new ArrayList();
        StringTokenizer st = new StringTokenizer(formula,delim,true);

        while(st.hasMoreTokens()){
            arrayList.add(st.nextToken());
        }
        return arrayList;
    }

    /**
     * Loads the calculation rows of the rule. The same row set serves both the qualification check
     * and the "1C2" formula choice.
     */
    private PosRowSet getCalcRuleInfo(PosGenericDao dao, Object ruleId){
        PosParameter param = new PosParameter();
        param.setWhereClauseParameter(0,ruleId);
        return dao.find("calc.CalcInfoVO",param);
    }

    /**
     * Builds the variable map from the layout rows paired with the inputs in order. Each key maps
     * to {value, input type, name, unit, data type}, and index 3 (the unit) is what
     * changeVariableByUom reads.
     */
    private Map getCalculatedInputValue(PosGenericDao dao, PosRowSet rowSet,
            List inputList, String ruleNm, String checkDate){
        Map map = new HashMap();
        int index = 0;
        int vCount = 0;
        int cCount = 0;
        String charType = null;
        String uom = null;
        BigDecimal dataType = null;
        String paramValue = null;
        String paramName = null;
        String[] input = null;
        PosRow row = null;
        while(rowSet.hasNext()){
        	input = (String[])inputList.get(index++);
        	row = rowSet.next();
        	charType = (String)row.getAttribute("MD_RULE_DT_NM_COMP_CHK_V_APP_F");
        	uom = (String)row.getAttribute("MES_UNIT_OF_MEASURE");
        	dataType = new BigDecimal(row.getAttribute("DT_NM_DATA_TP").toString());
            // Type "I" rows are named V1, V2…, and every other type is named C1, C2…. The counter
            // moves forward even for an unsupported type, just before the exception below.
            paramName = "I".equalsIgnoreCase(charType) ? "V" + ++vCount :
                "C" + ++cCount;
            // A null or empty input entry yields a null value without checking the type, so an
            // unsupported type with no input is not rejected.
            if(input != null && input.length > 0){
            	if("I".equalsIgnoreCase(charType) ||
                  "C".equalsIgnoreCase(charType)){
            		// "I" and "C" take the first input string as it is. "F" maps it through the
            		// factor table, and "M" passes the whole input array to another decision rule.
            		paramValue = input[0];
            	}else if("F".equalsIgnoreCase(charType)){
            		paramValue = getFactorValue(dao,
            				(BigDecimal)row.getAttribute("MD_RULE_ID"),
            				(BigDecimal)row.getAttribute("DT_NM_ID"),
            				input[0]);
            	}else if("M".equalsIgnoreCase(charType)){
            		paramValue = callDecision((String)row
            				.getAttribute("MD_RULE_DT_NM_DRIVED_V_PROC"),
            				input, checkDate);
            	}else{
                throw new MasterDataException(
                        "Check " + ruleNm + "\'s input process type.[MD_RULE_DT_NM_COMP_CHK_V_APP_F,I,F,M,C]",
                        "GM.ERR.EasyAccess.11");
            }
            }else{
                paramValue = null;
            }

            // The value is converted by data type before storing, so type 2 is bound to the
            // queries as a BigDecimal and other types as text.
            map.put(paramName,
            		new Object[]{changeValue(paramValue, dataType),
            			charType,paramName,uom,dataType});
        }
        
        return map;
    }

    private Object changeValue(String value,BigDecimal dataType){
        // Only data type 2 with non-blank text is parsed. A malformed number makes the BigDecimal
        // constructor throw NumberFormatException.
        if(2 == dataType.intValue() &&
                value != null && value.trim().length() > 0){
            return new BigDecimal(value);
        }
        return value;
    }

    /**
     * Returns the MAX_V_1 column of the first non-DEFAULT factor row whose operator and bounds
     * accept the value. If none accepts it, the value of the last DEFAULT row is returned, or null
     * when there is no DEFAULT row.
     */
    private String getFactorValue(PosGenericDao dao,
        BigDecimal ruleId,BigDecimal charId, String value){
        PosParameter param = new PosParameter();
        param.setWhereClauseParameter(0,ruleId);
        param.setWhereClauseParameter(1,charId);
        PosRowSet rowSet = dao.find("rule.calc.factor",param);
        PosRow row = null;
        String defaultVal = null;
        String oper = "";
        String val1 = "";
        String val2 = "";
        while(rowSet.hasNext()){
        	row = rowSet.next();
        	oper = (String)row.getAttribute("MD_RULE_CHK_OLSTATR_1");
        	val1 = (String)row.getAttribute("MD_RULE_CHK_MI_V_1");
        	val2 = (String)row.getAttribute("MD_RULE_CHK_MI_V_2");
            if(!"DEFAULT".equalsIgnoreCase(oper)){
            	if(PosMasterUtility.checkDecision(oper, val1, val2, value)){
            		return (String)row.getAttribute("MD_RULE_CHK_MAX_V_1");
            	}
            }else{
            	defaultVal = (String)row.getAttribute("MD_RULE_CHK_MAX_V_1");
            }
        }
        return defaultVal;
    }

    private String callDecision(String decisionName,String[] params, String checkDate)
        throws MasterDataException{
        // Runs the named decision rule with the same check date and uses only its first result
        // value.
        PosRuleVO ruleVO = EasyAccess.getPosRule(decisionName,params,checkDate);
        return ruleVO.getRuleValueAt(0);
    }

    private String getFormulaByAssociationProcess(PosGenericDao dao,Map calculatedInputValue,
                    PosRowSet rowSet){
    	PosRow row = null;
        // Reset is needed because checkSpecificCondition has already iterated this row set.
        rowSet.reset();
        while(rowSet.hasNext()){
            row = rowSet.next();
            // Rows are tried in stored order, and the first passing "L" row wins. When none
            // passes, null is returned and getPosCalc raises its missing-formula error.
            if("L".equalsIgnoreCase((String)row.getAttribute("ACTION_TYPE")) &&
               checkCondition(dao, calculatedInputValue,
                (String)row.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_TPSD"))){
                return (String)row.getAttribute("MD_RULE_DECISION_RST1");
            }
        }
        return null;
    }

    private boolean checkSpecificCondition(PosGenericDao dao,Map calculatedInputValue,
                    PosRowSet rowSet)throws MasterDataException{
        String sCondition = null;
        // Only the first "C" row is used. A missing row or a blank condition counts as qualified.
        rowSet.reset();
        while(rowSet.hasNext()){
            PosRow row = rowSet.next();
            if("C".equalsIgnoreCase((String)row.getAttribute("ACTION_TYPE"))){
                sCondition = (String)row.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_TPSD");
                break;
            }
        }
        if(sCondition != null && sCondition.trim().length() >= 1){
            return checkCondition(dao,calculatedInputValue,sCondition);
        }else{
            return true;
        }
    }
    private Object getParamValue(Map calculatedInputValue ,String variableName){
        Object[] input = null;
        if(calculatedInputValue.containsKey(variableName)){
            input = (Object[])calculatedInputValue.get(variableName);
            // Element 0 of the stored array is the converted input value, which may be null when
            // no input was given.
            return input[0];
        }
        return null;
    }

    // Charaterictics의 UOM에 따라 변경(sysdate - X -> ?/86400, TO_DATE
    private String changeVariableByUom(Map calculatedInputValue,
            String variableName,boolean isTimeUom){
        // check uom
                Object[] input = null;
        // When the result unit is not a time unit, every known variable becomes a bare "?". Names
        // not in the map pass through unchanged.
        if(calculatedInputValue.containsKey(variableName)){
            input = (Object[])calculatedInputValue.get(variableName);
            if(isTimeUom){
                    if("dt".equalsIgnoreCase((String)input[3])){
                        return "TO_DATE(?,'yyyymmddhh24miss')";
                    }else if("h".equalsIgnoreCase((String)input[3])){
                      // Hour, minute and second inputs are divided into days. For example, 6 hours
                      // gives 6/24 = 0.25.
                      return "?/24";
                    }else if("min".equalsIgnoreCase((String)input[3])){
                        return "?/1440";
                    }else if("s".equalsIgnoreCase((String)input[3])){
                        return "?/86400";
                    }else{
                        return "?";
                    }
            }else{
            	return "?";
            }
        }else{
        	return variableName;
        }
    }

    private boolean checkCondition(PosGenericDao dao, Map calculatedInputValue,
        String expr){

        // Space and comparison characters are delimiters here as well, so "V1>=10" splits into V1,
        // >, =, 10 and the variable can still be recognised.
        List formulaToken = tokenize(expr,"()+-*/><=! ");
        PosParameter param = new PosParameter();
        StringBuffer where = new StringBuffer();
        int idx = 0;

        int size = formulaToken.size();
        for(int i=0; i<size; i++){
            String token = (String)formulaToken.get(i);
            if(token.startsWith("C") || token.startsWith("V")){
                if(calculatedInputValue.containsKey(token)){
                    where.append("?");
                    param.setWhereClauseParameter(
                            idx++, getParamValue(calculatedInputValue, token));
                }else{
                    where.append(token);
                }
            }else{
                where.append(token);
            }
        }
        // The cast requires the DAO to be a PosJdbcDao. The product name decides whether the DB2
        // or the Oracle query definition receives the built condition.
        boolean isDB2 = ((PosJdbcDao)dao)
            .getDatabaseProductName().startsWith("DB2");

        PosRowSet rowSet = null;
        if(isDB2){
            rowSet = dao.find("db2.rules.ConfirmVO",where.toString(),param);
        }else{
            rowSet = dao.find("oracle.rules.ConfirmVO",where.toString(),param);
        }
        // The condition holds when its query returns at least one row.
        return (rowSet != null && rowSet.hasNext())? true : false;
    }

    private String applyDateFunction1(String formula)
            throws MasterDataException{
        String changedFormula = formula;
        // For date results these functions turn an amount into days. TO_MINUTE(30) becomes
        // (1/1440)*(30), about 0.0208 day.
        changedFormula = PosMasterUtility.replaceString(
                changedFormula,"TO_HOUR","(1/24)*");
        changedFormula = PosMasterUtility.replaceString(
                changedFormula,"TO_MINUTE","(1/1440)*");
        changedFormula = PosMasterUtility.replaceString(
                changedFormula,"TO_SECOND","(1/86400)*");
        // If the replacements yield null, a MasterDataException is thrown instead of returning
        // null.
        if(changedFormula != null){
            return changedFormula;
        }else{
            throw new MasterDataException("data error");
        }
    }

    private String applyDateFunction2(StringBuffer formula, String uomCode)
        throws MasterDataException{
        // The whole expression is wrapped before scaling, so the factor applies to all of it. A
        // day difference of 0.5 with unit "min" gives (0.5)*24*60 = 720.
        StringBuffer tmpFormula = new StringBuffer("(").append(formula);
        if("s".equalsIgnoreCase(uomCode)){
            tmpFormula.append(")*24*60*60");
        }else if("min".equalsIgnoreCase(uomCode)){
            tmpFormula.append(")*24*60");
        }else if("h".equalsIgnoreCase(uomCode)){
            tmpFormula.append(")*24");
        }else{
            tmpFormula.append(")");
        }
        String changedFormula = tmpFormula.toString();
        // For numeric results these functions turn a day amount into the unit, the inverse of
        // applyDateFunction1. TO_HOUR(0.5) becomes 24*(0.5) = 12.
        changedFormula = PosMasterUtility.replaceString(
                changedFormula,"TO_HOUR","24*");
        changedFormula = PosMasterUtility.replaceString(
                changedFormula,"TO_MINUTE","1440*");
        changedFormula = PosMasterUtility.replaceString(
                changedFormula,"TO_SECOND","86400*");
        if(changedFormula != null){
            return changedFormula;
        }else{
            throw new MasterDataException("data error");
        }
    }

    private Object handleResults(PosGenericDao dao, String formula,
            boolean isDateType, PosParameter param){

        boolean isDB2 = ((PosJdbcDao)dao)
            .getDatabaseProductName().startsWith("DB2");

        String query = null;
        if(isDB2){
            // The DB2 or Oracle query definition is chosen from the database product name. The
            // chosen query acts as a template whose "sysdate" text is replaced below.
            query = dao.getQueryManager().getQueryDefinition(
                    "db2.calc.formula").getQueryStatement();
        }else{
            query = dao.getQueryManager().getQueryDefinition(
                    "oracle.calc.formula").getQueryStatement();
        }
        // Every occurrence of "sysdate" in the stored query is replaced by the expression, whose
        // "?" marks are bound from param in order.
        query = query.replaceAll("sysdate", formula);
        PosRowSet rowSet = dao.findByQueryStatement(query,param);
        // Only the CALC_RESULT column of the first row is read. The caller casts or converts it to
        // a Timestamp or a number.
        return rowSet.next().getAttribute("CALC_RESULT");
    }

    /**
     * Collapses one rounding call into a single "?" entry that holds its computed value, and
     * returns the same list, modified in place.
     */
    private List preCalculate(PosGenericDao dao, List arrayList, int decimalPoint){
        Object[] before = null;
        Object[] current = null;
        //findOpenBrace
        int openBraceIdx = -1;
        int closeBraceIdx = -1;

        int size = arrayList.size();
        // The scan does not stop at a match, so the last function name directly followed by "(" is
        // chosen. In K_ROUND(TRUNC(?,1)) this is TRUNC, the inner call, which must be computed
        // first.
        for(int i=1; i<size; i++){
            before = (Object[])arrayList.get(i-1);
            current = (Object[])arrayList.get(i);
            if("(".equals(current[0]) &&
               ("TRUNC".equals(before[0]) ||
               "J_ROUND".equals(before[0]) ||
               "K_ROUND".equals(before[0]))){
                openBraceIdx = i-1;
            }
        }
        if(openBraceIdx == -1){
            // Without any remaining call the list comes back unchanged, which makes the surplus
            // passes in getPosCalc harmless.
            return arrayList;
        }
        List subList = new ArrayList();
        Object token = null;
        boolean isTrunc = false;
        boolean isComma = false;
        boolean isCustom = false;
        int depth = 0;
        int size1 = arrayList.size(); 
        // Collects entries from the function name up to the ")" that closes its "(". Example: [K_ROUND,
        // (, ?, )] gives four entries and a close index of 3.
        for(int i=openBraceIdx; i<size1; i++){
            subList.add((Object[])arrayList.get(i));

            token = ((Object[])arrayList.get(i))[0];
            if(i==openBraceIdx){
                isTrunc = "TRUNC".equals(token);
                isCustom = "TRUNC".equals(token) ||
                            "J_ROUND".equals(token) ||
                            "K_ROUND".equals(token);
            }else{
                isComma = (",".equals(token))? true : isComma;
                if("(".equals(token)){
                    depth++;
                }
                if(")".equals(token) && --depth == 0){
                    closeBraceIdx = i;
                    i = size1;
                }
            }
        }
        BigDecimal result = null;
        // A bare argument such as [K_ROUND, (, ?, )] is rounded directly from its bound value, at
        // the rule's precision.
        if(subList.size() == 4 && isCustom){

            logger.logDebug("userDefindFunction : " + (String)((Object[])subList.get(0))[0]);
            result = preSubCalculate(dao,subList,decimalPoint);
            logger.logDebug("userDefindFunction result : " + result);
        }else if( (subList.size() >= 6 && isTrunc && isComma) || !isCustom){
            StringBuffer formula = new StringBuffer();
            PosParameter param = new PosParameter();
            Object[] obj = null;
            int idx = 0;
            int size2 = subList.size(); 
            for(int i=0; i<size2; i++){
                obj = (Object[])subList.get(i);
                if("?".equals(obj[0])){
                    param.setWhereClauseParameter(idx++,obj[1]);
                }
                formula.append(obj[0]);
            }
            result = (BigDecimal)handleResults(dao,formula.toString(), false, param);
        }else{
            // An expression argument, such as K_ROUND(?+?) with six entries, is evaluated in SQL
            // first from entry 2 up to the entry before the closing ")".
            StringBuffer formula = new StringBuffer();
            PosParameter param = new PosParameter();
            Object[] obj = null;
            int idx = 0;
            int size2 = subList.size() -1; 
            for(int i=2; i<size2; i++){
                obj = (Object[])subList.get(i);
                if("?".equals(obj[0])){
                    param.setWhereClauseParameter(idx++,obj[1]);
                }
                formula.append(obj[0]);
            }
            result = (BigDecimal)handleResults(dao,formula.toString(), false, param);
            // The computed argument takes entry 2. The rest is cut back to four entries, which is
            // the bare form that preSubCalculate expects.
            subList.set(2,new String[]{"?",result.toString()});

            while(subList.size() != 4){
                subList.remove(3);
            }
            logger.logDebug("userDefindFunction : " + (String)((Object[])subList.get(0))[0]);
            result = preSubCalculate(dao,subList,decimalPoint);
            logger.logDebug("userDefindFunction result : " + result);
        }
        // Removes the entries from the closing ")" back to just after the function name. The
        // name's slot then receives the result as a "?" entry.
        for(int i=closeBraceIdx; i!=openBraceIdx; i--){
            arrayList.remove(i);
        }
        arrayList.set(openBraceIdx,new String[]{"?",result.toString()});
        return arrayList;
    }

    private BigDecimal preSubCalculate(PosGenericDao dao, List arrayList, int decimalPoint){
        // The function name is taken from entry 0, and entry 2 holds the value as a {"?", value}
        // pair.
        String userDefinedFunction = (String)((Object[])arrayList.get(0))[0];
        BigDecimal value = new BigDecimal(((Object[])arrayList.get(2))[1].toString());
        // The first letter of the name picks the rounding type: K_ROUND gives "K" and J_ROUND
        // gives "J". TRUNC is mapped to "C" (truncate), because "T" is not a type that do_Rounding
        // handles.
        String roundingType = userDefinedFunction.startsWith("T") ?
                "C" :
                userDefinedFunction.substring(0,1);
        return do_Rounding(dao, value,roundingType,decimalPoint);
    }

    private BigDecimal do_Trunc(PosGenericDao dao, BigDecimal number, int precision)
    {
        PosParameter param = new PosParameter();
        param.setWhereClauseParameter(0,number);
        // The precision is bound as text. The DB2 branch converts its result through toString,
        // while the Oracle branch casts it directly.
        param.setWhereClauseParameter(1,""+precision);
        boolean isDB2 = ((PosJdbcDao)dao)
            .getDatabaseProductName().startsWith("DB2");

        PosRowSet rowSet = null;
        if(isDB2){
            rowSet = dao.find("db2.calc.trunc",param);
            return new BigDecimal(rowSet.next().getAttribute("TRUNC_RESULT").toString());
        }else{
            rowSet = dao.find("oracle.calc.trunc",param);
            return (BigDecimal)rowSet.next().getAttribute("TRUNC_RESULT");
        }
    }
    //K_Round는 값을 문자열로 바꿔 반올림 자리 뒤의 숫자를 검사한다.
    private BigDecimal K_Round(PosGenericDao dao, BigDecimal value, int rPosition) throws MasterDataException{
        BigDecimal resultValue = null;
        String valueAtPosition = "";

        // The digits are examined as text, so the result depends on the string form of the
        // BigDecimal.
        String valStr = value.toString();
        // A whole number at negative places still drops digits, so it gets a point and takes the
        // parity rule below.
        if(valStr.indexOf(".") < 0 && rPosition < 0){
            valStr = value.toPlainString() + ".0";
        }
        if(valStr.indexOf(".") < 0){
            // A whole number at zero or more places needs no rounding, so setScale only adds
            // zeros.
            return value.setScale(rPosition, BigDecimal.ROUND_HALF_UP);
        }
        // 자리수가 전체 자리수-1 >= 라운딩 자리수 일경우 원래값을 반환한다.
        if(rPosition >= (valStr.length()-valStr.indexOf(".")-1))
        {
            // When the value has no more decimals than the requested places, nothing is dropped
            // and setScale only pads.
            return value.setScale(rPosition, BigDecimal.ROUND_HALF_UP);
        }

        // For a positive number of places, newPosition points at the last kept digit. For -1 it
        // points at the dropped units digit.
        int newPosition = valStr.indexOf(".") + rPosition;

        // The padding zero lets the two-digit read reach one character past the original end.
        valStr = valStr + "0";

        if(rPosition != -1)
        {
            // Reads the two digits after the kept place. For 2.345 at 2 places the read is "50",
            // an exact half; the kept digit 4 is even, so the value truncates to 2.34. Only these
            // two digits are examined.
            valueAtPosition = valStr.substring(newPosition+1, newPosition+3);
        }
        else
        {
            // For -1 places the point is skipped: 125.3 reads "5" and "3", giving 53. This is
            // above 50, so the result rounds up to 1.3E+2, that is 130.
            valueAtPosition = valStr.substring(newPosition, newPosition+1) + valStr.substring(newPosition+2, newPosition+3);
        }

        if(Integer.parseInt(valueAtPosition) == 50)
        {
            // At 0 or fewer places the kept digit sits just before newPosition, so the index moves
            // one left, and a missing digit counts as 0. For positive places, newPosition is the
            // last kept digit.
            if(rPosition > 0){
                valueAtPosition = valStr.substring(newPosition, newPosition+1);
            } else if(newPosition > 0 && Character.isDigit(valStr.charAt(newPosition-1))){
                valueAtPosition = valStr.substring(newPosition-1, newPosition);
            } else {
                valueAtPosition = "0";
            }
            if(Integer.parseInt(valueAtPosition)%2 != 0){
                resultValue = value.setScale(rPosition, BigDecimal.ROUND_UP);
            }
            else{
                resultValue = this.do_Trunc( dao,value, rPosition);
            }
        } else if(Integer.parseInt(valueAtPosition) < 50) {
            resultValue = this.do_Trunc( dao,value, rPosition);
        } else if(Integer.parseInt(valueAtPosition) > 50) {
            resultValue = value.setScale(rPosition, BigDecimal.ROUND_UP);
        }
        return resultValue;
     }

    /**
     * Rounds half to even on the digits of the absolute value, using a three-digit look-ahead. The
     * sign is applied at the end.
     */
    private BigDecimal J_Round(BigDecimal value, int rPosition) throws MasterDataException {

        BigDecimal resultValue = null;

        // Zero returns early as 0, whatever the requested places.
        if(value.compareTo(BigDecimal.ZERO) == 0)
            return new BigDecimal(0);

        // The value passes through double and is fixed to five decimals, then the point is dropped
        // and "00" appended. Example: 12.345 becomes "12.34500" and then "123450000". The kept
        // digits are the integer digits plus rPosition decimals, and returnPosition is rPosition.
        String valStr = new DecimalFormat("############.00000").format(value.abs().doubleValue());

        // 소수점 위치 변수부터 - newPosition
        int newPosition = valStr.indexOf(".");

        // 소수점은 무시하고 상수 00을 뒤에 더함
        String intValue = valStr.substring(0, newPosition) + valStr.substring(newPosition+1, valStr.length()) + "00";

        // keepPosition counts the integer digits plus the requested places. For 0.5 the pattern
        // prints ".50000", so the point is at index 0 and keepPosition can be 0.
        int keepPosition = newPosition + rPosition;
        // Fewer integer digits than negative places round to 0.
        if(keepPosition < 0)
            return new BigDecimal(0);

        // With no kept digits the base is 0. For 0.5 at 0 places the look-ahead is "500" and the
        // implied kept digit 0 is even, so the result is 0.
        BigDecimal originVal = keepPosition > 0 ? new BigDecimal(intValue.substring(0, keepPosition)) : new BigDecimal(0);

        String checkValue = "";
        // The look-ahead always has three digits, padded with zeros when fewer remain. For 12.3451
        // at 2 places it reads "510", which is above 500, so 1234 becomes 1235.
        if(intValue.length()-keepPosition >= 3){
            checkValue = intValue.substring(keepPosition, keepPosition + 3);
        } else {
            checkValue = intValue.substring(keepPosition, intValue.length());
            if(checkValue.length() == 2) {
                checkValue = checkValue + "0";
            } else if(checkValue.length() == 1){
                checkValue = checkValue + "00";
            }
        }

        resultValue = originVal;
        // Only an exact "500" is a tie. The last kept digit decides: an odd digit adds one, and an
        // even digit keeps the base.
        if(checkValue.equals("500")) {
            String valueAtPosition = keepPosition > 0 ? intValue.substring(keepPosition -1 , keepPosition) : "0";
            if(Integer.parseInt(valueAtPosition)%2 != 0){
                resultValue = originVal.add(new BigDecimal("1"));
            }
        } else if(Integer.parseInt(checkValue) > 500) {
            resultValue = originVal.add(new BigDecimal("1"));
        }

        // Shifts the rounded integer back to its place. 1234 divided by 10 twice gives 12.3400000
        // at scale 7, and for -2 places 12 multiplied by 10 twice gives 1200.
        int returnPosition = rPosition;
        for(int i=0; i< returnPosition; i++){
            resultValue = resultValue.divide(new BigDecimal("10"),7,BigDecimal.ROUND_HALF_UP);
        }
        for(int i=0; i> returnPosition; i--){
            resultValue = resultValue.multiply(new BigDecimal("10"));
        }
        // The digits were rounded without their sign, so a negative value rounds away from zero
        // as a positive one does.
        return value.signum() < 0 ? resultValue.negate() : resultValue;
    }


    /**
     * Rounds to rPosition places by type code: "U" rounds away from zero, "R" rounds half up, "C"
     * truncates, and "K" and "J" are the two half-to-even variants. Negative places count to the
     * left of the point.
     */
    private BigDecimal do_Rounding(PosGenericDao dao, BigDecimal value,
            String roundingType, int rPosition) throws MasterDataException{
        if("U".equalsIgnoreCase(roundingType)){
            return value.setScale(rPosition,BigDecimal.ROUND_UP);
        }else if("R".equalsIgnoreCase(roundingType)){
            return value.setScale(rPosition,BigDecimal.ROUND_HALF_UP);
        }else if("C".equalsIgnoreCase(roundingType) && rPosition >= 0){
            // Truncation at zero or more places is done in Java. Negative places go to the
            // database TRUNC query instead.
            return value.setScale(rPosition,BigDecimal.ROUND_DOWN);
        }else if("C".equalsIgnoreCase(roundingType) && rPosition < 0){
            // Trunc function ex) TRUNC(123.456,-1) = 120
            return do_Trunc(dao, value, rPosition);
        }else if("K".equalsIgnoreCase(roundingType)){
        	return K_Round(dao, value, rPosition);
        }else if("J".equalsIgnoreCase(roundingType)){
        	return J_Round(value, rPosition);
        }else{
            // An unknown or null type returns the value unrounded, at whatever scale the query
            // produced.
            return value;
        }
    }
}
