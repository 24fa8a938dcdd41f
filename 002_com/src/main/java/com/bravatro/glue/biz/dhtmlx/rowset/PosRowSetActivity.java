package com.bravatro.glue.biz.dhtmlx.rowset;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <b>Type: </b>PosRowSetActivity<br>
 * <b>Description: </b>
 * 
 * ResultSet을 이용하는 Activity의 추상 Class
 * 
 * <bean id="S00D1007" class="com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetSearch"
 * 		scope="prototype">
 *			<property name="dao">posDao</property>
 *			<property name="sqlkey">searchMoveOutVault</property>
 *			<property name="param-count">named</property>
 *			<property name="bind-result">MoveOutInfo</property>
 *			<property name="resultkey">resultset</property>
 *			<property name="isAudit">true</property>
 * </bean>
 */
public abstract class PosRowSetActivity extends DhtmlxActivity {
	
	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : bind-result의 RowSet을 reset시키고 빈 문자열을 return </li>
	 * 
	 * @param ctx
	 * @return ""
	 */
	public String doPreActivity(PosContext ctx) {
		String resultKey = getProperty("bind-result");
		PosRowSet rowSet = (PosRowSet)ctx.get(resultKey);
		resetRowSet(rowSet);
		
		return "";
	}
	
	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : bind-result의 Row마다 parameter를 설정하여 doDaoAction을 호출하고
	 * 		마지막 결과를 resultkey로 ctx에 저장한다.</li>
	 * 
	 * @param ctx
	 * @return "success"
	 */
	public String doMainActivity(PosContext ctx) {
		PosGenericDao dao = super.getDao(super.getRequiredProperty("dao", "[dao]을 입력하세요"));
		String sqlKey = super.getRequiredProperty("sqlkey", "[sqlkey]를 입력하세요");
		
		List list = super.getBindingNames(ctx, dao, sqlKey);

		String bindResult = getRequiredProperty("bind-result", "Property [bind-result]는 필수입니다.");
		List rowSet = (List)ctx.get(bindResult);
		String paramCount = super.getProperty("param-count");
		
		if(rowSet == null){
			logger.logFatal("Property [bind-result] 값이 null입니다.");
			rowSet = new ArrayList();
		}
		
		Map map = new HashMap();
		int totalCount = 0;
		String isAuditParam = getProperty("isAudit");
		// An absent isAudit means false. Otherwise only "true", ignoring case, enables audit
		// attributes.
		boolean isAudit = isAuditParam == null ? false : Boolean.valueOf(isAuditParam).booleanValue();
		
		PosRow row = null;
		PosParameter whereParam = null;
		Object returnObject = null;
		for(int i=0; i < rowSet.size(); i++){
			row = (PosRow)rowSet.get(i);
			whereParam = new PosParameter();
			
			// 설정방법이 3가지 있음
			// 1. properties로부터 read - 현재 param-count의 setting override기능 없음
			if(paramCount == null) {
				// param-count 속성에 아무 설정도 없으면 AllNamed로 설정함.
				// AllNamed는 ctx에 있는 RowSet중에 getBindingNames 안에 있는 것은 모두 named 방식으로 참조함.
				setPosParameterAllNamed(ctx, row, whereParam, list);
				
			} else if("named".equalsIgnoreCase(paramCount)){
				setPosParameter(ctx, row, whereParam, list);
			}else{
				// Any param-count other than null or "named" must parse as an int, e.g. "3", or a
				// NumberFormatException stops the activity.
				int count = Integer.parseInt(paramCount);
				setPosParameter(ctx, row, whereParam, count);
			}
			
			if(isAudit){
				whereParam.setAuditAttributes(ctx.getAuditAttribute());
			}
			
			// 2. 각자 재정의해서 만들어 쓰는 방법 - doDaoAction 상속, 구현 필수

			returnObject = doDaoAction(ctx, whereParam);
			// The attach must run before the counting below, so the row is enriched in the same
			// pass. Empty results attach nothing.
			if(this instanceof PosAttachAttribute && ((PosRowSet)returnObject).count() > 0){
				attachAttribute(row, ((PosRowSet)returnObject).next());
			}
			
			// 꼭 위에 있어야 함 totalCount를 계산 때문에
			// 3. Search Class에서 처리하는 방법
			if(this instanceof PosRowSetSearch) {
				// A search runs only for the first bind-result row and breaks. The total is
				// therefore the row count of a single query, and map.put is skipped.
				totalCount += ((PosRowSet)returnObject).count();
				break;
			}else if(this instanceof PosAttachAttribute) {
				// Attach counts returned rows. Every other subclass must return a numeric String,
				// e.g. "2", which is summed as processed rows.
				totalCount += ((PosRowSet)returnObject).count();
			}else{
				// Return 값은 처리 건수
				totalCount += Integer.parseInt((String)returnObject);
			}
			
			map.put(row, returnObject);
		}

		// Only the last row's doDaoAction result is stored, before the message that reads it. An
		// empty bind-result stores null under resultkey.
		String resultKey = getProperty("resultkey");
		if(resultKey != null){
			if(ctx.get(resultKey) != null){
				ctx.remove(resultKey);
			}
			ctx.put(resultKey, returnObject);
		}

		makeMessage(ctx, String.valueOf(totalCount));
		return "success";
	}

	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : Row마다 수행할 DAO 작업 </li>
	 * 
	 * @param ctx
	 * @param param
	 * @return
	 */
	protected abstract Object doDaoAction(PosContext ctx, PosParameter param);
	
	/**
	 * <b>Description: </b>
	 * 
	 * <ul>
	 * 	<li>메소드 설명 : attachRow에 있는 Attribute 중 sourceRow에 없는 것을 sourceRow에 붙여넣는다. </li>
	 * 
	 * @param sourceRow
	 * @param attachRow
	 */
	public void attachAttribute(PosRow sourceRow, PosRow attachRow) {
		Map attributes = attachRow.getAttributes();
		
		Set s = attributes.keySet();
		Iterator i = s.iterator();
		String key = null;
		Object value = null;
		
		// Existing non-null attributes on sourceRow win, so repeated attaches never overwrite
		// earlier values.
		while(i.hasNext()){
			key = (String)i.next();
			value = attributes.get(key);
			
			if(sourceRow.getAttribute(key) == null){
				sourceRow.setAttribute(key, value);
				logger.logDebug(key+":"+value);
			}
			
		}
	}

	public void resetRowSet(PosRowSet rowSet){
		if(rowSet != null) rowSet.reset();
	}
	
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
}
