/*
 * Registers a new code type version. It checks whether the requested code type may take another
 * version, draws new ids from two sequences, and inserts the code type row plus a hierarchy row
 * linked to it. For non-transaction code types it also makes sure the matching master-data
 * responsibility records exist. The CodeType parameter picks the mode: T selects a transaction
 * code type, which points at a managing code type through FK_CD_TP_ID. A failed version check
 * returns failure with saveresult set to fail or tfail; on success the new ids are left in the
 * context.
 */
package com.bravatro.glue.master.ui.code;

import com.bravatro.glue.master.common.PosMasterUtility;
import com.zentalin.glue.biz.activity.PosActivity;
import com.zentalin.glue.context.PosContext;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.sequence.PosSequence;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;

public class InsertCodeList extends PosActivity {

	/**
	 * 코드유형과 계층정보를 등록한다.
	 * @param context
	 * @return 처리 결과 ("success" / "failure")
	 */
	public String runActivity(PosContext context) {
		// 필요한 파라미터들 겟....
	
		String UserEmpNo        = PosMasterUtility.getParameter(context, "UserEmpNo");
		String LstUpdByIp       = PosMasterUtility.getParameter(context, "LstUpdByIp");
		String StartActiveDate	= PosMasterUtility.getParameter(context, "StartActiveDate");
		String EndActiveDate	= PosMasterUtility.getParameter(context, "EndActiveDate");
		
		// Spaces, hyphens and colons are stripped, so a value shaped like YYYY-MM-DD HH:MM becomes
		// YYYYMMDDHHMM; this compact form is what every insert below receives.
		StartActiveDate  = StartActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");
		EndActiveDate    = EndActiveDate.replaceAll(" ","").replaceAll("-","").replaceAll(":","");
		String sCdTp      = PosMasterUtility.getParameter(context, "CdTp");
		String sTranCdTp  = PosMasterUtility.getParameter(context, "TranCdTp");
		// Any CodeType other than T, including the default M, takes the non-transaction branch.
		boolean isTran  = "T".equals(PosMasterUtility.getParameter(context, "CodeType", "M"));
		
		PosGenericDao dao = getDao(getProperty("dao"));

		
		// 코드유형 버전 Check
		PosRowSet rowSet = null;
		PosParameter param = null;
		PosRow row = null;
		Object FkCdTpId = null;
		
		if ( isTran ) {
			// 거래모드일경우 거래코드유형의 관리기준코드유형을 검색한다
			param = new PosParameter();
			param.setWhereClauseParameter(0, PosMasterUtility.getParameter(context, "TranCdTp"));
			// In transaction mode the transaction code type itself is looked up first; whether it
			// exists decides where the managing code type id comes from.
			rowSet = dao.find("m000201000.TbM00Codes020VO.ByCdTp", param);
			row = rowSet.hasNext()? rowSet.next(): null;
			if ( row == null ) {
				//  신규작성일경우 .
				param = new PosParameter();
				param.setWhereClauseParameter(0, sCdTp);
				// For a new transaction code type, the managing id comes from the active
				// USE_TP='Y' row of CdTp whose CD_TP_ID equals its own FK_CD_TP_ID; ordering by
				// CD_TP_ID DESC means the highest such id is taken.
				rowSet = dao.find("m000202000.TbM00Codes020VO", "CD_TP=? AND CD_TP_ID=FK_CD_TP_ID AND USE_TP='Y'", "CD_TP_ID DESC", param);
				if ( rowSet.hasNext() ) {
				 FkCdTpId = rowSet.next().getAttribute("CD_TP_ID");
				} else {
					logger.logError("[GM.ERR.m000201040.2] "+sCdTp+" is not exist in TB_M00_CODES020");
					// tfail marks a missing managing code type, while a refused version elsewhere
					// sets fail.
					context.put("saveresult", "tfail");
					return "failure";			
				}
			} else if ( !"Y".equals(row.getAttribute("MD_VERSION_MAINT_FLAG"))) {
				// An existing transaction code type may gain a version only when its
				// MD_VERSION_MAINT_FLAG is Y; the new row then inherits its FK_CD_TP_ID.
				logger.logError("[GM.ERR.m000201040.1] "+sTranCdTp+" is not able to make another version.");
				context.put("saveresult", "fail");     
				return "failure";			
			} else FkCdTpId = row.getAttribute("FK_CD_TP_ID");
		} else {			
			param = new PosParameter();
			param.setWhereClauseParameter(0, PosMasterUtility.getParameter(context, "CdTp"));
			rowSet = dao.find("m000201000.TbM00Codes020VO.ByCdTp", param);
			row = rowSet.hasNext()? rowSet.next(): null;
			// In the non-transaction branch, a code type with no existing row is always allowed,
			// and an existing one needs MD_VERSION_MAINT_FLAG Y. FkCdTpId stays null here because
			// the insert uses the new id instead.
			if ( row != null && !"Y".equals(row.getAttribute("MD_VERSION_MAINT_FLAG"))) {
				logger.logError("[GM.ERR.m000201040.1] "+sCdTp+" is not able to make another version.");
				context.put("saveresult", "fail");     
				return "failure";			
			}
		}
		
		
	
		
		PosSequence sequence = dao.getSequence();	
		// Both ids are drawn before any insert, so the code type row can reference the hierarchy
		// row at position 18 and the hierarchy insert can reuse the same HierarchyDataId.
		String CdTpId           = sequence.getNextStringValue("SQ_M00_CODES020");
		String HierarchyDataId  = sequence.getNextStringValue("SQ_M00_DEPEND010");
		
		
		//코드유형(TB_M00_CODES020)에 등록한다.
		param = new PosParameter();
		param.setValueParamter(0, CdTpId);
		// Defaults when the request omits a value: application 50001, security group 0, use type
		// S, change grade A and version-maintenance flag N.
		param.setValueParamter(1, PosMasterUtility.getParameter(context, "ApplicationId", "50001"));
		param.setValueParamter(2, PosMasterUtility.getParameter(context, "SecurityGroupId", "0"));
		// The stored code type is the transaction code in T mode and CdTp otherwise; the same
		// choice is made for the meaning at position 10 and for the hierarchy row.
		param.setValueParamter(3, isTran?sTranCdTp:sCdTp);
		param.setValueParamter(4, "KO");
		param.setValueParamter(5, StartActiveDate);
		param.setValueParamter(6, EndActiveDate);
		param.setValueParamter(7, PosMasterUtility.getParameter(context, "UseTp", "S"));
		param.setValueParamter(8, PosMasterUtility.getParameter(context, "CdTpVersion"));
		param.setValueParamter(9, PosMasterUtility.getParameter(context, "VersionUpCauseDesc"));
		param.setValueParamter(10, isTran?PosMasterUtility.getParameter(context, "TranCdTpMeaning"):PosMasterUtility.getParameter(context, "CdTpMeaning"));
		param.setValueParamter(11, PosMasterUtility.getParameter(context, "CdTpExplain"));
		param.setValueParamter(12, LstUpdByIp);
		param.setValueParamter(13, PosMasterUtility.getParameter(context, "CdTpCngGd", "A"));
		param.setValueParamter(14, PosMasterUtility.getParameter(context, "CdTpOwnerEmpNo"));
		// Transaction code types are always stored with character T, and CdTpCharacter is ignored
		// for them.
		param.setValueParamter(15, isTran?"T":PosMasterUtility.getParameter(context, "CdTpCharacter"));
		param.setValueParamter(16, UserEmpNo);
		// Position 17 names the managing code type: in T mode it is the id found above, and
		// otherwise it is the new id itself. A non-transaction type therefore refers to itself,
		// which is the shape the CD_TP_ID=FK_CD_TP_ID lookup above searches for.
		param.setValueParamter(17, isTran?FkCdTpId:CdTpId);
		param.setValueParamter(18, HierarchyDataId);
		param.setValueParamter(19, PosMasterUtility.getParameter(context, "MdVersionMaintFlag", "N"));
		// The object type, object id and program id from the context fill two triples, at 20 to 22
		// and 23 to 25; the hierarchy and responsibility inserts follow the same pattern.
		param.setValueParamter(20, (String)context.get("ObjectType"));
		param.setValueParamter(21, (String)context.get("ObjectId"));
		param.setValueParamter(22, (String)context.get("ProgramId"));
		param.setValueParamter(23, (String)context.get("ObjectType"));
		param.setValueParamter(24, (String)context.get("ObjectId"));
		param.setValueParamter(25, (String)context.get("ProgramId"));
		
		dao.insert("m000201040.insertTbM00Codes020VO", param);

		//계층관련 TB_M00_DEPEND010에 등록한다.
		param = new PosParameter();
		param.setValueParamter(0, HierarchyDataId);
		// Apart from the id and code type fields, the hierarchy row takes fixed codes C, Z, A and
		// C2, a null at position 5 and an empty string at position 7; only the operation and
		// ownership types come from the request.
		param.setValueParamter(1, "C");
		param.setValueParamter(2, "Z");
		param.setValueParamter(3, PosMasterUtility.getParameter(context, "HierarchyOpTp"));
		param.setValueParamter(4, PosMasterUtility.getParameter(context, "HierarchyOwnerShipTp"));
		param.setValueParamter(5, null);				 
		param.setValueParamter(6, "A");
		param.setValueParamter(7, "");
		param.setValueParamter(8, "C2");
		param.setValueParamter(9, isTran?sTranCdTp:sCdTp);
		param.setValueParamter(10, "KO");
		param.setValueParamter(11, PosMasterUtility.getParameter(context, "ApplicationId", "50001"));
		param.setValueParamter(12, PosMasterUtility.getParameter(context, "SecurityGroupId", "0"));
		param.setValueParamter(13, PosMasterUtility.getParameter(context, "UseTp", "S"));
		param.setValueParamter(14, (String)context.get("ObjectType"));
		param.setValueParamter(15, (String)context.get("ObjectId"));
		param.setValueParamter(16, (String)context.get("ProgramId"));
		param.setValueParamter(17, (String)context.get("ObjectType"));
		param.setValueParamter(18, (String)context.get("ObjectId"));
		param.setValueParamter(19, (String)context.get("ProgramId"));
		
		dao.insert("m000201040.insertTbM00Depend010", param);
								
		// Responsibility records are maintained only for non-transaction code types, with
		// processing type A, use flag Y and language KO; the change grade falls back to B in this
		// call.
		if (!isTran) manageResponsibility(context, dao, "A", sCdTp, PosMasterUtility.getParameter(context, "CdTpMeaning")
															      , StartActiveDate, EndActiveDate, PosMasterUtility.getParameter(context, "CdTpOwnerEmpNo")
				                                                  , PosMasterUtility.getParameter(context, "ApplicationId", "50001"), PosMasterUtility.getParameter(context, "CdTpCngGd", "B"), "Y", "KO");
		
		// CdTpId is stored as a one-element String array, while HierarchyDataId is stored as a
		// plain String.
		context.put("CdTpId",          new String[]{CdTpId} );              
		context.put("HierarchyDataId", HierarchyDataId);
		context.put("saveresult", "success");
		
		return "success";		
	}

	
	/**
	 * 관리자 권한 관리를 한다.
	 * @param context
	 * @param dao
	 * @param MasterDataPrcTp 관리기준코드
	 * @param CdTp            관리기준코드/코드유형 코드값
	 * @param CdTpMeaning     관리기준코드/코드유형 의미
	 * @param StartActiveDate 시작일자
	 * @param EndActiveDate   종료일자
	 * @param CdTpOwnerEmpNo  코드유형 담당자의 사번
	 * @param ApplicationId   업무App ID
	 * @param CdTpCngGd       코드유형 변경등급
	 * @param UseTp           사용구분코드 (Y/N)
	 * @param LanguageCode    언어코드
	 */        
	private void manageResponsibility(PosContext context, PosGenericDao dao, String MasterDataPrcTp, String CdTp, String CdTpMeaning
			                        , String StartActiveDate, String EndActiveDate, String CdTpOwnerEmpNo, String ApplicationId
			                        , String CdTpCngGd, String UseTp, String LanguageCode) {
		// Each of the three steps below looks a record up and inserts only when the lookup returns
		// no row. A repeated call for a code type whose group, user entry and responsibility
		// lookups all find rows therefore writes nothing.
		PosParameter param;
		String MasterDataRespDefId;
		PosRowSet rowSet;
		PosSequence seq;
		// MasterData관리 그룹관리 하기
		param = new PosParameter();
		param.setWhereClauseParameter(0, CdTp);    		
		// The responsibility group is looked up by the code type text alone; a new group gets an
		// empty string at position 2.
		rowSet = dao.find("common.selectTbM00MdRespGr", param);
		if ( ! rowSet.hasNext() ) {
			param = new PosParameter();
			param.setValueParamter(0, CdTp);
			param.setValueParamter(1, CdTpMeaning);				
			param.setValueParamter(2, "");
			param.setValueParamter(3, UseTp);
			param.setValueParamter(4, StartActiveDate);
			param.setValueParamter(5, EndActiveDate);
			param.setValueParamter(6, (String)context.get("ObjectType"));
			param.setValueParamter(7, (String)context.get("ObjectId"));
			param.setValueParamter(8, (String)context.get("ProgramId"));
			param.setValueParamter(9, (String)context.get("ObjectType"));
			param.setValueParamter(10, (String)context.get("ObjectId"));
			param.setValueParamter(11, (String)context.get("ProgramId"));            	
			dao.insert("m000203050.insertTbM00MdRespGr", param);		    											
		}
		
		// MasterData그룹사용자관리 하기
		param = new PosParameter();
		param.setWhereClauseParameter(0, CdTp);	
		// Membership is checked for the requesting UserEmpNo read from the context; CdTpOwnerEmpNo
		// is only stored as a column of a new entry.
		param.setWhereClauseParameter(1, PosMasterUtility.getParameter(context, "UserEmpNo"));
		rowSet = dao.find("common.selectTbM00MdRespGrUser", param);
		if ( ! rowSet.hasNext() ) {
			param = new PosParameter();
			param.setValueParamter(0, CdTp);
			param.setValueParamter(1, PosMasterUtility.getParameter(context, "UserEmpNo"));
			param.setValueParamter(2, CdTpCngGd);				
			param.setValueParamter(3, UseTp);
			param.setValueParamter(4, StartActiveDate);
			param.setValueParamter(5, EndActiveDate);
			param.setValueParamter(6, CdTpOwnerEmpNo);
			param.setValueParamter(7, PosMasterUtility.getParameter(context, "LstUpdByIp"));
			param.setValueParamter(8, (String)context.get("ObjectType"));
			param.setValueParamter(9, (String)context.get("ObjectId"));
			param.setValueParamter(10, (String)context.get("ProgramId"));
			param.setValueParamter(11, (String)context.get("ObjectType"));
			param.setValueParamter(12, (String)context.get("ObjectId"));
			param.setValueParamter(13, (String)context.get("ProgramId"));		            	
			dao.insert("m000203050.insertTbM00MdRespGrUser", param);		    											
		}
		
		// MasterData관리책임 하기
		param = new PosParameter();
		param.setWhereClauseParameter(0, ApplicationId);	
		param.setWhereClauseParameter(1, LanguageCode);
		param.setWhereClauseParameter(2, CdTp);
		// The code type is bound at two positions, together with application id, language and
		// start date, matching positions 3 and 5 of the insert below.
		param.setWhereClauseParameter(3, CdTp);
		param.setWhereClauseParameter(4, StartActiveDate);
		rowSet = dao.find("common.selectTbM00MdResp010", param);
		if ( ! rowSet.hasNext() ) {
			// A responsibility id is drawn only when a row must be inserted, so no sequence value
			// is consumed when the lookup already finds one.
			seq = dao.getSequence();
			MasterDataRespDefId = seq.getNextStringValue("SQ_M00_MD_RESP010");					
			
			param = new PosParameter();
			param.setValueParamter(0, MasterDataRespDefId);
			param.setValueParamter(1, ApplicationId);
			param.setValueParamter(2, LanguageCode);
			param.setValueParamter(3, CdTp);
			param.setValueParamter(4, CdTpMeaning);
			param.setValueParamter(5, CdTp);
			param.setValueParamter(6, StartActiveDate);				
			param.setValueParamter(7, EndActiveDate);
			param.setValueParamter(8, MasterDataPrcTp);
			param.setValueParamter(9, (String)context.get("ObjectType"));
			param.setValueParamter(10, (String)context.get("ObjectId"));
			param.setValueParamter(11, (String)context.get("ProgramId"));
			param.setValueParamter(12, (String)context.get("ObjectType"));
			param.setValueParamter(13, (String)context.get("ObjectId"));
			param.setValueParamter(14, (String)context.get("ProgramId"));            	
			dao.insert("m000203050.insertTbM00MdResp010", param);		    							
		}
	}
}
