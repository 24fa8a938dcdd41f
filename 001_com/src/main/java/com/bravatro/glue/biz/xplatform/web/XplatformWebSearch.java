/*
 * Runs the query named by sqlkey through the DAO and returns its rows converted to a DataSet named
 * after resultkey, which XplatformWebActivity then stores under that same key.
 */
package com.bravatro.glue.biz.xplatform.web;

import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.List;

public class XplatformWebSearch extends XplatformWebActivity {
    
    @Override
    protected Object doDaoAction(PosContext ctx, Object input) {
        
        PosGenericDao dao = getDao(getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));
        String sqlKey     = getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다.");        
        String resultKey  = getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
        
        PosRowSet rowSet = null;
        
        if(input == null) {
            rowSet = dao.find(sqlKey);
        }
        else if(input instanceof List) {
            List paramList = (List) input;
            rowSet = dao.find(sqlKey, (PosParameter) paramList.get(0));
        }
        else if(input instanceof PosParameter) {
            rowSet = dao.find(sqlKey, (PosParameter) input);
        }
        else {
            // Input of any other type stops the activity with a PosException instead of returning
            // an empty result.
            throw new PosException("DataType of Parameter Object is NOT [\"PosParameter\"]. Check DataType of Parameter Object.");
        }
        
        PosRow[] row = rowSet.getAllRow();
        
        logger.logInfo(row.length + " Data Selected Complete . . .");
        
        return XplatformConverter.convertRowSetToDataSet(resultKey, rowSet);
    }
}
