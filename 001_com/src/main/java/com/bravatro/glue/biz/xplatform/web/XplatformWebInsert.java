/*
 * Inserts through the DAO statement named by sqlkey, using the input chosen by
 * XplatformWebActivity, and returns the total number of rows inserted.
 */
package com.bravatro.glue.biz.xplatform.web;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

import java.util.List;

public class XplatformWebInsert extends XplatformWebActivity {
    
    @Override
    protected Object doDaoAction(PosContext ctx, Object input) {
        
        PosGenericDao dao = getDao(getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));
        String sqlKey     = getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다.");        
        
        int insertCnt = 0;
        
        // Null runs the statement once without parameters, and a list runs it once per element
        // cast to PosParameter, summing the counts; an input of any other type runs nothing and
        // returns 0.
        if(input == null) {
            insertCnt += dao.insert(sqlKey);
        }
        else if(input instanceof List) {
            int listSize = ((List)input).size();
            
            for(int i=0; i<listSize; i++) {
                insertCnt += dao.insert(sqlKey, (PosParameter) ((List)input).get(i));
            }
        }
        else if(input instanceof PosParameter) {
            insertCnt += dao.insert(sqlKey, (PosParameter) input);
        }
       
        
        logger.logInfo(insertCnt + " Data Inserted Complete . . .");
        
        return insertCnt;
    }

}
