// Stand-in for the framework's JCS cache manager: one in-memory map per region.
package com.zentalin.glue.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PosCacheManagerJCS implements PosCacheManager {

	private final Map<String, Map<Object, Object>> regions = new ConcurrentHashMap<String, Map<Object, Object>>();

	private Map<Object, Object> region(String regionName) {
		return regions.computeIfAbsent(regionName, r -> new ConcurrentHashMap<Object, Object>());
	}

	public Object getCacheObject(Object key, String regionName, PosCacheLoader loader) {
		Object value = getCacheObject(key, regionName);
		if (value == null) {
			value = loader.loadCacheObject(key, regionName);
			if (value != null) {
				putCacheObject(key, value, regionName);
			}
		}
		return value;
	}

	public Object getCacheObject(Object key, String regionName) {
		return region(regionName).get(key);
	}

	public Object getCacheObject(Object key) {
		for (Map<Object, Object> region : regions.values()) {
			Object value = region.get(key);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	public void putCacheObject(Object key, Object value, String regionName) {
		region(regionName).put(key, value);
	}

	public void removeCacheObject(Object key, String regionName) {
		region(regionName).remove(key);
	}
}
