// Stand-in for the framework's MES message: an ordered map of attribute values.
package com.zentalin.glue.msg;

import java.util.LinkedHashMap;
import java.util.Map;

public class PosMESMessageImpl implements PosMessage {

	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	private String tc;

	private String tcId;

	public Object get(String id) {
		return attributes.get(id);
	}

	public void setObject(String id, Object value) {
		attributes.put(id, value);
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getTC() {
		return tc;
	}

	public void setTC(String tc) {
		this.tc = tc;
	}

	public String getTCID() {
		return tcId;
	}

	public void setTCID(String tcId) {
		this.tcId = tcId;
	}

	public String toString() {
		return tcId + attributes;
	}
}
