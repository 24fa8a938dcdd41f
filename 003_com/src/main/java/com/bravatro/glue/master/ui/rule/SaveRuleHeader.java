/*
 * Saves the header of either a rule or a master-data definition, choosing by MasterDataPrcTp, and
 * then makes sure the responsibility records for its name exist. Each branch first looks for a row
 * with the same name and start date. If one is found, it updates that row and its linked
 * attribute-group row in TbM00Depend010. If none is found, it draws new IDs from sequences and
 * inserts both rows. The three responsibility steps after the branch each run a lookup first and
 * insert only when nothing is found, so saving the same name again adds no duplicates there.
 */
package com.bravatro.glue.master.ui.rule;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class SaveRuleHeader extends PosActivity {

	@Override
	public String runActivity(PosContext ctx) {
		// The DAO is chosen by the activity's configured "dao" property, so every statement below
		// runs through that one DAO.
		PosGenericDao dao = getDao(getProperty("dao"));
		
		// UserEmpNo is used only in the responsibility-group user lookup and insert near the end.
		String UserEmpNo = PosMasterUtility.getParameter(ctx, "UserEmpNo");
		// LstUpdByIp is written into the header, attribute-group and group-user rows.
		String LstUpdByIp = PosMasterUtility.getParameter(ctx, "LstUpdByIp");
		// MasterDataPrcTp selects the branch below and is also stored in most of the written rows.
		String MasterDataPrcTp = PosMasterUtility.getParameter(ctx, "MasterDataPrcTp");

		String StartActiveDate = PosMasterUtility.getParameter(ctx, "StartActiveDate");
		String EndActiveDate = PosMasterUtility.getParameter(ctx, "EndActiveDate");
		// Spaces, hyphens and colons are removed, so a value in the form "YYYY-MM-DD HH24:MI:SS"
		// becomes a 14-digit run. The header lookups re-read the raw parameter and convert it with
		// TO_DATE. Inserts, updates and the final responsibility lookup use these stripped copies.
		StartActiveDate = StartActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
		EndActiveDate = EndActiveDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
		
		// 운영유형 분기
		Object MdRuleId = null;
		// Both IDs are typed Object because on the update path they come straight from row
		// attributes. On the insert path they are Strings from sequences, which the casts before
		// ctx.put rely on.
		Object HierarchyDataId = null;
		// A type outside the three listed codes goes to the rule table. A null type also takes
		// this path, because "1A0".equals(null) is false.
		if(!"1A0".equals(MasterDataPrcTp) && !"1A1".equals(MasterDataPrcTp) && !"1A2".equals(MasterDataPrcTp))
		{	// 1A0, 1A1, 1A2 이외의 운영유형: 규칙 테이블
			// 규칙이름, 가동시작일자 같으면 업데이트
			PosRowSet rowSet = checkTbM00Rules010(dao, ctx);
			// Only the first matching row is used, and any further rows with the same name and
			// start date are left untouched. The null check covers a lookup that returns no row
			// set.
			if(rowSet != null && rowSet.hasNext()){
				PosRow row = rowSet.next();
				MdRuleId = row.getAttribute("MD_RULE_ID");
				HierarchyDataId = row.getAttribute("HIERARCHY_DATA_ID");
				
				PosParameter param = new PosParameter();
				// The values are positional and must follow the placeholder order of the named
				// update statement. The name and start date are not rewritten because they are the
				// match key.
				param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "MdlDefineVersion"));
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MdlDefineExplain"));
				param.setValueParamter(2, "");
				param.setValueParamter(3, null);
				param.setValueParamter(4, "");
				param.setValueParamter(5, "");
				param.setValueParamter(6, PosMasterUtility.getParameter(ctx, "UseTp"));
				param.setValueParamter(7, StartActiveDate);
				param.setValueParamter(8, EndActiveDate);
				param.setValueParamter(9, LstUpdByIp);
				param.setValueParamter(10, PosMasterUtility.getParameter(ctx, "MdlDefineCngGd"));
				param.setValueParamter(11, PosMasterUtility.getParameter(ctx, "MdlDefineOwnerEmpNo"));
				param.setValueParamter(12, HierarchyDataId);
				param.setValueParamter(13, MasterDataPrcTp);
				param.setValueParamter(14, PosMasterUtility.getParameter(ctx, "Attribute3"));
				param.setValueParamter(15, (String)ctx.get("ObjectType"));
				param.setValueParamter(16, (String)ctx.get("ObjectId"));
				param.setValueParamter(17, (String)ctx.get("ProgramId"));
				param.setValueParamter(18, "");
				// The update targets only the rule row whose ID was read from the match.
				param.setWhereClauseParameter(0, MdRuleId);
				dao.update("m000202020.updateTbM00Rules010", param);

				//속성그룹
				param = new PosParameter();
				// The attribute group is updated by the HierarchyDataId stored on the matched
				// rule. Slot 5 gets "R1" where the definition branch uses "D1", and slot 6 points
				// back to the rule ID.
				param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "HierarchyDataAttr"));
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "HierarchyWksShareL"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "HierarchyOpTp"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp"));
				param.setValueParamter(4, MasterDataPrcTp);
				param.setValueParamter(5, "R1");
				param.setValueParamter(6, MdRuleId);
				param.setValueParamter(7, "KO");
				param.setValueParamter(8, "Y");
				param.setValueParamter(9, LstUpdByIp);
				
				param.setValueParamter(10, (String)ctx.get("ObjectType"));
				param.setValueParamter(11, (String)ctx.get("ObjectId"));
				param.setValueParamter(12, (String)ctx.get("ProgramId"));
				param.setWhereClauseParameter(0, HierarchyDataId);
				dao.update("m000201040.updateTbM00Depend010", param);
			}
			else{
				// The two IDs are drawn together before any insert because each row refers to the
				// other. The rule row stores HierarchyDataId in slot 14, and the attribute row
				// stores MdRuleId in slot 9. Each call uses up one sequence value even if a later
				// insert fails.
				PosSequence seq = dao.getSequence();
				HierarchyDataId = seq.getNextStringValue("SQ_M00_DEPEND010");
				MdRuleId = seq.getNextStringValue("SQ_M00_RULES010");

				//규칙
				PosParameter param = new PosParameter();
				// Unlike in the update, the ID and name lead the value list here, which shifts
				// every later slot by one or two.
				param.setValueParamter(0, MdRuleId);
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "MdlDefineVersion"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "MdlDefineExplain"));
				param.setValueParamter(4, null);
				param.setValueParamter(5, null);
				param.setValueParamter(6, null);
				param.setValueParamter(7, null);
				param.setValueParamter(8, PosMasterUtility.getParameter(ctx, "UseTp"));
				param.setValueParamter(9, StartActiveDate);
				param.setValueParamter(10, EndActiveDate);
				param.setValueParamter(11, LstUpdByIp);
				param.setValueParamter(12, PosMasterUtility.getParameter(ctx, "MdlDefineCngGd"));
				param.setValueParamter(13, PosMasterUtility.getParameter(ctx, "MdlDefineOwnerEmpNo"));
				param.setValueParamter(14, HierarchyDataId);
				
				param.setValueParamter(15, MasterDataPrcTp);
				param.setValueParamter(16, PosMasterUtility.getParameter(ctx, "Attribute3"));
				param.setValueParamter(17, (String)ctx.get("ObjectType"));
				param.setValueParamter(18, (String)ctx.get("ObjectId"));
				param.setValueParamter(19, (String)ctx.get("ProgramId"));
				// The ObjectType, ObjectId and ProgramId values are bound a second time to fill
				// another group of insert slots.
				param.setValueParamter(20, (String)ctx.get("ObjectType"));
				param.setValueParamter(21, (String)ctx.get("ObjectId"));
				param.setValueParamter(22, (String)ctx.get("ProgramId"));
				param.setValueParamter(23, null);
				dao.insert("m000202020.insertTbM00Rules010", param);

				// Only the insert path writes the new IDs back into the context, as single-element
				// String arrays. On the update path the context keeps whatever HierarchyDataId and
				// MdlDefineId it already held.
				ctx.put("HierarchyDataId", new String[]{(String)HierarchyDataId});
				ctx.put("MdlDefineId", new String[]{(String)MdRuleId});

				//속성그룹
				param = new PosParameter();
				// In the insert form, HierarchyDataId comes first as the new row's own ID, and the
				// linked rule ID moves to slot 9.
				param.setValueParamter(0, HierarchyDataId);
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "HierarchyDataAttr"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "HierarchyWksShareL"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "HierarchyOpTp"));
				param.setValueParamter(4, PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp"));
				param.setValueParamter(5, null);
				param.setValueParamter(6, MasterDataPrcTp);
				param.setValueParamter(7, "");
				param.setValueParamter(8, "R1");
				param.setValueParamter(9, MdRuleId);
				param.setValueParamter(10, "KO");
				param.setValueParamter(11, "");
				param.setValueParamter(12, "");
				param.setValueParamter(13, "");
				param.setValueParamter(14, (String)ctx.get("ObjectType"));
				param.setValueParamter(15, (String)ctx.get("ObjectId"));
				param.setValueParamter(16, (String)ctx.get("ProgramId"));
				param.setValueParamter(17, (String)ctx.get("ObjectType"));
				param.setValueParamter(18, (String)ctx.get("ObjectId"));
				param.setValueParamter(19, (String)ctx.get("ProgramId"));
				dao.insert("m000201040.insertTbM00Depend010", param);
			
			}
		}
		else
		{	// 1A0, 1A1, 1A2: 기준정보정의표
			// 가동시작일자, 기준정보정의표이름 같으면 업데이트
			PosParameter param = new PosParameter();
			// The lookup passes the unstripped StartActiveDate to TO_DATE with the 'YYYY-MM-DD
			// HH24:MI:SS' mask, so that parameter must arrive in that form for a match.
			param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
			param.setWhereClauseParameter(1, PosMasterUtility.getParameter(ctx, "StartActiveDate"));
			
			// This find form takes a table key and a where fragment whose placeholders follow the
			// where-clause parameter indexes above.
			PosRowSet rowSet = dao.find("m000202000.TbM00Defines010", "MDL_DEFINE_NM=? AND START_ACTIVE_DATE=TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')", param);
			if(rowSet != null && rowSet.hasNext()){
				PosRow row = rowSet.next();
				// Here MdRuleId holds a definition ID (MDL_DEFINE_ID), not a rule ID. The shared
				// variable lets the attribute-group code below look the same in both branches.
				MdRuleId = row.getAttribute("MDL_DEFINE_ID");
				HierarchyDataId = row.getAttribute("HIERARCHY_DATA_ID");
				
				param = new PosParameter();
				// The name is rewritten with its own value, and only the end date is set, because
				// the start date is part of the match key.
				param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MdlDefineVersion"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "MdlDefineExplain"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "UseTp"));
				param.setValueParamter(4, EndActiveDate);
				param.setValueParamter(5, LstUpdByIp);
				param.setValueParamter(6, PosMasterUtility.getParameter(ctx, "MdlDefineCngGd"));
				param.setValueParamter(7, PosMasterUtility.getParameter(ctx, "MdlDefineOwnerEmpNo"));
				param.setValueParamter(8, MasterDataPrcTp);
				param.setValueParamter(9, PosMasterUtility.getParameter(ctx, "Attribute3"));
				param.setValueParamter(10, (String)ctx.get("ObjectType"));
				param.setValueParamter(11, (String)ctx.get("ObjectId"));
				param.setValueParamter(12, (String)ctx.get("ProgramId"));
				param.setWhereClauseParameter(0, MdRuleId);
				dao.update("m000202020.updateTbM00Defines010", param);

				//속성그룹
				param = new PosParameter();
				param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "HierarchyDataAttr"));
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "HierarchyWksShareL"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "HierarchyOpTp"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp"));
				param.setValueParamter(4, MasterDataPrcTp);
				// "D1" marks the attribute group as linked to a definition, where the rule branch
				// uses "R1".
				param.setValueParamter(5, "D1");
				param.setValueParamter(6, MdRuleId);
				param.setValueParamter(7, "KO");
				param.setValueParamter(8, "Y");
				param.setValueParamter(9, LstUpdByIp);
				
				param.setValueParamter(10, (String)ctx.get("ObjectType"));
				param.setValueParamter(11, (String)ctx.get("ObjectId"));
				param.setValueParamter(12, (String)ctx.get("ProgramId"));
				param.setWhereClauseParameter(0, HierarchyDataId);
				dao.update("m000201040.updateTbM00Depend010", param);
			
			
			}
			else{
				// The definition ID comes from SQ_M00_DEFINES010, while HierarchyDataId uses the
				// same sequence as the rule branch.
				PosSequence seq = dao.getSequence();
				HierarchyDataId = seq.getNextStringValue("SQ_M00_DEPEND010");
				MdRuleId = seq.getNextStringValue("SQ_M00_DEFINES010");

				//기준정보정의표
				param = new PosParameter();
				// In this insert the name leads and the new definition ID sits at slot 9, with
				// HierarchyDataId at slot 10, following the statement's placeholder order.
				param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MdlDefineVersion"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "MdlDefineExplain"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "UseTp"));
				param.setValueParamter(4, StartActiveDate);
				param.setValueParamter(5, EndActiveDate);
				param.setValueParamter(6, LstUpdByIp);
				param.setValueParamter(7, PosMasterUtility.getParameter(ctx, "MdlDefineOwnerEmpNo"));
				param.setValueParamter(8, MasterDataPrcTp);
				param.setValueParamter(9, MdRuleId);
				param.setValueParamter(10, HierarchyDataId);
				param.setValueParamter(11, PosMasterUtility.getParameter(ctx, "MdlDefineCngGd"));
				param.setValueParamter(12, PosMasterUtility.getParameter(ctx, "Attribute3"));
				param.setValueParamter(13, (String)ctx.get("ObjectType"));
				param.setValueParamter(14, (String)ctx.get("ObjectId"));
				param.setValueParamter(15, (String)ctx.get("ProgramId"));
				param.setValueParamter(16, (String)ctx.get("ObjectType"));
				param.setValueParamter(17, (String)ctx.get("ObjectId"));
				param.setValueParamter(18, (String)ctx.get("ProgramId"));
				dao.insert("m000202020.insertTbM00Defines010", param);
				// As in the rule branch, only newly inserted IDs are published to the context.
				ctx.put("HierarchyDataId", new String[]{(String)HierarchyDataId});
				ctx.put("MdlDefineId", new String[]{(String)MdRuleId});

				//속성그룹
				param = new PosParameter();
				// This is the same attribute-group insert as in the rule branch, except that slot
				// 8 is "D1".
				param.setValueParamter(0, HierarchyDataId);
				param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "HierarchyDataAttr"));
				param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "HierarchyWksShareL"));
				param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "HierarchyOpTp"));
				param.setValueParamter(4, PosMasterUtility.getParameter(ctx, "HierarchyOwnerShipTp"));
				param.setValueParamter(5, null);
				param.setValueParamter(6, MasterDataPrcTp);
				param.setValueParamter(7, "");
				param.setValueParamter(8, "D1");
				param.setValueParamter(9, MdRuleId);
				param.setValueParamter(10, "KO");
				param.setValueParamter(11, "");
				param.setValueParamter(12, "");
				param.setValueParamter(13, "");
				param.setValueParamter(14, (String)ctx.get("ObjectType"));
				param.setValueParamter(15, (String)ctx.get("ObjectId"));
				param.setValueParamter(16, (String)ctx.get("ProgramId"));
				param.setValueParamter(17, (String)ctx.get("ObjectType"));
				param.setValueParamter(18, (String)ctx.get("ObjectId"));
				param.setValueParamter(19, (String)ctx.get("ProgramId"));
				dao.insert("m000201040.insertTbM00Depend010", param);
			}
		}
		
		// From here on, both branches converge and work only from the name. The responsibility
		// group is looked up by MdlDefineNm alone, so rules and definitions with the same name
		// share one group.
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
		PosRowSet rowSet = dao.find("common.selectTbM00MdRespGr", param);
		
		// Unlike the header lookups, rowSet is not null-checked here, so this relies on find
		// returning a row set.
		if(!rowSet.hasNext()){
			//MasterDataRespGroup
			param = new PosParameter();
			param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
			param.setValueParamter(1, PosMasterUtility.getParameter(ctx, "MdlDefineExplain"));
			param.setValueParamter(2, "");
			param.setValueParamter(3, "");
			// The start and end slots are bound as null for the group row. The header dates are
			// not copied into it.
			param.setValueParamter(4, null);	//Start
			param.setValueParamter(5, null);	//End
			param.setValueParamter(6, (String)ctx.get("ObjectType"));
			param.setValueParamter(7, (String)ctx.get("ObjectId"));
			param.setValueParamter(8, (String)ctx.get("ProgramId"));
			param.setValueParamter(9, (String)ctx.get("ObjectType"));
			param.setValueParamter(10, (String)ctx.get("ObjectId"));
			param.setValueParamter(11, (String)ctx.get("ProgramId"));
			dao.insert("m000203050.insertTbM00MdRespGr", param);
		}

		//MdRespGrUser
		param = new PosParameter();
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
		// Membership is keyed by name plus UserEmpNo, so each user who saves under a name is added
		// once.
		param.setWhereClauseParameter(1, UserEmpNo);
		rowSet = dao.find("common.selectTbM00MdRespGrUser", param);
		
		if(!rowSet.hasNext()){
			param = new PosParameter();
			param.setValueParamter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
			param.setValueParamter(1, UserEmpNo);
			// The group-user row takes MdlDefineCngGd and the owner employee number from the same
			// parameters the header rows use.
			param.setValueParamter(2, PosMasterUtility.getParameter(ctx, "MdlDefineCngGd"));
			param.setValueParamter(3, "");
			param.setValueParamter(4, null);	//Start
			param.setValueParamter(5, null);	//End
			param.setValueParamter(6, PosMasterUtility.getParameter(ctx, "MdlDefineOwnerEmpNo"));
			param.setValueParamter(7, LstUpdByIp);
			param.setValueParamter(8, (String)ctx.get("ObjectType"));
			param.setValueParamter(9, (String)ctx.get("ObjectId"));
			param.setValueParamter(10, (String)ctx.get("ProgramId"));
			param.setValueParamter(11, (String)ctx.get("ObjectType"));
			param.setValueParamter(12, (String)ctx.get("ObjectId"));
			param.setValueParamter(13, (String)ctx.get("ProgramId"));
			dao.insert("m000203050.insertTbM00MdRespGrUser", param);
		}
		
		//ParCode 기준마스터권한
		param = new PosParameter();
		// The constants "50001" and "KO" are part of the lookup key and are written unchanged into
		// the insert below, so both places must stay in step. The name fills two where slots.
		param.setWhereClauseParameter(0, "50001");
		param.setWhereClauseParameter(1, "KO");
		param.setWhereClauseParameter(2, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
		param.setWhereClauseParameter(3, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
		// This lookup uses the stripped start date, not the raw form used by the header lookups.
		param.setWhereClauseParameter(4, StartActiveDate);
		rowSet = dao.find("common.selectTbM00MdResp010", param);
		
		if(!rowSet.hasNext()){
			PosSequence seq = dao.getSequence();
            // A responsibility ID is drawn only when no matching responsibility row exists, so
            // repeat saves consume no sequence values here.
            String MasterDataRespDefId = seq.getNextStringValue("SQ_M00_MD_RESP010");
			param = new PosParameter();
			param.setValueParamter(0, MasterDataRespDefId);
			param.setValueParamter(1, "50001");
			param.setValueParamter(2, "KO");
			// The name is written to slots 3 and 5, mirroring the two name slots in the lookup.
			param.setValueParamter(3, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
			param.setValueParamter(4, PosMasterUtility.getParameter(ctx, "MdlDefineExplain"));
			param.setValueParamter(5, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
			param.setValueParamter(6, StartActiveDate);
			param.setValueParamter(7, EndActiveDate);
			param.setValueParamter(8, MasterDataPrcTp);
			param.setValueParamter(9, (String)ctx.get("ObjectType"));
			param.setValueParamter(10, (String)ctx.get("ObjectId"));
			param.setValueParamter(11, (String)ctx.get("ProgramId"));
			param.setValueParamter(12, (String)ctx.get("ObjectType"));
			param.setValueParamter(13, (String)ctx.get("ObjectId"));
			param.setValueParamter(14, (String)ctx.get("ProgramId"));
			dao.insert("m000203050.insertTbM00MdResp010", param);
		}

		return "success";
	}

	/**
	 * Returns the rule rows matching the name and the raw start date, converted with the same
	 * TO_DATE mask as the definition lookup. The caller takes only the first row.
	 */
	private PosRowSet checkTbM00Rules010(PosGenericDao dao, PosContext ctx) {
		PosParameter param = new PosParameter();
		param.setWhereClauseParameter(0, PosMasterUtility.getParameter(ctx, "MdlDefineNm"));
		param.setWhereClauseParameter(1, PosMasterUtility.getParameter(ctx, "StartActiveDate"));
		return dao.find("m000202020.TbM00Rules010", "MD_RULE_NM=? AND START_ACTIVE_DATE=TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')", param);
	}
}
