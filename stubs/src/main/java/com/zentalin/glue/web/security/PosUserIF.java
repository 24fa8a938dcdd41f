// Stand-in for the framework's logged-in user interface.
package com.zentalin.glue.web.security;

import java.util.Locale;

public interface PosUserIF {

	String getUserID();

	void setUserID(String userID);

	String getClientIP();

	Locale getLocale();
}
