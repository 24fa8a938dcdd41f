// Stand-in for the framework's JDBC DAO: named statements from the query manager or literal SQL,
// run on the service run's connection (see PosTransaction) or, outside a run, one call at a time.
package com.zentalin.glue.dao;

import com.zentalin.glue.PosException;
import com.zentalin.glue.dao.manager.PosQueryDefinition;
import com.zentalin.glue.dao.manager.PosQueryManager;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

public class PosJdbcDao implements PosGenericDao {

	private DataSource dataSource;

	private PosQueryManager queryManager;

	private String databaseProductName;

	private final PosSequence sequence = new PosSequence(this);

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setQueryManager(PosQueryManager queryManager) {
		this.queryManager = queryManager;
	}

	public PosQueryManager getQueryManager() {
		return queryManager;
	}

	public PosSequence getSequence() {
		return sequence;
	}

	public String getDatabaseProductName() {
		if (databaseProductName == null) {
			Connection con = open();
			try {
				databaseProductName = con.getMetaData().getDatabaseProductName();
			} catch (SQLException e) {
				throw new PosException(e.getMessage(), e);
			} finally {
				release(con);
			}
		}
		return databaseProductName;
	}

	/**
	 * The connection of the current service run, else a new one in auto-commit. Its calls take
	 * Oracle's numbered markers (:1, :2 ...) as '?', which is all that H2 takes.
	 */
	public Connection getDBConnection() {
		final Connection con = open();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
				(proxy, method, args) -> {
					if ("prepareCall".equals(method.getName())) {
						args[0] = ((String) args[0]).replaceAll(":\\d+", "?");
					}
					try {
						return method.invoke(con, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	public PosRowSet find(String key) {
		return find(key, null, null, null);
	}

	public PosRowSet find(String key, PosParameter param) {
		return find(key, null, null, param);
	}

	public PosRowSet find(String key, String where, PosParameter param) {
		return find(key, where, null, param);
	}

	public PosRowSet find(String key, String where, String orderBy, PosParameter param) {
		return findForNavigationPage(key, where, orderBy, param, 0, 1);
	}

	public PosRowSet findByQueryStatement(String sql) {
		return findByQueryStatement(sql, null, null, null);
	}

	public PosRowSet findByQueryStatement(String sql, PosParameter param) {
		return findByQueryStatement(sql, null, null, param);
	}

	/** The statement holds '?' only: the named values are bound after the value and where parameters. */
	public PosRowSet findByQueryStatement(String sql, PosParameter param, boolean named) {
		return findByQueryStatement(sql, null, null, param);
	}

	public PosRowSet findByQueryStatement(String sql, String where, PosParameter param) {
		return findByQueryStatement(sql, where, null, param);
	}

	public PosRowSet findByQueryStatement(String sql, String where, String orderBy, PosParameter param) {
		return query(wrap(sql, where, orderBy), values(null, param), 0, 1);
	}

	public PosRowSet findForNavigationPage(String key, int pageSize, int page) {
		return findForNavigationPage(key, null, null, null, pageSize, page);
	}

	public PosRowSet findForNavigationPage(String key, PosParameter param, int pageSize, int page) {
		return findForNavigationPage(key, null, null, param, pageSize, page);
	}

	public PosRowSet findForNavigationPage(String key, String where, PosParameter param, int pageSize, int page) {
		return findForNavigationPage(key, where, null, param, pageSize, page);
	}

	public PosRowSet findForNavigationPage(String key, String where, String orderBy, PosParameter param, int pageSize, int page) {
		PosQueryDefinition def = definition(key);
		return query(wrap(def.getQueryStatement(), where, orderBy), values(def, param), pageSize, page);
	}

	public PosRowSet findForNavigationPageByQuery(String sql, PosParameter param, int pageSize, int page) {
		return findForNavigationPageByQuery(sql, null, param, pageSize, page);
	}

	public PosRowSet findForNavigationPageByQuery(String sql, String where, PosParameter param, int pageSize, int page) {
		return query(wrap(sql, where, null), values(null, param), pageSize, page);
	}

	public int insert(String key) {
		return modify(key, null);
	}

	public int insert(String key, PosParameter param) {
		return modify(key, param);
	}

	public int update(String key) {
		return modify(key, null);
	}

	public int update(String key, PosParameter param) {
		return modify(key, param);
	}

	public int delete(String key) {
		return modify(key, null);
	}

	public int delete(String key, PosParameter param) {
		return modify(key, param);
	}

	public int insertByQueryStatement(String sql, PosParameter param) {
		return execute(sql, values(null, param));
	}

	public int updateByQueryStatement(String sql, PosParameter param) {
		return execute(sql, values(null, param));
	}

	public int deleteByQueryStatement(String sql, PosParameter param) {
		return execute(sql, values(null, param));
	}

	/** Any statement: callers run an UPDATE through insert, too. */
	private int modify(String key, PosParameter param) {
		PosQueryDefinition def = definition(key);
		return execute(def.getQueryStatement(), values(def, param));
	}

	private PosQueryDefinition definition(String key) {
		PosQueryDefinition def = queryManager.getQueryDefinition(key);
		if (def == null) {
			throw new PosException("Query [" + key + "] is not defined");
		}
		return def;
	}

	/**
	 * A where or order-by fragment applies to the statement's result columns; a where fragment that
	 * qualifies a name with the statement's own alias (DATAS010.COL) joins the statement's WHERE.
	 */
	private static String wrap(String sql, String where, String orderBy) {
		boolean hasWhere = where != null && where.trim().length() > 0;
		if (hasWhere && QUALIFIED.matcher(where.replaceAll("'[^']*'", "")).find()) {
			sql = join(sql, where);
			hasWhere = false;
		}
		boolean hasOrder = orderBy != null && orderBy.trim().length() > 0;
		if (!hasWhere && !hasOrder) {
			return sql;
		}
		return "SELECT * FROM (" + sql + ") F__" + (hasWhere ? " WHERE " + where : "") + (hasOrder ? " ORDER BY " + orderBy : "");
	}

	private static final Pattern QUALIFIED = Pattern.compile("\\b[A-Za-z_]\\w*\\.[A-Za-z_]");

	private static final Pattern ORDER_BY = Pattern.compile("\\bORDER\\s+BY\\b", Pattern.CASE_INSENSITIVE);

	private static final Pattern WHERE = Pattern.compile("\\bWHERE\\b", Pattern.CASE_INSENSITIVE);

	/** The statement with where ANDed to its top-level WHERE (or as one), before its ORDER BY. */
	private static String join(String sql, String where) {
		// the top level: what stands outside parentheses and quotes
		char[] top = sql.toCharArray();
		boolean quoted = false;
		for (int i = 0, depth = 0; i < top.length; i++) {
			quoted ^= top[i] == '\'';
			depth += quoted ? 0 : top[i] == '(' ? 1 : top[i] == ')' ? -1 : 0;
			if (quoted || depth > 0) {
				top[i] = ' ';
			}
		}
		String level = new String(top);
		Matcher order = ORDER_BY.matcher(level);
		int at = order.find() ? order.start() : sql.length();
		boolean hasWhere = WHERE.matcher(level).find();
		return sql.substring(0, at) + (hasWhere ? " AND (" : " WHERE (") + where + ")\n" + sql.substring(at);
	}

	/**
	 * A named statement with named values takes each marker's value by name, then the indexed
	 * parameters for a fragment; every other statement takes values, where parameters, then named
	 * values, in order.
	 */
	private static List<Object> values(PosQueryDefinition def, PosParameter param) {
		if (param == null) {
			return new ArrayList<Object>();
		}
		if (def == null || !def.isIncludedNamedParameter() || !param.hasNamedValues()) {
			return param.positionalValues();
		}
		List<Object> values = new ArrayList<Object>();
		Map<String, Integer> uses = new HashMap<String, Integer>();
		for (Object name : def.getNamedParameter()) {
			int use = uses.merge((String) name, 1, Integer::sum) - 1;
			values.add(param.namedValue((String) name, use));
		}
		values.addAll(param.indexedValues());
		return values;
	}

	private PosRowSet query(String sql, List<Object> values, int pageSize, int page) {
		Connection con = open();
		try (PreparedStatement ps = prepare(con, sql, values); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			int columns = meta.getColumnCount();
			PosColumnDef[] defs = new PosColumnDef[columns];
			for (int i = 0; i < columns; i++) {
				defs[i] = new PosColumnDef(meta.getColumnLabel(i + 1), meta.getColumnType(i + 1), meta.getPrecision(i + 1));
			}
			int skip = pageSize > 0 ? (page - 1) * pageSize : 0;
			List<PosRowImpl> rows = new ArrayList<PosRowImpl>();
			for (int n = 0; rs.next(); n++) {
				if (n < skip) {
					continue;
				}
				if (pageSize > 0 && rows.size() == pageSize) {
					break;
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 0; i < columns; i++) {
					row.put(defs[i].getName(), normalize(rs.getObject(i + 1)));
				}
				rows.add(new PosRowImpl(row));
			}
			PosRowSet rowSet = new PosRowSetImpl(rows);
			rowSet.setColumnDefs(defs);
			return rowSet;
		} catch (SQLException e) {
			throw new PosException(e.getMessage(), e);
		} finally {
			release(con);
		}
	}

	private int execute(String sql, List<Object> values) {
		Connection con = open();
		try (PreparedStatement ps = prepare(con, sql, values)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new PosException(e.getMessage(), e);
		} finally {
			release(con);
		}
	}

	/** Oracle reads "< =" as "<=" (GetDecisionRuleData writes it); H2 needs it written together. */
	private static PreparedStatement prepare(Connection con, String sql, List<Object> values) throws SQLException {
		sql = sql.replace("< =", "<=");
		PreparedStatement ps = con.prepareStatement(sql.contains(ORACLE_NUMBERS) ? oracleNumbers(sql, values) : sql);
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			if (value instanceof java.util.Date && !(value instanceof Timestamp)) {
				value = new Timestamp(((java.util.Date) value).getTime());
			}
			ps.setObject(i + 1, value);
		}
		return ps;
	}

	/** The hint of a statement that computes as Oracle does (the calc formulas). */
	static final String ORACLE_NUMBERS = "/*+ ORACLE_NUMBERS */";

	/** Oracle's NUMBER in arithmetic: 40 decimal digits. */
	private static final String DECIMAL = "DECFLOAT(40)";

	/** A date in a statement: SYSDATE or a TO_DATE call with no parentheses inside. */
	private static final String DATE = "(SYSDATE|TO_DATE\\([^()]*\\))";

	/**
	 * Oracle's arithmetic on H2. H2 types a marker after its neighbour and an integer as an
	 * integer, so 1/24 and ?/24 give 0, and a date minus a date is an interval. Here a marker bound
	 * to a number and a number next to + - * / become decimals, and a date minus a date the number
	 * of days between them. Quoted text and comments stay as they are.
	 */
	static String oracleNumbers(String sql, List<Object> values) {
		StringBuilder out = new StringBuilder();
		int marker = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'' || sql.startsWith("/*", i)) {
				int end = c == '\'' ? sql.indexOf('\'', i + 1) : sql.indexOf("*/", i) + 1;
				while (c == '\'' && end + 1 < sql.length() && sql.charAt(end + 1) == '\'') {
					end = sql.indexOf('\'', end + 2);
				}
				out.append(sql, i, end + 1);
				i = end;
			} else if (c == '?') {
				boolean number = marker < values.size() && values.get(marker++) instanceof Number;
				out.append(number ? "CAST(? AS " + DECIMAL + ")" : "?");
			} else if (Character.isDigit(c) && (i == 0 || !Character.isLetterOrDigit(sql.charAt(i - 1)) && sql.charAt(i - 1) != '_')) {
				int end = i;
				while (end < sql.length() && (Character.isDigit(sql.charAt(end)) || sql.charAt(end) == '.')) {
					end++;
				}
				boolean operand = "+-*/".indexOf(neighbour(sql, i - 1, -1)) >= 0 || "+-*/".indexOf(neighbour(sql, end, 1)) >= 0;
				out.append(operand ? "CAST(" + sql.substring(i, end) + " AS " + DECIMAL + ")" : sql.substring(i, end));
				i = end - 1;
			} else {
				out.append(c);
			}
		}
		return out.toString().replaceAll(DATE + "\\s*-\\s*" + DATE,
				"(EXTRACT(EPOCH FROM $1 - $2) / CAST(86400 AS " + DECIMAL + "))");
	}

	/** The first character from i on in direction step that is not white space, else 0. */
	private static char neighbour(String sql, int i, int step) {
		for (; i >= 0 && i < sql.length(); i += step) {
			if (!Character.isWhitespace(sql.charAt(i))) {
				return sql.charAt(i);
			}
		}
		return 0;
	}

	/**
	 * Numbers as BigDecimal without trailing zeros (as Oracle gives them: 1.50 is 1.5, 10.0 and
	 * 1E+1 are 10), dates as Timestamp, character lobs as String.
	 */
	private static Object normalize(Object value) throws SQLException {
		if (value instanceof Number) {
			BigDecimal number = new BigDecimal(value.toString());
			return number.scale() > 0 ? new BigDecimal(number.stripTrailingZeros().toPlainString()) : number.setScale(0);
		}
		if (value instanceof java.util.Date && !(value instanceof Timestamp)) {
			return new Timestamp(((java.util.Date) value).getTime());
		}
		if (value instanceof java.time.LocalDateTime) {
			return Timestamp.valueOf((java.time.LocalDateTime) value);
		}
		if (value instanceof java.time.LocalDate) {
			return Timestamp.valueOf(((java.time.LocalDate) value).atStartOfDay());
		}
		if (value instanceof Clob) {
			return ((Clob) value).getSubString(1, (int) ((Clob) value).length());
		}
		return value;
	}

	private Connection open() {
		try {
			PosTransaction tx = PosTransaction.current();
			return tx != null ? tx.getConnection(dataSource) : dataSource.getConnection();
		} catch (SQLException e) {
			throw new PosException("Fail to get a connection: " + e.getMessage(), e);
		}
	}

	private static void release(Connection con) {
		if (PosTransaction.current() == null) {
			try {
				con.close();
			} catch (SQLException e) {
				// the connection is gone already
			}
		}
	}
}
