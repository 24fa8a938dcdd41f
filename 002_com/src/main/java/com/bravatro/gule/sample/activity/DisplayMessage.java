/*
 * Logs each generated message stored under one key of the context map "messageMap" and then
 * reports success.
 */
package com.bravatro.gule.sample.activity;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DisplayMessage extends PosActivity {
	public String runActivity(PosContext ctx) {
		// "messageMap" must be present in the context, since its key set is read at once.
		Map messageMap = (Map)ctx.get("messageMap");
		Set keySet = messageMap.keySet();
		
		Iterator iter = keySet.iterator();
		
		// Only the first key the iterator yields is used, and which key that is depends on the Map
		// implementation; an empty map skips logging.
		if(iter.hasNext()) {
			String messageKey = (String)iter.next();
			List messageList = (List)messageMap.get(messageKey);
			
			// 생성된 전문을 하나씩 Loop를 돌면서 로그에 출력한다.
			for(int i=0; i< messageList.size(); i++) {
				logger.logInfo("생성 전문 "+i+" : "+messageList.get(i));
			}
			
			return "success";
		}
		else {
			return "success";
		}
	}
}
