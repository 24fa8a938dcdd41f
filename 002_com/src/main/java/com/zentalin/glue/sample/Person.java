package com.zentalin.glue.sample;

/**
 * Declares one abstract method, print, for subclasses to implement.
 */
public abstract class Person {
	public abstract void print();
}
