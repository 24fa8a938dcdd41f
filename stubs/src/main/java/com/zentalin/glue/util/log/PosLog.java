// Stand-in for the framework's logger interface.
package com.zentalin.glue.util.log;

public interface PosLog {

	boolean isDebugEnabled();

	boolean isInfoEnabled();

	void logDebug(Object message);

	void logInfo(Object message);

	void logWarn(Object message);

	void logWarn(Object message, Throwable t);

	void logError(Object message);

	void logError(Object message, Throwable t);

	void logFatal(Object message);

	void logFatal(Object message, Throwable t);
}
