// Stand-in for the framework's logged-in user: id, menu, extra user data and locale.
package com.zentalin.glue.web.security;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PosUser implements PosUserIF {

	private String userID;

	private List menuList;

	private Map extInfo;

	private Locale locale;

	private String clientIP;

	public PosUser() {
	}

	/** other is kept by no caller and is not held. */
	public PosUser(String userID, List menuList, Object other, Map extInfo, Locale locale) {
		this.userID = userID;
		this.menuList = menuList;
		this.extInfo = extInfo;
		this.locale = locale;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/** The menu, read by the page behind the security filter. */
	public List getMenuList() {
		return menuList;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}
}
