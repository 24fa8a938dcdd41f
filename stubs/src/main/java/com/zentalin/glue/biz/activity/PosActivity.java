// Stand-in for the framework's activity: one step of a service, with the properties that its
// service definition gives it.
package com.zentalin.glue.biz.activity;

import com.zentalin.glue.PosException;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.PosTransaction;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

public abstract class PosActivity {

	protected PosLog logger = PosLogFactory.getLogger(getClass());

	private Map<String, String> properties = new HashMap<String, String>();

	/** Runs the step and returns the name of the transition to take. */
	public abstract String runActivity(PosContext ctx);

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	/** The property, or null when the definition does not give it. */
	public String getProperty(String name) {
		return properties.get(name);
	}

	protected PosGenericDao getDao(String beanName) {
		if (beanName == null) {
			throw new PosException("No dao is named");
		}
		return (PosGenericDao) PosContext.getBeanFactory().getBeanObject(beanName);
	}

	/** Commits the named transaction of the running service; a name it does not declare commits all. */
	protected void commitTransaction(String txName) {
		PosTransaction.current().commit(dataSource(txName));
	}

	/** Rolls back the named transaction of the running service; a name it does not declare rolls back all. */
	protected void rollbackTransaction(String txName) {
		PosTransaction.current().rollback(dataSource(txName));
	}

	private DataSource dataSource(String txName) {
		String dao = PosTransaction.current().getDaoName(txName);
		return dao == null ? null : ((PosJdbcDao) getDao(dao)).getDataSource();
	}
}
