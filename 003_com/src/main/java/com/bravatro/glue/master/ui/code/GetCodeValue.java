/*
 * Looks up the code values of one code type. CdTpId is always bound, and up to two prefix filters
 * on caller-named columns are appended before the sqlkey statement runs. The query is paged when
 * the pagesize property is positive, and the rows go to the context under resultkey.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 *  Code Value를 조회하는 class<br>
 */
public class GetCodeValue extends PosActivity {

	@Override
	public String runActivity(PosContext ctx) {

		// 조회조건
		String sSearchCategory 	= 	PosMasterUtility.getParameter(ctx, "SearchCategory");
		String sSearchAttribute = 	PosMasterUtility.getParameter(ctx, "SearchAttribute");
									
		// paging data
		int cur_page;
		String curPage = PosMasterUtility.getParameter(ctx, super.getProperty("cur-page-name"));
		if(curPage != null && !"".equalsIgnoreCase(curPage)) {
			cur_page = Integer.parseInt(curPage);
		} else {
			cur_page = 1;
		}
		String pageSizeParam = super.getProperty("pagesize");
		
		PosGenericDao dao = super.getDao(super.getProperty("dao"));
		PosParameter param = new PosParameter();
		
		StringBuffer where = new StringBuffer();		
		where.append("CD_TP_ID=?");
		int idx = 0;
		// Each optional condition binds its value at the next idx right after its text is
		// appended. This keeps "?" markers and indices in step whether zero, one or both filters
		// apply.
		param.setWhereClauseParameter(idx++, PosMasterUtility.getParameter(ctx, "CdTpId"));
		
		// 컬럼명은 SQL에 직접 들어가므로 식별자 형태만 허용한다.
		if (sSearchCategory != null && sSearchCategory.matches("\\w+")) {
			where.append(" AND ").append(sSearchCategory).append(" LIKE ?||'%'");
			// Neither side is wrapped in UPPER here, so this prefix match does not fold case the
			// way the list searches do.
			param.setWhereClauseParameter(idx++, PosMasterUtility.getParameter(ctx, "CategoryWord"));
		}
		// A column name with any non-word character fails the check, and the condition is dropped
		// rather than replaced by a default column.
		if (sSearchAttribute != null && sSearchAttribute.matches("\\w+")) {
			where.append(" AND ").append(sSearchAttribute).append(" LIKE ?||'%'");
			param.setWhereClauseParameter(idx++, PosMasterUtility.getParameter(ctx, "SearchWord"));
		}
		
		PosRowSet rowSet = null;
		if (Integer.parseInt(pageSizeParam) > 0) {
			rowSet = dao.findForNavigationPage(super.getProperty("sqlkey"), where.toString(), param, Integer.parseInt(pageSizeParam), cur_page);
		} else {
			rowSet = dao.find(super.getProperty("sqlkey"), where.toString(), param);
		}
		
		ctx.setRowSet(super.getProperty("resultkey"), rowSet);
		
		return "success";
	}

}
