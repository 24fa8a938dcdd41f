// Stand-in for the framework's base exception (unchecked).
package com.zentalin.glue;

public class PosException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PosException(String message) {
		super(message);
	}

	public PosException(String message, Throwable cause) {
		super(message, cause);
	}
}
