/*
 * Builds a PosMESMessageImpl from the context value "MSG" and installs it as the context's current
 * message, so later activities read it through ctx.getMessage().
 */
package com.bravatro.glue.mes.m90.activity.deprecated;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.msg.PosMESMessageImpl;
import com.zentalin.glue.msg.PosMessage;

public class MessageImplMaker extends PosActivity {
	public String runActivity(PosContext ctx) {
		// get TC
		String msgName = "MSG";
		Object obj = ctx.get(msgName);
		String msg = null;
		// A String is used as is; for a String array only element 0 is taken.
		if(obj instanceof String)
			msg = (String)obj;
		else if(obj instanceof String[])
			msg = ((String[])obj)[0];
		
		PosMessage messageImpl = new PosMESMessageImpl();
		messageImpl.setTC(msg);
		// The TC ID is the first eight characters of the text, so the text must be at least eight
		// long; "B17R1010|1000|..." gives "B17R1010".
		messageImpl.setTCID(msg.substring(0, 8));
		
		ctx.setMessage(messageImpl);
		return "success";
	}
}
