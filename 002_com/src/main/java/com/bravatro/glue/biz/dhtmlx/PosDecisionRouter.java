/*
 * Declares an empty public class in this package, with no members.
 */
package com.bravatro.glue.biz.dhtmlx;

public class PosDecisionRouter {

}
