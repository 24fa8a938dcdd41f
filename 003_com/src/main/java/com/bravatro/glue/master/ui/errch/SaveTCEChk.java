/*
 * Replaces the error-check rows of one interface definition with the rows submitted from a form.
 * runActivity deletes every existing check for gMdlDefineId and then walks parallel request arrays
 * indexed by the chk array. For each entry it inserts one check row, and for a first check
 * sequence it also updates the field's detail record. Because the delete runs first, submitting no
 * chk entries clears all checks for that definition.
 */
package com.bravatro.glue.master.ui.errch;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;

/**
 * 파일명 : SaveTCEChk.java <br>
 * 설 명 : Echeck 저장한다. <br>
*/
public class SaveTCEChk extends PosActivity {
	// ----------------------------------------------------------------------
	// 멤버

	public SaveTCEChk() {
		super();
	}

    // ------------------------ public, protected methods

    // ----------------------------------------------------------------------
    // public

	/**
	 * 기존 체크 정보를 삭제하고 선택된 항목의 체크 정보를 저장한다.<br>
	 * @param PosContext ctx
	 * @return String
	 */
	public String runActivity(PosContext ctx) {

		System.out.println("=======================START: PosEchkUpdate=======================");
		
		

		// icnt stays 0 when chk is absent, so the loop is skipped and only the delete takes
		// effect.
		int i = 0, icnt = 0;
		// Every array below is read at the same index as chk, so each must hold at least as many
		// entries as chk.
		String[] sChk = (String[]) ctx.get("chk");
		String[] sMdlDefineId = (String[]) ctx.get("MdlDefineId");
		String[] sDtNmId = (String[]) ctx.get("DtNmId");
		String[] sMdRuleDtNmBasChkSeq = (String[]) ctx.get("MdRuleDtNmBasChkSeq");
		String[] sMdRuleDtNmCdF = (String[]) ctx.get("MdRuleDtNmCdF");
		String[] sMdRuleDtNmDetailOperType = (String[]) ctx.get("MdRuleDtNmDetailOperType");
		String[] sMdRuleChkOlstatr1 = (String[]) ctx.get("MdRuleChkOlstatr1");
		String[] sMdRuleChkMiV1 = (String[]) ctx.get("MdRuleChkMiV1");
		String[] sMdRuleChkMaxV1 = (String[]) ctx.get("MdRuleChkMaxV1");
		String[] sMdRuleChkOlstatr2 = (String[]) ctx.get("MdRuleChkOlstatr2");
		String[] sMdRuleChkMiV2 = (String[]) ctx.get("MdRuleChkMiV2");
		String[] sMdRuleChkMaxV2 = (String[]) ctx.get("MdRuleChkMaxV2");
		String[] sMdRuleDtNmTrueBas = (String[]) ctx.get("MdRuleDtNmTrueBas");

		PosGenericDao dao = getDao(getProperty("dao"));

		String gsMdlDefineId = PosMasterUtility.getParameter(ctx, "gMdlDefineId");

		//-- 기존 체크 정보 삭제
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter( 0, gsMdlDefineId );
		// Existing checks are removed before the loop so that the inserts rebuild the full set
		// instead of adding duplicates.
		dao.delete( "m000204040.delete.TbM00InterfaceChecks030", param );			
		if (sChk!=null) { 
			icnt=sChk.length; 
		}

		for (i=0; i<icnt; i++) {

			System.out.print(sChk[i]);
			System.out.print(sMdlDefineId[i]);
			System.out.print(sDtNmId[i]);
			System.out.println((sMdRuleDtNmBasChkSeq[i]));
			
			// Only sequence 1 updates the code flag and detail operation type on the record keyed
			// by definition id and DT_NM_ID, so a field submitted with sequences 1 and 2 is
			// updated once.
			if ("1".equals(sMdRuleDtNmBasChkSeq[i])){
				//-- 첫 번째 체크 순번이면 코드 여부와 상세 연산 유형 갱신
				param = new PosParameter();
				param.setValueParamter(0, sMdRuleDtNmCdF[i]);
				param.setValueParamter(1, sMdRuleDtNmDetailOperType[i]);

				param.setWhereClauseParameter(0, sMdlDefineId[i]);
				param.setWhereClauseParameter( 1, sDtNmId[i] );

				dao.update("m000204040.updTCErrorCheckInfoVO", param);
			}
			// Empty operator strings are stored as null, while the min and max values are passed
			// exactly as received.
			if(sMdRuleChkOlstatr1[i].length()<1 ){
				sMdRuleChkOlstatr1[i] = null;
			}
			if(sMdRuleChkOlstatr2[i].length()<1){
				sMdRuleChkOlstatr2[i] = null;
			}
			param = new PosParameter();
			// The ten values, in order, are definition id, DT_NM_ID, check sequence, first
			// operator with its min and max, second operator with its min and max, and true basis.
			param.setValueParamter(0, sMdlDefineId[i]);
			param.setValueParamter(1, sDtNmId[i]);
			param.setValueParamter(2, sMdRuleDtNmBasChkSeq[i]);
			param.setValueParamter(3, sMdRuleChkOlstatr1[i]);
			param.setValueParamter(4, sMdRuleChkMiV1[i]);
			param.setValueParamter(5, sMdRuleChkMaxV1[i]);
			param.setValueParamter(6, sMdRuleChkOlstatr2[i]);
			param.setValueParamter(7, sMdRuleChkMiV2[i]);
			param.setValueParamter(8, sMdRuleChkMaxV2[i]);
			param.setValueParamter(9, sMdRuleDtNmTrueBas[i]);

			dao.insert( "m000204020.insert.InterfaceChecks030", param );
		}

		System.out.println("=======================END: PosEchkUpdate=======================");

		return "success";

	} // end of runActivity

}
