// Stand-in for the framework's security exception PosLoginException (unchecked).
package com.zentalin.glue.web.security.exception;

import com.zentalin.glue.PosException;

public class PosLoginException extends PosException {

	private static final long serialVersionUID = 1L;

	public PosLoginException(String message) {
		super(message);
	}
}
