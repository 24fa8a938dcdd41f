// Stand-in for the framework's query repository: the definitions of its loader's files, read once.
package com.zentalin.glue.dao.manager;

import com.zentalin.glue.cache.PosCacheLoader;

import java.util.Map;

public class PosQueryManager {

	private PosCacheLoader loader;

	private Map definitions;

	public void setLoader(PosCacheLoader loader) {
		this.loader = loader;
	}

	/** The definition of key, or null when no file defines it. */
	public synchronized PosQueryDefinition getQueryDefinition(String key) {
		if (definitions == null) {
			definitions = (Map) loader.loadCacheObject(null, null);
		}
		return (PosQueryDefinition) definitions.get(key);
	}
}
