/*
 * Searches requested words with an optional substring filter plus optional language and
 * progress-status filters, building the WHERE fragment and its bind values together. paramIdx goes
 * up by one with each placeholder appended, so the k-th "?" always receives the k-th value. When
 * isPageSet is "false", every matching row is fetched; otherwise a single page is fetched using
 * the pagesize and cur-page-name properties. The row set is put in the context under resultkey.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetRequestedWordList extends PosActivity{

    public GetRequestedWordList() {
    }

    public String runActivity(PosContext ctx){
        //읽어오는 데이터 값
        String SearchTypeLOV = PosMasterUtility.getParameter(ctx, "SearchTypeLOV", "TERMS_NAME");
        String LanguageCode = PosMasterUtility.getParameter(ctx, "LanguageCode", "%");
        String ProgressSts = PosMasterUtility.getParameter(ctx, "ProgressSts", "%");
        String SearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
        String isPageSet = PosMasterUtility.getParameter(ctx, "isPageSet");

        // 컬럼명으로 SQL에 직접 붙으므로 식별자 문자만 허용
        if(SearchTypeLOV != null){
            SearchTypeLOV = SearchTypeLOV.replaceAll("[^A-Za-z0-9_.]", "");
        }

        PosGenericDao dao = getDao(getProperty("dao"));

        
        StringBuffer whereCondition = new StringBuffer();
        PosParameter param = new PosParameter();
                              
        int paramIdx = 0;
        
        //SearchWord가 존재할때
        if(SearchWord != null && SearchWord.length()>0){
            //라디오버튼 선택에 의한 검색어 받기
            whereCondition.append("upper(").append(SearchTypeLOV).append(") like upper('%'||?||'%')");
            param.setWhereClauseParameter(paramIdx++, SearchWord);

            // "%" and "AddLanguage" both mean no language filter, and neither adds a condition or
            // a bind value.
            if(!"%".equals(LanguageCode) && !"AddLanguage".equals(LanguageCode)){
                whereCondition.append(" and LANGUAGE_CODE=?");
                param.setWhereClauseParameter(paramIdx++, LanguageCode);
            }

            if(!"%".equals(ProgressSts)){
                whereCondition.append(" and PROGRESS_STS=?");
                param.setWhereClauseParameter(paramIdx++, ProgressSts);
            }

            //SearchWord가 없을때(단순 LOV에 의한 검색)
        }else{
            // Without a search word the fragment can hold one condition, both, or none. For
            // example, LanguageCode "KO" with ProgressSts "%" yields just "LANGUAGE_CODE=?" and
            // one bound value.
            if(!"%".equals(LanguageCode) && !"AddLanguage".equals(LanguageCode)){
                whereCondition.append("LANGUAGE_CODE=?");
                param.setWhereClauseParameter(paramIdx++, LanguageCode);
            }

            if(!"%".equals(ProgressSts)){
                // " and " is needed only when the language condition has already been written;
                // otherwise the fragment would start with a dangling AND.
                if(whereCondition.length()>0){
                    whereCondition.append(" and ");
                }
                whereCondition.append("PROGRESS_STS=?");
                param.setWhereClauseParameter(paramIdx++, ProgressSts);
            }
    	}

        String pageSizeParam = getProperty("pagesize");

        int cur_page = 1;              // default는 1
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        // The page value is parsed even when isPageSet is "false", so a non-numeric value throws
        // NumberFormatException here in either mode.
        if(curPage != null && !"".equalsIgnoreCase(curPage))
            cur_page = Integer.parseInt(curPage);

        PosRowSet rowset = null;
        
        // Only the exact string "false" turns paging off; null or any other value fetches a page.
        if ("false".equals(isPageSet)) {
            rowset = dao.find(getProperty("sqlkey"), whereCondition.toString(), param);
        } else {
            rowset = dao.findForNavigationPage(getProperty("sqlkey"), whereCondition.toString(), param, Integer.parseInt(pageSizeParam), cur_page);
        }

        ctx.put(getProperty("resultkey"), rowset);

        return "success";
    }
}
