package com.bravatro.glue.log4j;

import com.zentalin.glue.PosException;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * Chooses a PosLog implementation once per logger name and caches it in instances.
 */
public class JNDILogFactory {

    /**
     * True if both log4j and the Commons Logging Log4JLogger class
     * can be loaded; JNDILogger is then used by default.
     */
    protected static boolean isLog4JAvailable = false;

    /**
     * True if java.util.logging and the Commons Logging Jdk14Logger class can both be loaded.
     */
    protected static boolean isJdk14Available = false;

    /**
     * Cache of logger instances, keyed by logger name.
     */
    protected static Hashtable instances = new Hashtable();

    /**
     * Both probes run once at class load. Their results fix the preference order used by
     * getLogger(String).
     */
    static
    {
        // test for Log4J availability first

        try {
            loadClass("org.apache.log4j.Logger");
            loadClass("org.apache.commons.logging.impl.Log4JLogger");
            isLog4JAvailable = true;
        } catch (Throwable t) {
            isLog4JAvailable = false;
        }

        // test for JDK 1.4 availability second

        try {
            loadClass("java.util.logging.Logger");
            loadClass("org.apache.commons.logging.impl.Jdk14Logger");
            isJdk14Available = true;
        } catch (Exception ex) {
            isJdk14Available = false;
        }

    }

    /**
     * Loads a class through the thread context classloader, falling back
     * to the classloader of PosLogFactory.
     */
    private static Class loadClass(String className) throws ClassNotFoundException {
        Class claz = null;
        try {
        	ClassLoader classLoader = java.lang.Thread.currentThread().getContextClassLoader();
        	claz = classLoader.loadClass(className);            
        } catch (ClassNotFoundException cnfe) {
        	// Reached only when the context loader cannot find the class; a miss here too
        	// propagates ClassNotFoundException.
        	claz = PosLogFactory.class.getClassLoader().loadClass(className);
        }
        return claz;
    }

    /**
     * Construct a PosLog with the given name.
     */
    public static PosLog getLogger(String name) {
        if (isLog4JAvailable) {
            // These are plain names with no package. When one cannot be loaded, newInstance falls
            // back to com.bravatro.glue.log4j.JNDILogger.
            return getLogger("JNDILogger", name);
        } else if (isJdk14Available)
        	return getLogger("PosJdk14Logger", name);
        else 
        	return getLogger("PosSimpleLogger", name);
    }

    /**
     * Construct a PosLog with the name of the given class.
     * Synonym for getLogger(claz.getName())
     */
    public static PosLog getLogger(Class claz)
    {
            return getLogger(claz.getName());
    }

    /**
     * Construct a PosLog implementation of the given type and name
     * @param loggerClassName The name of the Logger class to instantiate
     * @param name is provided to be consistent with getLogger
     */
    public static PosLog getLogger(String loggerClassName, String name) {
        if(loggerClassName == null) throw new PosException("Logger class can not be NULL");
        if(name == null) throw new PosException("Logger instance name can not be NULL");

        // The cache is keyed by name alone, so the first implementation created for a name is
        // returned afterwards, whatever loggerClassName is passed. get and put are not atomic
        // together, so concurrent first calls may each build an instance, and the last put wins.
        PosLog logger = (PosLog)instances.get(name);
        if (logger == null) {
                logger = newInstance(loggerClassName, name);
                instances.put(name, logger);
        }
        return logger;
    }

    /**
     * Construct a PosLog implementation of the given type and name
     * @param loggerClassName The name of the Logger class to instantiate
     * @param className the class whose name is used as the logger name
     */
    public static PosLog getLogger(String loggerClassName, Class className)
    {
            return getLogger(loggerClassName, className.getName());
    }

    /**
     * Utility method for constructing an instance of a PosLog implementation,
     * given the desired implementation class and the desired name.
     * Falls back to JNDILogger if the given class cannot be loaded.
     * 
     * @return a new instance of the specified class with the specified name
     */
    private static PosLog newInstance(String loggerClassName, String name) {
        // The class must have a public constructor taking one String. The fallback applies only
        // when the requested class is missing; if JNDILogger is missing too, the call ends in
        // PosException.
        try {
                Class loggerClass = null;
                ClassLoader classLoader = java.lang.Thread.currentThread().getContextClassLoader();
                try {
                	loggerClass = classLoader.loadClass(loggerClassName);            
                } catch (ClassNotFoundException cnfe) {
                	loggerClass = classLoader.loadClass("com.bravatro.glue.log4j.JNDILogger");
                }
                Constructor constructor = loggerClass.getConstructor( java.lang.String.class );
                return (PosLog)constructor.newInstance(name);
        } catch (ClassNotFoundException cnfe) {
                throw new PosException("Unable to load class for logger '" + loggerClassName + "'");
        } catch (NoSuchMethodException nsme) {
                 throw new PosException("Logger class does not have a single-arg constructor that takes an instance name");
        } catch (InstantiationException inse) {
                 throw new PosException("Unable to instantiate logger class '" + loggerClassName + 
                                               "', exception in constructor?");
        } catch (InvocationTargetException ite) {
                 throw new PosException("Unable to instantiate logger class '" + loggerClassName + 
                                               "', exception in constructor?");
        } catch (IllegalAccessException iae) {
                 throw new PosException("Unable to instantiate logger class '" + loggerClassName + 
                                               "', constructor not public");
        } catch (ClassCastException cce) {
                 throw new PosException("Logger class '" + loggerClassName + 
                                               "' does not implement the '" + PosLog.class.getName());
        }
    }

}
