/*
 * Builds the PosUser for a login key by running gluemaster-security-service with the menu flag
 * set. It passes along the system user type and menu list that GlueMasterSecurityFilter.login
 * stored here. The service's "glue_user_info" map supplies the user ID and extra info, and
 * "root_menu_list" supplies the menu.
 */
package com.bravatro.glue.master.web;

import com.zentalin.glue.biz.control.PosBizControlIF;
import com.zentalin.glue.biz.control.PosBizProvider;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.web.security.PosSecurityLoader;
import com.zentalin.glue.web.security.PosUser;
import com.zentalin.glue.web.security.exception.PosSecurityLoaderException;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GlueMasterSecurityLoader extends PosSecurityLoader{
	private String sysUserType = "S";
	/**
	 * Default comma-separated menu list, kept until setSysMenuType replaces it; because a filter
	 * instance holds one loader, a value set by one login stays for later ones.
	 */
	private String sysMenuType = "Word,Attribute,Code,Rule,Calc,Interface,Message";

	public boolean load() throws Exception {
		return false;
	}
	
	@Override
	protected PosUser load(Object key) throws Exception {
		PosContext ctx = new PosContext();
		ctx.put("UserEmpNo",key.toString());
		// 사용자 정보를 사용자유형에 따라서 메뉴를 구성
		ctx.put("SysUserType",sysUserType);
		ctx.put("SysMenuType",sysMenuType);
		ctx.put("menu","1");
		ctx.put("ServiceName", "gluemaster-security-service");
		
		PosBizControlIF controller = PosBizProvider.getController();
		try {
			controller.doAction(ctx);
		} catch (Exception e) {
			throw new PosSecurityLoaderException(e.getMessage(), e);
		}

		PosUser user = null;
		
		Map<?,?> userExtInfo = (HashMap<?,?>) ctx.get("glue_user_info"); 
		List<?> menu = (List<?>) ctx.get("root_menu_list");	
		// A missing "glue_user_info" entry makes this line throw NullPointerException.
		String userID = (String) userExtInfo.get("USER_EMP_NO");

		// The third constructor argument and the locale are both passed as null.
		user = new PosUser(userID, (List<?>)menu, (Object)null, (Map<?,?>)userExtInfo, (Locale)null);

		return user;
	}
	
	/**
	 * @param sysUserType the sysUserType to set
	 */
	public void setSysUserType(String sysUserType) {
		this.sysUserType = sysUserType;
	}
	
	/**
	 * @param sysMenuType the sysMenuType to set
	 */
	public void setSysMenuType(String sysMenuType) {
		this.sysMenuType = sysMenuType;
	}
	
	

}
