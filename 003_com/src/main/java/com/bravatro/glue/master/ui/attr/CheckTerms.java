/*
 * Checks a term for duplicates by running a fixed SQL key with the term name and the full English
 * name as bind values, then reports the outcome through the context key "msg". A hit returns
 * "failure" rather than "exist", and unlike the attribute check, the SQL key and message key here
 * are hard-coded rather than read from properties.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class CheckTerms extends PosActivity{

    public CheckTerms() {
    }

    public String runActivity(PosContext ctx){
        
        /**
         * 읽어오는 데이터 값.
         * 기등록된 용어 중복 체크
         */
        String sTERMS_NAME = PosMasterUtility.getParameter(ctx, "TERMS_NAME"); //용어명
        String sENG_FULL_NAME = PosMasterUtility.getParameter(ctx, "ENG_FULL_NAME"); //영문 전체명
        
        PosGenericDao dao = getDao(getProperty("dao"));

        PosParameter parameter = new PosParameter();
        parameter.setWhereClauseParameter(0, sTERMS_NAME);
        // The bind order has to match the placeholders behind this SQL key: index 0 is the term
        // name and index 1 is the English full name.
        parameter.setWhereClauseParameter(1, sENG_FULL_NAME);
        
        PosRowSet rowset = dao.find("m000208030.checkTerms010", parameter);
        
        // Any row at all, even a match on just one of the two names if the SQL allows that, takes
        // the duplicate branch.
        if(rowset.count()>0) {
            ctx.put("msg", "기등록된 용어 입니다.");
            return "failure"; // 기존 보유
        }else{
            ctx.put("msg", "등록 되었습니다.");
            return "success"; // 신규 신청
        }


    }
}
