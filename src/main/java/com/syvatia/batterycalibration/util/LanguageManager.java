package com.syvatia.batterycalibration.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app offers and the one the user picked. The pick is stored as its ISO code under
 * {@link PersistenceConstants#SELECTED_LANGUAGE_ISO_CODE}; before anything is stored the device
 * language is used.
 */
public class LanguageManager {

    /**
     * The app's languages (the codes of LanguageOption), in the order the settings list shows them;
     * the first one is the fallback of every caller.
     */
    private static final List<Language> SUPPORTED_LANGUAGES = Collections.unmodifiableList(Arrays.asList(
            new Language("en", "English", "English"),
            new Language("hu", "Magyar", "Hungarian"),
            new Language("de", "Deutsch", "German"),
            new Language("es", "Español", "Spanish"),
            new Language("pt", "Português", "Portuguese"),
            new Language("ru", "Русский", "Russian"),
            new Language("fr", "Français", "French"),
            new Language("it", "Italiano", "Italian"),
            new Language("ar", "العربية", "Arabic"),
            new Language("iw", "עברית", "Hebrew"),
            new Language("ja", "日本語", "Japanese"),
            new Language("zh", "中文", "Chinese")));

    public static List<Language> getSupportedLanguages() {
        // Unmodifiable; adding or removing an entry throws UnsupportedOperationException.
        return SUPPORTED_LANGUAGES;
    }

    /**
     * The original (native) names of the supported languages, in the order of
     * {@link #getSupportedLanguages()}.
     */
    public static List<String> getSupportedLanguageNames() {
        // A new list on every call; changing it does not affect SUPPORTED_LANGUAGES.
        List<String> names = new ArrayList<>();
        for (Language language : SUPPORTED_LANGUAGES) {
            names.add(language.getOriginalName());
        }
        return names;
    }

    /**
     * @throws LanguageNotFoundException when the stored (or device) language is not a supported one
     */
    public static Language getSavedLanguage() throws LanguageNotFoundException {
        String isoCode = PersistenceHelper.loadPreference(PersistenceConstants.SELECTED_LANGUAGE_ISO_CODE,
                Locale.getDefault().getLanguage());
        // Locale.getDefault() is read on each call, so until a pick is stored a change of the
        // device language is followed.
        return SUPPORTED_LANGUAGES.get(findPosition(isoCode));
    }

    public static Locale getSavedLocale() throws LanguageNotFoundException {
        // Only the language is kept; any region of the device locale is dropped.
        return new Locale(getSavedLanguage().getIsoCode());
    }

    public static int getLanguagePositionFromSupported(Language language) throws LanguageNotFoundException {
        // The position in the settings list, as used to preselect the current row.
        return findPosition(language.getIsoCode());
    }

    public static void saveLanguage(Language language) {
        PersistenceHelper.savePreference(PersistenceConstants.SELECTED_LANGUAGE_ISO_CODE, language.getIsoCode());
    }

    /**
     * Saves the language and switches the context's resources to it at once, so strings read
     * through it afterwards come in that language.
     */
    public static void setAndSaveLanguage(Language language, Context context) {
        saveLanguage(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Unlike ContextWrapper.wrap, this changes the context's own configuration in place and
        // leaves Locale.getDefault() as it is.
        configuration.setLocale(new Locale(language.getIsoCode()));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static int findPosition(String isoCode) throws LanguageNotFoundException {
        // Java names Hebrew "iw" or "he" depending on the runtime; both mean the same language.
        String code = "he".equalsIgnoreCase(isoCode) ? "iw" : isoCode;
        // Codes are compared ignoring case, so a stored "EN" matches "en".
        for (int i = 0; i < SUPPORTED_LANGUAGES.size(); i++) {
            if (SUPPORTED_LANGUAGES.get(i).getIsoCode().equalsIgnoreCase(code)) {
                return i;
            }
        }
        // The message carries the code as it was passed in, before "he" is mapped to "iw".
        throw new LanguageNotFoundException(isoCode);
    }

    /**
     * A language the app offers.
     */
    public static class Language {
        private final String isoCode;
        private final String originalName;
        private final String englishName;

        public Language(String isoCode, String originalName, String englishName) {
            this.isoCode = isoCode;
            this.originalName = originalName;
            this.englishName = englishName;
        }

        public String getIsoCode() {
            return isoCode;
        }

        public String getOriginalName() {
            return originalName;
        }

        public String getEnglishName() {
            return englishName;
        }
    }

    /**
     * Thrown when a language code is not among the supported languages.
     */
    public static class LanguageNotFoundException extends Exception {
        public LanguageNotFoundException(String isoCode) {
            super("Language not supported: " + isoCode);
        }
    }
}
