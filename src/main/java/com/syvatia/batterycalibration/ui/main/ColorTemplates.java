/*
 * Four theme constants, each carrying an int from 1 to 4, with toString mapping that value to a
 * theme name.
 */
package com.syvatia.batterycalibration.ui.main;

public enum ColorTemplates {
    THEME_1(1),
    THEME_2(2),
    THEME_3(3),
    THEME_4(4);
    public static final String THEME_BLUE = "blue";
    public static final String THEME_DARK = "dark";
    public static final String THEME_DEFAULT = "default";
    public static final String THEME_PURPLE = "purple";
    private final int value;

    ColorTemplates(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Switches on value rather than the constant: 2 gives "blue", 3 gives "purple", 4 gives
     * "dark". THEME_1's value 1, like any other value, falls to "default".
     */
    public String toString() {
        switch (value) {
            case 2:
                return THEME_BLUE;
            case 3:
                return THEME_PURPLE;
            case 4:
                return THEME_DARK;
            default:
                return THEME_DEFAULT;
        }
    }
}
