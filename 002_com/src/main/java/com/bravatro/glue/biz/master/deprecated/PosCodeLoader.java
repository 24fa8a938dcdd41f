package com.bravatro.glue.biz.master.deprecated;

import com.bravatro.glue.util.sort.RowComparator;
import com.bravatro.glue.util.sort.SortModule;
import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * <code>PosCodeLoader</code>
 * 
 * Cache 서버 PosCacheManagerJCS 의 getCacheObject 메소드 호출 시
 * PosCacheLoader 인자에 PosCodeLoader객체를 생성하여 의존성 주입을 시키면
 * Cache 서버 내의 Cache Keyword 가 없으면 PosCodeLoader 의 loadCacheObject
 * 메소드가 자동으로 호출되게 된다.
 * 
 * 예를 들어 Business Logic 내에 아래와 같이 CacheObject 메소드가 실행되면
 * com.bravatro.glue.biz.master.deprecated.PosCodeLoader 클래스 내의 findCodes() 메소드가 
 * 자동으로 실행되게 된다.
 * 
 * @example
 * import com.zentalin.glue.cache.PosCacheManagerJCS;
 * import com.bravatro.glue.biz.master.deprecated.PosCodeLoader;
 * ..
 *     public Map executeProcess(Map paramMap, PosContext ctx) {
 *
 *         PosCacheManagerJCS jcs = (PosCacheManagerJCS)PosContext.getBeanFactory().getBeanObject("cacheManager");
 *         Map bindingMap = new HashMap();
 *
 *         bindingMap.put("CD_TP", codeName);
 *         bindingMap.put("CATEGORY_GROUP_NM", category);
 *
 *         PosCodeLoader codeLoader = new PosCodeLoader();
 *         codeLoader.setDao(dao);
 *
 *         List CodeRowList = (List) jcs.getCacheObject(bindingMap, "", codeLoader);
 *
 *         System.out.println( CodeRowList );
 * 	 }
 * ..
 * </pre>
 * 
 * @see com.zentalin.glue.cache.PosCacheManagerJCS
 */
public class PosCodeLoader implements PosCacheLoader, PosGlueMasterConstants {

	public final static String STD_CODE_SQL_KEY = "code.std.select";

	public final static String CODE_SQL_KEY = "code.select";

	public final static String RANGE_SQL_KEY = "code.range.select";

	public final static String ELEMENT_SQL_KEY = "code.element.select";

	public final static String ELEMENT_VALUE_SQL_KEY = "code.element.value.select";

	protected PosGenericDao dao;

	protected static PosLog logger = PosLogFactory.getLogger(PosCodeLoader.class);

	/**
	 * @return List
	 * @see com.zentalin.glue.cache.PosCacheLoader#loadCacheObject(java.lang.Object,
	 *      java.lang.String)
	 */
	public Object loadCacheObject(Object paramMap, String regionName) {

		// paramMap must be a Map. These two values become the first and second query parameters in
		// findCodes.
		String codeName = (String) ((Map) paramMap).get(CODE_NAME);
		String categoryName = (String) ((Map) paramMap).get(CATEGORY_NAME);

		if (codeName == null || codeName.trim().length() == 0) {
			logger.logError("CD_TP이 Valid한 값이 아닙니다.");
		}

		if (categoryName == null || categoryName.trim().length() == 0) {
			logger.logError("CATEGORY_GROUP_NM이 Valid한 값이 아닙니다.");
		}

		PosRowSet codeRowSet = findCodes(codeName, categoryName);
		// The same map carries the optional sort settings, so callers choose the order through it.
		List codeList = convertRowSetToList(codeRowSet, (Map) paramMap);

		return codeList;
	}

	private List convertRowSetToList(PosRowSet codeRowSet, Map paramMap) {
		// Without SORT_COLUMN the list is sorted on CD_V; without SORT_TYPE it is sorted
		// ascending.
		String columnName = paramMap.get(SORT_COLUMN) == null ? SORT_COLUMN_VALUE
				: (String) paramMap.get(SORT_COLUMN);
		String sortType = paramMap.get(SORT_TYPE) == null ? SORT_TYPE_ASCENDING
				: (String) paramMap.get(SORT_TYPE);

		List list = new ArrayList();
		// Rows are copied into a List because SortModule takes a List, not a row set.
		while (codeRowSet.hasNext()) {
			list.add(codeRowSet.next());
		}

		SortModule sortModule = new SortModule(list, new RowComparator(
				columnName, sortType));

		return sortModule.executeModule();
	}

	/**
	 * Descriptor에 저장된 코드 조회 sql query 를 DAO를 이용하여 수행한다.
	 */
	protected PosRowSet findCodes(String codeName, String categoryName) {
		PosParameter param = new PosParameter();
		// Index 0 is the code name and index 1 the category; the SQL under "lovcode.select" must
		// take them in that order.
		param.setWhereClauseParameter(0, codeName);
		param.setWhereClauseParameter(1, categoryName);
		return dao.find("lovcode.select", param);
	}

	/**
	 * Must be called before the loader is handed to the cache manager; findCodes uses dao
	 * directly.
	 */
	public void setDao(PosGenericDao dao) {
		this.dao = dao;
	}
}
