/*
 * Reads and maintains code-table data. Each read method builds its own PosCodeSearchEngine for the
 * given code ID and category, optionally gives it a check date, and returns either the engine's
 * result or a PosCodeLOV filled from it. The three combination-code methods first reject codes
 * that are not combination codes. putCodeLOV writes code values through a PosGenericDao. It first
 * resolves the active code type and the category group, then deletes, inserts or updates according
 * to its type argument. The class holds no fields, so calls share no state.
 */
package com.bravatro.glue.master.easyaccess.control;

import com.bravatro.glue.master.easyaccess.PosCodeMgrIF;
import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.dao.vo.PosParameter;
import com.zentalin.glue.dao.vo.PosRow;
import com.zentalin.glue.dao.vo.PosRowSet;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeCombinationInfo;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

import java.util.Map;

public class PosCodeMgr implements PosCodeMgrIF
{

	public PosCodeMgr()
	{
	}

	/**
	 * Stores the engine's list in the LOV's codeLOV field and returns what getData yields from it;
	 * the other LOV getters follow the same pattern with a different engine query.
	 */
	public PosCodeLOV getCodeLOVOrderBySequence(String codeID, String category) throws MasterDataException
	{
		PosCodeLOV tCodeLOV = new PosCodeLOV();
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		tCodeLOV.codeLOV = codeServer.getCodeTypeInfoAllOrderBySequence();

		return tCodeLOV.getData();
	}

	/**
	 * The ascending flag goes unchanged to the engine, which chooses the sort direction.
	 */
	public PosCodeLOV getCodeLOVOrderByValue(String codeID, String category, boolean ascending)
		throws MasterDataException
	{
		PosCodeLOV tCodeLOV = new PosCodeLOV();
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		tCodeLOV.codeLOV = codeServer.getCodeTypeInfoAllOrderByValue(ascending);
		return tCodeLOV.getData();
	}

	public PosCodeLOV getCodeLOVOrderByMeaning(String codeID, String category, boolean ascending)
		throws MasterDataException
	{
		PosCodeLOV tCodeLOV = new PosCodeLOV();
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		tCodeLOV.codeLOV = codeServer.getCodeTypeInfoAllOrderByMeaning(ascending);

		return tCodeLOV.getData();
	}

	/**
	 * condiString is the prefix passed to the engine's start-with query; the result is wrapped
	 * like the other lists.
	 */
	public PosCodeLOV getCodeLOVStartWith(String codeID, String category, String condiString)
		throws MasterDataException
	{
		PosCodeLOV tCodeLOV = new PosCodeLOV();
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		tCodeLOV.codeLOV = codeServer.getCodeTypeInfoAllStartWith(condiString);

		return tCodeLOV.getData();
	}

	/**
	 * Splits a combined code value into its element values, but only for combination codes; any
	 * other code ID raises M00999958 before the split is attempted.
	 */
	public String[] getDivisionCodeValues(String codeID, String codeValue, String category)
		throws MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		if (!codeServer.isCombinationCode())
			throw new MasterDataException(codeID + " is invalid.", "M00999958");
		return codeServer.getCodeValuePerElement(codeValue);
	}

	/**
	 * Inverse of getDivisionCodeValues: joins element values into one combined value, with the
	 * same combination-code check and error.
	 */
	public String getUnionCodeValue(String codeID, String[] elementValues, String category)
		throws MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		if (!codeServer.isCombinationCode())
			throw new MasterDataException(codeID + " is invalid.", "M00999958");
		return codeServer.getCodeValueByElements(elementValues);
	}

	public PosCodeCombinationInfo getCodeCombinationInfo(String codeID, String category) throws
		MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		if (!codeServer.isCombinationCode())
			throw new MasterDataException(codeID + " is invalid.", "M00999958");

		return codeServer.getCodeCombinationInfo();
	}

	public PosCodeLOV getCodeLOV(String codeID, String category) throws MasterDataException
	{
		PosCodeLOV tCodeLOV = new PosCodeLOV();
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		tCodeLOV.codeLOV = codeServer.getCodeTypeInfoAll();
		return tCodeLOV.getData();
	}

	/**
	 * The check date is set before getCodeTypeInfoAll runs, so the list returned reflects it; this
	 * ordering also holds in the dated getCodeValueInfo and codeValueValidate.
	 */
	public PosCodeLOV getCodeLOV(String codeID, String checkDate, String category) throws MasterDataException
	{
		PosCodeLOV tCodeLOV = new PosCodeLOV();
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		codeServer.setCheckDate(checkDate);
		tCodeLOV.codeLOV = codeServer.getCodeTypeInfoAll();

		return tCodeLOV.getData();
	}

	public PosCodeValueInfo getCodeValueInfo(String codeID, String codeValue, String category)
		throws MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		return codeServer.getCodeValueInfo(codeValue);
	}

	public PosCodeValueInfo getCodeValueInfo(String codeID, String codeValue, String checkDate, String category)
		throws MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		codeServer.setCheckDate(checkDate);

		return codeServer.getCodeValueInfo(codeValue);
	}

	public boolean codeValueValidate(String codeID, String codeValue, String category) throws MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		return codeServer.validateCode(codeValue);
	}

	public boolean codeValueValidate(String codeID, String codeValue, String checkDate, String category)
		throws MasterDataException
	{
		PosCodeSearchEngine codeServer = new PosCodeSearchEngine(codeID, category);

		codeServer.setCheckDate(checkDate);
		return codeServer.validateCode(codeValue);
	}

	/**
	 * type selects the write: 1 inserts, 2 updates and 3 deletes. Any other value still runs both
	 * lookups and can throw, but writes nothing. dataMap supplies the column values by key.
	 */
	public void putCodeLOV(PosGenericDao dao, String cdTp, String checkDate, int type, Map dataMap)
		throws MasterDataException
	{
		StringBuffer where = new StringBuffer();
		PosParameter param = new PosParameter();

		where.append("CD_TP=?");
		where.append(" AND USE_TP='Y'");

		param.setWhereClauseParameter(0, cdTp);

		// A non-null checkDate is bound as a fourteen-digit year-to-second string in the
		// yyyymmddhh24miss format; null falls back to the database's current time.
		if (checkDate != null)
		{
			where.append(" AND START_ACTIVE_DATE<=to_date(?,'yyyymmddhh24miss')");
			param.setWhereClauseParameter(1, checkDate);
		}
		else
		{
			where.append(" AND START_ACTIVE_DATE<=sysdate");
		}

		//start_active_date desc
		PosRowSet rowSet = dao.find("glue-master.code.all.select", where.toString(),
			"START_ACTIVE_DATE desc", param);

		// No code type that is in use and already active means the code cannot be resolved, so
		// GM.ERR.EasyAccess.15 is raised.
		if (!rowSet.hasNext())
		{
			throw new MasterDataException(
				"Cannot find the code," + cdTp + ".[TB_M00_CODES020]", "GM.ERR.EasyAccess.15");
		}

		// Only the first row is used; with START_ACTIVE_DATE descending, that is the most recently
		// started active version.
		PosRow row = rowSet.next();

		//get codetype id
		Object CdTpId = row.getAttribute("CD_TP_ID");
		String CdTp = cdTp;
		// When CD_TP_CHARACTER is "T", the row points to another type through FK_CD_TP_ID. That
		// type's ID and CD_TP replace the originals, so the category lookup and all writes below
		// use the referenced type.
		if ("T".equals(row.getAttribute("CD_TP_CHARACTER")))
		{
			CdTpId = row.getAttribute("FK_CD_TP_ID");

			param = new PosParameter();
			param.setWhereClauseParameter(0, CdTpId);
			rowSet = dao.find("glue-master.code.all.select", "CD_TP_ID=?", param);
			CdTp = (String)rowSet.next().getAttribute("CD_TP");
		}

		//get category id
		param = new PosParameter();
		param.setWhereClauseParameter(0, CdTp);
		// An update (type 2) looks up the category by its old name under "@CATEGORY_GROUP_NM",
		// because the existing row is stored under it; inserts and deletes use CATEGORY_GROUP_NM.
		param.setWhereClauseParameter(1, type == 2 ? dataMap.get("@CATEGORY_GROUP_NM") :
			dataMap.get("CATEGORY_GROUP_NM"));
		rowSet = dao.find("glue-master.code.category.select", param);
		if (!rowSet.hasNext())
		{
			throw new MasterDataException("Invalid input.[CATEGORY_GROUP_NM]", "GM.ERR.EasyAccess.16");
		}

		//get category id
		Object CategoryGroupId = rowSet.next().getAttribute("CATEGORY_GROUP_ID");

		//delete value
		if (type == 3)
		{
			// A delete is keyed by type ID, category group ID and CD_V.
			param = new PosParameter();
			param.setWhereClauseParameter(0, CdTpId);
			param.setWhereClauseParameter(1, CategoryGroupId);
			param.setWhereClauseParameter(2, dataMap.get("CD_V"));
			dao.delete("glue-master.code.value.delete", param);
		}
		//insert value
		else if (type == 1)
		{
			// Parameter positions 0 to 17 must match the column order of the insert statement.
			param = new PosParameter();
			param.setValueParamter(0, CdTpId);
			param.setValueParamter(1, CategoryGroupId);
			param.setValueParamter(2, dataMap.get("CD_V"));
			param.setValueParamter(3, dataMap.get("CD_V_MEANING"));
			// The composite key joins type and value; type COLOR with value R gives "COLOR/R".
			param.setValueParamter(4, CdTp + "/" + dataMap.get("CD_V"));
			param.setValueParamter(5, dataMap.get("LST_UPD_BY_IP"));
			// The range flag "R" is set only when both RG_MIN_V and RG_MAX_V are present;
			// otherwise the flag is empty, yet whichever bound exists is still passed.
			if ((dataMap.get("RG_MIN_V") != null) && (dataMap.get("RG_MAX_V") != null))
			{
				param.setValueParamter(6, "R");
				param.setValueParamter(7, dataMap.get("RG_MIN_V"));
				param.setValueParamter(8, dataMap.get("RG_MAX_V"));
			}
			else
			{
				param.setValueParamter(6, "");
				param.setValueParamter(7, dataMap.get("RG_MIN_V"));
				param.setValueParamter(8, dataMap.get("RG_MAX_V"));
			}
			param.setValueParamter(9, dataMap.get("OBJECT_TYPE"));
			param.setValueParamter(10, dataMap.get("OBJECT_ID"));
			param.setValueParamter(11, dataMap.get("PROGRAM_ID"));
			// OBJECT_TYPE, OBJECT_ID and PROGRAM_ID are bound a second time at positions 12 to 14,
			// each filling its own placeholder in the insert statement.
			param.setValueParamter(12, dataMap.get("OBJECT_TYPE"));
			param.setValueParamter(13, dataMap.get("OBJECT_ID"));
			param.setValueParamter(14, dataMap.get("PROGRAM_ID"));
			param.setValueParamter(15, "");
			param.setValueParamter(16, "");
			param.setValueParamter(17, dataMap.get("CD_V_INQUIRY_SEQ"));
			dao.insert("glue-master.code.value.insert", param);
		}
		//update
		else if (type == 2)
		{
			// The category stays the old one unless a different new name is supplied next to
			// @CATEGORY_GROUP_NM.
			Object newCategoryGroupId = CategoryGroupId;

			if ((dataMap.get("@CATEGORY_GROUP_NM") != null)
				&& (!dataMap.get("@CATEGORY_GROUP_NM").equals(dataMap.get("CATEGORY_GROUP_NM"))))
			{
				//get category id
				param = new PosParameter();
				param.setWhereClauseParameter(0, CdTp);
				param.setWhereClauseParameter(1, dataMap.get("CATEGORY_GROUP_NM"));
				// The new category name is resolved under the same code type; an unknown name
				// raises the same error as the first lookup.
				rowSet = dao.find("glue-master.code.category.select", param);
				if (!rowSet.hasNext())
				{
					throw new MasterDataException("Invalid input.[CATEGORY_GROUP_NM]", "GM.ERR.EasyAccess.16");
				}
				newCategoryGroupId = rowSet.next().getAttribute("CATEGORY_GROUP_ID");
			}

			// Positions 0 to 13 carry the new column values. Positions 14 to 16 locate the
			// existing row by type ID, old category ID and old value @CD_V, so one update can
			// change both the category and the code value itself.
			param = new PosParameter();
			param.setWhereClauseParameter(0, newCategoryGroupId);
			param.setWhereClauseParameter(1, dataMap.get("CD_V"));
			param.setWhereClauseParameter(2, dataMap.get("CD_V_MEANING"));
			param.setWhereClauseParameter(3, CdTp + "/" + dataMap.get("CD_V"));
			param.setWhereClauseParameter(4, dataMap.get("LST_UPD_BY_IP"));

			if ((dataMap.get("RG_MIN_V") != null) && (dataMap.get("RG_MAX_V") != null))
			{
				param.setWhereClauseParameter(5, "R");
				param.setWhereClauseParameter(6, dataMap.get("RG_MIN_V"));
				param.setWhereClauseParameter(7, dataMap.get("RG_MAX_V"));
			}
			else
			{
				param.setWhereClauseParameter(5, "");
				param.setWhereClauseParameter(6, dataMap.get("RG_MIN_V"));
				param.setWhereClauseParameter(7, dataMap.get("RG_MAX_V"));
			}
			param.setWhereClauseParameter(8, dataMap.get("OBJECT_TYPE"));
			param.setWhereClauseParameter(9, dataMap.get("OBJECT_ID"));
			param.setWhereClauseParameter(10, dataMap.get("PROGRAM_ID"));
			param.setWhereClauseParameter(11, "");
			param.setWhereClauseParameter(12, "");
			param.setWhereClauseParameter(13, dataMap.get("CD_V_INQUIRY_SEQ"));

			// CategoryGroupId here is still the old category's ID, not newCategoryGroupId, because
			// the row must be found where it currently is.
			param.setWhereClauseParameter(14, CdTpId);
			param.setWhereClauseParameter(15, CategoryGroupId);
			param.setWhereClauseParameter(16, dataMap.get("@CD_V"));

			dao.update("glue-master.code.value.update", param);
		}
	}
}
