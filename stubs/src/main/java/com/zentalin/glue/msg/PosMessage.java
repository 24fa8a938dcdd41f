// Stand-in for the framework's MES message: attribute values by id, the raw telegram and its TC id.
package com.zentalin.glue.msg;

import java.util.Map;

public interface PosMessage {

	Object get(String id);

	void setObject(String id, Object value);

	Map getAttributes();

	String getTC();

	void setTC(String tc);

	String getTCID();

	void setTCID(String tcId);
}
