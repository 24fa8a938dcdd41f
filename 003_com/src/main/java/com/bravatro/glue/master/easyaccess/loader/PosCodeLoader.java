package com.bravatro.glue.master.easyaccess.loader;

import com.bravatro.glue.master.easyaccess.vo.PosCodeCombinationDefObject;
import com.bravatro.glue.master.easyaccess.vo.PosCodeRangeContainer;
import com.bravatro.glue.master.easyaccess.vo.PosMasterDataCodeDefObject;
import com.bravatro.glue.master.easyaccess.vo.PosMasterDataRangeDefObject;
import com.bravatro.glue.master.easyaccess.vo.PosTxnStdCodeDefObject;
import com.zentalin.glue.PosException;
import com.zentalin.glue.cache.PosCacheLoader;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.springframework.beans.factory.InitializingBean;

/**
 * 코드마스터 정보를 캐시에 적재하기 위해 조회하는 로더 클래스. <br>
 * <br>
 * 데이터를 취하기 위해서 PosGenericDao를 사용한다. 그렇기 때문에 setDao()를 호출하는 것이
 * 이 클래스를 사용하기 전에 필요하다. <br>
 * <br>
 * 캐쉬키는 "/" 로 구분되는 문자열이며 다음의 순서대로 구성된다.<br>
 * 코드명세 : {코드종류명}/{코드그룹명}<br>
 * 코드그룹 : {코드체계ID}/{코드그룹명}/{코드종류명}<br>
 */
public class PosCodeLoader implements PosCacheLoader, InitializingBean {

	/**
	 * Class-wide logger, shared with the nested key classes for their parse warnings.
	 */
	protected static PosLog log = PosLogFactory.getLogger(PosCodeLoader.class);

	private PosGenericDao dao; 
	
	public void setDao(PosGenericDao dao) {
		this.dao = dao;
	}
		
	/**
	 * 캐스키 파라메터를 받아서 코드명세 또는 코드 마스터 그룹 정보를 구축해 반환한다. <br>
	 * 이 메서드는 PosCacheLoader 인터페이스를 구현한 메서드로서 캐시 적재시에 호출된다.
	 * 
	 * @param key
	 * 					캐쉬키. 여러 정보가 "/"로 문자열로 연결된 형태로 구성
	 * @param regionName
	 * 					리전이름
	 * @return 로드된 코드명세 또는 코드그룹 정보 객체
	 */
	public Object loadCacheObject(Object key, String regionName) throws PosException {

		Object codeDefinition = null;
		// The region name picks both the key layout and the result type. The std-code region reads
		// the key as {code type}/{category} and returns a PosTxnStdCodeDefObject; the code region
		// reads {code type ID}/{category}/{code type} and returns a PosCodeRangeContainer.
		if("_std-code-region_".equals(regionName)) {
			 codeDefinition = loadStdCodeDefObject(key, new PosStdCodeKey((String)key));
			 if(log.isDebugEnabled()) {
				 log.logDebug("Loaded definition... " + key + " : " + codeDefinition);
			 }
		}
		else if ("_code-region_".equals(regionName)) {
			codeDefinition = loadCodeRangeContainer(key, new PosCodeKey((String)key));
			if(log.isDebugEnabled()) {
				log.logDebug("Loaded container... " + key + " : " + codeDefinition);
			}
		}
		else {
			// Any other region is rejected with an exception, so a wrong region name fails on the
			// first load instead of caching null.
			throw new MasterDataException("Incorrect region name: " + regionName);
		}
		
		return codeDefinition;
	}
	

	/**
	 * 코드명세 그룹 정보를 구축하며, 이 정보 내에서 복합 코드 그룹 정보 및 코드범위 정보를 추출한다.
	 * 
	 * @param logKey 로그 문자열을 만들기 위한 입력 캐쉬키
	 * @param codeKey - 코드 정보 검색을 위한 코드키
	 * @return 코드그룹 정보 객체
	 */
	private PosCodeRangeContainer loadCodeRangeContainer(Object logKey, PosCodeKey codeKey) {
		
		// These flags make the range and combination lookups run at most once per container, on
		// the first row that qualifies, even though every row is checked.
		boolean rangeFlag       = true;
		boolean combiFlag       = true;
		String containerKey	  	= null; 	// 그룹내 코드값
		
		// Container
		PosCodeRangeContainer container = new PosCodeRangeContainer();		
		
		// Parameter
		PosRowSet rowSet;
		PosParameter param = new PosParameter();
		
		// Data
		PosRow row;
		
		// Creation of Definition
		PosMasterDataCodeDefObject codeDef; // 그룹내 값 정의
		
		// 1. 코드종류를 읽는다.
		// 2. 범위형이 있다면 범위정보를 기록해둔다.
		// 3. 조합형이 있다면 조합원소정보를 기록해둔다.

		// Parameter
		param.setWhereClauseParameter(0, codeKey.getFkIdCodeType());
		param.setWhereClauseParameter(1, codeKey.getCategoryName());
		
		// Data Set
		rowSet = dao.find("code.value.select", param);	
		
		// Creation
		while(rowSet.hasNext()) {
			row = rowSet.next();
			String codeTypeFlag = (String)row.getAttribute("CD_TP_CHARACTER"); // 코드종류구분
			containerKey = (String)row.getAttribute("CD_V"); // 코드값
			codeDef = new PosMasterDataCodeDefObject(row); 	
			// Each row is stored under its CD_V before the range and combination checks, so it
			// stays in the container even if those checks fail.
			container.putDefObject(containerKey, codeDef); 
			
			try { // 만약 범위구분이 존재하면, 범위정보를 불러온다.		
				// Range information is looked up by code type ID only, so one lookup serves every
				// row of the group. It is null when code.range.select returns no row.
				if (rangeFlag && "R".equals(codeDef.getRgDtNmF())) {
					container.setRangeTp(true);
					container.setDefObj(loadRangeDefObjectInternal(codeKey.getFkIdCodeType()));
					rangeFlag=false;
				}		
				// 만약 코드종류구분정보를 조합형('C')이라면, 조합원소명세정보를 불러온다.
				if (combiFlag && "C".equals(codeTypeFlag)) { 
					container.setCombinationTp(true);
					List<PosCodeCombinationDefObject> combinationDefObjects;
					combinationDefObjects = loadCombinationDefObjectInternal(codeKey.getFkIdCodeType());  
					container.setCodeCombinationInfo(combinationDefObjects);
					// Zero when code.element.select returns no element rows.
					container.setElementCodeCount(combinationDefObjects.size());
					combiFlag = false;
				}
			}catch (NullPointerException e) {
				container.setRangeTp(false);
				log.logWarn("Fail to load combination definition object- [inputKey]:" + logKey, e);
			} 
		}
		
		// No rows for the code type ID and category pair is an error, not an empty cache entry.
		if(container.isEmpty()) {
			throw new MasterDataException("Incorrect category group name: " + logKey);
		}
		
		// codeType comes from the third key segment and stays null for a two-segment key.
		container.setCodeType(codeKey.getCodeType());
		container.setCategoryGroupNm(codeKey.getCategoryName());
		
		return container;		
	}
	
	/**
	 * 복합 코드 그룹 정보 및 각 코드들의 원소 정보를 구축한다.
	 * @param fkCodeTypeId 외부키 {코드체계ID} 
	 * @return 조합원소 정보 목록
	 */
	private List<PosCodeCombinationDefObject> loadCombinationDefObjectInternal(String fkCodeTypeId) {
		
		List<PosCodeCombinationDefObject> combinationDefObjects = new ArrayList<PosCodeCombinationDefObject>();
		
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, fkCodeTypeId);
		
		PosRowSet rowset 	= dao.find("code.element.select", param); 
		PosRow row		 		= null;
				
		while(rowset.hasNext()) {
			row = rowset.next();
			PosCodeCombinationDefObject combinationDefObject = new PosCodeCombinationDefObject(row);
			// 파라미터 셋팅
			param = new PosParameter();
			param.setWhereClauseParameter(0, fkCodeTypeId);
			param.setWhereClauseParameter(1, combinationDefObject.getCdDtNmNm());
			// 원소 코드값 조회
			PosRowSet codes = dao.find("code.element.value.select", param); 
			combinationDefObject.putElementCodeValues(codes);		
			combinationDefObjects.add(combinationDefObject);
		}
		return combinationDefObjects;
	}	
	
	/**
	 * 코드범위 정보를 구축해 반환한다.
	 * @param fkCodeTypeId 외부키 {코드체계ID} 
	 * @return 코드범위 정보 구축 객체(없으면 null)
	 */
	private PosMasterDataRangeDefObject loadRangeDefObjectInternal(String fkCodeTypeId) {
		
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, fkCodeTypeId);
		PosRowSet rowset = dao.find("code.range.select", param);
		
		if (rowset.hasNext()) {
			return new PosMasterDataRangeDefObject(rowset.next());
		}
		return null;
	}
		
	/**
	 * 코드체계명세를 구축해 반환한다.
	 * @param logKey 로그 문자열을 만들기 위한 입력 캐쉬키
	 * @param codeKey  입력키
	 * @return 서비스에서 사용할 코드명세 객체(조회 실패시 MasterDataException 발생)
	 */
	private PosTxnStdCodeDefObject loadStdCodeDefObject(Object logKey, PosStdCodeKey codeKey) {

		// The same instant is bound to both date parameters, so validity is checked at a single
		// point in time.
		Timestamp current = new Timestamp(System.currentTimeMillis());
		
		PosParameter param = null;
		PosRow row = null;
		PosRowSet rowSet = null;
		
		// get the code type definition
		param = new PosParameter();
		param.setWhereClauseParameter(0, codeKey.getCodeType());
		param.setWhereClauseParameter(1, current);
		param.setWhereClauseParameter(2, current);
	
		rowSet = dao.find("code.std.select", param);
		
		// 사용여부가 'Y'인 첫번째 Row를 취한다.
		while (rowSet.hasNext()) {
			row = rowSet.next();
			if("Y".equals(row.getAttribute("USE_TP"))) { 
				break;
			}
			else {
				row = null;
			}
		}

		if(row == null) {
			throw new MasterDataException("Fail to load standard code definition: " + logKey);
		}
		
		// Creation
		PosTxnStdCodeDefObject stdCodeDef = new PosTxnStdCodeDefObject(row);
		if(log.isDebugEnabled()) {
			log.logDebug("Input Code Key: " + logKey);
			log.logDebug("FK of Code Type: " + stdCodeDef.getFkCdTpId());
		}
		
		// check that data exists for the FK of the code type and the category name
		param = new PosParameter();
		param.setWhereClauseParameter(0, stdCodeDef.getFkCdTpId());
		param.setWhereClauseParameter(1, codeKey.getCategoryName());
		
		rowSet = dao.find("code.std.select.data", param);

		if(rowSet != null && rowSet.hasNext()) {
			return stdCodeDef;
		}

		throw new MasterDataException("Fail to load standard code definition: " + logKey);
	}
	
	/**
	 * 하위 코드종류 목록을 조회한다.
	 */
	public List<String> getChildCodeList(String codeType, String fkCdTpId) {
		
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, fkCdTpId);
	
		PosRowSet rowSet = dao.find("code.std.child.select", param);
		
		List<String> codelist = new ArrayList<String>();
		while (rowSet.hasNext()) {
			codelist.add((String)rowSet.next().getAttribute("CD_TP"));
		}

		if(log.isDebugEnabled()) {
			log.logDebug("Loaded child code list: " + codelist);
		}
		
		return codelist;
	}
	
	//==============================================//
	// 					Inner Class
	//==============================================//
	/**
	 * 코드명세(코드체계) 정보를 조회하기위한 데이터를 담는 클래스
	 */
	private static class PosStdCodeKey {
		
		protected String codeType;			// 코드종류명
		protected String categoryName;		// 코드그룹명
		
		public PosStdCodeKey() {
		}
		
		/**
		 * Token 0 becomes codeType, and every later token overwrites categoryName, so "A/B/C"
		 * gives category "C". StringTokenizer drops empty tokens, so "A//B" parses like "A/B". A
		 * missing token leaves its field null.
		 */
		public PosStdCodeKey(String keys) {
			try {
				StringTokenizer st = new StringTokenizer(keys, "/");
				int cnt = 0;
				while (st.hasMoreTokens()) {
					if(cnt == 0) {
						this.codeType = st.nextToken();
					}
					else {
						this.categoryName = st.nextToken();
					}
					cnt++;
				}				
			} catch (Exception e) {
				e.printStackTrace();
				log.logWarn("Fail to create code key object: " + e.getMessage(), e);
			}
		}
		/**
		 * @return codeType 를 반환한다.
		 */
		public String getCodeType() {
			return codeType;
		}
		
		public String getCategoryName() {
			return categoryName;
		}
	}
	
	/**
	 * 코드정보 조회를 위한 데이터를 담는 클래스
	 */
	private static class PosCodeKey extends PosStdCodeKey {
		
		protected String fkIdCodeType;		// 코드체계ID
		
		/**
		 * Token 0 is the code type ID, token 1 the category, and token 2 and later overwrite
		 * codeType. For example, "ID1/GRP/TYPE" gives fkIdCodeType "ID1", categoryName "GRP" and
		 * codeType "TYPE".
		 */
		public PosCodeKey(String keys) {
			try {
				StringTokenizer st = new StringTokenizer(keys, "/");
				int cnt = 0;
				while (st.hasMoreTokens()) {
					if(cnt == 0) {
						this.fkIdCodeType = st.nextToken();
					}
					else if(cnt == 1){
						this.categoryName = st.nextToken();
					}
					else {
						this.codeType = st.nextToken();
					}
					cnt++;
				}				
			} catch (Exception e) {
				e.printStackTrace();
				log.logWarn("Fail to create code key object: " + e.getMessage(), e);
			}
		}
		
		/**
		 * @return fkIdCodeType 를 반환한다.
		 */
		public String getFkIdCodeType() {
			return fkIdCodeType;
		}
	}
	
    public void afterPropertiesSet() throws Exception {
    	// Spring calls this after injection, so a missing dao stops startup instead of failing on
    	// the first load.
    	if(dao == null)
		{
			throw new MasterDataException("Plz specify 'dao' in META-INF/glue-master.xml");
		}
    } 
}
