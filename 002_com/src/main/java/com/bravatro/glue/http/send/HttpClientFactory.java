package com.bravatro.glue.http.send;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * HTTP 클라이언트 팩토리 클래스
 */
public class HttpClientFactory {
	//MultiThreadedHttpConnectionManager를 사용할때
	private static HttpClient client;
	private static MultiThreadedHttpConnectionManager manager;
	
	/** 멀티쓰레드 하 안전한 싱글톤 HTTP 클라이언트 객체를 제공하는 함수
	 * @return 멀티쓰레드 하 안전한 싱글톤 HttpClient 객체
	 */
	public synchronized static HttpClient getThreadSafeClient() {
		if (client != null) return client;
		
		manager = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		
		// At most 400 pooled connections across all hosts.
		params.setMaxTotalConnections(400);
		manager.setParams(params);
		
		client = new HttpClient(manager);
		return client;
	}
	
	/**
	 * 풀에 저장된 커넥션 개수를 반환하는 함수
	 * @return 풀에 저장된 커넥션 개수
	 */
	public static int getConnectionsInPool() {
		// Throws NullPointerException until getThreadSafeClient has run once.
		return manager.getConnectionsInPool();
	}
}
