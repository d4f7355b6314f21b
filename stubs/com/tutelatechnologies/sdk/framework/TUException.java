package com.tutelatechnologies.sdk.framework;

/**
 * Stand-in for Tutela's TUException (Tutela SDK, not served by any registry).
 */
public class TUException extends Exception {
    public TUException(String message) {
        super(message);
    }
}
