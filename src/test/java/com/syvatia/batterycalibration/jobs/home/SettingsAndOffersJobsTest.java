package com.syvatia.batterycalibration.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.FragmentAboutUsBinding;
import com.syvatia.batterycalibration.databinding.FragmentRemoveAdsBinding;
import com.syvatia.batterycalibration.databinding.FragmentSettingsBinding;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.helpers.notification.NotificationManager;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.main.ColorTemplates;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Remove ads, settings, about, opened from the home screen and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndOffersJobsTest extends JobsSupport {

    private static FragmentRemoveAdsBinding removeAds(MainActivity activity) {
        shownScreen(activity).getView().findViewById(R.id.remove_ads).performClick();
        idle();
        assertTrue(shownScreen(activity) instanceof RemoveAdsFragment);
        return DataBindingUtil.getBinding(shownScreen(activity).getView());
    }

    private static FragmentSettingsBinding settings(MainActivity activity) {
        openDrawerItem(activity, R.id.nav_settings);
        return DataBindingUtil.getBinding(shownScreen(activity).getView());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void luminatiOptionStoresAdFreeAndRestarts() {
        MainActivity activity = launch("");
        removeAds(activity).getClickListener().luminatiOptionClicked();
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_LUMINATI_ON, false));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billingOptionGetsTheUnpaidAnswerAndCloseReturnsHome() throws Exception {
        MainActivity activity = launch("");
        FragmentRemoveAdsBinding offer = removeAds(activity);
        offer.getClickListener().purchaseOptionClicked();
        settle();
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));

        offer.getClickListener().closeClicked();
        idle();
        assertTrue(shownScreen(activity) instanceof HomeFragment);
    }

    @Test
    public void languageChoiceRecreatesTheAppInThatLocaleWithItsTexts() {
        MainActivity activity = launch("");
        settings(activity).getClickListener().onChangeLanguage();
        ListView languages = latestDialog().getListView();
        int german = LanguageManager.getSupportedLanguageNames().indexOf("Deutsch");
        languages.performItemClick(languages.getChildAt(german), german, german);
        idle();

        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals("de", recreated.getResources().getConfiguration().locale.getLanguage());
        assertTrue(texts(shownScreen(recreated).getView()).contains("Sprache auswählen"));
    }

    @Test
    public void fullChargeAlertOffAndItsSoundAreStored() {
        MainActivity activity = launch("");
        FragmentSettingsBinding settings = settings(activity);
        settings.settingsFullyChargedAlert.performClick();
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_ENABLED, true));

        settings.getClickListener().selectFullChargeNotificationSound();
        AlertDialog sounds = latestDialog();
        sounds.getListView().performItemClick(sounds.getListView().getChildAt(2), 2, 2);
        sounds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("bell", PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_SOUND, ""));
    }

    @Test
    public void plannedCalibrationAlarmsOffCancelsEveryAlarm() {
        MainActivity activity = launch("");
        // two planned calibrations, tomorrow and the day after, as the recipe's schedule sets them
        for (int id = 0; id < 2; id++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, id + 1);
            NotificationManager.createNotification(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR), id);
        }
        AlarmManager alarms = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, Shadows.shadowOf(alarms).getScheduledAlarms().size());

        settings(activity).cbPlannedCalibration.performClick();
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_CALIBRATION_ENABLED, true));
        assertEquals(0, Shadows.shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void themeIsStoredRecreatesAndUnlocksItsAchievement() throws Exception {
        String token = loggedInToken(server);
        MainActivity activity = launch(token);
        settings(activity).getClickListener().themeSelected(ColorTemplates.THEME_2);
        idle();
        assertEquals("blue", PersistenceHelper.loadPreference(PersistenceConstants.COLOR_TEMPLATE_KEY, ""));
        assertNotSame(activity, controller.get());
        settle();
        assertTrue(unlocked(server, ApiConstants.getToken(), "UserChangedTheme"));
    }

    @Test
    public void consentFormsAdFreeChoiceOpensTheOffer() {
        MainActivity activity = launch("");
        settings(activity).getClickListener().changeConsentStatus();
        idle();
        ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        idle();
        assertTrue(shownScreen(activity) instanceof RemoveAdsFragment);
    }

    @Test
    public void turningOffLuminatiClearsAdFree() {
        PersistenceHelper.savePreference(PersistenceConstants.IS_LUMINATI_ON, true);
        PersistenceHelper.savePreference(PersistenceConstants.IS_AD_FREE, true);
        MainActivity activity = launch("");
        settings(activity).getClickListener().turnOffLuminati();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_LUMINATI_ON, true));
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, true));
    }

    @Test
    public void decliningLuminatiAfterTheOfferClearsAdFree() {
        // as the offer's sharing option leaves it: the restarted app's Luminati asks for consent
        PersistenceHelper.savePreference(PersistenceConstants.IS_LUMINATI_ON, true);
        PersistenceHelper.savePreference(PersistenceConstants.IS_AD_FREE, true);
        PersistenceHelper.savePreference(PersistenceConstants.FIRST_RUN, false);
        launch("");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_LUMINATI_ON, true));
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, true));
    }

    @Test
    public void resettingGuidesClearsTheStepsAndGoesHome() {
        PersistenceHelper.savePreference(PersistenceConstants.CALIBRATED_KEY, true);
        PersistenceHelper.savePreference(PersistenceConstants.FIRST_RUN, false);
        MainActivity activity = launch("");
        settings(activity).getClickListener().onCheckTutorialClicked();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.CALIBRATED_KEY, true));
        assertTrue(shownScreen(activity) instanceof HomeFragment);
    }

    @Test
    public void logoutClearsTheTokenTheDeviceAndTheUser() throws Exception {
        PersistenceHelper.savePreference(PersistenceConstants.FIRST_RUN, false);
        MainActivity activity = launch(loggedInToken(server));
        waitFor(() -> !PersistenceHelper.loadPreference(PersistenceConstants.ANDROID_ID, "").isEmpty());
        settings(activity).getClickListener().logout();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", ApiConstants.getToken());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        TextView name = recreated.getNavigationView().getHeaderView(0).findViewById(R.id.nav_header_name);
        waitFor(() -> recreated.getString(R.string.auth_sign_in).equals(name.getText().toString()));
        assertEquals(recreated.getString(R.string.auth_sign_in), name.getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndSendsItsIntents() {
        PersistenceHelper.savePreference(PersistenceConstants.NEWEST_APP_VERSION_CODE, 100000);
        server.setApplicationVersion(100000, "normal");
        MainActivity activity = launch("");
        openDrawerItem(activity, R.id.nav_about);
        FragmentAboutUsBinding about = DataBindingUtil.getBinding(shownScreen(activity).getView());
        assertEquals(activity.getString(R.string.about_version_number) + BaseHelper.getInstalledApplicationVersionName(),
                about.versionNumber.getText().toString());
        assertEquals(View.VISIBLE, about.aboutUsUpdateButton.getVisibility());

        about.aboutUsUpdateButton.performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        about.getClickListener().rateUsClicked();
        assertEquals("market://details?id=" + activity.getPackageName(), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        about.getClickListener().webPageClicked();
        assertEquals(activity.getString(R.string.about_evbevan_web_page), Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        about.getClickListener().likeUsClicked();
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sharingOnFacebookUnlocksItsAchievementWhenFacebookAnswersPosted() throws Exception {
        // a phone grants the manifest's internet permission at install; the share dialog checks it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        MainActivity activity = launch(loggedInToken(server));
        openDrawerItem(activity, R.id.nav_about);
        FragmentAboutUsBinding about = DataBindingUtil.getBinding(shownScreen(activity).getView());
        about.getClickListener().shareClicked();
        ShadowActivity.IntentForResult share = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), share.intent.getComponent().getClassName());

        // Facebook's activity (not started here) answers a finished post as its web dialog does
        Bundle posted = new Bundle();
        posted.putString("post_id", "1_2");
        Shadows.shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(share.intent, posted, null));
        settle();
        assertTrue(unlocked(server, ApiConstants.getToken(), "UserShare"));
    }
}
