package com.bravatro.glue.biz.master.deprecated;

/**
 * <code>PosGlueMasterConstants</code>
 * 
 * 코드 데이터 관련 Class에서 사용하는 파라미터 키 값들을 정의한다.
 */
public interface PosGlueMasterConstants {

	/**
	 * 코드 조회에서 사용되는 Parameter Key 값
	 * 
	 * @param CODE_NAME
	 *            코드 이름
	 * @param CATEGORY_NAME
	 *            카테고리 그룹 이름
	 */
	public final String CODE_NAME = "CD_TP";
	/**
	 * PosCodeLoader reads both keys from its paramMap.
	 */
	public final String CATEGORY_NAME = "CATEGORY_GROUP_NM";

	/**
	 * 코드 목록 정렬에 사용되는 상수들
	 * 
	 * @param SORT_COLUMN
	 *            Sort 기준이 되는 컬럼 이름
	 * @param SORT_TYPE
	 *            Sort의 종류(Ascending, decending)
	 */
	public final String SORT_COLUMN = "SORT_COLUMN";
	public final String SORT_TYPE = "SORT_TYPE";
	public final String SORT_TYPE_ASCENDING = "ASCENDING";
	public final String SORT_TYPE_DECENDING = "DECENDING";
	/**
	 * CD_V is both the default sort column and the key getCodeMeaning matches on; CD_V_MEANING is
	 * the text it returns.
	 */
	public final String SORT_COLUMN_VALUE = "CD_V";
	public final String SORT_COLUMN_MEANING = "CD_V_MEANING";
	public final String SORT_COLUMN_SEQ = "CD_V_INQUIRY_SEQ";
}
