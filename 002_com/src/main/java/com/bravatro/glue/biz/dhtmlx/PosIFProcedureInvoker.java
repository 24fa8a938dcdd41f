/*
 * Calls the fixed stored procedure EAIAPUSER.PL_EAI_UPDATE_STATUS_PRC to record an interface
 * status. It passes the context's ServiceName and IF_GRP_ID values and the result property, and
 * returns success once the call completes. The connection comes from the DAO named by the dao
 * property, eaidao by default, which must be a PosJdbcDao.
 */
package com.bravatro.glue.biz.dhtmlx;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosJdbcDao;

import java.sql.CallableStatement;
import java.sql.Connection;

public class PosIFProcedureInvoker extends DhtmlxActivity {

	private static final String PN_EAIDAO = "eaidao";

	public PosIFProcedureInvoker() {
		super();
	}

	public String doPreActivity(PosContext ctx) {
		return "";
	}

	public String doPostActivity(PosContext ctx) {
		return "";
	}

	/**
	 * PL_EAI_UPDATE_STATUS_PRC Procedure 호출
	 */
	public String doMainActivity(PosContext ctx) {

		String daoName = getProperty("dao", PN_EAIDAO);
		// A missing result only logs a usage message, and the procedure then receives null as its
		// third argument.
		String result = getRequiredProperty("result", "Property [result]를 success|failure 중 하나로 입력하세요.");
		PosJdbcDao dao = (PosJdbcDao) getDao(daoName);
		Connection connect = dao.getDBConnection();

		CallableStatement cs = null;

		try {
			cs = connect.prepareCall(getProcedureStatement());
			cs.setObject(1, ctx.get("ServiceName"));
			cs.setObject(2, ctx.get("IF_GRP_ID"));
			cs.setObject(3, result);
			cs.execute();
			cs.clearBatch();
		} catch (Exception e) {
			e.printStackTrace();
			logger.logError("Procedure Call Error : " + e.getMessage());
			throw new PosException(e.getMessage());
		} finally {
			// Errors while closing are printed and swallowed, so they do not replace an exception
			// thrown by the call.
			try {
				if (cs != null)
					cs.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		return "success";
	}

	private String getProcedureStatement() {
		/*
		 * Procedure 명은 고정이며, param-count property 는 읽기만 한다.
		 */
		String procedureName = "EAIAPUSER.PL_EAI_UPDATE_STATUS_PRC";
		int param = Integer.parseInt(super.getProperty("param-count", "0"));

		/*
		 * 파라미터 3개에 대한 Place Holder를 설정한다.
		 */
		StringBuffer param01 = new StringBuffer();

		// Builds three positional placeholders, giving " { CALL EAIAPUSER.PL_EAI_UPDATE_STATUS_PRC
		// (:1,:2,:3) } ", which must match the three setObject calls in doMainActivity.
		for (int i = 0; i < 3; i++) {
			if (i > 0)
				param01.append(",");

			param01.append(":").append(i + 1);
		}

		String procedureClause = " { CALL " + procedureName + " (" + param01.toString() + ") } ";

		logger.logInfo("Call Procedure : " + procedureClause);

		return procedureClause;
	}

	public String getDefaultMsgCode() {
		return "MS001022";
	}

	public String[] getDefaultMsgParam(PosContext ctx) {
		return null;
	}

}
