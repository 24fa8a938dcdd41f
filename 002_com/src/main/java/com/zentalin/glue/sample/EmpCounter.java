/*
 * Reads the PosRowSet stored under the context key named by the activity property "bind-result"
 * and logs its row count.
 */
package com.zentalin.glue.sample;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRowSet;

public class EmpCounter extends PosActivity {
	public String runActivity(PosContext ctx) {
		String resultName = getProperty("bind-result");
		PosRowSet rowSet = (PosRowSet)ctx.get(resultName);
		logger.logInfo("RowSet의 갯수 : "+rowSet.count());
		return "success";
	}
}
