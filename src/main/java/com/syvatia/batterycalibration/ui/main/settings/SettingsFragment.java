/*
 * Settings screen that reads and writes app preferences, ad consent, language, theme, the
 * notification sound and calibration reminders. onCreateView inflates the binding, builds the view
 * model from the injected factory, installs the click listener, reads the stored consent status
 * and prepares a MediaPlayer for the saved sound. onActivityCreated runs later and relies on those
 * fields already being set. Most click handlers save a value with PersistenceHelper and log an
 * analytics event, and several end by recreating the activity. selectedNotificationSound and
 * mediaPlayer are shared between onCreateView and the sound dialog, and a generation counter ties
 * calibration observers to the latest toggle.
 */
package com.syvatia.batterycalibration.ui.main.settings;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.evbevan.monetization_android.AdMob.AdMobConsentHelper;
import com.evbevan.monetization_android.Monetization;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.FragmentSettingsBinding;
import com.syvatia.batterycalibration.helpers.notification.NotificationManager;
import com.syvatia.batterycalibration.models.NotificationSound;
import com.syvatia.batterycalibration.models.recipes.ScheduleItem;
import com.syvatia.batterycalibration.ui.main.ColorTemplates;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.settings.clickevent.SettingsScreenClickListener;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * viewModelFactory must be injected before onCreateView runs, because the view model is built from
 * it there.
 */
public class SettingsFragment extends NavigationFragment implements Injectable {

    private static final String TAG = "SettingsFragment";

    /**
     * Factory that ViewModelProviders uses in onCreateView; SettingsFragment_MembersInjector
     * writes it directly, so it cannot be private.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Used to open the remove-ads screen when the user picks the ad-free option in the consent
     * form.
     */
    @Inject
    MainNavigationController navigationController;

    /**
     * Set in onCreateView; every click handler and observer reads checkbox state or visibility
     * through it.
     */
    FragmentSettingsBinding binding;
    /**
     * Obtained with ViewModelProviders.of(this, ...), so it is scoped to this fragment and is
     * shared by the binding, the observers and every click handler.
     */
    SettingsViewModel settingsViewModel;
    /**
     * Starts as the saved preference; each tap in the sound dialog changes it, and it is only
     * saved when Select is pressed.
     */
    NotificationSound selectedNotificationSound;
    /**
     * Plays a preview of the sound; each tap in the sound dialog releases it and replaces it with
     * a new player.
     */
    MediaPlayer mediaPlayer;

    // Ad Consent Form
    ConsentForm consentForm = null;

    // Counts planned calibration toggles; only the observer from the latest toggle schedules.
    private int calibrationObserverGeneration = 0;

    /**
     * Returns 0 rather than a string id; onCreateView sets the toolbar title itself from
     * R.string.settings.
     */
    @NonNull
    @Override
    public int getTitleId() {
        return 0;
    }

    /**
     * Runs after onCreateView, so settingsViewModel and binding are already set when the observers
     * below are attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Getting the saved language
        LanguageManager.Language language;
        // Falls back to the first supported language when no saved language is found.
        // getActualLanguage uses the same rule.
        try {
            language = LanguageManager.getSavedLanguage();
        } catch (LanguageManager.LanguageNotFoundException e) {
            language = LanguageManager.getSupportedLanguages().get(0);
        }

        // The original (native) name is what the screen shows for the current language.
        settingsViewModel.setSelectedLanguageOriginalName(language.getOriginalName());

        // Data binding for email shown
        settingsViewModel.getLoggedInUser().observe(this, user -> {
                    // When the user is null only the logged-in flag is cleared; the email and
                    // ad-free values from an earlier user stay in the view model.
                    if (user != null) {
                        settingsViewModel.setLoggedInUserUserEmail(user.getEmail());
                        settingsViewModel.setUserAdminAdFree(user.isAdFree());
                        settingsViewModel.setUserLoggedIn(true);
                    } else {
                        settingsViewModel.setUserLoggedIn(false);
                    }
                }

        );

        // Subscribe to the planned calibrations data
        settingsViewModel.getRecipeByIdAndDeviceId().observe(this, response -> {
            // The planned-calibration checkbox is shown only when there is data and its schedule
            // has at least one item. Null data, a null schedule or an empty schedule hides it.
            if (response.data != null && response.data.getSchedule() != null && response.data.getSchedule().size() != 0) {
                binding.cbPlannedCalibration.setVisibility(View.VISIBLE);
            } else {
                binding.cbPlannedCalibration.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Sets up the binding and view model before initClickListener and initConsentStatus, because
     * both of them use those fields.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment's container attaches the returned root
        // view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        settingsViewModel = ViewModelProviders.of(this, viewModelFactory).get(SettingsViewModel.class);
        binding.setViewModel(settingsViewModel);

        // Setting the hamburger icon and title
        ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.settings));

        // Both calls cast or use getActivity(), so the host activity must be a MainActivity that
        // also implements ToolbarIconInterface.
        initClickListener();
        initConsentStatus();

        // Load the selected sound
        String selectedSound = PersistenceHelper.loadPreference("Notification sound", "");
        // Reads the "Notification sound" key, which the sound dialog writes as the chosen sound's
        // toString().
        selectedNotificationSound = NotificationSound.parseFromString(selectedSound);
        // Pushes the sound to the view model so the bound label shows it.
        settingsViewModel.setSelectedNotificationSound(getContext(), selectedNotificationSound);

        // Init the media player
        mediaPlayer = MediaPlayer.create(getContext(), NotificationSound.getNotificationSoundRaw(selectedNotificationSound));

        // The root of the data-bound layout becomes the fragment's view.
        return binding.getRoot();
    }

    /**
     * Init the click listener for each component
     */
    private void initClickListener() {
        // One anonymous listener handles every settings action; the layout calls these methods
        // through the data binding.
        binding.setClickListener(new SettingsScreenClickListener() {
            // Shows a progress dialog, builds the consent form and calls load(). The callbacks
            // then close the progress dialog and either show the form or report an error.
            @Override
            public void changeConsentStatus() {
                // Create the progress bar, and show it
                ProgressDialog progressDialog = UIHelper.createProgressDialog(getContext(), R.string.global_please_wait);
                // The progress dialog is closed in onConsentFormLoaded or onConsentFormError.
                progressDialog.show();

                // Get the AdMob consentForm
                consentForm = AdMobConsentHelper.buildGoogleRenderedConsentForm(getContext(), getString(R.string.policy_privacy_policy_link), true, true, true, new ConsentFormListener() {

                    // Close the progressbar on load, and show the consent form
                    @Override
                    public void onConsentFormLoaded() {
                        // consentForm was assigned before load() was called, so it is non-null
                        // when this callback shows it.
                        super.onConsentFormLoaded();
                        Log.d("AdMob consent form", "consentForm loaded");
                        // Closes the progress dialog before the form appears, so the two are never
                        // shown together.
                        progressDialog.cancel();
                        consentForm.show();
                    }

                    // Navigate to ad removal, or save the status into the preferences
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // If the user prefers the ad-free option, the app goes to the remove-ads
                        // screen and stores no consent. Otherwise the status is saved and copied
                        // into the view model so the bound label updates.
                        super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                        Log.d("AdMob consent form", "consentForm closed, \nstatus: " + consentStatus.toString() + "\nprefersAdFree: " + Boolean.toString(userPrefersAdFree));
                        if (userPrefersAdFree) {
                            navigationController.navigateToRemoveAdsFragment(true);
                        } else {
                            // save the consent
                            AdMobConsentHelper.storeConsentState(getContext(), consentStatus);
                            settingsViewModel.setConsentStatus(consentStatus);
                        }
                    }

                    // Cancel progressbar on error
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // On error the progress dialog is closed and a snackbar is shown;
                        // consentForm is never shown.
                        super.onConsentFormError(errorDescription);
                        Log.d("AdMob consent form", "consentForm error, reason: " + errorDescription);
                        progressDialog.cancel();
                        UIHelper.showSnackBar(getView(), "Unable to open consent form.");
                    }

                    // Only logs; the progress dialog was already closed when the form loaded.
                    @Override
                    public void onConsentFormOpened() {
                        super.onConsentFormOpened();
                        Log.d("AdMob consent form", "consentForm opened");
                    }
                });

                // Starts loading the form; the listener above receives the result.
                consentForm.load();
            }

            // The work is in notifyCalibration so the checkbox state is read at the moment of the
            // toggle.
            @Override
            public void onPlannedCalibrationToggled() {
                notifyCalibration();
            }

            // Only reports and logs the new state; this handler saves no preference.
            @Override
            public void onCalibrationReminderToggled() {
                // The snackbar text is the resource string followed by "true" or "false".
                UIHelper.showSnackBar(getView(), getString(R.string.settings_should_remind) + Boolean.toString(binding.settingsCalibrationReminder.isChecked()));
                AnalyticsHelper.logEvent(getContext(), "notification", "calibrate", binding.settingsCalibrationReminder.isChecked() ? "turned_on" : "turned_off");
            }

            // Turn the notification on and off
            @Override
            public void onFullyChargedAlertToggled() {
                // Save the preference for if the notification is on or off
                PersistenceHelper.savePreference("Notification enabled", binding.settingsFullyChargedAlert.isChecked());

                // If it's off, log it
                if (!PersistenceHelper.loadPreference("Notification enabled", false)) {
                    // Reads back the value it just saved, so only switching the alert off is
                    // logged; switching it on logs nothing.
                    AnalyticsHelper.logEvent(getContext(), "notification", "full", "off");
                }
            }

            // Select language
            @Override
            public void onChangeLanguage() {
                // Obtain the previous selection
                LanguageManager.Language selectedLanguage = getActualLanguage();
                // Position of the current language in the supported list, or 0 if it is not found.
                // It decides which row starts checked.
                int selectedLanguageNo = getActualLanguageNo(selectedLanguage);

                // These names must be in the same order as getSupportedLanguages(), because the
                // tapped index i is looked up in that list.
                List<String> languageNames = LanguageManager.getSupportedLanguageNames();
                // setCancelable(false) means the dialog closes only when a row is tapped.
                AlertDialog.Builder dialog = UIHelper.createDialog(getContext(), R.string.settings_select_language);

                // Show a list of supported languages
                dialog.setSingleChoiceItems(languageNames.toArray(new String[languageNames.size()]), selectedLanguageNo, (dialogInterface, i) -> {
                    // Get the new selected language and if not same, then update it
                    LanguageManager.Language newSelectedLanguage = LanguageManager.getSupportedLanguages().get(i);
                    // ISO codes are compared without regard to case. Tapping the current language
                    // logs "back" and does not restart.
                    if (!newSelectedLanguage.getIsoCode().equalsIgnoreCase(selectedLanguage.getIsoCode())) {
                        // Analytics
                        AnalyticsHelper.logEvent(getContext(), "language", "choose", newSelectedLanguage.getEnglishName());
                        // Save and restart
                        LanguageManager.saveLanguage(newSelectedLanguage);
                        // The activity is recreated only after the new language is saved.
                        restartApp();
                    } else {
                        AnalyticsHelper.logEvent(getContext(), "language", "back");
                    }
                    // Runs on both branches, so any tap closes the dialog.
                    dialogInterface.dismiss();
                }).setCancelable(false).show();
            }

            // Log out the user
            @Override
            public void logout() {
                // Logout asks twice: first a yes/no dialog, then an OK dialog. Most of the cleanup
                // runs only after OK.
                AlertDialog.Builder dialog = UIHelper.createDefaultYesNoDialog(getContext(), R.string.settings_sure_want_to_logout);
                // The token, the stored users and the drawer header are cleared as soon as the
                // user says yes.
                dialog.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                    // Cleaning up momentary variables and data from the preference
                    ApiConstants.setToken("");

                    // Deletes the local users; the drawer header is refreshed right after this.
                    settingsViewModel.deleteAllUsers();
                    // The cast assumes the host is MainActivity; the confirm handler below also
                    // uses this reference.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.setDrawerHeader();

                    // Confirmation dialog
                    AlertDialog.Builder alertdialog = UIHelper.createDefaultOkDialog(getContext(), getString(R.string.auth_successful_logout), "");
                    // The ad-free reset, the device list, the Facebook session and the activity
                    // recreate are all handled only in this confirm handler.
                    alertdialog.setPositiveButton(android.R.string.ok, (confirmDialog, which) -> {
                        mainActivity.getSupportFragmentManager().popBackStack();
                        // "Ad free" is cleared only when the logged-out user had the ad-free flag.
                        if (settingsViewModel.isUserAdminAdFree()) {
                            PersistenceHelper.savePreference("Ad free", false);
                        }
                        // The "Android ID" preference is written as an empty string.
                        PersistenceHelper.savePreference("Android ID", "");

                        // Clear devices and force Facebook logout
                        settingsViewModel.clearDevices();
                        LoginManager.getInstance().logOut();

                        // Recreates the activity last, after every preference has been written.
                        getActivity().recreate();
                    });
                    alertdialog.show();
                });
                dialog.show();
            }

            // Reset the tutorial
            @Override
            public void onCheckTutorialClicked() {
                // The reset needs confirmation; Cancel only closes the dialog.
                AlertDialog.Builder builder = UIHelper.createDialog(getContext(), R.string.settings_reset_guides_title, R.string.settings_reset_guides_message);
                builder.setPositiveButton(R.string.settings_reset, (dialogInterface, i) -> {
                    // Without a MainActivity host there is no navigation controller to go home
                    // with, so the code shows a failure snackbar and resets nothing.
                    if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
                        UIHelper.showSnackBar(getView(), getString(R.string.settings_unsuccessful_reset));
                        return;
                    }

                    // Passes the logged-in flag so the guides are reset to match the current login
                    // state.
                    PersistenceHelper.resetTutorialGuides(settingsViewModel.isUserLoggedIn());
                    ((MainActivity) getActivity()).navigationController.navigateToHome();
                });
                builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
                builder.show();

                // Logged as soon as the dialog opens, so the event is sent even if the user
                // cancels.
                AnalyticsHelper.logEvent(getContext(), "reset_tutorial");
            }

            // Select the full battery notification sound
            @Override
            public void selectFullChargeNotificationSound() {
                // The row for the current sound starts checked. Tap handling is attached to the
                // list view after create(), so the builder gets a null item listener.
                AlertDialog alertDialog = UIHelper.createDialog(getContext(), R.string.settings_select_notification_sound_dialog_title)
                        .setSingleChoiceItems(R.array.notification_sounds, NotificationSound.findRowId(selectedNotificationSound), null)
                        // Saves and logs the selected sound
                        .setPositiveButton(R.string.settings_select, (dialogInterface, i) -> {
                            // Saving the selected sound back to the viewModel
                            settingsViewModel.setSelectedNotificationSound(getContext(), selectedNotificationSound);
                            // Uses the same key and toString() form that onCreateView reads back
                            // at startup.
                            PersistenceHelper.savePreference("Notification sound", selectedNotificationSound.toString());

                            // Logging it into the firebase
                            switch (selectedNotificationSound) {
                                case ORIGINAL:
                                    AnalyticsHelper.logEvent(getContext(), "notification", "full", "battery_calibration");
                                    break;
                                case BELL:
                                    AnalyticsHelper.logEvent(getContext(), "notification", "full", "bell");
                                    break;
                                case CAT:
                                    AnalyticsHelper.logEvent(getContext(), "notification", "full", "cat");
                                    break;
                                case ANDROID:
                                    AnalyticsHelper.logEvent(getContext(), "notification", "full", "android");
                                    break;
                            }
                            // Logs the enum name for every selection, including values the switch
                            // does not handle.
                            AnalyticsHelper.logEvent(getContext(), "notification", "full", selectedNotificationSound.toString());
                        }).setCancelable(false)
                        .create();

                // Set up playing the selected sound
                alertDialog.getListView().setOnItemClickListener((adapterView, view, i, l) -> {
                    // Maps the tapped row position to a sound and updates the shared field before
                    // the preview plays.
                    selectedNotificationSound = NotificationSound.getNotificationSound(i);
                    // Release the previous player before playing the new sound
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // Releases the old player before it is replaced, so only one player is held at
                    // a time.
                    mediaPlayer.release();
                    // Creates a player for the newly tapped sound and starts it, so each tap plays
                    // a preview.
                    mediaPlayer = MediaPlayer.create(getContext(), NotificationSound.getNotificationSoundRaw(selectedNotificationSound));
                    mediaPlayer.start();
                });

                // The dialog is not cancelable and has only a Select button, so it closes only
                // through Select.
                alertDialog.show();
            }

            // Theme selected
            @Override
            public void themeSelected(ColorTemplates colorTemplate) {
                // Unlocks the achievement and saves the theme before the restart, so both exist
                // when the activity is rebuilt.
                settingsViewModel.unlockChangedThemeAchievement();
                settingsViewModel.setSelectedTheme(colorTemplate);

                // Log
                switch (colorTemplate) {
                    case THEME_1:
                        AnalyticsHelper.logEvent(getContext(), "theme", "changed_to", "green");
                        break;
                    case THEME_2:
                        AnalyticsHelper.logEvent(getContext(), "theme", "changed_to", "blue");
                        break;
                    case THEME_3:
                        AnalyticsHelper.logEvent(getContext(), "theme", "changed_to", "purple");
                        break;
                    case THEME_4:
                        AnalyticsHelper.logEvent(getContext(), "theme", "changed_to", "gray");
                        break;
                }

                // The new theme takes effect through the activity recreate.
                restartApp();
            }

            // Turn off the luminati
            @Override
            public void turnOffLuminati() {
                // After the user says yes, clears both the "Luminati on" and "Ad free"
                // preferences, clears the monetization data and recreates the activity.
                AlertDialog.Builder dialog = UIHelper.createDefaultYesNoDialog(getContext(), R.string.settings_sure_to_turn_off_luminati);
                dialog.setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                    PersistenceHelper.savePreference("Luminati on", false);
                    PersistenceHelper.savePreference("Ad free", false);

                    // Requires a MainActivity host to reach its Monetization instance.
                    Monetization monetization = ((MainActivity) getActivity()).getMonetization();
                    monetization.getLuminatiMonetization().clearLuminatiData();
                    monetization.reset();

                    getActivity().recreate();
                });
                dialog.show();
            }
        });
    }

    /**
     * Init the consent Status
     */
    private void initConsentStatus() {
        // Called from onCreateView, so the cast requires a MainActivity host at that time.
        MainActivity activity = ((MainActivity) getActivity());

        // The EEA flag and the stored consent status feed the view model's consent fields.
        settingsViewModel.setUserInEEA(activity.isUserInEEA());

        ConsentStatus consentStatus = AdMobConsentHelper.getStoredConsentStatus(activity);
        settingsViewModel.setConsentStatus(consentStatus);
    }

    /**
     * Restarts the application
     */
    final void restartApp() {
        // Recreates the host activity rather than the process; the language and theme handlers
        // rely on this to apply their saved changes.
        getActivity().recreate();
    }

    /**
     * Returns the saved language, or the first supported language when none is found.
     */
    final LanguageManager.Language getActualLanguage() {
        LanguageManager.Language language;
        try {
            language = LanguageManager.getSavedLanguage();
        } catch (LanguageManager.LanguageNotFoundException e) {
            language = LanguageManager.getSupportedLanguages().get(0);
        }

        return language;
    }

    /**
     * Returns the language's index in the supported list, or 0 if it is not found.
     */
    final int getActualLanguageNo(LanguageManager.Language selectedLanguage) {
        int position;
        try {
            position = LanguageManager.getLanguagePositionFromSupported(selectedLanguage);
        } catch (LanguageManager.LanguageNotFoundException e) {
            position = 0;
        }

        return position;
    }

    /**
     * Saves the checkbox state, logs it and cancels every scheduled notification. If the feature
     * is enabled, it attaches an observer that reschedules from the recipe schedule.
     */
    final void notifyCalibration() {
        boolean isChecked = binding.cbPlannedCalibration.isChecked();

        PersistenceHelper.savePreference("Notification calibration enabled", isChecked);
        AnalyticsHelper.logEvent(getContext(), "push_notification", isChecked ? "turned_on" : "turned_off");

        // Cancelling first means turning the feature off leaves no reminders, and turning it on
        // rebuilds them all.
        NotificationManager.cancelNotifications();
        // Each toggle raises the generation. For example, toggling on (1), off (2) and on (3)
        // leaves observers 1 and 3 attached, but only observer 3 schedules.
        final int generation = ++calibrationObserverGeneration;
        // Reads back the value just saved; the default true applies only when the key is missing.
        if (PersistenceHelper.loadPreference("Notification calibration enabled", true)) {
            // A new observer is added on every toggle, and only the latest one schedules again
            // whenever the data changes.
            settingsViewModel.getRecipeByIdAndDeviceId().observe(this, response -> {
                // Older observers stay attached but do nothing, because their generation no longer
                // matches.
                if (generation == calibrationObserverGeneration && response.data != null && response.data.getSchedule() != null) {
                    // Notification ids count only the items actually scheduled, starting at 0. For
                    // example, if only the first and third items qualify, they get ids 0 and 1.
                    int counterId = 0;
                    for (int i = 0; i < response.data.getSchedule().size(); i++) {
                        ScheduleItem scheduleItem = response.data.getSchedule().get(i);
                        DateTime dateTime;

                        dateTime = scheduleItem.getDateTime();

                        // An item qualifies only if it is marked for calibration, is dated later
                        // than now and has not already been calibrated that day.
                        if (scheduleItem.isCalibrate() && dateTime.isAfterNow() && !scheduleItem.isCalibratedThisDay()) {
                            boolean notificationCreated = false;
                            // Items dated in an earlier calendar year are skipped.
                            if (scheduleItem.getDateYear() < Calendar.getInstance().get(Calendar.YEAR)) {
                                // This flag marks the item as skipped; no notification was created
                                // for it.
                                notificationCreated = true;
                            }

                            if (!notificationCreated) {
                                // The day, month and year come from the item, and the id is the
                                // running counter.
                                NotificationManager.createNotification(scheduleItem.getDateDay(), scheduleItem.getDateMonth(), scheduleItem.getDateYear(), counterId);
                                counterId++;
                            }
                        }
                    }
                }
            });
        }
    }
}
