package com.bravatro.glue.biz.dhtmlx.msg;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.bravatro.glue.dhtmlx.util.ActivityUtil;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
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
 * Mananger를 획득해 해당 TC code에 정의된 레이아웃에 의거하여 전문을 생성하는  Activity.<p>
 * 
 * <b>Property</b>
 * <blockquote>
 *  layout      - [String 타입] Message Layout을 정의한 XML 파일에서 정의한 Message Layout Key<br>
 *  tc-code     - [String 타입] 직접 지정할 수 있는 TC Code<br>
 *  tc-code-name - [String 타입] Context에서 TC Code의 이름을 획득하기 위한 이름값<br>
 *  resultkey   - [String 타입] Context에서 전문 저장을 위한 이름값<br>
 * <br>
 * tc-code 또는 tc-code-name 중 하나만 설정
 * </blockquote>
 * 
 */
public class PosCreateMessage extends DhtmlxActivity
{
	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	/**
	 * Activity의 메인 Method.<p>
	 * 
	 * 전문을 생성하기 위해 필요한 TC Code와 Message Layout을 획득한다.<br>
	 * 해당 레이아웃 속성을 획득한다.<br>
	 * Context 또는 Property에서 꺼낸 값으로 각 속성 값을 Message 객체에 저장한다.<br> 
	 * XML에 있는 Message Layout에 의거하여 Message 객체를 String으로 변환하여 저장한다.<br>
	 * 
	 * @param ctx [PosContext 타입] Activity 실행 시 전달된 Context 객체
	 * @return [String 타입] 성공 여부, "success"인 경우 성공
	 */
	@Override
	public String doMainActivity(PosContext ctx)
	{
		// TC Code를 획득한다. tc-code-name이 있으면 Context에서 꺼내오고, 없으면 tc-code 프로퍼티를 사용한다.
		String tcCode = null;
		String tcCodeName = super.getProperty("tc-code-name");
		// A non-empty tc-code-name wins over tc-code; if the context has no value under that name,
		// tcCode is null.
		if ((tcCodeName == null) || ("".equals(tcCodeName))) {
			// tc-code 프로퍼티에서 TC Code 획득
		    tcCode = super.getRequiredProperty("tc-code", "Property [tc-code]는 필수입니다.");
		} else {
			// Context에서 TC Code 획득
		    tcCode = (String) ctx.get(tcCodeName);
		}
		    
		// Message Layout을 획득.
		String layoutKey = super.getRequiredProperty("layout", "Property [layout]은 필수입니다.");
		PosMessageLayoutIF layout = (PosMessageLayoutIF) PosContext.getBeanFactory().getBeanObject(layoutKey);
		
		// TCCode에서 해당 레이아웃 속성 정보 획득
		PosMessageDefinition msgDef = layout.getAttributes(tcCode);
		ArrayList attrList = msgDef.getAttributes();
		
		String messageMapName = super.getProperty("message-map", "messageMap");
		// The map is read from message-map but stored under resultkey. Both default to
		// "messageMap", so by default each run appends to the same map and list in the context.
		Map messageMap = (ctx.get(messageMapName)==null) ? (Map) new HashMap() : (Map) ctx.get(messageMapName);
		List messageList = (messageMap.get(tcCode)==null) ? (List) new ArrayList() : (List) messageMap.get(tcCode);
		
		PosMessage message = new PosMESMessageImpl();
		message.setTCID(tcCode);		
				
		HashMap attr = null;
		String id = null;
		Object value = null;
		int length = attrList.size();
		for(int i=0; i<length; i++) {	
			// Message 값 할당
			attr = (HashMap)attrList.get(i);
			id = (String) attr.get("id");						
			
			// Context에서 값 획득 (a request value, String[], gives its first element)
			value = ctx.get(id);
			if( value instanceof String[] ) {
			    value = ((String[]) value)[0];
			}
			
			// Parameter에서 값 획득
			if( value == null ) {
			    // A context value takes precedence; otherwise the property named ':' plus the id
			    // is used, e.g. id "X" reads property ":X".
			    value = getProperty(":" + id);
			}
			
			if( logger.isDebugEnabled() ) {
			    if( value == null )
			        logger.logDebug("Msg : " + id + " - [null]");
			    else if( value instanceof BigInteger )
			        logger.logDebug("Msg : " + id + " - [" +  ((BigInteger) value).intValue() + "]");
			    else if( value instanceof Timestamp )
			        logger.logDebug("Msg : " + id + " - [" + ((Timestamp) value).toString() + "]");
			    else
			        logger.logDebug("Msg : " + id + " - [" + value.toString() + "]");
			}
			
			// Null values are set on the message as well.
			message.setObject(id, value);
		}
		
		// Message Header 생성
		makeMessageHeader(ctx, tcCode, message);
		
		// TC 메시지 생성
		String createdMessage = createTC(message);
		logger.logInfo("생성된 message : " + createdMessage);

		// Message Map에  현재 TC의 원본 메시지 더하기 
		messageList.add(createdMessage);
		// Putting the list back registers it when it was newly created.
		messageMap.put( tcCode, messageList);
		
		String resultKey = super.getProperty("resultkey", "messageMap");
		ctx.put(resultKey, messageMap);
		
		return "success";
	}
	
	/**
	 * 전문 헤더를 생성한다.<p>
	 * 
	 * TC Code를 이용하여 Header 정보를 획득한다.<br>
	 * 현재 시간을 Header에 설정한다.<br>
	 * Service 명을 이용해서 프로그램 ID를 Header에 설정한다.<br>
	 * 
	 * @param  ctx    [PosContext 타입] Ativity 실행시 전달된 Context 객체
	 * @param  tcCode [String 타입] 생성될 메시지의 TC Code
	 * @param  message [PosMessage 타입] 전문 이름으로 값을 저장 및 꺼내올 수 있는 메시지 객체
	 * @return message [PosMessage 타입] 전문 이름으로 값을 저장 및 꺼내올 수 있는 메시지 객체
	 */
	private PosMessage makeMessageHeader(PosContext ctx, String tcCode, PosMessage message)
	{
		// Rule에서 TC Code에 해당하는 Header 필드 값을 획득
        String[] param = new String[1];
        param[0] = tcCode;        
        String posbizDt = ActivityUtil.getCurrentDate();
        // Header field names and values come from rule M90A0002 for this TC code as of the current
        // date.
        PosRuleVO vo = EasyAccess.getPosRule("M90A0002", param, posbizDt);
		ArrayList fieldKey = vo.itemNameRow;
    		
		for(int i=0;i<fieldKey.size();i++)
			message.setObject((String)fieldKey.get(i), vo.getRuleValueAt((String)fieldKey.get(i)));

		message.setObject("SNT_SND_HRP", posbizDt);
		String serviceName = (String)ctx.get("ServiceName");
		// ServiceName must be present and contain '-', or this throws; only the part before the
		// first '-' is kept, e.g. "ABC-01" becomes "ABC".
		message.setObject("SND_PGM_ID", serviceName.substring(0, serviceName.indexOf("-")));

		return message;
	}
	
	/**
	 * Message Layout에 의거하여 메시지 객체를 전문 문자열로 생성한다.<p>
	 * 
	 * @param  message [PosMessage 타입] 전문 이름으로 값을 저장 및 꺼내올 수 있는 메시지 객체
	 * @return [String 타입] 생성된 전문
	 */
	public String createTC(PosMessage message)
	{
		// 생성할 Layout을 갖는 Manager 획득
		String layoutMgrKey = super.getProperty("layout", "layout");		
		// The layout is looked up again by the same property; if createTC is called with layout
		// unset, the bean key "layout" is used.
		PosMessageLayoutIF layout = (PosMessageLayoutIF) PosContext.getBeanFactory().getBeanObject(layoutMgrKey);
		String TCID = message.getTCID();

		// 생성하고자 하는 TC에 대한 속성 정보 획득
		PosMessageDefinition msgDef = layout.getAttributes(TCID);

		// 전문 생성
		// TC code로 부터 메시지 속성 정보를 읽어온 후, 메시지 생성
		return layout.makeMessageString(msgDef, message);
	}	

	/**
	 * 합격시 리턴될 기본 메시지 코드 지정.<p>
	 * 
	 * @return 합격 메시지 코드
	 */
	@Override
	public String getDefaultMsgCode() {
		return "";
	}
	
	/**
	 * 메시지 처리 이후 잘못된 메시지 코드가 넘어왔을 경우 Parameter 설정.<p>
	 * 
	 * @param  ctx [PosContext 타입] Activity 실행 시 전달된 Context 객체
	 * @return [String[] 타입] 메시지 코드에 해당하는 파라미터 값의 배열
	 */
	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
		
	/**
	 * 테스트 용 메소드.<p>
	 * 
	 * @param  args [String[] 타입] 시작 인자 배열
	 */
	public static void main(String[] args)
	{
		PosRuleVO vo = null;		
		try {
           	String[] param = new String[1];
        	param[0] = "A00020001";        
        	String posbizDt = ActivityUtil.getCurrentDate();
        	vo =  EasyAccess.getPosRule("C10A1020",param,posbizDt );
        	ArrayList fieldKey = vo.itemNameRow;
        	for(int i=0;i<fieldKey.size();i++){
        		System.out.println(fieldKey.get(i)+ " " + vo.getRuleValueAt((String)fieldKey.get(i)));
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
