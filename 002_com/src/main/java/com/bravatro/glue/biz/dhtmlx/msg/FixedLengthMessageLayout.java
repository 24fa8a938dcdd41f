/*
 * Converts between fixed-width message text and PosMessage field values, driven by per-message
 * layouts that are loaded from the database and cached. getAttributes looks up a
 * PosMessageDefinition by message ID in the "_message-definition-region" cache, and on a miss
 * builds it from the rows of the "get_msg_layout_query" query. makeMessageString walks that
 * definition to build outgoing text, and makeMessageParsing walks it to cut incoming text into
 * fields. An "E" attribute is a single field, and a "G" attribute repeats its member fields as
 * many times as its length. Offsets are counted either in bytes of charSet or in characters,
 * depending on the "msg.parsing.type" property.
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

public class FixedLengthMessageLayout implements PosMessageLayoutIF {

	/**
	 * Looked up from the bean factory in the constructor; both cache helpers dereference it, so it
	 * must be set before any getAttributes call.
	 */
	private PosCacheManager cacheManager;

	private PosLog logger = PosLogFactory.getLogger(FixedLengthMessageLayout.class);

	/**
	 * Holds only "string" or "byte" once set; createString and makeMessageParsing compare against
	 * these exact literals.
	 */
	private String msgParsingType;
	
	public FixedLengthMessageLayout() {
		// Any value other than "string" (case-insensitive), including a missing property, selects
		// byte-based offsets.
		setMsgParsingType(PosContext.getGlueProperty("msg.parsing.type"));
		logger.logInfo("Message Parsing Type : "+this.msgParsingType);
		initCacheManager();
		// charSet has no initializer, so it defaults to UTF-8 here. A later setCharSet changes
		// both how outgoing strings are measured and how byte offsets are counted when parsing.
		if(charSet == null) charSet = "UTF-8";
	}
	/**
	 * Padding character handed to the number formatter. When it is anything other than '0',
	 * leftTrim strips its leading copies before a number is parsed.
	 */
	char spareCharForNumber = '0';
	/**
	 * A numeric field made up only of this character (a space by default) parses to null instead
	 * of a number.
	 */
	char nullCharForNumber = ' ';
	String charSet;

	public void setSpareCharForNumber(String spareCharForNumber ) {
		// Only the first character is kept; an empty argument throws
		// StringIndexOutOfBoundsException.
		this.spareCharForNumber = spareCharForNumber.charAt(0);
	}

	public void setNullCharForNumber(String nullCharForNumber ) {
		this.nullCharForNumber = nullCharForNumber.charAt(0);
	}

	public void setCharSet(String charSet ) {
		logger.logDebug("charSet is "+charSet);
		this.charSet = charSet;
	}

	public void setMsgParsingType(String msgParsingType ) {
		if("string".equalsIgnoreCase(msgParsingType)) {
			this.msgParsingType = "string";
		}
		else {
			this.msgParsingType = "byte";
		}
	}

	public String getMsgParsingType() {
		if(msgParsingType == null)
			msgParsingType = "byte";
		return this.msgParsingType;
	}
	
	public String makeMessageString(PosMessageDefinition messageDefinition, PosMessage message) {
		String msg = "";
		// Concatenates top-level attributes in definition order. "E" fields use repeat index 0,
		// "G" entries expand their members, and any other attribute type adds nothing.
		for (int i=0; i< messageDefinition.getLength(); i++) {
			PosMessageAttributeDefinition attribute = messageDefinition.getAttribute(i);
			String type = attribute.getType();
			if("G".equals(type)) {
				ArrayList attrs = messageDefinition.getGroupAttrs(i);
				msg = msg + makeGroupString(attrs, attribute.getLength(), message);
			}
			else if("E".equals(type)) {
				msg = msg + createString(attribute, message, 0);
			}
		}
		return msg;
	}

	/**
	 * Output is row-major: all members for repeat 0, then all for repeat 1. For example, members A
	 * and B with cnt 2 give A0 B0 A1 B1, the same order makeMessageParsing reads them.
	 */
	private String makeGroupString(ArrayList attrs, int cnt, PosMessage message) {
		String groupMsg = "";
		PosMessageAttributeDefinition attr = null;
		for(int i=0; i < cnt;i++) {
			for(int j=0; j < attrs.size();j++) {
				attr = (PosMessageAttributeDefinition)attrs.get(j);
				groupMsg = groupMsg + createString(attr, message, i);
			}
		}
		return groupMsg;
	}

	private String createString(PosMessageAttributeDefinition attr, PosMessage message, int index) {
		String str = "";
		String type = attr.getDatatype();
		// String types follow the parsing type, and byte mode encodes with charSet. NUMBER uses
		// the spare and null characters, and DATE has no width options.
		if ("STRING".equals(type) 
				|| "VARCHAR2".equals(type)
				|| "CHAR".equals(type)) {

			if("byte".equals(getMsgParsingType()))
				str = PosMESMessageUtil.getByteMsgString(attr, message, index, charSet);
			else if("string".equals(getMsgParsingType()))
				str = PosMESMessageUtil.getMsgString(attr, message, index);
		}
		else if ("NUMBER".equals(type))
			str = PosMESMessageUtil.getMsgNumber(attr, message, index, spareCharForNumber, nullCharForNumber);
		else if ("DATE".equals(type))
			str = PosMESMessageUtil.getMsgDate(attr, message, index);
		else {
			// Unsupported datatypes, such as the "ARRAY" that getDBAttributes produces for code 6,
			// are only logged and contribute an empty string.
			logger.logError( "Not support Message Type : "+
					"Attribute ID-" +attr.getId() + 
					" DataType-" +attr.getDatatype()+
					" Value-" +message.get(attr.getId()) );
		}
		if(logger.isDebugEnabled())
			logger.logDebug(attr.getId()+"="+str);			
		return str;
	}

	public PosMessageDefinition getAttributes(PosContext ctx) throws PosMessageDefinitionException {
		PosMessage message = ctx.getMessage();
		String msgId = message.getTCID();
		// A cache hit skips the database entirely. A miss loads the rows, wraps them in a new
		// definition and caches it under the message's TCID.
		PosMessageDefinition messageDefinition = getCacheAttributes( msgId );
		if(messageDefinition == null) {

			ArrayList attrs = getDBAttributes(msgId);
			messageDefinition = new PosMessageDefinition();
			if(attrs instanceof List) {
				messageDefinition.setAttributes(attrs);
			}
			else if(attrs instanceof Map){
				ArrayList attrsList = new ArrayList();
				attrsList.add(0, attrs);
				messageDefinition.setAttributes(attrsList);
			}
			// Only reached after a successful load. A failed load throws before caching, so the
			// next call queries the database again.
			setCacheAttributes(msgId, messageDefinition);
		}
		return messageDefinition;
	}

	public PosMessageDefinition getAttributes(String msgID) throws PosMessageDefinitionException {

		// Same cache-then-database path as the context variant, but keyed by an explicit ID.
		PosMessageDefinition messageDefinition = getCacheAttributes(msgID);
		if(messageDefinition == null) {
			ArrayList attrs = getDBAttributes(msgID);
			messageDefinition = new PosMessageDefinition();
			if(attrs instanceof List) {
				messageDefinition.setAttributes(attrs);
			}
			else if(attrs instanceof Map){
				ArrayList attrsList = new ArrayList();
				attrsList.add(0, attrs);
				messageDefinition.setAttributes(attrsList);
			}
			setCacheAttributes(msgID, messageDefinition);
		}
		return messageDefinition;
	}

	/*
	 * 캐시 검색
	 */
	private PosMessageDefinition getCacheAttributes( String key ) {
		// A null result is treated as a miss by both getAttributes methods and triggers a database
		// load.
		PosMessageDefinition messageDefinition = (PosMessageDefinition)cacheManager.getCacheObject( key,
				"_message-definition-region");
		if(messageDefinition == null) {
			logger.logInfo("CacheRegion is not loading MessageDefinition");
		}
		return messageDefinition;
	}
	/*
	 * 케시 설정
	 */
	private void setCacheAttributes( String key, PosMessageDefinition messageDefinition ) {
		// A null definition is never stored; it is only logged.
		if(messageDefinition != null) {
			cacheManager.putCacheObject(key,  messageDefinition, "_message-definition-region");
		}
		else {
			logger.logWarn("It will not be able to store MessageDefinition in the CacheRegion.");
		}
	}
	/*
	 * 캐시 초기화 
	 */
	private void initCacheManager() {
		cacheManager = (PosCacheManager)PosContext.getBeanFactory().getBeanObject("cacheManager");
	}

	/**
	 * Returns the first 8 characters, so "ABCD1234XYZ" gives "ABCD1234". A null TC or one shorter
	 * than 8 characters throws PosMessageParserException.
	 */
	protected String getTransactionCodeID(String TC) {
		if (TC == null) {
			logger.logError("TC is null");
			throw new PosMessageParserException("TC is null");
		}
		if (TC.length()  < 8 ) {
			logger.logError("TC is a abnormal. TC ["+TC+"]");
			throw new PosMessageParserException("TC is a abnormal. TC ["+TC+"]");
		}

		return TC.substring(0, 8);
	}


	/**
	 * Null-tolerant toString, so missing numeric columns become null map values instead of
	 * throwing.
	 */
	public String changeToString( Object data ) {
		if(data != null) {
			return data.toString();
		}
		return null;
	}

	/*
	 * DB에서 메시지에 대한 폼을 얻는다.
	 */
	private ArrayList getDBAttributes(String msgId) throws PosMessageDefinitionException {
		// Each result row becomes one map with keys seq, type, id, name, datatype, length and
		// precision, kept in query row order.
		Map layout = null;

		ArrayList attributes = new ArrayList();
		try {

			PosRowSet rowSet = getLayoutAttrsInfo(msgId);
			PosRow row = null;
			while(rowSet.hasNext()) {

				row = rowSet.next();
				
				layout = new HashMap();

				layout.put("seq", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_SEQ")));
				layout.put("type", row.getAttribute("MDL_DEFINE_DT_NM_GROUP_TP"));
				layout.put("id", row.getAttribute("STANDARD_ENGLISH_ID"));
				layout.put("name", row.getAttribute("STANDARD_KOREAN_NAME"));

				// Maps the numeric type code: 1 to STRING, 2 to NUMBER, 3 and 4 to DATE, 6 to
				// ARRAY. Any other code keeps the STRING default.
				BigDecimal dataTypeCode =  (BigDecimal)row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP");
				String type = "STRING";
				if (dataTypeCode.intValue() == 1) {
					type = "STRING";
				}
				else if (dataTypeCode.intValue() == 2) {
					type = "NUMBER";
				}
				else if (dataTypeCode.intValue() == 3) {
					type = "DATE";
				}
				else if (dataTypeCode.intValue() == 4) {
					type = "DATE";
				}
				else if (dataTypeCode.intValue() == 6) {
					type = "ARRAY";
				}
				layout.put("datatype", type);
				layout.put("length", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_LEN")));
				layout.put("precision", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_V_DECI_PREC")));
				attributes.add(layout);
			}
		}
		catch(Exception e) {
			// Any failure while reading rows, including a cast failure on the type code, is
			// rethrown as PosMessageDefinitionException.
			e.printStackTrace();
			logger.logError("Message Layout loading error!! : "+e.getMessage());
			throw new PosMessageDefinitionException("Message Layout loading error!!", e);
		}
		// An ID with no layout rows is an error, so an empty definition is never built or cached.
		if(attributes.size() == 0 ) {
			logger.logError("The Layout ["+msgId+"] is not exist!!");
			throw new PosMessageDefinitionException("The Layout ["+msgId+"] is not exist!!");
		}
		return attributes;
	}

	public PosRowSet getLayoutAttrsInfo(String tcid) {
		// Uses the "masterdao" bean and binds the message ID as the first where-clause parameter
		// of the named query.
		PosGenericDao dao = (PosGenericDao)PosContext.getBeanFactory().getBeanObject("masterdao");

		PosParameter binds = new PosParameter();
		binds.setWhereClauseParameter(0,tcid);	

		PosRowSet result = dao.find("get_msg_layout_query", binds);
		return result;
	}

	/* 
	 * 메시지에 대한 파싱을 한다. 
	 */
	public PosMessage makeMessageParsing(PosMessageDefinition messageDefinition, PosMessage message) 
	throws PosMessageParserException {
		// Reads fields with a running cursor. endIdx grows by each field's length, the slice from
		// beginIdx to endIdx is cut, then beginIdx moves to endIdx. For example, E fields of
		// lengths 4 and 6 read [0,4) then [4,10). Values are written into the passed message,
		// which is also returned.
		try {
			String msg = message.getTC();
			
			int beginIdx = 0;
			int endIdx = 0 ;
			String type = null;
			String dataType = null;
			String id = null;
			int length = 0;
			int precision = 0;

			PosMessageAttributeDefinition attr = null;
			for(int i=0; i < messageDefinition.getLength(); i++ ) {
				attr = messageDefinition.getAttribute(i);
				type = attr.getType();
				dataType = attr.getDatatype();
				id = attr.getId();
				length = attr.getLength();
				precision = attr.getPrecision();

				if("G".equals(type)) {
					PosMessageAttributeDefinition groupAttr = null;
					ArrayList groupAttrs = messageDefinition.getGroupAttrs(i);
					// Repeats are read row by row, matching makeGroupString. setParseData stores
					// each value under the member id plus the repeat index when the member type is
					// "GE".
					for( int j=0; j < length; j++ ) {
						for( int k=0; k < groupAttrs.size(); k ++ ) {
							groupAttr = (PosMessageAttributeDefinition)groupAttrs.get(k);
							String groupDataType = groupAttr.getDatatype();
							String groupId = groupAttr.getId();
							int groupLength = groupAttr.getLength();
							int groupPrecision = groupAttr.getPrecision();
							String groupType = groupAttr.getType();
							endIdx = endIdx + groupLength;
							if("byte".equals(getMsgParsingType())) {
								cutParseByteData(	beginIdx, endIdx,
										groupType, msg, groupId, groupDataType, groupPrecision, message, j);
							}
							else if("string".equals(getMsgParsingType())) {
								cutParseStringData( beginIdx, endIdx,
										groupType, msg, groupId, groupDataType, groupPrecision, message, j);
							}
							beginIdx = endIdx;
						}
					}
					
					// After all repeats are cut, the indexed values are gathered into a list under
					// the bare member id. For example, "QTY" with group length 3 gets [QTY0, QTY1,
					// QTY2].
					for( int k=0; k < groupAttrs.size(); k ++ ) {
						groupAttr = (PosMessageAttributeDefinition)groupAttrs.get(k);
						String groupId = groupAttr.getId();
						ArrayList groupElementArray = new ArrayList();
						for( int j=0; j < length; j++ ) {
							String groupIdIdx = groupId+j;
							groupElementArray.add(j, message.get(groupIdIdx));
						}
						message.setObject(groupId, groupElementArray);
					}	
				}
				else if("E".equals(type)) {
					endIdx  = endIdx + length;

					if("byte".equals(getMsgParsingType())) {
						cutParseByteData(	beginIdx, endIdx,
								type, msg, id, dataType, precision, message, 0);
					}
					else if("string".equals(getMsgParsingType())) {
						cutParseStringData( beginIdx, endIdx,
								type, msg, id, dataType, precision, message, 0);
					}
					beginIdx = endIdx;
				}
			}

			return message;
		}
		catch(PosMessageParserException pe) {
			// A parser exception is logged and rethrown unchanged; any other exception is wrapped
			// below with its message.
			pe.printStackTrace();
			logger.logError("Exception 발생 : "+pe.getMessage());
			throw pe;
		}
		catch(Exception e) {
			e.printStackTrace();
			logger.logError("Exception 발생 : "+e.getMessage());
			throw new PosMessageParserException("Message Parseing Error!! - "+e.getMessage(), e);
		}
	}

	/**
	 * Offsets are counted in characters, and the slice is right-trimmed before conversion. A
	 * message shorter than endIdx throws PosMessageParserException.
	 */
	private void cutParseStringData(	int beginIdx, int endIdx,
			String type, String msg, String id, String dataType, int precision, PosMessage message, int repeat) {
		String msgStr = null;
		if ( msg.length() >= endIdx ) {
			msgStr = PosMESMessageUtil.rightTrim(msg.substring(beginIdx, endIdx));    	 	
			setParseData( type, id, dataType, msgStr, precision, message, repeat );
		}
		else {
			logger.logError("Short Message Length : "+
					"Message Attribute-" +id + ", " +
					"Message Atttribute Length="+ endIdx + ", " +
					"Message Total Length-" +msg.length());

			throw new PosMessageParserException("Short Message Length : "+
					"Message Attribute-" +id + ", " +
					"Message Atttribute Length="+ endIdx + ", " +
					"Message Total Length-" +msg.length());
		}
	}

	private void cutParseByteData(	int beginIdx, int endIdx,
			String type, String msg, String id, String dataType, int precision, PosMessage message, int repeat) {
		byte[] msgByte = null;
		try {

			// Re-encodes the whole message on every field, so the byte offsets always refer to
			// charSet's encoding of the full text.
			msgByte = msg.getBytes(charSet);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new PosMessageParserException("Message encoding error!! charSet : "+charSet, e);
		}
		int bytelength = msgByte.length;

		String msgStr = null;
		if ( bytelength >= endIdx ) {
			String msgStrUtf8 = null;
			// Decodes only the byte range, and substringByte shortens the range when it splits a
			// multi-byte character.
			msgStr = PosMESMessageUtil.rightTrim(substringByte(msgByte, beginIdx, endIdx));
			try {
			
				msgStrUtf8 = new String(msgStr.getBytes("UTF-8"), "UTF-8");
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			setParseData( type, id, dataType, msgStrUtf8, precision, message, repeat );
		}
		else {
			logger.logError("Short Message Length : " +
					"Message Attribute-" +id + ", " +
					"Message Atttribute Length="+ endIdx + ", " +
					"Message Total Length-" +msg.length());

			throw new PosMessageParserException("Short Message Length : " +
					"Message Attribute-" +id + ", " +
					"Message Atttribute Length="+ endIdx + ", " +
					"Message Total Length-" +msg.length());
		}
	}

	/**
	 * Decodes bytes[beginIdx, endIdx) with charSet. A negative start, a start past the end index,
	 * or an end beyond the array gives "".
	 */
	public String substringByte(byte[] bytes, int beginIdx, int endIdx) {
		int length = bytes.length;

		if(bytes == null || length == 0) 
			return "";

		if ( beginIdx < 0 || beginIdx > endIdx || endIdx>length) 
			return "";

		String result = "";

		try {
			result = new String(bytes, beginIdx, endIdx-beginIdx, charSet);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		// an empty decode means the range cut a multi-byte character; retry one byte shorter
		if(result.length() == 0 && endIdx != beginIdx) {
			result = this.substringByte(bytes, beginIdx, endIdx-1);
		}
		
		return result;
	}
	/**
	 * For "GE" members the repeat index is appended to the id, e.g. "QTY" plus 1 becomes "QTY1".
	 */
	private void setParseData( String type, String id, String dataType, String msgStr, int precision, PosMessage message, int repeat ) {
		if(type.equals("GE")) {
			id = id + String.valueOf(repeat);
		}

		if ("STRING".equals(dataType) 
				|| "VARCHAR2".equals(dataType)
				|| "CHAR".equals(dataType)) {
			message.setObject(id, msgStr);
		}
		else if ("NUMBER".equals(dataType)) {
			// Empty or all-null-character text stores null instead of failing to parse.
			if(msgStr == null 
					|| msgStr.equals("") 
					|| isNullString(msgStr) ) {
				message.setObject(id, null);
			}
			else {
				try {
					// leftTrim may return null when the field is all padding; the check below then
					// leaves the stored number as null.
					msgStr = leftTrim(msgStr);
					BigDecimal number = null;
					if(msgStr != null && !"".equals(msgStr)) {
						msgStr = msgStr.trim();
						number = new BigDecimal(msgStr);
						if(precision > 0) {
							// The field carries implied decimals: "12345" with precision 2 becomes
							// 123.45.
							number = number.movePointLeft(precision);
						}
					}
					message.setObject(id, number);
				}
				catch(NumberFormatException ne) {
					ne.printStackTrace();
					String errorMessage = "NumberFormatException : "+
						"Message Attribute-" +id + ", " +
						"Message Data-"+ msgStr+ ", "+
						" Data Type-" +dataType;
					logger.logError( errorMessage );
					throw new PosMessageParserException( errorMessage, ne);
				}
			}
		}
		else if ("DATE".equals(dataType)) {
			try {
				// Any conversion failure becomes a PosMessageParserException that names the field
				// and its raw text.
				message.setObject(id, PosMESMessageUtil.convertStringToDate(msgStr));
			}
			catch(Exception e) {
				e.printStackTrace();
				String errorMessage = "DateFormatException : "+
					"Message Attribute-" +id + ", " +
					"Message Data-"+ msgStr+ ", "+
					" Data Type-" +dataType;
				logger.logError( errorMessage );
				throw new PosMessageParserException( errorMessage, e );
			}
		}
	}
	private String leftTrim( String value ) {
		// With the default '0' padding the value is returned as is, since BigDecimal accepts
		// leading zeros.
		if(spareCharForNumber == '0') 
			return value;

		int index = value.indexOf("-");
		// A '-' after the first position drops everything before it: with padding '*', "**-12"
		// gives "-12". Otherwise leading padding is stripped ("**12" gives "12"), and an
		// all-padding value gives null.
		if(index > 0) {
			return value.substring(index);
		}
		int len = value.length();
		for(int i =0; i< len; i++) {
			if(value.charAt(i) != spareCharForNumber) {
				return value.substring(i);
			}
		}
		return null;
	}
	private boolean isNullString( String value) {
		// An empty string also counts as null, because the loop finds no differing character.
		int len = value.length();
		for(int i = 0; i < len; i ++) {
			if(value.charAt(i) != nullCharForNumber) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Truncates to scale and shifts the decimal point right so the fraction becomes digits, then
	 * fits the result to length. Text that is too long is cut from the right; text that is too
	 * short is left-padded, with a '-' kept in front. For example, 12.345 with length 6 and scale
	 * 2 gives "001234", and -12.3 with scale 1 gives "-00123". A null number gives all padding.
	 */
	public static String getStringFromNumber(BigDecimal number, int length, int scale, char replaceChar) {
		PosLog logger = PosLogFactory.getLogger(PosMESMessageUtil.class);
		if(logger.isDebugEnabled() && number != null) {
			logger.logDebug( "Original Number  :: "+ number.toString());
			BigDecimal a= number.setScale(scale,BigDecimal.ROUND_DOWN);
			logger.logDebug( "Truncat Number  :: "+ a);
		}
		String s = "";
		try {
			if(number != null) {
				if(scale > 0 ) {
					number = number.setScale(scale,BigDecimal.ROUND_DOWN).movePointRight(scale);
					if(logger.isDebugEnabled()) {
						logger.logDebug( "Tru&Shi Number  :: "+ number);
					}
				}
				else if(scale == 0) {
					number = new BigDecimal(number.setScale(scale,BigDecimal.ROUND_DOWN).toBigInteger());
				}
				s = number.toString();
			}
			int k = s.length();
			if(k > length) {
				s = s.substring(0,length);
			}
			else if (k < length ) {
				if(number == null || number.longValue() >= 0L ) {
					s = new String(getCharacters(replaceChar, length-k))+s;
				}
				else {
					String minus = new String(getCharacters('-', 1));
					s = minus + new String(getCharacters(replaceChar, length-k))+s.substring(1);
				}
			}
			if(logger.isDebugEnabled()) {
				logger.logDebug ("getStringFromNumber() value=" + s);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			logger.logError("Number message creation error"+e.getMessage());
			throw new PosMessageCreatorException("Number message creation error", e);
		}
		return s;
	}

	public static char[] getCharacters( char c, int i ) {
		// A negative count throws NegativeArraySizeException.
		char[] reply = new char[i];

		for(int a=0; a<i;a++) {
			reply[a] = c;
		}

		return reply;
	}

	
}
