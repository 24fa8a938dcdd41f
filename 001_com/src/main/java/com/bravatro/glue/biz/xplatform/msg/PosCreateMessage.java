/*
 * Builds one fixed-layout message string for a transaction code and appends it to a message map
 * kept in the context. doMainActivity resolves the layout bean and fills the header through
 * makeMsgHeader from a rule lookup. It then fills each body attribute from the first row of the
 * bind-result row set, or failing that from the context value with the same id. convDataByType
 * renders the filled message through the layout, and the string is appended to the list kept under
 * the transaction code, so repeated runs with the same msg-map collect messages rather than
 * replace them.
 */
package com.bravatro.glue.biz.xplatform.msg;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.util.ActivityUtil;
import com.zentalin.glue.PosException;
import com.zentalin.glue.component.layout.PosMessageLayoutIF;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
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
 * <table border='0' width='780'>
 * <tr><td width='120'><b>Activity Class Name</b></td><td width='660'>com.bravatro.glue.biz.xplatform.msg.PosCreateMessage</td></tr>
 * <tr><td><b>Description</b></td><td>Nominated Transaction Code로 Message를 전문으로 변환하여 처리된 전문은 Message-Map를 통해 공유한다.</td></tr>
 * <tr><td><b>Parameters</b></td><td>
 * <ul>
 *  <li>tc-code : Transaction Code (* Required)</li>
 *  <li>layout : {@link PosMessageLayoutIF}를 구현한 Message Layout Bean Object Key (* Required)</li>
 *  <li>msg-map : 생성된 Message를 담는 Map Object Key(Default : msgMap)</li>
 *  <li>resultkey : 처리 후 전문을 담은 msg-map을 담는 Map Object Key(Default : msgMap)</li>
 *  <li>bind-result : Message로 생성할 데이터가 있는 PosRowSet 데이터 Context Key</li>
 * </ul>
 * </td></tr>
 * <tr><td><b>Transitions</b></td><td>success</td></tr>
 * </table>
 */
public class PosCreateMessage extends XplatformActivity {
	public String doPreActivity(PosContext ctx) {
		return "";
	}
	
	public String doPostActivity(PosContext ctx) {
		return "";
	}

	public String doMainActivity(PosContext ctx) {
		String tcCode = super.getRequiredProperty("tc-code", "Property [tc-code]는 필수 Property입니다.");
		String layoutKey = super.getRequiredProperty("layout", "Property [layout]는 필수 Property입니다.");
		String bindResult = super.getProperty("bind-result");
		// resultkey and msg-map both default to msgMap. When they differ, the map read through
		// msg-map is stored under resultkey, and a map that did not yet exist is never put under
		// msg-map.
		String resultKey = super.getProperty("resultkey", "msgMap");
		
		PosRowSet bindRowSet = null;
		Object objBindResult = ctx.get(bindResult);
		PosRow[] bindRow = null;
		
		// An absent bind-result leaves bindRow null, so every body value comes from the context. A
		// row set with no rows, or a value of any other type, fails the activity.
		if (objBindResult instanceof PosRowSet) {
			bindRowSet = (PosRowSet) objBindResult;
			bindRow = bindRowSet.getAllRow();
			
			if (bindRow.length == 0) {
				throw new PosException("The number of [bind-result] data is '0'.");
			}
		} else if (objBindResult != null) {
			throw new PosException("Datatype of [bind-result] value must be 'PosRowSet'.");
		}
		
		PosMessageLayoutIF layout = (PosMessageLayoutIF) PosContext.getBeanFactory().getBeanObject(layoutKey);
		PosMessageDefinition msgDef = layout.getAttributes(tcCode);
		ArrayList attrList = msgDef.getAttributes();
		
		String msgMapName = super.getProperty("msg-map", "msgMap");
		// Reusing the existing map and list lets runs accumulate: two runs for the same tc-code
		// leave a list of two strings under that code.
		Map msgMap = (ctx.get(msgMapName) == null) ? new HashMap() : (Map) ctx.get(msgMapName);		
		List msgList = (msgMap.get(tcCode) == null) ? new ArrayList() : (List) msgMap.get(tcCode);
		
		HashMap attrMap;
		PosMessage msg = new PosMESMessageImpl();
		msg.setTCID(tcCode);
		
		makeMsgHeader(ctx, tcCode, msg);
		attrMap = null;
		
		String id = new String();
		Object value = null;
		int size = attrList.size();
		
		// 앞의 13개 attribute는 Header 영역이므로 건너뜀
		for (int i = 13 ; i < size ; i++) {
			value = null;
			attrMap = (HashMap) attrList.get(i);
			id = (String) attrMap.get("id");
			
			if (bindRow != null) {
				// Only the first row is read, and any further rows are ignored. A null attribute
				// in that row falls back to the context value under the same id, and a value
				// missing from both is set as null.
				value = bindRow[0].getAttribute(id);
			}
			
			if (value == null)
				value = ctx.get(id);
			
			if (logger.isDebugEnabled()) {
				if (value == null)
					logger.logDebug("Msg : " + id + " - [null]");
				else if (value instanceof BigInteger)
					logger.logDebug("Msg : " + id + " - [" + ((BigInteger) value).intValue() + "]");
				else if (value instanceof Timestamp)
					logger.logDebug("Msg : " + id + " - [" + ((Timestamp) value).toString() + "]");
				else 
					logger.logDebug("Msg : " + id + " - [" + value.toString() + "]");
			}
			
			msg.setObject(id, value);
		}

		String createdMsg = convDataByType(msg);
		
		logger.logInfo("Created Message : [" + createdMsg + "]");
		
		msgList.add(createdMsg);
		
		msgMap.put(tcCode, msgList);
		
		ctx.put(resultKey, msgMap);
		
		return "success";		
	}
	
	/**
	 * Copies each item name returned by a rule lookup, keyed by tcCode and the current date, into
	 * msg together with its rule value. It then sets SNT_SND_HRP to that same date string and sets
	 * SND_PGM_ID from the context's ServiceName.
	 */
	private void makeMsgHeader(PosContext ctx, String tcCode, PosMessage msg) {
		String[] inputValues = {tcCode};
		String curTime = ActivityUtil.getCurrentDate();
		
		PosRuleVO ruleVO = EasyAccess.getPosRule("A10A0001", inputValues, curTime);
		List resultList = ruleVO.itemNameRow;
		int size = resultList.size();

		for (int i = 0 ; i < size ; i++) {
			msg.setObject((String) resultList.get(i), ruleVO.getRuleValueAt((String) resultList.get(i)));
		}
		// 생성된 전문의 최종전문 생성일시를 현재일시로 Setting
		msg.setObject("SNT_SND_HRP", curTime);
		
		// 송신 Program ID Setting
		String serviceName = (String) ctx.get("ServiceName");
		// ServiceName must be non-null and contain '-'; the part before the first '-' is kept, so
		// "ABC-01" gives "ABC". Without a '-', substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		msg.setObject("SND_PGM_ID", serviceName.substring(0, serviceName.indexOf("-")));
	}
	
	/**
	 * Re-resolves the layout bean from the layout property and the definition for the message's
	 * own TCID, then lets the layout serialize msg into the outgoing string.
	 */
	private String convDataByType(PosMessage msg) {
		String layoutKey = super.getProperty("layout", "layout");
		PosMessageLayoutIF layout = (PosMessageLayoutIF) PosContext.getBeanFactory().getBeanObject(layoutKey);
		String tcId = msg.getTCID();
		PosMessageDefinition msgDef = layout.getAttributes(tcId);
		return layout.makeMessageString(msgDef, msg);
	}
}
