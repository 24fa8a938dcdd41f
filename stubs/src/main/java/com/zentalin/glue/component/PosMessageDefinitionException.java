// Stand-in for the framework's message-layout exception PosMessageDefinitionException (unchecked).
package com.zentalin.glue.component;

import com.zentalin.glue.PosException;

public class PosMessageDefinitionException extends PosException {

	private static final long serialVersionUID = 1L;

	public PosMessageDefinitionException(String message) {
		super(message);
	}

	public PosMessageDefinitionException(String message, Throwable cause) {
		super(message, cause);
	}
}
