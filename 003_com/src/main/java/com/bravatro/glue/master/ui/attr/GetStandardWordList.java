/*
 * Searches standard words by a chosen column, optionally also across three synonym columns, and
 * then narrows the results by language and chain code. The WHERE fragment and the bind values grow
 * together through paramIdx, so placeholders and values stay in step. When isPageSet is "false",
 * all matches are fetched; otherwise one page is fetched using the pagesize and cur-page-name
 * properties, and the row set goes under resultkey.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetStandardWordList extends PosActivity{

    public GetStandardWordList(){
    }

    public String runActivity(PosContext ctx){
        //읽어오는 데이터 값.
        String SearchTypeLOV = PosMasterUtility.getParameter(ctx, "SearchTypeLOV", "TERMS_NAME");
        String LanguageCode = PosMasterUtility.getParameter(ctx, "LanguageCode", "%");
        String ChainCode = PosMasterUtility.getParameter(ctx, "ChainCode", "%");

        String SearchWord = PosMasterUtility.getParameter(ctx, "SearchWord");
        String checked = PosMasterUtility.getParameter(ctx, "includeSynonymous");
        String isPageSet = PosMasterUtility.getParameter(ctx, "isPageSet");

        // 컬럼명으로 SQL에 직접 붙으므로 식별자 문자만 허용
        if(SearchTypeLOV != null){
            SearchTypeLOV = SearchTypeLOV.replaceAll("[^A-Za-z0-9_.]", "");
        }

        PosGenericDao dao = getDao(getProperty("dao"));

        StringBuffer whereCondition=new StringBuffer();
        PosParameter param=new PosParameter();
        
        int paramIdx = 0;
        // The opening parenthesis written below groups the column match with the optional synonym
        // match, so the language and chain conditions apply to both alternatives.
        if(SearchWord != null && SearchWord.length() > 0){
            //라디오버튼 선택에 의한 검색어 받기
            // 페이지 없이 표준명으로 찾을 때는 정확히 일치하는 것만
            if ("false".equals(isPageSet) && "STD_TERMS_NAME".equals(SearchTypeLOV)) {
                // "ab" then matches only "AB", while the like branch would also match "xaby".
                whereCondition.append("( upper(").append(SearchTypeLOV).append(") = upper(?)");
            } else {
                whereCondition.append("( upper(").append(SearchTypeLOV).append(") like upper('%'||?||'%')");
            }
            param.setWhereClauseParameter(paramIdx++, SearchWord);

            //동의어 체크박스 선택시 표준명 동의어 정보에서 검색어 받기
            if(checked!=null){
                // The three synonym columns are joined into one string before the substring match,
                // so a hit in any one of them selects the row.
                whereCondition.append("or upper(SYNONYMOUS_1||SYNONYMOUS_2||SYNONYMOUS_3)" +
                                                          " like upper('%'||?||'%')");
                param.setWhereClauseParameter(paramIdx++,SearchWord);
            }
            // Closing the group here yields "(column match or synonym match) and LANGUAGE_CODE=?
            // and CHAIN_CODE=?", which keeps the OR from bypassing the filters.
            whereCondition.append(")");

            if(!"%".equals(LanguageCode) && !"AddLanguage".equals(LanguageCode)){
                whereCondition.append(" and LANGUAGE_CODE=?");
                param.setWhereClauseParameter(paramIdx++, LanguageCode);
            }

            // "%" means all chains, so no condition or bind value is added.
            if(!"%".equals(ChainCode)){
                whereCondition.append(" and CHAIN_CODE=?");
                param.setWhereClauseParameter(paramIdx++, ChainCode);
            }
            //SearchWord가 없을때(단순 LOV에 의한 검색)
        }else{
            // As in the search branch, "%" and "AddLanguage" both skip the language filter. If
            // both filters are skipped, the fragment stays empty.
            if(!"%".equals(LanguageCode) && !"AddLanguage".equals(LanguageCode)){
                whereCondition.append("LANGUAGE_CODE=?");
                param.setWhereClauseParameter(paramIdx++, LanguageCode);
            }

            if(!"%".equals(ChainCode)){
                // " and " is written only when the language condition came first.
                if(whereCondition.length()>0){
                    whereCondition.append( " and " );
                }
                whereCondition.append("CHAIN_CODE=?");
                param.setWhereClauseParameter(paramIdx++, ChainCode);
            }
        }

        String pageSizeParam = getProperty("pagesize");

        int cur_page = 1;              // default는 1
        String curPage = PosMasterUtility.getParameter(ctx, getProperty("cur-page-name"));
        // The page value is parsed even in unpaged mode, so a non-numeric value throws
        // NumberFormatException here either way.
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
