// Stand-in for the framework's result row interface.
package com.zentalin.glue.dao.vo;

import java.util.Map;

public interface PosRow {

	Object getAttribute(String name);

	void setAttribute(String name, Object value);

	/** The live, column-ordered map of the row. */
	Map getAttributes();
}
