package com.evbevan.monetization_android.AdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMobConsentHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedConsentIsWhatTheHelperAndAnInfoUpdateReadBack() {
        // Nothing has been stored yet, so the status reads as UNKNOWN.
        assertEquals(ConsentStatus.UNKNOWN, AdMobConsentHelper.getStoredConsentStatus(context));

        AdMobConsentHelper.storeConsentState(context, ConsentStatus.NON_PERSONALIZED);
        assertEquals(ConsentStatus.NON_PERSONALIZED, AdMobConsentHelper.getStoredConsentStatus(context));

        final List<String> answers = new ArrayList<>();
        // The update answers with the status stored above.
        AdMobConsentHelper.updateConsentStatus(context, new String[]{"pub-0000000000000000"},
                new ConsentInfoUpdateListener() {
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        answers.add(consentStatus.name());
                    }

                    public void onFailedToUpdateConsentInfo(String reason) {
                        answers.add("failed");
                    }
                });
        // The listener is not called inside updateConsentStatus.
        assertTrue("the answer comes later, on the main thread", answers.isEmpty());
        // This runs the task posted to the main looper, which delivers the answer.
        ShadowLooper.idleMainLooper();
        assertEquals("[NON_PERSONALIZED]", answers.toString());
    }

    @Test
    public void locationCountsAsEeaUnlessTheDebugGeographySaysOtherwise() {
        // a phone with a German SIM
        Shadows.shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        // With no debug geography set, the German SIM makes this true.
        assertTrue(AdMobConsentHelper.isRequestLocationInEeaOrUnknown(context));
        // The debug geography overrides the SIM in both directions.
        AdMobConsentHelper.setDebugGeography(context, false);
        assertFalse(AdMobConsentHelper.isRequestLocationInEeaOrUnknown(context));
        AdMobConsentHelper.setDebugGeography(context, true);
        assertTrue(AdMobConsentHelper.isRequestLocationInEeaOrUnknown(context));
    }

    @Test
    public void aConsentFormNeedsAnOptionAndAValidPrivacyUrl() {
        ConsentFormListener listener = new ConsentFormListener() {
        };
        try {
            // All three options are false, so the form is refused before the URL is looked at.
            AdMobConsentHelper.buildGoogleRenderedConsentForm(context, "https://127.0.0.1/privacy",
                    false, false, false, listener);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            // The options are valid here, so only the URL can fail. The test checks the exact
            // exception type.
            AdMobConsentHelper.buildGoogleRenderedConsentForm(context, "no url", true, true, true, listener);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof MalformedURLException);
        }
    }
}
