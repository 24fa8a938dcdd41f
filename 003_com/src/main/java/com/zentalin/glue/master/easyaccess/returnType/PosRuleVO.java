package com.zentalin.glue.master.easyaccess.returnType;

import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * JOCRule조회 결과를 저장하고 있는 클래스 입니다.
 */
public class PosRuleVO implements Serializable {
    private static final long serialVersionUID = 1L;
    // 1:rowData, 2:decitionData
    private int whichItake;
    private List ruleDataRows = null;
    private String[] decisionRsts = null;
    private List ruleDataType = null;
    private int index = -1;
    // 컬럼명
    public ArrayList itemNameRow = new ArrayList();

    /**
     * Mode 1 holds a list of result rows. pitemNameRow must be an ArrayList.
     */
    public PosRuleVO(List pitemNameRow, List pruleDataRows, List pruleDataType) {
        whichItake = 1;
        ruleDataRows = pruleDataRows;
        itemNameRow = (ArrayList) pitemNameRow;
        ruleDataType = pruleDataType;
    }

    /**
     * Mode 2 holds a single decision row, and ruleDataRows stays null.
     */
    public PosRuleVO(List pitemNameRow, String[] pdecisionRsts, List pruleDataType) {
        whichItake = 2;
        decisionRsts = pdecisionRsts;
        itemNameRow = (ArrayList) pitemNameRow;
        ruleDataType = pruleDataType;
    }

    /**
     * 다음 레코드가 있으면 true 를 없으면 false 리턴합니다.
     */
    public boolean next() {
        // In mode 2, only the first call returns true, and only when decisionRsts is set.
        index++;

        if (ruleDataRows != null) {
            if (index < ruleDataRows.size()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (whichItake == 2 && index == 0 && decisionRsts != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
      * 의사결정 결과 현재레코드를 String[] type으로 리턴합니다.
      */
    public String[] getRuleValueAll() {
        // Before next() the cursor is -1 and the first row is returned, so values can be read
        // without iterating. In mode 1 this needs at least one row.
        if (whichItake == 2) {
            if (index == 0 || index == -1) {
                return decisionRsts;
            } else {
                return null;
            }
        }
        if (index == -1) {
            return (String[])ruleDataRows.get(0);
        } else {
            return (String[])ruleDataRows.get(index);
        }
    }
    /**
      * 의사결정 결과 컬럼 개수를 리턴합니다.
      */
    public int getColumnCount() {
        String[] ruleValues = getRuleValueAll();
        return ruleValues != null ? ruleValues.length : 0;
    }
    /**
      * 의사결정 결과 레코드 건수를 리턴합니다.
      */
    public int getRecordCount() {
        if (whichItake == 2) {
            return decisionRsts != null ? 1 : 0;
        } else {
            return ruleDataRows.size();
        }
    }
    /**
      * 현재 레코드의 입력 컬럼 위치의 데이타를 String type것으로 리턴합니다.
      * @param iIndex 컬럼위치
      */
    public String getRuleValueAt(int iIndex) {
        String[] ruleValues = getRuleValueAll();
        // A position past the end of the row gives null instead of an exception.
        return ruleValues != null && iIndex < ruleValues.length  ? ruleValues[iIndex] : null;
    }
    /**
      * 현재 레코드의 입력 데이타유형 이름의 데이타를 String type것으로 리턴합니다.
      * @param charName 데이타유형명
      */
    public String getRuleValueAt(String charName) {
        if(itemNameRow.indexOf(charName) == -1 ){
            return null ;
        } else {
            return getRuleValueAt(itemNameRow.indexOf(charName));
        }
    }
    /**
      * 현재 레코드의 입력 컬럼 위치의 데이타를 BigDecimal type것으로 리턴합니다.
      * @param iIndex 컬럼위치
      * @throws MasterDataException
      */
     public BigDecimal getRuleValueNumberAt(int iIndex) throws MasterDataException {
         // A null value passes through as null. Text that BigDecimal cannot parse raises
         // MasterDataException with code GM.ERR.EasyAccess.8.
         if(getRuleValueAt(iIndex) == null){
             return null;
         }
         try {
             return new BigDecimal(getRuleValueAt(iIndex));
         } catch (Exception e) {
             throw new MasterDataException("Cannot convert to a Number type.[" + getRuleValueAt(iIndex) + "]", "GM.ERR.EasyAccess.8");
         }
     }

    /**
      * 현재 레코드의 입력 데이타유형 이름의 데이타를 BigDecimal type것으로 리턴합니다.
      * @param charName 데이타유형
      * @throws MasterDataException
      * */
     public BigDecimal getRuleValueNumberAt(String charName) throws MasterDataException {
         if(getRuleValueAt(charName) == null){
             return null;
         }
         try{
             return new BigDecimal(getRuleValueAt(charName));
         } catch (Exception e) {
             throw new MasterDataException("Cannot convert to a Number type.[" + getRuleValueAt(charName) + "]", "GM.ERR.EasyAccess.8");
         }
     }

    /**
     * 현재 레코드의 입력 컬럼 위치의 데이타의 데이타유형 타입을 리턴합니다.
     * @param iIndex 컬럼위치
     */
    public String getValueType(int iIndex) {
        // A null type entry comes back as the string "null".
        return String.valueOf(ruleDataType.get(iIndex));
    }
    /**
     * 입력 데이타유형 이름의 데이타의 데이타유형 타입을 리턴합니다.
     * @param charName 데이타유형
     */
    public String getValueType(String charName) {
        if(itemNameRow.indexOf(charName) == -1) {
            return null;
        } else {
            return getValueType(itemNameRow.indexOf(charName));
        }
    }
    /**
      * 로우 위치정보를 초기화 합니다.
      */
    public void reset() {
        index = -1;
    }

    /**
     * 특정 위치로 로우위치 정보를 이동합니다.
     */
    public void moveRecorde(int index) {
        // There is no range check. In mode 2, any position other than 0 or -1 reads null.
        this.index = index;
    }
}
