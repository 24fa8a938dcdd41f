/*
 * Checks whether a standard attribute name is already registered by running the configured lookup
 * with the request's DATA_ITEM_NAME as its only bind value. Any returned row counts as a
 * duplicate: the already-registered message goes under the configured result key and "exist" is
 * returned. Otherwise the registered message is stored and "success" is returned.
 */
package com.bravatro.glue.master.ui.attr;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class CheckAttrs extends PosActivity{

    public CheckAttrs() {
    }

    public String runActivity(PosContext ctx){
        // 읽어오는 데이터 값.
        String sDATA_ITEM_NAME =
                     PosMasterUtility.getParameter(ctx, "DATA_ITEM_NAME"); //표준속성명

        PosGenericDao dao = getDao(getProperty("dao"));

        PosParameter param = new PosParameter();
        param.setWhereClauseParameter(0, sDATA_ITEM_NAME);

        PosRowSet rowset = dao.find(getProperty("sqlkey"), param);

        // Only the row count matters; the contents of the rows are never read.
        if( rowset.count() > 0 ) {
            ctx.put(getProperty("resultkey"), "기등록된 항목입니다.");
            return "exist"; // 기존 보유
        } else {
            ctx.put(getProperty("resultkey"), "등록 되었습니다.");
            return "success"; // 신규 신청
        }
    }
}
