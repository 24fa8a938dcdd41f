/*
 * Saves an association rule's settings and detail rows for the rule id taken from the request
 * parameters. It first reads the rule header for the current user and rule; only when that row has
 * a CNG_GD value does it write anything, otherwise it logs and returns. If the requested use type
 * differs from the stored one, the rule header and the linked dependency row are updated, mostly
 * re-sending the stored values. Then each checked detail row is updated when it already has a
 * connect-check number, or inserted under a newly numbered key when it has none. Success is
 * returned on every completed path.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.PosJdbcDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

/**
 * Association Data Save 
 */
public class SaveAssociationRuleData extends PosActivity {
	
	public String runActivity(PosContext ctx) {
		String MdRuleId = PosMasterUtility.getParameter(ctx,"MdRuleId");
		String UseTp = PosMasterUtility.getParameter(ctx,"UseTp");
		String LstUpdByIp = PosMasterUtility.getParameter(ctx,"LstUpdByIp");
		String UserEmpNo = PosMasterUtility.getParameter(ctx,"UserEmpNo");
		String StartActiveDate = PosMasterUtility.getParameter(ctx,"StartActiveDate");
		String EndActiveDate = PosMasterUtility.getParameter(ctx,"EndActiveDate");
		
		// Spaces, dashes and colons are stripped so the date-time text is bound as digits only;
		// both dates are bound this way in the header update and in every detail row.
		StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
		EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");

		PosGenericDao dao = getDao(getProperty("dao"));
		// The product name picks the DB2 or Oracle variant of the max-number query below; the
		// other statements are shared.
		boolean isDB2 = ((PosJdbcDao)dao).getDatabaseProductName().startsWith("DB2");
		
		boolean hasResp = false ;
		PosParameter param = new PosParameter();

//1. Verify the operator and operator assignment
		param.setWhereClauseParameter(0,UserEmpNo);
		param.setWhereClauseParameter(1,MdRuleId);
		PosRowSet rowSet = dao.find("m000202060.getTbM00Rules010", param);
		
		// Only the first row of the header lookup is used.
		PosRow headerRow = rowSet.next();

		// CNG_GD being present is the sole gate for every write below.
		hasResp = headerRow.getAttribute("CNG_GD") != null;
		
		if(hasResp){
// 2.update Rule header
			
			if ( ! UseTp.equals(headerRow.getAttribute("USE_TP"))){                
                 // The header and dependency rows are rewritten only when the use type changes;
                 // the values not taken from the request come from the header row just read, with
                 // blanks or null at positions 2 to 5 and 18.
                 param = new PosParameter();
                 param.setValueParamter(0, headerRow.getAttribute("MD_RULE_VERSION"));
                 param.setValueParamter(1, headerRow.getAttribute("MD_RULE_EXPLAIN"));
                 param.setValueParamter(2, "");
                 param.setValueParamter(3, null);
                 param.setValueParamter(4, "");
                 param.setValueParamter(5, "");
                 param.setValueParamter(6, UseTp);
                 param.setValueParamter(7, StartActiveDate);
                 param.setValueParamter(8, EndActiveDate);
                 
                 param.setValueParamter(9, LstUpdByIp);
                 param.setValueParamter(10, headerRow.getAttribute("MD_RULE_CNG_GD"));
                 param.setValueParamter(11, headerRow.getAttribute("MD_RULE_OWNER_EMP_NO"));
                 param.setValueParamter(12, headerRow.getAttribute("HIERARCHY_DATA_ID"));
                 param.setValueParamter(13, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
                 param.setValueParamter(14, headerRow.getAttribute("ATTRIBUTE3"));
     			 // Object type, object id and program id come from the context, not from the
     			 // request parameters.
     			 param.setValueParamter(15, (String) ctx.get("ObjectType"));               
    			 param.setValueParamter(16, (String) ctx.get("ObjectId"));
     			 param.setValueParamter(17, (String) ctx.get("ProgramId"));  
     			 param.setValueParamter(18, "");
                 
                 param.setWhereClauseParameter(0, MdRuleId);
                 
                 dao.update("m000202020.updateTbM00Rules010", param);
                 
                 param = new PosParameter();
                 
                 // The dependency row is found by the header's HIERARCHY_DATA_ID, and this rule's
                 // id and the new use type are bound at positions 6 and 8.
                 param.setValueParamter(0, headerRow.getAttribute("HIERARCHY_DATA_ATTR"));
                 param.setValueParamter(1, headerRow.getAttribute("HIERARCHY_WKS_SHARE_L"));
                 param.setValueParamter(2, headerRow.getAttribute("HIERARCHY_OP_TP"));
                 param.setValueParamter(3, headerRow.getAttribute("HIERARCHY_OWNER_SHIP_TP"));
                 param.setValueParamter(4, headerRow.getAttribute("MASTER_DATA_PRC_TP"));
                 param.setValueParamter(5, "R1");
                 
                 param.setValueParamter(6, MdRuleId);
                 param.setValueParamter(7, "");
                 param.setValueParamter(8, UseTp);
                 
                 param.setValueParamter(9, LstUpdByIp);
                 param.setValueParamter(10, (String) ctx.get("ObjectType"));
                 param.setValueParamter(11, (String) ctx.get("ObjectId"));
                 param.setValueParamter(12, (String) ctx.get("ProgramId"));  
                 
                 param.setWhereClauseParameter(0, headerRow.getAttribute("HIERARCHY_DATA_ID"));
               
                 dao.update("m000201040.updateTbM00Depend010", param);
			}
//	3. Update Rule detail 	
			String[] TbM00Rules050VO_chk = (String[])ctx.get("TbM00Rules050VO_chk");
			// The request arrays are parallel and indexed by row; TbM00Rules050VO_chk lists, as
			// strings, the indexes of the rows to save, and rows not listed are left untouched.
			String[]	MdRuleConDoSeq =  (String[])ctx.get("MdRuleConDoSeq");
		        String[]	MdRuleDtNmConnectChkNo =  (String[])ctx.get("MdRuleDtNmConnectChkNo");
		        String[]	MdRuleDtNmConnectChkTpsd =  (String[])ctx.get("MdRuleDtNmConnectChkTpsd");
		        // Any of the three decision result arrays may be absent; a missing one binds an
		        // empty string for every row.
		        String[]	MdRuleDecisionRst1 =  (String[])ctx.get("MdRuleDecisionRst1");
		        String[]	MdRuleDecisionRst2 =  (String[])ctx.get("MdRuleDecisionRst2");
		        String[]	MdRuleDecisionRst3 =  (String[])ctx.get("MdRuleDecisionRst3");
		        int idx =0;
		        // Starts at 0 and stays there when the max query returns no row, so numbering then
		        // begins at 1.
		        int max_MdRuleDtNmConnectChkNo   = 0;
		        Object new_MdRuleDtNmConnectChkNo   = null;
		        
// get max 
		        param = new PosParameter();
			    	param.setWhereClauseParameter(0, MdRuleId);
				if(isDB2){
					
					rowSet = dao.find("db2.m000202080.selMaxRules050VO", param);
					
				}else{
					rowSet = dao.find("oracle.m000202080.selMaxRules050VO", param);
				}
		        if (rowSet.hasNext()){
		    	    	PosRow row = rowSet.next();
		    	    	// The max is read once before the loop and then incremented locally for
		    	    	// each insert.
		    	    	max_MdRuleDtNmConnectChkNo =Integer.parseInt(String.valueOf(row.getAttribute("MD_RULE_DT_NM_CONNECT_CHK_NO")));
  
		      }
 
		
		        int iz = TbM00Rules050VO_chk.length;
		       
		        for (int i = 0; i< iz ; i++){
		        	
		        	// The checked entry is parsed as an integer index into the other arrays.
		        	idx=Integer.parseInt(TbM00Rules050VO_chk[i]);
		        	
		        	
		        	// A non-empty connect-check number means the row is already stored, so it is
		        	// updated in place, keyed by rule id and that number.
		        	if ( MdRuleDtNmConnectChkNo[idx]!=null && MdRuleDtNmConnectChkNo[idx].length() >= 1){
		        			
		        			param = new PosParameter();
		        			
		        			// The update binds no rule id or number among its values because both
		        			// are in the where clause, so its value positions sit two lower than
		        			// the insert's.
		        			param.setValueParamter(0, MdRuleConDoSeq[idx]);  // Decision  no	    
		        			
		        			param.setValueParamter(1, "");
		        			
		        			param.setValueParamter(2, MdRuleDtNmConnectChkTpsd[idx]); // Ref Field ID
		                    
		        			param.setValueParamter(3, "");                        	 // LOV Condition
		        			
		        			param.setValueParamter(4, MdRuleDecisionRst1 == null?"":MdRuleDecisionRst1[idx]); // Value 1
		        			
		        			param.setValueParamter(5, MdRuleDecisionRst2 == null?"":MdRuleDecisionRst2[idx]); // value 2
		        			param.setValueParamter(6, MdRuleDecisionRst3 == null?"":MdRuleDecisionRst3[idx]); // value 3
		        			
		        			param.setValueParamter(7, "");
		        			param.setValueParamter(8, "");
		        			
		        			param.setValueParamter(9, StartActiveDate);
		        			param.setValueParamter(10, EndActiveDate);
		        			
		        			param.setValueParamter(11, LstUpdByIp);
	     			        param.setValueParamter(12, (String) ctx.get("ObjectType"));               
	     			        param.setValueParamter(13, (String) ctx.get("ObjectId"));
	     			        param.setValueParamter(14, (String) ctx.get("ProgramId"));
	     			        
	     			       param.setWhereClauseParameter(0, MdRuleId);
	     			        param.setWhereClauseParameter(1, MdRuleDtNmConnectChkNo[idx]);
		        			
			        		dao.update("m000202080.updateTbM00Rules050", param); 
		        	}
		        	else{
		        		// insert
			        		
			        		if("-1".equals(MdRuleConDoSeq[idx])){
			        			// A decision sequence of "-1" gets number "0" without using up a
			        			// number; other rows take max+1, e.g. with max 5 two such rows get
			        			// 6 and 7.
			        			new_MdRuleDtNmConnectChkNo = "0";
			        		}
			        		else{
			        			max_MdRuleDtNmConnectChkNo++;
			        			new_MdRuleDtNmConnectChkNo = max_MdRuleDtNmConnectChkNo;
			        		}
			        		
		        		    param = new PosParameter();
		        			
		        			param.setValueParamter(0, MdRuleId);
		        			// The bound value is the String "0" or an Integer, depending on the
		        			// branch taken.
		        			param.setValueParamter(1, new_MdRuleDtNmConnectChkNo);
		        			
		        			param.setValueParamter(2, MdRuleConDoSeq[idx]);  // Decision  no	    
		        			
		        			param.setValueParamter(3, "");
		        			
		        			param.setValueParamter(4, MdRuleDtNmConnectChkTpsd[idx]); // Ref Field ID
		                    
		        			param.setValueParamter(5, "");                        	 // LOV Condition
		        			
		        			param.setValueParamter(6, MdRuleDecisionRst1 == null?"":MdRuleDecisionRst1[idx]); // Value 1
		        			
		        			param.setValueParamter(7, MdRuleDecisionRst2 == null?"":MdRuleDecisionRst2[idx]); // value 2
		        			param.setValueParamter(8, MdRuleDecisionRst3 == null?"":MdRuleDecisionRst3[idx]); // value 3
		        			
		        			param.setValueParamter(9, "");
		        			param.setValueParamter(10, "");
		        			
		        			param.setValueParamter(11, StartActiveDate);
		        			param.setValueParamter(12, EndActiveDate);
		        			
		        			param.setValueParamter(13, LstUpdByIp);
	     			        param.setValueParamter(14, (String) ctx.get("ObjectType"));               
	     			        param.setValueParamter(15, (String) ctx.get("ObjectId"));
	     			        param.setValueParamter(16, (String) ctx.get("ProgramId"));
	     			       // The object type, object id and program id are bound a second time at
	     			       // positions 17 to 19.
	     			       param.setValueParamter(17, (String) ctx.get("ObjectType"));               
     			        param.setValueParamter(18, (String) ctx.get("ObjectId"));
     			        param.setValueParamter(19, (String) ctx.get("ProgramId"));

			        		dao.insert("m000202080.insertTbM00Rules050", param);
			        		
		        	}
		        			
	        	
		        }
			
			
		}else{
			// Reached when the header row has no CNG_GD value; nothing is written.
			logger.logInfo("____________________ Cannot save data.");
		}
		// Returned whether or not anything was saved.
		return "success";
	}

}
