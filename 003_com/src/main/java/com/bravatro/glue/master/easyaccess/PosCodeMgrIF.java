package com.bravatro.glue.master.easyaccess;

import com.zentalin.glue.dao.PosGenericDao;
import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeCombinationInfo;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeLOV;
import com.zentalin.glue.master.easyaccess.returnType.PosCodeValueInfo;

import java.util.Map;

/**
 * 'PosCodeMgr' interface provides a functions that manage
 * 		  codes and values. Most of values are specific to codes.
 */

public interface PosCodeMgrIF {
	
	/**
	 * get the code information ordered by sequence
	 * 
	 * @param codeType
	 * @param categoryName
	 * @return
	 */
	public PosCodeLOV getCodeLOVOrderBySequence(String codeType, String categoryName) throws MasterDataException;
	
	/**
	 * get the code information ordered by value
	 * 
	 * @param codeType
	 * @param categoryName
	 * @param descFlag
	 * @return
	 */
	public PosCodeLOV getCodeLOVOrderByValue(String codeType, String categoryName, boolean descFlag) throws MasterDataException;
	
	/**
	 * get the code information ordered by meaning
	 * 
	 * @param codeType
	 * @param categoryName
	 * @param descFlag
	 * @return
	 */
	public PosCodeLOV getCodeLOVOrderByMeaning(String codeType, String categoryName, boolean descFlag) throws MasterDataException;
	
	/**
	 * get the code information whose meaning starts with the given text
	 * 
	 * @param codeType
	 * @param categoryName
	 * @param startWithOfMeaning
	 * @return
	 */
	public PosCodeLOV getCodeLOVStartWith(String codeType, String categoryName, String startWithOfMeaning) throws MasterDataException;
	
	/**
	 * get the code values that should be divided
	 * 
	 * @param codeType
	 * @param categoryName
	 * @param divideValue - combined codeValue
	 */
	public String[] getDivisionCodeValues(String codeType, String categoryName, String divideValue) throws MasterDataException;
	
	/**
	 * get the code value that should be combined
	 * 
	 * @param codeType
	 * @param codeValues - codeValues that need to combine.
	 * @param unionChar
	 * @return
	 */
	public String getUnionCodeValue(String codeType, String[] codeValues, String unionChar) throws MasterDataException;
	
	/**
	 * get the code combination information
	 * 
	 * @param codeType
	 * @param categoryName
	 * @return
	 */
	public PosCodeCombinationInfo getCodeCombinationInfo(String codeType, String categoryName) throws MasterDataException;
	
	/**
	 * get the code information
	 * 
	 * @param codeType
	 * @param categoryName
	 * @return
	 */
	public PosCodeLOV getCodeLOV(String codeType, String categoryName) throws MasterDataException;

	/**
	 * get the code information
	 * 
	 * @param codeType
	 * @param parentCategoryName
	 * @param categoryName
	 * @return
	 */
	public PosCodeLOV getCodeLOV(String codeType, String parentCategoryName, String categoryName) throws MasterDataException;

	/**
	 * get the code Value Information with corresponding codeValue
	 * 
	 * @param codeType
	 */
	public PosCodeValueInfo getCodeValueInfo(String codeType, String categoryName, String codeValue) throws MasterDataException;

	/**
	 * get the code Value Information with corresponding codeValue
	 * 
	 * @param codeType
	 */
	public PosCodeValueInfo getCodeValueInfo(String codeType, String parentCategoryName, String categoryName, String codeValue) throws MasterDataException;
	
	
	/**
	 * validate the codeValue.or Throw exception
	 * 
	 * @param codeType
	 * @param categoryName
	 * @param codeValue - should be registered.
	 * @return -  
	 * 	 success - true
	 *   fail - false 
	 */
	public boolean codeValueValidate(String codeType, String categoryName, String codeValue) throws MasterDataException;
	
	/**
	 * validate the codeValue. or throw exception
	 * 
	 * @param codeType
	 * @param parentCategoryName
	 * @param categoryName
	 * @param codeValue - should be registered.
	 * @return -  
	 * 	 success - true
	 *   fail - false 
	 */
	public boolean codeValueValidate(String codeType, String parentCategoryName, String categoryName, String codeValue) throws MasterDataException;
	/**
	 * adapt code information to cache memory
	 * 
	 * @param jdbcDao
	 * @param codeType
	 * @param categoryName
	 * @param length
	 * @param codeValueInfos - container of LOVInfo
	 */
	public void putCodeLOV(PosGenericDao jdbcDao, String codeType, 
			String categoryName, int length, 
			Map codeValueInfos) throws MasterDataException;
	
}
