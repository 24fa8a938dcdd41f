// Stand-in for the framework's statement parameters: value, where and named values.
package com.zentalin.glue.dao.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PosParameter {

	private final TreeMap<Integer, Object> valueParams = new TreeMap<Integer, Object>();

	private final TreeMap<Integer, Object> whereParams = new TreeMap<Integer, Object>();

	private final List<Object[]> namedParams = new ArrayList<Object[]>();

	private Map auditAttributes;

	public void setValueParamter(int index, Object value) {
		valueParams.put(index, value);
	}

	public void setWhereClauseParameter(int index, Object value) {
		whereParams.put(index, value);
	}

	public void setNamedParamter(String name, Object value) {
		namedParams.add(new Object[] { name, value });
	}

	public void setAuditAttributes(Map auditAttributes) {
		this.auditAttributes = auditAttributes;
	}

	public Object[] whereClauseParamsToArray() {
		return whereParams.values().toArray();
	}

	/** Positional order: the value parameters, then the where parameters, then the named values as set. */
	public List<Object> positionalValues() {
		List<Object> values = indexedValues();
		for (Object[] named : namedParams) {
			values.add(named[1]);
		}
		return values;
	}

	public boolean hasNamedValues() {
		return !namedParams.isEmpty();
	}

	/** The value set for the occurrence-th use of name, else its audit attribute. */
	public Object namedValue(String name, int occurrence) {
		for (Object[] named : namedParams) {
			if (name.equals(named[0]) && occurrence-- == 0) {
				return named[1];
			}
		}
		return auditAttributes == null ? null : auditAttributes.get(name);
	}

	/** The value and where parameters in positional order, without the named values. */
	public List<Object> indexedValues() {
		List<Object> values = new ArrayList<Object>(valueParams.values());
		values.addAll(whereParams.values());
		return values;
	}
}
