package com.syvatia.batterycalibration.util;

/**
 * The older screens' themes; the name is what the "SelectedTheme" preference stores.
 */
public enum BatCalThemes {
    /**
     * Constant names are stored, so renaming one keeps an earlier stored theme from being read
     * back.
     */
    DEFAULT,
    HALLOWEEN,
    OCEAN,
    WINTER
}
