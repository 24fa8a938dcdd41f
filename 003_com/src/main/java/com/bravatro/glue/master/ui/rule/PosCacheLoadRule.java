/*
 * Refreshes cached rule data through the master data manager and reports the outcome as a
 * localized message stored under JCS_result.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;

import java.util.Locale;

public class PosCacheLoadRule extends PosActivity {

	public String runActivity(PosContext ctx) {
		String MdlDefineNm = PosMasterUtility.getParameter(ctx, "MdlDefineNm");
		// Defaults to false when the parameter is absent; only the text true, in any letter case,
		// enables the refresh.
		boolean isAdmin = Boolean.parseBoolean(PosMasterUtility.getParameter(ctx, "isAdmin", "false"));
		Locale locale = ctx.getUserLocale();
		if(isAdmin){
			boolean isError = false;
			try {
				// The name RuleList refreshes only the rule list. Any other name, null included,
				// refreshes the list and then that rule's entry.
				if("RuleList".equals(MdlDefineNm)) {
					PosMasterDataFactory.getManager().refreshRuleListInfo();
					logger.logDebug("JCS CACHE [RuleList] done");
				}else {
					PosMasterDataFactory.getManager().refreshRuleListInfo();
					PosMasterDataFactory.getManager().refreshRuleInfo(MdlDefineNm);
					logger.logDebug("JCS CACHE [RULE : " + MdlDefineNm + "] done");
				}
			} catch (PosException e) {
				isError = true;
				logger.logFatal("JCS CACHE Failed.. [" + MdlDefineNm + "]", e);
			}
			// gm.msg.0014 is used both for a refresh failure and for a non-admin caller, so
			// JCS_result alone cannot tell the two apart.
			if(isError){
				//JCS cache refresh failed
				ctx.put("JCS_result", PosContext.getResourceMessage("GMResource",
						"gm.msg.0014", null, locale));
			}else{
				//JCS cache refresh succeeded
				ctx.put("JCS_result", PosContext.getResourceMessage("GMResource",
						"gm.msg.0013", null, locale));
			}
		}else{
			logger.logDebug("not admin...");
			ctx.put("JCS_result", PosContext.getResourceMessage("GMResource",
					"gm.msg.0014", null, locale));
		}
		return "success";
	}
}
