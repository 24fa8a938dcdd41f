/*
 * Saves the checked rows of a category group grid for one code type. Each checked row is looked up
 * by code type and group name. It is updated if found and inserted if not, so the loop works as an
 * upsert per row.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveCategoryGp extends PosActivity {

    public String runActivity(PosContext ctx) {
        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
        String sCdTp = PosMasterUtility.getParameter(ctx, "CdTp");
        String[] aChkFlag = (String[]) ctx.get("TbM00CategoryGrVO_chk");
        String[] aCategoryGroupNm = (String[])ctx.get("CATEGORY_GROUP_NM");
        String[] aCategoryGroupExplain = (String[])ctx.get("CATEGORY_GROUP_EXPLAIN");
        
        PosGenericDao dao = getDao(getProperty("dao"));
        
        PosRowSet rowSet = null;
        PosParameter param = null;
        int idx = 0;
        
        // Each check entry is a row index as text, and it picks the same position in the parallel
        // name and explain arrays. For example, entries "0" and "2" save rows 0 and 2 and skip row
        // 1. A non-numeric entry makes Integer.parseInt throw NumberFormatException, and an index
        // past an array's end throws ArrayIndexOutOfBoundsException; either stops the loop at that
        // row.
        for (int i = 0, len = aChkFlag.length; i < len; i++) {
        	idx = Integer.parseInt(aChkFlag[i]);
        	
            // 분류그룹 찾기 : SelCategoryGr
        	param = new PosParameter();
        	param.setWhereClauseParameter(0, sCdTp);// sCdTp
        	param.setWhereClauseParameter(1, aCategoryGroupNm[idx]);// aCategoryGroupNm[idx]
            rowSet = dao.find("m000201040.selCategoryGr", param);
            
            if (rowSet.hasNext()) {
                // 분류그룹명 업데이트 : UpdateCategoryGr
                param = new PosParameter();
                // All seven values go into where-clause slots in positional order. The new
                // explanation, LstUpdByIp and the three context values come first, then code type
                // and group name as the key.
                param.setWhereClauseParameter(0, aCategoryGroupExplain[idx]);// aCategoryGroupExplain[idx]
                param.setWhereClauseParameter(1, LstUpdByIp);// sCurrentIp
                param.setWhereClauseParameter(2, (String) ctx.get("ObjectType"));// ObjectType
				param.setWhereClauseParameter(3, (String) ctx.get("ObjectId"));// ObjectId
				param.setWhereClauseParameter(4, (String) ctx.get("ProgramId"));// ProgramId
				param.setWhereClauseParameter(5, sCdTp);// sCdTp
				param.setWhereClauseParameter(6, aCategoryGroupNm[idx]);// aCategoryGroupNm[idx]
            	dao.update("m000201040.updateCategoryGr", param);
            }else{
            	// 분류그룹명 입력 : InsertCategoryGr 
            	param = new PosParameter();
            	param.setValueParamter(0, sCdTp);// sCdTp
            	param.setValueParamter(1, aCategoryGroupNm[idx]);// aCategoryGroupNm[idx]
            	param.setValueParamter(2, aCategoryGroupExplain[idx]);// aCategoryGroupExplain[idx]
            	param.setValueParamter(3, "");// OwnerUnitCd
            	param.setValueParamter(4, LstUpdByIp);// sCurrentIp
				// The three context values fill two consecutive slot groups, 5 to 7 and 8 to 10.
				param.setValueParamter(5, (String) ctx.get("ObjectType"));// ObjectType
				param.setValueParamter(6, (String) ctx.get("ObjectId"));// ObjectId
				param.setValueParamter(7, (String) ctx.get("ProgramId"));// ProgramId
				param.setValueParamter(8, (String) ctx.get("ObjectType"));// ObjectType
				param.setValueParamter(9, (String) ctx.get("ObjectId"));// ObjectId
				param.setValueParamter(10, (String) ctx.get("ProgramId"));// ProgramId
				
            	dao.insert("m000201040.insertCategoryGr", param);
            }
            
        }

        return "success";
    }

}
