package com.bravatro.glue.mes.m90.activity.deprecated;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageAttributeDefinition;
import com.zentalin.glue.msg.PosMessageDefinition;

import java.util.Map;

/**
 * Glue에서 지원하는 Message 서비스 프레임웍에 따라 
 * TC를 수신하거나 Dispatch하는 과정에서
 * 수신한 TC 또는 Dispatch하고자 하는 TC의 형태를 보여 주는 테이블 Layout을 만드는 Activity이다.
 */
public class TCFormatMapper extends PosActivity {
	/**
	 * Emits one row per attribute with 8 cells in this order: seq, name, id, datatype, length,
	 * precision, type, and the current message value.
	 */
	public String runActivity(PosContext ctx) {
		// 현재의 메시지를 얻어 온다.
		PosMessage message = ctx.getMessage();
		// 메시지의 정의를 얻어 온다.
		PosMessageDefinition msgFormat = getMessageDefinition(ctx, message);
		
		// 얻어온 메시지의 정의를 해석하여 Table로 만들어 낸다.
		// 동시에 메시지의 내용도 보여주어야 한다.
		StringBuffer sb = new StringBuffer();
		PosMessageAttributeDefinition attrDefinition = null;
		Map messageMap = message.getAttributes();
		sb.append("<rows>");
		for(int i=0; i< msgFormat.getLength(); i++ ) {
			// Attribute indexes here start at 0, while row ids start at 1; e.g. attribute 0
			// becomes row id "1".
			attrDefinition = msgFormat.getAttribute(i);
			sb.append("<row id=\"").append(i+1).append("\">");
			sb.append("<cell>").append(attrDefinition.getSeq()).append("</cell>");
			sb.append("<cell>").append(attrDefinition.getName()).append("</cell>");
			sb.append("<cell>").append(attrDefinition.getId()).append("</cell>");
			sb.append("<cell>").append(attrDefinition.getDatatype()).append("</cell>");
			sb.append("<cell>").append(attrDefinition.getLength()).append("</cell>");
			sb.append("<cell>").append(attrDefinition.getPrecision()).append("</cell>");
			sb.append("<cell>").append(attrDefinition.getType()).append("</cell>");
			// 메시지의 내용 표시
			sb.append("<cell>").append(messageMap.get(attrDefinition.getId())).append("</cell>");
			sb.append("</row>\n");
		}
		sb.append("</rows>");
		
		// 결과를 String 형태로 context에 저장한다.
		ctx.put("xml-result", sb.toString());
		
		return "success";
	}
	
	private PosMessageDefinition getMessageDefinition(PosContext ctx, PosMessage message) {
		// key를 가져온다.
		String layoutMgrKey = (String)ctx.get("LAYOUT");
		// A missing LAYOUT is only logged; the lookup below still runs with a null key.
		if(layoutMgrKey == null) {
			logger.logError("Property [layout]은 필수 항목입니다.");
		}
		// beanFactory로 부터 Layout 관리자를 얻어온다.
		PosMessageLayoutIF layout = (PosMessageLayoutIF)
		    PosContext.getBeanFactory().getBeanObject(layoutMgrKey);
		
		// The definition is chosen by the message's TC ID.
		String tcid = message.getTCID();
		return layout.getAttributes(tcid);
	}

}
