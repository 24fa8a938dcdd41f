// Stand-in for the framework's cache loader interface.
package com.zentalin.glue.cache;

public interface PosCacheLoader {

	Object loadCacheObject(Object key, String regionName);
}
