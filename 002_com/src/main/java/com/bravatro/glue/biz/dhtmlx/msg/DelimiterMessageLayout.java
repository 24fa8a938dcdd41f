/*
 * Converts between a PosMessage and delimited text, using attribute layouts that are loaded per
 * message id from the database and then cached. getAttributes checks the cache region first and
 * falls back to getDBAttributes, which reads layout rows through the "masterdao" bean and maps
 * numeric data-type codes to type names. makeMessageString walks the top-level attributes and
 * joins them with the delimiter. makeMessageParsing splits the TC text on the delimiter and reads
 * element attributes by split position. It cuts group fields at fixed widths counted in bytes or
 * characters, depending on msgParsingType. The constructor fetches the cache manager from the
 * PosContext bean factory, so that factory must be ready before an instance is created.
 */
package com.bravatro.glue.biz.dhtmlx.msg;

import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.component.PosMessageCreatorException;
import com.zentalin.glue.component.PosMessageDefinitionException;
import com.zentalin.glue.component.PosMessageParserException;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageAttributeDefinition;
import com.zentalin.glue.msg.PosMessageDefinition;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelimiterMessageLayout implements PosMessageLayoutIF{

	private PosCacheManager cacheManager;
	private PosLog logger = PosLogFactory.getLogger(DelimiterMessageLayout.class);
	/**
	 * After setMsgParsingType this holds only "string" or "byte", and the getter turns a null into
	 * "byte".
	 */
	private String msgParsingType;
	
	public DelimiterMessageLayout(){
		
		// Any property value other than "string" (in any letter case), including a missing one,
		// selects byte parsing.
		setMsgParsingType(PosContext.getGlueProperty("msg.parsing.type"));
		logger.logInfo("Message Parsing Type : " + msgParsingType);
		this.initCacheManager();
	}

	/**
	 * Field initializers run before the constructor body, so "|" is in place for every instance
	 * until setDelimiter replaces it for both building and parsing.
	 */
	private String delimiter = "|";
	
	public void setDelimiter(String delimiter){
		this.delimiter = delimiter;
	}
	
	public void setMsgParsingType(String msgParsingType) {
		if ("string".equalsIgnoreCase(msgParsingType)) {
			this.msgParsingType = "string";
		} else {
			this.msgParsingType = "byte";
		}
	}

	public String getMsgParsingType() {
		if (msgParsingType == null) {
			msgParsingType = "byte";
		}
		return msgParsingType;
	}
	
	@Override
	public String makeMessageString(PosMessageDefinition messageDefinition,
			PosMessage message) {
		
		StringBuffer msgBuffer = new StringBuffer();
		
		// The delimiter goes only between top-level attributes, so n attributes give n-1
		// delimiters. For example, values "A", 1 and null give "A|1|". An attribute of any other
		// type still takes its place as an empty field.
		for (int i = 0; i < messageDefinition.getLength(); i++) {
			PosMessageAttributeDefinition attribute = messageDefinition.getAttribute(i);
			String type = attribute.getType();
			
			if("G".equals(type)){
				// For a group attribute, its length is the repeat count, not a width.
				ArrayList attrs = messageDefinition.getGroupAttrs(i);
				msgBuffer.append(makeGroupString(attrs, attribute.getLength(),message));
			}else if("E".equals(type)){
				// Index 0 means a List value contributes only its first element.
				msgBuffer.append(createString(attribute, message, 0));
			}
			if(i < messageDefinition.getLength()-1){
				msgBuffer.append(delimiter);
			}
		}
		
		return msgBuffer.toString();
	}
	
	private String makeGroupString(ArrayList attrs, int count,PosMessage message){
		String groupMsg = "";
		PosMessageAttributeDefinition attr = null;
		
		// Repetitions go in the outer loop, so members a and b with count 2 give a0 b0 a1 b1,
		// joined with no separator or padding.
		for(int i=0;i<count;i++){
			for(int j=0;j<attrs.size();j++){
				attr = (PosMessageAttributeDefinition)attrs.get(j);
				groupMsg += createString(attr, message, i);
			}
		}
		
		return groupMsg;
	}
	
	private String createString(PosMessageAttributeDefinition attr,
			PosMessage message, int index) {

		String str = "";
		String type = attr.getDatatype();
		
		if("STRING".equals(type)||"VARCHAR2".equals(type)||"CHAR".equals(type)){
			String id = attr.getId();
			// The cast requires the value, or its indexed element, to be a String.
			String value = (String)getIndexedValue(message, id, index);
			if(value == null){
				str = "";
			}else{
				str = value;
			}
		}else if("NUMBER".equals(type)){
			String id = attr.getId();
			if(getIndexedValue(message, id, index) == null){
				str = "";
			}else{
				// toPlainString avoids exponent notation, so a value of 1E+3 is written as "1000".
				str = ((BigDecimal)getIndexedValue(message, id, index)).toPlainString();
			}
		}else if("DATE".equals(type)){
			String id = attr.getId();
			// The null check looks at the whole stored value, not the indexed element, and the
			// formatting of the date is left to PosMESMessageUtil.getMsgDate.
			if(message.get(id) == null){
				str = "";
			}else{
				str = PosMESMessageUtil.getMsgDate(attr, message, index);
			}
		}else{
			// An unsupported datatype, such as the "ARRAY" that getDBAttributes can produce, is
			// logged, and the field is written as an empty string.
			logger.logError("Not support Message Type : " 
					+ "Attribute ID-" + attr.getId() 
					+ " DataType-" + attr.getDatatype() 
					+ " Value-" + message.get(attr.getId()));
		}
		
		if(logger.isDebugEnabled()){
			logger.logDebug(attr.getId()+"="+str);
		}
		
		return str;
	}
	
	private Object getIndexedValue(PosMessage message, String id, int index){
		Object value = message.get(id);
		// Lists come from group parsing, and index selects the repetition. A non-List value is
		// returned as it is, whatever the index.
		if(value instanceof List){
			value = ((List)value).get(index);
		}
		return value;
	}
	
	/**
	 * Uses the TCID of the context's message as the key and otherwise resolves the definition the
	 * same way as the String overload.
	 */
	public PosMessageDefinition getAttributes(PosContext ctx)
			throws PosMessageDefinitionException {

		PosMessage message = ctx.getMessage();
		String msgId = message.getTCID();
		PosMessageDefinition messageDefinition = getCacheAttributes(msgId);
		if (messageDefinition == null) {
			ArrayList attrs = getDBAttributes(msgId);
			messageDefinition = new PosMessageDefinition();
			if (attrs instanceof List) {
				messageDefinition.setAttributes(attrs);
			} else if (attrs instanceof Map) {
				ArrayList attrsList = new ArrayList();
				attrsList.add(0, attrs);
				messageDefinition.setAttributes(attrsList);
			}
			// Once stored, the definition is served from the cache on later calls with the same
			// id.
			setCacheAttributes(msgId, messageDefinition);
		}
		return messageDefinition;
	}

	@Override
	public PosMessageDefinition getAttributes(String msgID) throws
			PosMessageDefinitionException {

		PosMessageDefinition messageDefinition = getCacheAttributes(msgID);
		if (messageDefinition == null) {
			ArrayList attrs = getDBAttributes(msgID);
			messageDefinition = new PosMessageDefinition();
			if (attrs instanceof List) {
				messageDefinition.setAttributes(attrs);
			} else if (attrs instanceof Map) {
				ArrayList attrsList = new ArrayList();
				attrsList.add(0, attrs);
				messageDefinition.setAttributes(attrsList);
			}
			setCacheAttributes(msgID, messageDefinition);
		}
		return messageDefinition;
	}

	private PosMessageDefinition getCacheAttributes(String key) {
		// A null result means a cache miss, which is logged at info level.
		PosMessageDefinition messageDefinition = (PosMessageDefinition)cacheManager.getCacheObject(key,
				"_message-definition-region");
		if (messageDefinition == null){
			logger.logInfo("CacheRegion is not loading MessageDefinition");
		}
		return messageDefinition;
	}

	private void setCacheAttributes(String key,
			PosMessageDefinition messageDefinition) {
		if(messageDefinition != null){
			cacheManager.putCacheObject(key, messageDefinition, "_message-definition-region");
		} else {
			logger.logWarn("It will not be able to store MessageDefinition in the CacheRegion.");
		}
	}
	
	private void initCacheManager(){
		cacheManager = (PosCacheManager) PosContext.getBeanFactory().getBeanObject("cacheManager");
	}

	/**
	 * Returns the first 8 characters, so "ABCD1234XYZ" gives "ABCD1234". A null TC, or one shorter
	 * than 8 characters, throws a PosMessageParserException.
	 */
	protected String getTransactionCodeID(String TC) {
		if (TC == null) {
			logger.logError("TC is null");
			throw new PosMessageParserException("TC is null");
		}
		
		if (TC.length() < 8){
			logger.logError("TC is a abnormal. TC ["+TC+"]");
			throw new PosMessageParserException("TC is a abnormal. TC ["+TC+"]");
		}
		return TC.substring(0, 8);
	}
	
	/**
	 * Keeps null as null instead of producing the text "null".
	 */
	public String changeToString(Object data){
		if (data != null){
			return data.toString();
		}else{
			return null;
		}
	}

	private ArrayList getDBAttributes(String msgId)
			throws PosMessageDefinitionException {

		Map layout = null;
		ArrayList attributes = new ArrayList();

		try {
			PosRowSet rowSet = getLayoutAttrsInfo(msgId);
		    PosRow row = null;	
			// Each row becomes one map with the keys seq, type, id, name, datatype, length and
			// precision, in the order the query returns the rows.
			while (rowSet.hasNext()) {
				row = rowSet.next();
				layout = new HashMap();
				layout.put("seq", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_SEQ")));
				layout.put("type", row.getAttribute("MDL_DEFINE_DT_NM_GROUP_TP")); 
				layout.put("id", row.getAttribute("STANDARD_ENGLISH_ID")); 
				layout.put("name",  row.getAttribute("STANDARD_KOREAN_NAME")); 
				
				// Code 1 maps to STRING, 2 to NUMBER, 3 and 4 to DATE and 6 to ARRAY. Any other
				// code, 5 included, stays STRING. A null column fails on intValue, and that
				// failure is wrapped below.
				BigDecimal intKey = (BigDecimal)row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP");
				String type = "STRING";
				if (intKey.intValue() == 1) {
					type = "STRING";
				} else if (intKey.intValue() == 2) {
					type = "NUMBER";
				} else if (intKey.intValue() == 3) {
					type = "DATE";
				} else if (intKey.intValue() == 4) {
					type = "DATE";

				} else if (intKey.intValue() == 6) {
					type = "ARRAY";
				}
				layout.put("datatype", type);
				layout.put(
						"length",
						changeToString(row.getAttribute("MDL_DEFINE_DT_NM_LEN")));
				layout.put(
						"precision",
						changeToString(row
								.getAttribute("MDL_DEFINE_DT_NM_V_DECI_PREC")));
				attributes.add(layout);
			}
			
		} catch (Exception e) {
			// Any failure, whether from the query, a cast or a null, surfaces as a
			// PosMessageDefinitionException.
			e.printStackTrace();
			logger.logError("Message Layout loading error!! : " + e.getMessage());
			throw new PosMessageDefinitionException(
					"Message Layout loading error!!", e);
		}

		// A message id with no layout rows throws here, so an empty definition is never built or
		// cached.
		if (attributes.size() == 0) {
			logger.logError("The Layout ["+msgId+"] is not exist!!");
			throw new PosMessageDefinitionException(
					"The Layout ["+msgId+"] is not exist!!");
		}
		return attributes;

	}

	public PosRowSet getLayoutAttrsInfo(String tcid) {
		PosGenericDao dao = (PosGenericDao)PosContext.getBeanFactory().getBeanObject("masterdao");		
		PosParameter binds = new PosParameter();
		// The message id is bound as the first where-clause parameter of the named query
		// "get_msg_layout_query".
		binds.setWhereClauseParameter(0, tcid);
		PosRowSet result = dao.find("get_msg_layout_query", binds);
		return result;		
	}
	
	public PosMessage makeMessageParsing(PosMessageDefinition messageDefinition,
			PosMessage message) throws PosMessageParserException {
		
		try {
			String msg = message.getTC();
			String[] parsedMsg = null;
			// Make Delimiter Split String Array
			if ("|".equals(delimiter)) {
				// A positive limit keeps trailing empty fields, so "A||" gives ["A","",""] where
				// the default limit would give ["A"]. The limit msg.length() is never below the
				// number of fields.
				parsedMsg = msg.split("\\|", msg.length());
			} else {
				// Any other delimiter is passed to String.split as a regular expression, so
				// characters that have regex meaning act as regex syntax.
				parsedMsg = msg.split(delimiter, msg.length());
			}
			
			int beginIdx = 0;
			int endIdx = 0;
			PosMessageAttributeDefinition attr = null;
			
			// Attribute i reads split field i, so definition order must match field order. Too few
			// fields raise an index error, which is wrapped as a PosMessageParserException.
			for (int i = 0; i < messageDefinition.getLength(); i++) {
				attr = messageDefinition.getAttribute(i);
				String type = attr.getType();
				String dataType = attr.getDatatype();
				String id = attr.getId();
				int length = attr.getLength();
				int precision = attr.getPrecision();
				
				if("G".equals(type)){
					PosMessageAttributeDefinition groupAttr = null;
					ArrayList groupAttrs = messageDefinition.getGroupAttrs(i);
					// The whole group, across every repetition, lives in a single delimited field
					// and is cut by width.
					String groupMsg = parsedMsg[i];
					beginIdx = 0;
					endIdx = 0;

					for(int j=0;j<length;j++){
						for(int k=0;k<groupAttrs.size();k++){
							groupAttr = (PosMessageAttributeDefinition)groupAttrs.get(k);
							String groupDataType = groupAttr.getDatatype();
							String groupId = groupAttr.getId();
							int groupLength = groupAttr.getLength();
							int groupPrecision = groupAttr.getPrecision();
							String groupType = groupAttr.getType();
							
							// Offsets run on across every group attribute and every repetition,
							// measured from the start of the group's field. For example,
							// attributes of length 3 and 5 repeated twice give the spans 0-3, 3-8,
							// 8-11 and 11-16.
							endIdx += groupLength;
							
							// Byte mode measures offsets in the bytes of the platform default
							// encoding, so a multi-byte character uses more than one position.
							// String mode counts chars.
							if ("byte".equals(this.getMsgParsingType())) {
								cutParseByteData(beginIdx,endIdx,groupType,groupMsg,groupId,groupDataType,groupPrecision,message,j);
							} else if ("string".equals(this.getMsgParsingType())){
								cutParseStringData(beginIdx,endIdx,groupType,groupMsg,groupId,groupDataType,groupPrecision,message,j);
							}
							
							beginIdx = endIdx;
						}
					}
					
					// Values stored under id plus repetition number are gathered into one List
					// under the bare id, so QTY0 and QTY1 become QTY=[v0,v1]. That is the form
					// getIndexedValue reads back. The indexed keys are not removed here.
					for(int k=0;k<groupAttrs.size();k++){
						groupAttr = (PosMessageAttributeDefinition)groupAttrs.get(k);
						String groupId = groupAttr.getId();
						ArrayList groupElementArray = new ArrayList();
						
						for(int j=0;j<length;j++){
							String groupIdIdx = groupId+String.valueOf(j);
							groupElementArray.add(j, message.get(groupIdIdx));
						}
						message.setObject(groupId, groupElementArray);
					}
				}else if("E".equals(type)){
					String msgStr = parsedMsg[i];
					// Element fields are stored untrimmed, unlike group fields, and their id gets
					// no suffix.
					setParseData(type,id,dataType,msgStr,precision,message,0);
				}
			}
			return message;
		} catch (PosMessageParserException pe) {
			pe.printStackTrace();
			logger.logError("Exception 발생 : " + pe.getMessage());
			throw pe;
		} catch (Exception e) {
			e.printStackTrace();
			logger.logError("Exception 발생 : " + e.getMessage());
			throw new PosMessageParserException("Message Parseing Error!! - "+e.getMessage(), e);
		}
	}
	
	private void cutParseStringData(int beginIdx,int endIdx, String type, String msg, String id,
			String dataType, int precision, PosMessage message, int repeat) {
		String msgStr = null;
		// The span must end within the group text, or the call throws. Trailing spaces are then
		// removed with rightTrim.
		if(msg.length() >= endIdx){
			msgStr = msg.substring(beginIdx, endIdx);
			msgStr = PosMESMessageUtil.rightTrim(msgStr);
			setParseData(type,id,dataType,msgStr,precision,message,repeat);
		}else{
			logger.logError("Short Message Length : " + "Message Attribute-"+id
					+", Message Atttribute Length="+endIdx+", Message Total Length-"+msg.length());
			throw new PosMessageParserException("Short Message Length : " + "Message Attribute-"+id
					+", Message Atttribute Length="+endIdx+", Message Total Length-"+msg.length());
		}
	}
	
	private void cutParseByteData(int beginIdx,int endIdx, String type, String msg, String id,
			String dataType, int precision, PosMessage message, int repeat) {
		// The text is encoded with the platform default charset, and the length check compares
		// byte counts.
		byte[] msgByte = msg.getBytes();
		int bytelength = msgByte.length;
		String msgStr = null;
		if(bytelength >= endIdx){
			msgStr = PosMESMessageUtil.substringByte(msgByte, beginIdx, endIdx);
			msgStr = PosMESMessageUtil.rightTrim(msgStr);
			setParseData(type,id,dataType,msgStr,precision,message,repeat);
		}else{
			logger.logError("Short Message Length : " + "Message Attribute-"+id
					+", Message Atttribute Length="+endIdx+", Message Total Length-"+msg.length());
			throw new PosMessageParserException("Short Message Length : " + "Message Attribute-"+id
					+", Message Atttribute Length="+endIdx+", Message Total Length-"+msg.length());
		}
	}
	
	private void setParseData(String type,String id,String dataType,String msgStr,int precision,
			PosMessage message,int repeat){
		
		// Only "GE" attributes get the repetition suffix, so id "QTY" at repeat 2 is stored as
		// "QTY2".
		if(type.equals("GE")){
			id = id + String.valueOf(repeat);
		}
		
		if("STRING".equals(dataType)||"VARCHAR2".equals(dataType)||"CHAR".equals(dataType)){
			message.setObject(id, msgStr);
		}else if("NUMBER".equals(dataType)){
			// A null or empty NUMBER field is stored as null. Text such as "12a" throws a
			// PosMessageParserException that names the field.
			if((msgStr != null)&&(!msgStr.equals(""))){
				try{
					msgStr = leftTrim(msgStr);
					BigDecimal number = null;
					if((msgStr != null)&&(!"".equals(msgStr))){
						number = new BigDecimal(msgStr);
					}
					message.setObject(id, number);
				}catch(NumberFormatException ne){
					ne.printStackTrace();
					String errorMessage = "NumberFormatException : Message Attribute-"+id+", Message Data-"+msgStr+", "+" Data Type-"+dataType;
					logger.logError(errorMessage);
					throw new PosMessageParserException(errorMessage,ne);
				}
			}else{
				message.setObject(id, null);
			}
		}else if("DATE".equals(dataType)){
			try{
				// Any conversion failure is wrapped with the field id and its raw text.
				message.setObject(id, PosMESMessageUtil.convertStringToDate(msgStr));
			}catch(Exception e){
				e.printStackTrace();
				String errorMessage = "DateFormatException : Message Attribute-"+id+", Message Data-"+msgStr+", "+" Data Type-"+dataType;
				logger.logError(errorMessage);
				throw new PosMessageParserException(errorMessage,e);
			}
		}
	}
	
	// Leading spaces are intentionally kept; the value is returned unchanged.
	private String leftTrim(String value){
		return value;
	}
	
	
	/**
	 * Produces a fixed-width field with an implied decimal point. For 12.345, length 6, scale 2
	 * and '0', the value is truncated to 12.34, shifted to 1234 and padded to "001234". A null
	 * number gives length copies of replaceChar.
	 */
	public static String getStringFromNumber(BigDecimal number, int length,int scale, char replaceChar) {
		PosLog log = PosLogFactory.getLogger(PosMESMessageUtil.class);
		// Debug logging computes the truncated value separately and leaves number unchanged.
		if(log.isDebugEnabled() && number != null){
			log.logDebug("Original Number  :: "+number.toString());
			BigDecimal truncated = number.setScale(scale, BigDecimal.ROUND_DOWN);
			log.logDebug("Truncat Number  :: "+truncated);
		}
		String result = "";
		try {
			if(number != null){
				if(scale > 0){
					number = number.setScale(scale, BigDecimal.ROUND_DOWN).movePointRight(scale);
					if(log.isDebugEnabled())
						log.logDebug("Tru&Shi Number  :: "+number);
				}else if(scale == 0){
					// With scale 0 any fraction is dropped.
					number = number.setScale(scale, BigDecimal.ROUND_DOWN);
				}
				result = number.toString();
			}
			int len = result.length();
			// Text that is too long keeps its leftmost characters, so "123456" at length 4 becomes
			// "1234".
			if (len > length) {
				result = result.substring(0, length);
			} else {
				if (len < length) {
					// A negative value keeps its sign first and pads after it. For example, -12.3
					// with scale 1, length 6 and '0' becomes -123 and then "-00123".
					if(number == null || number.longValue() >= 0){
						result = new String(getCharacters(replaceChar, length - len))+ result;
					}else{
						result = new String(getCharacters('-', 1)) + new String(getCharacters(replaceChar, length - len))+ result.substring(1);
					}
				}
			}
			if (log.isDebugEnabled()) {
				log.logDebug("getStringFromNumber() value=" + result);
			}
			return result;
		} catch (Exception exception) {
			// Any failure while formatting surfaces as a PosMessageCreatorException.
			exception.printStackTrace();
			log.logError("Number message creation error" + exception.getMessage());
			throw new PosMessageCreatorException("Number message creation error",exception);
		}
	}
	
	/**
	 * Returns count copies of c. A count of 0 gives an empty array, and a negative count fails
	 * when the array is allocated.
	 */
	public static char[] getCharacters(char c, int count) {
		char[] chars = new char[count];
		for (int j = 0; j < count; j++) {
			chars[j] = c;
		}
		return chars;
	}
	
}
