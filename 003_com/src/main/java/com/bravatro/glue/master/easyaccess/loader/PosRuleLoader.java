package com.bravatro.glue.master.easyaccess.loader;

import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.bravatro.glue.master.easyaccess.PosRuleDataIF;
import com.bravatro.glue.master.easyaccess.control.PosRuleMgr;
import com.bravatro.glue.master.easyaccess.vo.PosRuleList;
import com.zentalin.glue.PosException;
import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * CACHE로 관리하기 위해 데이터를 읽어와서 관리
 * Rule정보 및 Rule 리스트 정보를 조회할때 사용하는 클래스
 * 
 */
public class PosRuleLoader implements PosCacheLoader, InitializingBean {
	/** Logger */
	protected PosLog log = PosLogFactory.getLogger(PosRuleLoader.class);
	
	/**
	 * PosGenericDao 객체
	 */
	private PosGenericDao dao;
	
	/**
	 * @return Returns the dao.
	 */
	public PosGenericDao getDao() {
		return dao;
	}

	/**
	 * @param dao The dao to set.
	 */
	public void setDao(PosGenericDao dao) {
		this.dao = dao;
	}


	/**
	 * 캐시 로드용 메소드
	 * 
	 * @param key 조회조건 Key 정보
	 * @param regionName 캐시에 적재할 region 정보
	 * @return 로드된 Rule 정보 객체
	 */
	public Object loadCacheObject(Object key, String regionName) throws PosException {
		
		Object ruleDefinition = null;
		
		// The list region ignores the key. The info region treats the key as a rule name.
		if("_rule-list-region_".equals(regionName)) {
			ruleDefinition = loadRuleList();
		}
		else if ("_rule-info-region_".equals(regionName)) {
			ruleDefinition = loadRuleInfo((String)key);
		}
		else {
			throw new MasterDataException("Incorrect region name: " + regionName);
		}
		
		return ruleDefinition;
	}

    /**
     * Spring calls this after injection, so a missing dao stops startup.
     */
    public void afterPropertiesSet() throws Exception {
    	if(dao == null)
		{
			throw new MasterDataException("Plz specify 'dao' in META-INF/glue-master.xml");
		}
    } 

	/**
	 * DB에서 Rule 리스트 정보를 가져와서 리스트 정보를 반환
	 * 
	 * @return Rule 리스트 정보
	 */
	private Object loadRuleList() {
		
		// The four lists are parallel: index i in each holds the same row. 100 is only the initial
		// capacity.
		List<String> ruleNm = new ArrayList<String>(100);
		List<String> startDate = new ArrayList<String>(100);
		List<String> endDate = new ArrayList<String>(100);
		List<String> dataPrcTp = new ArrayList<String>(100);
		PosRuleList ruleList = new PosRuleList();
		
		PosRowSet rowSet = dao.find("rule.list.select");
		PosRow row = null;
		
		while (rowSet.hasNext()) {
			row = rowSet.next();
			ruleNm.add((String)row.getAttribute("RULE_NM"));
			dataPrcTp.add((String)row.getAttribute("MASTER_DATA_PRC_TP"));
			startDate.add((String)row.getAttribute("START_ACTIVE_DATE_STR"));
			endDate.add((String)row.getAttribute("END_ACTIVE_DATE_STR"));
		}
		
		// The lists are passed in query row order, so their indexes stay aligned.
		ruleList.init(ruleNm, startDate, endDate, dataPrcTp);
		
		log.logInfo("Master Rule List is loaded successfully : size[" + ruleNm.size() + "]");
		
		return ruleList;
	}
	
	/**
	 * DB에서 Rule 정보를 가져와서 Rule 정보를 반환
	 * 
	 * @param ruleNm
	 * @return Rule 정보
	 */
	private PosRuleDataIF loadRuleInfo(String ruleNm) {
		
		// ruleNm의 업무 타입정보를 구한다.
		PosRuleList ruleList = PosMasterDataFactory.getManager().findJocRuleList();
		String MasterDataPrcTp = ruleList.getMasterDataPrcTp(ruleNm);
		
		// 기본 Rule 객체를 생성
		if("1A0".equals(MasterDataPrcTp) 
				|| "1A1".equals(MasterDataPrcTp)
				|| "1A2".equals(MasterDataPrcTp) 
		) {
			PosRuleDataIF ruleData = PosRuleMgr.createGeneralRuleInfo(dao,ruleNm); 
			
			log.logInfo("Master Rule Info is loaded successfully : RuleName [" + ruleNm + "]");
			
			return ruleData;
		}
		// Decision Rule 객체를 생성
		else if ("1B0".equals(MasterDataPrcTp)) {
			PosRuleDataIF ruleData = PosRuleMgr.createDecisionRuleInfo(dao, ruleNm, null); 

			log.logInfo("Master Rule Info is loaded successfully : RuleName [" + ruleNm + "]");
			
			return ruleData;
		}
		else {
			throw new MasterDataException("Cannot match a business type : RuleName[" + ruleNm + "][" + MasterDataPrcTp + "]");
		}
	}
}
