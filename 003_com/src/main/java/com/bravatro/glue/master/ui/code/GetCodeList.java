/*
 * Builds a code-type search from request parameters. Missing search values are defaulted, and a
 * WHERE fragment with bound values is put together according to which of use type and code-type
 * character are fixed. The statement named by the sqlkey property then runs either paged or in
 * full. The row set is stored in the context under the resultkey property, and the method returns
 * "success" when no exception escapes.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 *  Code List를 조회하는 class
 */

public class GetCodeList extends PosActivity {

	@Override
	public String runActivity(PosContext ctx) {

		// 조회조건
		String UserEmpNo 			= 	PosMasterUtility.getParameter(ctx, "UserEmpNo", "MASTDATA");
		// An empty use type becomes "Y", so the branches below that treat use type as "%" run only
		// when the caller sends "%" itself.
		String sUseTp				=	PosMasterUtility.getParameter(ctx, "SearchUseTp");
		String sCdTpCharacter		= 	PosMasterUtility.getParameter(ctx, "SearchCdTpCharacter");
		String sSearchAttribute 	= 	PosMasterUtility.getParameter(ctx, "SearchAttribute");
		String sSearchWord			= 	PosMasterUtility.getParameter(ctx, "SearchWord");
		
		// 조건이 없는 경우
		if ( sUseTp == null || "".equalsIgnoreCase(sUseTp) )
			sUseTp = "Y";
		if ( sCdTpCharacter == null || "".equalsIgnoreCase(sCdTpCharacter) )
			sCdTpCharacter = "%";
		// 컬럼명은 SQL에 직접 들어가므로 식별자 형태만 허용한다.
		if ( sSearchAttribute == null || !sSearchAttribute.matches("\\w+") )
			sSearchAttribute = "CD_TP_MEANING";
		// The blank test trims first, so a word of only spaces also becomes "%" and matches every
		// row.
		if ( sSearchWord == null || "".equalsIgnoreCase(sSearchWord.trim()) )
			sSearchWord = "%";
		
		// Asterisks act as user wildcards: "AB*C" becomes "AB%C", and with the "%" appended at
		// binding the pattern is "AB%C%".
		if ( sSearchWord.indexOf("*") >= 0 ) {
			sSearchWord = sSearchWord.replace('*', '%');
		}
		
		// paging data
		int cur_page;
		// The page number comes from the parameter whose name is the cur-page-name property. A
		// missing or empty value means page 1, and a non-numeric one makes parseInt throw
		// NumberFormatException.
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
		// No placeholder in the fragment built below uses UserEmpNo, so it takes index 0. The
		// fragment's values start at index 1 and must be bound in the order their "?" markers
		// appear.
		param.setWhereClauseParameter(i++, UserEmpNo);
		
		// query condition 생성
		// 조건에 * 만 있을 경우에는 검색영역 전체를 포함한다.
		StringBuffer subQuery = new StringBuffer();
		// When both filters are "%", the type character is limited to S, C or R rather than bound.
		// Otherwise only the fixed filters get placeholders, so the four branches bind 2, 3, 3 and
		// 4 values, counting index 0.
		if ( "%".equals(sUseTp) && "%".equals(sCdTpCharacter)  ) {
			param.setWhereClauseParameter(i++, sSearchWord + "%");			
			subQuery.append(" CD_TP_CHARACTER IN ('S','C','R') ");
			subQuery.append(" AND UPPER(").append(sSearchAttribute).append(") like UPPER(?) ");
		} else if ( "%".equals(sUseTp) && !"%".equals(sCdTpCharacter)  ) {
			param.setWhereClauseParameter(i++, sCdTpCharacter);
			param.setWhereClauseParameter(i++, sSearchWord + "%");						
			subQuery.append(" CD_TP_CHARACTER = ? ");
			subQuery.append(" AND UPPER(").append(sSearchAttribute).append(") like UPPER(?) ");
		} else if ( !"%".equals(sUseTp) && "%".equals(sCdTpCharacter) ) {
			param.setWhereClauseParameter(i++, sUseTp);
			param.setWhereClauseParameter(i++, sSearchWord + "%");
			subQuery.append(" USE_TP = ? ");
			subQuery.append(" AND CD_TP_CHARACTER IN ('S','C','R') ");
			subQuery.append(" AND UPPER(").append(sSearchAttribute).append(") like UPPER(?) ");
		} else {
			param.setWhereClauseParameter(i++, sUseTp);
			param.setWhereClauseParameter(i++, sCdTpCharacter);
			param.setWhereClauseParameter(i++, sSearchWord + "%");						
			subQuery.append(" USE_TP = ? ");
			subQuery.append(" AND CD_TP_CHARACTER = ? ");
			subQuery.append(" AND UPPER(").append(sSearchAttribute).append(") like UPPER(?) ");
		}

		PosRowSet rowSet = null;
		// A pagesize property above zero pages the result at cur_page; zero or less fetches every
		// matching row.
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
