/*
 * Writes each log4j event to a database. The event message is used as a Map, each configured
 * parameter key is resolved against that Map, and the values are bound in order to the configured
 * SQL. The statement runs on a connection taken from a DataSource found through JNDI. That
 * DataSource is looked up once and kept in a static field shared by all instances, while each
 * event borrows its own connection and closes it.
 */
package com.bravatro.glue.log4j;

import com.bravatro.glue.util.MESUtil;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class JNDIAppender extends AppenderSkeleton {

	protected static PosLog logger = PosLogFactory.getLogger(JNDIAppender.class); 

	private String jndiName = null;
	private String sql;
	private String clobSql;
	private String[] params;
	private String[] clobParams;
	/**
	 * Static, so the first successful lookup serves every instance, and a later instance's
	 * jndiName is not used once this is set.
	 */
	private static DataSource dataSource;

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setClobSql(String clobSql) {
		this.clobSql = clobSql;
	}

	public void setParams(String params) {
		// Splits on commas without trimming, so "A, B" yields the keys "A" and " B".
		this.params = params.split("\\,");
	}

	public void setClobParams(String clobParams) {
		this.clobParams = clobParams.split("\\,");
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public void close() {
		logger.logFatal("--------------------------JNDIAppender.close() called--------------------------");
		this.closed = true;
	}

	public boolean requiresLayout() {
		return true;
	}

	/**
	 * The message must be a Map, because the cast in logging happens outside its try block and any
	 * other type throws back to log4j.
	 */
	public void append(LoggingEvent event) {
		logging(event, event.getMessage());
	}

	@SuppressWarnings("unused")
	public Connection getConnection(String _jndiName) {
		// If the lookup fails, dataSource stays null and the next call retries; the getConnection
		// below then throws, is caught, and null is returned.
		if (dataSource == null) {
			Context ctx = null;
			try {
				ctx = new InitialContext();
				dataSource = (DataSource) ctx.lookup(_jndiName);
			} catch (Exception e) {
				e.printStackTrace();
				logger.logError("JNDI Lookup 중 Error 발생  : " + e.getMessage(), e );
			}
		}

		Connection connection = null;

		if (connection == null) {
			try {
				connection = dataSource.getConnection();
				connection.setAutoCommit(true);
			} catch (Exception e) {
				e.printStackTrace();
				logger.logError("Connection 가져오는 도중 Error 발생  : ", e );
			}
		}
		return connection;
	}

	public void logging(LoggingEvent event, Object ctx) {

		Map context = (Map)ctx;
		
		Connection connection = null;
		PreparedStatement pstmt = null;
		String paramValue = null;

		// A null connection makes prepareStatement throw inside the try, so the event is logged as
		// an error and dropped.
		connection = getConnection(jndiName);

		try {
			pstmt = connection.prepareStatement(sql);
			// Key j binds to placeholder j+1, so the order of params must match the order of the
			// "?" marks in sql.
			for (int j = 0; j < params.length; j++) {
				paramValue = getValue(context, params[j]);
				pstmt.setString(j + 1, paramValue);
			}
			pstmt.executeUpdate();
			if (!connection.getAutoCommit()) connection.commit();
		} catch (Exception e) {
			logger.logError( "JDBCAppender::flush_buffer(), ", e);
			try {
				if (connection != null){
					connection.close();
					connection = null;
				} 
			} catch(Exception ee){
				logger.logError("Connection Close중 에러 발생");
				ee.printStackTrace();
			} finally {
				connection = null;
			}
		} finally {
			try {
				if (pstmt != null) pstmt.close();
				if (connection != null){
					connection.close();
					connection = null;
				} 
			} catch(Exception e){
				logger.logError("자원 정리 중 에러 발생");
				e.printStackTrace();
			} finally {
				connection = null;
			}
		}
	}

	/**
	 * For example, "#Y" binds the literal "Y", "LINE" binds ctx.get("LINE"), and a String[] value
	 * binds only its first element.
	 */
	private String getValue( Map ctx, String key ) {
		if( key.startsWith("@") ){
			return getReservedKey( ctx, key );
		} else if( key.startsWith("#") ){
			return key.substring(1);
		} else {
			Object value = ctx.get(key);
			if (value == null) return null;
			if( value instanceof String[] )
			{
				return ((String[])value)[0];  
			}
			else return value.toString();  
		}
	}

	private String getReservedKey(Object ctx, String key) {
		if("@SEQ".equals(key)){
			return MESUtil.getSequence();
		} else if("@NULL".equals(key)){
			return null;
		} else if("@ERROR_TRACE".equals(key)){
			if(ctx instanceof PosContext){
				Throwable throwable = ((PosContext)ctx).getException();
				if(throwable == null) return "";
				String message = throwable.getMessage();
				if(message == null) return "";
				return MESUtil.getSubstringByByte(message, 4000);
			}else{
				return "";
			}
		} else if("@ERROR_MESSAGE".equals(key)){
			if(ctx instanceof PosContext){
				Throwable throwable = ((PosContext)ctx).getException();
				if(throwable == null) return "";
				String message = throwable.getMessage();
				if(message == null) return "";
				return MESUtil.getSubstringByByte(message, 4000);
			}else{
				return "";
			}
		} else return "";
	}

}
