package com.bravatro.glue.biz.xplatform.master;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.util.ActivityUtil;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCalcVO;
import com.tobesoft.xplatform.data.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>PosCalcSearch</b>
 * <p>
 * ToBe[Xplatform]연계를 위한 prepare 객체로서 context에 저장된 값을 이용하여 Calc를 수행한다.<br/>
 * 계산된 결과값을 컨텍스트의 특정 키값으로 저장한다.<br/>
 * json-brick-config에서 사용할 브릭의 config 값은 [resultkey, bind-result, isAttach]을 사용.<br/>
 * bind-result가 존재하는 경우 해당 데이터셋을 반환하며, bind-result가 없는 경우 단일값을 반환한다.
 * [config Case1]
 *         <config>
 *             <bricks>
 *                 <brick name="CalcBrick"
 *                     activity="com.bravatro.glue.biz.xplatform.master.PosCalcSearch"
 *                     result="success" resultkey="test2">
 *                     <property key="calcId" value="calcTest" />
 *                     <property key="bind-result" value="preRow" />
 *                     <property key="value" value="value1|value2" />
 *                     <property key="resultValue" value="newValue1" />
 *                     <property key="resultkey" value="result2" />
 *                     <property key="isAttach" value="true" />
 *                     <property key="resultkeyType" value="rowset" />
 *                 </brick>
 *             </bricks>
 *         </config>
 *
 * [config Case2]
 *         <config>
 *             <bricks>
 *                 <brick name="CalcBrick"
 *                     activity="com.bravatro.glue.biz.xplatform.master.PosCalcSearch"
 *                     result="success" resultkey="test2">
 *                     <property key="calcId" value="calcTest" />
 *                     <property key="bind-result" value="preRow" />
 *                     <property key="value" value="value1|value2" />
 *                     <property key="resultValue" value="newValue1" />
 *                     <property key="resultkey" value="result2" />
 *                     <property key="isAttach" value="false" />
 *                     <property key="resultkeyType" value="rowset" />
 *                 </brick>
 *             </bricks>
 *         </config>
 *
 * [config Case3]
 *         <config>
 *             <bricks>
 *                 <brick name="CalcBrick"
 *                     activity="com.bravatro.glue.biz.xplatform.master.PosCalcSearch"
 *                     result="success" resultkey="test2">
 *                     <property key="calcId" value="calcTest" />
 *                     <property key="value" value="value1|value2" />
 *                     <property key="resultValue" value="newValue1" />
 *                     <property key="resultkey" value="result2" />
 *                     <property key="isAttach" value="false" />
 *                     <property key="resultkeyType" value="rowset" />
 *                 </brick>
 *             </bricks>
 *         </config>
 * </p>
 */
public class PosCalcSearch extends XplatformActivity 
{
    /**
     * Property [calcId]      : 호출할 CalcId
     * Property [bind-result] : 바인드될 결과 키
     * Property [value]       : PosRow내의 변수명(row에 없는 변수는 context에서 조회)
     * Property [resultValue] : 결과 변수명
     * Property [resultkey]   : 데이터셋을 컨텍스트에 저장할 키
     * Property [isAttach]    : 기존 데이터셋에 붙일지 붙이지 않을지 여부
     */
	@Override
	public String doPreActivity(PosContext ctx) {
		// Nothing is prepared before the main step; the empty string is returned unchanged.
		return "";
	}
	
	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doMainActivity(PosContext ctx) {
	    // calcId, value, resultValue and resultkey are required; bind-result and isAttach are
	    // optional.
	    String calcId = super.getRequiredProperty("calcId", "Property [calcId]는 필수 Property입니다.");
	    String bindResult = super.getProperty("bind-result");
	    String values = super.getRequiredProperty("value", "Property [value]는 필수 Property입니다.");
        String resultValue = super.getRequiredProperty("resultValue", "Property [resultValue]는 필수 Property입니다.");
        String resultKey  = super.getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
        
        String resultKeyType =super.getProperty("resultkeyType", "rowset"); // rowset, dataset
        // isAttach defaults to false, so each output row then holds only the result column.
        boolean isAttach = super.getBooleanProperty("isAttach", Boolean.parseBoolean("false"));
        
        // Per-row mode starts only when bind-result holds a PosRowSet or an XPLATFORM DataSet. Any
        // other value, or none, falls to the single-value branch below.
        Object objBindResult = ctx.get(bindResult);
        PosRowSet bindRowSet  = null;
        PosRow[] bindRow = null;
        // The pipe is escaped because split takes a regular expression, and a bare "|" would match
        // the empty string between every character. For example "value1|value2" gives two names,
        // and a trailing "|" adds no empty name.
        String[] sourceValueName = values.split("\\|");
        String sourceValue = new String();
        PosRowSet rowSet = null;
        PosRow row = null;
        List rowList = new ArrayList();
        Map rowMap = null;
        
        if(objBindResult instanceof PosRowSet){
            bindRowSet = (PosRowSet)objBindResult;
        }else if(objBindResult instanceof DataSet){
            bindRowSet = XplatformConverter.convertDataSetToRowSet( (DataSet)objBindResult );
        }  
        
        // The time is read once, so every row in one call is computed against the same time.
        String currentTime = ActivityUtil.getCurrentDate();
        PosCalcVO calcVO = null;
        List sourceValueList = new ArrayList();
        
        if(bindRowSet != null){
            bindRow = bindRowSet.getAllRow();
            int lthBindRow = bindRow.length;
            for(int i=0; i < lthBindRow; ++i){
                // The list is fresh for each row, so it always holds exactly one entry per name,
                // in the order of the value property.
                sourceValueList = new ArrayList();
                rowMap = new HashMap();
                
                int lthValueName = sourceValueName.length;
                for(int j=0; j < lthValueName; ++j){
                    // Each name is read from the current row first. Only when that converts to
                    // null is the context value of the same name used.
                    sourceValue = ActivityUtil.convObjToStr(bindRow[i].getAttribute(sourceValueName[j]));
                    if(sourceValue == null){
                        sourceValue = ActivityUtil.convObjToStr(ctx.get(sourceValueName[j]));
                    }
                    
                    // Each argument goes in as a one-element String array; getPosCalc receives
                    // this list shape.
                    sourceValueList.add(new String[] {sourceValue});
                }
                
                calcVO = EasyAccess.getPosCalc(calcId, sourceValueList, currentTime);
                
                // With attach, the bound row's attribute map receives the result, so the row keeps
                // its columns. An existing key equal to resultValue is replaced by put.
                if(isAttach){
                    rowMap = bindRow[i].getAttributes();
                }
                rowMap.put(resultValue, calcVO.getResultValue());
                rowList.add(new PosRowImpl(rowMap));
            }
        }else{
            int lthValueName = sourceValueName.length;
            for(int i=0; i < lthValueName; ++i){
                // With no bound rows, every name is read from the context, and exactly one output
                // row is built.
                sourceValue = ActivityUtil.convObjToStr(ctx.get(sourceValueName[i]));
                sourceValueList.add(new String[] {sourceValue});
            }
            
            calcVO = EasyAccess.getPosCalc(calcId, sourceValueList, currentTime);
            
            rowMap = new HashMap();
            rowMap.put(resultValue, calcVO.getResultValue());
            rowList.add(new PosRowImpl(rowMap));
        }
        
        PosColumnDef[] def = null;
        // Attach keeps the bound column definitions in their order and appends the result column
        // only if it is not already among them.
        if(bindRowSet != null && isAttach){
            boolean isEqual = false;
            PosColumnDef[] bindDef = bindRowSet.getColumnDefs();
            
            List addColumn = new ArrayList();
            int size = bindDef.length;
            for(int i=0; i < size; ++i){
                isEqual = false;
                // Names match ignoring case, so an existing "NEWVALUE1" column counts as
                // resultValue "newValue1" and no column is added.
                if(bindDef[i].getName().toString().equalsIgnoreCase(resultValue)){
                    isEqual = true;
                    break;
                }
            }
            
            if(!isEqual){
                addColumn.add(resultValue);
            }
            
            // The length is the bound column count plus 0 or 1. For example, 3 bound columns and a
            // new result column give 4 definitions, the new one last.
            def = new PosColumnDef[bindDef.length + addColumn.size()];
            int size1 = bindDef.length + addColumn.size();
            for(int i=0; i < size1; ++i){
                if(i < bindDef.length){
                    def[i] = bindDef[i];
                }else{
                    // The appended column is type 12 (java.sql.Types.VARCHAR) with size 256.
                    def[i] = new PosColumnDef((String)addColumn.get(i-bindDef.length) , 12, 256);
                }
            }
        }else{
            // Without attach, or with no bound row set, the output has the single result column.
            def = new PosColumnDef[1];
            def[0] = new PosColumnDef(resultValue, 12, 256);
        }
        
        rowSet = new PosRowSetImpl(rowList);
        rowSet.setColumnDefs(def);
        rowSet.reset();
        
        // A resultkeyType other than "dataset" or "rowset" stores nothing, but "success" is still
        // returned.
        if(resultKeyType.equals("dataset")){
            ctx.put(resultKey, XplatformConverter.convertRowSetToDataSet(resultKey, rowSet));    
        }else if(resultKeyType.equals("rowset")){
            ctx.put(resultKey, rowSet);
        }
        
        return "success";
    }
}
