/*
 * Runs the query named by the sqlkey property, through the DAO named by the dao property, and
 * returns the PosRowSet it finds. PosRowSetActivity.doMainActivity stores that result under
 * resultkey. Unlike the insert, update and delete steps, a search runs at most one query, whatever
 * parameters it gets.
 */
package com.bravatro.glue.biz.xplatform.rowset;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.List;

public class PosRowSetSearch extends PosRowSetActivity {    
    public PosRowSetSearch() {
        super();
    }

    /**
     * param이 없는 경우 파라미터 없이 sqlkey의 조회를 수행하고, 그렇지 않은 경우
     * binding된 PosParameter를 이용하여 조회한다. 조회된 PosRowSet을 리턴한다.
     */
    protected Object doDaoAction(PosContext ctx,
            Object param) {
    	PosGenericDao dao = super.getDao(super.getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));
    	String sqlKey = super.getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다.");
    	
    	PosRowSet rowSet = null;
    	
    	if(param==null) {
    		rowSet = dao.find(sqlKey);
    	}
    	//List인 경우 첫 번째 PosParameter만 사용한다.
        else if(param instanceof List) {
        	List paramList = (List)param;
        	// Only the parameter built from the first bind-result row is used, and the rest of the
        	// list is ignored.
        	rowSet = dao.find(sqlKey, (PosParameter)(paramList).get(0)); 
        }
        else if(param instanceof PosParameter) {
        	rowSet = dao.find(sqlKey, (PosParameter)param);
        }
        else {
        	// Any parameter that is not null, a List or a PosParameter stops the activity here,
        	// and no query is run.
        	throw new PosException("DataType of Parameter Object is NOT [\"PosParameter\"]." +
        			" Check DataType of Parameter Object.");
        }
    	// The row array is read only to log how many rows came back.
    	PosRow[] row = rowSet.getAllRow();
    	logger.logInfo(row.length+" Data Selected Complete . . .");		
		return rowSet;
    }
}
