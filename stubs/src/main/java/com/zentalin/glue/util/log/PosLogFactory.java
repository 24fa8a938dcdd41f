// Stand-in for the framework's logger factory: one PosLog4JLogger per name.
package com.zentalin.glue.util.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PosLogFactory {

	private static final Map<String, PosLog> loggers = new ConcurrentHashMap<String, PosLog>();

	public static PosLog getLogger(Class<?> clazz) {
		return getLogger(clazz.getName());
	}

	public static PosLog getLogger(String name) {
		return loggers.computeIfAbsent(name, PosLog4JLogger::new);
	}
}
