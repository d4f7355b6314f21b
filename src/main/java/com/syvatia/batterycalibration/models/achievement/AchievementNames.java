/*
 * Four achievement identifiers whose text form is a fixed camel-case name rather than the constant
 * name.
 */
package com.syvatia.batterycalibration.models.achievement;

public enum AchievementNames {

    USER_DOWNLOADED_A_DOCUMENT("UserDownloadedADocument"),
    USER_RATED_ON_PLAYSTORE("UserRatedOnPlaystore"),
    USER_SHARE("UserShare"),
    USER_CHANGED_THEME("UserChangedTheme");

    private final String value;

    AchievementNames(String value) {
        this.value = value;
    }

    /**
     * String conversion yields the stored value, e.g. USER_SHARE becomes "UserShare".
     */
    @Override
    public String toString() {
        return value;
    }
}
