package com.zentalin.glue.master.easyaccess.common;

import com.zentalin.glue.PosException;

/**
 * Error of the master data (EasyAccess) module, optionally with an error code such as
 * GM.ERR.EasyAccess.1.
 */
public class MasterDataException extends PosException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public MasterDataException(String message) {
		this(message, (String) null);
	}

	public MasterDataException(String message, String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public MasterDataException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode = null;
	}

	public String toString() {
		return errorCode == null ? super.toString() : super.toString() + " [" + errorCode + "]";
	}
}
