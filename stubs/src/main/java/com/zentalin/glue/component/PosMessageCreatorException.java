// Stand-in for the framework's message-layout exception PosMessageCreatorException (unchecked).
package com.zentalin.glue.component;

import com.zentalin.glue.PosException;

public class PosMessageCreatorException extends PosException {

	private static final long serialVersionUID = 1L;

	public PosMessageCreatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
