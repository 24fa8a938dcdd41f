/*
 * Subclasses PosMenu so that getRole, getMenu and getProgram each return an empty string, and
 * keeps the user id given to the constructor.
 */
package com.bravatro.glue.menu.deprecated;

import com.zentalin.glue.web.security.PosMenu;

public class DhtmlxTreeMenu extends PosMenu {
	private String userId;
	
	public DhtmlxTreeMenu(String userId) {
		this.userId = userId;
	}
	@Override
	public String getRole() {
		return "";
	}
	@Override
	public String getMenu() {
		return "";
	}
	@Override
	public String getProgram() {
		return "";
	}

}
