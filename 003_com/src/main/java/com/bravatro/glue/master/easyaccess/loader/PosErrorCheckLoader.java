/*
 * Builds an error-check definition for a cache key of the form "{TC ID}/{FacOpCode}".
 * loadCacheObject rejects a null key, then loadErrorCheckDefinition parses the key and runs up to
 * three DAO queries in order. The first query finds the definition active at the current time, the
 * second finds its condition rows by rule ID, and the third, only for processing type "1E2", finds
 * its relation rows. A query that returns no row aborts the load with PosException. setDao must be
 * called first, and afterPropertiesSet enforces this.
 */
package com.bravatro.glue.master.easyaccess.loader;

import com.bravatro.glue.master.easyaccess.vo.PosErrorCheckDefinition;
import com.zentalin.glue.PosException;
import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.sql.Timestamp;
import java.util.StringTokenizer;

import org.springframework.beans.factory.InitializingBean;

public class PosErrorCheckLoader implements PosCacheLoader, InitializingBean {

	protected static PosLog log = PosLogFactory.getLogger(PosErrorCheckLoader.class);

	private PosGenericDao dao; 
	
	public void setDao(PosGenericDao dao) {
		this.dao = dao;
	}
	/**
	 * regionName is never consulted, so every region gets the same kind of object. A null key
	 * throws MasterDataException before any parsing or query happens.
	 */
	public Object loadCacheObject(Object key, String regionName) throws PosException {
		
		if (key == null) {
			throw new MasterDataException("Code key is null..");
		}
		
		return loadErrorCheckDefinition(key);
	}
	
	private PosErrorCheckDefinition loadErrorCheckDefinition(Object key) {
		
		// The key must be a String; the cast fails on any other type.
		PosErrorCheckKey inputKey = new PosErrorCheckKey((String)key);
		PosErrorCheckDefinition eCheckDef = null;
		PosParameter param = null;
		PosRowSet rowSet = null;
		// A single timestamp is bound to both parameter 2 and parameter 3, so both comparisons in
		// the query use the same instant.
		Timestamp current = new Timestamp(System.currentTimeMillis());
		
		// Step 1. Load Error Check Definition
		param = new PosParameter();
		param.setWhereClauseParameter(0, inputKey.getTcID());
		param.setWhereClauseParameter(1, inputKey.getFacOpCode());
		param.setWhereClauseParameter(2, current);
		param.setWhereClauseParameter(3, current);
				
		rowSet = dao.find("echeck.std.select", param);
		
		// The label is built once and reused in every failure message and in the final info log,
		// for example "[TC ID=T1, FacOpCode=F1]".
		String information = new StringBuffer(50)
					.append("[TC ID=")						// 트랜젝션 아이디
					.append(inputKey.getTcID())
					.append(", FacOpCode=")					// 공장코드
					.append(inputKey.getFacOpCode())
					.append("]")
					.toString();
		
		if (rowSet.hasNext()) {
			// The definition is constructed from the row set itself rather than from a single
			// fetched row.
			eCheckDef = new PosErrorCheckDefinition(rowSet);
		}
		else {
			throw new PosException("Does not exist Error Check Definition: " + information);
		}
		
		// Step 2. Load Error Check Condition Information
		param = new PosParameter();
		// The rule ID from the loaded definition is bound to both parameters of the condition
		// query.
		param.setWhereClauseParameter(0, eCheckDef.getRuleID());
		param.setWhereClauseParameter(1, eCheckDef.getRuleID());
		
		rowSet = dao.find("echeck.condition.select", param);
		
		if (rowSet.hasNext()) {
			eCheckDef.setErrorCheckConditionInfos(rowSet);
		}
		else {
			throw new PosException("Does not exist Error Check Condition Info: " + information);
		}
		 
		// Step 3. Load Error Check Relation Information
		if ("1E2".equals(eCheckDef.getMasterDataPrcTp())) {
			
			param = new PosParameter();
			param.setWhereClauseParameter(0, eCheckDef.getRuleID());
			param.setWhereClauseParameter(1, eCheckDef.getRuleID());
			
			rowSet = dao.find("echeck.relation.select", param);
			
			if (rowSet.hasNext()) {
				eCheckDef.setErrorCheckRelationInfos(rowSet);
			}
			else {
				throw new PosException("Does not exist Error Check Relation Info: " + information);
			}
		}
		
		log.logInfo("Loading Error Check Definition: " + information);
		
		return eCheckDef;
	}
	
	private static class PosErrorCheckKey {
		
		private String tcID ;
		private String facOpCode;
		
		/**
		 * The first token becomes tcID, and every later token overwrites facOpCode. "A/B/C"
		 * therefore gives A and C, and "A" alone leaves facOpCode null. Empty segments are
		 * skipped, so "A//B" gives A and B.
		 */
		public PosErrorCheckKey (String input) {
			try {
				StringTokenizer st = new StringTokenizer(input, "/");
				int cnt = 0;
				while (st.hasMoreTokens()) {
					if(cnt == 0) {
						this.tcID = st.nextToken();
					}
					else {
						this.facOpCode = st.nextToken();
					}
					cnt++;
				}				
			} catch (Exception e) {
				log.logWarn("Fail to create code key object: " + e.getMessage(), e);
			}
		}
		
		public String getTcID() {
			return this.tcID;
		}
		
		public String getFacOpCode() {
			return this.facOpCode;
		}
	}

    /**
     * This check runs after property injection, so a missing dao stops bean creation instead of
     * failing on the first load.
     */
    public void afterPropertiesSet() throws Exception {
    	if(dao == null)
		{
			throw new MasterDataException("Plz specify 'dao' in META-INF/glue-master.xml");
		}
    } 
}
