/*
 * How strict an application version update is, with three levels. Each level has an int code, and
 * the three string constants are its wire form. parseFromString reads text and toString writes it,
 * so FORCED gives code 1, then "forced", then FORCED again.
 */
package com.syvatia.batterycalibration.models.version;

public enum ApplicationVersionType {
    NORMAL (0),
    FORCED (1),
    MANDATORY (2);

    private final int value;

    private static final String NORMAL_STRING = "normal";
    private static final String FORCED_STRING = "forced";
    private static final String MANDATORY_STRING = "mandatory";

    ApplicationVersionType(int value) {
        this.value = value;

    }

    /**
     * Any unrecognised string falls back to NORMAL rather than failing; value must be non-null for
     * the String switch.
     */
    public static ApplicationVersionType parseFromString(String value) {
        switch (value) {
            case NORMAL_STRING:
                return ApplicationVersionType.NORMAL;
            case FORCED_STRING:
                return ApplicationVersionType.FORCED;
            case MANDATORY_STRING:
                return ApplicationVersionType.MANDATORY;
            default:
                return ApplicationVersionType.NORMAL;
        }
    }

    /**
     * Uses the int code rather than the name; a code outside 1 and 2 prints as "normal".
     */
    public String toString() {
        switch (value) {
            case 1:
                return FORCED_STRING;
            case 2:
                return MANDATORY_STRING;
            default:
                return NORMAL_STRING;
        }
    }
}
