/*
 * Searches code types by a case-folded prefix match on one caller-named column, optionally
 * restricted by use type. UserEmpNo is bound first, then the fragment's values, and the sqlkey
 * statement runs paged when the pagesize property is positive. The row set is saved under
 * resultkey.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 *  Code List를 조회하는 class<br>
 */


public class GetTransCodeList extends PosActivity {

	@Override
	public String runActivity(PosContext ctx) {

		// 조회조건
		String UserEmpNo 			= 	PosMasterUtility.getParameter(ctx, "UserEmpNo", "MASTDATA");
		String sUseTp				=	PosMasterUtility.getParameter(ctx, "SearchUseTp", "Y");
		String sSearchAttribute 	= 	PosMasterUtility.getParameter(ctx, "SearchAttribute", "CD_TP_MEANING");
		String sSearchWord			= 	PosMasterUtility.getParameter(ctx, "SearchWord", "%");
		
		// 컬럼명은 SQL에 직접 들어가므로 식별자 형태만 허용한다.
		if ( sSearchAttribute == null || !sSearchAttribute.matches("\\w+") ) {
			sSearchAttribute = "CD_TP_MEANING";
		}
		
		// Asterisks become SQL wildcards: "CD*01" turns into "CD%01" and is bound as "CD%01%".
		if ( sSearchWord.indexOf("*") >= 0 ) {
			sSearchWord = sSearchWord.replace( '*', '%' );
		}
		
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
		
		// sub-query 생성을 위한 parameter index
		int i = 0;
		// The fragment has no placeholder for UserEmpNo, so it sits at index 0 and the fragment's
		// values begin at index 1.
		param.setWhereClauseParameter(i++, UserEmpNo);
		
		// query condition 생성
		StringBuffer subQuery = new StringBuffer();
		// Only S, Y or N add a use-type filter. Any other value, such as "%", drops it and
		// searches all use types, and since only these three literal codes reach the LIKE, it
		// works as an equality test.
		if ( "S".equals(sUseTp) || "Y".equals(sUseTp) || "N".equals(sUseTp) ) {
			subQuery.append("USE_TP LIKE ? AND UPPER(").append(sSearchAttribute).append(") like UPPER(?)");
			param.setWhereClauseParameter(i++, sUseTp);
			param.setWhereClauseParameter(i++, sSearchWord + "%");
		} else {
			subQuery.append("UPPER(").append(sSearchAttribute).append(") like UPPER(?)");
			param.setWhereClauseParameter(i++, sSearchWord + "%");			
		}

		PosRowSet rowSet = null;
		// A pagesize property above zero pages the result at cur_page; zero or less fetches all
		// rows.
		if (Integer.parseInt(pageSizeParam) > 0) {
			rowSet = dao.findForNavigationPage(super.getProperty("sqlkey"), subQuery.toString(), param, Integer.parseInt(pageSizeParam), cur_page);
		} else {
			rowSet = dao.find(super.getProperty("sqlkey"), subQuery.toString(), param);
		}
		
		//데이터 조회 결과 context에 저장하기.
		ctx.setRowSet(super.getProperty("resultkey"), rowSet);
		
		return "success";

	}
}
