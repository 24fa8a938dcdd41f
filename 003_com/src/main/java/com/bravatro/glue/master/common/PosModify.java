/*
 * Runs one configured update statement. Activity properties name the DAO, the parameter count, the
 * context key of each parameter, the SQL key and the result key. Context values are bound in
 * order, the statement is chosen by database product, and the affected-row count is stored back in
 * the context as a string.
 */
package com.bravatro.glue.master.common;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;

public class PosModify extends PosActivity {

	/* (non-Javadoc)
	 * @see com.zentalin.glue.biz.activity.PosActivity#runActivity(com.zentalin.glue.context.PosContext)
	 */
	@Override
	public String runActivity(PosContext ctx) {

		PosGenericDao dao = getDao(getProperty("dao"));
		// The DAO must be a PosJdbcDao; products whose name starts with DB2 use the db2. key
		// prefix, and all others use oracle.
		String product = ((PosJdbcDao) dao).getDatabaseProductName();
		boolean isDB2 = product.startsWith("DB2");

		String paramCount = getProperty("param-count");
		// A missing param-count binds no parameters.
		int paramCnt = (paramCount!=null)?Integer.parseInt(paramCount):0;

		PosParameter param = new PosParameter();

		for (int i=0; i< paramCnt; i++) {
			Object value = ctx.get(getProperty("param"+i));
			if (value == null)
			{
				param.setWhereClauseParameter(i, null);
			}
			else if( value instanceof String[] )
			{
				// A multi-valued request entry binds only its first element.
				param.setWhereClauseParameter(i, ((String[])value)[0]);
			}
			else
			{
				param.setWhereClauseParameter(i, value);
			}
		}

		int cnt = 0;

		if (isDB2)
		{
			cnt +=dao.update("db2."+getProperty("sqlkey") ,param);
		}
		else
		{
			cnt +=dao.update("oracle."+getProperty("sqlkey") ,param);
		}

		// cnt holds the count from a single update, stored as a string such as 3.
		ctx.put(getProperty("resultkey"), String.valueOf(cnt));

		return "success";
	}

}
