/*
 * FormActivity is the base for form actions that run one configured SQL statement through a DAO.
 * doMainActivity reads the "dao" and "sqlkey" properties and builds a PosParameter from the
 * statement's binding names. It may attach audit attributes, then hands the parameter to the
 * subclass's doDaoAction. The result is stored in the context under the "resultkey" property,
 * which defaults to "xml-result", and a routing string is returned. doPostActivity reads the same
 * key back after the main step.
 */
package com.bravatro.glue.biz.dhtmlx.form;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.List;

public abstract class FormActivity extends DhtmlxActivity {

	/**
	 * <문법> 등록이나 수정등의 처리에 앞서 이전 처리를 위해 수행한다.
	 * @param ctx
	 * @return 수행 결과
	 */
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	/**
	 * <문법> 정상 처리 이후에 수행할 후처리에 대해 수행한다.
	 * @param ctx
	 * @return 수행 결과
	 */
	public String doPostActivity(PosContext ctx) {

		Object obj = ctx.get( super.getProperty("resultkey", "xml-result"));

		// Only a PosRowSet result is reset; the count strings that insert, update and delete store
		// are left alone.
		if(obj instanceof PosRowSet){
			((PosRowSet)obj).reset();
		}
		return "";
	}

	/**
	 * <문법> 등록이나 수정등의 메인 처리를 수행한다.
	 * @param ctx
	 * @return 수행 결과
	 */
	public String doMainActivity(PosContext ctx) {
		PosGenericDao dao = getDao( this.getRequiredProperty("dao", "[dao]을 입력하세요"));
		String sqlKey     = this.getRequiredProperty("sqlkey", "[sqlkey]를 입력하세요");

		List list         = getBindingNames(ctx, dao, sqlKey);
		PosParameter posParameter = new PosParameter();

		String strParamCount = super.getProperty("param-count");

		// With no "param-count", every binding name is set by name; "named" in any case uses
		// setPosParameter with the list; any other value is read as a count, so "3" calls
		// setPosParameter with 3 and "abc" throws NumberFormatException.
		if ( strParamCount == null ) {
			setPosParameterAllNamed(ctx, posParameter, list);
		} else if ( "named".equalsIgnoreCase(strParamCount) ) {
			setPosParameter(ctx, posParameter, list);
		} else {
			int paramCount = Integer.parseInt(strParamCount);
			setPosParameter(ctx, posParameter, paramCount);
		}

		boolean isAudit = false;

		String strIsAudit = getProperty("isAudit");
		// Boolean.valueOf is true only for "true" in any case, so "yes" or "1" leaves auditing
		// off.
		isAudit = ( strIsAudit == null ) ? false : Boolean.valueOf(strIsAudit);

		if ( isAudit ) posParameter.setAuditAttributes(ctx.getAuditAttribute());

		Object result = doDaoAction(ctx, posParameter);
		ctx.put( super.getProperty("resultkey", "xml-result"), result);
		String msg = makeMessage(ctx, result);
		logger.logDebug(msg);

		String goPage = null;

		// 건수가 0건일떄 분기할 페이지
		goPage = super.getProperty("size-is-zero");
		// "size-is-zero" wins when both properties are set.
		goPage = (goPage == null) ? super.getProperty("if-size-zero") : goPage;

		if (goPage != null) {
			// Searches are tested by row count; every other subclass must return a numeric string,
			// so a result of "0" routes to goPage and "2" falls through to "success".
			if (this instanceof FormSearch) {
				if (((PosRowSet)result).count() == 0) {
					logger.logInfo("검색된 Row의 수가 0입니다. [" + goPage + "]로 분기합니다.");
					return goPage;
				}
			} else {
				if (Integer.parseInt((String)result) == 0) {
					logger.logInfo("Affected Row의 수가 0입니다. [" + goPage + "]로 분기합니다.");
					return goPage;
				}
			}
		}
		return "success";
	}


	/**
	 * Whatever this returns is stored under the result key and drives the zero-count routing
	 * above.
	 */
	protected abstract Object doDaoAction(PosContext ctx,PosParameter posParameter);

}
