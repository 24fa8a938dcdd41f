package com.bravatro.glue.biz.xplatform.router;

import com.bravatro.glue.biz.xplatform.XplatformActivity;
import com.bravatro.glue.xplatform.vo.XplatformConverter;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.dao.vo.PosRowSetImpl;
import com.tobesoft.xplatform.data.DataSet;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public class PosValueRouter extends XplatformActivity {

	public PosValueRouter(){
	}
	
    /**
     * binding된 첫 번째 ROW의 필드 값을 Property에 정의된 값들과 비교하여 분기하는 CASE 라우팅 로직이다.
     * <H2>사용방법</H2>
     * <ol>
     * <li>
     * Property 정의부분 예제
     * <xmp>
     * <bf:propName id="bind-result">captureData</bf:propName>	-> binding된 객체 지정 (DataSet, PosRowSet, List)
     * <bf:propName id="param-count">2</bf:propName>	 	-> 비교할 파라미터 갯수
     * <bf:propName id="param0">필드명|값1,값2|xck05</bf:propName>	-> 비교할 필드명|콤마로 구분된 비교값들|이동값
     * <bf:propName id="param1">필드명|#null|xck06</bf:propName>
     * </xmp>
     * </li>
     * <li>비교값에는 #all(항상 일치), #null(null 또는 빈값), #notnull(null이 아닌 값)을 사용할 수 있다.</li>
     * <li>일치하는 값이 없으면 "failure"를 반환한다.</li>
     * </ol>
     */
    public String doMainActivity(PosContext ctx) {
    	String bindResult = getRequiredProperty("bind-result", "Property [bind-result]는 필수 Property입니다.");
    	int paramCnt = getRequiredIntProperty("param-count", "Property [param-count]는 필수 Property입니다.");
    	//binding 객체를 PosRowSet으로 변환
        Object objBindResult = ctx.get(bindResult);  
        // A missing binding or one of another type leaves this null, and the call ends in
        // "failure".
        PosRowSet bindRowSet=null;
        if (objBindResult instanceof DataSet) {
            bindRowSet = XplatformConverter.convertDataSetToRowSet((DataSet) objBindResult);
        } else if (objBindResult instanceof PosRowSet) {
        	bindRowSet = (PosRowSet) objBindResult;
        } else if (objBindResult instanceof List) {  
            bindRowSet = new PosRowSetImpl((List) objBindResult);
        }
        
        PosRow[]  bindRow=null;
        String param[] = null; 		//파라미터 속성값을 배열로 구성(배열 : (0)필드명, (1)값리스트, (2)이동값)
        String trgArray[] = null; 	// 비교할 값들
        if(bindRowSet!=null){
        	bindRow=bindRowSet.getAllRow();
            
	        Object srcValue    = null;
	        // Only the first row is examined; an empty binding returns "failure".
	        if (bindRow.length > 0){
	        	// Params are tested in order from param0, and the first matching value wins, so an
	        	// "#all" entry placed early hides every later param.
	        	for(int i=0; i<paramCnt;i++){
					// Each param must hold three "|"-separated parts, because parts 1 and 2 are
					// indexed directly. A value list like "a,,b" splits into "a", "" and "b", and
					// the empty entry matches only an empty String source.
					param = splitString("param"+i);
					//소스대상이 되는 필드 값
					srcValue = bindRow[0].getAttribute(param[0]);
					//비교할 값리스트
					trgArray = param[1].split(",");
					
					for(int j=0; j<trgArray.length; j++){
						//#null, #all 등의 특수값 또는 일반값을 소스값과 비교한다.
						if(isSameValue(srcValue, trgArray[j])){
							//같은 값을 찾으면 이동값으로 라우팅
							logger.logInfo("Value : "+trgArray[j]+", move to "+param[2]);
							return param[2];
						}else{
							if(logger.isDebugEnabled()){
								logger.logDebug("SourceValue : " + srcValue + ", TargetValue : " + trgArray[j]);
							}
						}
					}
				}
        	}
        }
        logger.logError("PosValueRouter : There is not correctly condition.");
		return "failure";
    }

    
    /**
     * 
     * @param param 해당부분의 속성값
     * @return 속성값을 3개의 스트링 배열로 구성한 값
     */
    private String[] splitString(String param){
    	String returnValue = getProperty(param);
    	//구분자 -- > 3개의 스트링값으로 구분되어진다. 0 필드명, 1 값배열, 2 이동값
		return returnValue.split("\\|");
    }
    
    /**
     * 
     * @param srcValue 비교할 대상을 바인딩된 소스
     * @param trgValue 비교할 값
     * @return 비교할 값과 실제소스 동일한값여부
     */
    private boolean isSameValue(Object srcValue, Object trgValue) {
        
        if(trgValue==null) {
            if(srcValue==null) return true;
            else return false;
        }
    	//항상 TRUE가되는 값
    	if( "#all".equals(trgValue) ) return true;    
        
        //NULL값 또는 EMPTY인경우
        if( "#null".equals(trgValue) )
        	if( srcValue == null || "".equals(srcValue) ) return true;            
        	else return false;
        
        //NULL이 아닌경우항상 TRUE가 되는 값
    	if( "#notnull".equals(trgValue) ) 
    	   if (srcValue!=null ) return true;
    	   else return false;
    
    	//빈값인 경우에 대한 비교
    	if( "".equals(trgValue) ) 
            if(srcValue instanceof String) return "".equals(srcValue);            
            else return false;
        
        // From here on a null source never matches; only "#null" or "#all" accept it.
        if(srcValue !=null) {
            //String Type인경우
            if(srcValue instanceof String) {
                return ((String)srcValue).toString().equals(trgValue);
            }
            //String[] Type인경우
            else if(srcValue instanceof String[]) {
                // Only the first element of a String array is compared.
                return ((String[])srcValue)[0].equals(trgValue);
            }
            //BigDecimal Type인경우
            else if(srcValue instanceof BigDecimal) {            
                BigDecimal srcValueDecimal = (BigDecimal)srcValue;
                // A non-numeric target throws NumberFormatException instead of returning false.
                // compareTo ignores scale, so "1.0" matches 1.00.
                BigDecimal trgValueDecimal = new BigDecimal((String)trgValue);            
                if(srcValueDecimal.compareTo(trgValueDecimal) == 0) return true;
                else return false;
            }                       
            //Timestamp Type인경우
            else if(srcValue instanceof Timestamp) {
                Timestamp srcValueTimestamp = (Timestamp)srcValue;
                // The target must be in yyyy-mm-dd hh:mm:ss[.f...] form; Timestamp.valueOf throws
                // IllegalArgumentException on any other format.
                return srcValueTimestamp.equals(Timestamp.valueOf((String)trgValue));
            }
            //그밖의 타입은 equals로 비교
            else {
                logger.logWarn("PosValueRouter is support String, BigDecimal, Integer, Timestamp Type.");
                // The target is always a String, so a numeric source is compared by its text form.
                return srcValue.equals(trgValue) || (srcValue instanceof Number && srcValue.toString().equals(trgValue));
            }
        }
        else return false;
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
