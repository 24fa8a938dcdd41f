/*
 * Sets or clears the JCS use flag on chosen attribute rows of one rule. The jcs_chk entries are
 * row indexes, as text, into the parallel DtNmId and JocFlag arrays. Each chosen row is updated by
 * rule id plus DtNmId, in the Rules020 statement when Type is exactly "1B0" and in the Defines020
 * statement otherwise.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

public class SaveJCSRuleAttrsList extends PosActivity {

  public String runActivity(PosContext ctx) {

    PosGenericDao dao = getDao( getProperty("dao"));

    String RuleId  = PosMasterUtility.getParameter(ctx,"RuleId");
    String Type = PosMasterUtility.getParameter(ctx,"Type");

    String[] chk = (String[])ctx.get("jcs_chk");
    String[] DtNmId  = (String[])ctx.get("DtNmId");
    String[] JocFlag  = (String[])ctx.get("JocFlag");

    int chkCount = chk.length;

    int idx = 0;
    for( int i=0; i<chkCount; i++ ) {
      // Only checked rows are touched: with jcs_chk {"0","3"}, rows 0 and 3 are updated and the
      // rest are skipped.
      idx = Integer.parseInt(chk[i]);

      PosParameter param = new PosParameter();

      // The flag is stored as "Y" only for an exact "Y"; any other value, null included, is stored
      // as an empty string, which clears it.
      param.setValueParamter( 0, ("Y".equals(JocFlag[idx]) ? "Y" : "") ); // JCS_USE_FLAG,
      param.setValueParamter( 1, (String) ctx.get("ObjectType") ); // LST_UPD_OBJECT_TP,
      param.setValueParamter( 2, (String) ctx.get("ObjectId") ); // LST_UPD_OBJ_NO,
      param.setValueParamter( 3, (String) ctx.get("ProgramId") ); // LST_UPD_PRG_ID

      
      param.setWhereClauseParameter( 0, RuleId );  // RULE_ID
      param.setWhereClauseParameter( 1, DtNmId[idx] );  // DT_NM_ID
      
      // The comparison is case-sensitive, so only "1B0" selects the Rules020 statement.
      if (Type.equals("1B0")) {
        dao.update("m000202310.update.TbM00Rules020.jcs", param);
      } else {
        dao.update("m000202310.update.TbM00Defines020.jcs", param);
      }
    }


    return "success";
  }
}
