// Stand-in for the framework's message attribute definition, over a layout row
// {seq, type (E, G or GE), id, name, datatype, length, precision}.
package com.zentalin.glue.msg;

import java.util.Map;

public class PosMessageAttributeDefinition {

	private final Map attribute;

	public PosMessageAttributeDefinition(Map attribute) {
		this.attribute = attribute;
	}

	public String getId() {
		return (String) attribute.get("id");
	}

	public String getName() {
		return (String) attribute.get("name");
	}

	public String getSeq() {
		return (String) attribute.get("seq");
	}

	public String getType() {
		return (String) attribute.get("type");
	}

	public String getDatatype() {
		return (String) attribute.get("datatype");
	}

	/** The length in characters or bytes; for a group, its repetitions. */
	public int getLength() {
		return number("length");
	}

	public int getPrecision() {
		return number("precision");
	}

	private int number(String key) {
		Object value = attribute.get(key);
		return value == null || value.toString().trim().length() == 0 ? 0 : Integer.parseInt(value.toString().trim());
	}
}
