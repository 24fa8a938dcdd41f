/*
 * Serves master codes, error-check definitions and rules from a PosCacheManager, passing the
 * matching PosCacheLoader with each lookup under a fixed region name. Keys are built by joining
 * parts with '/'. The code, error-check and single-rule lookups compare the entry's end date with
 * the current time and, once it has passed, remove the cached entries and read them again. Each
 * refresh method does the same removal and re-read unconditionally. The cache manager and loaders
 * are set through setters and must be present before any lookup.
 */
package com.bravatro.glue.master.easyaccess;

import com.bravatro.glue.master.easyaccess.loader.PosCodeLoader;
import com.bravatro.glue.master.easyaccess.vo.PosCodeRangeContainer;
import com.bravatro.glue.master.easyaccess.vo.PosErrorCheckDefinition;
import com.bravatro.glue.master.easyaccess.vo.PosRuleList;
import com.bravatro.glue.master.easyaccess.vo.PosTxnStdCodeDefObject;
import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

public class PosMasterDataManagerImpl implements PosMasterDataManagerIF, InitializingBean{
	
	protected PosLog log = PosLogFactory.getLogger(PosMasterDataManagerImpl.class);

	/**
	 * Every lookup and refresh dereferences this directly, so it must be set before the first
	 * call.
	 */
	private PosCacheManager cacheManager;
	/**
	 * Must be a PosCodeLoader, because deleteMasterCodes casts it to call getChildCodeList.
	 */
	private PosCacheLoader codeLoader;
	private PosCacheLoader errorCheckLoader ;
	private PosCacheLoader ruleLoader ;
	
	public PosCacheManager getCacheManager() {
		return cacheManager;
	}
	public void setCacheManager(PosCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}
	public PosCacheLoader getCodeLoader() {
		return codeLoader;
	}
	public void setCodeLoader(PosCacheLoader codeLoader) {
		this.codeLoader = codeLoader;
	}
	public PosCacheLoader getErrorCheckLoader() {
		return errorCheckLoader;
	}
	public void setErrorCheckLoader(PosCacheLoader errorCheckLoader) {
		this.errorCheckLoader = errorCheckLoader;
	}
	public PosCacheLoader getRuleLoader() {
		return ruleLoader;
	}
	public void setRuleLoader(PosCacheLoader ruleLoader) {
		this.ruleLoader = ruleLoader;
	}

	/**
	 * Joins the parts with '/': {"A", "B"} gives "A/B", and three parts give "A/B/C". Key layouts
	 * built here must match those in deleteMasterCodes, or removals miss the entries.
	 */
	private String createCacheKey(String[] inputValues){

		StringBuffer buff = new StringBuffer(30);
		int iz = inputValues.length;
		for(int i=0;i<iz;i++){
			if( i != 0)
				buff.append("/");
			buff.append(inputValues[i]);
		}
		return buff.toString();
	}
	
	/**
	 * True only while now is strictly before date; an end date equal to or earlier than now counts
	 * as expired.
	 */
	private boolean isValidDate(Timestamp date){
		
		Timestamp current = new Timestamp(System.currentTimeMillis());
		return current.compareTo(date) < 0;
	}
	
	public PosCodeRangeContainer getCode(String stdCodeKey, String stdCdDefName){
	
		// 1. Get std-c data from cache manager
		String stdCodeKeyCache = createCacheKey(new String[]{stdCodeKey, stdCdDefName});
		// Definition key is stdCodeKey/stdCdDefName, e.g. "X/D"; with a getFkCdTpId value of 7 the
		// code key below becomes "7/D/X".
		PosTxnStdCodeDefObject stdCodeDef =
			    (PosTxnStdCodeDefObject)cacheManager.getCacheObject(stdCodeKeyCache,
																	"_std-code-region_",
																	codeLoader);
		String fkCodeTypeID = stdCodeDef.getFkCdTpId().toString();
		// 2. Clear cache memory if date is not valid
		// date is valid when current < endDate
		if(! isValidDate(stdCodeDef.getEndActiveDate())){
			 
			// Removes the child entries from both regions before re-reading, so the definition and
			// fkCodeTypeID below come from what the cache holds after the removals.
			deleteMasterCodes(stdCodeKey, stdCdDefName, fkCodeTypeID);
			
			stdCodeDef = (PosTxnStdCodeDefObject)cacheManager.getCacheObject(stdCodeKeyCache,
							"_std-code-region_", codeLoader);
			fkCodeTypeID = stdCodeDef.getFkCdTpId().toString();
		}
		// 3. Get code data from cache manager
		
		String codeNameKey = createCacheKey(new String[]{fkCodeTypeID, stdCdDefName, stdCodeKey});
		// The code key puts the type id first, then stdCdDefName, then stdCodeKey.
		PosCodeRangeContainer codeRangeContainer =
			    (PosCodeRangeContainer)cacheManager.getCacheObject(codeNameKey,
						"_code-region_", codeLoader) ;
		return codeRangeContainer;
	}

	/**
	 * Takes the code loader's child list for this key and type id, then removes each child's
	 * definition entry (child/stdCdDefName) and code entry (typeId/stdCdDefName/child). The keys
	 * must be built exactly as in getCode. An empty list removes nothing.
	 */
	private void deleteMasterCodes(String stdCodeKey, String stdCdDefName, String fkCodeTypeID){
		
		// get lov items related to cdTpID
	    List childCodeList = ((PosCodeLoader)codeLoader).getChildCodeList(stdCodeKey, 
						fkCodeTypeID);
	
		int codeSize = childCodeList.size();
		//  remove items from the std code region
		for(int i=0;i<codeSize;i++) {
			String childCode = (String)childCodeList.get(i);
			String stdCodeKeyCache = createCacheKey(new String[]{childCode, stdCdDefName});
			cacheManager.removeCacheObject(stdCodeKeyCache, "_std-code-region_");
			log.logInfo("Master standard code is removed successfully... ["+stdCodeKeyCache+"]");
		}
		//  remove items from the code region
		for(int i=0;i<codeSize;i++){
			String childCode = (String)childCodeList.get(i);
			String codeNameKey = createCacheKey(new String[]{fkCodeTypeID, stdCdDefName, childCode});
			cacheManager.removeCacheObject(codeNameKey, "_code-region_");
			log.logInfo("Master code is removed successfully... ["+codeNameKey+"]");
		}
	
	}
	
	/**
	 * Same steps as getCode's expired path, but run every time: drop the children, re-read the
	 * definition, then fetch the code entry with the re-read type id.
	 */
	public PosCodeRangeContainer refreshMasterCode(String stdCodeKey, String stdCdDefName){
		
		// 1. Get std-c data from cache manager
		String stdCodeKeyCache = createCacheKey(new String[]{stdCodeKey, stdCdDefName});
		PosTxnStdCodeDefObject stdCodeDef =
			    (PosTxnStdCodeDefObject)cacheManager.getCacheObject(stdCodeKeyCache,
												"_std-code-region_",
												codeLoader);
		// 2. remove cache memory
		deleteMasterCodes(stdCodeKey, stdCdDefName, stdCodeDef.getFkCdTpId().toString() );
		
		// 3. reload std-c data
		stdCodeDef = (PosTxnStdCodeDefObject)cacheManager.getCacheObject(stdCodeKeyCache,
									"_std-code-region_", codeLoader);
		// 4. Get code data from cache manager
		
		String codeNameKey = createCacheKey(new String[]{stdCodeDef.getFkCdTpId().toString(), stdCdDefName, stdCodeKey});
		PosCodeRangeContainer codeRangeContainer =
			    (PosCodeRangeContainer)cacheManager.getCacheObject(codeNameKey,
								"_code-region_", codeLoader );

		log.logInfo("Master Code is refreshed successfully... : " + stdCodeKeyCache);
		return codeRangeContainer;
		
	}
	
	public PosErrorCheckDefinition getErrorCheckDefinition(String tcId, String facOpCode) {
		
		String inputKey = createCacheKey(new String[]{tcId, facOpCode});
		
		PosErrorCheckDefinition eCheckDef = 
					(PosErrorCheckDefinition)cacheManager.getCacheObject(inputKey,  
							"_error-check-region_", errorCheckLoader );
		
		Timestamp endActiveDate = eCheckDef.getEndDate();
		// Only one reload is attempted; the reloaded definition is returned without checking its
		// end date again.
		if(! isValidDate(endActiveDate))
			eCheckDef = refreshErrorCheckMetaData(tcId, facOpCode);
		
		return eCheckDef;
	}
	
	public PosErrorCheckDefinition refreshErrorCheckMetaData(String tcId, String facOpCode) {
		
		String inputKey = createCacheKey(new String[]{tcId, facOpCode});
		// The entry is removed before the lookup, so the lookup does not find the old copy under
		// this key.
		cacheManager.removeCacheObject(inputKey,  "_error-check-region_");
		
		PosErrorCheckDefinition eCheckDef = 
			(PosErrorCheckDefinition)cacheManager.getCacheObject(inputKey,  
						"_error-check-region_", errorCheckLoader );
		log.logInfo("ECheckDefinition is refreshed successfully... TC-ID["+tcId+"], FacOpCode["+facOpCode+"]");
		
		return eCheckDef;
	}
	
	public PosRuleList findJocRuleList() {
		
		// The whole rule list lives under one fixed key and has no end-date check.
		return (PosRuleList)cacheManager.getCacheObject(
					"_rule_list_key_",  "_rule-list-region_", ruleLoader);
	}
	public PosRuleDataIF findJocRuleObject(String jocDemandRuleId) {
		
		// The rule id is used as the key as-is, without createCacheKey.
		PosRuleDataIF ruleData = 
			(PosRuleDataIF)cacheManager.getCacheObject(jocDemandRuleId,  "_rule-info-region_", ruleLoader);
		Timestamp endActiveDate = ruleData.getEndDate();
		// As with error checks, there is one reload and no recheck of the new end date.
		if(! isValidDate(endActiveDate))
			ruleData = refreshRuleInfo(jocDemandRuleId);
		
		return ruleData;
	}
	
	public PosRuleDataIF refreshRuleInfo(String mdRuleId){
		cacheManager.removeCacheObject(mdRuleId,  "_rule-info-region_");
		
		PosRuleDataIF ruleData = 
			(PosRuleDataIF)cacheManager.getCacheObject(mdRuleId,  "_rule-info-region_", ruleLoader);
		
		log.logInfo("RuleDefinition is refreshed successfully... RuleName["+mdRuleId+"]");
		
		return ruleData;
	}
	
	public PosRuleList refreshRuleListInfo(){
		// Rebuilt through findJocRuleList after removal, so both use the same key and region.
		cacheManager.removeCacheObject("_rule_list_key_",  "_rule-list-region_");
		
		PosRuleList ruleList = findJocRuleList();

		log.logInfo("RuleListDefinition is refreshed successfully...");
		
		return ruleList;
	}
	
	public void afterPropertiesSet() throws Exception {
		
	}
	
	
}
