// Stand-in for the framework's column definition (name, java.sql.Types code, size).
package com.zentalin.glue.dao.vo;

public class PosColumnDef {

	private final String name;

	private final int type;

	private final int size;

	public PosColumnDef(String name, int type, int size) {
		this.name = name;
		this.type = type;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getSize() {
		return size;
	}
}
