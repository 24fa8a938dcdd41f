/*
 * Loads attribute rows for the rule detail screen, bound to the RuleId request value: type 1B0
 * reads rule attributes by MD_RULE_ID, and any type starting with 1A reads definition attributes
 * by MDL_DEFINE_ID, each ordered by its sequence column. Any other type, including the empty
 * default, leaves PosRuleAttrsJocListVO set to a null row set.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * Rule 상세에서의 속성 정보를 가져오는 비지니스 엑티비티
 * 
 */
public class GetJCSRuleAttrsList extends PosActivity {
    public String runActivity(PosContext ctx) {
        // 상세페이지 타입 (1B0 - Rule 속성, 1A* - Define 속성)
        String MasterDataPrcTp = PosMasterUtility.getParameter(ctx, "Type", "");
        
        PosGenericDao dao = getDao(getProperty("dao"));
        PosParameter param = new PosParameter();
        
        // 쿼리절의 where조건에서 사용할 파라미터를 셋팅함.
        param.setWhereClauseParameter(0,PosMasterUtility.getParameter(ctx, "RuleId"));
        PosRowSet rowSet = null;
        
        if("1B0".equals(MasterDataPrcTp)) {
            rowSet = dao.find("m000202000.TbM00Rules020VO","MD_RULE_ID=?","MD_RULE_DT_NM_SEQ",param);
        } else if(MasterDataPrcTp.startsWith("1A")){
            rowSet = dao.find("m000202000.TbM00Defines020","MDL_DEFINE_ID=?","MDL_DEFINE_DT_NM_SEQ",param);
        }
        
        ctx.setRowSet("PosRuleAttrsJocListVO", rowSet);
        
        return "success";
    }
}
