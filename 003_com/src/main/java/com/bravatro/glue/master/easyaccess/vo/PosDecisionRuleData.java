/*
 * Holds a decision rule's item metadata and its rows, grouped into lists by search-group key. The
 * calls must come in order. setSearchGrItem sets searchGrKeyF first. setGroupSearchKey then builds
 * ruleData with one empty list per group key, or a single "NON_GROUP_KEY" list. Only after that
 * can setRowRuleData append rows, each stored as Object[]{row, result}. setExectionData and
 * setSubStrIndexMap set flags in the same way. getClone makes a shallow Object.clone copy, so its
 * lists and maps are shared with the original.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.bravatro.glue.master.easyaccess.PosRuleDataIF;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosDecisionRuleData implements  PosRuleDataIF,Serializable, Cloneable {
     private static final long   serialVersionUID        = 1L;
    
     private List                itemName;
     private List                itemType;
     private List                dataItemName;
     private List                dataItemType;
     private List                SearchGrItem;
     private Map                 ruleData;
     //default data, error data
     private String[]            exectionData;
     private Map                 subStrIndexMap;
     private Map                 subStrLen;
     private int                 keyItemCnt;
     private int                 dataItemCnt;
     private boolean             searchGrKeyF;
     private boolean             subStrF;
     private boolean             exceptionDataF      = false;
     private Timestamp           startDate;
     private Timestamp           endDate;
     private String              ruleNm;
     private List                searchGrKey;

     public PosDecisionRuleData() {}
    
     public void setSubStrIndexMap(Map subStrIndexMap) {
    	 // A null or empty map clears subStrF but leaves any map stored earlier in place; only a
    	 // non-empty map replaces it.
    	 if (subStrIndexMap != null && subStrIndexMap.size() >= 1) {
                 subStrF = true;
                 this.subStrIndexMap = subStrIndexMap;
         } else {
                 subStrF = false;
         }
     }
    
     public void setSubStrLen(Map subStrLen) {
            this.subStrLen = subStrLen;
     }    

     public void setSearchGrItem(List SearchGrItem) {
    	 // Same rule as setSubStrIndexMap: only a non-empty list is stored, and it turns on
    	 // grouping for setGroupSearchKey and setRowRuleData.
    	 if (SearchGrItem != null && SearchGrItem.size() >= 1) {
                 this.SearchGrItem = SearchGrItem;
                 this.searchGrKeyF = true;

         } else {
                 this.searchGrKeyF = false;
         }
     }
    
     public void setGroupSearchKey(List searchGrKey, List searchGrLen) {           
                 // Reads the flag set by setSearchGrItem, so that call must come first or the
                 // grouping choice is made on a stale value.
                 if (searchGrKeyF) {
                         this.searchGrKey = searchGrKey;
                         int length = searchGrKey.size();
                         ruleData = new HashMap();
                         for (int i = 0; i < length; i++) {
                                 // searchGrLen is matched to searchGrKey by index and must hold
                                 // numeric strings, which only set each list's initial capacity.
                                 // For example, key "A|B" with length "20" maps to an empty
                                 // ArrayList of capacity 20. A repeated key is replaced by a fresh
                                 // empty list.
                                 ruleData.put(searchGrKey.get(i), new ArrayList(Integer.parseInt((String) searchGrLen.get(i))));
                         }
                 } else {
                         // With no grouping there is one list of initial capacity 50, and
                         // searchGrKey becomes ["NON_GROUP_KEY"], so callers can walk the keys the
                         // same way in both modes.
                         ruleData = new HashMap();
                         ruleData.put("NON_GROUP_KEY", new ArrayList(50));
                         this.searchGrKey = new ArrayList();
                         this.searchGrKey.add("NON_GROUP_KEY");
                 }
     }
    
     /**
     * decisionRuleData 에 row 데이터를 입력한다.
     *      그룹 key가 있을 경우 그룹 항목 값을 "|"로 연결한 key에 rowdata를 추가하고<br>
     *      그룹 key가 없을 경우 NON_GROUP_KEY 에 rowdata를 추가한다.<br>
     * @param row
     * @param result
     */
   
     public void setRowRuleData(List row, String[] result){

             List rows = null;
             StringBuilder searchKey = new StringBuilder();
             PosDecisionInfo decisionInfo = null;
             // Pairs the caller's row list and result array by reference, with no copy.
             Object[] ruleRow = new Object[]{row, result};
            
             if(searchGrKeyF) {                    
                     int iz = SearchGrItem.size();
                     for(int i =0;i < iz; ++i){
                             // SearchGrItem holds 1-based column positions as strings, so "1"
                             // reads row.get(0); that element must be a PosDecisionInfo.
                             decisionInfo = (PosDecisionInfo)row.get(Integer.parseInt((String)SearchGrItem.get(i)) - 1);
                             // A group column must use the "=" operation with a non-null val1,
                             // since its value becomes part of an exact lookup key; anything else
                             // throws MasterDataException.
                             if(!"=".equals(decisionInfo.getOperation())) {
                    	             throw new MasterDataException("Data Error : ["+decisionInfo.getOperation()+"]");
                             }
                            
                             if(decisionInfo.getVal1() == null) {                    	            
                                     throw new MasterDataException("Data Errro : null");
                             }
                            
                             // Joins the val1 values with "|": values "A" and "B" give the key
                             // "A|B".
                             if( i == 0) {
                                     searchKey.append(decisionInfo.getVal1());
                             } else {
                                     searchKey.append("|").append(decisionInfo.getVal1());
                             }                    
                     }
                     // The built key must already have a list, created by setGroupSearchKey, for
                     // the row to be appended.
                     rows = (ArrayList)ruleData.get(searchKey.toString());
                     rows.add(ruleRow);
             } else {
                     rows = (ArrayList)ruleData.get("NON_GROUP_KEY");
                     rows.add(ruleRow);
             }
     }
            
     /**
     * default data setting
     * @param result
     */
     public void setExectionData(String[] result) {
             // A null or empty array only clears exceptionDataF; any array stored earlier stays in
             // place.
             if(result != null && result.length >= 1) {
                     this.exceptionDataF = true;
                     this.exectionData = result;                    
             } else {
                     this.exceptionDataF = false;
             }
     }  
    
     public void setKeyItemCnt(int keyItemCnt) {
                 this.keyItemCnt = keyItemCnt;
     }

     public void setDataItemCnt(int dataItemCnt) {
                 this.dataItemCnt = dataItemCnt;
     }

     public void setItemName(List itemName) {                
             this.itemName = itemName;               
     }

     public void setItemType(List itemType) {
                 this.itemType = itemType;
     }

     public void setDataItemName(List dataItemName) {
                 this.dataItemName = dataItemName;
     }

     public void setDataItemType(List dataItemType) {
                 this.dataItemType = dataItemType;
     }
    
     public void setRuleNm(String ruleNm) {
                 this.ruleNm = ruleNm;
     }
    
     public void setStartDate(Timestamp startDate){
             this.startDate = startDate;
     }
    
     public void setEndDate(Timestamp endDate){
             this.endDate = endDate;
     }

     public Timestamp getEndDate(){
             return this.endDate;
     }
    
     public Timestamp getStartDate(){
             return this.startDate;
     }
    
     public List getSearchGrItem() {
                 return this.SearchGrItem;
     }        
    
     public Map getRuleData() {
                 return this.ruleData;
     }
            
     public Map getSubStrIndexMap() {
                 return this.subStrIndexMap;
     }

     public List getItemNames() {
                 return this.itemName;
     }

     public List getItemType() {
                 return this.itemType;
     }
    
     /**
     * key이외의 데이터명
     * @return
     */
     public List getDataItemNames() {
                 return this.dataItemName;
     }    
    
     public List getDataItemType() {
                 return this.dataItemType;
     }
    

     public int getKeyItemCnt() {
             return this.keyItemCnt;
     }
            
     public int getDataItemCnt() {
             return this.dataItemCnt;
     }

     public boolean getSearchGrKeyF() {
             return this.searchGrKeyF;
     }
    
     public boolean getSubStrF() {
         return this.subStrF;
     }
    
     public String[] getExceptionData() {
             return this.exectionData;
     }
    
     public boolean getExceptionDataF() {
             return this.exceptionDataF;
     }
    
     public Map getSubStrLen(){        
             return subStrLen;
     }
    
     public String getRuleNm() {
             return this.ruleNm;
     }
    
     public List getSearchGrKey() {
             return searchGrKey;
     }

     public Object getClone() throws CloneNotSupportedException {
             // Object.clone copies the field references, so the clone and the original share
             // ruleData and its row lists.
             return super.clone();
     }
}
