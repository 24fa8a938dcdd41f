package com.bravatro.glue.biz.master.deprecated;

import com.zentalin.glue.cache.PosCacheManagerJCS;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * <code>PosCodeManager</code>
 * 
 * Business logic 에서 공통 코드를 사용하고자 할 때 편하게 쓰기위해 static method 들을 모아놓은 클래스
 * </pre>
 */
public class PosCodeManager implements PosGlueMasterConstants {

	/**
	 * Needs a bean factory holding "m00dao" and "cacheManager"; prints each code's CD_V and
	 * CD_V_MEANING.
	 */
	public static void main(String[] args) {
		List list = testGetCodeLOV();
		for (int i = 0; i < list.size(); i++) {
			System.out.println(((PosRow) list.get(i)).getAttribute(SORT_COLUMN_VALUE)+ " " + ((PosRow) list.get(i)).getAttribute(SORT_COLUMN_MEANING));
		}
	}

	/**
	 *  TestCode Method
	 *  Simple Executable code 
	 * @return list
	 */
	private static List testGetCodeLOV() {

		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject(
						"m00dao");

		return PosCodeManager.getCodeLOV(dao, "FAC_CD", "SZ0000");
	}

	private static List testGetCodeLOVOrderByValue() {
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject(
				"m00dao");
			
		return PosCodeManager.getCodeLOVOrderByValue(dao, "WKG_YRD_CD", "SZ0000", false);
		}
	
	private static List testGetCodeLOVOrderByMeaning() {
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject(
				"m00dao");
			
		return PosCodeManager.getCodeLOVOrderByMeaning(dao, "FAC_CD", "SZ0000", false);
		}
	
	private static List testGetCodeLOVOrderBySequence() {
		PosGenericDao dao = (PosGenericDao) PosContext.getBeanFactory().getBeanObject(
				"m00dao");
			
		return PosCodeManager.getCodeLOVOrderBySequence(dao, "WKG_YRD_CD", "SZ0000");
		}

	/**
	 * JCS Cache에 저장된 KEY 값이 없는 경우 JCS 가 자동으로 쿼리를 수행 후 Cache에 결과를 저장
	 * 
	 * 실질적으로 공통코드 Data를 Return하는 메소드
	 * 
	 * @return Code Data
	 * @param dao
	 *            PosCodeLoader 에서 Query를 수행하기위해 사용할 Dao Instance
	 * @param codeName
	 *            Descriptor 에서 등록해 놓은 코드 중 Data 를 가져오고자 하는
	 *            코드 이름
	 * @param category
	 *            카테고리 그룹 이름
	 * 
	 */
	public static List getCodeLOV(PosGenericDao dao, String codeName,
			String category) {

		// The query itself runs in PosCodeLoader.loadCacheObject, reached through the cache
		// manager; a new loader wraps the given dao on every call.
		PosCacheManagerJCS jcs = (PosCacheManagerJCS) PosContext.getBeanFactory().getBeanObject(
						"cacheManager");

		// This map is the first argument to getCacheObject; PosCodeLoader.loadCacheObject reads
		// CD_TP, CATEGORY_GROUP_NM and the optional sort keys from its paramMap.
		Map bindingMap = new HashMap();

		bindingMap.put(CODE_NAME, codeName);
		bindingMap.put(CATEGORY_NAME, category);
		
		PosCodeLoader codeLoader = new PosCodeLoader();
		codeLoader.setDao(dao);

		// No sort keys are set, so the loader orders by CD_V ascending.
		List CodeRowList = (List) jcs.getCacheObject(bindingMap, "",
				codeLoader);

		return CodeRowList;
	}

	/**
	 * JCS Cache에 저장된 KEY값이 없는 경우 JCS가 자동으로 쿼리를 수행 후 Cache에 결과를 저장
	 * 
	 * 실질적으로 공통코드 Data를 Return하는 메소드
	 * 
	 * @return Code Data
	 * @param dao
	 *            PosCodeLoader에서 Query를 수행하기위해 사용할 Dao Instance
	 * @param codeName
	 *            Descriptor에서 등록해 놓은 코드 중 Data를 가져오고자 하는 코드 이름
	 * @param category
	 *            카테고리 그룹 이름
	 * @param checkDate
	 *            사용되지 않음
	 */
	public static List getCodeLOV(PosGenericDao dao, String codeName,
			String checkDate, String category) {

		PosCacheManagerJCS jcs = (PosCacheManagerJCS) PosContext.getBeanFactory().getBeanObject(
						"cacheManager");

		Map bindingMap = new HashMap();

		bindingMap.put(CODE_NAME, codeName);
		bindingMap.put(CATEGORY_NAME, category);

		PosCodeLoader codeLoader = new PosCodeLoader();
		codeLoader.setDao(dao);

		// checkDate is not put in the map, so this overload builds the same map as the
		// three-argument form.
		List CodeRowList = (List) jcs.getCacheObject(bindingMap, "",
				codeLoader);

		return CodeRowList;
	}

	public static List getCodeLOVOrderByValue(PosGenericDao dao, String codeName,
			String category, boolean ascending) {

		PosCacheManagerJCS jcs = (PosCacheManagerJCS) PosContext.getBeanFactory().getBeanObject(
						"cacheManager");

		Map bindingMap = new HashMap();

		bindingMap.put(CODE_NAME, codeName);
		bindingMap.put(CATEGORY_NAME, category);
		bindingMap.put(SORT_COLUMN, SORT_COLUMN_VALUE);
		// false selects SORT_TYPE_DECENDING; the sort column is CD_V.
		bindingMap.put(SORT_TYPE, ascending ? SORT_TYPE_ASCENDING
				: SORT_TYPE_DECENDING);

		PosCodeLoader codeLoader = new PosCodeLoader();
		codeLoader.setDao(dao);

		List CodeRowList = (List) jcs.getCacheObject(bindingMap, "",
				codeLoader);

		return CodeRowList;
	}
	
	public static List getCodeLOVOrderByMeaning(PosGenericDao dao, String codeName,
			String category, boolean ascending) {

		PosCacheManagerJCS jcs = (PosCacheManagerJCS) PosContext.getBeanFactory().getBeanObject(
						"cacheManager");

		Map bindingMap = new HashMap();

		bindingMap.put(CODE_NAME, codeName);
		bindingMap.put(CATEGORY_NAME, category);
		// Same as getCodeLOVOrderByValue but sorted on CD_V_MEANING.
		bindingMap.put(SORT_COLUMN, SORT_COLUMN_MEANING);
		bindingMap.put(SORT_TYPE, ascending ? SORT_TYPE_ASCENDING
				: SORT_TYPE_DECENDING);

		PosCodeLoader codeLoader = new PosCodeLoader();
		codeLoader.setDao(dao);

		List CodeRowList = (List) jcs.getCacheObject(bindingMap, "",
				codeLoader);

		return CodeRowList;
	}
	public static List getCodeLOVOrderBySequence(PosGenericDao dao, String codeName,
			String category) {

		PosCacheManagerJCS jcs = (PosCacheManagerJCS) PosContext.getBeanFactory().getBeanObject(
						"cacheManager");

		Map bindingMap = new HashMap();

		bindingMap.put(CODE_NAME, codeName);
		bindingMap.put(CATEGORY_NAME, category);
		bindingMap.put(SORT_COLUMN, SORT_COLUMN_SEQ);
		// Sequence order is always ascending; no descending form is offered.
		bindingMap.put(SORT_TYPE, SORT_TYPE_ASCENDING);

		PosCodeLoader codeLoader = new PosCodeLoader();
		codeLoader.setDao(dao);

		List CodeRowList = (List) jcs.getCacheObject(bindingMap, "",
				codeLoader);

		return CodeRowList;
	}
	/**
	 * masters는 가변적인 인자이다. masters[0]는 PosRowSet에 정의된 코드상 컬럼명을 의미하는 인자로 필수적으로 들어와야한다.
	 * masters[3]는 새로 생성될 rowSet상의 컬럼 이름을 의미하는 인자로 옵셔널이다.
	 * codeList에서는 CD_V 컬럼으로 조인하여 CD_V_MEANING 값을 가져온다.
	 */
	public static PosRowSet addCodeMeaningToRow(PosRowSet originalRowSet, String[] masters, List codeList){
		String newColumnName = "";
		// With fewer than four entries, the code column masters[0] is overwritten with its
		// meaning. With four or more, masters[3] names the column that receives it. masters must
		// hold at least one entry.
		if(masters.length < 4){
			newColumnName = masters[0]; // 신규 컬럼명이 없다면 원본 컬럼을 코드 대신 meaning 으로 수정함
		} else {
			newColumnName = masters[3]; // 신규 컬럼명이 있다면 신규로 추가
		}
		
		// Rows are changed in place, and the same row set object is returned.
		while(originalRowSet.hasNext()){
			PosRow row = originalRowSet.next();
			Object attribute = row.getAttribute(masters[0]);
			String code = attribute == null ? null : attribute.toString();
			// A null or empty code gets "" without a lookup.
			if(code == null || "".equals(code)){
				row.setAttribute(newColumnName, "");
				System.out.println("code is null or blank-sring");
			} else {
				row.setAttribute(newColumnName, getCodeMeaning(code, codeList));
				System.out.println(newColumnName + " : " + getCodeMeaning(code, codeList));
			}
		}
		return originalRowSet;
	}
	
	/**
	 * Returns the CD_V_MEANING of the first row whose CD_V equals codeValue, or "" if none
	 * matches. codeValue must not be null; a CD_V held as a non-String never matches.
	 */
	public static String getCodeMeaning(String codeValue, List codeList){
		
		
		for(int j = 0; j < codeList.size(); j++){
			if(codeValue.equals((((PosRow)codeList.get(j)).getAttribute(SORT_COLUMN_VALUE)))) {
				return (String) (((PosRow)codeList.get(j)).getAttribute(SORT_COLUMN_MEANING));
			}
		}

		return "";
	}

}
