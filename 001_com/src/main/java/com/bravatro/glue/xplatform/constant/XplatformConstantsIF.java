/*
 * Shared string constants that implementing classes such as ActivityUtil use without
 * qualification, since every interface field is implicitly public static final. They group into
 * property names (PN_), property values (PV_), audit keys, a DAO bean name, delimiters, row-state
 * codes, a date pattern, request parameter names, language codes, rule and calc IDs, operators,
 * data type names and a SQL key. ActivityUtil passes DAO_COMMON to the bean factory, the PV_
 * factory, date and shift names as named SQL parameters, and the rule and calc IDs to EasyAccess.
 */
package com.bravatro.glue.xplatform.constant;

public interface XplatformConstantsIF {

    // Gluemanager Speficfic 
	
	// Property Name
	public static final String PN_BIND_RESULT = "bind-result";
    /**
     * The three SQL-key property names share the "-sqlkey" suffix and differ only in their insert,
     * update or delete prefix.
     */
    public static final String PN_INSERT_SQLKEY = "insert-sqlkey";
    public static final String PN_UPDATE_SQLKEY = "update-sqlkey";
    public static final String PN_DELETE_SQLKEY = "delete-sqlkey";
    public static final String PN_CHECK_COL = "check-col";
    public static final String PN_ROWTYPE_COL = "rowType-col";
    public static final String PN_DATASET_ROW = "row";
    public static final String PN_DATASET = "dataset";
    public static final String PN_LOOP_INDEX_NAME = "index-name";
    public static final String PN_LOOP_EXIT = "exit";
    public static final String PN_CATEGORY = "category";
    public static final String PN_CODE = "code";
    public static final String PN_ORDERBY = "orderby";
    public static final String PN_IS_ASCENDING = "isAscending";
    public static final String PN_DISPLAY_TYPE = "displayType";
    public static final String PN_RESULT_KEY_TYPE = "resultkeyType";
    public static final String PN_VALUE = "value";
    public static final String PN_MEANING = "meaning";
    public static final String PN_RULE_ID = "ruleId";
    public static final String PN_IS_ATTACH = "isAttach";
    public static final String PN_CALC_ID = "calcId";
    public static final String PN_RESULT_VALUE = "resultValue";
    public static final String PN_BROKER_NAME = "broker-name";
    public static final String PN_TC_CODE = "tc-code";
    public static final String PN_LAYOUT = "layout";
    public static final String PN_MSG_MAP = "msg-map";
    public static final String PN_TX_NAME = "tx-name";
    public static final String PN_MSG_ID = "msg-id";
    public static final String PN_IF_SIZE_ZERO = "if-size-zero";
    public static final String PN_IF_ERROR_OCCURS = "if-error-occurs";
    public static final String PN_IS_SYNC = "isSync";
    public static final String PN_XML_NAME = "xml-name";
    public static final String PN_METHOD_NAME = "method-name";
    public static final String PN_ERROR_TRANSITION = "error-transition";
    /**
     * The string "LanguageCode" is also the key PosGlueWebSessionCheck writes into the session map
     * as a literal, so changing one without the other breaks that match.
     */
    public static final String PN_LANGUAGE_CODE = "LanguageCode";
    
    public static final String PV_TRUE = "true";
    public static final String PV_FALSE = "false";
    public static final String PV_ROW_CHK = "ROW_CHK";
    public static final String PV_ROW_STS = "ROW_STS";
    public static final String PV_LOOP_INDEX = "loopIndex";
    
    public static final String PV_ALL = "#all";
    public static final String PV_NULL = "#null";
    public static final String PV_NOT_NULL = "#notnull";
    
    /**
     * Several values share one string: PV_ORDERBY_VALUE, PV_DISPLAY_TYPE_VALUE and PN_VALUE are
     * all "value", and PV_RESULT_KEY_TYPE_DATASET equals PN_DATASET, so only the property they are
     * read from tells them apart.
     */
    public static final String PV_ORDERBY_VALUE = "value";
    public static final String PV_ORDERBY_MEANING = "meaning";
    public static final String PV_ORDERBY_SEQUENCE = "sequence";
    public static final String PV_DISPLAY_TYPE_VALUE = "value";
    public static final String PV_DISPLAY_TYPE_MEANING = "meaning";
    public static final String PV_DISPLAY_TYPE_VALUE_MEANING = "value-meaning";
    public static final String PV_RESULT_KEY_TYPE_ROWSET = "rowset";
    public static final String PV_RESULT_KEY_TYPE_DATASET = "dataset";
    
    
    public static final String PV_MSG_MAP = "msgMap";
    public static final String PV_LAYOUT = "layout";
    public static final String PV_ERROR = "error";
    public static final String PV_SKIP = "skip";
    
    /**
     * ActivityUtil.getCrew binds FAC_TP, WK_PSV_DT and WK_SHF as named parameters of the
     * STR_WKCRW_SQLKEY query and reads the WK_CRW column from the first row returned.
     */
    public static final String PV_FAC_TP = "FAC_TP";
    public static final String PV_WK_PSV_DT = "WK_PSV_DT";
    public static final String PV_WK_SHF = "WK_SHF";
    public static final String PV_WK_CRW = "WK_CRW";
    
	// Audit Specific    
    public static final String AUDIT_OBJECT_TYPE = "ObjectType";
    public static final String AUDIT_OBJECT_ID = "ObjectId";
    public static final String AUDIT_PROGRAM_ID = "ProgramId";
    public static final String AUDIT_TIMESTAMP = "Timestamp";
    
    // DAO
    public static final String DAO_COMMON = "commondao";
    
    // ETC
    public static final String DM_PIPE ="\\|";
    /**
     * DM_PIPE above is a regex pattern with the pipe escaped, meant for String.split; the
     * delimiters here are plain literals, and passing DM_DOT to split unescaped would match any
     * character.
     */
    public static final String DM_COLON =":";
    public static final String DM_COMMA = ",";
    public static final String DM_HYPHEN = "-";
    public static final String DM_DOT = ".";
    public static final String DM_LEFT_BRACE = "(";
    public static final String DM_RIGHT_BRACE = ")";
    public static final String STR_BLANK = "";
    public static final String STR_SPACE = " ";
    public static final String STR_ZERO = "0";
    public static final String STR_ONE = "1";
    public static final String STR_TWO = "2";
    public static final String STR_THREE = "3";
    public static final String STR_FOUR = "4";
    
    public static final String STR_ROW_INSERT = "I";
    public static final String STR_ROW_UPDATE = "U";
    public static final String STR_ROW_DELETE = "D";
    public static final String STR_UNDERBAR_ROWS = "_rows";
    public static final String STR_UNDERBAR_COLUMNDEF  = "_columnDef";
    
    /**
     * ActivityUtil.getCurrentDate formats with this pattern, giving 14 characters;
     * getAppropriateDay(String) relies on that layout, taking characters 0 to 7 as the date and 8
     * to 13 as the time.
     */
    public static final String STR_yyyyMMddHHmmss = "yyyyMMddHHmmss";
    
    // HTTP Request
    public static final String STR_ID = "id";
    /**
     * Same name as the parameter PosGlueWebSessionCheck reads as a literal to decide whether to
     * fill the session.
     */
    public static final String STR_SERVICE_NAME = "ServiceName";
    public static final String STR_SNT_SND_HRP = "SNT_SND_HRP";
    public static final String STR_SND_PGM_ID = "SND_PGM_ID";
    
    public static final String STR_SERVER_TYPE = "Server.Type";
    
    // 언어 설정
    public static final String STR_KO = "KO";
    public static final String STR_US = "US";
    
    // Rule 설정
    public static final String STR_MSG_HEADER_RULE_ID = "A10A0001";
    
    // Calc 설정
    public static final String STR_APPROPRIATE_DAY_CALC_ID = "M20C0001";
    
    // 운전조 설정
    public static final String STR_SHIFT_RULE_ID = "M20B0002";
    
    // 연산자 설정
    public static final String STR_OPERATION_EQUAL = "=";
    /**
     * Both spellings of not-equal have their own constant, so a check against only one of them
     * misses the other.
     */
    public static final String STR_OPERATION_NOT_EQUAL01 = "!=";
    public static final String STR_OPERATION_NOT_EQUAL02 = "<>";
    public static final String STR_OPERATION_GREAT = ">";
    public static final String STR_OPERATION_GREAT_EQUAL = ">=";
    public static final String STR_OPERATION_SMALL = "<";
    public static final String STR_OPERATION_SMALL_EQUAL = "<=";
    /**
     * Unlike the symbolic operators above, BETWEEN is a word and takes two bounds rather than one
     * operand.
     */
    public static final String STR_OPERATION_BETWEEN = "BETWEEN";
    
    // DataType 설정
    public static final String STR_DATATYPE_STRING = "STRING";
    public static final String STR_DATATYPE_NUMBER = "NUMBER";
    public static final String STR_DATATYPE_TIMESTAMP = "TIMESTAMP";
    public static final String STR_DATATYPE_DATE = "DATE";
    
    // SQL Key 설정
    public static final String STR_WKCRW_SQLKEY = "CommonWkCrw.SEARCH";
    
}
