/*
 * Runs one configured query and stores its row set in the context under the resultkey property.
 * Properties name the DAO, the number of parameters and the context key of each one (param0,
 * param1, and so on), and their values bind in that order to the where clause. The statement key
 * gets the db2. prefix when the database product name starts with DB2, and oracle. otherwise.
 */
package com.bravatro.glue.master.common;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class PosSearch extends PosActivity {

	/* (non-Javadoc)
	 * @see com.zentalin.glue.biz.activity.PosActivity#runActivity(com.zentalin.glue.context.PosContext)
	 */
	@Override
	public String runActivity(PosContext ctx) {
		PosGenericDao dao = getDao(getProperty("dao"));
		String product = ((PosJdbcDao) dao).getDatabaseProductName();
		boolean isDB2 = product.startsWith("DB2");

        String paramCnt = getProperty("param-count");
        PosParameter param = new PosParameter();
        int count;
        Object bindParam = null;

        if (paramCnt != null)
        {
        	// param-count is trimmed before parsing; a missing one binds nothing, and a
        	// non-numeric one makes parseInt throw NumberFormatException.
        	count = Integer.parseInt(paramCnt.trim());

        	for (int i=0; i< count; i++) {

    	        bindParam = ctx.get(getProperty("param"+i));

    	        // A String[] binds its first element; anything else, including null for an absent
    	        // key, is bound as it is.
    	        if( bindParam instanceof String[] )
    	        {
    	        	param.setWhereClauseParameter(i, ((String[])bindParam)[0]);
    	        }
    	        else
    	        {
    	        	param.setWhereClauseParameter(i, bindParam);
    	        }
        	}
        }


        PosRowSet rowSet = null;

        if (isDB2)
        {
        	rowSet = dao.find("db2."+getProperty("sqlkey"), param);
        }
        else
        {
        	rowSet = dao.find("oracle."+getProperty("sqlkey"), param);
        }

        ctx.setRowSet(getProperty("resultkey"), rowSet);

		return "success";
	}

}
