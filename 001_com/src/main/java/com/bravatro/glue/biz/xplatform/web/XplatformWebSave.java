/*
 * Applies the row changes of a DataSet from the context by running, for each row, an insert,
 * update or delete statement chosen by the row's status column. The insert-sqlkey, update-sqlkey
 * and delete-sqlkey properties are each optional; binding names are looked up once per statement
 * before the loop, and parameters are then built from the current row. The summed count of
 * affected rows is stored under resultkey. Unlike XplatformWebActivity, the context value must
 * already be a DataSet, because it is cast without a PosRowSet conversion.
 */
package com.bravatro.glue.biz.xplatform.web;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.util.ActivityUtil;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.tobesoft.xplatform.data.DataSet;

import java.util.List;

/**
 * dao Save 수행기능(xplatform interface 용)
 * 
 */
public class XplatformWebSave extends XplatformActivity {
    
    @Override
    public String doPreActivity(PosContext ctx) {
        return "";
    }
    
    @Override
    public String doPostActivity(PosContext ctx) {
        return "";
    }
    
    @Override
    public String doMainActivity(PosContext ctx) {
        String resultKey     = null;
        String insertSqlKey   = null;
        String updateSqlKey   = null;
        String deleteSqlKey   = null;
        
        String checkCol      = null;
        String rowTypeCol    = null;
        
        List insertNamedList  = null;
        List updateNamedList  = null;
        List deleteNamedList  = null;
        
        DataSet inDs = null;
        PosGenericDao dao = getDao(getRequiredProperty("dao", "Property [dao]는 필수 Property입니다."));  
        inDs = (DataSet) ctx.get(getRequiredProperty("dataset", "Property [dataset]은 필수 Property입니다."));
        resultKey = getRequiredProperty("resultkey","Property [resultkey]는 필수 Property입니다.");
        //Property 설정값 param으로 수행할때
        insertSqlKey = getProperty("insert-sqlkey");
        updateSqlKey = getProperty("update-sqlkey");
        deleteSqlKey = getProperty("delete-sqlkey");
        
        //check-col, rowType-col 지정해 주지 않았다면 기본 속성값으로 
        //ROW_CHK, ROW_STS로 설정한다.
        checkCol = getProperty("check-col", "ROW_CHK");
        rowTypeCol = getProperty("rowType-col", "ROW_STS");

        int insertCnt = 0;
        int updateCnt = 0;
        int deleteCnt = 0;
           
        // An unset or empty key leaves its named list null, and the later else-if also fails, so
        // rows of that type are skipped entirely.
        if(insertSqlKey != null && insertSqlKey.length() > 0){
            insertNamedList = getBindingNames(ctx, dao, insertSqlKey);
        } 
        if(updateSqlKey != null && updateSqlKey.length() > 0){
            updateNamedList = getBindingNames(ctx, dao, updateSqlKey);
        } 
        if(deleteSqlKey != null && deleteSqlKey.length() > 0){
            deleteNamedList = getBindingNames(ctx, dao, deleteSqlKey);
        } 
        
        PosParameter param = null;
        String checkValue = new String();
        String rowTypeValue = new String();
        
        int rowCnt = inDs.getRowCount();        
 
        //-------------------------------------------------
        //insert, update, delete 수행
        //-------------------------------------------------
        for(int i = 0; i<rowCnt; i++){
            param = new PosParameter();
            // A row is acted on only when its check column reads "1"; if the DataSet has no such
            // column, every row counts as checked. The cell is read as a string with an empty
            // default, which never matches "1".
            if(inDs.getColumn(checkCol) != null){
                checkValue = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, checkCol)), "");
            } else {
                //checkCol 컬럼이 없는 경우 무조건 수행
                checkValue = "1";
            }
            // Without a status column every status is empty, so no statement runs for any row.
            if(inDs.getColumn(rowTypeCol) != null){
                rowTypeValue = ActivityUtil.convNullStr(ActivityUtil.convObjToStr(inDs.getObject(i, rowTypeCol)), "");
            } else {
                rowTypeValue = "";
            }
            
            if(checkValue.equals("1")){ 
                if(rowTypeValue.equals("I")){
                    // With binding names the current row supplies the parameters; with none, the
                    // statement runs once for this row without parameters. Example: rows with
                    // (ROW_CHK, ROW_STS) of (1, I), (1, U) and (0, D) give one insert and one
                    // update, the third row is skipped, and 2 is stored.
                    if(insertNamedList != null && insertNamedList.size() > 0){
                        param = super.makePosParameter(ctx, insertNamedList, inDs, i);
                        insertCnt += dao.insert(insertSqlKey, param);
                    }else if(insertSqlKey != null && insertSqlKey.length() > 0){
                        insertCnt += dao.insert(insertSqlKey);
                    }
                }
                else if(rowTypeValue.equals("U")){
                    if(updateNamedList != null && updateNamedList.size() > 0){
                        param = super.makePosParameter(ctx, updateNamedList, inDs, i);
                        updateCnt += dao.update(updateSqlKey, param);
                    }else if(updateSqlKey != null && updateSqlKey.length() > 0){
                        updateCnt += dao.update(updateSqlKey);
                    }
                }
                else if(rowTypeValue.equals("D")){
                    if(deleteNamedList != null && deleteNamedList.size() > 0){
                        param = super.makePosParameter(ctx, deleteNamedList, inDs, i);
                        deleteCnt += dao.delete(deleteSqlKey, param);
                    }else if(deleteSqlKey != null && deleteSqlKey.length() > 0){
                        deleteCnt += dao.delete(deleteSqlKey);
                    }
                }
            }
        }
        
        // The addition happens left to right before the string join, so counts of 2, 1 and 0 log
        // as "3 Data Saved Complete . . .".
        logger.logInfo(insertCnt + updateCnt + deleteCnt + " Data Saved Complete . . .");
        
        ctx.put(resultKey, insertCnt + updateCnt + deleteCnt);

        return "success";        
    }
}
