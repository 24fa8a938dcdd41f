// Stand-in for the framework's query repository: the loader's definitions, kept in the cache manager.
package com.zentalin.glue.dao.manager;

import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.cache.PosCacheManagerJCS;

import java.util.Map;

public class PosQueryManager {

	private static final String REGION = "_query-region";

	private PosCacheLoader loader;

	private PosCacheManager cacheManager = new PosCacheManagerJCS();

	public void setLoader(PosCacheLoader loader) {
		this.loader = loader;
	}

	public void setCacheManager(PosCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	/** The definition of key, or null when no file defines it. */
	public PosQueryDefinition getQueryDefinition(String key) {
		Map defs = (Map) cacheManager.getCacheObject(loader, REGION, loader);
		return (PosQueryDefinition) defs.get(key);
	}
}
