/*
 * Runs a timed, step-by-step calibration display as a bound service, which also becomes a
 * foreground service on Android O and later. startCalibration builds a list of CalibrationRow
 * steps from the saved length and adds them one at a time. Each row's progress is advanced one
 * step per Handler tick, and the next row is chained on at 100%. At the end the callback fires
 * after 500 ms. All scheduling goes through the single pendingTask field, so pauseCalibration
 * removes it and resumeCalibration re-posts it; interstitial ads and the in-game mode use these
 * two calls to stop and restart the sequence. playGame routes progress into the game fragment's
 * view model, and stopPlaying or updateReferences put the row views back into the calibration
 * layout.
 */
package com.syvatia.batterycalibration.calibration;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.monetization_android.AdMob.AdMobMonetization;
import com.evbevan.monetization_android.Monetization;
import com.evbevan.monetization_android.commonInterfaces.MonetizationAdListener;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.databinding.FragmentCalibrationBinding;
import com.syvatia.batterycalibration.databinding.ItemCalibrationRowBinding;
import com.syvatia.batterycalibration.helpers.CalibrationAnimationHelper;
import com.syvatia.batterycalibration.helpers.FloatingAppsHelper;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.helpers.PhoneHelper;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;
import com.syvatia.batterycalibration.util.ContextWrapper;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class CalibrationService extends Service {
    private AdMobMonetization adMobMonetization;
    private CalibrationFinishedCallback calibrationFinishedCallback;
    private CalibrationType calibrationType;
    FloatingAppsHelper floatingAppsHelper;
    FragmentCalibrationBinding fragmentCalibrationBinding;
    private Monetization monetization;
    private ViewGroup parent;
    private MenuItem playGameButton;
    /**
     * One binding per row shown so far, in order. Comparing its size with rows tells whether steps
     * remain, and its last entry is the row in progress.
     */
    private List<ItemCalibrationRowBinding> rowBindings = new ArrayList<>();
    /**
     * Every step of the current calibration, rebuilt by initRows. Each entry's time argument sets
     * how long that row takes.
     */
    private List<CalibrationRow> rows = new ArrayList<>();
    /**
     * Index of the next row to inflate. It is incremented as each row is inflated, so counter - 1
     * is the index of the row currently running. onBind resets it to 0.
     */
    private int counter = 0;
    private GameWhileCalibrationFragment gameWhileCalibrationFragment = null;
    private CalibrationScreenType calibrationScreenType = CalibrationScreenType.BASIC;
    /**
     * Created when the service is constructed, so every tick and delayed step runs on that
     * thread's looper.
     */
    Handler handler = new Handler();
    /**
     * The single scheduled step: the start of a row, a progress tick or the finish callback.
     * pauseCalibration removes it and resumeCalibration posts it again, so it must always hold the
     * step that comes next.
     */
    Runnable pendingTask = null;
    IBinder binder = new LocalBinder();
    boolean paused = false;
    boolean gameStarted = false;
    boolean calibrationDone = false;
    /**
     * Set when a row asks for an ad while in GAME mode. stopPlaying then loads an interstitial
     * instead of showing one on top of the game.
     */
    boolean adLoadPending = false;
    private String CHANNEL_ID = "channel_calibration";

    /**
     * Inflates the next row, shows it in the list or in the game view model depending on mode, and
     * schedules its first tick 1100 ms later. The exception is the tutorial case, where the
     * sequence pauses instead.
     */
    private void addRow() {
        ItemCalibrationRowBinding binding = this.getNextRow();
        this.rowBindings.add(binding);
        switch (calibrationScreenType) {
            case BASIC:
                this.addViewAsRow(binding.getRoot());
                break;
            case GAME:
                this.gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().setRow(binding.getRowData());
                break;
        }

        // counter has already been incremented by getNextRow, so counter == 4 means the fourth row
        // (index 3) was just added. The play-game button is only queried once the earlier
        // conditions hold and no game has started.
        if (((PersistenceHelper.loadPreference("Finished calibration count", 0) == 1 || PersistenceHelper.loadPreference("Show game while calibration again", false)) && counter == 4) &&
                !gameStarted && playGameButton.isVisible()) { // first finished calibration, or the game was asked to be shown again
            // pendingTask is set before pausing and is never posted here. removeCallbacks has
            // nothing to remove, but paused becomes true, so a later resumeCalibration posts this
            // row's start rather than the previous tick.
            this.pendingTask = () -> processOnRow(binding);

            this.pauseCalibration();

            // Clears the request flag, so a requested replay shows the tutorial only once.
            PersistenceHelper.savePreference("Show game while calibration again", false);

            AnalyticsHelper.logEvent(
                    calibrationType == CalibrationType.FULL ? parent.getContext() : parent.getContext(),
                    "calibration",
                    calibrationType == CalibrationType.FULL ? "premium" : "regular",
                    "game_after_tutorial"
            );

            UIHelper.showTargetedGuideView(parent.getContext(), R.string.tutorial_play_game_title, R.string.tutorial_play_game_description, playGameButton.getActionView(), null);
        } else {
            // Stored as pendingTask so that a pause during the 1100 ms wait cancels the row start
            // and a resume restarts it.
            this.pendingTask = () -> processOnRow(binding);

            handler.postDelayed(pendingTask,
                    1100
            );
        }
    }

    /**
     * Adds a row view to the calibration layout. On Lollipop and later the add runs inside a
     * delayed slide-in transition on parent.
     */
    private void addViewAsRow(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = TransitionInflater.from(BaseHelper.getContext()).inflateTransition(R.transition.calibration_row_slide_in);
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Posted so the scroll runs after layout has measured the new row, keeping the
                    // latest row in view.
                    fragmentCalibrationBinding.calibrationFragmentScrollView.post(() ->
                            fragmentCalibrationBinding.calibrationFragmentScrollView.smoothScrollTo(0, fragmentCalibrationBinding.calibrationFragmentScrollView.getBottom())
                    );
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
            TransitionManager.beginDelayedTransition(parent, transition);
        }
        fragmentCalibrationBinding.calibrationFragmentRoot.addView(view);
    }

    /**
     * Notification.Builder(Context, String) exists only from API 26. onStartCommand creates the
     * channel before this runs, so the id refers to a real channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private Notification buildForegroundNotification() {

        Notification.Builder b = new Notification.Builder(this, CHANNEL_ID);

        return b.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getString(R.string.calibration_notification_message))
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setVibrate(new long[]{0L}) // disable vibration
                .build();
    }

    /**
     * Delays the finish callback by 500 ms through pendingTask, so a pause in that window also
     * holds back the callback.
     */
    private void calibrationFinished() {
        this.pendingTask = () -> calibrationFinishedCallback.calibrationFinished();
        handler.postDelayed(
                pendingTask,
                500
        );
    }

    /**
     * Low importance and vibration turned off keep the ongoing notification quiet. Creating a
     * channel whose id already exists does not add a second channel, so repeated start commands
     * are harmless.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        CharSequence name = getString(R.string.calibration_notification_title);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        mChannel.enableVibration(false); // disable vibration
        mChannel.setVibrationPattern(new long[]{0L}); // disable vibration
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Returns list[index], or the last element when the index is past the end. Example: size 6,
     * index 7 gives element 5. An empty list makes list.get(-1) throw.
     */
    private <T> T getListElement(@NonNull List<T> list, int index) {
        return index < list.size() ? list.get(index) : list.get(list.size() - 1);
    }

    /**
     * Inflates a row bound to rows[counter], styles its icon from the colour template, and
     * triggers ad handling if the row asks for it. It advances counter last, so the index used
     * here is the one before the increment.
     */
    private ItemCalibrationRowBinding getNextRow() {
        ItemCalibrationRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(BaseHelper.getContext()), R.layout.item_calibration_row, parent, false);
        binding.setRowData(this.<CalibrationRow>getListElement(rows, counter));

        switch (PersistenceHelper.loadPreference("Color template", "")) {
            case "purple":
                binding.calibrationRowIcon.setBackgroundResource(R.drawable.bg_circle_purple);
                break;
            case "blue":
                binding.calibrationRowIcon.setBackgroundResource(R.drawable.bg_circle_blue);
                break;
            case "dark":
                binding.calibrationRowIcon.setBackgroundResource(R.drawable.bg_circle_dark);
                break;
            default:
                binding.calibrationRowIcon.setBackgroundResource(R.drawable.bg_circle_default);
                break;
        }

        // In BASIC mode an already loaded interstitial is shown now. In GAME mode it is only
        // flagged, and stopPlaying loads one later.
        if (binding.getRowData().shouldShowAd() && !PersistenceHelper.loadPreference("Ad free", false)) { // no ads when the app is ad free
            switch (calibrationScreenType) {
                case BASIC:
                    this.showInterstitialAd();
                    break;
                case GAME:
                    adLoadPending = true;
                    break;
            }
        }

        counter++;

        return binding;
    }

    /**
     * True while fewer row bindings exist than defined steps. Example: 7 full-calibration steps
     * with 7 bindings means the current row is the last one.
     */
    private boolean hasMoreRows() {
        return this.rowBindings.size() < this.rows.size();
    }

    /**
     * Builds the seven full-calibration steps. The fractions 0.007, 0.015, 0.021, 0.012, 0.06,
     * 0.75 and 0.135 sum to 1, so the rounded times add up to about calibrationLength. Example:
     * 60000 gives 420, 900, 1260, 720, 3600, 45000 and 8100 ms.
     */
    private void initFullCalibration(int calibrationLength) {
        // floatingAppsHelper is created only here, so it exists only for full calibrations.
        floatingAppsHelper = new FloatingAppsHelper(getApplicationContext());
        floatingAppsHelper.loadApps();

        this.rows.add(
                new CalibrationRow(
                        R.drawable.silhouette,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_init),
                        this.getString(R.string.calibration_init_successful),
                        "",
                        "",
                        true,
                        Math.round(calibrationLength * 0.007f),
                        0,
                        0,
                        false
                )
        );

        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_detect_phone,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_detect_device_type),
                        this.getString(R.string.calibration_your_device_type),
                        this.getString(R.string.calibration_detecting_phone),
                        PhoneHelper.getPhoneType(),
                        true,
                        Math.round(calibrationLength * 0.015f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_battery_unknown,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_detect_battery_size),
                        this.getString(R.string.calibration_your_battery_size),
                        this.getString(R.string.calibration_measuring_battery),
                        PhoneHelper.getBatterySize(),
                        true,
                        Math.round(calibrationLength * 0.021f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_developer_mode_black,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_detect_root),
                        this.getString(R.string.calibration_root_status),
                        this.getString(R.string.calibration_testing_phone_root),
                        PhoneHelper.getIsRootedText(),
                        true,
                        Math.round(calibrationLength * 0.012f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_code_black,
                        R.drawable.ic_check,
                        String.format(this.getString(R.string.calibration_perform_full_method), PhoneHelper.isDeviceRooted() ? this.getString(R.string.calibration_root) : this.getString(R.string.calibration_non_root)),
                        String.format(this.getString(R.string.calibration_perform_full_method), PhoneHelper.isDeviceRooted() ? this.getString(R.string.calibration_root) : this.getString(R.string.calibration_non_root)),
                        "",
                        "",
                        true,
                        Math.round(calibrationLength * 0.06f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_apps_black,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_optimizing_app_battery_usage),
                        this.getString(R.string.calibration_all_apps_optimized),
                        this.getString(R.string.calibration_detecting_installed_applications),
                        "",
                        true,
                        Math.round(calibrationLength * 0.75f),
                        0,
                        0,
                        true
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_settings_ethernet_black,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_cheking_success),
                        this.getString(R.string.calibration_successful),
                        "",
                        "",
                        true,
                        Math.round(calibrationLength * 0.135f),
                        0,
                        1,
                        false
                )
        );
    }

    /**
     * Builds the six quick-calibration steps. The fractions 0.048, 0.119, 0.167, 0.095, 0.476 and
     * 0.095 sum to 1. Example: 10000 gives 480, 1190, 1670, 950, 4760 and 950 ms.
     */
    private void initQuickCalibration(int calibrationLength) {
        this.rows.add(
                new CalibrationRow(
                        R.drawable.silhouette,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_init),
                        this.getString(R.string.calibration_init_successful),
                        "",
                        "",
                        true,
                        Math.round(calibrationLength * 0.048f),
                        0,
                        0,
                        false
                )
        );

        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_detect_phone,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_detect_device_type),
                        this.getString(R.string.calibration_your_device_type),
                        this.getString(R.string.calibration_detecting_phone),
                        PhoneHelper.getPhoneType(),
                        true,
                        Math.round(calibrationLength * 0.119f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_battery_unknown,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_detect_battery_size),
                        this.getString(R.string.calibration_your_battery_size),
                        this.getString(R.string.calibration_measuring_battery),
                        PhoneHelper.getBatterySize(),
                        true,
                        Math.round(calibrationLength * 0.167f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_developer_mode_black,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_detect_root),
                        this.getString(R.string.calibration_root_status),
                        this.getString(R.string.calibration_testing_phone_root),
                        PhoneHelper.getIsRootedText(),
                        true,
                        Math.round(calibrationLength * 0.095f),
                        0,
                        0,
                        false
                )
        );
        // Read once into a local and used for both the title and the done text.
        boolean root = PhoneHelper.isDeviceRooted();
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_code_black,
                        R.drawable.ic_check,
                        String.format(this.getString(R.string.calibration_perform_quick_method), root ? this.getString(R.string.calibration_root) : this.getString(R.string.calibration_non_root)),
                        String.format(this.getString(R.string.calibration_perform_quick_method), root ? this.getString(R.string.calibration_root) : this.getString(R.string.calibration_non_root)),
                        "",
                        "",
                        true,
                        Math.round(calibrationLength * 0.476f),
                        0,
                        0,
                        false
                )
        );
        this.rows.add(
                new CalibrationRow(
                        R.drawable.ic_settings_ethernet_black,
                        R.drawable.ic_check,
                        this.getString(R.string.calibration_cheking_success),
                        this.getString(R.string.calibration_successful),
                        "",
                        "",
                        true,
                        Math.round(calibrationLength * 0.095f),
                        0,
                        1,
                        false
                )
        );
    }

    /**
     * Clears and rebuilds rows for the chosen type. The saved length is multiplied by 1000 because
     * row times feed Handler delays in milliseconds.
     */
    private void initRows(CalibrationType calibrationType) {
        this.rows.clear();
        switch (calibrationType) {
            case QUICK:
                this.initQuickCalibration(PersistenceHelper.loadPreference(PersistenceConstants.QUICK_CALIBRATION_LENGTH, PersistenceConstants.QUICK_CALIBRATION_DEFAULT_LENGTH) * 1000);
                break;
            case FULL:
                this.initFullCalibration(PersistenceHelper.loadPreference(PersistenceConstants.FULL_CALIBRATION_LENGTH, PersistenceConstants.FULL_CALIBRATION_DEFAULT_LENGTH) * 1000);
                break;
        }
    }

    /**
     * Requests an interstitial. The listener pauses the sequence when the ad opens and resumes it
     * 200 ms after it closes, unless the calibration is marked done. Load errors are only logged.
     */
    private void loadInterstitialAd() {
        String error;

        if (adMobMonetization == null) {
            // Fetched once and reused by showInterstitialAd. this.monetization is set by
            // startCalibration, which must run first.
            adMobMonetization = this.monetization.getAdMobMonetization();
        }

        try {
            adMobMonetization.loadInterstitialAd(getBaseContext(), new MonetizationAdListener() {
                @Override
                public void onAdClicked() {
                    Log.d("AdMob interstitial", "onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    Log.d("AdMob interstitial", "onAdClosed");
                    if (!calibrationDone) {
                        resumeCalibration(200);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("AdMob interstitial", "onAdFailedToLoad, errorCode: " + Integer.toString(i));
                }

                @Override
                public void onAdFailedToLoad(View view) {
                    Log.d("AdMob interstitial", "onAdFailedToLoad");
                }

                @Override
                public void onAdFailedToLoad(Exception e) {
                    Log.d("AdMob interstitial", "onAdFailedToLoad, reason: " + e.getMessage());
                }

                @Override
                public void onAdLeftApplication() {
                    Log.d("AdMob interstitial", "onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    Log.d("AdMob interstitial", "onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    Log.d("AdMob interstitial", "onAdOpened");
                    if (!calibrationDone) {
                        pauseCalibration();
                    }
                }
            });
            // Returning here skips the error log, which is reached only when one of the caught
            // exceptions was thrown.
            return;
        } catch (IllegalStateException e) {
            error = e.getMessage();
        } catch (NullPointerException e) {
            error = "NullPointerException because of: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
        Log.e("Load interstitial", error);
    }

    /**
     * Starts a row by scheduling its first progress tick after getTime() / 100 ms.
     */
    private void processOnRow(ItemCalibrationRowBinding binding) {
        CalibrationRow row = binding.getRowData();

        this.pendingTask = () -> setProgressBar(binding);

        // Integer division: a row time of 480 gives a 4 ms tick, and any time under 100 gives 0
        // ms.
        handler.postDelayed(pendingTask, row.getTime() / 100);
    }

    /**
     * Performs one progress tick for the current row. It colours the bar, adds one step, and
     * either schedules the next tick or, at 100, finishes the row and chains the next row or the
     * finish. In GAME mode the count lives in the view model rather than in the row's bar.
     */
    private void setProgressBar(ItemCalibrationRowBinding binding) {
        int color;
        switch (PersistenceHelper.loadPreference("Color template", "")) {
            case "purple":
                color = getResources().getColor(R.color.purpleEnd);
                break;
            case "blue":
                color = getResources().getColor(R.color.blueEnd);
                break;
            case "dark":
                color = getResources().getColor(R.color.darkEnd);
                break;
            default:
                color = getResources().getColor(R.color.greenEnd);
                break;
        }

        // mutate() gives this bar its own drawable state, so the colour filter doesn't spread to
        // other bars that share the same drawable.
        Drawable mDrawable = binding.calibrationRowProgressBar.getProgressDrawable().mutate();
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        binding.calibrationRowProgressBar.setProgressDrawable(mDrawable);

        switch (calibrationScreenType) {
            case BASIC:
                // Each tick adds 1 to the bar, so a row takes about 100 ticks, roughly its time in
                // total.
                int progress = binding.calibrationRowProgressBar.getProgress() + 1;

                if (progress >= 100) {
                    progress = 100;
                }

                if (binding.getRowData().isHasFloatingApps()) {
                    // The current percent selects the app name and icon to show. When getApp
                    // returns null the row jumps straight to 100.
                    FloatingApp app = floatingAppsHelper.getApp(progress);
                    if (app != null) {
                        binding.calibrationRowSubtitle.setText(app.appname);
                        binding.calibrationFloatingAppIcon.setImageDrawable(app.icon);
                    } else {
                        progress = 100;
                    }
                }

                binding.calibrationRowProgressBar.setProgress(progress);
                binding.calibrationRowProgressText.setText(Integer.toString(progress) + "%");

                if (progress < 100) {
                    this.pendingTask = () -> setProgressBar(binding);
                    handler.postDelayed(
                            pendingTask,
                            binding.getRowData().getTime() / 100
                    );
                } else {
                    if (binding.getRowData().isHasFloatingApps()) {
                        binding.calibrationRowSubtitle.setVisibility(View.GONE);
                        binding.calibrationFloatingAppIcon.setVisibility(View.GONE);
                    }
                    // counter - 1 is the index of the row that just reached 100, since counter was
                    // incremented when the row was inflated.
                    CalibrationAnimationHelper.updateData(getListElement(rows, counter - 1), binding);

                    if (hasMoreRows()) {
                        CalibrationAnimationHelper.fadeIn(binding.calibrationRowSideLine);
                        addRow();
                    } else {
                        calibrationFinished();
                    }
                }

                break;
            case GAME:
                // The view model owns the count in game mode. This row's own bar is left as it was
                // until stopPlaying copies the value back.
                progress = gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().incrementProcess();
                if (progress >= 100) {
                    progress = 100;
                }

                if (progress < 100) {
                    this.pendingTask = () -> setProgressBar(binding);
                    handler.postDelayed(
                            pendingTask,
                            binding.getRowData().getTime() / 100
                    );
                } else {
                    if (hasMoreRows()) {
                        // Resets the shared count to 0 before the next row is added to the same
                        // view model.
                        gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().resetProcess();
                        addRow();
                    } else {
                        // In game mode the finish goes to the view model, not to
                        // calibrationFinishedCallback.
                        gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().calibrationFinished();
                    }
                }

                break;
        }
    }

    /**
     * Shows a previously loaded interstitial. IllegalStateException and NullPointerException
     * thrown by the show call are logged instead of propagating.
     */
    private void showInterstitialAd() {
        String error;

        if (adMobMonetization == null) {
            adMobMonetization = this.monetization.getAdMobMonetization();
        }

        try {
            adMobMonetization.showLoadedInterstitialAd();
            return;
        } catch (IllegalStateException e) {
            error = e.getMessage();
        } catch (NullPointerException e) {
            error = "NullPointerException because of: " + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
        Log.e("Load interstitial", error);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(ContextWrapper.wrap(newBase, LanguageManager.getSavedLocale()));
        } catch (LanguageManager.LanguageNotFoundException e) {
            e.printStackTrace();
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Logs the package names of the apps installed on this device.
     */
    public void logInstalledApps() {
        List<ApplicationInfo> installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo app : installedApps) {
            Log.d("installed apps", app.packageName);
        }
    }

    public boolean isCalibrationInGameMode() {
        return calibrationScreenType == CalibrationScreenType.GAME;
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Each new binding starts the row index over. The LocalBinder gives the client direct access
     * to this instance.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        counter = 0;

        return binder;
    }

    @Override
    public void onDestroy() {
        // stopForeground(false) drops the foreground state but leaves the notification showing.
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android O and later require a channel and a notification before startForeground. The id
        // 226 just has to be non-zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            startForeground(
                    226,
                    buildForegroundNotification()
            );
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /**
     * Cancels the scheduled step. Calling it again while paused does nothing, so pendingTask is
     * kept for the next resume.
     */
    public void pauseCalibration() {
        if (!paused) {
            handler.removeCallbacks(pendingTask);
            paused = true;
        }
    }

    /**
     * Switches to GAME mode. When the game fragment's view is created, the callback copies the
     * current row and its bar's progress into the view model and resumes 500 ms later. The resume
     * has an effect only if the sequence is paused.
     */
    public void playGame(GameWhileCalibrationFragment gameWhileCalibrationFragment) {
        this.gameStarted = true;
        this.calibrationScreenType = CalibrationScreenType.GAME;
        this.gameWhileCalibrationFragment = gameWhileCalibrationFragment;

        this.gameWhileCalibrationFragment.setCreateViewCallback(() -> {
            this.gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().setRow(getListElement(rows, counter - 1));
            this.gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().setProcess(getListElement(rowBindings, counter - 1).calibrationRowProgressBar.getProgress());

            resumeCalibration(500);
        });
    }

    /**
     * Re-posts whichever step pendingTask holds after delay ms. It does nothing when not paused,
     * so pendingTask is never posted twice.
     */
    public void resumeCalibration(int delay) {
        if (paused) {
            handler.postDelayed(
                    pendingTask,
                    delay
            );
            paused = false;
        }
    }

    /**
     * Read by the ad listener and by stopPlaying. Once set, ads no longer pause or resume the
     * sequence, and stopPlaying stops the service.
     */
    public void setCalibrationFinished(boolean calibrationFinished) {
        this.calibrationDone = calibrationFinished;
    }

    public void setPlayGameButton(MenuItem playGameButton) {
        this.playGameButton = playGameButton;
    }

    /**
     * Entry point after binding. It stores the UI references, requests an ad, logs installed apps,
     * builds the rows and adds the first one. It must run before any other public method, because
     * rows, parent and monetization are set here.
     */
    public void startCalibration(CalibrationType calibrationType, Monetization monetization, FragmentCalibrationBinding fragmentCalibrationBinding, ViewGroup parent, CalibrationFinishedCallback calibrationFinishedCallback, MenuItem playGameButton) {
        this.calibrationType = calibrationType;
        this.monetization = monetization;
        this.fragmentCalibrationBinding = fragmentCalibrationBinding;
        this.parent = parent;
        this.calibrationFinishedCallback = calibrationFinishedCallback;
        this.playGameButton = playGameButton;

        if (!PersistenceHelper.loadPreference("Ad free", false)) { // no ads when the app is ad free
            this.loadInterstitialAd();
        }

        this.logInstalledApps();
        this.initRows(calibrationType);
        this.addRow();
    }

    /**
     * Returns to BASIC mode by re-adding every row view to the calibration layout. It marks all
     * rows but the last as complete and gives the last one the game's progress. It then either
     * stops the service (if done) or resumes after 1000 ms, and finally loads any ad deferred
     * during the game.
     */
    public void stopPlaying() {
        calibrationScreenType = CalibrationScreenType.BASIC;

        for (int i = 0; i < rowBindings.size(); i++) {
            ItemCalibrationRowBinding binding = rowBindings.get(i);

            View view = binding.getRoot();
            // A view can have only one parent, so it is detached from wherever it is before
            // addViewAsRow adds it again. The local parent hides the field of the same name.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            addViewAsRow(view);

            // Only the last binding can still be running, so every earlier row is drawn complete
            // with its done data.
            if (i < rowBindings.size() - 1) {
                binding.calibrationRowProgressBar.setProgress(100);
                binding.calibrationRowProgressText.setText(Integer.toString(100) + "%");
                CalibrationAnimationHelper.updateData(rows.get(i), binding);
                CalibrationAnimationHelper.fadeIn(binding.calibrationRowSideLine);
            }
        }

        if (this.gameWhileCalibrationFragment != null) {
            if (this.rowBindings.size() > 0) {
                // Copies the view model's count into the last row's bar, so ticks continue from
                // the game's value.
                rowBindings.get(rowBindings.size() - 1).calibrationRowProgressBar.setProgress(gameWhileCalibrationFragment.getGameWhileCalibrationViewModel().getProcess());
            }
        }

        if (this.calibrationDone) {
            stopForeground(true);
            stopSelf();
        } else {
            this.resumeCalibration(1000);
        }

        if (adLoadPending) {
            adLoadPending = false;
            if (!PersistenceHelper.loadPreference("Ad free", false)) {
                this.loadInterstitialAd();
            }
        }
    }

    /**
     * Points the service at a newly created calibration layout and callback, then rebuilds the
     * rows in it through stopPlaying, which also resumes or stops the sequence.
     */
    public void updateReferences(FragmentCalibrationBinding fragmentCalibrationBinding, ViewGroup parent, CalibrationFinishedCallback calibrationFinishedCallback) {
        this.fragmentCalibrationBinding = fragmentCalibrationBinding;
        this.parent = parent;
        this.calibrationFinishedCallback = calibrationFinishedCallback;
        this.stopPlaying();
    }

    /**
     * Lets a client in the same process call the service's methods directly through the IBinder it
     * receives.
     */
    public class LocalBinder extends Binder {
        public CalibrationService getCalibrationServiceInstance() {
            return CalibrationService.this;
        }
    }

    public interface CreateViewCallback {
        void onViewCreated();
    }
}
