/*
 * Deletes rows with the statement named by the sqlkey property, through the DAO named by the dao
 * property. It is the DAO step of PosRowSetActivity.doMainActivity, which builds the parameters
 * and stores the returned count under resultkey.
 */
package com.bravatro.glue.biz.xplatform.rowset;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

import java.util.List;

public class PosRowSetDelete extends PosRowSetActivity {    
    public PosRowSetDelete() {
        super();
    }

    /**
     * 정의된 Delete 명령을 수행하고 Delete개수를 얻어 리턴해준다.
     * param이 없는 경우 파라미터 없이 sqlkey의 Delete명령을 수행한다.
     */
    protected Object doDaoAction(PosContext ctx,
            Object param) {
    	PosGenericDao dao = super.getDao(super.getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));
    	String sqlKey = super.getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다.");
    	int deleteCnt = 0;
    	
    	// Null means the SQL has no binding names, so the delete runs once without parameters.
    	if(param==null) {
    		deleteCnt += dao.delete(sqlKey);
    	}
    	else {
    		if(param instanceof List) {
    			int listSize = ((List)param).size();
    			// There is one delete per PosParameter, that is, per bind-result row, and the
    			// counts are summed; for example, rows deleting 1, 0 and 2 give 3.
    			for (int i=0; i<listSize; i++) {
		            deleteCnt += dao.delete(sqlKey, (PosParameter)((List)param).get(i));
    			}
    		}
    		else if(param instanceof PosParameter) {
		    	deleteCnt += dao.delete(sqlKey, ((PosParameter)param));
    		}
    	}
    	logger.logInfo(deleteCnt+" Data Deleted Complete . . .");    	
		return deleteCnt;
    }
}
