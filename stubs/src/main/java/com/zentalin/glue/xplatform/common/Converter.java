// Stand-in for the framework's XPlatform converter. The stand-in DataSet types its columns with
// java.sql.Types codes, so the types carry over as they are.
package com.zentalin.glue.xplatform.common;

import com.tobesoft.xplatform.data.ColumnHeader;
import com.tobesoft.xplatform.data.DataSet;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class Converter {

	public static DataSet convertRowSetToDataSet(String dsName, PosRowSet rowSet) {
		DataSet dataSet = new DataSet(dsName);
		for (PosColumnDef def : rowSet.getColumnDefs()) {
			dataSet.addColumn(new ColumnHeader(def.getName(), def.getType(), def.getSize()));
		}
		for (PosRow row : rowSet.getAllRow()) {
			int index = dataSet.newRow();
			for (PosColumnDef def : rowSet.getColumnDefs()) {
				dataSet.set(index, def.getName(), row.getAttribute(def.getName()));
			}
		}
		return dataSet;
	}

	/** The java.sql.Types code of a DataSet column type. */
	protected static int typeConvertXplatformToRowSet(int dataType) {
		return dataType;
	}
}
