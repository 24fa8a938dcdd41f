/*
 * Runs the "emp.select" query of the "testdao" DAO for the department in "section" and stores the
 * rows under "Result"; getScreenValue turns a screen value into one String.
 */
package com.zentalin.glue.sample;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class PosCustomActivity extends PosActivity {
	public String runActivity(PosContext ctx) {
		// PosGenericDao를 얻어 온다.
		PosGenericDao dao = getDao("testdao");
		// sql용 param 생성
		PosParameter param = new PosParameter();
		// setting
		String[] deptno = (String[])ctx.get("section");
		// "section" must be a String array; only element 0 is bound, and with no value nothing is
		// queried and "Result" stays unset.
		if(deptno != null) {
			param.setWhereClauseParameter(0, deptno[0]);
			PosRowSet rowset = dao.find("emp.select", param);
			ctx.put("Result", rowset);
		}
		return "success";
	}

	/**
	 * A String array yields element 0, a String itself, anything else its toString; a null value
	 * falls to toString and throws NullPointerException.
	 */
	public String getScreenValue(PosContext ctx, String varName) {
		Object obj = ctx.get(varName);
		if(obj instanceof String[]) {
			return ((String[])obj)[0];
		}
		else if(obj instanceof String) {
			return (String)obj;
		}
		else {
			// 기타 클래스이면 toString()
			return obj.toString();
		}
		
	}
}
