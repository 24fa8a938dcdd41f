/*
 * Declares an empty class that holds no state and no behaviour.
 */
package com.bravatro.glue.biz.dhtmlx.multirowset;

public class PosMultiRowSetActivity {
	
}
