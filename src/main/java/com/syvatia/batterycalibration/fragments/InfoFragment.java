/*
 * Shows a four-step battery calibration guide (plug in, charge fully, press calibrate, unplug) and
 * lights each step as the battery reaches it. It also offers an app-language picker and a tutorial
 * video. initObjects registers the fragment with the activity's battery helper and draws the
 * current stage. The helper then calls batteryStatusChanged on every status change until onDetach
 * unregisters it. batteryBarStatus is the only state kept between callbacks: it advances through
 * the stages and drops back to NONE if charging stops before calibration. Picker indexes map
 * directly onto the supported-language list, and a choice saves the language and reloads every
 * on-screen string.
 */
package com.syvatia.batterycalibration.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.battery.BatteryHelper;
import com.syvatia.batterycalibration.battery.BatteryStatusChanged;
import com.syvatia.batterycalibration.util.LanguageManager;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;
import com.wefika.horizontalpicker.HorizontalPicker;

public class InfoFragment extends NamedFragment implements BatteryStatusChanged {

    public static final String TAG = "InfoFragment";
    @BindView(R.id.info_step_1)
    ImageView plugIn;
    @BindView(R.id.info_step_2)
    ImageView charge;
    @BindView(R.id.info_step_3)
    ImageView click;
    @BindView(R.id.info_step_4)
    ImageView unplug;
    @BindView(R.id.battery_bar_charge_bar)
    View chargeBar;
    @BindView(R.id.battery_bar_click_bar)
    View clickBar;
    @BindView(R.id.battery_bar_unplug_bar)
    View unplugBar;
    @BindView(R.id.language_picker)
    HorizontalPicker languagePicker;
    @BindView(R.id.arrow_left)
    ImageView arrowLeft;
    @BindView(R.id.arrow_rigth)
    ImageView getArrowRight;
    @BindView(R.id.info_progress)
    TextView progress;
    @BindView(R.id.info_step_1_big)
    TextView step1big;
    @BindView(R.id.info_step_1_small)
    TextView step1small;
    @BindView(R.id.info_step_2_big)
    TextView step2big;
    @BindView(R.id.info_step_2_small)
    TextView step2small;
    @BindView(R.id.info_step_3_big)
    TextView step3big;
    @BindView(R.id.info_step_3_small)
    TextView step3small;
    @BindView(R.id.info_step_4_big)
    TextView step4big;
    @BindView(R.id.info_step_4_small)
    TextView step4small;
    @BindView(R.id.info_screen_ok)
    Button okBtn;
    @BindView(R.id.info_video_tutorial)
    TextView videoTutorial;
    @BindView(R.id.f_info_image_vidimg)
    ImageView videoImg;


    /**
     * Language display names, in the same order as LanguageManager's supported languages, so a
     * picker index is also an index into that list.
     */
    String[] languages;

    /**
     * Drawable resource ids: circleAccent marks steps already reached, circleHighlight marks steps
     * not reached yet.
     */
    int circleAccent;
    int circleHighlight;
    String videoId;

    /**
     * Stage codes in calibration order; the fall-through switch in batteryStatusChanged relies on
     * each case leading into the next stage.
     */
    private static final int NONE = 0;
    private static final int PLUGGED_IN = 1;
    private static final int CHARGED = 2;
    private static final int CALIBRATED = 3;
    private static final int UN_PLUGGED = 4;
    /**
     * Survives configuration changes because the instance is retained, so progress shown before a
     * rotation is not lost.
     */
    private int batteryBarStatus = NONE;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initObjects(View v) {
        // Keeps this fragment object, and so batteryBarStatus, alive across activity recreation
        // such as rotation.
        setRetainInstance(true);

        // Paired with the removal in onDetach; from here on the helper calls batteryStatusChanged
        // on every battery change.
        MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);

        circleAccent = R.drawable.circle_accent;
        circleHighlight = R.drawable.circle_primary_dark;
        // Moves the four step circles to the top of their parents' drawing order so overlapping
        // views cannot hide them.
        plugIn.bringToFront();
        charge.bringToFront();
        click.bringToFront();
        unplug.bringToFront();

        // Draws the current stage right away instead of waiting for the first battery event.
        batteryStatusChanged();

        // The array is sized to the supported-language count, and toArray fills it in place when
        // it is large enough.
        languages = new String[LanguageManager.getSupportedLanguages().size()];
        languages = LanguageManager.getSupportedLanguageNames().toArray(languages);

        languagePicker.setValues(languages);
        // Sets the arrows for the first item before the lookup, so they stay correct if the saved
        // language is not found.
        setArrowVisibility(0);
        try {
            int activePosition = LanguageManager.getLanguagePositionFromSupported(LanguageManager.getSavedLanguage());
            languagePicker.setSelectedItem(activePosition);
            setArrowVisibility(activePosition);
        } catch (LanguageManager.LanguageNotFoundException e) {
            e.printStackTrace();
        }

        languagePicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                setArrowVisibility(index);
                LanguageManager.Language language = LanguageManager.getSupportedLanguages().get(index);
                LanguageManager.setAndSaveLanguage(language, getContext());
                AnalyticsHelper.sendEvent(
                        AnalyticsUtility.CATEGORY_LANGUAGE,
                        AnalyticsUtility.ACTION_LANGUAGE_CHANGED,
                        language.getEnglishName()
                );
                // Re-reads every visible string from resources after the new language has been set
                // and saved.
                changeTexts();
            }
        });

        setupVideo();
    }

    /**
     * Hides the left arrow on the first item and the right arrow on the last; for example, with 3
     * languages, index 2 hides only the right arrow, and with a single language both are hidden.
     */
    private void setArrowVisibility(int index) {
        if (index == 0) {
            arrowLeft.setVisibility(View.GONE);
        } else {
            arrowLeft.setVisibility(View.VISIBLE);
        }
        if (index == LanguageManager.getSupportedLanguages().size() - 1) {
            getArrowRight.setVisibility(View.GONE);
        } else {
            getArrowRight.setVisibility(View.VISIBLE);
        }
    }

    private void changeTexts() {
        progress.setText(getResources().getString(R.string.simple_process));

        step1big.setText(getResources().getString(R.string._1_plug_in));
        step1small.setText(getResources().getString(R.string.your_phone_to_the_charger));
        step2big.setText(getResources().getString(R.string._2_full_charge));
        step2small.setText(getResources().getString(R.string.till_the_level_reach_100));
        step3big.setText(getResources().getString(R.string._3_click));
        step3small.setText(getResources().getString(R.string.calibration_button));
        step4big.setText(getResources().getString(R.string._4_unplug));
        step4small.setText(getResources().getString(R.string.your_phone));

        videoTutorial.setText(getResources().getString(R.string.video_tutorial));

        okBtn.setText(getResources().getString(R.string.start));
    }

    /**
     * Reads the tutorial video id from string resources for playVideo to use.
     */
    void setupVideo() {
        videoId = getResources().getString(R.string.youtube_video_id);
    }

    @OnClick(R.id.f_info_button_vidplay)
    void playVideo() {
        // The tap does nothing unless a network is connected and the YouTube service reports
        // SUCCESS.
        if (isNetworkAvailable()
                && YouTubeApiServiceUtil
                .isYouTubeApiServiceAvailable(getContext())
                .equals(YouTubeInitializationResult.SUCCESS)) {
            String devKey = "YOUR_YOUTUBE_API_KEY";
            // Starts at 0 ms, autoplays, and opens in lightbox mode over the current activity.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                    getActivity(), devKey, videoId, 0, true, true);
            startActivity(intent);

            // On phones that are kept in portrait, the orientation lock is lifted so the video can
            // rotate; onResume locks portrait again when the user returns.
            if (getResources().getBoolean(R.bool.portrait_phone)) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which the check below treats as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops battery callbacks so the helper no longer updates views of a fragment that has
        // left its activity.
        MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "Setting screen name: " + TAG);
        AnalyticsHelper.sendScreen(TAG);

        // Restores the portrait lock on every resume, undoing the sensor orientation set before
        // playing the video.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public int getNameId() {
        return R.string.calibration_button;
    }

    @OnClick(R.id.info_screen_ok)
    void closeThisView() {
        // FirstStart defaults to true. The first press opens the main screen and clears the flag,
        // and every later press behaves like Back.
        if (PersistenceHelper.loadPreference("FirstStart", true)) {
            MainActivity.getInstance().pushFragment(new MainFragment(), "MainFragment", false);
            PersistenceHelper.savePreference("FirstStart", false);
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void batteryStatusChanged() {

        BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();

        // A calibrated device jumps straight to CALIBRATED before the switch, so the CALIBRATED
        // case below can still move it on to UN_PLUGGED.
        if (batteryHelper.isCalibrated()) {
            batteryBarStatus = CALIBRATED;
        }

        // Cases fall through on purpose so the status can advance several steps at once
        switch (batteryBarStatus) {
            // Example: status NONE, device charging and full but not calibrated. NONE becomes
            // PLUGGED_IN, PLUGGED_IN becomes CHARGED, and the CHARGED case then breaks because
            // calibration is not done.
            case NONE:
                if (!batteryHelper.isChargingOrFull()) {
                    break;
                }
                batteryBarStatus = PLUGGED_IN;
            // Unplugging here resets to NONE; plugged in but not yet full leaves the status at
            // PLUGGED_IN.
            case PLUGGED_IN:
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;
                    break;
                } else if (!batteryHelper.isFull()) {
                    break;
                }
                batteryBarStatus = CHARGED;
            // Unplugging before calibration resets to NONE; still plugged in but uncalibrated
            // stays at CHARGED.
            case CHARGED:
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;
                    break;
                } else if (!batteryHelper.isCalibrated()) {
                    break;
                }
                batteryBarStatus = CALIBRATED;
            // No case handles UN_PLUGGED, so an uncalibrated device in that stage keeps it
            // unchanged.
            case CALIBRATED: {
                if (batteryHelper.isDischarging()) {
                    batteryBarStatus = UN_PLUGGED;
                }
                break;
            }
        }

        // Colours change only on Lollipop and later; on older versions the stage is still tracked,
        // but the views keep their layout backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (batteryBarStatus) {
                // Each stage accents every circle up to its own step and the bars leading into
                // them, and leaves the rest highlighted.
                case NONE:
                    plugIn.setBackgroundResource(circleHighlight);
                    charge.setBackgroundResource(circleHighlight);
                    click.setBackgroundResource(circleHighlight);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleHighlight);
                    clickBar.setBackgroundResource(circleHighlight);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case PLUGGED_IN:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleHighlight);
                    click.setBackgroundResource(circleHighlight);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleHighlight);
                    clickBar.setBackgroundResource(circleHighlight);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case CHARGED:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleAccent);
                    click.setBackgroundResource(circleHighlight);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleAccent);
                    clickBar.setBackgroundResource(circleHighlight);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case CALIBRATED:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleAccent);
                    click.setBackgroundResource(circleAccent);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleAccent);
                    clickBar.setBackgroundResource(circleAccent);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case UN_PLUGGED:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleAccent);
                    click.setBackgroundResource(circleAccent);
                    unplug.setBackgroundResource(circleAccent);
                    chargeBar.setBackgroundResource(circleAccent);
                    clickBar.setBackgroundResource(circleAccent);
                    unplugBar.setBackgroundResource(circleAccent);
                    break;
            }
        }
    }
}
