package com.bravatro.glue.biz.xplatform.rowset;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.tobesoft.xplatform.data.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Xplatform Dataset 을 Bind에 사용하는 Activity를 편리하게 구현하기 위한 Template Abstract Class
 */
public abstract class PosRowSetActivity extends XplatformActivity {
    
    public PosRowSetActivity() {

	}

    /**
     * bind-result 객체가 PosRowSet이면 reset한다.
     */
    public String doPreActivity(PosContext ctx) {    	
    	// bind-result is optional here, unlike in the routers.
    	String bindResult = super.getProperty("bind-result");
        Object bindRowSet = ctx.get(bindResult);
        if (bindRowSet != null && bindRowSet instanceof PosRowSet) {
            PosRowSet posRowSet = (PosRowSet) bindRowSet;
            posRowSet.reset();
        }
        return "";
    }

    /**
     * Do Nothing . . . 
     */
    public String doPostActivity(PosContext ctx) {
        return "";
    }

    /**
     * bind-result의 데이터(DataSet 또는 PosRowSet)와 SQL의 바인딩 이름으로 PosParameter를 생성하여
     * doDaoAction을 호출하고, 그 결과를 resultkey 이름으로 Context에 등록한다.
     */
    public String doMainActivity(PosContext ctx) {
    	//DAO
    	PosGenericDao dao = super.getDao(super.getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));
		//서비스(데이터베이스처리결과)
		String resultKey = super.getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
		//PosTable/PosRowSet 코드
		String bindResult = super.getProperty("bind-result");
		//SQL 키
		String sqlKey = super.getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다.");
		
		Object obj = null;
		PosRowSet bindRowSet = null;
		
		// The SQL's binding names decide whether any parameters are built at all.
		List namedList = super.getBindingNames(ctx, dao, sqlKey);
		
		// Only a DataSet or PosRowSet counts as row input; a List binding is not converted here
		// and takes the context-parameter branch.
		Object objBindResult = ctx.get(bindResult);
        if (objBindResult instanceof DataSet) {
            bindRowSet = XplatformConverter.convertDataSetToRowSet((DataSet) objBindResult);
        } else if (objBindResult instanceof PosRowSet) {
            bindRowSet = (PosRowSet) objBindResult;
        } 
        
        if(bindRowSet==null) {
        	if(namedList.size() > 0) {
            	// With no row input, one PosParameter is built from context values.
            	PosParameter param = super.makePosParameter(ctx, namedList);
            	obj = doDaoAction(ctx, param);
        	}
        	else 
        		obj = doDaoAction(ctx, null);
        }
        else {
        	
        	List paramList = new ArrayList();
        	if(namedList.size() > 0) {
	        	// With row input, a parameter list is built from the rows and replaces the empty
	        	// list above; subclasses then run the statement for each element.
	        	paramList = super.makePosParameter(ctx, namedList, bindRowSet);
	        	obj = doDaoAction(ctx, paramList);
        	}
        	else 
        		obj = doDaoAction(ctx, null);
        }
        
        // The result is stored under resultkey whatever doDaoAction returns.
        ctx.put(resultKey, obj);
        
    	return "success";
    }

    /**
     * 서브클래스마다 DAO를 호출하는 실행메소드를 구현한다.
     * 
     * @param ctx
     * @param params null, PosParameter 또는 PosParameter의 List
     * @return DAO 처리결과
     */
    protected abstract Object doDaoAction(PosContext ctx, Object params);
}
