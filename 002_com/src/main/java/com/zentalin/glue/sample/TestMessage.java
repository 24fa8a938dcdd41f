/*
 * Pads a string with trailing spaces; main pads the empty string with 14, printing fourteen
 * spaces.
 */
package com.zentalin.glue.sample;

public class TestMessage {
	
	public static void main(String argv[]) {
		
		System.out.println(convertMsgToString("", 14));

	}
	
	/**
	 * Appends exactly iAdd spaces; zero or a negative count returns sMessage unchanged.
	 */
	public static String convertMsgToString(String sMessage, int iAdd) {
		StringBuffer stringBuffer = new StringBuffer(sMessage);
		for(int ii = 0; ii < iAdd; ii++)
			stringBuffer.append(" ");
		return stringBuffer.toString();
	}

}
