/*
 * Contract for supplying a JDBC Connection and a BufferedWriter built from a ResultSet.
 */
package com.bravatro.glue.http.logging.connect;

import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.ResultSet;

public interface ConnectorIF {
	
	public Connection getConnection();
	public BufferedWriter getBufferedWriter(ResultSet rs);
	
}
