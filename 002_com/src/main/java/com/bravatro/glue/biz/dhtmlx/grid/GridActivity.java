/*
 * Runs one DAO statement per grid row listed in the comma-separated first "ids" value, leaving the
 * statement itself to the subclass's doDaoAction. doMainActivity reads the "dao", "sqlkey",
 * "isAudit" and "resultkey" properties and builds a PosParameter for each row from context keys
 * prefixed with that row's id. It stores the final result under resultkey (default "xml-result")
 * and then builds the message, which subclasses fill from that stored value. doPostActivity
 * rewinds a PosRowSet result so it can be read again from the start.
 */
package com.bravatro.glue.biz.dhtmlx.grid;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.List;

public abstract class GridActivity extends DhtmlxActivity {

	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		// Uses the same key and default as doMainActivity, so a row set stored there is the one
		// reset.
		Object obj = ctx.get(super.getProperty("resultkey","xml-result"));
		if(obj instanceof PosRowSet){
			((PosRowSet)obj).reset();
		}		
		return "";
	}

	// main action
	@Override
	public String doMainActivity(PosContext ctx) {
		// 0. 필수 객체 설정
		PosGenericDao dao = getDao(getProperty("dao"));
		
		// 1. update 가 필요한 항목을 위해
		// 첨자 얻기
		String[] ids = (String[])ctx.get("ids");
		// 1-1. 검증
		if (ids == null || ids.length < 1) {
			throw new PosException("There is no edit data!");
		}
		// 1-2. 분리
		String[] idsValue = ids[0].split(",");

		int count = 0;
		String sqlKey = getProperty("sqlkey");
		String isAuditParam = getProperty("isAudit");
		boolean isAudit = (isAuditParam == null) ? false : Boolean.valueOf(isAuditParam);		
		Object object = null;
		PosParameter whereParam = null;
		// Bind names come from the sqlkey statement once and are reused for every row.
		List bindNames = super.getBindingNames(ctx, dao, sqlKey);
		// Rows run in posted order, e.g. "3,7" handles row 3 then row 7; the rows' counts are summed
		// (a search keeps the last row's row set), stored under resultkey and reach makeMessage.
		for (int i = 0; i < idsValue.length; i ++) {
			whereParam = makePosParameter(ctx, idsValue[i], bindNames);
			if (isAudit) whereParam.setAuditAttributes(ctx.getAuditAttribute());
			object = doDaoAction(ctx, whereParam);
			// Only string results are summed: e.g. "1" then "2" leaves object as "3";
			// Integer.parseInt throws on a non-numeric string.
			if (object instanceof String) object = String.valueOf(count += Integer.parseInt((String)object));
		}
		ctx.put(getProperty("resultkey", "xml-result"), object);
		String message = makeMessage(ctx, object);		
		logger.logDebug(message);
		
		return "success";
	}
	
	private PosParameter makePosParameter(PosContext ctx, String idx, List namedParam){
		String namedParamValue = null;
		PosParameter whereParam = new PosParameter();
		String isAuditParam = getProperty("isAudit");
		boolean isAudit = (isAuditParam == null) ? false : Boolean.valueOf(isAuditParam);

		logger.logDebug("----- named param ------------------------");
		for(int j = 0, listSize = namedParam.size(); j < listSize; j++){
			namedParamValue = (String)namedParam.get(j);
			Object bindParam = null;
			
			// audit columns are shared; other columns are prefixed with the row id
			bindParam = isAuditColumn(namedParamValue)
						? ctx.get(namedParamValue)
						: ctx.get(idx + "_" + namedParamValue);										

			if(bindParam instanceof String[]){
				// A multi-valued request parameter contributes only its first value.
				bindParam = ((String[])bindParam)[0];
			}
			if(logger.isDebugEnabled()){
				logger.logDebug(namedParamValue + " : " + bindParam);
			}
			whereParam.setNamedParamter(namedParamValue, bindParam);
		}
		return whereParam;
	}
	
	
	protected abstract Object doDaoAction(PosContext ctx, PosParameter whereParam);
}
