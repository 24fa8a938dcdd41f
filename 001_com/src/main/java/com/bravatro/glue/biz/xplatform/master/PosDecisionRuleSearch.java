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
import com.zentalin.glue.master.easyaccess.returnType.PosDecisionChecker;
import com.zentalin.glue.master.easyaccess.returnType.PosRuleVO;
import com.tobesoft.xplatform.data.DataSet;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>PosDecisionRuleSearch</b>
 * <p>
 * ToBe[Xplatform]연계를 위한 prepare 객체로서 context에 저장된 값을 이용하여 DecisionRule을 수행한다.<br/>
 * 룰 수행 결과값을 컨텍스트의 특정 키값으로 저장한다.<br/>
 * json-brick-config에서 사용할 브릭의 config 값은 [resultkey, bind-result, isAttach]을 사용.<br/>
 * bind-result가 존재하는 경우 해당 데이터셋을 반환하며, bind-result가 없는 경우 단일값을 반환한다.
 * [config Case1]
 *         <config>
 *             <bricks>
 *                 <brick name="DesisionRuleSearchBrick"
 *                     activity="com.bravatro.glue.biz.xplatform.master.PosDecisionRuleSearch"
 *                     result="success" resultkey="test3">
 *                     <property key="ruleId" value="hightemp" />
 *                     <property key="bind-result" value="preRow" />
 *                     <property key="value" value="tempValue|rhValue" />
 *                     <property key="resultkey" value="result3" />
 *                     <property key="isAttach" value="true" />
 *                     <property key="resultkeyType" value="rowset" />
 *                 </brick>
 *             </bricks>
 *         </config>
 * 
 * [config Case2]
 *         <config>
 *             <bricks>
 *                 <brick name="DesisionRuleSearchBrick"
 *                     activity="com.bravatro.glue.biz.xplatform.master.PosDecisionRuleSearch"
 *                     result="success" resultkey="test3">
 *                     <property key="ruleId" value="hightemp" />
 *                     <property key="bind-result" value="preRow" />
 *                     <property key="value" value="tempValue|rhValue" />
 *                     <property key="resultkey" value="result3" />
 *                     <property key="isAttach" value="false" />
 *                     <property key="resultkeyType" value="rowset" />
 *                 </brick>
 *             </bricks>
 *         </config>
 *         
 * [config Case3]
 *         <config>
 *             <bricks>
 *                 <brick name="DesisionRuleSearchBrick"
 *                     activity="com.bravatro.glue.biz.xplatform.master.PosDecisionRuleSearch"
 *                     result="success" resultkey="test3">
 *                     <property key="ruleId" value="hightemp" />
 *                     <property key="value" value="tempValue|rhValue" />
 *                     <property key="resultkey" value="result3" />
 *                     <property key="isAttach" value="false" />
 *                     <property key="resultkeyType" value="rowset" />
 *                 </brick>
 *             </bricks>
 *         </config>
 * 
 * <!-- resultkeyType = "dataset", 결과: DataSet -->         
 * <brick name="DesisionRuleSearchBrick" activity="com.bravatro.glue.biz.xplatform.master.PosDecisionRuleSearch" result="success" resultkey="test3">
 *  <property key="ruleId" value="hightemp"/>
 *   <property key="bind-result" value="preRow"/>
 *  <property key="value" value="tempValue|rhValue"/>
 *  <property key="resultkey" value="result3"/>
 *  <property key="isAttach" value="false"/>
 *  <property key="resultkeyType" value="dataset"/>
 * </p>
 */
public class PosDecisionRuleSearch extends XplatformActivity 
{
    /**
     * Property [ruleId]      : 호출할 ruleId
     * Property [bind-result] : 바인드될 결과 키 
     * Property [value]       : PosRow내의 변수명(row에 없는 변수는 context에서 조회)
     * Property [resultkey]   : 데이터셋을 컨텍스트에 저장할 키
     * Property [isAttach]    : 기존 데이터셋에 붙일지 붙이지 않을지 여부
     */
	@Override
	public String doPreActivity(PosContext ctx){
		// Nothing is prepared before the main step; the empty string is returned unchanged.
		return "";
	}
	
	@Override
	public String doPostActivity(PosContext ctx){
		return "";
	}

	@Override
	public String doMainActivity(PosContext ctx) {
	    // ruleId, value and resultkey are required; bind-result, isAttach and resultkeyType are
	    // optional.
	    String ruleId = super.getRequiredProperty("ruleId", "Property [ruleId]는 필수 Property입니다.");
	    String bindResult = super.getProperty("bind-result");
	    String values = super.getRequiredProperty("value", "Property [value]는 필수 Property입니다.");
        String resultKey  = super.getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
        
        String resultKeyType =super.getProperty("resultkeyType", "rowset"); // rowset, dataset
        boolean isAttach =super.getBooleanProperty("isAttach", Boolean.parseBoolean("false"));        
        
        // Per-row mode starts only when bind-result holds a PosRowSet or an XPLATFORM DataSet. Any
        // other value, or none, falls to the single-value branch.
        Object objBindResult = ctx.get(bindResult);
        PosRowSet bindRowSet  = null;
        PosRow[] bindRow = null;
        // The pipe is escaped because split takes a regular expression. "tempValue|rhValue" gives
        // two names, which also sets the argument array length below.
        String[] sourceValueName = values.split("\\|");
        // One array is reused for every row. The inner loop rewrites every slot each time, so no
        // earlier row's value carries over.
        String[] sourceValue = new String[sourceValueName.length];
        PosRowSet rowSet = null;
        PosRow row = null;
        List rowList = new ArrayList();
        Map rowMap = null;
        
        if(objBindResult instanceof PosRowSet){
            bindRowSet = (PosRowSet)objBindResult;
        }else if(objBindResult instanceof DataSet){
            bindRowSet = XplatformConverter.convertDataSetToRowSet( (DataSet)objBindResult );
        }        
        
        String currentTime = ActivityUtil.getCurrentDate();
        // The checker is fetched once for this rule and time, then reused for every row.
        PosDecisionChecker checker = EasyAccess.getPosDecisionChecker(ruleId, currentTime);
        PosRuleVO ruleVO = null;
        List resultList = new ArrayList();
        
        if(bindRowSet != null){
            bindRow = bindRowSet.getAllRow();
            int lthBindRow =bindRow.length;
            for(int i=0; i < lthBindRow; ++i){
                rowMap = new HashMap();
                
                int lthValueName = sourceValueName.length;
                for(int j=0; j < lthValueName; ++j){
                    // The row value is used first. Only when it converts to null is the context
                    // value of the same name used.
                    sourceValue[j] = ActivityUtil.convObjToStr(bindRow[i].getAttribute(sourceValueName[j]));
                    if(sourceValue[j] == null){
                        sourceValue[j] = ActivityUtil.convObjToStr(ctx.get(sourceValueName[j]));
                    }
                }
                
                ruleVO = checker.getPosRule(sourceValue);
                // The item names of the rule result become the output keys. resultList always ends
                // up holding the names from the last evaluated row.
                resultList = ruleVO.itemNameRow;
                
                // With attach, results are written into the bound row's attribute map, so its
                // columns stay. A key equal to an item name is replaced by put.
                if(isAttach){
                    rowMap = bindRow[i].getAttributes();                    
                }
                
                int sizeItemNameRow =resultList.size();
                for(int j=0; j < sizeItemNameRow; ++j){
                    // Item name j pairs with rule value j; both are read by the same index.
                    rowMap.put(resultList.get(j), ruleVO.getRuleValueAt(j));
                }
                rowList.add(new PosRowImpl(rowMap));
            }
        }else{
            int lthValueName = sourceValueName.length;
            for(int i=0; i < lthValueName; ++i){
                sourceValue[i] = ActivityUtil.convObjToStr(ctx.get(sourceValueName[i]));
            }
            
            ruleVO = checker.getPosRule(sourceValue);
            resultList = ruleVO.itemNameRow;
            
            rowMap = new HashMap();
            int sizeItemNameRow =resultList.size();
            for(int i=0; i < sizeItemNameRow; ++i){
                rowMap.put(resultList.get(i), ruleVO.getRuleValueAt(i));
            }
            rowList.add(new PosRowImpl(rowMap));
        }
        
        PosColumnDef[] def = null;
        // The appended column set comes from the last evaluated result. With no bound rows, ruleVO
        // stays null but is never used, because resultList is then empty.
        if(bindRowSet != null && isAttach){
            boolean isEqual = false;
            PosColumnDef[] bindDef = bindRowSet.getColumnDefs();
            
            List addColumn = new ArrayList();
            int size =resultList.size();
            for(int i=0; i < size; ++i){
                isEqual = false;
                
                int length = bindDef.length;
                for(int j=0; j < length; ++j){
                    // Names match ignoring case. Bound columns [A, B] with items [b, C] add only
                    // C, giving [A, B, C].
                    if(resultList.get(i).toString().equalsIgnoreCase(bindDef[j].getName())){
                        isEqual = true;
                        break;
                    }
                }
                
                if(!isEqual){
                    addColumn.add(resultList.get(i));
                }
            }
            
            def = new PosColumnDef[bindDef.length + addColumn.size()];
            int size1 = bindDef.length + addColumn.size();
            for(int i=0; i < size1; ++i){
                if(i < bindDef.length){
                    def[i] = bindDef[i];
                }else{
                    // The type of an appended column is looked up by item name and mapped to a
                    // java.sql.Types code; the size is always 256.
                    def[i] = new PosColumnDef((String)addColumn.get(i-bindDef.length) , convDataType(ruleVO.getValueType((String)addColumn.get(i-bindDef.length))), 256);
                }
            }
        }else{
            // Without attach, there is one column per item name, in item order, with the type
            // looked up by index.
            def = new PosColumnDef[resultList.size()];
            int size = resultList.size();
            for(int i=0; i < size; ++i){
                def[i] = new PosColumnDef( (String)resultList.get(i) , convDataType(ruleVO.getValueType(i)), 256);
            }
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
	
	/**
	 * Maps the rule value type code to java.sql.Types: "1" VARCHAR, "2" NUMERIC, "3" DATE, "4"
	 * TIMESTAMP. Null or anything else gives 0. Only String codes can match, because equals
	 * compares against String literals.
	 */
	private int convDataType(Object valueType){
	    if(valueType == null){
            return 0;      
        }else if(valueType.equals("1")){
            return Types.VARCHAR;            
        }else if(valueType.equals("2")){
            return Types.NUMERIC;            
        }else if(valueType.equals("3")){
            return Types.DATE;            
        }else if(valueType.equals("4")){
            return Types.TIMESTAMP;            
        }
        return 0;      
    }
}
