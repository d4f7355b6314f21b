package com.syvatia.batterycalibration.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    /**
     * Taken when the test instance is created, before any test changes it. It is restored after
     * each test, since the default locale is shared by the whole JVM.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @Before
    public void setUp() {
        BaseHelper.initialize(RuntimeEnvironment.getApplication());
        PersistenceHelper.removeSavedData();
    }

    @After
    public void tearDown() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void withNothingSavedTheDeviceLanguageIsUsedWhenSupported() throws Exception {
        // With nothing saved, the default locale decides. German is supported and reported by its
        // own name.
        Locale.setDefault(new Locale("de"));
        assertEquals("Deutsch", LanguageManager.getSavedLanguage().getOriginalName());

        Locale.setDefault(new Locale("xx"));
        try {
            LanguageManager.getSavedLanguage();
            fail("an unsupported device language has no saved language");
        } catch (LanguageManager.LanguageNotFoundException expected) {
            // callers fall back to the first supported language
        }
    }

    @Test
    public void aSavedLanguageComesBackAsTheLocaleTheScreensAreWrappedIn() throws Exception {
        // Index 1 of the supported list is taken as Hungarian. The check on "hu" below fails if
        // that order changes.
        LanguageManager.Language hungarian = LanguageManager.getSupportedLanguages().get(1);
        LanguageManager.saveLanguage(hungarian);

        assertEquals(1, LanguageManager.getLanguagePositionFromSupported(LanguageManager.getSavedLanguage()));
        Context wrapped = ContextWrapper.wrap(RuntimeEnvironment.getApplication(), LanguageManager.getSavedLocale());
        assertEquals("hu", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
