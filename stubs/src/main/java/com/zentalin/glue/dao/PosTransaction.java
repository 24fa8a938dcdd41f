// Stand-in part of the service engine: the connections that the DAO work of one service run shares.
package com.zentalin.glue.dao;

import com.zentalin.glue.PosException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

public class PosTransaction {

	private static final ThreadLocal<PosTransaction> current = new ThreadLocal<PosTransaction>();

	private final Map<DataSource, Connection> connections = new LinkedHashMap<DataSource, Connection>();

	private final PosTransaction outer;

	private final Map<String, String> daoNames;

	private PosTransaction(PosTransaction outer, Map<String, String> daoNames) {
		this.outer = outer;
		this.daoNames = daoNames;
	}

	/**
	 * Starts a run on this thread with its named transactions (name to dao bean); a run started
	 * inside another has connections of its own.
	 */
	public static PosTransaction begin(Map<String, String> daoNames) {
		PosTransaction tx = new PosTransaction(current.get(), daoNames);
		current.set(tx);
		return tx;
	}

	/** The run of this thread, or null outside a service run. */
	public static PosTransaction current() {
		return current.get();
	}

	/** The dao bean of a named transaction, or null when the run declares no such name. */
	public String getDaoName(String txName) {
		return daoNames.get(txName);
	}

	Connection getConnection(DataSource dataSource) throws SQLException {
		Connection con = connections.get(dataSource);
		if (con == null) {
			con = dataSource.getConnection();
			con.setAutoCommit(false);
			connections.put(dataSource, con);
		}
		return con;
	}

	/** Commits the connection of dataSource, or all of them when it is null. */
	public void commit(DataSource dataSource) {
		finish(dataSource, true);
	}

	/** Rolls back the connection of dataSource, or all of them when it is null. */
	public void rollback(DataSource dataSource) {
		finish(dataSource, false);
	}

	private void finish(DataSource dataSource, boolean commit) {
		for (Map.Entry<DataSource, Connection> entry : connections.entrySet()) {
			if (dataSource == null || dataSource == entry.getKey()) {
				try {
					if (!entry.getValue().getAutoCommit()) {
						if (commit) {
							entry.getValue().commit();
						} else {
							entry.getValue().rollback();
						}
					}
				} catch (SQLException e) {
					throw new PosException("Fail to " + (commit ? "commit" : "roll back") + ": " + e.getMessage(), e);
				}
			}
		}
	}

	/** Commits or rolls back every connection, closes them and ends the run. */
	public void end(boolean commit) {
		try {
			finish(null, commit);
		} finally {
			for (Connection con : connections.values()) {
				try {
					con.close();
				} catch (SQLException e) {
					// the connection is gone already
				}
			}
			current.set(outer);
		}
	}
}
