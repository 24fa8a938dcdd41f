package com.bravatro.glue.util.sort;

import com.zentalin.glue.dao.vo.PosRow;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Comparator;

/**
 * Orders PosRow objects by one attribute whose value must be a String, BigDecimal, Timestamp or null.
 */
public class RowComparator implements Comparator {

	//정렬 기준이 되는 attribute 이름
	private String attribute;
	
	//정렬하고자 하는 모드. ASCENDING 또는 DECENDING 
	private String moduleType;
		
	//하나의 데이터에 대한 정렬을 수행하는 경우의 정렬기
	public RowComparator(String attribute, String moduleType) {
		this.attribute = attribute;
		this.moduleType = moduleType;
	}
	
	//두 행의 attribute 값을 타입에 따라 비교한다.
	public int compare(Object frontObject, Object rearObject) {
		//두 행에서 정렬 기준 attribute 값을 꺼낸다. 
		Object frontValue = ((PosRow)frontObject).getAttribute(attribute);
		Object rearValue = ((PosRow)rearObject).getAttribute(attribute);
		
		// A null value comes after every other value, first in DECENDING order. Otherwise the
		// type is picked from the front value only; the rear value is cast to the same type.
		if(frontValue == null || rearValue == null) {
			int nullOrder = (frontValue == null ? 1 : 0) - (rearValue == null ? 1 : 0);
			return "DECENDING".equals(moduleType) ? -nullOrder : nullOrder;
		} else if(frontValue instanceof String) {
			return compare((String) frontValue, (String) rearValue);
		} else if(frontValue instanceof BigDecimal) {
			return compare((BigDecimal) frontValue, (BigDecimal) rearValue);
		} else if(frontValue instanceof Timestamp) {
			return compare((Timestamp) frontValue, (Timestamp) rearValue);
		} else {
			throw new RuntimeException("정의되지 않은 Object Type입니다. Object : " + frontObject);
		}
	}
	
	private int compare(String frontObject, String rearObject) {
		// String comparison requires moduleType to be exactly "ASCENDING" or
		// "DECENDING".
		if (moduleType.equals("ASCENDING")) {
			return frontObject.compareTo(rearObject);
		} else if (moduleType.equals("DECENDING")) {
			return rearObject.compareTo(frontObject);
		} else {
			throw new RuntimeException("정의되지 않은 Sort Type입니다. Sort Type : " + moduleType);
		}
	}
	
	/**
	 * BigDecimal and Timestamp comparisons are descending for "DECENDING" and ascending otherwise.
	 */
	private int compare(BigDecimal frontObject, BigDecimal rearObject) {
		return "DECENDING".equals(moduleType) ? rearObject.compareTo(frontObject) : frontObject.compareTo(rearObject);
	}
	
	private int compare(Timestamp frontObject, Timestamp rearObject) {
		return "DECENDING".equals(moduleType) ? rearObject.compareTo(frontObject) : frontObject.compareTo(rearObject);
	}
}
