/*
 * Business activity that either resets an existing user's name and password or adds a new user,
 * keyed by the UserEmpNo context value. It looks the user up with the
 * "gluemaster.security.user.info" query. When the user is found and cmd is "reset.password", it
 * runs the modify statement; when found with any other cmd it writes nothing; when not found it
 * runs the add statement. Passwords are encrypted with PosCipher only in standalone "encrypt"
 * mode, which matches how GlueMasterSecurityFilter decrypts them at login.
 */
package com.bravatro.glue.master.web;

import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.security.util.PosCipher;

public class GlueMasterSecurityInitUser extends PosActivity {

	public String runActivity(PosContext ctx){
		PosGenericDao dao = getDao("masterdao");
		boolean isStandAlone = "standalone".equalsIgnoreCase(PosContext.getGlueProperty(GlueMasterSecurityFilter.LOGIN_ID_SOURCE));
		boolean isEncrypt = isStandAlone && "encrypt".equalsIgnoreCase(PosContext.getGlueProperty(GlueMasterSecurityFilter.LOGIN_ID_SOURCE_STANDALONE));
		
		String UserEmpNo = (String) ctx.get("UserEmpNo");
		String UserName = (String) ctx.get("UserName");
		String Password = (String) ctx.get("Password");
		
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, UserEmpNo);
		PosRowSet rowSet = dao.find("gluemaster.security.user.info", param);
		
		if( rowSet.hasNext() ){
			if("reset.password".equals((String)ctx.get("cmd")) ){
				
				if( isEncrypt ){
					try {
						// Encryption failures are rethrown unchecked as RuntimeException, which
						// stops the activity before anything is written.
						Password = PosCipher.encrypt(Password);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				
				param = new PosParameter();
				param.setWhereClauseParameter(0, UserName);
				param.setWhereClauseParameter(1, Password);
				// Positions must match the placeholders of the modify statement, with the employee
				// number last as the where key; position 2 is always bound to null.
				param.setWhereClauseParameter(2, null);
				param.setWhereClauseParameter(3, (String) ctx.get("ObjectType"));
				param.setWhereClauseParameter(4, (String) ctx.get("ObjectId"));
				param.setWhereClauseParameter(5, (String) ctx.get("ProgramId"));
				param.setWhereClauseParameter(6, UserEmpNo);
				
				dao.insert("gluemaster.security.user.modify", param);
			}
		}else{
			if( isStandAlone && isEncrypt ){
				try {
					Password = PosCipher.encrypt(Password);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			
			param = new PosParameter();
			// Ten values in statement order; ObjectType, ObjectId and ProgramId are each bound
			// twice, at positions 4 to 6 and again at 7 to 9, and position 3 is null.
			param.setValueParamter(0, UserEmpNo);
			param.setValueParamter(1, UserName);
			param.setValueParamter(2, Password);
			param.setValueParamter(3, null);
			param.setValueParamter(4, (String) ctx.get("ObjectType"));
			param.setValueParamter(5, (String) ctx.get("ObjectId"));
			param.setValueParamter(6, (String) ctx.get("ProgramId"));
			param.setValueParamter(7, (String) ctx.get("ObjectType"));
			param.setValueParamter(8, (String) ctx.get("ObjectId"));
			param.setValueParamter(9, (String) ctx.get("ProgramId"));
			
			dao.insert("gluemaster.security.user.add", param);
		}
		// Returns "success" whenever no exception is thrown, including when an existing user is
		// found without a reset command.
		return "success";
	}
}
