// Stand-in for the framework's sequence reader: the next value of a database sequence.
package com.zentalin.glue.dao.sequence;

import com.zentalin.glue.dao.PosGenericDao;

public class PosSequence {

	private final PosGenericDao dao;

	public PosSequence(PosGenericDao dao) {
		this.dao = dao;
	}

	public String getNextStringValue(String sequenceName) {
		Object value = dao.findByQueryStatement("SELECT " + sequenceName + ".NEXTVAL FROM DUAL").next().getAttributes().values().iterator().next();
		return value.toString();
	}
}
