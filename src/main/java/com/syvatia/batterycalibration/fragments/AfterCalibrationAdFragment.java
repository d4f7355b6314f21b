/*
 * Shows a full-screen ad after calibration, using an AdResponse passed in the argument bundle. The
 * ad image is downloaded into the view, analytics record views, clicks, closes and back presses,
 * and a tap on the image opens the ad's link. Closing, pressing back, or having a missing or
 * incomplete response all end in goToNextScreen. That method steps back in MainActivity and,
 * unless the "AppRated" preference is set, shows a rating dialog. The banner is hidden while the
 * ad is shown and made visible again when the fragment's view is destroyed, and isAdClicked is
 * shared by the handlers.
 */
package com.syvatia.batterycalibration.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.helper.PlayStoreHelper;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdResponse;
import com.syvatia.batterycalibration.util.ImageDownloader;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;

public class AfterCalibrationAdFragment extends NamedFragment {


    public static final String TAG = "AfterCalibrationAdFragment";
    /**
     * Set on the first image tap. After that, close and back presses send no analytics event, and
     * further taps send no new click event.
     */
    private boolean isAdClicked = false;
    /**
     * Bundle key that newInstance writes and onCreate reads.
     */
    private static final String SER_AD_RESPONSE = "adResponseAfterCal";
    private AdResponse adResponse = null;



    @BindView(R.id.splash_ad_image)
    ImageView splashAdImageView;



    public static AfterCalibrationAdFragment newInstance(AdResponse splashAdResponse) {
        AfterCalibrationAdFragment fragment = new AfterCalibrationAdFragment();
        Bundle args = new Bundle();
        args.putSerializable(SER_AD_RESPONSE, splashAdResponse);


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance survives configuration changes, so adResponse and isAdClicked keep
        // their values rather than being read again or reset.
        setRetainInstance(true);
        // Without arguments, adResponse stays null and initObjects leaves the screen at once.
        if (getArguments() != null) {
            adResponse = (AdResponse) getArguments().getSerializable(SER_AD_RESPONSE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initObjects(View v) {
        // A null response, or one where hasEveryValues is false, skips the ad entirely. In that
        // case the banner is never hidden and no view is recorded.
        if (adResponse == null || !adResponse.hasEveryValues()) {
            goToNextScreen(getContext());
        } else {
            // Hide the banner while the ad is shown
            MainActivity.getInstance().switchBannerViewVisibilityTemporarily(false);
            // Loads the image from getNiceImgUrl into splashAdImageView.
            ImageDownloader task = new ImageDownloader(splashAdImageView);
            task.execute(adResponse.getNiceImgUrl());
            AnalyticsHelper.sendScreen(TAG);
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_BC_AFTER_CAL_AD, AnalyticsUtility.ACTION_BC_AD_SEEN);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows the banner again that initObjects hid. This also runs when the ad was skipped,
        // where the banner was never hidden.
        MainActivity.getInstance().switchBannerViewVisibilityTemporarily(true);
    }

    @OnClick(R.id.close_splash_ad)
    public void closeSplashAd() {
        if (!isAdClicked) {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_BC_AFTER_CAL_AD, AnalyticsUtility.ACTION_BC_AD_CLOSED, adResponse.getName());
        }
        goToNextScreen(getContext());
    }
    @OnClick(R.id.splash_ad_image)
    public void splashAdClicked() {
        String url = adResponse.getLinkUrl();
        // With no link, a tap on the image behaves like a close but sends no close event.
        if (url == null || url.isEmpty()) {
            goToNextScreen(getContext());
        } else {
            if (!isAdClicked) {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_BC_AFTER_CAL_AD, AnalyticsUtility.ACTION_BC_AD_CLICKED, adResponse.getName());
                isAdClicked = true;
            }
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            // resolveActivity returns null when no installed app can handle the URI. The tap then
            // does nothing and the ad stays on screen, instead of startActivity throwing.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Static so that it can run without a bound fragment; context is used only for the dialog and
     * the store link. The first onBackPressed leaves the ad screen, and OK steps back once more
     * before opening the store. Only OK saves "AppRated", so after cancel the dialog appears again
     * on the next call.
     */
    public static void goToNextScreen(final Context context) {
        MainActivity.getInstance().onBackPressed();
        // Ask the user to rate the app unless it was already rated
        if (!PersistenceHelper.loadPreference("AppRated", false)) {
            // The image inside the dialog is built from BaseHelper's context, not from the context
            // passed in.
            final ImageView image = new ImageView(BaseHelper.getContext());
            image.setImageResource(R.drawable.ratefivestars);
            AnalyticsHelper.sendScreen("RateApp_Dialog");

            new AlertDialog.Builder(context)
                    .setTitle(R.string.rate_the_app)
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int ii) {
                            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_RATE, AnalyticsUtility.ACTION_CANCELLED);
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int ii) {
                            MainActivity.getInstance().onBackPressed();
                            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_RATE, AnalyticsUtility.ACTION_RATED);
                            PlayStoreHelper.openOnMarket(context);
                            PersistenceHelper.savePreference("AppRated", true);
                        }
                    })
                    .setView(image)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and hold focus to receive key events. Without a view, no back
        // handling is installed.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-up of back is acted on, so one press triggers goToNextScreen
                    // once. Returning true consumes that event, which stops it from also being
                    // handled as a normal back press.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!isAdClicked) {
                            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_BC_AFTER_CAL_AD, AnalyticsUtility.ACTION_BC_AD_BACK_PRESSED, adResponse.getName());
                        }
                        goToNextScreen(getContext());
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_fullscreen_ad;
    }

    @Override
    public int getNameId() {
        return R.string.after_cal_ad_fragment;
    }
}
