/*
 * Hosts the app's single fragment container and drives startup. It applies the saved theme before
 * inflating, wires the banner helper and registers a battery broadcast receiver. It then starts
 * billing set-up, whose result decides whether banner ads are shown: the item load result is used
 * when billing is available, and the cached purchase flag is used when a step fails. setFragments
 * then either opens a splash-ad activity or pushes MainFragment and requests a banner. A static
 * INSTANCE lets other classes reach the billing manager, battery helper and banner controls, and
 * pushFragment keeps a tag-to-fragment map for back-stacked fragments.
 */
package com.syvatia.batterycalibration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvatia.batterycalibration.battery.BatteryChangedReceiver;
import com.syvatia.batterycalibration.battery.BatteryChargeService;
import com.syvatia.batterycalibration.battery.BatteryHelper;
import com.syvatia.batterycalibration.fragments.CalibrateProcessFragment;
import com.syvatia.batterycalibration.fragments.MainFragment;
import com.syvatia.batterycalibration.helper.AdBannerHelper;
import com.syvatia.batterycalibration.helper.AppVersionHelper;
import com.syvatia.batterycalibration.helper.OwnAdHelper;
import com.syvatia.batterycalibration.rest.ApiHelper;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdvertisementResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.DataFrom7parkResponse;
import com.syvatia.batterycalibration.util.BatCalThemes;
import com.syvatia.batterycalibration.util.ContextWrapper;
import com.syvatia.batterycalibration.util.FinishedListener;
import com.syvatia.batterycalibration.util.IabBoughtListener;
import com.syvatia.batterycalibration.util.IabManager;
import com.syvatia.batterycalibration.util.LanguageManager;
import com.syvatia.batterycalibration.util.iab.IabHelper;
import com.syvatia.batterycalibration.util.iab.IabResult;
import com.syvatia.batterycalibration.util.iab.Purchase;
import com.syvatia.common.IFragmentHost;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;
import com.syvatia.common.helper.ResourceHelper;
import com.syvatia.common.helper.UIHelper;
import com.syvatia.common.rest.IApiResultListener;
import com.syvatia.common.rest.model.parsing.ErrorResponse;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Satisfies IFragmentHost by handing out the support fragment manager from getHostFragmentManager.
 */
public class MainActivity extends AppCompatActivity implements IFragmentHost {

    /**
     * All six SKUs are queried when billing starts, but only SKU_AD_REMOVE changes behaviour in
     * this class.
     */
    public static final String SKU_AD_REMOVE = "remove_ads";
    public static final String SKU_TINY_DONATE = "donate_tiny";
    public static final String SKU_SMALL_DONATE = "donate_small";
    public static final String SKU_NORMAL_DONATE = "donate_normal";
    public static final String SKU_BIG_DONATE = "donate_big";
    public static final String SKU_HUGE_DONATE = "donate_huge";

    /**
     * Set to the most recently created activity in onCreate, so getInstance returns null until the
     * first onCreate runs.
     */
    private static MainActivity INSTANCE;

    /**
     * Both views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.banner) ViewFlipper bannerVF;
    @BindView(R.id.close_ad) ImageView closeAd;

    private IabManager iabManager;

    /**
     * Created lazily on the first registration, so it stays null until then; notify and clear
     * check for that.
     */
    private List<IabBoughtListener> iabBoughtListenerList;

    /**
     * Maps a back-stack tag to its fragment instance, so pushFragment can reuse the instance
     * already on the back stack under that tag.
     */
    private HashMap<String, NamedFragment> fragmentHashMap;

    private BatteryChangedReceiver batteryChangedReceiver;
    private BatteryHelper batteryHelper;

    AdBannerHelper adBannerHelper;

    /**
     * Handles the purchase flow started by adCloseClicked. The only failure acted on is response
     * 7, which restores the ad-free state. A successful purchase of any SKU other than
     * SKU_AD_REMOVE does nothing here.
     */
    IabHelper.OnIabPurchaseFinishedListener iabPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    if (result.isFailure()) {
                        // 7: item already owned
                        if (result.getResponse() == 7) {
                            adRemoveBought();
                        }
                    } else if (info.getSku().equals(SKU_AD_REMOVE)) {
                        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD, AnalyticsUtility.ACTION_AD_REMOVE, "CompletedBannerX");
                        adRemoveBought();
                    }
                }
            };

    public static MainActivity getInstance() {
        return INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView, so the inflated
        // views pick it up.
        setTheme();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before AdBannerHelper is built, because the helper receives the bound
        // bannerVF and closeAd views.
        ButterKnife.bind(this);
        UIHelper.initProgressDialog(this);

        INSTANCE = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        batteryHelper = new BatteryHelper(this);

        adBannerHelper = new AdBannerHelper(this, bannerVF, closeAd);

        fragmentHashMap = new HashMap<>();

        //OneSignal (push notification)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Push set-up runs only on API levels up to N_MR1; newer devices skip it here.
            OneSignal.startInit(this).init();
        }

        //set notification service if the checkbox is on
        if (PersistenceHelper.loadPreference("BeepOn", false))
            startBatteryChargeService();

        //battery changed receiver
        batteryChangedReceiver = new BatteryChangedReceiver();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //iab init
        iabManager = new IabManager(this, new FinishedListener() {
            @Override
            public void succeed() {
                if (iabManager.isBillingAvailable()) {

                    List<String> skuList = new ArrayList<String>();
                    skuList.add(SKU_AD_REMOVE);
                    skuList.add(SKU_TINY_DONATE);
                    skuList.add(SKU_SMALL_DONATE);
                    skuList.add(SKU_NORMAL_DONATE);
                    skuList.add(SKU_BIG_DONATE);
                    skuList.add(SKU_HUGE_DONATE);

                    iabManager.loadItems(skuList, new FinishedListener() {

                        @Override
                        public void succeed() {
                            // Any bought SKU, including a donation, counts. For example, a user
                            // who owns only donate_tiny gets hasAnyBoughtItems true and therefore
                            // showAds false.
                            setFragments(!iabManager.hasAnyBoughtItems());
                            // Caches the purchase state, so iabError can still decide ad
                            // visibility when billing cannot be reached on a later start.
                            PersistenceHelper.savePreference(CalibrateProcessFragment.PREF_BOUGHT, iabManager.hasAnyBoughtItems());
                        }

                        @Override
                        public void failed() {
                            iabError();
                        }
                    });
                }
            }

            @Override
            public void failed() {
                iabError();
            }
        });

        AppVersionHelper.appResetSessionUpdateSkip();

        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_LANGUAGE, AnalyticsUtility.ACTION_LANGUAGE_SAVED, Locale.getDefault().getDisplayLanguage());
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_LANGUAGE, AnalyticsUtility.ACTION_LANGUAGE_DEFAULT_LANGUAGE, Resources.getSystem().getConfiguration().locale.getLanguage());

        logAppStartCount();

        // Clears the resume flags and fetches remote flags on every launch.
        init7park();
    }

    private void init7park() {
        // Clears all three resume flags at each launch, so calibration never resumes from an
        // earlier process.
        resetCalibrationStartPreferences();
        ApiHelper.INSTANCE.get7parkData(new IApiResultListener<DataFrom7parkResponse>() {
            @Override
            public void success(DataFrom7parkResponse result) {
                // A null result stores nothing, and the previously saved values stay in place.
                if (result != null) {
                    PersistenceHelper.savePreference("7park_enabled", result.isEnabled());
                    PersistenceHelper.savePreference("7park_required", result.isRequired());
                }
            }

            @Override
            public void error(ErrorResponse errorResponse) {
                Log.e("Get 7park data", "failed with error: " + errorResponse.getMessage());
            }

            @Override
            public void fail() {
                Log.e("Get 7park data", "fail");
            }
        });
    }

    /**
     * Static so other classes can reset the flags without an activity instance.
     */
    public static void resetCalibrationStartPreferences() {
        PersistenceHelper.savePreference("resumeQuickCalibration", false);
        PersistenceHelper.savePreference("resumeFullCalibration", false);
        PersistenceHelper.savePreference("resumePermissionCancel", false);
    }

    /**
     * Reads the stored start count (0 when absent), adds one and sends it as the event action, so
     * the first launch reports "1".
     */
    private void logAppStartCount() {
        int appStartCount = PersistenceHelper.loadPreference("AppStartCount", 0);
        appStartCount++;
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_APP_START, String.valueOf(appStartCount));
        PersistenceHelper.savePreference(AnalyticsUtility.CATEGORY_APP_START, appStartCount);
    }

    /**
     * Falls back to the cached purchase flag. It defaults to false, so an unknown state shows ads.
     */
    private void iabError() {
        boolean adFree = PersistenceHelper.loadPreference(CalibrateProcessFragment.PREF_BOUGHT, false);
        setFragments(!adFree);
    }

    /**
     * Routes startup either straight to MainFragment or through a splash ad, forwarding showAds
     * unchanged to whichever path runs.
     */
    private void setFragments(final boolean showAds) {
        //After an app restart caused by a settings change the splash screen is not needed
        if (PersistenceHelper.loadPreference("themeChangeAppRestart", false)) {
            PersistenceHelper.savePreference("themeChangeAppRestart", false);

            loadMainFragment(showAds);
        } else {
            // Only a successful splash-ad response leaves this activity for SplashAdActivity; an
            // error or fail loads MainFragment here instead.
            OwnAdHelper.getSplashAd(new IApiResultListener<AdResponse>() {
                @Override
                public void success(AdResponse result) {
                    loadSplashAdFragment(showAds, result);
                }

                @Override
                public void error(ErrorResponse errorResponse) {
                    Log.e("SplashAd", "Splash ad failed to load with error: " + errorResponse.getMessage());
                    loadMainFragment(showAds);
                }

                @Override
                public void fail() {
                    Log.e("SplashAd", "Splash ad failed to load");
                    loadMainFragment(showAds);
                }
            });
        }
    }

    public void loadSplashAdFragment(boolean showAds, AdResponse splashAdResponse) {
        Intent intent = new Intent(this, SplashAdActivity.class);
        // The activity receives both the ad decision and the splash ad data as extras under the
        // keys "showAds" and "AdResponse".
        intent.putExtra("showAds", showAds).putExtra("AdResponse", splashAdResponse);
        startActivity(intent);
    }

    public void loadMainFragment(boolean showAds) {
        // Pushed without a back-stack entry, so MainFragment becomes the root and pushFragment
        // removes its tag from the map.
        pushFragment(new MainFragment(), "MainFragment", false);

        if (showAds) {
            Log.d("MainActivity", "Request banner sent)");
            // A non-null id loads that network's banner. A null id, an error or a fail all fall
            // back to the default ad.
            ApiHelper.INSTANCE.getAdvertisementId(false, new IApiResultListener<AdvertisementResponse>() {
                @Override
                public void success(AdvertisementResponse result) {
                    Integer advertisementId = result.getAdvertisementId();

                    if (advertisementId != null) {
                        adBannerHelper.loadAndShowAd(result.getAdvertisementId());
                    } else {
                        adBannerHelper.loadAndShowDefaultAd();
                    }
                    Log.d("MainActivity", "Request success)");
                }

                @Override
                public void error(ErrorResponse errorResponse) {
                    adBannerHelper.loadAndShowDefaultAd();
                    Log.d("MainActivity", "Request error)");
                }

                @Override
                public void fail() {
                    Log.e("Advertisement", "get Id failed");
                    adBannerHelper.loadAndShowDefaultAd();
                }
            });
        } else {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD, AnalyticsUtility.ACTION_APP_LOADED_WITH_NO_BANNER_ADS);
        }
    }

    /**
     * Tapping the banner's close X starts the ad-removal purchase when billing is available;
     * otherwise it only shows a snackbar.
     */
    @OnClick(R.id.close_ad)
    void adCloseClicked() {
        if (iabManager.isBillingAvailable()) {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD_REMOVE, AnalyticsUtility.ACTION_AD_REMOVE_BANNER, "ClickBannerX");
            iabManager.buyProduct(SKU_AD_REMOVE, iabPurchaseFinishedListener);
        } else {
            UIHelper.makeSnack(ResourceHelper.getStringResources(R.string.unsuccesful_purchase));
        }
    }

    /**
     * Marks the item bought in the manager, hides the banners and shows a non-cancelable thanks
     * dialog whose OK button just dismisses it. Registered listeners are notified last.
     */
    private void adRemoveBought() {
        iabManager.setItemBought(SKU_AD_REMOVE, true);
        hideBannerAds();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ad_remove_thanks)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        notifyIabBoughtListeners(SKU_AD_REMOVE);
    }

    public void hideBannerAds() {
        adBannerHelper.hideBannersAndLayoutAndX();
    }

    /**
     * Shows (View.VISIBLE) or hides the banner, as switchBannerViewVisibilityTemporarily does.
     */
    public void setBannerVisibility(int visibility) {
        // Only View.VISIBLE maps to true; INVISIBLE, GONE or any other value hides the banner.
        switchBannerViewVisibilityTemporarily(visibility == View.VISIBLE);
    }

    /**
     * Loads and shows the banner of the given advertisement network.
     */
    public void startAdvertising(int advertisementId) {
        adBannerHelper.loadAndShowAd(advertisementId);
    }

    public void switchBannerViewVisibilityTemporarily(boolean isVisible) {
        // The null check makes calls made before onCreate builds the helper do nothing.
        if (adBannerHelper != null) {
            adBannerHelper.switchBannerViewVisibilityTemporarily(isVisible);
        }
    }

    public void registerIabBoughtListener(IabBoughtListener iabBoughtListener) {
        if (iabBoughtListenerList == null) {
            iabBoughtListenerList = new ArrayList<>();
        }

        // contains uses equals, so registering the same listener twice keeps a single entry.
        if (!iabBoughtListenerList.contains(iabBoughtListener)) {
            iabBoughtListenerList.add(iabBoughtListener);
        }
    }

    public void clearIabBoughtListener(IabBoughtListener iabBoughtListener) {
        if (iabBoughtListenerList != null && !iabBoughtListenerList.isEmpty()) {
            // Removes the listener only when it is present; an absent or never-created list is
            // left as is.
            if (iabBoughtListenerList.contains(iabBoughtListener)) {
                iabBoughtListenerList.remove(iabBoughtListener);
            }
        }
    }

    private void notifyIabBoughtListeners(String sku) {
        if (iabBoughtListenerList != null) {
            // The list is iterated directly, so listeners must not register or clear themselves
            // from inside iabBought.
            for (IabBoughtListener iabBoughtListener : iabBoughtListenerList) {
                iabBoughtListener.iabBought(sku);
            }
        }
    }

    public IabManager getIabManager() {
        return iabManager;
    }

    public BatteryHelper getBatteryHelper() {
        return batteryHelper;
    }

    public void startBatteryChargeService() {
        // Also started from onCreate when the "BeepOn" preference is true.
        startService(new Intent(this, BatteryChargeService.class));
    }

    public void stopBatteryChargeService() {
        stopService(new Intent(this, BatteryChargeService.class));
    }

    private void setTheme() {
        // An unrecognised saved value matches no branch, and the activity keeps its manifest
        // theme. For example, a saved OCEAN value applies AppThemeOcean.
        String theme = PersistenceHelper.loadPreference("SelectedTheme", BatCalThemes.DEFAULT.toString());

        if (theme.equals(BatCalThemes.DEFAULT.toString())) {
            setTheme(R.style.AppTheme);
        } else if (theme.equals(BatCalThemes.OCEAN.toString())) {
            setTheme(R.style.AppThemeOcean);
        } else if (theme.equals(BatCalThemes.WINTER.toString())) {
            setTheme(R.style.AppThemeWinter);
        } else if (theme.equals(BatCalThemes.HALLOWEEN.toString())) {
            setTheme(R.style.AppThemeHalloween);
        }
    }

    @Override
    public void onDestroy()
    {
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed so teardown continues.
        try {
            if (batteryChangedReceiver != null) {
                unregisterReceiver(batteryChangedReceiver);
            }
        }
        catch (Exception e) {
            //nothing to do
        }

        // The banner helper is destroyed before super.onDestroy.
        adBannerHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        adBannerHelper.resume();

        App.activityResumed();
    }

    @Override
    protected void onPause() {
        // isFinishing tells the helper whether this pause ends the activity.
        adBannerHelper.pause(isFinishing());

        super.onPause();

        App.activityPaused();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first, and only results it does not handle reach
        // super. The calibration fragment gets every result either way.
        if (iabManager != null && iabManager.getIabHelper() != null) {
            if (!iabManager.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

            CalibrateProcessFragment calibrateProcessFragment = (CalibrateProcessFragment) getSupportFragmentManager().findFragmentByTag("CalibrateProcessFragment");

            if (calibrateProcessFragment != null) {
                calibrateProcessFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Replaces the container's fragment, reusing a back-stacked instance that has the same tag.
     * Nothing happens when the fragment is already active, or when the map does not exist yet
     * (before onCreate).
     */
    public void pushFragment(NamedFragment fragment, String tag, boolean addToBackStack) {
        if (fragment != getActiveNamedFragment() && fragmentHashMap != null) {
            supportInvalidateOptionsMenu();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            int entryCount = manager.getBackStackEntryCount();
            if (tag != null) {
                // Scans the back-stack names for the tag. For example, pushing a new instance with
                // tag "x" while "x" is stacked and stored in the map swaps in the stored instance.
                for (int i = 0, entriesPopped = 0; i < entryCount - entriesPopped; i++) {
                    FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
                    String name = entry.getName();

                    if (name != null && name.equals(tag)) {
                        if (fragmentHashMap.get(tag) != null) {
                            fragment = fragmentHashMap.get(tag);
                        }else{
                            fragmentHashMap.remove(tag);
                        }
                    }
                }
            }

            if (fragment != getActiveNamedFragment()) {
                transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
                // The tag is set on the fragment, which is how onActivityResult finds
                // "CalibrateProcessFragment" by tag.
                transaction.replace(R.id.fragmentContainer, fragment, tag);
                if (addToBackStack) {
                    transaction.addToBackStack(tag);
                    // Only back-stacked fragments are remembered; a push without the back stack
                    // drops any stored instance for that tag.
                    fragmentHashMap.put(tag, fragment);
                }else{
                    fragmentHashMap.remove(tag);
                }

                // A nav id of 0 marks a fragment reached by navigation rather than a top-level
                // one, so the back affordance is shown.
                if (fragment.getNavId() == 0) {
                    showBack();
                } else {
                    hideBack();
                }
                // commitAllowingStateLoss does not throw when state is already saved. Executing
                // the pending transaction right away lets updateTitle read the new active
                // fragment.
                transaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                updateTitle(fragment);

            }
        }
    }

    /**
     * Returns the container's fragment only when it is a NamedFragment; otherwise it returns null.
     */
    public NamedFragment getActiveNamedFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof NamedFragment ? (NamedFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) : null;
    }

    protected void updateBack() {
        // Precondition: a NamedFragment must be in the container, because the result is
        // dereferenced without a null check.
        if (getActiveNamedFragment().getNavId() == 0) {
            showBack();
        } else {
            hideBack();
        }
    }

    public void hideBack() {
        setDrawerToggleEnabled(true);
    }

    public void showBack() {
        setDrawerToggleEnabled(false);
    }

    private void setDrawerToggleEnabled(final boolean isEnabled){
    }

    public void pushFragment(NamedFragment fragment, @NonNull String tag){
        // This overload always adds the fragment to the back stack.
        pushFragment(fragment, tag, true);
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    public void updateTitle() {
        updateTitle(getActiveNamedFragment());
    }

    public void updateTitle(final String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void updateTitle(NamedFragment nf) {
        // The options menu is refreshed even when no title is set. The title changes only for a
        // non-null fragment with a nonzero name id.
        this.supportInvalidateOptionsMenu();
        if ((nf != null) && (nf.getNameId() != 0)) {
            updateTitle(nf.getDynamicName());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale. When no saved language is found, the base
        // context is used unchanged.
        Context context = null;
        try {
            Locale newLocale = LanguageManager.getSavedLocale();
            context = ContextWrapper.wrap(newBase, newLocale);
            super.attachBaseContext(context);
        } catch (LanguageManager.LanguageNotFoundException e) {
            e.printStackTrace();
            super.attachBaseContext(newBase);
        }
    }
}
