package com.evbevan.monetization_android.luminati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuminatiMonetizationTest {
    private final List<String> choices = new ArrayList<>();

    @Test
    public void anAcceptedChoiceIsStoredUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuminatiMonetization luminati = start(activity);
        // Starting an undecided user shows the choice dialog, with "No ads" as positive and "Ads"
        // as negative.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No ads", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Ads", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click reaches the listener only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("[positive]", choices.toString());
        assertEquals(LuminatiUserSelection.ACCEPTED, luminati.getUserSelection());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // This drops the first dialog, so the null check sees only what the second start shows.
        ShadowDialog.reset();
        LuminatiMonetization again = start(next);
        // The choice is stored and read back by a new instance on another activity.
        assertNull("a decided user is not asked again", ShadowDialog.getLatestDialog());
        assertEquals(LuminatiUserSelection.ACCEPTED, again.getUserSelection());

        again.clearLuminatiData();
        // After clearing, the selection reads as DENIED, not as undecided.
        assertEquals(LuminatiUserSelection.DENIED, again.getUserSelection());
    }

    @Test
    public void aRefusalIsReportedAndReadAsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LuminatiMonetization luminati = start(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[negative]", choices.toString());
        assertEquals(LuminatiUserSelection.DENIED, luminati.getUserSelection());
    }

    private LuminatiMonetization start(Activity activity) {
        LuminatiMonetization luminati = new LuminatiMonetization(activity, "https://127.0.0.1/terms",
                LuminatiPositiveText.NO_ADS, LuminatiNegativeText.ADS, new LuminatiSelectionListener() {
            public void onPositiveClicked() {
                choices.add("positive");
            }

            public void onNegativeClicked() {
                choices.add("negative");
            }

            public void onNoneChoice() {
                choices.add("none");
            }
        });
        luminati.startLuminati();
        return luminati;
    }
}
