/*
 * Sets or clears the JCS use flag on rule headers chosen in a list, where jcs_chk holds text
 * indexes into parallel id, name, type and flag arrays. A row with an id updates by that id, and
 * its submitted type selects the Rules010 or the Defines010 statement. A row without an id can
 * only have its flag set to "Y": the rule is looked up by name, ignoring case, and the stored
 * MASTER_DATA_PRC_TP selects the statement instead. A type that is neither "1B0" nor starts with
 * "1A" is logged as a warning and not updated.
 */
package com.bravatro.glue.master.ui.rule;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveJCSRuleList extends PosActivity {

  public String runActivity(PosContext ctx) {

    String[] jcs_chk = (String[])ctx.get("jcs_chk");
    String[] rule_id = (String[])ctx.get("RuleId");
    String[] rule_nm = (String[])ctx.get("RuleNm");
    String[] rule_type = (String[])ctx.get("Type");
    String[] rule_jcs = (String[])ctx.get("JocFlag");

    PosGenericDao dao = getDao( getProperty("dao"));
    
    int chkCount = jcs_chk.length;
    int idx = 0;
    for( int i=0; i<chkCount; i++ ) {

      idx = Integer.parseInt(jcs_chk[i]);

      // A null or empty rule id sends the row down the name path; the continue below keeps it from
      // also reaching the id-based update.
      if (rule_id[idx]==null || rule_id[idx].length() <1) {
        // On the name path only a "Y" flag leads to an update, so a rule without an id can be
        // flagged but never cleared here.
        if ("Y".equals(rule_jcs[idx])) {
          // rule_id를 받아오지 못했으니 rule_nm를 키로 업데이트 해야 한다.
          PosParameter param = new PosParameter();
          param.setWhereClauseParameter( 0, rule_nm[idx] );
          // The name match ignores case, and only the first matching row is used; if nothing
          // matches, the row is skipped without a log entry.
          PosRowSet rowSet = dao.find("m000202010.selectRuleList", "UPPER(RULE_NM)=UPPER(?)", param);

          if (rowSet.hasNext()) {
            PosRow row = rowSet.next();

            String RuleType = (String)row.getAttribute("MASTER_DATA_PRC_TP");

            param = new PosParameter();

            param.setValueParamter( 0, "Y" ); // JCS_USE_FLAG,
            param.setValueParamter( 1, (String) ctx.get("ObjectType") ); // LST_UPD_OBJECT_TP,
            param.setValueParamter( 2, (String) ctx.get("ObjectId") ); // LST_UPD_OBJ_NO,
            param.setValueParamter( 3, (String) ctx.get("ProgramId") ); // LST_UPD_PRG_ID

            param.setWhereClauseParameter( 0, row.getAttribute("RULE_ID") );

            // Here the type comes from the stored MASTER_DATA_PRC_TP, not from the submitted Type
            // array.
            if ("1B0".equalsIgnoreCase(RuleType)) {
              dao.update("m000202310.update.TbM00Rules010.jcs", param);
            } else if (RuleType.startsWith("1A")) {
              dao.update("m000202310.update.TbM00Defines010.jcs", param);
            } else {
              logger.logWarn("cannot update jcs flag.[" + rule_nm[idx] + "][" + RuleType + "]");
            }

          }
        }

        continue;
      }

      PosParameter param = new PosParameter();

      // An exact "Y" is stored as "Y" and anything else as an empty string, which clears the flag.
      param.setValueParamter( 0, ("Y".equals(rule_jcs[idx]) ? "Y" : "") ); // JCS_USE_FLAG,
      param.setValueParamter( 1, (String) ctx.get("ObjectType") ); // LST_UPD_OBJECT_TP,
      param.setValueParamter( 2, (String) ctx.get("ObjectId") ); // LST_UPD_OBJ_NO,
      param.setValueParamter( 3, (String) ctx.get("ProgramId") ); // LST_UPD_PRG_ID

      param.setWhereClauseParameter( 0, rule_id[idx] );

      // "1B0", in any case, picks the Rules010 statement; a type starting with "1A" picks
      // Defines010; any other type only logs a warning.
      if ("1B0".equalsIgnoreCase(rule_type[idx])) {
        dao.update("m000202310.update.TbM00Rules010.jcs", param);
      } else if (rule_type[idx].startsWith("1A")) {
        dao.update("m000202310.update.TbM00Defines010.jcs", param);
      } else {
        logger.logWarn("cannot update jcs flag.[" + rule_nm[idx] + "][" + rule_type[idx] + "]");
      }

    }

    return "success";
  }
}
