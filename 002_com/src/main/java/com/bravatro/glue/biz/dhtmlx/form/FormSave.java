package com.bravatro.glue.biz.dhtmlx.form;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.List;

/**
 * Upsert: runs select-sql, then update-sql if it found a row, otherwise insert-sql. doMainActivity
 * is overridden, so param-count, isAudit and the zero-count page from FormActivity are not used
 * here.
 */
public class FormSave extends FormActivity {

	/**
	 * <문법> 조회 결과가 있으면 수정, 없으면 등록을 수행한다.
	 * @param ctx
	 * @return 수행 결과
	 */
	public String doMainActivity(PosContext ctx) {
		PosGenericDao dao = getDao( this.getRequiredProperty("dao", "[dao]을 입력하세요"));
		String selectSqlKey = this.getRequiredProperty("select-sql", "[select-sql]를 입력하세요");
		String insertSqlKey   = this.getRequiredProperty("insert-sql", "[insert-sql]를 입력하세요");
		String updateSqlKey = this.getRequiredProperty("update-sql", "[update-sql]를 입력하세요");

		PosParameter posParameter = new PosParameter();
		// The select binds only the names its own SQL asks for, always by name.
		List list = getBindingNames(ctx, dao, selectSqlKey);
		setPosParameterAllNamed(ctx, posParameter, list);

		Object result = doDaoAction(ctx, posParameter);

		// Each statement gets a new parameter object, so names bound for the select are not
		// carried into the update or insert.
		posParameter = new PosParameter();
		// A null result and an empty row set both lead to the insert.
		if(result != null && ((PosRowSet)result).count() > 0) {
			list         = getBindingNames(ctx, dao, updateSqlKey);
			setPosParameterAllNamed(ctx, posParameter, list);

			result = doUpdateAction(ctx, posParameter);
		} else {
			list         = getBindingNames(ctx, dao, insertSqlKey);
			setPosParameterAllNamed(ctx, posParameter, list);

			result = doInsertAction(ctx, posParameter);
		}

		// The stored result is the update or insert count as a String, which getDefaultMsgParam
		// casts back.
		ctx.put( super.getProperty("resultkey", "xml-result"), result);
		String msg = makeMessage(ctx, result);
		logger.logDebug(msg);

		return "success";
	}

	/**
	 * Returns the select-sql row set; doMainActivity casts it to PosRowSet to choose between
	 * update and insert.
	 */
	protected Object doDaoAction(PosContext ctx,PosParameter posParameter) {
		PosGenericDao posGenericDao = getDao(this.getProperty("dao"));

		PosRowSet selectResult = posGenericDao.find(this.getProperty("select-sql"), posParameter);

		return selectResult;
	}

	/**
	 * <문법> 삽입에 대한 데이터처리를 수행한다.
	 * @param ctx 포스 컨텍스트 Object
	 * @param posParameter 삽입시 조건으로 사용된 파라메터값
	 * @return Object 삽입후 삽입된 행 수 Object
	 */
	protected Object doInsertAction(PosContext ctx, PosParameter posParameter) {
		PosGenericDao posGenericDao = getDao(this.getProperty("dao"));

		int insertRow = posGenericDao.insert(this.getProperty("insert-sql"), posParameter);

		return String.valueOf(insertRow);
	}

	/**
	 * <문법> 수정에 대한 데이터처리를 수행한다.
	 * @param ctx 포스 컨텍스트 Object
	 * @param posParameter 수정시 조건으로 사용된 파라메터값
	 * @return Object 수정후 수정된 행 수 Object
	 */
	protected Object doUpdateAction(PosContext ctx, PosParameter posParameter) {
		PosGenericDao posGenericDao = getDao(this.getProperty("dao"));

		int deleteRow = posGenericDao.update(this.getProperty("update-sql"), posParameter);

		return String.valueOf(deleteRow);
	}
	/**
	 * <문법> Exception 처리시 발생시킬 메시지 코드를 제공
	 * @return 실행에러시 발생시킬 메시지 코드 : "MS001027"
	 */
	public String getDefaultMsgCode() {
		return "MS001027";
	}

	/**
	 * <문법> 메시지 코드로부터 메시지를 만들기 위한 파라미터를 제공한다.
	 * @param ctx PosContext
	 * @return String[] 메시지 파라미터 1개 리턴 <br />
	 * 					<li> 처리된 Item 건수
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] params = new String[1];
		params[0] = (String)ctx.get( super.getProperty("resultkey", "xml-result"));

		return params;
	}
}
