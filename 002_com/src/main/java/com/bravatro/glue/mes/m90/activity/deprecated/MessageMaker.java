/*
 * Renders an outgoing TC from separate context values. The layout bean named by "LAYOUT" supplies
 * the message definition for the TC ID in "MSG_ID". A PosMESMessageImpl is filled with one value
 * per defined attribute, and the same layout turns definition and message into a string stored
 * under "xml-result".
 */
package com.bravatro.glue.mes.m90.activity.deprecated;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;
import com.zentalin.glue.msg.PosMessageAttributeDefinition;
import com.zentalin.glue.msg.PosMessageDefinition;

public class MessageMaker extends PosActivity {
	public String runActivity(PosContext ctx) {
		// get TC ID
		String msgId = (String)ctx.get("MSG_ID");
		String layoutType = (String)ctx.get("LAYOUT");
		// The layout is looked up by name in the static bean factory on every run, so "LAYOUT"
		// must name a bean that implements PosMessageLayoutIF.
		PosMessageLayoutIF layout = (PosMessageLayoutIF)
		    PosContext.getBeanFactory().getBeanObject(layoutType);
		
		// The attribute list and its order come from this definition, not from the keys present in
		// the context.
		PosMessageDefinition messageDefinition = layout.getAttributes(msgId);
		PosMessage messageImpl = new PosMESMessageImpl();
		messageImpl.setTCID(msgId);
		PosMessageAttributeDefinition attrDefinition = null;
		String attrId = null;
	   	// Each value is copied from the context key equal to the attribute id.
	   	for(int i=0; i< messageDefinition.getLength(); i++) {
	   		attrDefinition = messageDefinition.getAttribute(i);
	   		attrId = attrDefinition.getId();
	   		messageImpl.setObject(attrId, ctx.get(attrId));
	   	}
	   	
	   	// TC를 생성한다.
	   	String createdTC = layout.makeMessageString(messageDefinition, messageImpl);
	   	
	   	// The key "xml-result" is the same one TCFormatMapper writes its table rows to.
	   	ctx.put("xml-result", createdTC);
		return "success";
	}
}
