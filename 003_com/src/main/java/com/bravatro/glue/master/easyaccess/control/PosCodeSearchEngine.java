package com.bravatro.glue.master.easyaccess.control;

import com.bravatro.glue.master.easyaccess.PosMasterDataFactory;
import com.bravatro.glue.master.easyaccess.vo.PosCodeCombinationDefObject;
import com.bravatro.glue.master.easyaccess.vo.PosCodeRangeContainer;
import com.bravatro.glue.master.easyaccess.vo.PosMasterDataCodeDefObject;
import com.bravatro.glue.master.easyaccess.vo.PosMasterDataRangeDefObject;
import com.zentalin.glue.PosException;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeCombinationInfo;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Loads the values of one code type at construction and answers queries over that fixed
 * collection. validateCode changes codeNonRangePart, so a call that reads that field must follow
 * its validateCode call on the same instance.
 */
public class PosCodeSearchEngine {
    
    public String codeNonRangePart;
    
    /**
     * Date형의 초기값 Default는 CURRENT 
     */
    private String checkDate = "CURRENT";
    
    /**
     * <PRE>
     * 요청한 CODE_TYPE에 대한 값들을 담고있는 Collection
     * </PRE>
     */
    private Collection list;
    private PosCodeRangeContainer container;
    
    /**
     * <PRE>
     * Code Type이 Range Type인지 판별하는 변수(default:false)
     * </PRE>
     */
    private boolean isRange = false;
    
    /**
     * <PRE>
     * Code Type이 Combination Type인지 판별하는 변수(default:false)
     * </PRE>
     */
    private boolean isCombination = false;
    
    /**
     * <PRE>
     * CD_TP_DT_NMT_SPILT range code의 데이터가 시작되는 시점의 COLUMN 
     * </PRE>
     */
    private String CdTpDtNmSatColumn = null;
    
    /**
     * <PRE>
     * CD_DT_NM code의 길이
     * </PRE>
     */
    private String CdDtNmLen = null;
    
    /**
     * <PRE>
     * RANGE FLAG R=Range Type , null= Non Range Type
     * </PRE>
     */
    private String rangeFlag = null;
    
    /**
     * <PRE>
     * rage Type일경우 code의 최소값, non range Type은 null
     * </PRE>
     */
    private String rangeMin = null;
    
    /**
     * <PRE>
     * rage Type일경우 code의 최대값, non range Type은 null
     * </PRE>
     */
    private String rangeMax = null;
    
    /**
     * <PRE>
     * 검색될 Code Type을 입력받으면 이의 정보를 제공함
     * 존재여부 검사
     * 메시지 던지기
     * </PRE>
     */
    
    public PosCodeSearchEngine(String cdTp, String category) throws PosException {
        
        // A null or blank category falls back to the default before the lookup.
        if(category == null || category.trim().length() < 1){
            category = "SZ0000"; // default category

        }
        
        container = PosMasterDataFactory.getManager().getCode(cdTp, category);
        list = container.getValues();
        
        // An empty code type is rejected here, so every query method can assume at least one
        // value.
        if(list.isEmpty()) {
            throw new MasterDataException("There is no Data","M00999951");    
        }

        // The range bounds and column layout are kept as strings and parsed only when validateCode
        // runs.
        if(container.isRangeTp()){
            PosMasterDataRangeDefObject rDefObj = (PosMasterDataRangeDefObject)container.getDefObj();
            isRange = true;
            rangeFlag = "R";
            
            rangeMin = rDefObj.getCdTpRgMi().toString();
            rangeMax = rDefObj.getCdTpRgMax().toString();
            CdTpDtNmSatColumn = rDefObj.getCdTpDtNmSatColumn().toString();
            CdDtNmLen = rDefObj.getCdDtNmLen().toString();

        } 
        
        if(container.isCombinationTp()){
            isCombination = true;
        }
        
    }
    
    /**
     * <PRE>
     * 조회 순서를 기준으로 정렬해서 
     * PosCodeValueInfo의 인스턴스를 담은 Vector를 반환합니다.
     * </PRE>
     */
    
    public Vector getCodeTypeInfoAllOrderBySequence() throws PosException {
        
        Iterator iterator = list.iterator();
        int codeCount = list.size();
        int idx = 0;
        int tmpKeys[] = new int [codeCount];
        Map codeMap = new HashMap();

        PosMasterDataCodeDefObject cdDefObj;
        PosCodeValueInfo codeValueInfo;
        
        for (idx = 0; idx < codeCount; idx++) {
            cdDefObj = (PosMasterDataCodeDefObject)iterator.next();
            
            // Each value needs a non-empty inquiry sequence. A non-numeric one makes parseInt
            // throw NumberFormatException.
            if(cdDefObj.getCdVInquirySeq() == null || 
                    cdDefObj.getCdVInquirySeq().toString().length() < 1 ){

                throw new MasterDataException("check code, its value order.");
                
            }

            tmpKeys[idx] = Integer.parseInt(cdDefObj.getCdVInquirySeq().toString());
            // Values are keyed by sequence number. If two values share a number, the later put
            // replaces the earlier, and the survivor is returned twice.
            codeMap.put(String.valueOf(tmpKeys[idx]),cdDefObj);
        }
        
        Arrays.sort(tmpKeys);     
        
        Vector vec = new Vector();
        
        for(idx = 0 ; idx < codeCount;idx++){
            cdDefObj = (PosMasterDataCodeDefObject)codeMap.get(String.valueOf(tmpKeys[idx]));
            codeValueInfo = new PosCodeValueInfo(cdDefObj.getCdV(),
                    cdDefObj.getCdVMeaning(),
                    rangeFlag,
                    rangeMin,
                    rangeMax);
            
            vec.add(codeValueInfo);
            cdDefObj = null;
        }
        
        return vec;
    }

    /**
     * Code Type 기준 조회 함수 3-2
     * condiString으로 시작하는 Code Value들을 정렬해서 반환합니다.
     * 
     * @return Code TypecdVMeaning을 담은 Vector
     */
    public Vector getCodeTypeInfoAllStartWith(String condiString) throws PosException {
        
        Iterator iterator = list.iterator();
        
        int codeCount = list.size();
        int idx = 0;        
        int retIdx = 0;
        String tmpKeys [] = new String [codeCount];

        PosMasterDataCodeDefObject cdDefObj;
        PosCodeValueInfo codeValueInfo;

        for (idx = 0; idx < codeCount; idx++) {
            cdDefObj = (PosMasterDataCodeDefObject)iterator.next();
            
            // An empty condiString matches every value. A null one throws NullPointerException.
            if(cdDefObj.getCdV().startsWith(condiString)){

                tmpKeys[retIdx] = cdDefObj.getCdV();
                retIdx ++;
            }
        }
        
        if(retIdx == 0){
            throw new MasterDataException("not exist.. start with "+condiString);  
        }
        
        // Only the first retIdx slots of tmpKeys are filled. Copying them out keeps the trailing
        // nulls away from Arrays.sort, which would throw on them.
        String retKeys [] = new String[retIdx];
        
        for(idx =0 ; idx < retIdx;idx++){

            retKeys[idx] = tmpKeys[idx];
        }

        // This is a plain string sort, so "10" comes before "9".
        Arrays.sort(retKeys);
        
        Vector vec = new Vector();
        
        for(idx = 0 ;idx < retIdx;idx++){
            cdDefObj = (PosMasterDataCodeDefObject)container.getValue(retKeys[idx]);
            codeValueInfo = new PosCodeValueInfo(cdDefObj.getCdV(),
                    cdDefObj.getCdVMeaning(),
                    rangeFlag,
                    rangeMin,
                    rangeMax);

            vec.add(codeValueInfo);
            cdDefObj = null;
        }
        
        return vec;
    }
    
    /**
     * <PRE>
     * BOOL_VALUE가
     * TURE일경우 오름차순으로 정렬해서 
     * FALSE일경우 내림차순으로 정렬해서
     * PosCodeValueInfo의 인스턴스를 담은 Vector를 반환합니다.
     * </PRE>
     */
    
    public Vector getCodeTypeInfoAllOrderByMeaning(boolean BOOL_VALUE) throws PosException{
        
        Iterator iterator = list.iterator();
        int codeCount = list.size();
        int idx = 0;
        String tmpKeys[] = new String [codeCount];
        String tmpDescKeys[] = new String [codeCount];
        
        Map codeMap = new HashMap();

        PosMasterDataCodeDefObject cdDefObj;
        PosCodeValueInfo codeValueInfo;

        for (idx = 0; idx < codeCount; idx++) {
            cdDefObj = (PosMasterDataCodeDefObject)iterator.next();
            
            // Appending "/" and the code value keeps keys distinct when meanings repeat, and it
            // breaks ties by value. Example: "Blue/02" and "Blue/01" sort as "Blue/01", "Blue/02".
            tmpKeys[idx] = cdDefObj.getCdVMeaning()+"/"+cdDefObj.getCdV();
            codeMap.put(tmpKeys[idx],cdDefObj);
        }
        
        Arrays.sort(tmpKeys);     
        
        // Descending order reverses the whole ascending array, so values with equal meanings also
        // come out in reverse value order.
        if(!BOOL_VALUE){
            
            for (int listIdx2 = 0; listIdx2 < codeCount; listIdx2++) {
                
                tmpDescKeys[listIdx2] = tmpKeys[codeCount - listIdx2 - 1];
            }
            
            tmpKeys = tmpDescKeys;
        }
        
        Vector vec = new Vector();
        
        for(idx = 0 ; idx < codeCount;idx++){
            cdDefObj = (PosMasterDataCodeDefObject)codeMap.get(tmpKeys[idx]);
            codeValueInfo = new PosCodeValueInfo(cdDefObj.getCdV(),
                    cdDefObj.getCdVMeaning(),
                    rangeFlag,
                    rangeMin,
                    rangeMax);
            
            vec.add(codeValueInfo);
            cdDefObj = null;
        }
        
        return vec;
    }
        
    
    /**
     * <PRE>
     * BOOL_VALUE가
     * TURE일경우 오름차순으로 정렬해서 
     * FALSE일경우 내림차순으로 정렬해서
     * PosCodeValueInfo의 인스턴스를 담은 Vector를 반환합니다.
     * </PRE>
     */
    
    public Vector getCodeTypeInfoAllOrderByValue(boolean BOOL_VALUE) throws PosException {
        
        Iterator iterator = list.iterator();
        int codeCount = list.size();
        int idx = 0;
        String tmpKeys[] = new String [codeCount];
        String tmpDescKeys[] = new String [codeCount];

        PosMasterDataCodeDefObject cdDefObj;
        PosCodeValueInfo codeValueInfo;

        while (iterator.hasNext()) {
            
            cdDefObj = (PosMasterDataCodeDefObject)iterator.next();
            
            tmpKeys[idx++] = cdDefObj.getCdV();
            cdDefObj = null;
        }
        
        // Code values are compared as strings, not numbers.
        Arrays.sort(tmpKeys);     
        
        
        if(!BOOL_VALUE){
            
            for (idx = 0; idx < codeCount; idx++) {
                
                tmpDescKeys[idx] = tmpKeys[codeCount - idx - 1];
            }
            
            tmpKeys = tmpDescKeys;
        }
        
        Vector vec = new Vector();
        
        for(idx = 0 ; idx < codeCount;idx++){
            cdDefObj = (PosMasterDataCodeDefObject)container.getValue(tmpKeys[idx]);
            codeValueInfo = new PosCodeValueInfo(cdDefObj.getCdV(),
                    cdDefObj.getCdVMeaning(),
                    rangeFlag,
                    rangeMin,
                    rangeMax);
            
            vec.add(codeValueInfo);
            cdDefObj = null;
        }
        
        return vec;
    }
    
    /**  
     * Code Type 기준 조회 함수 4번
     * 
     * 입력받은 Code Type에 대한 값 전부를 
     * PosCodeValueInfo의 인스턴스리스트를 Vector로 반환 
     *              
     * @return Code TypecdVMeaning을 담은 Vector
     */
    
    public Vector getCodeTypeInfoAll() throws PosException {
        
        Vector vec = new Vector();
        Iterator iterator = list.iterator();
        PosMasterDataCodeDefObject cdDefObj;
        PosCodeValueInfo codeValueInfo;

        // Values are returned in the iteration order of the container's collection, with no
        // sorting.
        while (iterator.hasNext()) {
            
            cdDefObj = (PosMasterDataCodeDefObject)iterator.next();

            codeValueInfo = new PosCodeValueInfo(cdDefObj.getCdV(),
                    cdDefObj.getCdVMeaning(),
                    rangeFlag,
                    rangeMin,
                    rangeMax);

            vec.add(codeValueInfo);
            cdDefObj = null;
        }
        
        return vec;
    }

    /**
     * <PRE>
     * Code Value를 기준으로 검색 2
     * 요청한 CODE_VALUE가 
     * 존재하면 해당하는 PosCodeValueInfo의 인스턴스를 반환합니다.
     * 존재하지않다면 MasterDataException을 던집니다.
     * </PRE>
     * 
     * @param codeValue
     * @return PosCodeValueInfo
     * 
     */

    public PosCodeValueInfo getCodeValueInfo(String codeValue) throws PosException {
        
        boolean codeValid = validateCode(codeValue);
        
        if (!codeValid) {
            
            throw new MasterDataException("not exist.. "+codeValue);
        }

        // The lookup key is the codeNonRangePart that validateCode set just above, so the two
        // calls must stay in this order on the same instance.
        PosMasterDataCodeDefObject cdDefObj = (PosMasterDataCodeDefObject)container.getValue(getCodeNonRangePart());

        return new PosCodeValueInfo(cdDefObj.getCdV(),
                cdDefObj.getCdVMeaning(),
                rangeFlag,
                rangeMin,
                rangeMax);
    }
    
    /**
     * <PRE>
     * 요청하신 CODE_VALUE가 
     * 존재하면 boolean의 TURE를 반환합니다.
     * 존재하지않다면 false를 던집니다.
     * </PRE>
     * 
     * @param codeValue 
     * @return 존재 여부
     * 
     */
    
    public boolean validateCode(String codeValue) throws PosException {
        
        int rangeEleCnt; 
        int tmpCHK;
        int tmpMin;
        int tmpMax;
        int tmpComp;
        int startColm;
        int rangeLength;
        int codeLength = 0;
        int nonRangeEndColm = 0;        
        boolean isORnot = false;
        
        // For a range type the code must be exactly (start column - 1) + range length characters
        // long, and the digits after the fixed prefix must lie within rangeMin..rangeMax
        // inclusive. Example: start column 4, length 3, range 100..200 gives "AB0150" failing on
        // length (6 is needed) and "ABC150" passing the range check with prefix "ABC".
        if(isRange){

            rangeEleCnt = 1;
            tmpCHK = rangeEleCnt - 1;
 
            startColm   = Integer.parseInt(this.CdTpDtNmSatColumn);
            rangeLength = Integer.parseInt(this.CdDtNmLen);
 
            // rangeEleCnt is 1, so this loop runs once and both the i == 0 and i == tmpCHK
            // branches fire on that single pass.
            for(int i = 0; i < rangeEleCnt; i++){
              
                if( i == 0 ){
                    // Converts the 1-based start column into the 0-based end index of the fixed
                    // prefix.
                    nonRangeEndColm = startColm - 1;                    
                }
  
                if( i == tmpCHK ){
                    codeLength = nonRangeEndColm + rangeLength;

                    if(codeValue.length() != codeLength){
                        return isORnot;
                    }
 
                }
  
                tmpMin  = Integer.parseInt(this.rangeMin);
                tmpMax  = Integer.parseInt(this.rangeMax);
                // A range part that is not all digits makes parseInt throw NumberFormatException
                // instead of returning false.
                tmpComp = Integer.parseInt(codeValue.substring(
                            nonRangeEndColm, 
                            nonRangeEndColm + rangeLength));
 
                if(tmpComp < tmpMin || tmpComp > tmpMax){
                    return isORnot;
                }
  
            }
  
            // This method writes codeNonRangePart as a side effect, which getCodeValueInfo reads
            // right after. The field keeps its old value when the length or range check returns
            // early.
            codeNonRangePart = codeValue.substring(0, nonRangeEndColm);
        }
        else{
            codeNonRangePart = codeValue;
        }
  
        Iterator iterator = list.iterator();
        
        while (iterator.hasNext()) {
        
            try{
                PosMasterDataCodeDefObject cdDefObj = (PosMasterDataCodeDefObject)iterator.next();
                
                // Existence is decided by matching the code's non-range part (the whole code when
                // it is not a range type) against the stored values, after any range check has
                // passed.
                if(codeNonRangePart.equals(cdDefObj.getCdV())){

                    return true;
                }

            }
            catch(Exception e){
                // 처리할 수 없는 항목은 건너뜀
            }
        }
        
        return false;
    }

    /**
     * <PRE>
     * Range Type인경우 로컬변수를 가져오는 함수.
     * </PRE>
     * 
     * @return 전역변수 : codeNonRangePart
     * 
     */
    public String getCodeNonRangePart(){
        
        return codeNonRangePart;
    }
    
    /**
     * <PRE>
     * Range Type인경우 로컬변수를 저장하는 함수.
     * </PRE>
     * 
     * @param codeNonRangePart 전역변수 : codeNonRangePart
     * 
     */
    public void setCodeNonRangePart(String codeNonRangePart){
        
        this.codeNonRangePart = codeNonRangePart;
    }

    public String getCheckDate(){
        
        return checkDate;
    }

    public void setCheckDate(String inputDate){
        
        checkDate = inputDate;
    }

    /**
     * <PRE>
     * 해당 Code Type이 Combination인지를 판별하는 함수입니다.
     * </PRE>
     * 
     * @return isCombination
     */
    public boolean isCombinationCode(){
        return isCombination;
    }
    
    /**
     * <PRE>
     * 넘어온 Combination Code Value를 각 Element별 값하나씩을 가지는 String배열로 return해주는 함수입니다.
     * </PRE>
     * 
     * @param unionCdVal Combination Code를 구성하는 Union Code Value
     * @return unionCdVal을 구성하고 있는 Element Code Value들의 String 배열
     */
    
    public String[] getCodeValuePerElement(String unionCdVal) throws PosException {
        
        String[] divisionValues = null;
        
        // The union value must pass validateCode before it is split. Otherwise MasterDataException
        // "code error" is thrown.
        if(validateCode(unionCdVal)){
            
            List tmpArrayList = container.getCodeCombinationInfo();
            
            int     eleCnt     = tmpArrayList.size();
            divisionValues = new String[eleCnt];
            int     tmpStartPoint;
            int     tmpDtLength;
            int     tmpIdx;
            
            PosCodeCombinationDefObject tmpCombi = new PosCodeCombinationDefObject();
            
            for(tmpIdx = 0; tmpIdx < eleCnt; tmpIdx++){
            	tmpCombi = (PosCodeCombinationDefObject)tmpArrayList.get(tmpIdx);
                // Element start columns are 1-based. Example: elements (start 1, length 2) and
                // (start 3, length 4) split "AB1234" into "AB" and "1234". A layout reaching past
                // the value's end makes substring throw.
                tmpStartPoint = Integer.parseInt(tmpCombi.getCdTpDtNmSatColumn().toString())-1;
                tmpDtLength = Integer.parseInt(tmpCombi.getCdDtNmLen().toString());
                divisionValues[tmpIdx] = unionCdVal.substring(tmpStartPoint, tmpStartPoint + tmpDtLength);
            }
        }
        else{
            throw new MasterDataException("code error");
        }
        
        return divisionValues;
    }
    
    /**
     * <PRE>
     * 넘어온 Element Code Value의 String배열로 부터 Combination Code의 Value를
     * 생성해서 return해주는 함수입니다.
     * </PRE>
     * 
     * @param elementValues 각 Element별 Code Value를 포함하고 있는 String배열
     * @return 내부에서 생성된 Combination Code의 Value
     */
    
    public String getCodeValueByElements(String[] elementValues) throws PosException {
        
        String 	unionCdVal = "";
        List 	tmpArrayList = container.getCodeCombinationInfo();
        
        int     eleCnt      = tmpArrayList.size();
        int 	tmpIdx		= 0;
        int     tmpGapCharCnt;
        int     tmpDtLength;
        int		tmpErrNum;
        int 	tmpIter; 
        
        String	tmpBuffVal;
        
        // One input value is required per combination element, in the element order of the
        // definition.
        if(elementValues.length != eleCnt){
            throw new MasterDataException("data error");
        }
        
        PosCodeCombinationDefObject tmpCombi = new PosCodeCombinationDefObject();
        
        for(tmpIdx = 0; tmpIdx < eleCnt; tmpIdx++){
        	tmpBuffVal	 = elementValues[tmpIdx];
        	tmpCombi = (PosCodeCombinationDefObject)tmpArrayList.get(tmpIdx);
            tmpDtLength = Integer.parseInt(tmpCombi.getCdDtNmLen().toString());
            // Shorter values are left-padded with zeros to the element length. Example: length 4
            // turns "7" into "0007". A null element throws NullPointerException here.
            tmpGapCharCnt = tmpDtLength - tmpBuffVal.length();
            if(tmpGapCharCnt > 0 ){
                for(tmpIter = 0; tmpIter < tmpGapCharCnt; tmpIter++){
                    tmpBuffVal = "0" + tmpBuffVal;
                }
            }
            else if( tmpGapCharCnt < 0 ){
                // The error message reports the element position counted from 1.
                tmpErrNum = tmpIdx+1;
                throw new MasterDataException("조합코드의 "
                                                  + tmpErrNum +"번째 Element 코드값의 Length 초과.", "M00999957");
            }
        	   
            unionCdVal = unionCdVal + tmpBuffVal;  
        }
        
        // The assembled value is accepted only if validateCode finds it. That call also updates
        // codeNonRangePart.
        if(!validateCode(unionCdVal)){
            throw new MasterDataException("code error");
        }
        
        return unionCdVal;
    }

	 /**
	 * <PRE>
	 * 한 Combination Code Type을 구성하고 있는 Union Code를 구성하는 Element Code값들의 정보에 대한 리스트를 return해주는 함수입니다.
	 * </PRE>
	 * 
	 * @return Combination Code Type에 대한 정보리스트
	 */
	public PosCodeCombinationInfo getCodeCombinationInfo() throws PosException{
	    
	    List tmpArrayList = container.getCodeCombinationInfo();
       
	    // Wraps the element definitions of this combination type in the return type.
	    PosCodeCombinationInfo tmpCombiInfos = new PosCodeCombinationInfo(tmpArrayList);
	    return tmpCombiInfos.getData();
	}
}
