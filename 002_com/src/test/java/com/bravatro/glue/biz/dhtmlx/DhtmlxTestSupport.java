package com.bravatro.glue.biz.dhtmlx;

import com.bravatro.glue.master.ServiceTestSupport;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a service as a web request would: each value as String[] (a String[] given as is), and
 * the audit values as String.
 */
class DhtmlxTestSupport {

	static PosContext run(String service, Object... nameValues) throws Exception {
		return ServiceTestSupport.run(service, nameValues);
	}

	/** The values of column in the row set that the service left under key. */
	static List<String> column(PosContext ctx, String key, String column) {
		List<String> values = new ArrayList<String>();
		for (PosRow row : ((PosRowSet) ctx.get(key)).getAllRow()) {
			Object value = row.getAttribute(column);
			values.add(value == null ? null : value.toString());
		}
		return values;
	}

	/** Inserts an employee through the form service. */
	static void employee(String empNo, String name, String dept, String sal) throws Exception {
		run("m90-emp-form-insert-service", "EMP_NO", empNo, "EMP_NM", name, "DEPT_CD", dept, "SAL", sal);
	}
}
