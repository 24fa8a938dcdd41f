/*
 * Matches an array of input key values against rule rows held in a PosGeneralRuleData and wraps
 * the matching rows in a PosRuleVO. init must run first, because every method reads
 * jocGeneralRuleInfo. getPosRule records the input wildcard positions and asks isFullSearch
 * whether to scan one group or all groups. It filters rows with checkGeneralRow, reshapes each hit
 * with getResultEdit, and passes the hits to createPosRuleVO. Input wildcard positions are 0-based
 * strings, while group and DB wildcard item lists hold 1-based strings.
 */
package com.zentalin.glue.master.easyaccess.returnType;

import com.bravatro.glue.master.easyaccess.vo.PosGeneralRuleData;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PosRuleVO객체 생성기
 */
public class PosGeneralChecker implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * ruleData maps a group key to a list of String[] rows: the first keyItemCnt entries are keys
     * and the next dataItemCnt entries are results.
     */
    private PosGeneralRuleData jocGeneralRuleInfo;
    // PosRuleVO 리턴 처리 타입 (2: 일치하는 로우를 찾으면 해당 그룹의 검색을 멈춘다)
    private int returnType = 0;

    public void init(PosGeneralRuleData generalRuleDataInfo, int rowType) {
        jocGeneralRuleInfo = generalRuleDataInfo;
        returnType = rowType;
    }

    public PosRuleVO getPosRule(String[] szDatas) throws MasterDataException {
        List rows                           = null;
        String[] row                    = null;
        List returnRows                 = new ArrayList();
        List searchGrKey                = null;
        boolean fullSearchF         = false;
        List inputWildCard          = new ArrayList();
        Map ruleData                    = null;
        int length                          = 0;
        int length2                     = 0;
        PosRuleVO posRuleVO             = null;
        try {
            // Fewer values than key items are rejected. Extra values are never compared, because
            // checkGeneralRow walks only the key columns.
            if(szDatas.length < jocGeneralRuleInfo.getKeyItemCnt()) {
                throw new MasterDataException("입력데이타의 수가 일치하지 않습니다", "M009990943");
            }
            // 와일드카드가 있고 검색조건이 FULL_SCAN이면 무조건 모든 그룹을 검색한다
            length = szDatas.length;
            // Each "%" position is stored as a 0-based string, e.g. input {"A","%","C"} gives
            // ["1"]. These positions decide which key columns appear in the result.
            for (int i = 0; i < length; i++){
                if ("%".equals(szDatas[i])){
                    inputWildCard.add(String.valueOf(i));
                }
            }
            fullSearchF = isFullSearch(inputWildCard, szDatas);

            if (fullSearchF != true) {
                // 입력값에 해당하는 그룹만 검색한다
                rows = getGroupRuleData(szDatas);
                // A group key with no entry in ruleData gives null, which is treated as zero rows.
                length = rows == null ? 0 : rows.size();

                for (int i = 0; i < length; i++) {
                    row = (String[])rows.get(i);
                    if (checkGeneralRow(row, szDatas) == true) {
                        returnRows.add(getResultEdit(inputWildCard, row));
                        if (returnType == 2) {
                            break;
                        }
                    }
                }
            } else {    // 모든 그룹에 대해 검색한다
                searchGrKey = jocGeneralRuleInfo.getSearchGrKey();
                length = searchGrKey.size();
                ruleData = jocGeneralRuleInfo.getRuleData();
                for (int i = 0; i < length; i++) {
                    rows = (ArrayList)ruleData.get(searchGrKey.get(i));
                    length2 = rows == null ? 0 : rows.size();
                    for(int j = 0; j < length2; j++) {
                        row = (String[])rows.get(j);
                        if (checkGeneralRow(row, szDatas) == true) {
                            returnRows.add(getResultEdit(inputWildCard, row));
                            // This break leaves only the current group's loop, so with returnType
                            // 2 one row per group can still be kept.
                            if (returnType == 2) {
                                break;
                            }
                        }
                    }
                }
            }
            // The exception row is added as stored, without the projection that getResultEdit
            // applies to matched rows.
            if (returnRows == null || returnRows.size() <= 0) {
                if (jocGeneralRuleInfo.getExceptionDataF() != true) {
                    throw new MasterDataException("There are no Data.","M009990941");
                } else {
                    returnRows.add(jocGeneralRuleInfo.getExceptionData());
                }
            }
            posRuleVO = createPosRuleVO(inputWildCard, returnRows);
            return posRuleVO;
        } catch(MasterDataException e) {
            throw e;
        } catch(Exception asqle) {
            throw new MasterDataException(asqle.getMessage(), "M009990990");
        }
    }

    /**
     * With group keys, a full scan is needed when any group column is "%" in the input, or when a
     * DB wildcard column is also a group column. Without group keys, any input wildcard or the DB
     * wildcard flag forces a full scan.
     */
    private boolean isFullSearch(List inputWildCard, String[] szDatas) {
        boolean fullSearchF = false;
        int length          = 0;
        List searchGrItem = null;
        List dbWildCard = null;
        if (jocGeneralRuleInfo.getSearchGrKeyF()) {
            searchGrItem = jocGeneralRuleInfo.getSearchGrItem();
            length = searchGrItem.size();
            for (int i = 0; i < length; i++) {
                // Group items are 1-based column numbers, so item "2" reads szDatas[1].
                if ("%".equals(szDatas[Integer.parseInt((String)searchGrItem.get(i)) - 1])) {
                    fullSearchF = true;
                    break;
                }
            }
            if (fullSearchF != true) {
                if (jocGeneralRuleInfo.getWildCardF()) {
                    dbWildCard = jocGeneralRuleInfo.getWildCardItem();
                    length = dbWildCard.size();
                    for (int i = 0; i < length; i++){
                        if (searchGrItem.indexOf(dbWildCard.get(i)) >= 0){
                            fullSearchF = true;
                            break;
                        }
                    }
                }
            }
        } else {
            if (inputWildCard.size() > 0){
                fullSearchF = true;
            } else {
                if (jocGeneralRuleInfo.getWildCardF()) {
                    fullSearchF = true;
                }
            }
        }
        return fullSearchF;
    }
    /**
     * Builds names and types in the same order that getResultEdit fills rows: the wildcarded input
     * key columns in input order first, then every data column.
     */
    private PosRuleVO createPosRuleVO(List inputWildCard, List returnRows) {
        List itemName = jocGeneralRuleInfo.getItemNames();
        List itemType = jocGeneralRuleInfo.getItemType();
        List returnItemType = new ArrayList();
        List returnItemName = new ArrayList();
        List dbWildCard = new ArrayList();
        PosRuleVO posRuleVO = null;
        int length = inputWildCard.size();
        int index = 0;
        for (int i = 0; i < length; i++) {
            index = Integer.parseInt((String)inputWildCard.get(i));
            returnItemType.add(itemType.get(index));
            returnItemName.add(itemName.get(index));
        }
        // Data columns run from keyItemCnt to keyItemCnt + dataItemCnt - 1; e.g. 3 keys and 2 data
        // items give positions 3 and 4.
        for (int i = jocGeneralRuleInfo.getKeyItemCnt(); i < jocGeneralRuleInfo.getDataItemCnt() + jocGeneralRuleInfo.getKeyItemCnt(); i++) {
            returnItemType.add(itemType.get(i));
            returnItemName.add(itemName.get(i));
        }
        if (jocGeneralRuleInfo.getWildCardF()) {
            dbWildCard = jocGeneralRuleInfo.getWildCardItem();
            length = dbWildCard.size();
            for (int i = 0; i < length; i++){
                index = Integer.parseInt((String)dbWildCard.get(i)); // 컬럼위치를 wildcard에서 가져온다.
                // DB wildcard positions are 1-based, input wildcard positions 0-based.
                if (inputWildCard.indexOf(String.valueOf(index - 1))  < 0){
                    // Rows are deduplicated, once, when at least one DB wildcard column is not
                    // also an input wildcard. If every DB wildcard column was given as "%" in the
                    // input, rows are kept unchanged.
                    returnRows = setResultData(returnRows, dbWildCard, inputWildCard);
                    break;
                }
            }
        }
        posRuleVO = new PosRuleVO(returnItemName, returnRows, returnItemType);
        return posRuleVO;
    }

    /**
     * Returns true only when every key column matches. An input "%" matches anything, and a
     * non-wildcard column needs exact equality. A DB wildcard column accepts "%" alone, '_' per
     * character, or a "%" pattern. Any exception, e.g. a row shorter than keyItemCnt, means no
     * match.
     */
    private boolean checkGeneralRow(String[] dbRow, String[] szDatas) {
        boolean result = true;
        int length          = 0;
        String sDbValue = null;
        String sInputValue = null;
        char czDbValue[] = null;
        char czInputValue[] = null;
        int startWildCard  = 0;
        int endWildCard = 0;
        boolean itemWildCardF   = false;
        List dbWildCard = null;

        for (int i = 0; i < jocGeneralRuleInfo.getKeyItemCnt(); i++) {
            try{
                sDbValue = dbRow[i];
                sInputValue = szDatas[i];
                if (sDbValue == null) {
                    sDbValue = "";
                }
                if (sInputValue == null) {
                    sInputValue = "";
                }
                // 입력값이 wildcard인경우 다음 컬럼 값을 비교한다.
                if (!"%".equals(szDatas[i])){
                    // When the flag is off, itemWildCardF keeps its initial false, so every
                    // compared column needs exact equality.
                    if (jocGeneralRuleInfo.getWildCardF()) {
                        dbWildCard = jocGeneralRuleInfo.getWildCardItem();
                        if (dbWildCard.indexOf(String.valueOf(i + 1)) < 0) {
                            itemWildCardF = false;
                        } else {
                            itemWildCardF = true;
                        }
                    }
                    if (itemWildCardF != true) {
                        if (!sDbValue.equals(sInputValue)) {
                            result = false;
                            break;
                        }
                    } else {
                        if ("%".equals(sDbValue)){
                            // DB 값이 "%"이면 모든 입력값과 일치한다.
                        } else {
                            // With no "%", the lengths must be equal and a DB '_' matches any one
                            // character: "A_C" matches "ABC" but not "ABCD".
                            if (sDbValue.indexOf("%") < 0) {
                                czDbValue       = sDbValue.toCharArray();
                                czInputValue    = sInputValue.toCharArray();
                                length = czDbValue.length;
                                if (czDbValue.length == czInputValue.length) {
                                    for (int j = 0; j < length; j++) {
                                        if (czDbValue[j] == '_' || czInputValue[j] == czDbValue[j]) {
                                            continue;
                                        }
                                        result = false;
                                        break;
                                    }
                                    // Moves to the next column. A character mismatch above has
                                    // already set result to false, and nothing later sets it back.
                                    continue;
                                } else {
                                    result = false;
                                    break;
                                }
                            }
                            startWildCard = sDbValue.indexOf("%");
                            endWildCard = sDbValue.lastIndexOf("%");
                            // 두개의 wildcard가 시작과 끝이 다른경우 두 wildcard 사이의 값을 비교한다.
                            if (startWildCard != endWildCard) {
                                // Only the text between the first and last "%" is searched: "%BC%"
                                // matches "ABCD". Characters outside that span are not checked.
                                if (sInputValue.indexOf(sDbValue.substring(startWildCard + 1, endWildCard)) < 0) {
                                    result = false;
                                    break;
                                }
                            // DB wildcard가 한개인경우
                            } else {
                                // A trailing "%" needs a prefix: "AB%" matches any input starting
                                // with "AB".
                                if (sDbValue.length() == startWildCard + 1) {
                                    // wildcard가 마지막 문자이면 앞부분을 비교한다.
                                    if (sInputValue.startsWith(sDbValue.substring(0, startWildCard)) != true) {
                                        result = false;
                                        break;
                                    }
                                }  else {
                                    // DB wildcard가 첫번째 문자인경우
                                    if (startWildCard == 0) {
                                        // A leading "%" needs a suffix: "%YZ" matches any input
                                        // ending with "YZ".
                                        if (sInputValue.endsWith(sDbValue.substring(startWildCard + 1)) != true) {
                                            result = false;
                                            break;
                                        }
                                    // wildcard가 행의 시작과 마지막이 아닌 중간인경우
                                    } else if (startWildCard != 0) {
                                        // An inner "%" needs the prefix, the suffix and a length
                                        // of at least db length minus one: "A%Z" matches "AZ" and
                                        // "AQZ" but not "A".
                                        if (sInputValue.length() < sDbValue.length() - 1
                                                || sInputValue.startsWith(sDbValue.substring(0,startWildCard)) != true) {
                                            result = false;
                                            break;
                                            // 뒷부분이 입력값과 다른경우
                                        } else if (sInputValue.endsWith(sDbValue.substring(startWildCard + 1)) != true) {
                                            result = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(Exception e1) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Joins the input values at the group columns with "|", in group item order: items ["2","1"]
     * with input {"X","Y"} give "Y|X". A null value contributes "". Without group keys the fixed
     * key "NON_GROUP_KEY" is used.
     */
    private List getGroupRuleData(String[] szDatas) {
        int length = 0;
        List rows = null;
        StringBuffer searchKey = new StringBuffer();
        int groupKeySeq = 0;
        Map ruleData = jocGeneralRuleInfo.getRuleData();
        List SearchGrItem = jocGeneralRuleInfo.getSearchGrItem();

        if (jocGeneralRuleInfo.getSearchGrKeyF()) {
            length = SearchGrItem.size();
            for (int i = 0; i < length; i++){
                groupKeySeq = Integer.parseInt((String)SearchGrItem.get(i)) - 1;
                if (i == 0){
                    searchKey.append((szDatas[groupKeySeq] == null) ? "" : szDatas[groupKeySeq]);
                } else {
                    searchKey.append("|" + ((szDatas[groupKeySeq] == null) ? "" : szDatas[groupKeySeq]));
                }
            }
        } else {
            searchKey.append("NON_GROUP_KEY");
        }
        rows = (ArrayList)ruleData.get(searchKey.toString());
        return rows;
    }

    /**
     * With 3 keys, 2 data items and input wildcard ["1"], the row {k0,k1,k2,d0,d1} becomes
     * {k1,d0,d1}.
     */
    private String[] getResultEdit(List inputWildCard, String[] datas) {

        int wildCardCnt = inputWildCard.size();
        String[] result = new String[wildCardCnt + jocGeneralRuleInfo.getDataItemCnt()];
        for (int i = 0; i < wildCardCnt; i++){
            result[i] = datas[Integer.parseInt((String)inputWildCard.get(i))];
        }
        for (int i = jocGeneralRuleInfo.getKeyItemCnt(); i < jocGeneralRuleInfo.getDataItemCnt() + jocGeneralRuleInfo.getKeyItemCnt(); i++) {
            result[i - jocGeneralRuleInfo.getKeyItemCnt() + wildCardCnt] = datas[i];
        }
        return result;
    }

    /**
     * Keeps the first row for each distinct leading key and preserves the original order. The key
     * is built from the first N values, where N is the number of input wildcards. With no input
     * wildcards every key is "", so only the first row remains.
     */
    private List setResultData(List result, List dbWildCardItem, List inputWildCardItem) {
        String[] cols = null;
        String[] editCols = null;
        Map searchTable = new HashMap();
        String searchKey = "";
        List editKey = new ArrayList();
        List returnRows = new ArrayList();
        int length = result.size();
        int length2 = 0;

        for (int i = 0; i < length; i++) {
            searchKey = "";
            cols = (String[])result.get(i);
            length2 = inputWildCardItem.size();
            for (int j = 0; j < length2; j++){
                // A length prefix keeps concatenated values from colliding: "ab","c" gives
                // "2:ab1:c" while "a","bc" gives "1:a2:bc". A null becomes "-".
                searchKey = searchKey + ((cols[j] == null) ? "-" : cols[j].length() + ":" + cols[j]);
            }
            editCols = (String[])searchTable.get(searchKey);
            if (editCols == null) {
                searchTable.put(searchKey, cols);
                editKey.add(searchKey);
            }
        }
        // editKey keeps first-seen order, which the HashMap alone does not.
        length = editKey.size();
        for (int i = 0; i < length; i++) {
            returnRows.add((String[])searchTable.get((String)editKey.get(i)));
        }
        return returnRows;
    }
}
