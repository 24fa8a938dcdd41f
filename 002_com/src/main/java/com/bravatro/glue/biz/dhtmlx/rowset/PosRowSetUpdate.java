package com.bravatro.glue.biz.dhtmlx.rowset;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

/**
 * <pre>
 * Business logic 개발시 쿼리처리 중 행이 수정되는 경우 개발하기 쉽도록 공통으로 처리된다.
 * 이 클래스를 상속받아 사용하면 input으로 주어진 하나의 PosRow 객체를 하나씩 서비스 XML Descriptor 파일에서
 * 정의한 'update' sql문을 실행한다.
 * 'dao'값과 'sqlkey'값은 반드시 Descriptor파일에 정의해야 한다.
 * 'dao'값은 Spring Bean factory에 등록된 DAO를 호출하기 위한 Bean 객체이다.
 * 
 * 실제 SQL에서 필요한 Parameter 값는 PosParameter 객체에 순서대로 저장되며,
 * 결과 값은 실행된 ROW의 갯수를 반환한다.
 * 
 * 예를들어 아래와 같은 SQL문을 실행하고 싶다면.
 * @example
 * &lt;update id=&quot;guide.update&quot;&gt;
 * 		UPDATE BUSINESS_TABLE
 *    		SET COLUMN = ?,           
 *      		COLUMN2 = ?
 *  	 WHERE COLUMN = ?
 * 		   AND COLUMN2 = ?
 * &lt;/update&gt;
 * </pre>
 * 
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity
 * 
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetInsert
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetSearch
 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetDelete
 */
public class PosRowSetUpdate extends PosRowSetActivity {

	/**
	 * 서비스 Descriptor에 정의된 쿼리를 실행하고 그 결과를 반환한다.
	 * 
	 * @param param
	 *            수정될 하나의 Row에 대한 SQL실행을 위한 SQL 쿼리 Parameter.
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#doDaoAction(com.zentalin.glue.context.PosContext,
	 *      com.zentalin.glue.dao.vo.PosParameter)
	 */
	protected Object doDaoAction(PosContext ctx, PosParameter param) {
		PosGenericDao dao = getDao(getProperty("dao"));
		// In the guide.update example the four ? marks bind in order: the two new SET values
		// first, then the two WHERE key values.
		int count = dao.update(getProperty("sqlkey"), param);
		// The count goes back as a String, e.g. "0" when no row matched, to fit the String cast in
		// getDefaultMsgParam.
		return String.valueOf(count);
	}

	/**
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#getDefaultMsgCode()
	 */
	public String getDefaultMsgCode() {
		return "MS001019";
	}

	/**
	 * @see com.bravatro.glue.biz.dhtmlx.rowset.PosRowSetActivity#getDefaultMsgParam(com.zentalin.glue.context.PosContext)
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] msgParam = new String[1];
		// 'xml-result' is the default key when no 'resultkey' property is set; the value there
		// must be a String.
		msgParam[0] = (String) ctx.get(super.getProperty(
				"resultkey",
				"xml-result"));
		return msgParam;
	}
}
