package com.zentalin.glue.sample;

/**
 * The department that a Designer or a Developer belongs to; a plain bean.
 */
public class Dept {
}
