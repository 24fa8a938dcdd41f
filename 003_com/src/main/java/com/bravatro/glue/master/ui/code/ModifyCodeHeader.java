/*
 * Saves an edited code type header and its linked records from request values read out of the
 * context. It reduces the two active dates to bare digits and looks up the hierarchy data id for
 * the code type id. It then updates the code type row and the dependency row keyed by that
 * hierarchy id. Last, manageResponsibility creates each responsibility record that is not there
 * yet. Every statement goes through the one dao named by the activity's "dao" property.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRowSet;

public class ModifyCodeHeader extends PosActivity {

	public String runActivity(PosContext ctx) {
		PosGenericDao dao = getDao(getProperty("dao"));

		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
		String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate");

		// Removes spaces, hyphens and colons, so a value shaped "YYYY-MM-DD hh:mm:ss" becomes
		// "YYYYMMDDhhmmss". None of the three characters is special in a regular expression, so
		// replaceAll removes them as typed.
		StartActiveDate = StartActiveDate.replaceAll(" ", "");
		StartActiveDate = StartActiveDate.replaceAll("-", "");
		StartActiveDate = StartActiveDate.replaceAll(":", "");

		EndActiveDate = EndActiveDate.replaceAll(" ", "");
		EndActiveDate = EndActiveDate.replaceAll("-", "");
		EndActiveDate = EndActiveDate.replaceAll(":", "");

		PosParameter param = new PosParameter();
		// Select HieraKeyId
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "CdTpId"));// CdTpId
		PosRowSet rowSet = dao.find("m000202000.TbM00Codes020VO.ByPK", param);
		// Only the first row is read, so the code type id is expected to match a row. The
		// hierarchy id must be fetched before the updates because it is written into the code type
		// row and is the key of the dependency update.
		Object HierarchyDataId = rowSet.next().getAttribute("HIERARCHY_DATA_ID");

		// Update Codes020
		param = new PosParameter();
		// Slots 0 to 9 carry the new header values and audit fields, and slot 10, the code type
		// id, selects the row; the order must match the positions in the named statement.
		param.setWhereClauseParameter(0, StartActiveDate);// sStartActiveDate
		param.setWhereClauseParameter(1, EndActiveDate);// sEndActiveDate
		param.setWhereClauseParameter(2, PosMasterUtility.getParameter(ctx, "CdTpMeaning"));// CdTpMeaning
		param.setWhereClauseParameter(3, PosMasterUtility.getParameter(ctx, "CdTpOwnerEmpNo"));// CdTpOwnerEmpNo
		param.setWhereClauseParameter(4, PosMasterUtility.getParameter(ctx, "UseTp"));// UseTp
		param.setWhereClauseParameter(5, LstUpdByIp);// sCurrentIp
		param.setWhereClauseParameter(6, HierarchyDataId);// HierarchyDataId
		param.setWhereClauseParameter(7, (String) ctx.get("ObjectType"));// ObjectType
		param.setWhereClauseParameter(8, (String) ctx.get("ObjectId"));// ObjectId
		param.setWhereClauseParameter(9, (String) ctx.get("ProgramId"));// ProgramId
		param.setWhereClauseParameter(10, PosMasterUtility.getParameter(ctx, "CdTpId"));// CdTpId

		dao.update("m000201040.updateCodes020", param);

		// Update TbM00Depend010
		param = new PosParameter();
		// Value slots and where slots are indexed separately on one parameter object, so value
		// slots 0 to 12 and where slot 0 coexist. The fixed letters are written as given on every
		// modification.
		param.setValueParamter(0, "C");
		param.setValueParamter(1, "Z");
		param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "HierarchyOpTp"));// HierarchyOpTp
		param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp"));// HierarchyOwnerShipTp
		param.setValueParamter(4, "A");
		param.setValueParamter(5, "C2");
		param.setValueParamter(6, PosMasterUtility.getParameter(ctx, "CdTp"));// CdTp
		param.setValueParamter(7, "KO");
		param.setValueParamter(8, PosMasterUtility.getParameter(ctx, "UseTp"));// sUseTp
		param.setValueParamter(9, LstUpdByIp);// sCurrentIp
		param.setValueParamter(10, (String) ctx.get("ObjectType"));// ObjectType
		param.setValueParamter(11, (String) ctx.get("ObjectId"));// ObjectId
		param.setValueParamter(12, (String) ctx.get("ProgramId"));// ProgramId
		param.setWhereClauseParameter(0, HierarchyDataId);// HierarchyDataId
		dao.update("m000201040.updateTbM00Depend010", param);

		// 책임관리
		manageResponsibility(ctx, dao, "A", PosMasterUtility.getParameter(ctx, "CdTp"), PosMasterUtility.getParameter(ctx, "CdTpMeaning"), "".equals(StartActiveDate) ? null : StartActiveDate, "".equals(EndActiveDate) ? null : EndActiveDate, PosMasterUtility.getParameter(ctx, "CdTpOwnerEmpNo"), PosMasterUtility.getParameter(ctx, "ApplicationId", "50001"), PosMasterUtility.getParameter(ctx, "CdTpCngGd", "B"),
				PosMasterUtility.getParameter(ctx, "UseTp"), PosMasterUtility.getParameter(ctx, "LanguageCode", "KO"));
		return "success";
	}

	/**
	 * Runs three check-then-insert steps keyed by the code type; rows that already exist are left
	 * unchanged, so repeating the call inserts nothing new. runActivity passes "A" as the
	 * processing type, and null rather than an empty string for a blank start or end date.
	 */
	private void manageResponsibility(PosContext ctx, PosGenericDao dao, String MasterDataPrcTp, String CdTp, String CdTpMeaning, String StartActiveDate, String EndActiveDate, String CdTpOwnerEmpNo, String ApplicationId, String CdTpCngGd, String UseTp, String LanguageCode) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, CdTp);// CdTp
		PosRowSet rowSet = dao.find("common.selectTbM00MdRespGr", param);
		
		if (!rowSet.hasNext()) {
			// 2)책임영역등록(TbM00MdRespGr) : InsertTbM00MdRespGr
			param = new PosParameter();
			param.setValueParamter(0, CdTp);// CdTp
			param.setValueParamter(1, CdTpMeaning);// CdTpName
			param.setValueParamter(2, "");// MasterDataOwnerUnitCd
			param.setValueParamter(3, UseTp);// UseTp
			param.setValueParamter(4, StartActiveDate);// StartActiveDate
			param.setValueParamter(5, EndActiveDate);// EndActiveDate
			// The three context values fill two consecutive slot groups, 6 to 8 and 9 to 11, with
			// the same data.
			param.setValueParamter(6, (String) ctx.get("ObjectType"));// ObjectType
			param.setValueParamter(7, (String) ctx.get("ObjectId"));// ObjectId
			param.setValueParamter(8, (String) ctx.get("ProgramId"));// ProgramId
			param.setValueParamter(9, (String) ctx.get("ObjectType"));// ObjectType
			param.setValueParamter(10, (String) ctx.get("ObjectId"));// ObjectId
			param.setValueParamter(11, (String) ctx.get("ProgramId"));// ProgramId
			dao.insert("m000203050.insertTbM00MdRespGr", param);
		}

		param = new PosParameter();
		param.setWhereClauseParameter(0, CdTp);// CdTp
		// The user link is looked up by code type plus the requesting user's employee number, so
		// each distinct user who modifies this code type gets a link the first time.
		param.setWhereClauseParameter(1, PosMasterUtility.getParameter(ctx, "UserEmpNo"));// UserEmpNo
		rowSet = dao.find("common.selectTbM00MdRespGrUser", param);
		if (!rowSet.hasNext()) {
			// 3)관리담당자정보등록(TbM00MdRespGrUser) : InsertTbM00MdRespGrUser
			param = new PosParameter();
			param.setValueParamter(0, CdTp);// CdTp
			param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "UserEmpNo"));// UserEmpNo
			param.setValueParamter(2, CdTpCngGd);// CdTpCngGd
			param.setValueParamter(3, UseTp);// UseTp
			param.setValueParamter(4, StartActiveDate);// StartActiveDate
			param.setValueParamter(5, EndActiveDate);// EndActiveDate
			param.setValueParamter(6, CdTpOwnerEmpNo);// CdTpOwnerEmpNo
			param.setValueParamter(7, PosMasterUtility.getParameter(ctx, "LstUpdByIp"));// LstUpdByIp
			param.setValueParamter(8, (String) ctx.get("ObjectType"));// ObjectType
			param.setValueParamter(9, (String) ctx.get("ObjectId"));// ObjectId
			param.setValueParamter(10, (String) ctx.get("ProgramId"));// ProgramId
			param.setValueParamter(11, (String) ctx.get("ObjectType"));// ObjectType
			param.setValueParamter(12, (String) ctx.get("ObjectId"));// ObjectId
			param.setValueParamter(13, (String) ctx.get("ProgramId"));// ProgramId
			dao.insert("m000203050.insertTbM00MdRespGrUser", param);
		}

		param = new PosParameter();
		param.setWhereClauseParameter(0, ApplicationId);// ApplicationId
		param.setWhereClauseParameter(1, LanguageCode);// LanguageCode
		// The code type is bound twice, in slots 2 and 3, and the start date is bound as well, so
		// it is among this lookup's inputs.
		param.setWhereClauseParameter(2, CdTp);// CdTp
		param.setWhereClauseParameter(3, CdTp);// CdTp
		param.setWhereClauseParameter(4, StartActiveDate);// StartActiveDate
		rowSet = dao.find("common.selectTbM00MdResp010", param);
		if (!rowSet.hasNext()) {
			// 4)약호의미정보등록(TbM00MdResp010) : InsertTbM00MdResp010
			PosSequence seq = dao.getSequence();
			String MasterDataRespDefId = seq.getNextStringValue("SQ_M00_MD_RESP010");// MasterDataRespDefId
			param = new PosParameter();
			param.setValueParamter(0, MasterDataRespDefId);// MasterDataRespDefId
			param.setValueParamter(1, ApplicationId);// ApplicationId
			param.setValueParamter(2, LanguageCode);// LanguageCode
			param.setValueParamter(3, CdTp);// CdTp
			param.setValueParamter(4, CdTpMeaning);// CdMeaning
			param.setValueParamter(5, CdTp);// CdTp
			param.setValueParamter(6, StartActiveDate);// StartActiveDate
			param.setValueParamter(7, EndActiveDate);// EndActiveDate
			param.setValueParamter(8, MasterDataPrcTp);// MasterDataPrcTp
			param.setValueParamter(9, (String) ctx.get("ObjectType"));// ObjectType
			param.setValueParamter(10, (String) ctx.get("ObjectId"));// ObjectId
			param.setValueParamter(11, (String) ctx.get("ProgramId"));// ProgramId
			param.setValueParamter(12, (String) ctx.get("ObjectType"));// ObjectType
			param.setValueParamter(13, (String) ctx.get("ObjectId"));// ObjectId
			param.setValueParamter(14, (String) ctx.get("ProgramId"));// ProgramId
			dao.insert("m000203050.insertTbM00MdResp010", param);
		}

	}
}
