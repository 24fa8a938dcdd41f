/*
 * Reads query definitions from XML files on the classpath under "master-query" and merges them
 * into one map, which becomes the cached object. setQueryFileNames stores each name with the
 * directory prefixed, and afterPropertiesSet requires at least one name. loadCacheObject then
 * parses each file and takes its "queryMap" entry. The inherited createQueryMap converts that
 * entry. A file that fails to load is logged and skipped.
 */
package com.bravatro.glue.master.easyaccess.loader;

import com.zentalin.glue.PosException;
import com.zentalin.glue.dao.manager.PosQueryLoader;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.util.xml.PosDOMParser;
import com.zentalin.glue.util.xml.PosXMLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * Master Data 모듈에서 사용되는 쿼리 정보를 적재하는 로더 클래스.<br>
 * 
 * 이 쿼리 정보는 클래스패스의 xml 화일에서 부터 적재된다.
 * 
 */
public class PosMasterQueryLoader extends PosQueryLoader implements InitializingBean {

	/** 기본 쿼리파일 위치 */
	protected static final String QUERY_FILE_DIR = "master-query";
	
	/**
	 * Holds the already-prefixed paths. It stays null if the setter is given null or an empty
	 * list.
	 */
	private List queryFileNames;

	public void setQueryFileNames(List queryFileNames) {
		// Null or empty input leaves the field as it was, so an unset list is rejected later by
		// afterPropertiesSet.
		if(queryFileNames != null && queryFileNames.size() > 0) {
			
			int size = queryFileNames.size();
			this.queryFileNames = new ArrayList(size);
			// 쿼리파일 디렉터리명을 붙인다. 
			for(int i=0; i<size; i++) {
				// For example, "code.xml" becomes "master-query/code.xml"; classpath paths always
				// use "/".
				this.queryFileNames.add(QUERY_FILE_DIR + "/" + queryFileNames.get(i));
			}
		}
		logger.logInfo("MASTER DATA QUERY FILES : " + this.queryFileNames);
	}
	
	public List getQueryFileNames() {
		return this.queryFileNames;
	}
	
	// 쿼리파일 루트 경로를 설정한다.
	public PosMasterQueryLoader() {
		super.setRootPath(QUERY_FILE_DIR);
	}
	
	/**
	 * The cache key and region are ignored; each call re-reads every configured file.
	 */
	public Object loadCacheObject(Object cacheKey, String regionName) throws PosException {

		Map queryDefs = new HashMap();
		
		int fileSize = this.queryFileNames.size();
		for(int i=0; i< fileSize; i++) {
			PosXMLUtil xmlUtil = new PosXMLUtil(new PosDOMParser());
			Map parsedResult = null;
			Map queryDef = null;

			try {
				parsedResult = xmlUtil.loadXMLFromClasspath((String)this.queryFileNames.get(i));
				queryDef = super.createQueryMap( (Map)parsedResult.get("queryMap"));
			}
			catch (Exception e) {
				logger.logError("Fail to load query file: " + this.queryFileNames.get(i), e);
			}			
			
			// Files that failed or produced no queries add nothing. putAll lets a query ID in a
			// later file replace the same ID from an earlier file.
			if(queryDef != null && queryDef.isEmpty() == false) {
				queryDefs.putAll(queryDef);
			}
		}		
		
		return queryDefs;
	}
	
	public void afterPropertiesSet() throws Exception {
		if(this.queryFileNames == null || this.queryFileNames.size() < 1) {
			throw new MasterDataException("Plz specify queryFileNames in applicationContext.xml");
		}
	} 
}
