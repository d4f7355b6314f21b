/*
 * Keeps the app's chosen language as a LanguageOption and applies it as the default Locale and as
 * the resource configuration of MainActivity's base context. On construction it reads the code
 * stored under "Language" in the "Settings" preferences, falling back to the device language, maps
 * it to an option and applies it. Every change is saved back and reported as an analytics event.
 * MainActivity.getInstance() must be available before first use.
 */
package com.syvatia.batterycalibration.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;

import java.util.Locale;

public class Language {

    private LanguageOption language;

    private static Language INSTANCE;

    /**
     * The constructor stores itself in INSTANCE, so only the first call builds an object and later
     * calls return that one.
     */
    public static Language getInstance() {
        return INSTANCE == null ? new Language() : INSTANCE;
    }

    public Language() {
        INSTANCE = this;
        SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE);

        LanguageOption languageOption = getLanguageFromString(settings.getString("Language",Locale.getDefault().getLanguage()));
        changeLanguage(languageOption);
    }

    /**
     * Unknown codes fall back to ENGLISH. For example, "ko" gives ENGLISH, and because
     * changeLanguage then saves "en", the stored value becomes "en". "iw" is the code Java's
     * Locale reports for Hebrew.
     */
    public LanguageOption getLanguageFromString(String lang) {
        LanguageOption language;

        switch (lang) {
            case "en":
                language = LanguageOption.ENGLISH;
                break;
            case "hu":
                language = LanguageOption.HUNGARIAN;
                break;
            case "de":
                language = LanguageOption.GERMAN;
                break;
            case "fr":
                language = LanguageOption.FRENCH;
                break;
            case "pt":
                language = LanguageOption.PORTUGUESE;
                break;
            case "it":
                language = LanguageOption.ITALIAN;
                break;
            case "ru":
                language = LanguageOption.RUSSIAN;
                break;
            case "es":
                language = LanguageOption.SPANISH;
                break;
            case "ar":
                language = LanguageOption.ARABIC;
                break;
            case "iw":
                language = LanguageOption.HEBREW;
                break;
            case "ja":
                language = LanguageOption.JAPANESE;
                break;
            case "zh":
                language = LanguageOption.CHINESE;
                break;
            default:
                language = LanguageOption.ENGLISH;
                break;
        }
        return language;
    }

    /**
     * Sets the default Locale first, then updates the resources so later string lookups use it,
     * then saves and reports the choice. Views already built keep their current text.
     */
    public void changeLanguage(LanguageOption language) {
        this.language = language;

        //Change language
        Locale locale = new Locale(language.getLanguageString());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = MainActivity.getInstance().getBaseContext().getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Language", language.getLanguageString());
        editor.apply();

        AnalyticsHelper.sendEvent( AnalyticsUtility.CATEGORY_LANGUAGE ,AnalyticsUtility.ACTION_LANGUAGE_CHANGED , language.getLanguageString());
    }

    public LanguageOption getLanguage() {
        return language;
    }

    /**
     * language is set by the constructor through changeLanguage, so it is non-null on any instance
     * from getInstance.
     */
    public String getLanguageString() {
        return this.language.getLanguageString();
    }

}
