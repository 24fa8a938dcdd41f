package com.bravatro.glue.biz.dhtmlx.form;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

public class FormInsert extends FormActivity {
	/**
	 * Returns the inserted-row count as a String, because FormActivity parses it for the
	 * zero-count page and getDefaultMsgParam casts it.
	 */
	protected Object doDaoAction(PosContext ctx, PosParameter posParameter) {
		PosGenericDao posGenericDao = getDao(this.getProperty("dao"));

		int insertRow = posGenericDao.insert(this.getProperty("sqlkey"), posParameter);

		return String.valueOf(insertRow);
	}

	/**
	 * <문법> Exception 처리시 발생시킬 메시지 코드를 제공
	 * @return 실행에러시 발생시킬 메시지 코드 : "MS001016"
	 */
	public String getDefaultMsgCode() {
		return "MS001016";
	}

	/**
	 * <문법> 메시지 코드로부터 메시지를 만들기 위한 파라미터를 제공한다.
	 * @param ctx PosContext
	 * @return String[] 메시지 파라미터 1개 리턴 <br />
	 * 					<li> 처리된 Item 건수
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] params = new String[1];
		// The stored result is the String from doDaoAction, so this cast holds.
		params[0] = (String)ctx.get( super.getProperty("resultkey", "xml-result"));

		return params;
	}

}
