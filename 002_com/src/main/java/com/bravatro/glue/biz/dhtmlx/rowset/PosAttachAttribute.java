/*
 * Queries sqlkey through the dao property's DAO once per bind-result row, with parameters that
 * PosRowSetActivity builds from that row. The base class then copies the first result row's
 * missing attributes into the row and adds the result count.
 */
package com.bravatro.glue.biz.dhtmlx.rowset;

import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * <b>Type: </b>PosAttachAttribute<br>
 * <b>Description: </b>
 * 
 * sqlkey 조회 결과의 Attribute를 bind-result의 Row에 붙여넣는 Activity
 */
public class PosAttachAttribute extends PosRowSetActivity{

	protected Object doDaoAction(PosContext ctx, PosParameter whereParam) {
		String dao = getProperty("dao");
		PosGenericDao posDao = getDao(dao);
		
		PosRowSet resultRowSet = posDao.find(getProperty("sqlkey"), whereParam);
		
		return resultRowSet;
	}

	public String getDefaultMsgCode() {
		return "";
	}

	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}
	
}
