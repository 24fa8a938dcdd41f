/*
 * Runs the sqlkey query once per posted grid row; because the result is a PosRowSet rather than a
 * string, GridActivity keeps only the last row's set under resultkey.
 */
package com.bravatro.glue.biz.dhtmlx.grid;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GridSearch extends GridActivity {

	public GridSearch() {
	}

	@Override
	protected Object doDaoAction(PosContext ctx, PosParameter whereParam) {
		PosGenericDao dao = getDao(getProperty("dao"));
		PosRowSet resultRowSet  = dao.find(getProperty("sqlkey"), whereParam);
		return resultRowSet;
	}

	@Override
	public String getDefaultMsgCode() {
		return "MS001024";
	}

	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] msgParam = new String[1];
		PosRowSet result = (PosRowSet)ctx.get(super.getProperty("resultkey", "xml-result"));
		// Message MS001024 gets that set's row count, as a string.
		msgParam[0] = String.valueOf(result.count());
		return msgParam;
	}

}
