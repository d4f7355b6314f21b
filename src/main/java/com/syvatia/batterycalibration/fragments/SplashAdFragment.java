/*
 * Full-screen ad page shown before MainFragment. When the view is set up, the image URL is loaded
 * into the image view. Tapping the image records an analytics event and hands the link URL to an
 * ACTION_VIEW intent; the close button records a different event. Both paths replace this page
 * with MainFragment and start banner advertising through the MainActivity singleton. The two URLs
 * are kept across recreation through the saved instance state.
 */
package com.syvatia.batterycalibration.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.util.ImageDownloader;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;

/**
 * A constructor takes arguments, which the platform cannot supply when it recreates the fragment,
 * so the lint warning is suppressed; a recreated fragment gets its URLs from the saved state.
 */
@SuppressLint("ValidFragment")
public class SplashAdFragment extends NamedFragment {

    public static final String TAG = "SplashAdFragment";
    private static final String KEY_IMG_URL = "img_url";
    private static final String KEY_LINK_URL = "link_url";
    @BindView(R.id.splash_ad_image)
    ImageView splashAdImageView;

    private boolean isAdClicked = false;

    private String linkUrl;
    private String imgUrl;

    public SplashAdFragment() {
    }

    @SuppressLint("ValidFragment")
    public SplashAdFragment(String imgUrl, String linkUrl) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The default argument keeps the constructor-supplied value when the bundle lacks the
            // key.
            imgUrl = savedInstanceState.getString(KEY_IMG_URL, imgUrl);
            linkUrl = savedInstanceState.getString(KEY_LINK_URL, linkUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMG_URL, imgUrl);
        outState.putString(KEY_LINK_URL, linkUrl);
    }

    @OnClick(R.id.close_splash_ad)
    public void closeSplashAd() {

        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_BC_SPLASH_AD, AnalyticsUtility.ACTION_BC_AD_CLOSED);
        goToMainFragment();
    }

    @OnClick(R.id.splash_ad_image)
    public void splashAdClicked() {

        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_BC_SPLASH_AD, AnalyticsUtility.ACTION_BC_AD_CLICKED);

        if (!(linkUrl.startsWith("http://") || linkUrl.startsWith("https://"))) {
            linkUrl = "http://" + linkUrl;
        }

        // The main page is requested before the app leaves for the link.
        goToMainFragment();

        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(linkUrl)));
    }


    @Override
    public void initObjects(View view) {

        // Loads the ad image from imgUrl into the bound image view.
        new ImageDownloader(splashAdImageView).execute(imgUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash_ad;
    }

    @Override
    public int getNameId() {
        return R.string.splash_ad_fragment;
    }

    /**
     * Pushes a new MainFragment, makes the banner visible, and starts advertising with the stored
     * "advertisementId" preference parsed as an int, falling back to "5" when nothing is stored.
     */
    private void goToMainFragment() {
        MainActivity.getInstance().pushFragment(new MainFragment(), "MainFragment", false);
        MainActivity.getInstance().setBannerVisibility(View.VISIBLE);
        MainActivity.getInstance().startAdvertising(
                Integer.parseInt(PersistenceHelper.loadPreference("advertisementId", "5")));
    }

}
