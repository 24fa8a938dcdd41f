package com.bravatro.glue.master.easyaccess;

import com.zentalin.glue.master.easyaccess.common.MasterDataException;
import com.zentalin.glue.master.easyaccess.returnType.PosECheckVO;

import java.util.Map;

/**
 * This interface manages information regarding error checking of business
 * object
 */
public interface PosECheckMgrIF {
	
	/**
	 * get the error check Information specified by dataObject and facOpCode
	 * 
	 * @param dataObject
	 * @param facOpCode
	 * @return
	 */
	public PosECheckVO getPosECheck(Map dataObject, String facOpCode) throws MasterDataException;
}
