// Stand-in for the XPlatform data API's DataSet: named columns and rows of values, in memory.
package com.tobesoft.xplatform.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSet {

	private final String name;

	private final List<ColumnHeader> columns = new ArrayList<ColumnHeader>();

	private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

	public DataSet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getColumnCount() {
		return columns.size();
	}

	public ColumnHeader getColumn(int index) {
		return columns.get(index);
	}

	/** The column of that name, or null. */
	public ColumnHeader getColumn(String name) {
		for (ColumnHeader column : columns) {
			if (column.getName().equals(name)) {
				return column;
			}
		}
		return null;
	}

	public void addColumn(ColumnHeader column) {
		columns.add(column);
	}

	public int getRowCount() {
		return rows.size();
	}

	/** Adds an empty row and returns its index. */
	public int newRow() {
		rows.add(new HashMap<String, Object>());
		return rows.size() - 1;
	}

	public Object getObject(int row, int column) {
		return getObject(row, columns.get(column).getName());
	}

	public Object getObject(int row, String column) {
		return rows.get(row).get(column);
	}

	public void set(int row, String column, Object value) {
		rows.get(row).put(column, value);
	}
}
