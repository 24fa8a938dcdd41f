/*
 * Declares an empty public class with no fields or methods.
 */
package com.zentalin.glue.sample;

public class uac1cubc1cud300 {
}
