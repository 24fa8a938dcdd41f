/*
 * Holds one general rule's data as String rows grouped by a search key, filled from database rows
 * through PosRuleDataIF. The setters must run in order. setKeyItemCnt and setDataItemCnt size each
 * row array, and setSearchGrItem decides whether grouping is used. setGroupSearchKey then creates
 * one empty list per group key, or a single NON_GROUP_KEY list. Only after that can setRowRuleData
 * file rows into ruleData. A row whose MD_MRG_BAS_DATA_SEQ is -1 is not filed but kept as the
 * exception row.
 */
package com.bravatro.glue.master.easyaccess.vo;

import com.bravatro.glue.master.easyaccess.PosRuleDataIF;
import com.zentalin.glue.dao.vo.PosRow;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PosGeneralRuleData implements PosRuleDataIF, Serializable {
	private static final long serialVersionUID = 1L;

    private List itemName;

    private List ruleDataType;

    private List searchGrItem;

    private List searchGrKey;
    
    private List wildCardItem;

    /**
     * Maps a group key string to an ArrayList of String[] rows, each of length keyItemCnt +
     * dataItemCnt.
     */
    private Map ruleData;

    /**
     * Holds only the latest non-empty array passed to setExectionData; each later one overwrites
     * it.
     */
    private String exectionData[];

    private int keyItemCnt;

    private int dataItemCnt;

    private boolean searchGrKeyF;

    private boolean exceptionDataF;

    private boolean wildCardF;
    
    private Timestamp startDate;
    
    private Timestamp endDate;
    
    private String ruleNm;
    

	public void setWildCardItem(List prWildCardItem) {
		// A null or empty list only clears the flag and leaves any earlier wildCardItem in place.
		if(prWildCardItem == null || prWildCardItem.size() < 1)
		{
		    this.wildCardF = false;
			
		}else
		{
			this.wildCardItem = prWildCardItem;
		    this.wildCardF = true;
		}
	}
	
	@Override
	public void setSearchGrItem(List prSearchGrItem) {
		if(prSearchGrItem == null || prSearchGrItem.size() < 1)
		{
		    this.searchGrKeyF = false;
			
		}else
		{
			this.searchGrItem = prSearchGrItem;
		    this.searchGrKeyF = true;
		}
	}

	@Override
	public void setGroupSearchKey(List prSearchGrKey, List prSearchGrLen) {
		// Reads searchGrKeyF, so setSearchGrItem must run first; otherwise the ungrouped branch is
		// taken.
		if(searchGrKeyF == true)
		{
			this.searchGrKey = prSearchGrKey;
		    int length = prSearchGrKey.size();
		    ruleData = new HashMap();

		    // prSearchGrLen holds an initial capacity as a string at the same index as each key,
		    // so "10" gives a list with capacity 10. A repeated key replaces its earlier list.
		    for (int i = 0; i < length; i++)
		    	ruleData.put(prSearchGrKey.get(i), new ArrayList(Integer.parseInt((String)prSearchGrLen.get(i))));
		    
		}else
	    {
	    	// Without grouping, the keys passed in are ignored and every row goes into one list
	    	// with a starting capacity of 50.
	    	ruleData = new HashMap();
	    	this.searchGrKey = new ArrayList();
	    	searchGrKey.add("NON_GROUP_KEY");
	    	ruleData.put("NON_GROUP_KEY", new ArrayList(50));	    
	    }
	}
	
	//규칙 데이터 하나의 건을 갖고 온다.
	public void setRowRuleData(PosRow row){
		int length = 0;
		List rows = null;
	    StringBuffer sbSearchKey =new StringBuffer();
	    // numeric column values are kept as their string form
	    String items[] = new String[keyItemCnt +dataItemCnt];

	    String searchKeyItem ="";
	    Object colValue = null;
	    
	    Map map = row.getAttributes() ;
	    Collection col = map.values();
	    Vector vec = new Vector(col);
	    // Values are taken in the iteration order of the row's attribute map, so each position in
	    // items follows that order. A row with fewer than keyItemCnt + dataItemCnt values throws
	    // ArrayIndexOutOfBoundsException, and a value that is neither Number nor String throws
	    // ClassCastException.
	    for(int i = 0 ; i < keyItemCnt +dataItemCnt ; i++)
	    {
	    	colValue = vec.get(i);
	    	if(colValue instanceof Number)
	    		items[i] = ((Number)colValue).toString();
	    	else
	    		items[i] = (String)colValue;
	    }
	    
	    if(((Number)row.getAttribute("MD_MRG_BAS_DATA_SEQ")).intValue() == -1 )
	    {
	         setExectionData(items);
	    }else if(searchGrKeyF == true)
	    {
	        //그룹 검색 키에 사용될 데이터를 모두 하나로 묶어줌
	    	length = searchGrItem.size();
	    	// searchGrItem holds 1-based positions as strings, so with searchGrItem ["2","1"] and
	    	// items ["A","B"] the key becomes "B|A".
	    	for(int i = 0 ; i < length; i++)
	    	{
	    		//column 의 seq는 1 부터 이구 items[0] 은 0임
	    		searchKeyItem = items[Integer.parseInt((String)searchGrItem.get(i)) -1 ];
	    		// A null column adds an empty part, so items ["A", null] joined at positions 1 and
	    		// 2 give "A|".
	    		if(searchKeyItem == null) searchKeyItem ="";
	    		if(i == 0)
	    		{
	    			sbSearchKey.append(searchKeyItem);
	    		}
	    		else
	    		{
	    			sbSearchKey.append("|" + searchKeyItem);
	    		}
	    	}
	    	// The key must be one created by setGroupSearchKey; otherwise get returns null and add
	    	// throws NullPointerException.
	    	rows = (ArrayList)ruleData.get(sbSearchKey.toString());
	    	rows.add(items);
	    }
	    else
	    {
	        rows = (ArrayList)ruleData.get("NON_GROUP_KEY");
	        rows.add(items);
	    }
	  }

    @Override
    public void setExectionData(String[] exceptionData) {
        if(exceptionData == null || exceptionData.length < 1)
        {
            exceptionDataF = false;
        }else
        {
            exceptionDataF = true;
            exectionData = exceptionData;
        }
    }

    @Override
    public void setKeyItemCnt(int keyItemCnt) {
        this.keyItemCnt = keyItemCnt;
    }

    @Override
    public void setDataItemCnt(int dataItemCnt) {
        this.dataItemCnt = dataItemCnt;
    }

    @Override
    public void setItemName(List itemName) {
        this.itemName = itemName;
    }

    @Override
    public void setItemType(List ruleDataType) {
        this.ruleDataType = ruleDataType;
    }

    public void setRuleNm(String ruleNm) {this.ruleNm = ruleNm;    }

	@Override
	public void setStartDate(Timestamp date) {this.startDate = date;}

	@Override
	public void setEndDate(Timestamp date) {this.endDate = date;}

	@Override
	public Timestamp getEndDate() {return endDate;}

	@Override
	public Timestamp getStartDate() {return startDate;}

	@Override
	public List getSearchGrItem() {return searchGrItem;}

	@Override
	public Map getRuleData() {return ruleData;}

	@Override
	public List getItemNames() {return itemName;}

	@Override
	public int getKeyItemCnt() {return keyItemCnt;}

	@Override
	public int getDataItemCnt() {return dataItemCnt;}

	public boolean getSearchGrKeyF() {return searchGrKeyF;}

	@Override
	public String[] getExceptionData() {return exectionData;}

	@Override
	public boolean getExceptionDataF() {return exceptionDataF;}

	public boolean getWildCardF() {return wildCardF;}

	@Override
	public List getItemType() {	return ruleDataType;}

	public List getWildCardItem() {return wildCardItem;}

	public List getSearchGrKey() {return searchGrKey;}

	public String getRuleNm() {return ruleNm;}
	
    /**
     * Relies on Object.clone, which copies field references, so a clone shares ruleData, the lists
     * and the exception array with this object.
     */
    public Object getClone() throws Exception
    {
        return super.clone();
    }
}
