/*
 * SmartRenderingSearch serves dhtmlx smart rendering by paging a configured query. It wraps the
 * query's raw text in two ROWNUM queries, one for the total and one for a window of rows.
 * doDaoAction reads "posStart" and "count" from the context, with defaults of 0 and 30. It runs
 * the count query and puts TOTAL into "totalSQLRowCount". It then binds BEGIN_ROW and END_ROW and
 * runs the window query. doMainActivity in the base class then stores the returned rows under its
 * result key.
 */
package com.bravatro.glue.biz.dhtmlx.form;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.manager.PosQueryDefinition;
import com.zentalin.glue.dao.manager.PosQueryManager;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SmartRenderingSearch extends FormSearch {
	public String doPreActivity(PosContext ctx){
		this.setColumnInfo(ctx);

		return "";
	}

	protected Object doDaoAction(PosContext ctx, PosParameter posParameter) {
		PosGenericDao dao = getDao(this.getRequiredProperty("dao", "[dao]을 입력하세요"));
		String sqlKey     = this.getRequiredProperty("sqlkey", "[sqlkey]를 입력하세요");
		getBindingNames(ctx, dao, sqlKey);

		PosRowSet rowSet = null;

		String posStart = "0";
		Object objPosStart= ctx.get("posStart");

		// Request values can be a String[] or a String; for a String[] only the first element is
		// used, so {"60"} gives "60". Any other type keeps "0".
		if (objPosStart == null) {
			posStart = "0";
		} else if (objPosStart instanceof String[]) {
			posStart = ((String[])objPosStart)[0];
		} else if (objPosStart instanceof String) {
			posStart = (String)objPosStart;
		}

		String count = "30";
		Object objCount = ctx.get("count");

		// Same handling as posStart, keeping 30 when the value is absent or of another type.
		if (objCount == null) {
			count = "30";
		} else if (objCount instanceof String[]) {
			count = ((String[])objCount)[0];
		} else if (objCount instanceof String) {
			count = (String)objCount;
		}

		logger.logInfo("posStart : " + posStart + ", count : " + count);

		// In case of Dhtmlx smart rendering, need for totalSQLRowCount and posStart and count.
		String[] newQuery = makeRowNumQuery();

		// totalSQLRowCount
		rowSet = dao.findByQueryStatement(newQuery[0], posParameter, true);

		if (rowSet.hasNext()) {
			PosRow row = rowSet.next();
			// If the count query returns no row, "totalSQLRowCount" is not set at all.
			ctx.put("totalSQLRowCount", row.getAttribute("TOTAL"));
			logger.logDebug("totalSQLRowCount : " + row.getAttribute("TOTAL"));

		}

		// ROW_NUM counts from 1: posStart 0 and count 30 bind BEGIN_ROW "1" and END_ROW "30". A
		// non-numeric value throws NumberFormatException.
		posParameter.setNamedParamter("BEGIN_ROW", String.valueOf(Integer.parseInt(posStart) + 1));
		// With posStart 60 and count 30, END_ROW is 90, so the window is rows 61 to 90.
		posParameter.setNamedParamter("END_ROW", String.valueOf(Integer.parseInt(posStart) + Integer.parseInt(count)));

		// posStart, count
		rowSet = dao.findByQueryStatement(newQuery[1], posParameter, true);

		// This key is separate from the "resultkey" property that doMainActivity writes.
		ctx.put("result-key", rowSet);

		return rowSet;
	}

	/**
	 * Element 0 counts the rows and element 1 selects one window. Nesting the query lets ROWNUM
	 * number rows in its own order, so MAX(ROW_NUM) equals the row count.
	 */
	private String[] makeRowNumQuery() {
		String query = getOriginalQuery();

		StringBuilder selectCount = new StringBuilder();
		// MAX over no rows is null; NVL turns that into 0.
		selectCount.append("SELECT NVL(MAX(ROW_NUM), 0) TOTAL ");
		selectCount.append(" FROM ( SELECT ROWNUM ROW_NUM, ORIGINAL_TABLE.* FROM (");
		selectCount.append(query);
		selectCount.append(" ) ORIGINAL_TABLE ) PAGE_TABLE ");

		StringBuilder selectRow = new StringBuilder();
		selectRow.append("SELECT PAGE_TABLE.* ");
		selectRow.append(" FROM ( SELECT ROWNUM ROW_NUM, ORIGINAL_TABLE.* FROM (");
		selectRow.append(query);
		selectRow.append(" ) ORIGINAL_TABLE ) PAGE_TABLE ");
		// BETWEEN includes both ends of the window.
		selectRow.append("WHERE PAGE_TABLE.ROW_NUM BETWEEN ? AND ? ");

		String[] newQuery = new String[2];
		newQuery[0] = selectCount.toString();
		newQuery[1] = selectRow.toString();

		return newQuery;
	}

	private String getOriginalQuery() {
		// Looks up the "queryManager" bean and returns the raw statement text for "sqlkey", which
		// is inlined as is.
		PosQueryManager queryManager = (PosQueryManager)PosContext.getBeanFactory().getBeanObject("queryManager");
		PosQueryDefinition queryDef = queryManager.getQueryDefinition(this.getProperty("sqlkey"));

		return queryDef.getQueryStatement();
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
		// This counts the rows in the current window only, not totalSQLRowCount.
		params[0] = String.valueOf(rowSet.count());

		return params;
	}

}
