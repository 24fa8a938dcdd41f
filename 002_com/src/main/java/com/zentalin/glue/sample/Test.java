/*
 * Prints the pieces of two strings split on MESSAGE_DELIMITER, each with its index from 0, showing
 * how that delimiter cuts a long fixed-width message and a short sample.
 */
package com.zentalin.glue.sample;

public class Test {
	/**
	 * String.valueOf on the int 13 gives the two-character text "13", not the character with code
	 * 13, so the delimiter is the digits 1 then 3.
	 */
	private static String MESSAGE_DELIMITER = String.valueOf(13);
	
	public static void main(String[] argv) {
		String m = "B47R1P202000L1P2000M4720120523095642                                 002123                         1P20200202320120523095642                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                             M600132           DUMMY04                                                                                                                       M600132                             DUMMY04           0123400000000000000033                                                                                                                                                                                                                                                                                                                M600132           T5F1P0D           T5Z02CTB          0123400585005083100033M600132           T5F1P0C           T5Z02CTA          0123400585010063100033M401246                             DUMMY03           01078015450050800000  M401246           T5E1P0M           T5Z02MSB          01078015450050830000                                                                                                                                                                                                                                                                                                                  M403233                             DUMMY02           0122401190005082000033M401246           T5E1P0L           T5Z02MSA          01078015450150130000  0000000000000000000000000DUMMY04                                                                                                                                                                             ";
		// split treats the delimiter as a regular expression; "13" has no special characters, so
		// it matches that literal pair wherever it appears.
		String[] messages = m.split(MESSAGE_DELIMITER);
		for(int i=0; i<messages.length; i++) {
			System.out.println(i+" : "+messages[i]);
		}
		
		// "2222213dddd" splits into "22222" and "dddd", printed as "0 : 22222" and "1 : dddd".
		String sample = "2222213dddd";
		messages = sample.split(MESSAGE_DELIMITER);
		for(int i=0; i<messages.length; i++) {
			System.out.println(i+" : "+messages[i]);
		}
	}
}
