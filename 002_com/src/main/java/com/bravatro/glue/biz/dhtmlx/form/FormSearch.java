package com.bravatro.glue.biz.dhtmlx.form;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class FormSearch extends FormActivity {

	/**
	 * Sets the column information before the main query runs.
	 */
	public String doPreActivity(PosContext ctx){
		this.setColumnInfo(ctx);

		return "";
	}
	/**
	 * Returns the row set itself, not a count. FormActivity counts it for the zero-count page, and
	 * getDefaultMsgParam counts it for the message.
	 */
	protected Object doDaoAction(PosContext ctx, PosParameter posParameter) {
		PosGenericDao dao = getDao(this.getRequiredProperty("dao", "[dao]을 입력하세요"));
		String sqlKey     = this.getRequiredProperty("sqlkey", "[sqlkey]를 입력하세요");

		PosRowSet rowSet = dao.find(sqlKey, posParameter);

		return rowSet;
	}
	/**
	 * <문법> Exception 처리시 발생시킬 메시지 코드를 제공
	 * @return 실행에러시 발생시킬 메시지 코드 : "MS001024"
	 */
	public String getDefaultMsgCode() {
		return "MS001024";
	}

	/**
	 * <문법> 메시지 코드로부터 메시지를 만들기 위한 파라미터를 제공한다.
	 * @param ctx PosContext
	 * @return String[] 메시지 파라미터 1개 리턴 <br />
	 * 					<li> 조회된 Row 건수
	 */
	public String[] getDefaultMsgParam(PosContext ctx) {
		String[] params = new String[1];
		PosRowSet rowSet = (PosRowSet)ctx.get( super.getProperty("resultkey", "xml-result"));
		params[0] = String.valueOf(rowSet.count());

		return params;
	}

}
