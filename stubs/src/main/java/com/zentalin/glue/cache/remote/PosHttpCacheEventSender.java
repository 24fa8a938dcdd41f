// Stand-in for the framework's cache event sender: posts a removal to each target URL.
package com.zentalin.glue.cache.remote;

import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PosHttpCacheEventSender {

	private final PosLog logger = PosLogFactory.getLogger(PosHttpCacheEventSender.class);

	private List<String> targetUrls = new ArrayList<String>();

	public void setTargetUrl(List<String> targetUrls) {
		this.targetUrls = targetUrls;
	}

	/** Posts key and region as a form; a node that can't be reached is logged and skipped. */
	public void sendRemoveEvent(Object key, String regionName) {
		String body = "action=remove&key=" + URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8)
				+ "&region=" + URLEncoder.encode(regionName, StandardCharsets.UTF_8);
		for (String url : targetUrls) {
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(url.trim()).openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = con.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				logger.logInfo("cache event to " + url + ": " + con.getResponseCode());
				con.disconnect();
			} catch (Exception e) {
				logger.logWarn("cache event to " + url + " failed", e);
			}
		}
	}
}
