/*
 * Declares a single callback that takes any number of untyped arguments.
 */
package com.syvatia.common;

public interface IAction {
	public void doAction(Object... args);
}
