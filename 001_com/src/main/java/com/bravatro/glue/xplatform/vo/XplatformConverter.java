/*
 * Converts an XPLATFORM DataSet into a PosRowSet. First it builds one column definition per column
 * from its name, size and a type converted by the inherited typeConvertXplatformToRowSet. Then
 * each row becomes a map from column name to cell object, wrapped in a PosRowImpl. The rows go
 * into a PosRowSetImpl, which gets the definitions and is reset before it is returned. A DataSet
 * with no rows gives an empty rowset that still carries its column definitions.
 */
package com.bravatro.glue.xplatform.vo;

import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;
import com.zentalin.glue.xplatform.common.Converter;
import com.tobesoft.xplatform.data.ColumnHeader;
import com.tobesoft.xplatform.data.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XplatformConverter extends Converter {

	/*
	 * DataSet -> RowSet
	 */
	@SuppressWarnings("rawtypes")
	public static PosRowSet convertDataSetToRowSet(DataSet dataSet) {
		
		Map rowMap = new HashMap();
		List rowList = new ArrayList();
		
		PosColumnDef[] defs = new PosColumnDef[dataSet.getColumnCount()];
		ColumnHeader colHeader  = null;
		for(int i = 0; i < defs.length; i++){
			colHeader = dataSet.getColumn(i);			
			defs[i] = new PosColumnDef(colHeader.getName(), typeConvertXplatformToRowSet(colHeader.getDataType()) ,colHeader.getDataSize());
		}
		
        int rowCnt = dataSet.getRowCount();
        for( int i=0; i < rowCnt; i++ ) {
            // A fresh map for each row keeps the rows from sharing one map instance.
            rowMap = new HashMap();
            int colCnt = dataSet.getColumnCount();
            
            for( int j = 0; j < colCnt; j++ ) {
            	colHeader = dataSet.getColumn(j);
                // Rows are keyed by column name, so if two columns share a name the later cell
                // overwrites the earlier one in the row, while defs still lists both columns.
                rowMap.put(colHeader.getName(), dataSet.getObject(i,j));
            }
            rowList.add(new PosRowImpl(rowMap));
        }
        
        PosRowSet rowSet = new PosRowSetImpl(rowList);
        rowSet.setColumnDefs(defs);
        // The rowset is reset only after its rows and definitions are set, before callers walk it
        // with hasNext and next as ActivityUtil does.
        rowSet.reset();
		return rowSet;
	}
}
