/*
 * Turns a glue property key into a list of cache event target URLs. The key is looked up through
 * PosContext, the value is split on commas, and the list is handed to the inherited setTargetUrl.
 */
package com.bravatro.glue.master.common;

import com.zentalin.glue.cache.remote.PosHttpCacheEventSender;
import com.zentalin.glue.context.PosContext;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PosHttpRemoteCacheEventSender extends PosHttpCacheEventSender {    
    public static final String TARGET_URL_PROPERTY = "GlueMaster.cacheEventSender.targetUrl.cacheEventSender";
    
    private String targetUrls = null;
    
    public void setTargetUrls(String targetUrls) {
        // The argument is a property key, not the URLs themselves. If the lookup gives null, the
        // StringTokenizer constructor below throws NullPointerException.
        targetUrls = PosContext.getGlueProperty(targetUrls);
        // StringTokenizer skips empty tokens but keeps spaces, so "a, b,,c" yields "a", " b" and
        // "c".
        StringTokenizer st = new StringTokenizer(targetUrls, ",");
        List<String> targetUrlList = new ArrayList<String>();
        
        while(st.hasMoreElements()) {
            targetUrlList.add(st.nextToken());
        }
        
        super.setTargetUrl(targetUrlList);
    }
}
