package com.bravatro.glue.biz.dhtmlx.rowset;

import com.bravatro.glue.dhtmlx.util.ActivityUtil;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageDefinition;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>Type: </b>PosRowSetCreateMessage<br>
 * <b>Description: </b>
 * 
 * <bean id="MS000299" class="com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetCreateMessage" scope="prototype">
 * 		<property name="tc-code-name">tcid</property>
 * 		<property name="tc-code">MS000299</property>
 * 		<property name="bind-result">CMDSC007</property>
 * 		<property name="layout">layout</property>
 * 		<property name="message-map">myMap</property>
 * 		<@optional> <property name="use-PROC_CD">true</property> </@optional> 기본값 : false <br>
 * </bean>
 * 
 * <tc-code> TCID를 static하게 입력 <br>
 * <tc-code-name> TCID를 ctx에서 찾을 때의 key값 <br>
 * <bind-result> 이 ActivityPattern에서 전문을 만들 resultSet <br>
 * <layout> 전문의 layout을 참조할 때 spring에 등록된 bean의 ID<br>  
 * <message-map> 생성된 전문을 저장할 ctx에 있는 Map key 값<br>
 * <resultkey> 전문 Map을 다시 저장할 ctx의 key값 (기본값 : messageMap)<br>
 * <@optional> <use-PROC_CD> 첫 Row의 처리코드(PROC_CD)를 전문 헤더 Rule 조회 조건으로 사용함 <br>
 */
public class PosRowSetCreateMessage extends PosRowSetActivity {
	
	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#doDaoAction(com.zentalin.glue.context.PosContext, com.zentalin.glue.dao.vo.PosParameter)
	 */
	protected Object doDaoAction(PosContext ctx, PosParameter whereParam) {
		// This class's own doMainActivity never calls this method, so the null return is never
		// used there.
		return null;
	}

	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#doMainActivity(com.zentalin.glue.context.PosContext)
	 */
	public String doMainActivity(PosContext ctx) {
		String tcCodeName = super.getProperty("tc-code-name");
		String tcCode = null;
		// A non-empty tc-code-name takes precedence over the static tc-code. The ctx value it
		// names must be a String.
		if(tcCodeName != null && !"".equals(tcCodeName)){
			tcCode = (String)ctx.get(tcCodeName);
		}else{
			tcCode = super.getRequiredProperty("tc-code", "Property [tc-code]는 필수입니다.");
		}
		
		// binging하는 방법
		String bindResult = super.getRequiredProperty("bind-result", "Property [bind-result]는 필수입니다.");
		String layoutKey = super.getRequiredProperty("layout", "Property [layout]은 필수입니다.");
				
		PosMessageLayoutIF layout = (PosMessageLayoutIF)PosContext.getBeanFactory().getBeanObject(layoutKey);
		PosMessageDefinition messageDefinition = layout.getAttributes(tcCode);
		ArrayList attrList = messageDefinition.getAttributes();
		
		List rowSet = (List)ctx.get(bindResult);;
		// The literal "null" is the second rule key unless use-PROC_CD is true and the first row
		// has PROC_CD. That single value then applies to every message.
		String attrName = "null";
		if(rowSet == null){
			logger.logFatal("Property [bind-result] 값이 null입니다.");
			rowSet = new ArrayList();
		}else if(rowSet.size() == 0){
			logger.logWarn("Property [bind-result]의 Row 수가 0입니다. 전문 생성할  Data가 0건입니다.");
		}else if(getBooleanProperty("use-PROC_CD", false)){
			PosRow row = (PosRow)rowSet.get(0);
			Object obj = row.getAttribute("PROC_CD");
			if(obj != null)
				attrName = (String)obj;			
		}
		
		String messageMapName = super.getProperty("message-map", "messageMap");
		// New messages are appended to any existing map and list, so repeated runs for the same
		// tcCode accumulate. The map is read from message-map but stored back under resultkey,
		// default "messageMap".
		Map messageMap = ctx.get(messageMapName) == null ? 
				new HashMap() : (Map)ctx.get(messageMapName);
		List messageList = messageMap.get(tcCode) == null ?
				new ArrayList() : (List)messageMap.get(tcCode);
		
		// rule get하기 
		String[] sourceValues = new String[2];
		sourceValues[0] = tcCode;
		sourceValues[1] = attrName;

		String currentTime = ActivityUtil.getCurrentDate();
		// The rule is fetched once with tcCode and attrName, so every message in this run gets the
		// same header values. An empty bind-result still triggers the lookup and stores an empty
		// list.
		PosRuleVO ruleVO = EasyAccess.getPosRule("M90A0002", sourceValues, currentTime);
				
		PosRow row = null;
		PosMessage message = null;
		for(int index=0, rowSetSize=rowSet.size(); index<rowSetSize; index++) { // for code가 시작한다.
			// 2. ctx에서 PosRow를 읽어(rowSet을 읽어서 ) 
			row = (PosRow) rowSet.get(index);
			// 3. message Definition상의 attribute 정보 따라 value를 setting(row에 있는 value)
			
			// *추가 패턴 -message를 seting하는 방법 spring에 설정된 message를 이용
			// 이 부분은 properties에 설정된 message에서 바인딩 해야 할 때.
			
			// 4. message 만들기
			message = new PosMESMessageImpl();
			message.setTCID(tcCode);
			
			HashMap map = null;
			String id = null;
			for(int i=0, size=attrList.size(); i<size; i++){
				map = (HashMap)attrList.get(i);
				id = (String) map.get("id");
				
				// 처리코드를 MESSAGE를 붙일 때는 row에서 컬럼을 따줘야하니까 null이 있을 수 있음.
				// 또한 프로퍼티에서 setObject를 할 때 필요함.
				// 먼저 객체가 있는지 확인해보고 없으면 프로퍼티에서 설정된 값을 확인
				Object value = row.getAttribute(id);
				// The row value wins. Otherwise the property named ":" + id is used, e.g. id "QTY"
				// reads property ":QTY". When neither exists, null is set.
				if(value == null){
					value =  getProperty(":"+id);
				}
				
				if(logger.isDebugEnabled()){
					if(value == null){
						logger.logDebug("Msg : "+ id +" - [null]");
					}else if(value instanceof BigInteger){
						// intValue only affects the log text, so values beyond int range show
						// truncated there. The message receives the original object.
						logger.logDebug("Msg : "+ id +" - ["+((BigInteger) value).intValue()+"]");
					}else if(value instanceof Timestamp){
						logger.logDebug("Msg : "+ id +" - ["+((Timestamp) value).toString()+"]");
					}else{
						logger.logDebug("Msg : "+ id +" - ["+value.toString()+"]");
					}
				}
				
				message.setObject(id, value);
			}
			
			// The header is applied after the body fields. Rule items, SNT_SND_HRP and SND_PGM_ID
			// therefore overwrite body fields with the same name.
			message = makeMessageHeader(ctx, tcCode, message, ruleVO);
			String createdMessage = createTC(message);
			logger.logInfo("생성된 message : "+ createdMessage);
			
			messageList.add(createdMessage);
		}
		messageMap.put(tcCode, messageList);
		
		ctx.put(getProperty("resultkey",  "messageMap"), (Object) messageMap);
		return "success";
	}

	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : Rule 값과 송신 일시, 송신 프로그램 ID로 전문 헤더를 설정 </li>
	 * 
	 * @param message
	 * @return
	 */
	private PosMessage makeMessageHeader(
			PosContext ctx, String tcCode, PosMessage message, PosRuleVO ruleVO) {
		
		// 2. 송신 일시 현재시간 setting(전문 헤더 setting)
		String currentTime = ActivityUtil.getCurrentDate();
		
		// Each rule item name becomes a message field holding that item's rule value.
		List results = ruleVO.itemNameRow;
		
		for(int i=0; i<results.size();i++){
			message.setObject((String)results.get(i), ruleVO.getRuleValueAt((String)results.get(i)));
		}
		
		// 2. 송신 일시 현재시간 setting(전문 헤더 setting)
		message.setObject("SNT_SND_HRP", currentTime);
		
		String serviceName = (String)ctx.get("ServiceName");
		// SND_PGM_ID is ServiceName up to the first '-', e.g. "ABC-01" gives "ABC". A ServiceName
		// without '-' makes substring throw.
		message.setObject("SND_PGM_ID", serviceName.substring(0, serviceName.indexOf("-")));
		
		return message;
	}

	public String createTC(PosMessage message) {
		// The layout is looked up again by the message's TCID. From doMainActivity the "layout"
		// default is never used, because the property is required there.
		String layoutMgrKey = super.getProperty("layout", "layout");
		PosMessageLayoutIF layout = (PosMessageLayoutIF)PosContext.getBeanFactory().getBeanObject(layoutMgrKey);
		String tcid = message.getTCID();
		PosMessageDefinition messageDefinition = layout.getAttributes(tcid);
		String createdTC = layout.makeMessageString(messageDefinition, message);
		return createdTC;
	}

	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#getDefaultMsgCode()
	 */
	public String getDefaultMsgCode() {
		return "";
	}

	/** 
	 * @see com.bravatro.glue.biz.dhtmlx.DhtmlxActivity#getDefaultMsgParam(com.zentalin.glue.context.PosContext)
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
	
	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : test용 main</li>
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Looks up one fixed rule and prints each item name with its value. Any exception is
		// printed, not thrown.
		PosRuleVO ruleVO = null;
		try { 
			String[] sourceValues = new String[1];
			sourceValues[0] = "A00020001";

			String currentTime = ActivityUtil.getCurrentDate();
			ruleVO = EasyAccess.getPosRule("C10A1020", sourceValues, currentTime);
			
			ArrayList results = ruleVO.itemNameRow;
			
			for(int i=0; i<results.size();i++){
				System.out.println(results.get(i) + " " + ruleVO.getRuleValueAt((String)results.get(i)));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
