/*
 * Saves a batch of grid edits in one request, choosing insert, update or delete for each row. Each
 * id from the comma-separated first "ids" value is classified by getDMLType from its
 * "<id>_!nativeeditor_status" entry. makePosParameter then binds it from "<id>_<name>" context
 * keys against the statement named by the insert-sql, update-sql or delete-sql property. Counts
 * are kept per kind and their sum goes to makeMessage; nothing is stored under a result key.
 */
package com.bravatro.glue.biz.dhtmlx.grid;

import com.bravatro.glue.biz.dhtmlx.DhtmlxActivity;
import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

import java.util.List;

public class GridSave extends DhtmlxActivity{

	// ctx "ids"
	public static final String IDS = "ids";
	// ctx "Key_!nativeeditor_status"
	public static final String TYPE_SUFF = "_!nativeeditor_status";
	// ctx "Key_undefined"
	public static final String ID_SUFF = "_undefined";
	// Delete 타입
	public static final String DELETE_TYPE = "deleted";
	// Insert 타입
	public static final String INSERT_TYPE = "inserted";
	// Update  sql-XML id 컬럼 명
	public static final String UPDATE_SQL_KEY = "update-sql";
	// Delete sql-XML id 컬럼 명
	public static final String DELETE_SQL_KEY = "delete-sql";
	// Insert sql-XML id 컬럼 명
	public static final String INSERT_SQL_KEY = "insert-sql";

	/** DML Type - insert */
	private static final String INSERT_DML  = "INSERT";
	/** DML Type - update */
	private static final String UPDATE_DML  = "UPDATE";
	/** DML Type - delete */
	private static final String DELETE_DML  = "DELETE";
	
	@Override
	public String doPreActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doPostActivity(PosContext ctx) {
		return "";
	}

	@Override
	public String doMainActivity(PosContext ctx) {
		
		PosGenericDao dao = getDao(getProperty("dao"));			
		
		String[] ids = (String[])ctx.get(IDS);
		if (ids == null || ids.length < 1) {
			// A request without the ids parameter, or with an empty array, stops before any
			// statement runs.
			throw new PosException("There is no edit data!");
		}
		
		// An empty first value still yields one id, the empty string, because split returns a
		// one-element array.
		String[] idsValue = ids[0].split(",");

		String updateSql = getProperty(UPDATE_SQL_KEY);
		String deleteSql = getProperty(DELETE_SQL_KEY);
		String insertSql = getProperty(INSERT_SQL_KEY);
		int updateCount = 0;
		int insertCount = 0;
		int deleteCount = 0;

		String isAuditParam = getProperty("isAudit");
		// Boolean.valueOf accepts "true" in any case; any other value, or a missing property,
		// leaves audit off.
		boolean isAudit = (isAuditParam == null) ? false : Boolean.valueOf(isAuditParam);
		
		for (int i = 0; i < idsValue.length; i++) {
			String dmlType = getDMLType(ctx, idsValue[i]);
			if (dmlType.equals(UPDATE_DML)) { 
				
				// Binding names are fetched for every row from whichever statement that row needs,
				// so mixed rows bind different parameter lists.
				PosParameter whereParam = makePosParameter(ctx, UPDATE_DML, idsValue[i], super.getBindingNames(ctx, dao, updateSql));
				
				if (isAudit) whereParam.setAuditAttributes(ctx.getAuditAttribute()); 
				
				updateCount += dao.update(updateSql, whereParam);
			}else if (dmlType.equals(INSERT_DML)){ 
				PosParameter whereParam = makePosParameter(ctx, INSERT_DML, idsValue[i], super.getBindingNames(ctx, dao, insertSql));
				if (isAudit) whereParam.setAuditAttributes(ctx.getAuditAttribute()); 				
				insertCount += dao.insert(insertSql, whereParam);
			}else if (dmlType.equals(DELETE_DML)){
				PosParameter whereParam = makePosParameter(ctx, DELETE_DML, idsValue[i], super.getBindingNames(ctx, dao, deleteSql));
				if (isAudit) whereParam.setAuditAttributes(ctx.getAuditAttribute()); 				
				deleteCount += dao.delete(deleteSql, whereParam);
			}else {
				// Rows with an unrecognised status are skipped and count toward no total.
				System.out.println("Query의 Type을 확인하시기 바랍니다.");
			}
		}

		// Example: two updated rows and one inserted row, each affecting one record, pass "3" to
		// makeMessage.
		makeMessage(ctx, String.valueOf(updateCount+insertCount+deleteCount));
		return "success";
	}	
	
	private PosParameter makePosParameter(PosContext ctx, String dmlType, String idx, List namedParam){
		String namedParamValue = null;
		PosParameter whereParam = new PosParameter();
		String isAuditParam = getProperty("isAudit");
		boolean isAudit = (isAuditParam == null) ? false : Boolean.valueOf(isAuditParam);
		
		logger.logDebug("----- named param ------------------------");
		
		for(int j = 0, listSize = namedParam.size(); j < listSize; j++){
			namedParamValue = (String)namedParam.get(j);
			Object bindParam = null;
			
			// Audit columns are read unprefixed and shared by every row, while row columns use the
			// id prefix, e.g. "4_price" for id 4.
			if(isAuditColumn(namedParamValue)) {
				logger.logDebug("named : "+ namedParamValue);
				bindParam = ctx.get(namedParamValue);
			} else {
				logger.logDebug("" + idx + "_" + namedParamValue);
				bindParam = ctx.get(idx + "_" + namedParamValue);
			}
			
			if(bindParam instanceof String[]){
				// Only the first value of a multi-valued parameter is bound.
				bindParam = ((String[])bindParam)[0];
			}
			logger.logDebug(dmlType + " - " + namedParamValue + " : " + bindParam);
			System.out.println(dmlType + " - " + namedParamValue + " : " + bindParam);
			whereParam.setNamedParamter(namedParamValue, bindParam);
		}
		return whereParam;
	}
	/**
	 * Maps the row's status to a DML kind: "inserted" gives INSERT, "deleted" gives DELETE,
	 * "updated" or no status entry gives UPDATE, and any other value gives the empty string, which
	 * doMainActivity skips.
	 */
	private String getDMLType(PosContext ctx, String ids) {
		String[] status = (String[])ctx.get(ids+TYPE_SUFF);

		System.out.println("DMLType - " + ids+TYPE_SUFF + " : " + (status != null ? status[0] : null));
		
		if ((status != null) && INSERT_TYPE.equals(status[0])) return INSERT_DML;
		if ((status != null) && DELETE_TYPE.equals(status[0])) return DELETE_DML;
		
		if ((status != null) && !"updated".equals(status[0])) {
			System.out.println("PosSaveByName.getQueryType : 정의되지 않은 타입입니다.");
			return "";
		} else {
			return UPDATE_DML;
		}
	}
	
	private boolean isUpdate(PosContext ctx, String ids) {
		String[] status = (String[])ctx.get(ids+TYPE_SUFF);
		if ((status != null) && !"updated".equals(status[0])) return false;
		return true;
	}
	
	private boolean isInsert(PosContext ctx, String ids) {
		String[] status = (String[])ctx.get(ids+TYPE_SUFF);
		if (status == null || !INSERT_TYPE.equals(status[0])) return false;
		return true;
	}
	
	private boolean isDelete(PosContext ctx, String ids) {
		String[] status = (String[])ctx.get(ids+TYPE_SUFF);
		if (status == null || !DELETE_TYPE.equals(status[0])) return false;
		return true;
	}	

	@Override
	public String getDefaultMsgCode() {
		return "MS001027";
	}

	@Override
	public String[] getDefaultMsgParam(PosContext ctx) {
		// A single null parameter, since this class puts no result in the context for a message to
		// read.
		return new String[1];
	}
}
