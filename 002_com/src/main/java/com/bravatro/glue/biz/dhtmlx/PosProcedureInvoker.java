package com.bravatro.glue.biz.dhtmlx;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosRowImpl;
import com.zentalin.glue.dao.vo.PosRowSetImpl;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <B>PosProcedureInvoker Class</B> <br/>
 * Database에 등록되어 있는 procedure를 호출하는 Activity
 * <pre>
 * config xml 설정예
 * 	  <activity id="dhcallProcedure" class="com.bravatro.glue.biz.dhtmlx.PosProcedureInvoker">    
 *			<property name="dao">dhLiveInstanceI</property>
 *			<property name="procedure-id">케릭터셋_바인딩치환</property>
 *   		<property name="resultkey">INPUT_LINE_LIST</property>
 *			<property name="param-count">5</property>
 *			<property name="param0">IN,PLN_CD</property>
 *			<property name="param1">IN,L_TRD_CD</property>
 *			<property name="param2">IN,M_TRD_CD</property>
 *			<property name="param3">IN,INP_USER_ID</property>
 *			<property name="param4">OUT,OUT_CURSOR,VARCHAR</property>
 * 	  </activity>
 * 
 *	  dao : procedure를 호출할 PosJdbcDao 명
 *	  procedure-id : procedure명을 입력한다. 
 *	  resultkey : OUT parameter 값들을 한 행의 PosRowSet으로 저장할 key값 (생략 가능)
 * 	  param-count : procedure가 받거나 리턴받는 parameter의 수를 입력한다.	  
 * 	  paramX : parameter의 수만큼 value를 지정한다. 입력값의 순서와 일치해야 한다. 
 * 				procedure의 파라미터는 선언된 순서대로 호출된다. 순서가 틀릴 경우 Binding이 안되므로 주의한다.
 * 				OUT으로 지정된 값은 resultkey가 있으면 PosRowSet으로 저장되며, 또한 parameter의 Key명으로 act-context에 저장된다.
 *   			예) param0 : parameter를 IN으로 지정시 입력 방법
 *   				IN,PLN_CD : IN(입력타입) + "," + 처리할 Key명
 *   			예) param1 :  parameter를 OUT으로 지정시 입력 방법
 *   				OUT,PLN_CD_OUT,VARCHAR  : OUT(입력타입) + "," + 반환 받을 Key명 + "," + DataType
 *                           DataType : VARCHAR, DECIMAL, TIMESTAMP (그 외의 값은 VARCHAR)
 * </pre>
 */
public class PosProcedureInvoker extends DhtmlxActivity
{

	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}
	
	
	/**
	 * Builds the CALL from procedure-id and param-count, binds paramX to placeholder X+1,
	 * executes, then copies OUT values to the context. Any failure is logged and rethrown as
	 * PosException; the statement is closed in finally.
	 */
	@Override
	public String doMainActivity(PosContext ctx) {
		String daoName = getRequiredProperty("dao", "dao 명을 작성하세요.");
	
		PosJdbcDao confId =  (PosJdbcDao) getDao(daoName);
		
		Connection connect = confId.getDBConnection();
		CallableStatement cs = null;

		// With param-count missing this is 0, so the call becomes "{ CALL name () }" and nothing
		// is bound or read back.
		int paramCount = Integer.parseInt(getProperty("param-count", "0"));		
		
		String nextTransition = "success";
		try {
			cs = connect.prepareCall(getProcedureStatement());
			
			for(int i=0; i < paramCount; i++) {
				// Placeholders are positional, so param0..paramN-1 must follow the procedure's
				// declared parameter order. OUT entries need a third field: with only "OUT,KEY",
				// param[2] throws and the call ends as a PosException.
				String[] param = getProperty("param"+ i).split("\\,");
				if("IN".equals(param[0])) {
					cs.setObject(i+1, get(ctx,param[1]));
					logger.logInfo((i+1) + " bind value : " + get(ctx,param[1]));
				}else if("OUT".equals(param[0])) {
					cs.registerOutParameter(i+1, getSqlType(param[2]));
					logger.logInfo((i+1) + " out parameter로 지정 ");
				}else {
					logger.logError("Error : Property [param"+i+"]의 값에  IN 또는 OUT을 지정하세요. "+(i+1));
					logger.logError("Error : 작성예 - IN,@PLN_CD ");
				}
			}	
	
			cs.execute();
			
			// With resultkey, all OUT values become one row keyed by their names. They are also
			// stored one by one below either way.
			if(getProperty("resultkey") != null) {
				String resultKey = getProperty("resultkey");
                Map mapForRow = new HashMap();
                
				for(int i = 0; i < paramCount; i++) {

					String[] param = getProperty("param"+ i).split("\\,");
						
					if("OUT".equals(param[0])) {
						mapForRow.put(param[1], cs.getObject(i+1));
						logger.logInfo((i+1)+" out parameter " + param[1] + " 리턴 값 : " + cs.getObject(i+1));
					}
				}			
				List rowList = new ArrayList(1);
				rowList.add(new PosRowImpl(mapForRow));

                ctx.put(resultKey, new PosRowSetImpl(rowList));				
			}
			
			// OUT parameter 값을 각 Key명으로 context에 저장
			for(int i = 0; i < paramCount; i++) {
				String[] param = getProperty("param"+ i).split("\\,");
				if("OUT".equals(param[0])) {
						ctx.put(param[1],cs.getObject(i+1)); 
				}
			}
			cs.clearBatch();
			
            return nextTransition;
            
		}catch(Exception e) {
			e.printStackTrace();
			logger.logError("Procedure Call Error : "+e.getMessage());
			throw new PosException(e.getMessage());
		}finally {
			
			// A close failure is only printed, so it never replaces the exception or the
			// transition already chosen.
			try {
				if(cs  != null) { cs.close();}
		
			}catch(Exception ee) {
				ee.printStackTrace();
			}
		}

	}
	
	/**
	 * Request values may arrive as String[]; only the first element is bound. A missing key binds
	 * null, and any other non-String type fails the cast.
	 */
	private String get(PosContext ctx, String key) {
		Object value = ctx.get(key);
		if(value instanceof String[]) 
			return ((String[])value)[0];
		else return (String) value;
	}
	/**
	 * Unrecognised type names, and null, fall back to VARCHAR.
	 */
	private int getSqlType(String value) {
		if("VARCHAR".equals(value))
			return Types.VARCHAR;
		else if("DECIMAL".equals(value)) 
			return Types.DECIMAL;
		else if("TIMESTAMP".equals(value)) 
			return Types.TIMESTAMP;
		else 
			return Types.VARCHAR;
	}
	
    /**
     * Example: procedure-id P and param-count 3 give " { CALL P (?,?,?) } ". This count must match
     * the one doMainActivity reads.
     */
    private String getProcedureStatement() {
        String procedureName = super.getRequiredProperty("procedure-id", "프로시져 명을 반드시 입력하셔야 합니다. ");
        int paramCount = Integer.parseInt(super.getProperty("param-count", "0"));
        
        StringBuffer param = new StringBuffer();
        for(int i = 0; i < paramCount; i ++) {
            if(i > 0) {
                param.append(",");
            }
            param.append("?");           
        }
        
       String procedureClause = " { CALL " + procedureName + " (" + param.toString() + ") } ";
        logger.logInfo("Call Procedure : " + procedureClause);
           
        return procedureClause;
    }

	
	@Override
	public String getDefaultMsgCode() {
		return "MS001022";
	}

	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
    
}
