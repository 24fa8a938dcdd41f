// Stand-in for the framework's result row: a column-ordered map.
package com.zentalin.glue.dao.vo;

import java.util.LinkedHashMap;
import java.util.Map;

public class PosRowImpl extends LinkedHashMap<String, Object> implements PosRow {

	private static final long serialVersionUID = 1L;

	public PosRowImpl(Map row) {
		super(row);
	}

	/** Exact name first, else the column whose name matches ignoring case and underscores (DtNmId = DT_NM_ID). */
	public Object getAttribute(String name) {
		if (containsKey(name)) {
			return get(name);
		}
		String loose = name.replace("_", "");
		for (Map.Entry<String, Object> column : entrySet()) {
			if (column.getKey().replace("_", "").equalsIgnoreCase(loose)) {
				return column.getValue();
			}
		}
		return null;
	}

	public void setAttribute(String name, Object value) {
		put(name, value);
	}

	public Map getAttributes() {
		return this;
	}
}
