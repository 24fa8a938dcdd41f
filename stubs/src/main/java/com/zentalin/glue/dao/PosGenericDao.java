// Stand-in for the framework's DAO interface. A where fragment is a bare condition and an order-by
// fragment a bare column list; both apply to the columns of the statement's result.
package com.zentalin.glue.dao;

import com.zentalin.glue.dao.manager.PosQueryManager;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.sql.Connection;

public interface PosGenericDao {

	PosRowSet find(String key);

	PosRowSet find(String key, PosParameter param);

	PosRowSet find(String key, String where, PosParameter param);

	PosRowSet find(String key, String where, String orderBy, PosParameter param);

	PosRowSet findByQueryStatement(String sql);

	PosRowSet findByQueryStatement(String sql, PosParameter param);

	PosRowSet findByQueryStatement(String sql, PosParameter param, boolean named);

	PosRowSet findByQueryStatement(String sql, String where, PosParameter param);

	PosRowSet findByQueryStatement(String sql, String where, String orderBy, PosParameter param);

	PosRowSet findForNavigationPage(String key, int pageSize, int page);

	PosRowSet findForNavigationPage(String key, PosParameter param, int pageSize, int page);

	PosRowSet findForNavigationPage(String key, String where, PosParameter param, int pageSize, int page);

	PosRowSet findForNavigationPage(String key, String where, String orderBy, PosParameter param, int pageSize, int page);

	PosRowSet findForNavigationPageByQuery(String sql, PosParameter param, int pageSize, int page);

	PosRowSet findForNavigationPageByQuery(String sql, String where, PosParameter param, int pageSize, int page);

	int insert(String key);

	int insert(String key, PosParameter param);

	int update(String key);

	int update(String key, PosParameter param);

	int delete(String key);

	int delete(String key, PosParameter param);

	int insertByQueryStatement(String sql, PosParameter param);

	int updateByQueryStatement(String sql, PosParameter param);

	int deleteByQueryStatement(String sql, PosParameter param);

	PosSequence getSequence();

	PosQueryManager getQueryManager();

	Connection getDBConnection();
}
