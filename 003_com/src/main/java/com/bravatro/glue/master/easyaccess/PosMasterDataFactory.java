/*
 * Builds the single master-data manager once, when the class is loaded: the static instance's
 * field initializer runs initializeManager, and getManager only hands back that result. Setup
 * reads the data source and an optional cache manager from the application's
 * applicationContext.xml, loads the manager and its DAO from META-INF/glue-master.xml, and wires
 * the data source into the DAO. A remote JCS cache manager is also wired into the manager. Any
 * failure except a missing cache manager is rethrown as PosException.
 */
package com.bravatro.glue.master.easyaccess;

import com.zentalin.glue.PosException;
import com.zentalin.glue.cache.PosCacheManager;
import com.zentalin.glue.cache.remote.PosRemoteCacheManagerJCS;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.util.log.PosLog;
import com.zentalin.glue.util.log.PosLogFactory;

import javax.sql.DataSource;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class PosMasterDataFactory {

	/**
	 * Must stay declared above instance: static fields initialize in order, and initializeManager
	 * logs while instance is being built, so a later declaration would leave log null at that
	 * point.
	 */
	protected static final PosLog log = PosLogFactory.getLogger(PosMasterDataFactory.class);

	private static PosMasterDataFactory instance = new PosMasterDataFactory();

	/**
	 * Filled while the private constructor runs, so an exception from initializeManager fails
	 * initialization of this factory class itself.
	 */
	private PosMasterDataManagerIF masterManager = initializeManager();

	protected static final String CONFIG_LOCATION = "META-INF/glue-master.xml";

	protected static final String USER_CONFIG_LOCATION = "applicationContext.xml";

	protected static final String MANAGER_BEAN_NAME = "masterDataManager";

	protected static final String MASTER_DATASOURCE_BEAN_NAME = "masterDataSource";

	public static final String MASTER_DAO_BEAN_NAME = "masterdao";

	public static final String MASTDATA_DAO_BEAN_NAME = "mastdataDao";

	private PosMasterDataFactory() {

	}

	private final PosMasterDataManagerIF initializeManager() throws PosException {

		DataSource masterDS = null;
		PosCacheManager cachemgr = null;

		// get MasterData DataSource
		ApplicationContext userCtx = null;
		try {
			userCtx = new ClassPathXmlApplicationContext(USER_CONFIG_LOCATION);
		} catch (BeansException beanEx) {
			throw new PosException("Check your applicationContext.xml - " + beanEx.getMessage(), beanEx);
		} catch (Throwable th) {
			throw new PosException("Critical warning; Fail to get applicationContext - " + th.getMessage(), th);
		}
		try {
			masterDS = (DataSource) userCtx.getBean(MASTER_DATASOURCE_BEAN_NAME);
		} catch (BeansException beanEx) {
			throw new PosException(
					"Specify a '" + MASTER_DATASOURCE_BEAN_NAME + "' in your applicationContext.xml - " + beanEx.getMessage(),
					beanEx);
		} catch (Throwable th) {
			throw new PosException("Critical warning; Fail to get MasterData DataSource - " + th.getMessage(), th);
		}
		
		// get CacheManager
		try{
			
			// Optional: any exception is only logged, leaving cachemgr null, and setup carries on.
			cachemgr = (PosCacheManager)userCtx.getBean("cacheManager");
			
		} catch (Exception e){
			log.logWarn("Fail to get CacheManager. Remote cache synchronization will be fail:" + e.getMessage());
		}

		// get MasterDataManager
		PosMasterDataManagerImpl manager = null;
		try {
			BeanFactory factory = new ClassPathXmlApplicationContext(CONFIG_LOCATION);
			manager = (PosMasterDataManagerImpl) factory.getBean(MANAGER_BEAN_NAME);
			PosGenericDao masterDao = (PosGenericDao) factory.getBean(MASTER_DAO_BEAN_NAME);
			((PosJdbcDao) masterDao).setDataSource(masterDS);
			// A null or non-remote cache manager fails instanceof, so setCacheManager is skipped
			// and the manager's cacheManager field is left as its own configuration set it.
			if( cachemgr instanceof PosRemoteCacheManagerJCS){
				manager.setCacheManager(cachemgr);
				log.logInfo("Remote Cache Manager is registered:" + cachemgr);
			}
		} catch (Throwable th) {
			throw new PosException("Critical warning; Fail to get MasterDataManager - " + th.getMessage(), th);
		}
		log.logInfo("Master Data Manager is initialized successfully...");
		return manager;
	}

	public static PosMasterDataManagerIF getManager() {
		return instance.masterManager;
	}

}
