/*
 * Runs one DAO statement named by the sqlkey property and stores what it returns in the context
 * under resultkey. doMainActivity chooses the input from the statement's binding names and an
 * optional context dataset, then passes it to the subclass's doDaoAction, which makes the actual
 * DAO call.
 */
package com.bravatro.glue.biz.xplatform.web;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.tobesoft.xplatform.data.DataSet;

import java.util.List;

/**
 * Generic Dao Web Activity
 * 
 */
public abstract class XplatformWebActivity extends XplatformActivity {
    
    public String doPreActivity(PosContext ctx) {
       return "";
    }
    public String doPostActivity(PosContext ctx) {
        // Only a PosRowSet result is reset; integer counts from the write subclasses and any other
        // stored objects are left as they are.
        Object obj = ctx.get(getProperty("resultkey", ""));  
        // dataset reset
        if (obj instanceof PosRowSet) ((PosRowSet) obj).reset();
    
        return "";
    }
    public String doMainActivity(PosContext ctx) {

        PosGenericDao dao = getDao(getProperty("dao")); 
        
        String resultKey = getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
        String dataset = getProperty("dataset");
        String sqlKey = getRequiredProperty("sqlkey", "Property [sqlkey]는 필수 Property입니다."); 
        
        Object obj = null;
        
        DataSet inDs   = null;
       
        
        // The binding names decide whether parameters are built at all; an empty list means the
        // statement runs with null input even when a dataset is present.
        List namedList = getBindingNames(ctx, dao, sqlKey);
                
        Object objInDs = ctx.get(dataset);
        
        // A PosRowSet under the dataset key is converted to a DataSet, so both kinds of input go
        // through the same parameter building; any other type, or no value, leaves inDs null.
        if(objInDs instanceof DataSet) {
            inDs = (DataSet) objInDs;
        }
        else if(objInDs instanceof PosRowSet) {
            inDs = XplatformConverter.convertRowSetToDataSet(dataset, (PosRowSet) objInDs);
        }
        
        
        if(inDs == null) {
            if(namedList.size() > 0) {                
                PosParameter param = makePosParameter(ctx, namedList);                
                obj = doDaoAction(ctx, param);                
            }
            else {                
                obj = doDaoAction(ctx, (PosParameter) null);                
            }
           
        }
        else {
            if(namedList.size() > 0) {                
                List paramList = makePosParameter(ctx, namedList, inDs); 
                obj = doDaoAction(ctx, paramList);                
            }
            else {                
                obj = doDaoAction(ctx, (PosParameter) null);
            }
        }
        
        ctx.put(resultKey, obj);
         
        return "success";
    }
    /**
     * 수행할 액션 처리(abstract)
     *  
     * @param ctx 컨텍스트
     * @param input PosParameter, PosParameter 리스트 또는 null
     * @return 처리 결과
     */
    abstract protected Object doDaoAction(PosContext ctx, Object input);
}
