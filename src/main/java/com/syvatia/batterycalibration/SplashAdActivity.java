package com.syvatia.batterycalibration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.syvatia.batterycalibration.fragments.MainFragment;
import com.syvatia.batterycalibration.fragments.SplashAdFragment;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdResponse;

/**
 * Shows the app's own splash ad (SplashAdFragment) over the older MainActivity, which starts it
 * with the extras "showAds" and "AdResponse". Closing or following the ad puts MainFragment into
 * MainActivity, and this activity then ends. Without ads (showAds false) the banner stays off.
 */
public class SplashAdActivity extends AppCompatActivity {

    private final FragmentManager.FragmentLifecycleCallbacks mainFragmentShown = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fragmentManager, Fragment fragment, Context context) {
            if (fragment instanceof MainFragment) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);

        boolean showAds = getIntent().getBooleanExtra("showAds", true);
        AdResponse adResponse = (AdResponse) getIntent().getSerializableExtra("AdResponse");
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            finish();
            return;
        }

        if (!showAds) {
            mainActivity.hideBannerAds();
        }
        // An incomplete ad is not shown: the main screen comes at once.
        if (adResponse == null || !adResponse.hasEveryValues()) {
            mainActivity.loadMainFragment(showAds);
            finish();
            return;
        }

        mainActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(mainFragmentShown, false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.splash_ad_container, new SplashAdFragment(adResponse.getNiceImgUrl(), adResponse.getLinkUrl()), SplashAdFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mainFragmentShown);
        }
        super.onDestroy();
    }
}
