package com.zentalin.glue.sample;

import com.zentalin.glue.test.PosGlueTesterMain;

/**
 * main only constructs a TestMain; any work happens in the inherited PosGlueTesterMain
 * constructor.
 */
public class TestMain extends PosGlueTesterMain {
	public static void main(String argv[]) {
		new TestMain();
	}
}
