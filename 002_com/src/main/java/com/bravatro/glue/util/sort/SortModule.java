package com.bravatro.glue.util.sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 데이터 컬렉션을 받아서 condition에 따라 정렬을 해주는 sorting 역할을 하는 class 이다.
 */
public class SortModule {
	
	//정렬 대상이 되는 데이터 소스
	protected List sourceList;
	
	//현재 속성에 대한 비교자. 속성에 따라 정렬 방식이 달라진다. 
	protected Comparator comparator;
	
	public SortModule(List sourceList, Comparator comparator) {
		this.sourceList = sourceList;
		setComparator(comparator);
	}
	
	//set comparator. 비교자,
	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}
	
	//list 자체를 정렬한 후 그대로 반환한다.
	public List executeModule() {
		// Sorts the given list in place and returns the same instance, so the list must be
		// modifiable. A null comparator means natural ordering.
		Collections.sort(sourceList, comparator);
		
		return sourceList;
	}
}
