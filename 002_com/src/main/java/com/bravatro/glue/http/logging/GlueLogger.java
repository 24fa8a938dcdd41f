/*
 * Inserts one row per log4j event into TB_M90_SERVICE_LOG, binding four MDC values read from the
 * event. Any failure while preparing or executing is printed to standard output and swallowed, so
 * callers never see an exception.
 */
package com.bravatro.glue.http.logging;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

public class GlueLogger {
	private Connection connection;
	/**
	 * The four placeholders are bound in column order, so the MDC keys read below must stay in the
	 * same order.
	 */
	private static final String query = "INSERT INTO TB_M90_SERVICE_LOG (SERVICE_EXE_DT,SERVICE_ID,FLAG,EXECUTION_DATE) VALUES (?,?,?,?)";
	
    public void append(LoggingEvent logEvent, Layout layout) {
			
	    PreparedStatement preparedStatement = null;
	    
		try {
		    // Each MDC value is cast to String, so a value of another type throws
		    // ClassCastException, which the catch below absorbs.
		    String SERVICE_EXE_DT = (String)logEvent.getMDC("SERVICE_EXE_DT");
		    String SERVICE_ID = (String)logEvent.getMDC("SERVICE_ID");
		    String FLAG = (String)logEvent.getMDC("FLAG");
		    String EXECUTION_DATE = (String)logEvent.getMDC("EXECUTION_DATE");
		    preparedStatement = connection.prepareStatement(query);
		    preparedStatement.setString(1, SERVICE_EXE_DT);
		    preparedStatement.setString(2, SERVICE_ID);
		    preparedStatement.setString(3, FLAG);
		    preparedStatement.setString(4, EXECUTION_DATE);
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
