/*
 * Reloads the cached master code entries for one code type, one category group at a time, and puts
 * the outcome as a localized message under "JCS_result" in the context. Only admin requests reach
 * the database. Each path that completes returns "success", so callers read the real result from
 * that key.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.Locale;

public class PosCacheLoadCode extends PosActivity {

    public String runActivity(PosContext ctx) {
        String CdTp = PosMasterUtility.getParameter(ctx, "CdTp");
        String CdTpId = PosMasterUtility.getParameter(ctx, "CdTpId");
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other value
        // leaves the request treated as non-admin.
        boolean isAdmin = Boolean.parseBoolean(PosMasterUtility.getParameter(ctx, "isAdmin", "false"));
        Locale locale = ctx.getUserLocale();

        if (isAdmin) {
            String categoryGroupNm;
            PosGenericDao dao = getDao(getProperty("dao"));
            PosParameter param = new PosParameter();
            param.setWhereClauseParameter(0, CdTpId);

            PosRowSet rowSet = dao.find("m000201020.selCodeCategory", param);
            boolean isError = false;
            // The outer check separates "no category groups" from a normal run; the empty case,
            // like a failed refresh, ends with message gm.msg.0073.
            if (rowSet.hasNext()) {
                while (rowSet.hasNext()) {
                    categoryGroupNm = (String) rowSet.next().getAttribute("CATEGORY_GROUP_NM");

                    // Refresh the JCS cache for each category group
                    try {
                        PosMasterDataFactory.getManager().refreshMasterCode(CdTp, categoryGroupNm);
                        logger.logDebug("JCS CACHE [CODE : " + CdTp + "],[CATEGORYGROUPNM : " + categoryGroupNm + "] done");
                    } catch (PosException e) {
                        // A failed refresh is logged and flagged but does not stop the loop, so
                        // the remaining groups are still refreshed. gm.msg.0072 is set only when
                        // at least one group exists and every refresh succeeded.
                        isError = true;
                        logger.logFatal("JCS CACHE Failed.. " + CdTp + "[" + CdTpId + "]", e);
                    }
                }
                if (isError) {
                    ctx.put("JCS_result", PosContext.getResourceMessage("GMResource", "gm.msg.0073", null, locale));
                } else {
                    ctx.put("JCS_result", PosContext.getResourceMessage("GMResource", "gm.msg.0072", null, locale));
                }

            } else {
                logger.logDebug("No data for cache.");
                ctx.put("JCS_result", PosContext.getResourceMessage("GMResource", "gm.msg.0073", null, locale));
            }
        } else {
            logger.logDebug("not admin...");
            ctx.put("JCS_result", PosContext.getResourceMessage("GMResource", "gm.msg.0073", null, locale));
        }
        return "success";
    }

}
