package com.bravatro.glue.biz.xplatform.master;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosColumnDef;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;
import com.zentalin.glue.master.easyaccess.easymaster.EasyAccess;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>PosLOV</b>
 * <p>
 * ToBe[Xplatform]연계를 위한 것으로 context에 저장된 값을 이용하여 코드화면에 표시될 값을 출력한다.<br/>
 * 결과 결과값을 컨텍스트의 특정 키값으로 저장한다.<br/>
 * json-brick-config에서 사용할 브릭의 config 값은 [code, category, resultkey, orderby, isAscending,  displayType]을 사용.
 * </p>
 */
public class PosLOV extends XplatformActivity 
{
    /**
     * Property [code]        : 호출할 code값
     * Property [category]    : PosRow내의 category명
     * Property [resultkey]   : 데이터셋을 컨텍스트에 저장할 키
     * Property [orderby]     : result 시 순서(value, meaning, sequence)
     * Property [isAscending] : 증가자순 여부
     * Property [displayType] : combobox 사용시 출력값들(value, meaning, value-meaning)
     * Property [resultkeyType] : 컨텍스트 결과값 타입(defult: rowset, dataset) 
     */
	@Override
	public String doPreActivity(PosContext ctx) 
	{
		// Nothing is prepared before the main step; the empty string is returned unchanged.
		return "";
	}
	
	@Override
	public String doPostActivity(PosContext ctx)
	{
		return "";
	}

	@Override
	public String doMainActivity(PosContext ctx)
	{    
	    String code = super.getRequiredProperty("code", "Property [code]는 필수 Property입니다.");
        String category = super.getRequiredProperty("category", "Property [category]는 필수 Property입니다.");
        String resultKey = super.getRequiredProperty("resultkey", "Property [resultkey]는 필수 Property입니다.");
        
        // orderby defaults to sequence. Only "value" and "meaning" select their own lookup;
        // any other value uses the sequence lookup.
        String orderBy = super.getProperty("orderby","sequence"); //value, meaning, sequence
        boolean isAscending = super.getBooleanProperty("isAscending", Boolean.parseBoolean("true"));
        String displayType = super.getProperty("displayType", "meaning"); // value, meaning, value-meaning       
        
        String resultKeyType =super.getProperty("resultkeyType", "rowset"); // rowset, dataset
        
        PosCodeLOV codeLov = null;
        PosCodeValueInfo valueInfo = null;
        PosRowSet rowSet = null;
        PosRow row = null;
        List rowList = new ArrayList();
        Map rowMap = new HashMap();
        if ("value".equals(orderBy)) {
            codeLov = EasyAccess.getCodeLOVOrderByValue(code, category,isAscending);
        } else if ("meaning".equals(orderBy)) {
            codeLov = EasyAccess.getCodeLOVOrderByMeaning(code, category,isAscending);
        } else {
            // The sequence lookup takes no direction, so isAscending has no effect on this order.
            codeLov = EasyAccess.getCodeLOVOrderBySequence(code, category);
        }
        int size = codeLov.codeLOV.size(); 
        for(int i=0; i < size; ++i ) {
            rowMap = new HashMap();
            // Keys are upper-cased so they match the column names from createPosColumnDef.
            rowMap.put("code".toUpperCase(), code);
            rowMap.put("category".toUpperCase(), category);
            valueInfo = (PosCodeValueInfo) codeLov.codeLOV.get(i);
            rowMap.put("value".toUpperCase(), valueInfo.codeValue);
            // displayType decides MEANING. For any value other than the three listed, the row has
            // no MEANING entry.
            if(displayType.equals("value")) {
                rowMap.put("meaning".toUpperCase(), valueInfo.codeValue);
            } else if(displayType.equals("meaning")) {
                rowMap.put("meaning".toUpperCase(), valueInfo.codeValueMeaning);
            } else if(displayType.equals("value-meaning")) {
                // With value "A" and meaning "Alpha" this gives "A - Alpha".
                rowMap.put("meaning".toUpperCase(),valueInfo.codeValue+" "+"-"+" "+valueInfo.codeValueMeaning);
            }
            
            // Every row echoes the query settings, so the client can see how the list was built.
            rowMap.put("orderby".toUpperCase(), orderBy);
            rowMap.put("isAscending".toUpperCase(), isAscending);
            rowMap.put("displayType".toUpperCase(), displayType);
            
            rowList.add(new PosRowImpl(rowMap));
        }
        
        // The column definitions are fixed, so an empty code list still yields a row set with all
        // seven columns.
        PosColumnDef[] defs = createPosColumnDef();
        rowSet = new PosRowSetImpl(rowList);
        rowSet.setColumnDefs(defs);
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
     * Defines seven columns named like the upper-case row keys, each type 12
     * (java.sql.Types.VARCHAR), size 256. Names and count must stay in step with the keys put in
     * doMainActivity.
     */
    private PosColumnDef[] createPosColumnDef(){
        PosColumnDef def[] = new PosColumnDef[7];
        def[0] = new PosColumnDef("code".toUpperCase(), 12, 256);
        def[1] = new PosColumnDef("category".toUpperCase(), 12, 256);
        def[2] = new PosColumnDef("value".toUpperCase(), 12, 256);
        def[3] = new PosColumnDef("meaning".toUpperCase(), 12, 256);
        def[4] = new PosColumnDef("orderby".toUpperCase(), 12, 256);
        def[5] = new PosColumnDef("isAscending".toUpperCase(), 12, 256);
        def[6] = new PosColumnDef("displayType".toUpperCase(), 12, 256);
        return def;
    }
    
}
