// Stand-in for the framework's message-layout exception PosMessageParserException (unchecked).
package com.zentalin.glue.component;

import com.zentalin.glue.PosException;

public class PosMessageParserException extends PosException {

	private static final long serialVersionUID = 1L;

	public PosMessageParserException(String message) {
		super(message);
	}

	public PosMessageParserException(String message, Throwable cause) {
		super(message, cause);
	}
}
