/*
 * Pages through term applications, 20 rows at a time, putting the search word into one of three
 * bind slots chosen by SearchAttribute (TERM_KOR, TERM_ENG or TERM_APP). Both request values
 * default to "" when read, so the equals checks below are called on a non-null string. The
 * database product name picks a "db2." or "oracle." prefix on a fixed SQL key, and the rows go
 * under the context key TermsApplyListSearchResults.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class GetTermsApplyListSearch extends PosActivity{
    
    public GetTermsApplyListSearch() {
    }

    public String runActivity(PosContext ctx){
        //읽어오는 데이터 값
        String sSearchAttribute = PosMasterUtility.getParameter(ctx, "SearchAttribute", "");
        String sSearchWord = PosMasterUtility.getParameter(ctx, "SearchWord", "");

        PosGenericDao dao = getDao(getProperty("dao"));

        PosParameter parameter = new PosParameter();

        String sSearchWord1 = "";
        String sSearchWord2 = "";
        String sSearchWord3 = "";

      //① 한글 용어 명 라디오버튼 선택시
      if (sSearchAttribute.equals("TERM_KOR")) {
        sSearchWord1 = sSearchWord;
        sSearchWord2 = "";
        sSearchWord3 = "";
      }
      //② 영문 용어 명 라디오버튼 선택시
      else if (sSearchAttribute.equals("TERM_ENG")) {
        sSearchWord1 = "";
        sSearchWord2 = sSearchWord;
        sSearchWord3 = "";
      }
      //③ 신청 용어 명 라디오버튼 선택시
      else if (sSearchAttribute.equals("TERM_APP")) {
        sSearchWord1 = "";
        sSearchWord2 = "";
        sSearchWord3 = sSearchWord;
      }
      else {
        sSearchWord1 = "";
        sSearchWord2 = "";
        sSearchWord3 = "";
      }

        int cur_page = 1; // default는 1

        String sCur_page = PosMasterUtility.getParameter(ctx, "curPageNum");
        
        if(sCur_page != null && !"".equalsIgnoreCase(sCur_page)) {
            // A non-numeric curPageNum makes parseInt throw NumberFormatException.
            cur_page = Integer.parseInt(sCur_page);
        }

        // The slot order 0 to 2 has to match the placeholders of the SQL key in both dialects.
        parameter.setWhereClauseParameter(0, sSearchWord1);
        parameter.setWhereClauseParameter(1, sSearchWord2);
        parameter.setWhereClauseParameter(2, sSearchWord3);

        PosRowSet rowset = null;

        // The cast requires the configured DAO to be a PosJdbcDao; any other implementation throws
        // ClassCastException.
        boolean isDB2 =
            ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");

        if ( isDB2 ) {
            rowset = dao.findForNavigationPage("db2." + "m000208010.TermsApplyListSearch", parameter, 20, cur_page);
        } else {
            rowset = dao.findForNavigationPage("oracle." + "m000208010.TermsApplyListSearch", parameter, 20, cur_page);
        }

        ctx.put("TermsApplyListSearchResults", rowset);

        return "success";
    }
}
