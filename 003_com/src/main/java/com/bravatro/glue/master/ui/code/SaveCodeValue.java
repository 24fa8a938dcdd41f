/*
 * Saves the checked rows of a code value grid for one code type. For each checked row it counts
 * rows matching code type id, category group id and code value. It updates the match when the
 * count is above zero and inserts a new code value otherwise. Blank range and inquiry-order
 * entries are written as null.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveCodeValue extends PosActivity {
    
    public String runActivity(PosContext ctx) {
        String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
        String sCdTpId = PosMasterUtility.getParameter(ctx, "CdTpId");
        String sCdTp = PosMasterUtility.getParameter(ctx, "CdTp");
        String[] aChkFlag = (String[]) ctx.get("TbM00Codes030VO_chk");
        String[] aCategoryGroupId = (String[])ctx.get("CategoryGroupId");
        String[] aCdV = (String[])ctx.get("MOD_CD_V");
        String[] aCdVMeaning = (String[])ctx.get("CD_V_MEANING");
        String[] aRgMinV = (String[])ctx.get("RG_MIN_V");
        String[] aRgMaxV = (String[])ctx.get("RG_MAX_V");
        String[] aCdVInquirySeq = (String[])ctx.get("CD_V_INQUIRY_SEQ");
        
        PosGenericDao dao = getDao(getProperty("dao"));
        
        PosRowSet rowSet = null;
        PosParameter param = null;
        int idx = 0;
        
        // Each check entry is a row index as text that picks the same position in all six parallel
        // arrays. A non-numeric entry, or an index beyond any array's length, throws and stops the
        // loop at that row.
        for (int i = 0; i < aChkFlag.length; i ++){
            idx = Integer.parseInt(aChkFlag[i].toString());  
            
            // 코드값 찾기 : SelectCountCodeValues
            param = new PosParameter();            
            param.setWhereClauseParameter(0, sCdTpId);// sCdTpId
            param.setWhereClauseParameter(1, aCategoryGroupId[idx]);// aCategoryGroupId[idx]
            param.setWhereClauseParameter(2, aCdV[idx]);// aCdV[idx]
            
            rowSet = dao.find("m000201050.TbM00Codes030VO", param);
            
            if (rowSet.count() > 0) {
                // 코드값 업데이트 : UpdateCodeValues
            	param = new PosParameter(); 
            	param.setValueParamter(0, aCdVMeaning[idx]);// aCdVMeaning[idx]
            	param.setValueParamter(1, LstUpdByIp);// sCurrentIp
            	// The range-type flag "R" depends only on the minimum. With minimum "" and maximum
            	// "100", the type and minimum become null while the maximum stays "100". The null
            	// test comes first, so length() is never called on null.
            	param.setValueParamter(2, aRgMinV[idx] != null && aRgMinV[idx].length() >= 1 ? "R":null);// RgMinVType
            	param.setValueParamter(3, aRgMinV[idx] != null && aRgMinV[idx].length() >= 1 ? aRgMinV[idx] : null);// aRgMinV[idx]
            	param.setValueParamter(4, aRgMaxV[idx] != null && aRgMaxV[idx].length() >= 1 ? aRgMaxV[idx] : null);// aRgMaxV[idx]
				param.setValueParamter(5, (String) ctx.get("ObjectType"));// ObjectType
				param.setValueParamter(6, (String) ctx.get("ObjectId"));// ObjectId
				param.setValueParamter(7, (String) ctx.get("ProgramId"));// ProgramId
            	param.setValueParamter(8, "P");// PosId
            	param.setValueParamter(9, "K");// LanguageCode
            	param.setValueParamter(10, aCdVInquirySeq[idx] != null && aCdVInquirySeq[idx].length() >= 1 ? aCdVInquirySeq[idx] : null);// aCdVInquirySeq[idx]
            	// The same three key values used in the lookup select the row to update; they sit
            	// in where slots 0 to 2, indexed separately from value slots 0 to 10.
            	param.setWhereClauseParameter(0, sCdTpId);// sCdTpId
                param.setWhereClauseParameter(1, aCategoryGroupId[idx]);// aCategoryGroupId[idx]
                param.setWhereClauseParameter(2, aCdV[idx]);// aCdV[idx]
            	dao.update("m000201050.updateCodeValues", param);
            }else{
            	// 코드 입력 : InsertCodeValues
            	param = new PosParameter();
            	param.setValueParamter(0, sCdTpId);// sCdTpId
            	param.setValueParamter(1, aCategoryGroupId[idx]);// aCategoryGroupId
            	param.setValueParamter(2, aCdV[idx]);// aCdV
            	param.setValueParamter(3, aCdVMeaning[idx]);// aCdVMeaning[idx]
            	// This value joins code type and code value with a slash, so code type "AB" and
            	// code value "01" give "AB/01".
            	param.setValueParamter(4, sCdTp + "/" + aCdV[idx]);
            	param.setValueParamter(5, LstUpdByIp);// sCurrentIp
            	param.setValueParamter(6, aRgMinV[idx] != null && aRgMinV[idx].length() >= 1 ? "R":null);// RgMinVType
            	param.setValueParamter(7, aRgMinV[idx] != null && aRgMinV[idx].length() >= 1 ? aRgMinV[idx] : null);// aRgMinV[idx]
            	param.setValueParamter(8, aRgMaxV[idx] != null && aRgMaxV[idx].length() >= 1 ? aRgMaxV[idx] : null);// aRgMaxV[idx]
				// The three context values fill two consecutive slot groups, 9 to 11 and 12 to 14.
				param.setValueParamter(9, (String) ctx.get("ObjectType"));// ObjectType
				param.setValueParamter(10, (String) ctx.get("ObjectId"));// ObjectId
				param.setValueParamter(11, (String) ctx.get("ProgramId"));// ProgramId
				param.setValueParamter(12, (String) ctx.get("ObjectType"));// ObjectType
				param.setValueParamter(13, (String) ctx.get("ObjectId"));// ObjectId
				param.setValueParamter(14, (String) ctx.get("ProgramId"));// ProgramId
            	param.setValueParamter(15, "P");// PosId
            	param.setValueParamter(16, "K");// LanguageCode
            	param.setValueParamter(17, aCdVInquirySeq[idx] != null && aCdVInquirySeq[idx].length() >= 1 ? aCdVInquirySeq[idx] : null);// aCdVInquirySeq[idx]
            	dao.insert("m000201050.insertCodeValues", param);
            	
            }
        }
                
        return "success";
    }

}
