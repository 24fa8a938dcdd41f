package com.bravatro.glue.biz.dhtmlx.rowset;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * <pre>
 * Business logic 개발시 쿼리처리 중 행이 조회되는 경우 개발하기 쉽도록 공통으로 처리된다.
 * 이 클래스를 상속받아 사용하면 input으로 주어진 하나의 PosRow 객체를 가진 PosRowSet객체를
 * 서비스 XML Descriptor 파일에서 정의한 'query' sql문을 실행하여 그 결과를 PosRowSet객체로 반환한다.
 * 'dao'값과 'sqlkey'값은 반드시 Descriptor파일에 정의해야 한다.
 * 'dao'값은 Spring Bean factory에 등록된 DAO를 호출하기 위한 Bean 객체이다.
 * 
 * 실제 SQL에서 필요한 Parameter 값는 PosParameter 객체에 순서대로 저장되며, 결과 값은 
 * 조회된 쿼리 결과 PosRowSet값을 반환한다.
 * 
 * 예를들어 아래와 같은 SQL문을 실행하고 싶다면.
 * @example
 * &lt;query id=&quot;guide.select&quot;&gt;
 * 	SELECT * FROM BUSINESS_TABLE WHERE 1=?
 * &lt;/query&gt;
 * </pre>
 * 
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity
 * 
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetUpdate
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetInsert
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetDelete
 */
public class PosRowSetSearch extends PosRowSetActivity {

	/**
	 * 서비스 Descriptor에 정의된 쿼리를 실행하고 그 결과를 반환한다.
	 * 
	 * @param sqlParameter
	 *            조회될 하나의 Row에 대한 SQL실행을 위한 SQL 쿼리 Parameter.
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#doDaoAction(com.zentalin.glue.context.PosContext,
	 *      com.zentalin.glue.dao.vo.PosParameter)
	 */
	protected Object doDaoAction(PosContext ctx, PosParameter sqlParameter) {
		// 'dao' and 'sqlkey' must both be defined in the descriptor.
		PosGenericDao dao = getDao(getProperty("dao"));
		// Unlike insert, update and delete, the result is the PosRowSet itself, not a row count.
		PosRowSet resultRowSet = dao.find(getProperty("sqlkey"), sqlParameter);
		return resultRowSet;
	}

	/**
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#getDefaultMsgCode()
	 */
	public String getDefaultMsgCode() {
		return "MS001024";
	}

	/**
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#getDefaultMsgParam(com.zentalin.glue.context.PosContext)
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] msgParam = new String[1];
		// The value under the result key must be a PosRowSet, as doDaoAction returns; 'xml-result'
		// is the default key.
		PosRowSet result = (PosRowSet) ctx.get(super.getProperty(
				"resultkey",
				"xml-result"));
		// The message parameter is the number of rows found, e.g. "3"; a null value under the key
		// throws NullPointerException here.
		msgParam[0] = String.valueOf(result.count());
		return msgParam;
	}
}
