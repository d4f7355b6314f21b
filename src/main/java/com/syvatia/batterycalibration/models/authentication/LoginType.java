/*
 * Single login kind, with int code 0, whose text form is "basic"; parsing and printing both fall
 * back to that one value.
 */
package com.syvatia.batterycalibration.models.authentication;

public enum LoginType {

    BASIC(0);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    /**
     * Every input, known or not, returns BASIC; a null argument throws NullPointerException
     * because it is a switch on a String.
     */
    public static LoginType parseLoginType(String loginType) {
        switch (loginType) {
            case "basic":
            default:
                return LoginType.BASIC;
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Every value prints "basic".
        switch (value) {
            case 0:
            default:
                return "basic";
        }
    }
}
