// Stand-in for the framework's PosLog over log4j 1.2.
package com.zentalin.glue.util.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PosLog4JLogger implements PosLog {

	private static final String FQCN = PosLog4JLogger.class.getName();

	private Logger logger;

	public PosLog4JLogger() {
	}

	public PosLog4JLogger(String name) {
		logger = Logger.getLogger(name);
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	public void logDebug(Object message) {
		logger.log(FQCN, Level.DEBUG, message, null);
	}

	public void logInfo(Object message) {
		logger.log(FQCN, Level.INFO, message, null);
	}

	public void logWarn(Object message) {
		logger.log(FQCN, Level.WARN, message, null);
	}

	public void logWarn(Object message, Throwable t) {
		logger.log(FQCN, Level.WARN, message, t);
	}

	public void logError(Object message) {
		logger.log(FQCN, Level.ERROR, message, null);
	}

	public void logError(Object message, Throwable t) {
		logger.log(FQCN, Level.ERROR, message, t);
	}

	public void logFatal(Object message) {
		logger.log(FQCN, Level.FATAL, message, null);
	}

	public void logFatal(Object message, Throwable t) {
		logger.log(FQCN, Level.FATAL, message, t);
	}
}
