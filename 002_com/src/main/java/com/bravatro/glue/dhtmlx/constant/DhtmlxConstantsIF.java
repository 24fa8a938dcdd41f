/*
 * Shared string constants: XML fragments for a rows/row/cell grid response, error userdata and a
 * complete/option list, plus request parameter names and values, separators, date patterns, audit
 * keys and message codes. As interface fields they are implicitly public static final, so code
 * reads them by name and cannot reassign them.
 */
package com.bravatro.glue.dhtmlx.constant;

public interface DhtmlxConstantsIF {
    
    // xml String
    String ROWS_STARTTAG = "<rows total_count='#total' pos='#pos'>";
    String ROWS_ENDTAG = "</rows>";
    
    String ROW_STARTTAG = "<row id= \"#rowid\" >";
    String ROW_ENDTAG = "</row>";
    
    /**
     * The cell pair opens and closes a CDATA section, so an XML parser takes the text between them
     * literally; by the XML rules that text must not contain ]]>, which would end the section
     * early.
     */
    String CELL_STARTTAG = "<cell><![CDATA[";
    String CELL_ENDTAG = "]]></cell>";
    String CDATABLOCK = "<![CDATA[#content]]>";
    
    String ERROR_STARTTAG = "<userdata name=\"errMsg\">";
    String ERROR_ENDTAG = "</userdata>";
    
    // columnName
    String COLUMN_ORDER = "column_order";
    String XML_RESULT = "xml_result";
    
    // delemeter
    String DELEMETER = "\\|";
    String DELEMETER_COMMA = ",";
    
    String CHK_TYPE = "chk";
    String NUM_TYPE = "num";
    
    String COMPLETE_STARTTAG = "<complete>";
    String COMPLETE_ENDTAG = "</complete>";
    
    String OPTION_STARTTAG = "<option value=\"#text\">";
    String OPTION_ENDTTAG = "</option>";
    
    // request parameter pair
    String START_POINT = "posStart";
    String TOTAL_ROW_COUNT = "totalSQLRowCount";
    
    String PN_COLUMN_INFO = "column-info";
    String PN_RESULTKEY = "resultkey";
    String PN_PARAM_COUNT = "param-count";
    String PN_BIND_RESULT = "bind-result";
    String PN_LAYOUT = "layout";
    String PN_MESSAGE_MAP = "message-map";
    String PN_TC_CODE = "tc-code";
    String PN_TC_CODE_NAME = "tc-code-name";
    
    String PN_PARAM = "param";
    String PN_MSG_ORDER = "msg-order";
    String PN_MSG_CODE = "msg-code";
    String PN_MSG_PARAM_COUNT = "msg-param-count";
    String PN_MSG_PARAM = "msg-param";
    
    String PN_LOV_NAME = "lov-name";
    String PN_SQL_KEY = "sqlkey";
    String PN_JOB_NAME = "job-name";
    String PN_TARGET_CHAIN = "target-chain";
    String PN_AUTOCOMMIT = "autocommit";
    String PN_TX_NAME = "tx-name";
    String PN_IF_SIZE_ZERO = "if-size-zero";
    String PN_XML_NAME = "xml-name";
    
    String PV_XML_RESULT = "xml-result";
    String PV_NAMED = "named";
    String PV_MESSAGE_MAP = "messageMap";
    String PV_LAYOUT = "layout";
    String PV_TRUE = "true";
    String PV_LOWEST_PRIORITY = "999";
    String PV_ROW_COUNT = "ROW_COUNT";
    String PV_SKIP = "skip";
    
    String STR_BLANK_STRING = "";
    String STR_HYPHEN = "-"; 
    String STR_COLON = ":"; 
    
    String STR_APP_MSG_ORDER = "appMsgOrder";
    String STR_APP_MSG = "appMsg";
    String STR_EVENT_SENDER = "event_sender";
    String STR_SEQ = "seq";
    String STR_ID = "id";
    
    String STR_GRID_IDS = "ids";
    
    /**
     * In SimpleDateFormat letters these give 17-digit timestamps down to milliseconds and 14-digit
     * ones down to seconds.
     */
    String STR_yyyyMMddHHmmssSSS = "yyyyMMddHHmmssSSS"; 
    String STR_yyyyMMddHHmmss = "yyyyMMddHHmmss";
    String STR_UNDERBAR = "_";
    
    String STR_SERVER_TYPE = "Server.Type";
    String STR_MSG_HEADER_RULE_ID = "M90A0002";
    String STR_SERVICE_NAME = "ServiceName";
    
    String COLUMN_IF_GRP_ID = "IF_GRP_ID";
    
    String AUDIT_OBJECT_TYPE = "ObjectType";
    String AUDIT_OBJECT_ID = "ObjectId";
    String AUDIT_PROGRAM_ID = "ProgramId";
    String AUDIT_TIMESTAMP = "Timestamp";
    
    String MSG_MS001017 = "MS001017";
    String MSG_MS001016 = "MS001016";
    String MSG_MS001024 = "MS001024";
    String MSG_MS001019 = "MS001019";
    String MSG_MS001022 = "MS001022";
    String MSG_MS001027 = "MS001027";

}
