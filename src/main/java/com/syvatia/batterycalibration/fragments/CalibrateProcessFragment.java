/*
 * Runs the calibration screen sequence: each screen taken from the IAnimation sets the icon, the
 * text and an optional progress bar, then a LoadTask counts the progress up in the background.
 * When the count ends, the task either shows an interstitial ad, whose success callback resumes
 * the sequence, or moves straight to the next screen through playAnimation. roundCount is the
 * shared cursor into the screens: playAnimation reads and advances it, and the back-key handler
 * checks it to decide whether the sequence has finished. Once every screen is done, the battery
 * helper calibrates, "CalibratedBefore" is saved and the share/close view replaces the progress
 * display. Ads appear only when shouldShowAd finds no purchase, either live through IabManager or
 * from a cached preference.
 */
package com.syvatia.batterycalibration.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.animation.IAnimation;
import com.syvatia.batterycalibration.animation.QuickAnimation;
import com.syvatia.batterycalibration.calibration.FloatingApp;
import com.syvatia.batterycalibration.cards.BatteryBar;
import com.syvatia.batterycalibration.cards.BatteryInfoCard;
import com.syvatia.batterycalibration.helper.AdInterstitialHelper;
import com.syvatia.batterycalibration.helper.FacebookHelper;
import com.syvatia.batterycalibration.helpers.FloatingAppsHelper;
import com.syvatia.batterycalibration.util.AnimationScreen;
import com.syvatia.batterycalibration.util.IabManager;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;

import java.io.IOException;
import java.io.Serializable;

public class CalibrateProcessFragment extends NamedFragment {
    public final static String TAG = "CalibrateProcessFragment";
    /**
     * Argument key under which newInstance stores a Serializable animation and onCreate reads it
     * back.
     */
    private static final String SER_ID = "animation";
    /**
     * Preference caching the last known purchase state, so shouldShowAd can still decide when
     * IabManager is missing or there is no network.
     */
    public static String PREF_BOUGHT = "PREF_BOUGHT";
    @BindView(R.id.battery_bar)
    BatteryBar batteryBar;
    @BindView(R.id.icon)
    ImageView calibrationIcon;
    @BindView(R.id.progress_bar)
    ProgressBar calibrationProgress;
    @BindView(R.id.percent_text)
    TextView percentText;
    @BindView(R.id.text)
    TextView calibrationText;
    @BindView(R.id.battery_info_card)
    BatteryInfoCard infoCard;
    @BindView(R.id.calibration_layout)
    View calibrationLayout;
    @BindView(R.id.share_text_view)
    View shareTextView;
    @BindView(R.id.close_button)
    Button closeButton;
    @BindView(R.id.facebook_share)
    ShareButton facebookShare;
    @BindView(R.id.like_view)
    LikeView likeView;
    @BindView(R.id.bottom_dark_area)
    View bottomDarkArea;
    @BindView(R.id.share_bottom_text)
    TextView shareBottomText;
    @BindView(R.id.floating_app_layout)
    View floatingAppLayout;
    @BindView(R.id.floating_app_icon)
    ImageView floatingAppIcon;
    @BindView(R.id.floating_app_name)
    TextView floatingAppName;
    /**
     * At most one task drives the progress; updateCalibrationScreen cancels the previous one
     * before it starts the next.
     */
    LoadTask loadTask;
    FloatingAppsHelper floatingAppsHelper;
    /**
     * Comes from the fragment arguments, or is a QuickAnimation built in initObjects when no
     * Serializable animation was passed.
     */
    IAnimation animation;
    /**
     * Index of the next screen that playAnimation will show; once it reaches maxScreenNumber() the
     * sequence counts as finished.
     */
    int roundCount = 0;
    /**
     * Last floating app shown; a null value makes animateFloatingApps treat the next app as a
     * first appearance and fade the calibration icon out first.
     */
    FloatingApp oldFloatingApp = null;
    final long animationDuration = 150;
    private AdInterstitialHelper adInterstitialHelper;
    private IabManager iabManager;

    /**
     * Only a Serializable animation survives in the arguments; for any other animation no
     * arguments are set, so onCreate leaves the field null and initObjects substitutes a
     * QuickAnimation.
     */
    public static CalibrateProcessFragment newInstance(IAnimation animation) {
        CalibrateProcessFragment fragment = new CalibrateProcessFragment();

        if (animation instanceof Serializable) {
            Bundle args = new Bundle();
            args.putSerializable(SER_ID, (Serializable) animation);
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance keeps roundCount, animation and loadTask when the activity is
        // recreated, instead of the sequence restarting from a fresh fragment.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            animation = (IAnimation) getArguments().getSerializable(SER_ID);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_calibrate_process;
    }

    @Override
    public void initObjects(View v) {
        // Must be set before the first shouldShowAd call below; while it is null, shouldShowAd can
        // only use the cached PREF_BOUGHT value.
        iabManager = MainActivity.getInstance().getIabManager();
        batteryBar.setInfoButtonVisibility(false);
        infoCard.setCalibrationButtonVisible(false);
        floatingAppsHelper = new FloatingAppsHelper(getContext());
        floatingAppsHelper.loadApps();
        // A shown ad pauses the sequence, and its success callback is what advances to the next
        // screen.
        adInterstitialHelper = new AdInterstitialHelper(getContext(), new AdInterstitialHelper.AdSuccessListener() {
            @Override
            public void onAdSuccess() {
                playAnimation();
            }
        });
        if (shouldShowAd()) {
            adInterstitialHelper.loadDefaultAd();
        } else {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD, AnalyticsUtility.ACTION_APP_LOADED_WITH_NO_INTERSITTIAL_ADS);
        }

        if (animation == null) {
            // calibrateBattery runs the su command synchronously and waits for it to exit; its
            // root result is passed to the QuickAnimation.
            animation = new QuickAnimation(calibrateBattery());
        }
        roundCount = 0;
        playAnimation();
        // Integer division buckets the level to tens for analytics, e.g. 57 / 10 * 10 = 50.
        int batteryLevel = MainActivity.getInstance().getBatteryHelper().getBatteryPercent() / 10 * 10;
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_CALIBRATION, AnalyticsUtility.ACTION_CALIBRATION_BATTERY, Integer.toString(batteryLevel));

        FacebookHelper.initShareButton(facebookShare, new FacebookHelper.ShareButtonListener() {
            @Override
            public void buttonInitialized() {
                if (PersistenceHelper.loadPreference("FacebookShareButtonFirstShown", false)) {
                    AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FACEBOOK, AnalyticsUtility.ACTION_FACEBOOK_SHARE, AnalyticsUtility.LABEL_FACEBOOK_LOADED);
                    PersistenceHelper.savePreference("FacebookShareButtonFirstShown", true);
                }

            }

            @Override
            public void buttonClicked(FacebookHelper.ShareClickResult shareClickResult) {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FACEBOOK, AnalyticsUtility.ACTION_FACEBOOK_SHARE, shareClickResult.name());
                PersistenceHelper.savePreference("FacebookShare", true);
            }
        });

        FacebookHelper.initLikeButton(likeView, new FacebookHelper.LikeButtonListener() {
            @Override
            public void buttonInitialized() {
                if (PersistenceHelper.loadPreference("FacebookLikeButtonFirstShown", false)) {
                    AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FACEBOOK, AnalyticsUtility.ACTION_FACEBOOK_LIKE, AnalyticsUtility.LABEL_FACEBOOK_LOADED);
                    PersistenceHelper.savePreference("FacebookLikeButtonFirstShown", true);
                }

            }

            @Override
            public void buttonClicked() {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FACEBOOK, AnalyticsUtility.ACTION_FACEBOOK_LIKE, AnalyticsUtility.LABEL_FACEBOOK_CLICKED);
                PersistenceHelper.savePreference("FacebookLike", true);
            }
        });

        // Screen height in dp is heightPixels / density, e.g. 1920 px at density 3.0 gives exactly
        // 640 dp, which is not above 640, so the info card is hidden.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        if (displayMetrics.heightPixels / displayMetrics.density > 640.0F) {
            infoCard.setVisibility(View.VISIBLE);
        } else {
            infoCard.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initObjects, from LoadTask.onPostExecute when no ad is due, and from the ad
     * success listener. It shows screen roundCount and then increments it, so every call moves
     * exactly one screen forward until the count reaches maxScreenNumber().
     */
    private void playAnimation() {
        if (roundCount >= animation.maxScreenNumber()) {
            animationFinished();
        } else {
            AnalyticsHelper.sendScreen("CalibrateProcess", animation.getAnimationName(), roundCount);
            // The battery helper calibrates when the designated screen is reached, before that
            // screen is drawn; animationFinished calibrates once more at the end.
            if (roundCount == animation.getCalibrationScreenNumber())
                MainActivity.getInstance().getBatteryHelper().calibrate();
            updateCalibrationScreen(animation.getScreen(roundCount));
            roundCount++;
        }
    }

    private void updateCalibrationScreen(AnimationScreen animationScreen) {
        updateCalibrationScreen(animationScreen.getIcon(),
                animationScreen.getText(),
                animationScreen.isProgressBar(),
                animationScreen.getTime(),
                animationScreen.getLoadFrom(),
                animationScreen.getShowAdAt(),
                animationScreen.hasFloatingApps());
    }

    /**
     * Shows one screen and starts its LoadTask. loadFrom is the value the progress count starts
     * from, and showAdAt is the percentage at which an ad may interrupt.
     */
    private void updateCalibrationScreen(@DrawableRes int iconId, String text, boolean showProgress, int screenMs, int loadFrom, int showAdAt, boolean hasFloatingApps) {
        // Example: with no ad due, a progress screen of 40 ms per percent runs at 20 ms.
        if (showProgress && !shouldShowAd()) {
            //no ad means that we should animate quicker
            screenMs = screenMs / 2;
        }
        final long changeImageDuration = 500;
        // When the count starts above 10, the icon is swapped at once instead of with the 500 ms
        // flip.
        if (loadFrom > 10) {
            calibrationIcon.setImageResource(iconId);
        } else {
            changeImage(calibrationIcon, iconId, (int) changeImageDuration);
        }
        calibrationText.setText(text);
        if (showProgress) {
            // The bar is reset to 0 even when the count starts at loadFrom, so the first update
            // jumps straight to loadFrom + 1.
            calibrationProgress.setProgress(0);
            percentText.setText("0%");
            calibrationProgress.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
        } else {
            calibrationProgress.setVisibility(View.INVISIBLE);
            percentText.setVisibility(View.INVISIBLE);
        }

        // cancel(true) interrupts the task's sleep, and a cancelled AsyncTask does not get
        // onPostExecute, so the old task cannot advance the sequence a second time.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        loadTask = new LoadTask();
        // The arguments are packed as Integers in the order doInBackground reads them, with the
        // floating-app flag as 1 or 0.
        loadTask.execute(screenMs, loadFrom, showAdAt, hasFloatingApps ? 1 : 0);
    }

    /**
     * A card-flip effect: it turns edge-on over half the duration, swaps the image while
     * invisible, jumps to -90 and turns back to 0 over the other half, e.g. 250 ms each for 500.
     */
    private void changeImage(final ImageView imageView, final int imageId, final int duration) {
        imageView.animate().setDuration(duration / 2).rotationY(90).withEndAction(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(imageId);
                imageView.setRotationY(-90);
                imageView.animate().setDuration(duration / 2).rotationY(0);
            }
        });
    }

    /**
     * Floating apps are shown while progress is below 99 and hidden at 99 and 100. The != test
     * compares references, so the layout fades and refreshes only when getApp returns a different
     * object.
     */
    private void animateFloatingApps(boolean showFloatingApps, final int progress) {
        if (showFloatingApps && progress < 99) {
            final FloatingApp floatingApp = floatingAppsHelper.getApp(progress);
            if (oldFloatingApp == null) {
                //show floating apps for the first time
                if (calibrationIcon.getAlpha() > 0) {
                    calibrationIcon.animate().alpha(0).setDuration(150L).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            showNewFloatingApp(floatingApp);
                        }
                    });
                } else {
                    showNewFloatingApp(floatingApp);
                }
            } else if (floatingApp != oldFloatingApp) {
                // change floating apps
                floatingAppLayout.animate().alpha(0).setDuration(150L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        showNewFloatingApp(floatingApp);
                    }
                });
            }
        } else {
            // hideFloatingApps
            if (floatingAppLayout.getAlpha() > 0 || calibrationIcon.getAlpha() < 1) {
                floatingAppLayout.animate().alpha(0).setDuration(75L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        calibrationIcon.animate().alpha(1).setDuration(75L);
                    }
                });
            }
        }
    }

    /**
     * A null app clears the name and shows a transparent icon, and also stores null in
     * oldFloatingApp, so the next app is again treated as a first appearance.
     */
    private void showNewFloatingApp(FloatingApp floatingApp) {
        if (floatingApp != null) {
            floatingAppName.setText(floatingApp.appname);
            floatingAppIcon.setImageDrawable(floatingApp.icon);
        } else {
            floatingAppName.setText("");
            floatingAppIcon.setImageResource(R.drawable.transparent_drawable);
        }
        oldFloatingApp = floatingApp;
        floatingAppLayout.animate().alpha(1).setDuration(150L);
    }

    /**
     * Reached from playAnimation once roundCount reaches maxScreenNumber(); the saved
     * "CalibratedBefore" flag records that a full sequence has completed.
     */
    private void animationFinished() {
        MainActivity.getInstance().getBatteryHelper().calibrate();
        PersistenceHelper.savePreference("CalibratedBefore", true);
        showBack();
    }

    /**
     * Flips the icon to the face drawable over 250 ms each way, hides the progress bar, the
     * percentage and the text, and shows the close button and the share view.
     */
    private void showBack() {
        AnalyticsHelper.sendScreen("ShareFragment");
        calibrationIcon.animate().setDuration(250).rotationY(90).withEndAction(new Runnable() {
            @Override
            public void run() {
                calibrationIcon.setImageResource(R.drawable.ic_tag_faces_black);
                calibrationIcon.setRotationY(-90);
                calibrationIcon.animate().setDuration(250).rotationY(0);
            }
        });
        calibrationProgress.setVisibility(View.GONE);
        percentText.setVisibility(View.GONE);
        calibrationText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        shareTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The icon waits 300 ms, then scales to zero over 500 ms and is set to GONE, which frees space
     * for the share text.
     */
    private void shrinkImageIfNeeded() {
        if (shouldShrinkImage()) {
            calibrationIcon.animate().setStartDelay(300L)
                    .setDuration(500L)
                    .scaleX(0)
                    .scaleY(0)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            calibrationIcon.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Returns true when the text needs more room than it has. The room is the larger of its
     * laid-out and measured height, compared with line height × line count; e.g. 3 lines of 40 px
     * need 120, so a height of 100 returns true.
     */
    private boolean shouldShrinkImage() {
        int expectedHeight = shareBottomText.getHeight();
        int measuredHeight = shareBottomText.getMeasuredHeight();
        expectedHeight = measuredHeight > expectedHeight ? measuredHeight : expectedHeight;
        int minLineHeight = shareBottomText.getLineHeight() * shareBottomText.getLineCount();
        return expectedHeight < minLineHeight;
    }

    /**
     * With a manager and network available, the live purchase state decides and is written back to
     * PREF_BOUGHT; otherwise the cached value decides. An ad is shown only when nothing is bought.
     * This runs on every screen and every task start, so each online call queries the manager
     * again.
     */
    private boolean shouldShowAd() {
        boolean boughtItem = PersistenceHelper.loadPreference(PREF_BOUGHT, false);
        boolean showAd = true;
        if (iabManager != null && iabManager.isNetworkAvailable()) {
            boughtItem = iabManager.hasAnyBoughtItems();

            PersistenceHelper.savePreference(PREF_BOUGHT, boughtItem);
            showAd = boughtItem ? false : true;
        } else {
            if (boughtItem) {
                showAd = false;
            }
        }

        return showAd;
    }

    /**
     * Asks su to delete the system battery stats file; the result is true only when su exits with
     * code 0. The root outcome is reported to analytics, and the call blocks until the process
     * ends.
     */
    public static boolean calibrateBattery() {
        final String statfile = "batterystats.bin";
        final String statpath = "/data/system/" + statfile;
        boolean hasRoot = superuser("rm " + statpath);
        if(hasRoot){
            AnalyticsHelper.sendEvent(
                    AnalyticsUtility.CATEGORY_CALIBRATION,
                    AnalyticsUtility.ACTION_CALIBRATION_ROOT,
                    AnalyticsUtility.LABEL_CALIBRATION_ROOT_HAS_ROOT);
        } else {
            AnalyticsHelper.sendEvent(
                    AnalyticsUtility.CATEGORY_CALIBRATION,
                    AnalyticsUtility.ACTION_CALIBRATION_ROOT,
                    AnalyticsUtility.LABEL_CALIBRATION_ROOT_NO_ROOT);
        }
        return hasRoot;
    }

    /**
     * A missing su binary (IOException) or an interrupted wait both count as no root.
     */
    private static boolean superuser(String command) {
        String[] commandArray = new String[]{"su", "-c", command};

        try {
            Process process = Runtime.getRuntime().exec(commandArray);
            int exitCode = process.waitFor();

            return exitCode == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on so the Facebook share and like widgets receive their
        // outcomes.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.close_button)
    void closeScreen() {
        goToNextScreen();
    }

    /**
     * Unless "Subscribed" is set, the activity's back handling runs first and the
     * SubscribeFragment is pushed after it; otherwise SubscribeFragment chooses the next screen
     * itself.
     */
    private void goToNextScreen() {
        if (!PersistenceHelper.loadPreference("Subscribed", false)) {
            MainActivity.getInstance().onBackPressed();
            MainActivity.getInstance().pushFragment(new SubscribeFragment(), "SubscribeFragment");
        } else {
            SubscribeFragment.goToNextScreen(getContext());
        }
    }

    @Override
    public int getNameId() {
        return R.string.calibration_button;
    }

    /**
     * Counts the progress of one screen off the UI thread. Its result is true when an ad should be
     * shown and false when the next screen should follow.
     */
    class LoadTask extends AsyncTask<Integer, Integer, Boolean> {
        boolean shouldShowAd;
        boolean progressVisible;

        @Override
        protected void onPreExecute() {
            // Both flags are read here on the UI thread, so doInBackground touches neither views
            // nor preferences.
            shouldShowAd = shouldShowAd();
            progressVisible = calibrationProgress.getVisibility() == View.VISIBLE;
        }

        @Override
        protected Boolean doInBackground(Integer... values) {
            int loadTime = values[0];
            int progress = values[1];
            int showAdAt = values[2];
            int floatingApps = values[3];

            // Each pass sleeps loadTime ms and then adds one percent. With showAdAt in 0..100, the
            // loop returns true once progress reaches showAdAt while an ad is wanted, and
            // otherwise returns false at 70. For example, a start of 0 with showAdAt 50 returns
            // true at 50 when an ad is due and false at 70 when none is due; with showAdAt 80 it
            // returns false at 70. A showAdAt outside 0..100 runs to 100.
            while (progress < 100) {
                if (shouldShowAd && showAdAt >= 0 && showAdAt <= 100 && progress >= showAdAt) {
                    return true;
                }
                if (showAdAt >= 0 && showAdAt <= 100 && progress >= 70) {
                    return false;
                }
                try {
                    Thread.sleep(loadTime);
                    progress++;
                    // Progress is published only for screens whose bar was visible at task start.
                    if (progressVisible) {
                        publishProgress(progress, floatingApps);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The values arrive in publishProgress order: progress first, then the floating-app
            // flag.
            int progress = values[0];
            int floatingApps = values[1];
            boolean showFloatingApps = floatingApps > 0;

            calibrationProgress.setProgress(progress);
            percentText.setText(progress + "%");
            animateFloatingApps(showFloatingApps, progress);
        }

        @Override
        protected void onPostExecute(Boolean showAd) {
            Log.d("advertise", "showad = " + Boolean.toString(showAd) + "\nshouldShowAd = " + shouldShowAd);
            // A true result shows the interstitial, and the AdSuccessListener from initObjects
            // later calls playAnimation; a false result moves on directly.
            if (showAd) {
                adInterstitialHelper.showDefaultAd();
            } else {
                playAnimation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on while the fragment is resumed; onDetach clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getView() != null) {
            // The root view must be focusable and focused, otherwise its key listener never
            // receives the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of back is handled and consumed: a finished sequence goes to
                    // the next screen, while an unfinished one asks for confirmation first.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (roundCount >= animation.maxScreenNumber()) {
                                goToNextScreen();
                            } else {
                                exitAlert();
                            }
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * "Yes" leaves through the activity's back handling, while "No" only closes the dialog and the
     * sequence goes on.
     */
    public void exitAlert() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.calibrate_process_back_title)
                .setMessage(R.string.calibrate_process_back_message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.getInstance().onBackPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    @Override
    public void onPause() {
        adInterstitialHelper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the task here keeps a pending onPostExecute from advancing screens once the
        // views are gone.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        adInterstitialHelper.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clears the keep-screen-on flag set in onResume.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDetach();
        infoCard.onDeatach();
        batteryBar.onDeatach();
    }
}
