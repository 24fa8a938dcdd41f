package com.bravatro.glue.biz.xplatform.router;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;
import com.tobesoft.xplatform.data.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the bound rows one per call, keeping its state in the context between calls until the rows
 * run out.
 */
public class PosLoopRouter extends XplatformActivity {

    /**
     * bind-result Property에 정의된 ContextEntity(DataSet, PosRowSet, List)의 PosRow 개수만큼 반복 처리하는 Loop를 구현한다.
     * <ol>
     * <li>Property 정의부분 예제
     * <xmp>
     * <bf:propName id="bind-result">captureData</bf:propName>
     * <bf:propName id="resultkey">rowData</bf:propName>
     * <bf:propName id="index-name">LoopIndex</bf:propName>
     * <bf:propName id="exit">aft17</bf:propName>
     * </xmp></li>
     * <li>최초 실행 시 bind-result의 Row 배열을 Name+"_rows", Column 정의를 Name+"_columnDef",
     * 0으로 초기화된 Index를 index-name Property에 지정된 이름(기본값 "loopIndex")으로 CONTEXT에 등록한다.</li>
     * <li>현재의 INDEX가 Row 개수보다 작은 경우 해당 Row 하나로 구성된 PosRowSet을 resultkey 이름으로
     * CONTEXT에 등록하고 Index를 1 증가시킨 후 "success"를 반환한다.</li>
     * <li>모든 Row를 처리한 경우 bind-result의 PosRowSet을 reset하고 Name+"_rows", Name+"_columnDef",
     * index-name에 해당하는 Object를 CONTEXT에서 삭제한 후 exit Property에 명시된 값을 반환한다.</li>
     * </ol>
     */
    public String doMainActivity(PosContext ctx) {
        String resultKey = getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
        String bindResult = getRequiredProperty("bind-result", "Property [bind-result]는 필수 Property입니다.");
        String exitLoop = getRequiredProperty("exit", "Property [exit]는 필수 Property입니다.");
        String loopIndexName = getProperty("index-name", "loopIndex");
        // The index entry missing from the context marks a first pass, so init runs once per loop
        // and runs again after the exit branch removes the entry.
        if (ctx.get(loopIndexName) == null) {
            initLoopRouter(ctx);
        }
        // The index is stored as a BigDecimal and read back through intValue, so it is kept well
        // within int range.
        BigDecimal loopIndexDecimal = (BigDecimal) ctx.get(loopIndexName);
        int loopIndex = loopIndexDecimal.intValue();
        PosRow[] row = (PosRow[]) ctx.get(bindResult + "_rows");
        PosColumnDef[] def = (PosColumnDef[]) ctx.get(bindResult + "_columnDef");
        // Each call emits one row. With 3 rows, indexes 0, 1 and 2 return "success" and the fourth
        // call returns the exit value. An empty binding exits on the first call.
        if (loopIndex < row.length) {
            List resultList = new ArrayList();
            resultList.add(row[loopIndex]);
            PosRowSet resultRowSet = new PosRowSetImpl(resultList);
            // The column defs saved at init are attached so the single-row set keeps the original
            // columns, and reset puts its cursor at the start.
            resultRowSet.setColumnDefs(def);
            resultRowSet.reset();
            ctx.put(resultKey, resultRowSet);
            // The next index is stored before returning, so the following call reads the next row.
            ctx.put(loopIndexName, loopIndexDecimal.add(new BigDecimal("1")));
            logger.logInfo(bindResult + " index of [" + loopIndex + "] is " + resultKey + " Saved . . .");
            return "success";
        } else {
            // Only a PosRowSet binding is reset; DataSet and List bindings were turned into a
            // separate rowset at init.
            Object objBindResult = ctx.get(bindResult);
            if (objBindResult instanceof PosRowSet) {
                PosRowSet rowSet = (PosRowSet) objBindResult;
                rowSet.reset();
            }
            // Resource Clear
            ctx.remove(bindResult + "_rows");
            ctx.remove(bindResult + "_columnDef");
            // Removing the index makes a later entry into this router run init again and re-read
            // bind-result.
            ctx.remove(loopIndexName);
            logger.logInfo("Finish LoopRouer, Clear All PosContext Object about PosLoopRouter.");
            return exitLoop;
        }
    }

    private void initLoopRouter(PosContext ctx) {
        String bindResult = getRequiredProperty("bind-result", "Property [bind-result]는 필수 Property입니다.");
        // This read has no default, so an empty or missing index-name falls back below to
        // "loopIndex", the same default doMainActivity uses.
        String loopIndexName = getProperty("index-name");
        Object objBindResult = ctx.get(bindResult);
        PosRowSet rowSet = null;
        if (objBindResult instanceof DataSet) {
            rowSet = XplatformConverter.convertDataSetToRowSet((DataSet) objBindResult);
        } else if (objBindResult instanceof PosRowSet) {
            rowSet = (PosRowSet) objBindResult;
        } else if (objBindResult instanceof List) {
            rowSet = new PosRowSetImpl((List) objBindResult);
        }
        // bind-result must hold a DataSet, PosRowSet or List; any other value leaves rowSet null
        // here.
        PosRow[] row = rowSet.getAllRow();
        if (loopIndexName == null || loopIndexName.length() == 0) {
            loopIndexName = "loopIndex";
            logger.logInfo("There is no Propertiy name [index-name]. Set Default Property Index Name [loopIndex] value.");
        }
        ctx.put(loopIndexName, new BigDecimal("0"));
        // Rows and column defs are read only once; later passes use these context entries, not
        // bind-result.
        ctx.put(bindResult + "_rows", row);
        ctx.put(bindResult + "_columnDef", rowSet.getColumnDefs());
    }

    /**
     * bind-result 객체가 PosRowSet이면 reset한다.
     */
    public String doPreActivity(PosContext ctx) {
    	String bindResult = getRequiredProperty("bind-result", "Property [bind-result]는 필수 Property입니다.");
    	Object bindRowSet = ctx.get(bindResult);
    	if(bindRowSet!=null && bindRowSet instanceof PosRowSet){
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
}
