// Stand-in for the framework's remote cache manager: a removal is also sent to the other nodes.
package com.zentalin.glue.cache.remote;

import com.zentalin.glue.cache.PosCacheManagerJCS;

public class PosRemoteCacheManagerJCS extends PosCacheManagerJCS {

	private PosHttpCacheEventSender cacheEventSender;

	public void setCacheEventSender(PosHttpCacheEventSender cacheEventSender) {
		this.cacheEventSender = cacheEventSender;
	}

	public void removeCacheObject(Object key, String regionName) {
		super.removeCacheObject(key, regionName);
		if (cacheEventSender != null) {
			cacheEventSender.sendRemoveEvent(key, regionName);
		}
	}
}
