// Stand-in for the XPlatform data API's column header: a name, a java.sql.Types code and a size.
package com.tobesoft.xplatform.data;

public class ColumnHeader {

	private final String name;

	private final int dataType;

	private final int dataSize;

	public ColumnHeader(String name, int dataType, int dataSize) {
		this.name = name;
		this.dataType = dataType;
		this.dataSize = dataSize;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public int getDataSize() {
		return dataSize;
	}
}
