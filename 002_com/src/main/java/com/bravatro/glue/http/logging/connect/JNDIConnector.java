/*
 * Implements ConnectorIF as a bean configured through setters for a JNDI name and a URL.
 */
package com.bravatro.glue.http.logging.connect;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.naming.Context;

public class JNDIConnector implements ConnectorIF {

	/**
	 * Both fields have package access and are set through the setters below.
	 */
	String jndiName;
	String url;

	
	/**
	 * @param jndiName the jndiName to set
	 */
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public Connection getConnection() {
		Connection connection = null;
		
		Context ctx = null;
		// The naming context is closed only when it is non-null, and any error while closing is
		// printed.
		try {
			if (ctx != null) {
				ctx.close();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return connection;
	}
	
	public BufferedWriter getBufferedWriter(ResultSet rs) {
		return null;
	}

}
