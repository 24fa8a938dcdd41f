package com.zentalin.glue.master.easyaccess.returnType;

import com.bravatro.glue.master.easyaccess.vo.PosDecisionInfo;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 콘솔에서 의사결정키를 입력하여 작성한 비지니스 의사결정 룰데이타조회 결과를 저장하고 있는 클래스 입니다.
 */
public class PosDecisionRuleVO implements Serializable {
    private static final long serialVersionUID = 1L;
    // 키컬럼 수
    private int keyCnt;
    // 결과컬럼 수
    private int dataCnt;
    // 의사결정 결과가 로우별로 저장
    private List ruleDataRows;

    // 컬럼명이 로우별로 저장
    private List itemNameRow;

    // 의사결정 키가 로우별로 저장
    private List keyDataRows;
    // 레코드 위치
    private int index = -1;

    /**
     * Column counts come from the first key row and the first result row, so both lists need at
     * least one row. Key rows must be ArrayLists of PosDecisionInfo, and result rows must be
     * String arrays.
     */
    public PosDecisionRuleVO(List pkeyDataRows, List pruleDataRows, List pitemNameRow) {
        keyDataRows = pkeyDataRows;
        ruleDataRows = pruleDataRows;
        itemNameRow = pitemNameRow;
        keyCnt = ((ArrayList)pkeyDataRows.get(0)).size();
        dataCnt = ((String[])pruleDataRows.get(0)).length;
    }

    /**
     * 현재 레코드의 하한값 데이타를 리턴합니다.
     * @param columnIndex 컬럼 위치
     * @throws MasterDataException
     */
    public String getKeyMin(int columnIndex) throws MasterDataException {
        // Reads the current record, so next() or moveRecorde() must set the cursor first; it
        // starts at -1. A column index past the row is reported as MasterDataException naming the
        // row size.
        List keyDataRow = null;

        try {
            keyDataRow = (ArrayList)keyDataRows.get(index);
            PosDecisionInfo decisionInfo = (PosDecisionInfo)keyDataRow.get(columnIndex);
            return decisionInfo.getVal1();
        } catch(Exception e) {
            throw new MasterDataException("Max KeyMin Index " + (keyDataRow == null ? keyCnt : keyDataRow.size()));
        }
    }
    /**
     * 현재 레코드의 상한값 데이타를 리턴합니다.
     * @param columnIndex 컬럼 위치
     * @throws MasterDataException
     */
    public String getKeyMax(int columnIndex) throws MasterDataException {
        List keyDataRow = null;

        try {
            keyDataRow = (ArrayList)keyDataRows.get(index);
            PosDecisionInfo decisionInfo = (PosDecisionInfo)keyDataRow.get(columnIndex);
            return decisionInfo.getVal2();
        } catch(Exception e) {
            throw new MasterDataException("Max KeyMax Index " + (keyDataRow == null ? keyCnt : keyDataRow.size()));
        }
    }
    /**
     * 현재 레코드의 오퍼레이션 데이타를 리턴합니다.
     * @param columnIndex 컬럼 위치
     * @throws MasterDataException
     */
    public String getOperation(int columnIndex) throws MasterDataException {
        List keyDataRow = null;

        try {
            keyDataRow = (ArrayList)keyDataRows.get(index);
            PosDecisionInfo decisionInfo = (PosDecisionInfo)keyDataRow.get(columnIndex);
            return decisionInfo.getOperation();
        } catch(Exception e) {
            throw new MasterDataException("Max Operation Index " + (keyDataRow == null ? keyCnt : keyDataRow.size()));
        }
    }

    /**
     * 현재 레코드의 의사결정 결과 데이타를 리턴합니다
     * @param columnIndex 컬럼 위치
     * @throws MasterDataException
     */
    public String getDecisionRst(int columnIndex) throws MasterDataException {
        // columnIndex counts result columns only, from 0 to dataCnt - 1.
        String[] decisionRsts = null;
        try {
            decisionRsts = (String[])ruleDataRows.get(index);
            return decisionRsts[columnIndex];
        } catch(Exception e) {
            throw new MasterDataException("Max Result Index " + (decisionRsts == null ? dataCnt : decisionRsts.length));
        }
    }

    /**
     * 입력한 컬럼 위치와 현재 레코드에 해당하는 의사결정 결과값을 유형에 맞게 Formatting 하여 리턴합니다.
     * @param columnIndex 컬럼 위치
     * @throws MasterDataException
     */
    public String getRuleValueAt(int columnIndex) throws MasterDataException {
        // Positions run over the key columns first, then the result columns. With keyCnt 2 and
        // dataCnt 3, positions 0 and 1 give formatted key conditions, and 2 to 4 read results 0 to
        // 2.
        String returnData = "";
        String operation = "";
        if (columnIndex < keyCnt) {
            operation = getOperation(columnIndex);

            // Key conditions are rendered as text: ">" with lower value 5 gives ">5", and
            // "between2" with 10 and 20 gives "10<=between<20". An unrecognised operation leaves
            // the empty string.
            if (">".equals(operation) || ">=".equals(operation) || "<".equals(operation) || "<=".equals(operation)) {
                returnData = operation + getKeyMin(columnIndex);

            } else if ("=".equals(operation)) {
                returnData = getKeyMin(columnIndex);

            } else if ("between1".equals(operation)) {
                returnData = getKeyMin(columnIndex) + "<=between<=" + getKeyMax(columnIndex);

            } else if ("between2".equals(operation)) {
                returnData = getKeyMin(columnIndex) + "<=between<" + getKeyMax(columnIndex);

            } else if ("between3".equals(operation)) {
                returnData = getKeyMin(columnIndex) + "<between<=" + getKeyMax(columnIndex);

            } else if ("between4".equals(operation)) {
                returnData = getKeyMin(columnIndex) + "<between<" + getKeyMax(columnIndex);
            } else if ("LIKE1".equals(operation)) {
                returnData = "%LIKE% " + getKeyMin(columnIndex);
            } else if ("LIKE2".equals(operation)) {
                returnData = "%LIKE " + getKeyMin(columnIndex);
            } else if ("LIKE3".equals(operation)) {
                returnData = "LIKE% " + getKeyMin(columnIndex);
            } else if ("IN".equals(operation)) {
                returnData = "IN(" + getKeyMin(columnIndex) + ")";

            } else if ("NOT_IN".equals(operation)) {
                returnData = "NOT_IN(" + getKeyMin(columnIndex) + ")";

            } else if ("NOT_CHECK".equals(operation)) {
                returnData = "NOT_CHECK";

            } else if ("NOT_NULL".equals(operation)) {
                returnData = "NOT_NULL";

            } else if ("IS_NULL".equals(operation)) {
                returnData = "IS_NULL";
            }
        } else {
            returnData = getDecisionRst(columnIndex - keyCnt);

        }

        return returnData;
    }

    /**
     * 입력한 데이타유형 이름과 현재 레코드에 해당하는 의사결정 결과값을 유형에 맞게 Formatting 하여 리턴합니다.
     * @param charName 데이타유형 이름
     * @throws MasterDataException
     */
    public String getRuleValueAt(String charName) throws MasterDataException {
        // A name missing from itemNameRow gives null instead of an exception. The position found
        // is passed on unchanged.
        if (itemNameRow.indexOf(charName) == -1 ){
            return null;
        }
        return getRuleValueAt(itemNameRow.indexOf(charName));
    }

    /**
     * 입력한 데이타유형에 대한 현재 레코드의 하한값 데이타를 리턴합니다.
     * @param charName 데이타유형 이름
     * @throws MasterDataException
     */
    public String getKeyMin(String charName) throws MasterDataException {
        if (itemNameRow.indexOf(charName) ==-1) {
            return null;
        }
        return getKeyMin(itemNameRow.indexOf(charName));
    }

    /**
     * 입력한 데이타유형에 대한 현재 레코드의 상한값 데이타를 리턴합니다.
     * @param charName 데이타유형 이름
     * @throws MasterDataException
     */
    public String getKeyMax(String charName) throws MasterDataException {
        if (itemNameRow.indexOf(charName) ==-1) {
            return null;
        }
        return getKeyMax(itemNameRow.indexOf(charName));
    }

    /**
     * 입력한 데이타유형에 대한 현재 레코드의 오퍼레이션 데이타를 리턴합니다.
     * @param charName 데이타유형 이름
     * @throws MasterDataException
     */
    public String getOperation(String charName) throws MasterDataException {
        if (itemNameRow.indexOf(charName) ==-1) {
            return null;
        }
        return getOperation(itemNameRow.indexOf(charName));
    }

    /**
     * 입력한 데이타유형에 대한 현재 레코드의 의사결정 결과 데이타를 리턴합니다.
     * @param charName 데이타유형 이름
     * @throws MasterDataException
     */
    public String getDecisionRst(String charName) throws MasterDataException {
        if (itemNameRow.indexOf(charName) ==-1) {
            return null;
        }
        // Result columns follow the key columns in itemNameRow.
        return getDecisionRst(itemNameRow.indexOf(charName) - keyCnt);
    }

    /**
      * 조회된 결과값의 총 컬럼수를 리턴합니다.
      */
    public int getColumnCount() {
        return keyCnt + dataCnt;
    }

    /**
      * 키 컬럼 개수를 리턴합니다.
      */
     public int getKeyCnt() {
         return keyCnt;
     }

    /**
     * 의사결정 결과 컬럼 개수를 리턴합니다.
     */
    public int getDataCnt() {
        return dataCnt;
    }
    /**
      * 의사결정 결과가 몇건이 조회되었는지를 리턴합니다.
      */
    public int getRecordCount() {
        // next() bounds the cursor by this count, while the key getters read keyDataRows at the
        // same position, so the two lists must line up row by row.
        return ruleDataRows.size();
    }
    /**
      * 다음 레코드가 있으면 true 를 없으면 false 리턴합니다.
      */
    public boolean next() {
        // The cursor moves before the check, so the first call lands on row 0. After false, the
        // cursor stays past the end until reset() or moveRecorde().
        index++;
        if (ruleDataRows != null) {
            if (index < ruleDataRows.size()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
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
        // There is no range check here; an out-of-range position only fails when a value is read.
        this.index = index;
    }
}
