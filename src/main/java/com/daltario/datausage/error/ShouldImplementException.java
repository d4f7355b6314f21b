/*
 * Exception for a base method that subclasses must override; G3WatchdogException logs the fixed
 * message under the tag unless the tag is NO_LOG.
 */
package com.daltario.datausage.error;

public class ShouldImplementException extends G3WatchdogException {
	private final static String SHOULD_IMPLEMENT_IN_DERIVED_CLASSES = "Method should be implemented by derived classes";
	private static final long serialVersionUID = 2894528969518256185L;

	public ShouldImplementException(String logTag) {
		super(logTag, SHOULD_IMPLEMENT_IN_DERIVED_CLASSES);
	}
}
