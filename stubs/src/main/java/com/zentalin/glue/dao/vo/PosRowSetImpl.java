// Stand-in for the framework's row set: a list of rows with a cursor.
package com.zentalin.glue.dao.vo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PosRowSetImpl extends ArrayList<PosRow> implements PosRowSet {

	private static final long serialVersionUID = 1L;

	private int cursor;

	private PosColumnDef[] columnDefs;

	/** Plain maps among the rows are taken as rows. */
	public PosRowSetImpl(List rows) {
		for (Object row : rows) {
			add(row instanceof PosRow ? (PosRow) row : new PosRowImpl((Map) row));
		}
	}

	public boolean hasNext() {
		return cursor < size();
	}

	/** The next row, or null past the last one. */
	public PosRow next() {
		return cursor < size() ? get(cursor++) : null;
	}

	public void reset() {
		cursor = 0;
	}

	public int count() {
		return size();
	}

	public PosRow[] getAllRow() {
		return toArray(new PosRow[size()]);
	}

	/** Without set definitions, the first row's columns as VARCHAR(256). */
	public PosColumnDef[] getColumnDefs() {
		if (columnDefs == null) {
			List<PosColumnDef> defs = new ArrayList<PosColumnDef>();
			if (!isEmpty()) {
				for (Object name : get(0).getAttributes().keySet()) {
					defs.add(new PosColumnDef((String) name, Types.VARCHAR, 256));
				}
			}
			return defs.toArray(new PosColumnDef[defs.size()]);
		}
		return columnDefs;
	}

	public void setColumnDefs(PosColumnDef[] columnDefs) {
		this.columnDefs = columnDefs;
	}
}
