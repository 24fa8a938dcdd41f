/*
 * Applies per-field check settings to an interface definition and first creates the definition
 * when no id is supplied. runActivity splits the kap parameter into sequence/value pairs and
 * passes each pair to EXECUTE. EXECUTE looks up the field's row for that definition; depending on
 * whether the row exists and on the value N, G, T or B, it updates, deletes or inserts through the
 * two insert helpers. Both helpers read field attributes through GET_DT_NM_ID_BY_TCNAME_AND_NUM,
 * which resolves the field by interface name rather than by definition id.
 */
package com.bravatro.glue.master.ui.errch;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

import java.util.StringTokenizer;

/**
 * 파일명 : SaveTCParam.java <br>
 * 설 명 : Service <br>
 */
public class SaveTCParam extends PosActivity {
	// ----------------------------------------------------------------------
	// 멤버

	public SaveTCParam() {
		super();
	}

	// ------------------------ public, protected methods
	
	// ----------------------------------------------------------------------
	// public

	/**
	 * <pre>
	 * 업무명 : SaveTCParam 관리. <p>
	 * </pre>
	 * @param PosContext ctx
	 * @return String
	 * @see com.zentalin.glue.biz.activity.PosActivity#runActivity(com.zentalin.glue.context.PosContext)
	 */
	public String runActivity(PosContext ctx) {

		PosGenericDao dao = getDao(getProperty("dao"));

		// CHANGE parameter 
		String sKap = PosMasterUtility.getParameter(ctx, "kap");
		
		System.out.println("");
		System.out.println(sKap);
		System.out.println("");
		String sTc_en_name = PosMasterUtility.getParameter(ctx, "TbM00Interfaces_MdlDefineNm");
		String sMdl_define_id = PosMasterUtility.getParameter(ctx, "mdl_define_id");

		// With no id, a new definition is inserted under a sequence-generated id with version 1.0
		// and the form's name and description, and that id is then used for every token below.
		if(	sMdl_define_id==null ||	sMdl_define_id.length() == 0	){

			PosParameter param = new PosParameter();

			String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
			String sTc_name = PosMasterUtility.getParameter(ctx, "TbM00Interfaces_MdlDefineExplain");
			//-- insert

			PosSequence seq = dao.getSequence();
			sMdl_define_id = seq.getNextStringValue("SQ_M00_INTERFACE_CHECKS010");

			param.setValueParamter(0, sMdl_define_id);
			param.setValueParamter(1, sTc_en_name);
			param.setValueParamter(2, null);
			param.setValueParamter(3, null);
			param.setValueParamter(4, "1.0");
			param.setValueParamter(5, "신규등록");
			param.setValueParamter(6, sTc_name);
			param.setValueParamter(7, UserEmpNo);
			param.setValueParamter(8, "1E1");

			dao.insert("m000204020.insert.InterfaceChecks010", param);
		}


		String token = null;


		// 각 토큰은 "순번_값" 형식
		StringTokenizer st = new StringTokenizer(sKap, "|");
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			int idx = token.indexOf("_", 0);
			EXECUTE( dao, ctx, sMdl_define_id, sTc_en_name, token.substring(0, idx), token.substring(idx + 1));
		}

		return "success";

	} // end of runActivity
	

	/**
	 * Acts on one field, identified by its sequence num within the definition; values other than
	 * N, G, T and B match no branch and change nothing.
	 */
	private void EXECUTE( PosGenericDao dao, PosContext ctx, String sMdl_define_id, String sTc_en_name, String num, String val) {

		System.out.println("===============================EXECUTE====================");
		PosRowSet vo = null;
		System.out.println("--------------------EXECUTE----------sMdl_define_id0="+sMdl_define_id);
		PosParameter e_parameter = new PosParameter();
		e_parameter.setWhereClauseParameter(0, sMdl_define_id);
		e_parameter.setWhereClauseParameter(1, num);
		// Whether this field already has a row decides between the update/delete branch and the
		// insert branch, and only the first matching row is used.
		vo = dao.find("m000204020.findTbInterface020VO", "MDL_DEFINE_ID=? AND MDL_DEFINE_DT_NM_SEQ=?",e_parameter);

		if (vo.hasNext()) {
			PosRow row = vo.next();
			String sDtNmId = row.getAttribute("DT_NM_ID").toString();

			// N removes the field entirely, deleting its detailed checks before its check row.
			if ("N".equals(val)) {

				PosParameter d_parameter = new PosParameter();
				d_parameter.setWhereClauseParameter(0, sMdl_define_id);
				d_parameter.setWhereClauseParameter(1, sDtNmId);
				dao.delete( "m000204020.delete.TbM00InterfaceChecks030", d_parameter );			

				PosParameter d2_parameter = new PosParameter();
				d2_parameter.setWhereClauseParameter(0, sMdl_define_id);
				d2_parameter.setWhereClauseParameter(1, sDtNmId);
				dao.delete( "m000204020.delete.TbM00InterfaceChecks020", d2_parameter );			
			}
			// G or T stores the value on the field's row and adds a default detailed check only
			// when none exists, so repeating the same setting creates no duplicate.
			if ("G".equals(val) || "T".equals(val)) {
				PosParameter i_parameter = new PosParameter();
				i_parameter.setWhereClauseParameter(0, val);
				i_parameter.setWhereClauseParameter(1, sMdl_define_id);
				i_parameter.setWhereClauseParameter(2, sDtNmId);
				dao.update("m000204020.updateTbInterface020VO", i_parameter);

				PosParameter ii_parameter = new PosParameter();
				ii_parameter.setWhereClauseParameter(0, sMdl_define_id);
				ii_parameter.setWhereClauseParameter(1, sDtNmId);

				vo = dao.find("m000204020.findTbInterface030VO","MDL_DEFINE_ID = ? AND DT_NM_ID =?", ii_parameter );

				if (!vo.hasNext()) {

					INSERT_INTO_CHECKS030(sTc_en_name, sMdl_define_id, num, val, dao);

				}
			}
			// B stores the value but keeps no detailed checks, so any existing ones are deleted.
			if ("B".equals(val)) {

				PosParameter i_parameter = new PosParameter();
				i_parameter.setWhereClauseParameter(0, val);
				i_parameter.setWhereClauseParameter(1, sMdl_define_id);
				i_parameter.setWhereClauseParameter(2, sDtNmId);
				dao.update("m000204020.updateTbInterface020VO", i_parameter);

				PosParameter d_parameter = new PosParameter();
				d_parameter.setWhereClauseParameter(0, sMdl_define_id);
				d_parameter.setWhereClauseParameter(1, sDtNmId);
				dao.delete( "m000204020.delete.TbM00InterfaceChecks030", d_parameter );			

			}

		} else {
			// For a field with no row yet, N needs nothing, G and T create the field row plus a
			// default detailed check, and B creates only the field row.
			if ("N".equals(val)) {
				//Nothing To delete
			}
			if ("G".equals(val) || "T".equals(val)) {
				System.out.println("--------------------EXECUTE----------sMdl_define_id3="+sMdl_define_id);
				INSERT_INTO_CHECKS020(sTc_en_name, sMdl_define_id, num, val, dao);
				INSERT_INTO_CHECKS030(sTc_en_name, sMdl_define_id, num, val, dao);

			}
			if ("B".equals(val)) {

				INSERT_INTO_CHECKS020(sTc_en_name, sMdl_define_id, num, val, dao);

			}
		}

	}


	/**
	 * Inserts the field's check row from attributes of the interface's parent format: slot 2 joins
	 * the interface name and the field's Korean name with a slash, slots 9 and 10 are the literals
	 * AND and N, and slot 11 is the chosen value.
	 */
	@SuppressWarnings("unchecked")
	private void INSERT_INTO_CHECKS020(String sTc_en_name, String sMdl_define_id, String num, String val, PosGenericDao dao) {

		System.out.println("===============================INSERT_INTO_CHECKS020====================");
		System.out.println("------------------------------sMdl_define_id0="+sMdl_define_id);
		PosRow row = GET_DT_NM_ID_BY_TCNAME_AND_NUM(sTc_en_name, num, dao);

		PosParameter parameter = new PosParameter();
		System.out.println("------------------------------sMdl_define_id1="+sMdl_define_id);
		parameter.setValueParamter(0,sMdl_define_id);
		System.out.println("------------------------------sMdl_define_id2="+sMdl_define_id);
		parameter.setValueParamter(1,row.getAttribute("DT_NM_ID").toString());
		parameter.setValueParamter(2,sTc_en_name + "/" + row.getAttribute("STANDARD_KOREAN_NAME").toString());
		parameter.setValueParamter(3,row.getAttribute("MDL_DEFINE_DT_NM_SEQ").toString());
		parameter.setValueParamter(4,row.getAttribute("STANDARD_ENGLISH_ID").toString());
		parameter.setValueParamter(5,row.getAttribute("STANDARD_KOREAN_NAME").toString());
		parameter.setValueParamter(6,row.getAttribute("MDL_DEFINE_DT_NM_DATA_TP").toString());
		parameter.setValueParamter(7,row.getAttribute("MDL_DEFINE_DT_NM_LEN").toString());
		parameter.setValueParamter(8,row.getAttribute("STANDARD_ENGLISH_ID").toString());
		parameter.setValueParamter(9,"AND");
		parameter.setValueParamter(10,"N");
		parameter.setValueParamter(11,val);
		System.out.println("------------------------------sMdl_define_id3="+sMdl_define_id);
		dao.insert("m000204020.insert.InterfaceChecks020", parameter);

	}

	/**
	 * Inserts one default detailed check with sequence 1, operator =, no bounds, no second
	 * operator and true basis T, in the same ten-slot order that SaveTCEChk uses for this
	 * statement.
	 */
	@SuppressWarnings("unchecked")
	private void INSERT_INTO_CHECKS030(String sTc_en_name, String sMdl_define_id, String num, String val, PosGenericDao dao) {

		System.out.println("===============================INSERT_INTO_CHECKS030====================");

		PosRow row = GET_DT_NM_ID_BY_TCNAME_AND_NUM(sTc_en_name, num, dao);

		PosParameter i_parameter = new PosParameter();
		i_parameter.setValueParamter(0, sMdl_define_id);
		i_parameter.setValueParamter(1, row.getAttribute("DT_NM_ID"));
		i_parameter.setValueParamter(2, "1");
		i_parameter.setValueParamter(3, "=");
		i_parameter.setValueParamter(4, null);
		i_parameter.setValueParamter(5, null);
		i_parameter.setValueParamter(6, null);
		i_parameter.setValueParamter(7, null);
		i_parameter.setValueParamter(8, null);
		i_parameter.setValueParamter(9, "T");
		dao.insert( "m000204020.insert.InterfaceChecks030", i_parameter );			
	}

	/**
	 * Resolves a field by interface name and sequence: the first interface record with that name
	 * supplies FK_MDL_DEFINE_ID, and the parent format's attribute row at sequence num is
	 * returned. Only first rows are taken, so the name should identify a single interface record
	 * and the parent must define that sequence.
	 */
	@SuppressWarnings("unchecked")
	private PosRow GET_DT_NM_ID_BY_TCNAME_AND_NUM(String sTc_en_name, String num, PosGenericDao dao) {

		System.out.println("===============================GET_DT_NM_ID_BY_TCNAME_AND_NUM====================");
		PosParameter f1_parameter = new PosParameter();
		f1_parameter.setWhereClauseParameter(0, sTc_en_name);
		PosRowSet vo = dao.find("m000204010.TbM00Interfaces", "MDL_DEFINE_NM=?",f1_parameter);
		PosRow row = vo.next();
		String sFkMdlDefineId = row.getAttribute("FK_MDL_DEFINE_ID").toString();

		PosParameter f2_parameter = new PosParameter();
		f2_parameter.setWhereClauseParameter(0, sFkMdlDefineId);
		f2_parameter.setWhereClauseParameter(1, num);
		vo = dao.find("m000204020.findTbInterfaceAttrsVO","MDL_DEFINE_ID = ? AND MDL_DEFINE_DT_NM_SEQ =?",f2_parameter);
		row = vo.next();
		return row;
	}	

}
