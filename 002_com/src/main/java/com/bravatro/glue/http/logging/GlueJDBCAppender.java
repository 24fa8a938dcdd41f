package com.bravatro.glue.http.logging;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.ErrorCode;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4J Appender that writes events to a database via JDBC.
 * 
 * For each event the MDC values "SERVICE_EXE_DT", "SERVICE_ID" and "FLAG" are bound, in this order,
 * to the statement given by the "sql" parameter. The connection is opened with the "driver",
 * "dbURL", "databaseUser" and "databasePassword" parameters.
 */
public class GlueJDBCAppender extends AppenderSkeleton { 
    /**
     * This field is never assigned in this class, so close() closes the connection whenever one
     * was opened.
     */
    private String connector  = null;
    /**
     * @param driver JDBC driver class name
     */
    public void setDriver(String driver) { this.driver = driver; }
    /**
     * @param dbURL JDBC URL of the database
     */
    public void setDbURL(String dbURL) { this.dbURL = dbURL; }    
    /**
     * @param databaseUser database user
     */
    public void setDatabaseUser(String databaseUser) { this.databaseUser = databaseUser; }    
    /**
     * @param databasePassword database password
     */
    public void setDatabasePassword(String databasePassword) { this.databasePassword = databasePassword; }    
    /**
     * @param sql statement executed for each log event
     */
    public void setSql(String sql) { this.sql = sql; }    
    /**
     * @param params parameter list
     */
    public void setParams(String params) { this.params = params; }
    private  String driver;
    private  String dbURL;
    private  String databaseUser;
    private  String databasePassword;
    private  String sql;
    private  String params;
    private Connection connection = null;
    private GlueLogger glueLogger = new GlueLogger(); 
    
    
    /**
     * size of LoggingEvent buffer before writting to the database
     */
    private int buffer_size = 1;

    
    /**
     * ArrayList holding the buffer of Logging Events
     */
    private ArrayList buffer = new ArrayList();
    
    @Override
    public void close() {

    	// Pending events are written before the connection is closed, because flushBuffer needs
    	// the open connection.
    	flushBuffer();
        if (this.connector == null && this.connection != null) {
            try {
                this.connection.close();
            } catch (Exception e) {
                String errorMsg = "JDBCAppender::close(), ";
                LogLog.error(errorMsg, e);
                errorHandler.error(errorMsg, e, ErrorCode.GENERIC_FAILURE);                
            }
        } 

        closed = true;
    }

    
    /**
     * Returning true makes log4j require a configured layout, although write() does not use it.
     */
    public boolean requiresLayout() {
        return true;
    }
      
    @Override
    public void append(LoggingEvent event) {
    	// The connection is opened on the first event. getConnection returns null on failure, so
    	// the next event tries again.
    	if (connection == null) {
    		connection = getConnection();
    	}
    	System.out.println("dbURL : " + dbURL);
		try {
	    	buffer.add(event);
	
	    	// With buffer_size 1, every event is written at once. A larger value holds events
	    	// until that many are buffered.
	    	if (buffer.size() >= buffer_size) {
	    		flushBuffer();
	    	}
		} catch (Exception e) {
			String errorMsg = "JDBCAppender::append(), ";
			LogLog.error(errorMsg, e);
			errorHandler.error(errorMsg, e, ErrorCode.GENERIC_FAILURE);                
		}
    }

	/**
	 * Loads the driver class and opens an autocommit connection. If either step throws, it prints
	 * the stack trace and returns null.
	 */
	public Connection getConnection()
	{
		Connection connection = null;
	    try {
			Class.forName(driver);
			connection = DriverManager.getConnection(dbURL, databaseUser , databasePassword);
	        connection.setAutoCommit(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return connection;
	}
	
    public void flushBuffer() {

		try {
	    	 int size = buffer.size();
	    	 // An empty buffer means there is nothing to write and nothing to commit.
	    	 if (size < 1) {
	    		 return;
	    	 }
	    	 
	    	 LoggingEvent logEvent = null;
	    	 for (int i = 0 ; i < size ; i++) {
	    		 logEvent = (LoggingEvent)buffer.get(i);
	    		 write(logEvent);
	    	 }
	    	 // write() catches its own failures, so one failed insert does not stop the rest. The
	    	 // buffer is cleared only after every event was attempted.
	    	 buffer.clear();    
	    	 if (connection != null && !connection.getAutoCommit()) connection.commit();
		} catch (Exception e) {
			e.printStackTrace();
			String errorMsg = "JDBCAppender::flush_buffer(), : ";
			LogLog.error(errorMsg, e);
			errorHandler.error(errorMsg, e, ErrorCode.GENERIC_FAILURE);
			// After a failure the buffered events are dropped, not kept for another attempt.
			buffer.clear();
			try {
				if (connection != null) connection.rollback();
				connection.close();
				connection = null;
			}
			catch (Exception ex) {
			}
		}
    }

	/**
	 * Binds the MDC values SERVICE_EXE_DT, SERVICE_ID and FLAG, in that order, to parameters 1 to
	 * 3, so the configured sql must take these three. A missing key binds null.
	 */
	private void write(LoggingEvent logEvent) {
		
			
	    PreparedStatement preparedStatement = null;
	    
		try {
		    String SERVICE_EXE_DT = (String)logEvent.getMDC("SERVICE_EXE_DT");
		    String SERVICE_ID = (String)logEvent.getMDC("SERVICE_ID");
		    String FLAG = (String)logEvent.getMDC("FLAG");
		    // A new statement is prepared for every event and always closed in the finally block.
		    preparedStatement = connection.prepareStatement(sql);
		    preparedStatement.setString(1, SERVICE_EXE_DT);
		    preparedStatement.setString(2, SERVICE_ID);
		    preparedStatement.setString(3, FLAG);
            preparedStatement.executeUpdate();
            
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Logging 중 에러 발생 !!");			
		} finally {
		    try {
		        if (preparedStatement != null) {
		            preparedStatement.close();
		        }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }

		}
	}


}
