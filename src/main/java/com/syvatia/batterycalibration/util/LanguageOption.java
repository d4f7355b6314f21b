/*
 * Lists the supported app languages, each paired with the two-letter Locale code that Language
 * applies, saves under "Language" and maps back in getLanguageFromString.
 */
package com.syvatia.batterycalibration.util;

public enum LanguageOption {
    ENGLISH("en"),
    HUNGARIAN("hu"),
    GERMAN("de"),
    SPANISH("es"),
    PORTUGUESE("pt"),
    RUSSIAN("ru"),
    FRENCH("fr"),
    ITALIAN("it"),
    ARABIC("ar"),
    HEBREW("iw"),
    JAPANESE("ja"),
    CHINESE("zh");

    private final String languageString;

    LanguageOption(String languageString) {
        this.languageString = languageString;
    }

    public String getLanguageString() {
        return languageString;
    }
}
