/*
 * Entry points for master code ranges, error-check definitions and rules. Each lookup has a
 * refresh method that removes the cached entry and loads it again; the implementation's code,
 * error-check and single-rule lookups take that path themselves once an entry's end date has
 * passed.
 */
package com.bravatro.glue.master.easyaccess;

import com.bravatro.glue.master.easyaccess.vo.PosCodeRangeContainer;
import com.bravatro.glue.master.easyaccess.vo.PosErrorCheckDefinition;
import com.bravatro.glue.master.easyaccess.vo.PosRuleList;

public interface PosMasterDataManagerIF {
	
	public PosCodeRangeContainer getCode(String standardCodeId, String stdCdDefName);
	public PosErrorCheckDefinition getErrorCheckDefinition(String tcId, String facOpCode);
	public PosRuleList findJocRuleList() ;
	public PosRuleDataIF findJocRuleObject(String jocDemandRuleId);
	
	// refresh data
	public PosCodeRangeContainer refreshMasterCode(String standardCodeId, String stdCdDefName);
	public PosErrorCheckDefinition refreshErrorCheckMetaData(String tcId, String facOpCode);
	public PosRuleList refreshRuleListInfo() ;
	public PosRuleDataIF refreshRuleInfo(String ruleName);

}
