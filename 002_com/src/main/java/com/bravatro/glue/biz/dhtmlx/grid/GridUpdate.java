/*
 * Updates each posted grid row with the sqlkey statement, returning each row's count as a string
 * that GridActivity sums.
 */
package com.bravatro.glue.biz.dhtmlx.grid;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

public class GridUpdate extends GridActivity {

	public GridUpdate() {
	}


	@Override
	protected Object doDaoAction(PosContext ctx, PosParameter whereParam) {
		PosGenericDao dao = getDao(getProperty("dao"));
		int count  = dao.update(getProperty("sqlkey"), whereParam);
		return String.valueOf(count);
	}

	@Override
	public String getDefaultMsgCode() {
		return "MS001019";
	}

	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] msgParam = new String[1];
		// The summed update count that GridActivity stored under resultkey, for message MS001019.
		msgParam[0] = (String)ctx.get(super.getProperty("resultkey", "xml-result"));
		return msgParam;
	}
	
}
