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

public class PosMessageLayout implements PosMessageLayoutIF {

	private  PosCacheManager cacheManager;

	private  PosLog logger = 
		PosLogFactory.getLogger(PosMessageLayout.class);
	
	private  String msgParsingType;

	public PosMessageLayout() {
		setMsgParsingType(PosContext.getGlueProperty("msg.parsing.type"));
		logger.logInfo("Message Parsing Type : " + msgParsingType);
		// The cache manager must be set before any getAttributes call, because the cache lookup
		// uses it without a null check.
		initCacheManager();
	}
	
	char spareCharForNumber = '0';
	char nullCharForNumber = ' ';

	public void setSpareCharForNumber(String spareCharForNumber) {
		// Only the first character is used. An empty string throws
		// StringIndexOutOfBoundsException.
		this.spareCharForNumber = spareCharForNumber.charAt(0);
	}

	public void setNullCharForNumber(String nullCharForNumber) {
		this.nullCharForNumber = nullCharForNumber.charAt(0);
	}
	
	public void setMsgParsingType(String msgParsingType) {
		// Any value other than "string" (in any case), including null, selects byte parsing.
		if("string".equalsIgnoreCase(msgParsingType)) {
			this.msgParsingType = "string";
		} else {
			this.msgParsingType = "byte";
		}
	}
	
	public String getMsgParsingType() {
		// This keeps "byte" as the default even when the setter was never called.
		if(msgParsingType == null) {
			this.msgParsingType = "byte";
		}
		return this.msgParsingType;
	}

	/**
	 * 메시지를 파싱해서 메시지 문자열을 만든다.
	 * messageDefinition : 메시지 레이어웃 정보
	 * message : 전문 정보
	 */
	@Override
	public String makeMessageString(PosMessageDefinition messageDefinition, PosMessage message) {
		String msg = "";
		for (int i = 0; i < messageDefinition.getLength(); i++) {
			PosMessageAttributeDefinition attribute = messageDefinition.getAttribute(i);
			String type = attribute.getType();

			// For a group, the attribute length is the repetition count, not a width. Attribute
			// types other than G and E add nothing to the message.
			if("G".equals(type)) { // 그룹 처리를 담당하는 로직
				ArrayList attrs = messageDefinition.getGroupAttrs(i);
				msg += makeGroupString(attrs, attribute.getLength(), message);
			} else if("E".equals(type)) { // 일반 처리를 담당하는 로직
				msg += createString(attribute, message, 0);
			}
		}
		return msg;
	}

	/**
	 * 그룹에 대한 수(attribute.getLength)와 그룹개수에 대한 메시지 속성 리스트를 이용하여 구성한다.
	 * 
	 * @param attrs 그룹에 대한 메시지 속성 리스트
	 * @param count 그룹개수
	 * @param message 그룹의 요소에 대한 값정보가 있는 message
	 * @return groupMsg 그룹의 모든 요소를 구성한 문자열
	 */
	private String makeGroupString(ArrayList attrs, int count, PosMessage message) {
		String groupMsg = "";
		PosMessageAttributeDefinition attr = null;
		// The output order is repetition-major, matching the order makeMessageParsing reads groups
		// back.
		for (int i = 0; i < count; i++) { // 그룹의 개수
			for (int j = 0; j < attrs.size(); j++) { // 그룹을 구성하는 메시지 항목의 개수
				attr = (PosMessageAttributeDefinition) attrs.get(j);
				groupMsg += createString(attr, message, i);// 그룹을 구성하는 속성
			}
		}
		return groupMsg;
	}

	/**
	 * 그룹을 제외하고 기본적인 데이터 타입 속성에 대하여 문자열을 구성한다.
	 * 문자열데이터 타입, 숫자 데이터 타입, 날짜 데이터 타입이 가능하다.
	 * 
	 * @param attr 메시지 속성 리스트
	 * @param message 그룹의 요소에 대한 값정보가 있는 message
	 * @param index 그룹 요소의 순번
	 * @return 속성들 문자열
	 */
	private String createString(PosMessageAttributeDefinition attr, PosMessage message, int index) {
		
		String str = "";
		String type = attr.getDatatype();
		
		if ("STRING".equals(type)
				|| "VARCHAR2".equals(type)
				|| "CHAR".equals(type)) {
			
			if("byte".equals(getMsgParsingType())) {
				str = PosMESMessageUtil.getByteMsgString(attr, message, index, null);
			} else if("string".equals(getMsgParsingType())) {
				str = PosMESMessageUtil.getMsgString(attr, message, index);
			}
			
		} else if ("NUMBER".equals(type)) {
			str = PosMESMessageUtil.getMsgNumber(attr, message, index, spareCharForNumber, nullCharForNumber);

		} else if ("DATE".equals(type)) {
			str = PosMESMessageUtil.getMsgDate(attr, message, index);

		} else {
			// An unsupported data type only logs and contributes an empty string.
			logger.logError("Not support Message Type : "
					+ "Attribute ID-" + attr.getId()
					+ " DataType-" + attr.getDatatype()
					+ " Value-" + message.get(attr.getId()));
		}
		if (logger.isDebugEnabled()) {
			logger.logDebug(attr.getId() + "=" + str);
		}
		
		return str;
	}

	//-------------------------------------------------------------------------
	// Start - Message Parsing 처리
	//-------------------------------------------------------------------------
	/**
	 * PosGlueContext를 이용하여 해당 context에 맞는 전문정보를 가져온다.
	 */
	public PosMessageDefinition getAttributes(PosContext ctx) throws PosMessageDefinitionException {
		PosMessageDefinition messageDefinition = null;
		PosMessage message = ctx.getMessage();
		String msgId = message.getTCID();
		// Cached definitions are shared by every caller for this id. The database is read only on
		// a cache miss.
		messageDefinition = getCacheAttributes(msgId);
		if(messageDefinition == null) {
			ArrayList attrs = getDBAttributes(msgId);
			messageDefinition = new PosMessageDefinition();
			if(attrs instanceof List) {
				messageDefinition.setAttributes(attrs);
			} else if (attrs instanceof Map) {
				ArrayList attrsList = new ArrayList();
				attrsList.add(0, attrs);
				messageDefinition.setAttributes(attrsList);
			}
			setCacheAttributes(msgId, messageDefinition);
		}
		return messageDefinition;
	}

	/**
	 * 메시지 아이디를 이용하여 전문정보를 가져온다.
	 */
	@Override
	public PosMessageDefinition getAttributes(String msgID) throws PosMessageDefinitionException {
		PosMessageDefinition messageDefinition = null;

		messageDefinition = getCacheAttributes(msgID);
		if(messageDefinition == null) {
			ArrayList attrs = getDBAttributes(msgID);
			messageDefinition = new PosMessageDefinition();
			if(attrs instanceof List) {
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

	/**
	 * 캐쉬에서 전문데이터정보를 가져온다.
	 * @param key
	 * @return
	 */
	private PosMessageDefinition getCacheAttributes(String key) {
		PosMessageDefinition messageDefinition = (PosMessageDefinition)cacheManager.getCacheObject(key, "_message-definition-region");
		if(messageDefinition == null) {
			logger.logInfo("CacheRegion is not loading MessageDefinition");
		}
		return messageDefinition;
	}

	/**
	 * 전문데이터를 캐쉬에 저장한다.
	 * @param key
	 * @param messageDefinition
	 */
	private void setCacheAttributes(String key, PosMessageDefinition messageDefinition) {
		if(messageDefinition != null) {
			cacheManager.putCacheObject(key, messageDefinition, "_message-definition-region");
		} else {
			logger.logWarn("It will not be able to store MessageDefinition in the CacheRegion.");
		}
	}

	/**
	 * cacheManager를 bean factory를 이용하여 객체를 생성한다.
	 */
	private void initCacheManager() {
		this.cacheManager = (PosCacheManager) PosContext.getBeanFactory().getBeanObject("cacheManager");
	}

	/**
	 * Transaction Code로 부터 Transaction Code ID를 추출한다.
	 * 
	 * @param TC
	 * @return 전문코드 아이디
	 */
	protected String getTransactionCodeID(String TC) {
		if (TC == null) {
			logger.logError("TC is null");
			throw new PosMessageParserException("TC is null");
		} else if (TC.length() < 8) {
			logger.logError("TC is a abnormal. TC [" + TC + "]");
			throw new PosMessageParserException("TC is a abnormal. TC [" + TC + "]");
		}

		// This returns the first 8 characters, so "ABCDEFGH01" becomes "ABCDEFGH". Null or a
		// shorter code throws.
		return TC.substring(0, 8);
	}

	/**
	 * Null처리함.
	 * @param data
	 * @return String
	 */
	public String changeToString(Object data) {
		if (data != null) {
			return data.toString();
		}
		return null;
	}

	private ArrayList getDBAttributes(String msgId) throws PosMessageDefinitionException {
		Map layout = null;
		ArrayList attributes = new ArrayList();
		try {
			PosRowSet rowSet = this.getLayoutAttrsInfo(msgId); // Message ID 값을 Query의 Parameter 값으로 넣음
			PosRow row = null;
			while (rowSet.hasNext()) {
				row = rowSet.next();
				layout = new HashMap();
				// seq, length and precision are stored as strings, and a null column stays null.
				layout.put("seq", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_SEQ")));
				layout.put("type", row.getAttribute("MDL_DEFINE_DT_NM_GROUP_TP"));
				layout.put("id", row.getAttribute("STANDARD_ENGLISH_ID"));
				layout.put("name", row.getAttribute("STANDARD_KOREAN_NAME"));
				BigDecimal intKey = (BigDecimal) (row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP"));
				String type = ""; // 데이터 타입 코드를 STRING, NUMBER, DATE, ARRAY로 변경

				// Codes map as follows: 1 to STRING, 2 to NUMBER, 3 and 4 to DATE, 6 to ARRAY, and
				// anything else to STRING. A null code fails here and is reported as a layout
				// loading error.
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
				} else {
					type = "STRING";
				}
				layout.put("datatype", type);
				layout.put("length", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_LEN")));
				layout.put("precision", changeToString(row.getAttribute("MDL_DEFINE_DT_NM_V_DECI_PREC")));
				attributes.add(layout);
			}

		} catch (Exception e) {
			e.printStackTrace();
			logger.logError("Message Layout loading error!! : " + e.getMessage());
			throw new PosMessageDefinitionException("Message Layout loading error!!", e);
		}

		// An empty layout throws, so a missing message id is never cached as an empty definition.
		if (attributes.size() == 0) {
			logger.logError("The Layout [" + msgId + "] is not exist!!");
			throw new PosMessageDefinitionException("The Layout [" + msgId + "] is not exist!!");
		}
		return attributes;
	}

	/**
	 * Message Layout 을 DB로부터 가져가는 함수
	 * 해당 Transaction Code ID 대한 Message의 Layout 정보인 Message Attribute를 가져온다.
	 * 여기서는 Message ID 값과 Message Layout 값을 불러오는 Query만 선언된다.
	 *
	 * @param tcid Transaction Code ID
	 * @return PosRowSet
	 */
	public PosRowSet getLayoutAttrsInfo(String tcid) {
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject("masterdao");
		PosParameter binds = new PosParameter();
		binds.setWhereClauseParameter(0, tcid);
		PosRowSet result = dao.find("get_msg_layout_query",binds);
		return result;
	}
	
	
	/**
	 * 전문데이터를 파싱 타입(byte/string) 기준으로 파싱해서 맵에 담음
	 * PosMessageDefinition messageDefinition : 메시지 속성 리스트
	 * PosMessage message : 전문 데이터
	 */
	public PosMessage makeMessageParsing(PosMessageDefinition messageDefinition, PosMessage message)
			throws PosMessageParserException	 {
		try {
			String msg = message.getTC();
			int beginIdx = 0;
			int endIdx = 0;
			PosMessageAttributeDefinition attr = null;
			for (int i = 0; i < messageDefinition.getLength(); i++) {
				attr = messageDefinition.getAttribute(i);

				String type = attr.getType(); // G(그룹속성), E(일반속성)
				String dataType = attr.getDatatype(); // STRING, NUMBER, DATE
				String id = attr.getId(); // 전문데이터 아이디
				
				int length = attr.getLength(); // 전문데이터 길이
				int precision = attr.getPrecision(); // 소수점을 위한 포지션(10의 제곱값 함수)

				// 그룹속성을 담당한다.
				if ("G".equals(type)) {	
					PosMessageAttributeDefinition groupAttr = null;
					ArrayList groupAttrs = messageDefinition.getGroupAttrs(i);
					for (int j = 0; j < length; j++) {
						for (int k = 0; k < groupAttrs.size(); k++) {
							groupAttr = (PosMessageAttributeDefinition) groupAttrs.get(k);

							String groupDataType = groupAttr.getDatatype();
							String groupId = groupAttr.getId();
							int groupLength = groupAttr.getLength();
							int groupPrecision = groupAttr.getPrecision();
							String groupType = groupAttr.getType();

							// Group fields are read repetition by repetition: all attributes of
							// repetition 0, then all of repetition 1, and so on. For a group of 2
							// with widths 3 and 5 the offsets are 0-3, 3-8, 8-11 and 11-16.
							// beginIdx keeps running across the whole message, so the order of
							// attributes fixes every later offset.
							endIdx = beginIdx + groupLength;
							if("byte".equals(getMsgParsingType())) {
								cutParseByteData(beginIdx, endIdx, groupType, msg, groupId, groupDataType, groupPrecision, message, j);
							} else if("string".equals(getMsgParsingType())) {
								cutParseStringData(beginIdx, endIdx, groupType, msg, groupId, groupDataType, groupPrecision, message, j);
							}
							beginIdx = endIdx;
						}
					}
					// This second pass collects the per-repetition values stored as groupId+j (for
					// example "AMT0", "AMT1") into one list under groupId. Those keys exist only
					// because setParseData appends the repeat index when the type is "GE".
					for (int k = 0; k < groupAttrs.size(); k++) {
						groupAttr = (PosMessageAttributeDefinition) groupAttrs.get(k);
						String groupId = groupAttr.getId();
						ArrayList groupElementArray = new ArrayList();
						for (int j = 0; j < length; j++) {
							String groupIdIdx = groupId+j;
							groupElementArray.add(j, message.get(groupIdIdx));
						}
						message.setObject(groupId, groupElementArray);
					}
				} else if ("E".equals(type)) {
					endIdx = beginIdx + length; // SubString 함수를 이용하여 필요한 Message 데이터 만큼만 추출
					if("byte".equals(getMsgParsingType())) {
						cutParseByteData(beginIdx, endIdx, type, msg, id, dataType, precision, message, 0);
					} else if("string".equals(getMsgParsingType())) {
						cutParseStringData(beginIdx, endIdx, type, msg, id, dataType, precision, message, 0);
					}
					beginIdx = endIdx;
				}
			}
			return message;
		} catch(PosMessageParserException pe) {
			pe.printStackTrace();
			logger.logError("Exception 발생 : " + pe.getMessage());
			throw pe;
		} catch(Exception e) {
			e.printStackTrace();
			logger.logError("Exception 발생 : " + e.getMessage());
			throw new PosMessageParserException("Message Parseing Error!! - "
					+ e.getMessage(), e);
		}
	}
	
	private void cutParseStringData(int beginIdx, int endIdx, String type, String msg, String id, String dataType, int precision, PosMessage message, int repeat) {
		String msgStr = null;
		// The whole field must be present. A message shorter than the layout throws instead of
		// reading a partial field. Values are right-trimmed, so trailing padding is dropped.
		if (msg.length() >= endIdx) {
			msgStr = msg.substring(beginIdx, endIdx);
			msgStr = PosMESMessageUtil.rightTrim(msgStr);
			setParseData(type, id, dataType, msgStr, precision, message, repeat);
		} else {
			logger.logError("Short Message Length : " + "Message Attribute-"
					+ id + ", " + "Message Atttribute Length=" + endIdx + ", "
					+ "Message Total Length-" + msg.length());
			throw new PosMessageParserException("Short Message Length : "
					+ "Message Attribute-" + id + ", "
					+ "Message Atttribute Length=" + endIdx + ", "
					+ "Message Total Length-" + msg.length());
		}
	}

	private void cutParseByteData(int beginIdx, int endIdx, String type, String msg, String id, String dataType, int precision, PosMessage message, int repeat) {
		// Offsets here count bytes in the platform default charset, so a multi-byte character
		// takes several positions. Lengths from the layout are byte counts in this mode.
		byte[] msgByte = msg.getBytes();
		int bytelength = msgByte.length;
		String msgStr = null;
		if (bytelength >= endIdx) { // DB로부터 가져온 Message Layout 기준으로 필요한 데이터만 추출하게끔
			msgStr = PosMESMessageUtil.substringByte(msgByte, beginIdx, endIdx);
			msgStr = PosMESMessageUtil.rightTrim(msgStr);
			setParseData(type, id, dataType, msgStr, precision, message, repeat);
		} else {
			logger.logError("Short Message Length : " + "Message Attribute-"
					+ id + ", " + "Message Atttribute Length=" + endIdx + ", "
					+ "Message Total Length-" + msg.length());
			throw new PosMessageParserException("Short Message Length : "
					+ "Message Attribute-" + id + ", "
					+ "Message Atttribute Length=" + endIdx + ", "
					+ "Message Total Length-" + msg.length());
		}
	}


	/**
	 * 실제 메시지 데이타를 Message에 Append하는 작업
	 * 
	 * @param type 메시지 타입
	 * @param id 메시지 속성 아이디
	 * @param dataType 데이터 타입
	 * @param msgStr 추출한 전문데이터 문자열
	 * @param precision 소수점을 위한 포지션(10의 제곱값 함수)
	 * @param message 전문데이터
	 * @param repeat 그룹요소 개수
	 */
	private void setParseData(String type, String id, String dataType, String msgStr, int precision, PosMessage message, int repeat) {
		// Only "GE" attributes get the repeat index appended, so "AMT" in repetition 2 is stored
		// as "AMT2". Other types keep the plain id.
		if(type.equals("GE")) {
			id = id + String.valueOf(repeat);
		}
		
		if ("STRING".equals(dataType)
				|| "VARCHAR2".equals(dataType)
				|| "CHAR".equals(dataType)) {
			message.setObject(id, msgStr); // Message 데이타에 Key : 해당 Message의 속성 아이디 , Value : 메시지 데이타
		} else if ("NUMBER".equals(dataType)) {
			// An empty field, or one made only of nullCharForNumber, is stored as null rather than
			// parsed.
			if (msgStr != null && !msgStr.equals("") && !isNullString(msgStr)) {
				try {
					msgStr = leftTrim(msgStr);
					BigDecimal number = null;
					if(msgStr!=null && !"".equals(msgStr)) {
						number = new BigDecimal(msgStr);
						// A precision of n moves the point n places left, so "12345" with
						// precision 2 becomes 123.45. Zero or a negative precision leaves the
						// value as read.
						if (precision > 0) {
							number = number.movePointLeft(precision);
						}
					}	
					

					message.setObject(id, number);
				} catch (NumberFormatException ne) {
					ne.printStackTrace();
					String errorMessage = "NumberFormatException : " + "Message Attribute-"
								+ id + ", " + "Message Data-" + msgStr + ", "
								+ " " + "Data Type-" + dataType;
					logger.logError(errorMessage);
					throw new PosMessageParserException(errorMessage, ne);
				}
			} else {
				message.setObject(id, null);
			}
		} else if ("DATE".equals(dataType)) {
			try {
				message.setObject(id, PosMESMessageUtil.convertStringToDate(msgStr));
			} catch (Exception e) {
				e.printStackTrace();
				String errorMessage = "DateFormatException : " 
							+ "Message Attribute-" + id + ", " + "Message Data-"
							+ msgStr + ", " + " " + "Data Type-" + dataType;
				logger.logError(errorMessage);
				throw new PosMessageParserException(errorMessage, e);
			}
		}
	}

	private String leftTrim(String value) {
		// With '0' as padding the string goes to BigDecimal unchanged, because BigDecimal accepts
		// leading zeros. Other padding characters must be stripped first.
		if(spareCharForNumber == '0') {
			return value;
		}
		int index = value.indexOf("-");
		// A '-' after the first position marks the sign after padding, so "**-12" becomes "-12".
		if(index > 0) {
			return value.substring(index);
		}
		int len = value.length();
		for(int i = 0; i<len; i++) {
			if(value.charAt(i) != spareCharForNumber) {
				return value.substring(i);
			}
		}
		// A value made only of padding yields null, and the caller then stores null.
		return null;
	}
	
	
	private boolean isNullString(String value) {
		int len = value.length();
		for(int i = 0; i<len; i++) {
			if(value.charAt(i) != nullCharForNumber) {
				return false;
			}
		}
		return true;
	}
	//-------------------------------------------------------------------------
	// End - Message Parsing 처리
	//-------------------------------------------------------------------------

	/**
	 * 숫자를 오른쪽 정렬하고, 빈 공간을 문자를 이용하여 생성한다.
	 * 특히, 음수가 오는 경우는 맨 앞에 빈자리를 음수표시로 채운 후, 해당길이만큼 좌측에 채워넣고
	 * 양수가 오는 경우에는 맨 앞에 빈자리를 해당길이만큼 좌측에 채워넣는다.
	 * 
	 * 00000000000000000125567
	 * -0000000000000000200000
	 * 
	 * @param number 문자열로 변형해야할 숫자
	 * @param length 문자열 길이
	 * @param scale 소수점위치를 위한 길이
	 * @param replaceChar 빈숫자 대체문자
	 */
	public static String getStringFromNumber(BigDecimal number, int length, int scale, char replaceChar) {
		// A null number gives a field of replaceChar only.
		PosLog log = PosLogFactory.getLogger(PosMESMessageUtil.class);
		if (log.isDebugEnabled() && number != null) {
		    log.logDebug("Original Number  :: " + number.toString());

		   
		    BigDecimal truncatedNumber = number.setScale(scale, BigDecimal.ROUND_DOWN);  
	    	 log.logDebug("Truncat Number  :: " + truncatedNumber);    
		}
		String value = "";
		try {
			if (number != null) {
				// For a positive scale the value is truncated, not rounded, and shifted into an
				// integer: 12.349 with scale 2 becomes "1234".
				if (scale > 0) { // 소수점 이하를 scale 자리에서 버리고 정수로 이동
					
					 number=number.setScale(scale, BigDecimal.ROUND_DOWN).movePointRight(scale);  
				 	
					 if (log.isDebugEnabled()) {
						 log.logDebug("Tru&Shi Number  :: " + number);   
					 }
					
				} else if (scale == 0) {
					// For scale 0 the fraction is dropped, so 12.9 becomes "12". A
					// negative scale leaves the number untouched.
					number=number.setScale(scale, BigDecimal.ROUND_DOWN);
				}
				// 소숫점을 지우고, Number를 str 타입으로 변환
				value = number.toString();				
			}
			int valueLength = value.length();
			// If the value is too long, the leftmost length characters are kept.
			if (valueLength > length) {
				value = value.substring(0, length);
			} else if (valueLength < length) {
				// Positive values are left-padded: "1234" with length 6 and '0' gives "001234".
				// Negative values keep the sign in front of the padding: "-25" with length 5 gives
				// "-0025".
				if (number == null || number.longValue() >= 0) {
					value = new String(getCharacters(replaceChar,
							length - valueLength)) + value; // 오른쪽으로 정렬
				} else {
					value = new String(getCharacters('-', 1))
							+ new String(getCharacters(replaceChar, length
									- valueLength)) + value.substring(1);
				}
			}
			if (log.isDebugEnabled()) {
				log.logDebug("getStringFromNumber() value=" + value);
			}
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			log.logError("Number message creation error"
					+ e.getMessage());
			throw new PosMessageCreatorException(
					"Number message creation error", e);
		}
	}

	/**
	 * character를 반복적으로 count 개수만큼 생성한다.
	 * @param ch 문자
	 * @param count 반복문자 개수
	 * @return character를 반복적으로 count 개수만큼 구성한 문자열
	 */
	public static char[] getCharacters(char ch, int count) {
		// A count of 0 gives an empty array. A negative count throws NegativeArraySizeException.
		char[] chars = new char[count];
		for (int index = 0; index < count; index++) {
			chars[index] = ch;
		}
		return chars;
	}

}
