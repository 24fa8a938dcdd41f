/*
 * Holds one rule's definition: item names and types, key and data item counts, search group items,
 * exception data and a start and end date. PosMasterDataManagerImpl reads getEndDate to decide
 * whether a cached rule is reloaded.
 */
package com.bravatro.glue.master.easyaccess;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public interface PosRuleDataIF{

	void setSearchGrItem(List searchGrItem);
	void setGroupSearchKey(List indexItemName, List ogrItemName);
	void setExectionData(String[] exceptionData);
	void setKeyItemCnt(int keyItemCnt);
	void setDataItemCnt(int dataItemCnt );
	void setItemName(List itemName);
	void setItemType(List itemTypeList) ;
	void setStartDate(Timestamp startDate);
	void setEndDate(Timestamp endDate);
	Timestamp getEndDate();
	Timestamp getStartDate();
	List getSearchGrItem();
	Map getRuleData();
	List getItemNames();
	int getKeyItemCnt();
	int getDataItemCnt();
	String[] getExceptionData();
	boolean getExceptionDataF();
	List getItemType();
}
