/*
 * Updates rows with the statement named by the sqlkey property, through the DAO named by the dao
 * property. PosRowSetActivity.doMainActivity calls it and stores the returned count under
 * resultkey.
 */
package com.bravatro.glue.biz.xplatform.rowset;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

import java.util.List;

public class PosRowSetUpdate extends PosRowSetActivity {    
    public PosRowSetUpdate() {
        super();
    }

    /**
     * 1. 정의된 sqlkey에 대한 Update명령을 수행한다. 2.
     * param이 없는 경우는 파라미터 없이 sqlKey의 Update명령만 수행한다. 3. Update된 개수를 리턴한다.
     */    
    protected Object doDaoAction(PosContext ctx,
            Object param) {
    	PosGenericDao dao = super.getDao(super.getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));
    	String sqlKey = super.getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다.");
    	int updateCnt = 0;
    	
    	// Null means the SQL has no binding names, so the update runs once without parameters.
    	if(param==null) {
    		updateCnt += dao.update(sqlKey);
    	}
    	else {
    		if(param instanceof List) {
    			int listSize = ((List)param).size();
    			// There is one update per bind-result row and the counts are summed; for example,
    			// rows updating 2 and 1 give 3.
    			for (int i=0; i<listSize; i++) {
		            updateCnt += dao.update(sqlKey, (PosParameter)((List)param).get(i));
    			}
    		}
    		else if(param instanceof PosParameter) {
		    	updateCnt += dao.update(sqlKey, ((PosParameter)param));
    		}
    	}
    	logger.logInfo(updateCnt+" Data Updated Complete . . .");
    	
    	// Any other parameter type runs nothing and returns 0.
    	return updateCnt;	
    }
}
