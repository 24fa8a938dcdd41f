package com.bravatro.glue.biz.dhtmlx;

import com.bravatro.glue.dhtmlx.util.ActivityUtil;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <B>PosRowToPosRowSet Class</B> <br/>
 * PosRowSet의 첫 행(PosRow)의 각 key/value를 한 행씩으로 갖는 PosRowSet을 구성하는 Activity 
 * <pre>
 * config xml 설정예
 * 	  <activity id="dhselectLabelBinding" class="com.bravatro.glue.biz.dhtmlx.PosRowToPosRowSet">
 * 	  	<property name="bind-result">SELECT_Q_LABEL_BINDING_RK_QUERY_INFO</property>
 * 	  </activity>
 *    act-context에서 bind-result로 지정한 PosRowSet을 찾아 다음 행의 key마다 
 *    LABEL_ID, SEQ_NO(index), BINDING_ID(key), BINDING_VALUE(value)를 갖는 행을 만들고,
 *    그 PosRowSet을 RK_LABEL_BINDING key로 act-context에 저장한다.   
 *
 * </pre>
 */

public class PosRowToPosRowSet extends DhtmlxActivity
{
	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		// Resets the row set under resultkey (default "xml-result") so a later reader does not
		// start past rows already consumed.
		Object obj =ctx.get(super.getProperty("resultkey", "xml-result"));
		if(obj instanceof PosRowSet) {
			((PosRowSet)obj).reset();
		}
		return "";
	}

	@Override
	public String doMainActivity(PosContext ctx){

		String bindResult = getProperty("bind-result");
		// The same LABEL_ID, possibly null, is copied onto every generated row; a request's
		// String[] gives its first value.
		String labelId  = ActivityUtil.convertToString(ctx.get("LABEL_ID")); 
		
		PosRowSet rowSet = (PosRowSet) ctx.get(bindResult);
		// A missing or empty row set returns "failure" without storing RK_LABEL_BINDING.
		if(rowSet == null || rowSet.count() < 1) {
			logger.logFatal("bind-result가 Invalid합니다. null or size is zero");
			return "failure"; 
		}
		// Only one row is read: the one at the current cursor, normally the first. It must be a
		// PosRowImpl to expose keySet().
		PosRowImpl row = (PosRowImpl) rowSet.next();
		
		List rowList = new ArrayList();
		 
		Set keySet = row.keySet();
		Iterator iter = keySet.iterator();
		
		String key = null;
		Object value =  null; 
		// SEQ_NO starts at 1 and follows the key set's iteration order.
		int i = 1;
		while(iter.hasNext()){
			Map map = new HashMap();
			
			key = (String) iter.next();
			
			value = row.getAttribute(key);
			
			map.put("LABEL_ID", labelId);
			map.put("SEQ_NO",i++);
			map.put("BINDING_ID", key);
			map.put("BINDING_VALUE",value);
			
			rowList.add(map);
		}
		
		ctx.put("RK_LABEL_BINDING",new PosRowSetImpl(rowList));
		
		return "success";
	}
	
	@Override
	public String getDefaultMsgCode() {
		return "";
	}

	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
}
