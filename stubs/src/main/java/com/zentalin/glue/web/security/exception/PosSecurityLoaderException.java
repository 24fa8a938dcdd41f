// Stand-in for the framework's security exception PosSecurityLoaderException (unchecked).
package com.zentalin.glue.web.security.exception;

import com.zentalin.glue.PosException;

public class PosSecurityLoaderException extends PosException {

	private static final long serialVersionUID = 1L;

	public PosSecurityLoaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
