// Stand-in for the framework's cache manager interface.
package com.zentalin.glue.cache;

public interface PosCacheManager {

	/** The cached value, else the loader's value, which is kept when it is not null. */
	Object getCacheObject(Object key, String regionName, PosCacheLoader loader);

	/** The cached value or null. */
	Object getCacheObject(Object key, String regionName);

	/** The value cached under key in any region, or null. */
	Object getCacheObject(Object key);

	void putCacheObject(Object key, Object value, String regionName);

	void removeCacheObject(Object key, String regionName);
}
