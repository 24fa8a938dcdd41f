package com.bravatro.glue.log4j;

import com.zentalin.glue.util.log.PosLog4JLogger;

import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Log4j-backed PosLog that forwards only Map messages and drops all others without output.
 */
public class JNDILogger extends PosLog4JLogger {

	/**
	 * Passed to log4j as the caller's class name, which log4j uses to find the calling frame for
	 * location info.
	 */
	private static final String CLASS_NAME = JNDILogger.class.getName();
	protected Logger log4jLogger;

	/**
	 * Leaves log4jLogger null, so every method throws NullPointerException until the field is
	 * assigned.
	 */
	public JNDILogger() {
	}
	
	/**
	 * JNDILogFactory creates loggers through this constructor by reflection, so it must stay
	 * public and take exactly one String.
	 */
	public JNDILogger(String name) {
		log4jLogger = Logger.getLogger(name);
	}
	
	/**
	* Construct for given log4j Logger instance
	*
	* @param logger
	*/
	public JNDILogger(Logger logger) {
		log4jLogger = logger;
	}

	/**
	* Test if DEBUG traces are enabled.
	* 
	* @return boolean true if debug is enabled
	*/
	public boolean isDebugEnabled() {
		return log4jLogger.isDebugEnabled();
	}

	/**
	* Test if INFO traces are enabled.
	* 
	* @return boolean true if info is enabled
	*/
	public boolean isInfoEnabled() {
		return log4jLogger.isInfoEnabled();
	}

	/**
	* Test if WARN traces are enabled.
	* 
	* @return boolean true if warn is enabled
	*/
	public boolean isWarnEnabled() {
		return log4jLogger.isEnabledFor(Level.WARN);
	}

	/**
	* Test if ERROR traces are enabled.
	* 
	* @return boolean true if error is enabled
	*/
	public boolean isErrorEnabled() {
		return log4jLogger.isEnabledFor(Level.ERROR);
	}

	/**
	* Test if FATAL traces are enabled.
	* 
	* @return boolean true if fatal is enabled
	*/
	public boolean isFatalEnabled() {
		return log4jLogger.isEnabledFor(Level.FATAL);
	}

	/**
	* Log a debug message; only Map messages are logged
	*
	* @param message
	*/
	public void logDebug(Object message) {
		// The Map check matches JNDIAppender, which casts every event message to Map. Strings or
		// other objects logged here never reach an appender.
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.DEBUG, message, null);
		}
	}

	/**
	* Log a debug message and throwable; only Map messages are logged
	*
	* @param message
	*/
	public void logDebug(Object message, Throwable t) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.DEBUG, message, t);
		}
	}

	/**
	* Log an info message; only Map messages are logged
	*
	* @param message
	*/
	public void logInfo(Object message) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.INFO, message, null);
		}
	}

	/**
	* Log an info message and throwable; only Map messages are logged
	*
	* @param message
	*/
	public void logInfo(Object message, Throwable t) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.INFO, message, t);
		}
	}

	/**
	* Log a warn message; only Map messages are logged
	*
	* @param message
	*/
	public void logWarn(Object message) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.WARN, message, null);
		}
	}

	/**
	* Log a warn message and throwable; only Map messages are logged
	*
	* @param message
	*/
	public void logWarn(Object message, Throwable t) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.WARN, message, t);
		}
	}

	/**
	* Log a fatal message; only Map messages are logged
	*
	* @param message
	*/
	public void logFatal(Object message) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.FATAL, message, null);
		}
	}

	/**
	* Log a fatal message and throwable; only Map messages are logged
	*
	* @param message
	*/
	public void logFatal(Object message, Throwable t) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.FATAL, message, t);
		}
	}

	/**
	* Log a error message; only Map messages are logged
	*
	* @param message
	*/
	public void logError(Object message) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.ERROR, message, null);
		}
	}

	/**
	* Log a error message and throwable; only Map messages are logged
	*
	* @param message
	*/
	public void logError(Object message, Throwable t) {
		if (message instanceof Map) {
			log4jLogger.log(CLASS_NAME, Level.ERROR, message, t);
		}
	}

	public String getName() {
		return log4jLogger.getName();
	}

}
