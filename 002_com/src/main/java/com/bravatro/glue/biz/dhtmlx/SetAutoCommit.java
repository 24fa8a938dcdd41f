package com.bravatro.glue.biz.dhtmlx;

import com.bravatro.glue.dhtmlx.constant.DhtmlxConstantsIF;
import com.zentalin.glue.PosException;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;

import java.sql.Connection;

public class SetAutoCommit extends PosActivity implements DhtmlxConstantsIF
{

	/**
	 * Only the exact string "true" enables autocommit; anything else, including a missing
	 * property, disables it. The DAO is the bean named by the dao property, and failures are
	 * rethrown as PosException.
	 */
	public String runActivity(PosContext ctx) {
		
		String daoName = getProperty("dao");

		boolean autocommit = "true".equals(getProperty("autocommit"));
		
		if(logger.isDebugEnabled()) {
			logger.logDebug("autocommit value : " + getProperty("autocommit") +", autocommit 설정 값 : " + autocommit);
		}
		
		PosGenericDao dao = getDao(daoName);
		
		Connection connection = dao.getDBConnection();
		try {
			connection.setAutoCommit(autocommit);
			return "success";
		}catch(Exception e) {
			e.printStackTrace();
			logger.logError("Autocommit 설정 실패 : " + e.getMessage());
			throw new PosException("Autocommit 설정 실패 : " + e.getMessage());
		}
	}
}
