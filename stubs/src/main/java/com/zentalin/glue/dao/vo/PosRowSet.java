// Stand-in for the framework's row set interface: a cursor over rows with column definitions.
package com.zentalin.glue.dao.vo;

public interface PosRowSet {

	boolean hasNext();

	PosRow next();

	void reset();

	int count();

	PosRow[] getAllRow();

	PosColumnDef[] getColumnDefs();

	void setColumnDefs(PosColumnDef[] columnDefs);
}
