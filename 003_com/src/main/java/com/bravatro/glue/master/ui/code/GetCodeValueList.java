/*
 * Lists the values of a code type, filtered by a case-folded prefix match on one column and
 * optionally by category group. The type id bound is CdTpId, or FkCdTpId when that is given and
 * differs. The sqlkey statement runs paged or in full depending on the pagesize property, and the
 * rows are stored under resultkey.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 *  Code의 상세정보를 조회하는 class<br>
 */

public class GetCodeValueList extends PosActivity {

	@Override
	public String runActivity(PosContext ctx) {

		// 조회조건
		String sSelCategoryGroupId	= 	PosMasterUtility.getParameter(ctx, "CategoryGroupId");
		String sSearchAttribute		= 	PosMasterUtility.getParameter(ctx, "SearchAttribute");
		String sSearchWord			= 	PosMasterUtility.getParameter(ctx, "SearchWord");

		String sCdTpId				=	PosMasterUtility.getParameter(ctx, "CdTpId");
		String sFkCdTpId			=	PosMasterUtility.getParameter(ctx, "FkCdTpId");
		
		// 조건 초기값
		if ( sSelCategoryGroupId == null || "".equalsIgnoreCase(sSelCategoryGroupId) )
			sSelCategoryGroupId = "%";		
		// 컬럼명은 SQL에 직접 들어가므로 식별자 형태만 허용한다.
		if ( sSearchAttribute == null || !sSearchAttribute.matches("\\w+") )
			sSearchAttribute = "CD_V";
		// An empty word stays empty; the "%" appended at binding then turns it into a match-all
		// pattern.
		if ( sSearchWord == null || "".equalsIgnoreCase(sSearchWord) )
			sSearchWord = "";
		// Defaulting to "" keeps the later sCdTpId.equals call from throwing when CdTpId is
		// absent.
		if ( sCdTpId == null || "".equalsIgnoreCase(sCdTpId) )
			sCdTpId = "";
		
		// "*" is the user wildcard: "10*A" becomes "10%A" and is bound as "10%A%".
		if ( sSearchWord.indexOf("*") >= 0 ) {
			sSearchWord = sSearchWord.replace('*', '%');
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
		
		// query condition 생성
		StringBuffer where = new StringBuffer();		
		where.append(" CD_TP_ID=?");		
		where.append(" AND UPPER(").append(sSearchAttribute).append(") like UPPER(?) ");
		
		// CD_TP_ID와 FK_CD_TP_ID가 다를 경우 FK_CD_TP_ID를 쓰도록 한다.
		param.setWhereClauseParameter( i++, (sFkCdTpId == null || "".equals(sFkCdTpId) || sCdTpId.equals(sFkCdTpId)) ? sCdTpId : sFkCdTpId );
		// Index 0 took the type id chosen just above. For example, CdTpId "A" with FkCdTpId "B"
		// binds "B", while an empty FkCdTpId or "A" binds "A".
		param.setWhereClauseParameter( i++, sSearchWord + "%" );

		// The category group condition comes last so its placeholder lines up with index 2. The
		// default "%" means no group filter at all.
		if ( !"%".equals(sSelCategoryGroupId) ) {
			where.append(" AND CATEGORY_GROUP_ID=?");
			param.setWhereClauseParameter( i++, sSelCategoryGroupId );						
		}

		PosRowSet rowSet = null;
		// A positive pagesize property returns only page cur_page; otherwise every matching row is
		// fetched.
		if (Integer.parseInt(pageSizeParam) > 0) {
			rowSet = dao.findForNavigationPage(super.getProperty("sqlkey"), where.toString(), param, Integer.parseInt(pageSizeParam), cur_page);
		} else {
			rowSet = dao.find(super.getProperty("sqlkey"), where.toString(), param);
		}
		
		//데이터 조회 결과 context에 저장하기.
		ctx.setRowSet(super.getProperty("resultkey"), rowSet);
		
		return "success";

	}
}
