/*
 * Loads interface-check header rows for a model-definition name and an optional facility code, and
 * records the first row's MDL_DEFINE_ID in the context. It then runs a detail query keyed on name,
 * facility code and format id. Both row sets go under the "resultkey" property, the header one
 * with "header" appended.
 */
package com.bravatro.glue.master.ui.errch;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetTCEChk extends PosActivity{

	public String runActivity(PosContext ctx){
		

		String tc_en_name=PosMasterUtility.getParameter(ctx, "TbM00Interfaces_MdlDefineNm");
		String fac_op_cd=PosMasterUtility.getParameter(ctx,"fac_op_cd");
		String format_id=PosMasterUtility.getParameter(ctx, "TbM00Interfaces_FkMdlDefineId");
		
		PosRowSet rowSet=null;
		PosGenericDao dao= getDao(getProperty("dao"));

		
		PosParameter param = new PosParameter();

		// A blank or "%" facility code selects rows whose FAC_OP_CD IS NULL. The cleared null is
		// also what the detail query binds at index 1.
		if(fac_op_cd == null || "".equals(fac_op_cd) || "%".equals(fac_op_cd))
		{
			fac_op_cd = null;
			param.setWhereClauseParameter(0, tc_en_name);
			rowSet = dao.find("m000204020.select.TbM00InterfaceChecks010","MDL_DEFINE_NM=? AND FAC_OP_CD IS NULL","START_ACTIVE_DATE",param);
		}
		else
		{
			param.setWhereClauseParameter(0, tc_en_name);
			param.setWhereClauseParameter(1, fac_op_cd);
			rowSet = dao.find("m000204020.select.TbM00InterfaceChecks010","MDL_DEFINE_NM=? AND FAC_OP_CD=?","START_ACTIVE_DATE",param);
		}
		
		// Stays "" when the header query returns no rows.
		String MdlDefineId = "";
		if(rowSet.hasNext())
		{
			PosRow row = rowSet.next();
			MdlDefineId = row.getAttribute("MDL_DEFINE_ID").toString();
		}
		ctx.put("mdl_define_id",MdlDefineId);
		// Called after the first row was read, so the stored header row set starts again from its
		// first row.
		rowSet.reset();
		ctx.setRowSet(getProperty("resultkey")+"header", rowSet);
		
		param = new PosParameter();
		
		param.setWhereClauseParameter(0, tc_en_name);
		param.setWhereClauseParameter(1, fac_op_cd);
		param.setWhereClauseParameter(2, format_id);
		
		String sqlKey = "m000204020.selTCDetailVO";
		PosRowSet rowSet2=dao.find(sqlKey ,param);


		
		ctx.setRowSet(getProperty("resultkey"), rowSet2);
		
		return "success";

	}
   
	
}
