package com.syvatia.batterycalibration.ui.main;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.evbevan.monetization_android.AdMob.AdMobConsentHelper;
import com.evbevan.monetization_android.AdMob.AdMobMonetization;
import com.evbevan.monetization_android.InAppBilling.BillingManager;
import com.evbevan.monetization_android.InAppBilling.InAppBillingMonetization;
import com.evbevan.monetization_android.Monetization;
import com.evbevan.monetization_android.commonInterfaces.MonetizationAdListener;
import com.evbevan.monetization_android.luminati.LuminatiSelectionListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.ads.consent.ConsentStatus;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PermissionHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.ActivityMainBinding;
import com.syvatia.batterycalibration.helpers.BatteryHelper;
import com.syvatia.batterycalibration.helpers.MonetizationHelper;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.calibration.CalibrationTime;
import com.syvatia.batterycalibration.models.calibration.CalibrationTimeResponse;
import com.syvatia.batterycalibration.models.device.DeviceRequest;
import com.syvatia.batterycalibration.models.device.DeviceResponse;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;
import com.syvatia.batterycalibration.models.version.ApplicationVersion;
import com.syvatia.batterycalibration.models.version.ApplicationVersionResponse;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;
import com.syvatia.batterycalibration.util.ContextWrapper;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * The main shell: toolbar, drawer, banner and the one container every main screen is shown in.
 * Fragments reach it through INSTANCE or their host cast. On the first run it only opens the
 * sign-in choice and finishes.
 */
public class MainActivity extends AppCompatActivity implements HasSupportFragmentInjector, ToolbarIconInterface, MainActivityClickListener {

    public static final String SKU_AD_REMOVE = "remove_ads";

    /**
     * Request codes of the login started by screens that need a user (123) and of the permission
     * tutorials (421 runtime permissions, 422 usage access).
     */
    public static final int REQUEST_LOGIN = 123;
    public static final int REQUEST_PERMISSION_TUTORIAL = 421;
    public static final int REQUEST_USAGE_TUTORIAL = 422;

    /**
     * The most recently created MainActivity; null until the first onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity INSTANCE;

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    @Inject
    public MainNavigationController navigationController;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private ActivityMainBinding binding;
    private MainActivityViewModel viewModel;
    private Monetization monetization;
    private AdView adView;

    private Runnable pendingNavigation;

    private boolean consentStatusChecked = false;
    private boolean userInEEA = false;
    private ConsentForm consentForm;

    /**
     * Hears of owned items on start and resume and of new purchases; remove_ads turns the ad-free
     * flag on and takes the banner away.
     */
    private final BillingManager.BillingUpdatesListener billingUpdatesListener = new BillingManager.BillingUpdatesListener() {
        @Override
        public void onBillingClientSetupFinished() {
            Log.d("Billing", "setup finished");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            for (Purchase purchase : purchases) {
                if (SKU_AD_REMOVE.equals(purchase.getSku())) {
                    PersistenceHelper.savePreference("Ad free", true);
                    if (binding != null) {
                        binding.banner.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            super.attachBaseContext(ContextWrapper.wrap(newBase, LanguageManager.getSavedLocale()));
        } catch (LanguageManager.LanguageNotFoundException e) {
            // Without a saved language the system locale stays.
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the layout is inflated.
        ThemeHelper.setupTheme(this);
        super.onCreate(savedInstanceState);
        INSTANCE = this;

        if (isSignInChoiceNeeded()) {
            // AuthenticationActivity starts MainActivity again once the first-run choices are made.
            startActivity(new Intent(this, AuthenticationActivity.class));
            finish();
            return;
        }

        if (savedInstanceState == null) {
            PersistenceHelper.savePreference("App just started", true);
        }

        // The receiver lives as long as the process, so it is registered on the application.
        BatteryHelper.init(getApplicationContext());

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        // AppInjector injected this activity inside super.onCreate, before the toolbar was its
        // action bar; the navigation controller keeps the action bar it finds when built, so the
        // fields are injected again now.
        AndroidInjection.inject(this);

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MainActivityViewModel.class);
        loadApplicationVersionAndCalibrationTime();
        // Behind the screens lies the theme's colour; a game during a calibration gets its
        // gradient.
        viewModel.setPrimaryBackground(new ColorDrawable(ContextCompat.getColor(this, ThemeHelper.getPrimaryResId())));
        viewModel.setGradientBackGround(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ContextCompat.getColor(this, ThemeHelper.getStartResId()),
                ContextCompat.getColor(this, ThemeHelper.getEndResId())}));
        binding.setViewModel(viewModel);
        binding.setClickListener(this);

        initNavigationView();
        initMonetization();
        checkConsentStatus();
        setDrawerHeader();
        syncDevice();

        if (savedInstanceState == null) {
            navigationController.navigateToHome();
            handleIntentExtras(getIntent());
        }
        if (pendingNavigation != null) {
            pendingNavigation.run();
            pendingNavigation = null;
        }
    }

    /**
     * Shortbread runs a launcher shortcut's method from the activity-created callback, inside
     * super.onCreate, before the screens can be shown; such a navigation waits for the end of
     * onCreate.
     */
    private void navigateWhenReady(Runnable navigation) {
        if (binding == null) {
            pendingNavigation = navigation;
        } else {
            navigation.run();
        }
    }

    /**
     * A fresh install shows the sign-in choice first. A logged-in user, or one who has passed the
     * ad-free choice, goes straight to the main screens.
     */
    private boolean isSignInChoiceNeeded() {
        return PersistenceHelper.loadPreference("App first run", true)
                && !PersistenceHelper.loadPreference("After initial buy", false)
                && !TextUtils.isTextFieldValid(ApiConstants.getToken());
    }

    /**
     * Stores the newest app version and the calibration lengths the server gives, which home,
     * About and the calibration screens read; without an answer the stored values stay.
     */
    private void loadApplicationVersionAndCalibrationTime() {
        viewModel.getApplicationVersion(new ApiResponseCallback<ApplicationVersionResponse>() {
            @Override
            public void onSuccess(ApplicationVersionResponse response) {
                ApplicationVersion version = response.getApplicationVersionData();
                if (version != null) {
                    PersistenceHelper.savePreference("Newest app version code", version.getVersion());
                    PersistenceHelper.savePreference("Newest app version type", version.getVersionType());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("Application version", "error = " + errorMessage);
            }
        });
        viewModel.getCalibrationTime(new ApiResponseCallback<CalibrationTimeResponse>() {
            @Override
            public void onSuccess(CalibrationTimeResponse response) {
                CalibrationTime time = response.getCalibrationTime();
                if (time != null && time.getQuickCalibrationTime() != null) {
                    PersistenceHelper.savePreference("Quick calibration length", time.getQuickCalibrationTime());
                }
                if (time != null && time.getFullCalibrationTime() != null) {
                    PersistenceHelper.savePreference("Full calibration length", time.getFullCalibrationTime());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("Calibration time", "error = " + errorMessage);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras(intent);
    }

    /**
     * The calibration reminder opens the calibration start; launcher shortcuts are run by Shortbread
     * from the "shortbread_method" extra.
     */
    private void handleIntentExtras(Intent intent) {
        if (intent != null && "calibrationFragment".equals(intent.getStringExtra("calibrate"))) {
            PersistenceHelper.savePreference("After push calibration", true);
            AnalyticsHelper.logEvent(this, "push_notification", "opened");
            navigateToStartCalibrationScreen();
        }
    }

    private void initNavigationView() {
        binding.navView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_home:
                    navigationController.navigateToHome();
                    break;
                case R.id.nav_battery_health:
                    navigationController.navigateToHealthLogCommon();
                    break;
                case R.id.nav_documents:
                    navigationController.navigateToDocumentsFragment();
                    break;
                case R.id.nav_games:
                    navigationController.navigateToGames();
                    break;
                case R.id.nav_collaborate:
                    navigationController.navigateToImprovementsFragment();
                    break;
                case R.id.nav_achievements:
                    navigationController.navigateToAchievementsFragment();
                    break;
                case R.id.nav_settings:
                    navigationController.navigateToSettings();
                    break;
                case R.id.nav_about:
                    navigationController.navigateToAboutUsFragment();
                    break;
            }
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });
        showHamburgerIcon();
    }

    /**
     * Billing, and the bandwidth-sharing module when the user chose it instead of ads, belong to
     * this activity from its start; AdMob joins once the permissions are granted.
     */
    private void initMonetization() {
        buildMonetization(false);
        if (PermissionHelper.isAllAccessGranted()) {
            initAdsAndAdms();
        }
    }

    /**
     * build() tears the previous instance down, billing included, so every build brings its own.
     */
    private void buildMonetization(boolean withAdMob) {
        Monetization.MonetizationBuilder builder = new Monetization.MonetizationBuilder(this)
                .setInAppBillingMonetization(new InAppBillingMonetization(this, billingUpdatesListener));
        if (withAdMob) {
            AdMobMonetization adMobMonetization = new AdMobMonetization(this, getString(R.string.admob_app_id));
            adMobMonetization.setInterstitialAd(getString(R.string.admob_interstitial_id));
            adMobMonetization.setRewardedVideoAd(getString(R.string.admob_rewarded_video_id));
            builder.setAdMobMonetization(adMobMonetization);
        }
        if (PersistenceHelper.loadPreference("Luminati on", false)) {
            // After the remove-ads offer the SDK asks for the user's consent; a decline ends sharing.
            builder.setLuminatiMonetization(MonetizationHelper.getLuminatiMonetization(this, new LuminatiSelectionListener() {
                @Override
                public void onPositiveClicked() {
                }

                @Override
                public void onNegativeClicked() {
                    turnOffLuminati();
                }

                @Override
                public void onNoneChoice() {
                }
            }));
        }
        monetization = builder.build();
        if (monetization.getLuminatiMonetization() != null) {
            monetization.getLuminatiMonetization().startLuminati();
        }
    }

    /**
     * Sharing ends: the user is no longer ad free, Luminati forgets its choice and the activity
     * starts again with ads.
     */
    public void turnOffLuminati() {
        PersistenceHelper.savePreference("Luminati on", false);
        PersistenceHelper.savePreference("Ad free", false);
        monetization.getLuminatiMonetization().clearLuminatiData();
        monetization.reset();
        recreate();
    }

    /**
     * Called when every permission is granted: AdMob starts, and the banner shows unless the user
     * is ad-free.
     */
    public void initAdsAndAdms() {
        buildMonetization(true);
        if (PersistenceHelper.loadPreference("Ad free", false)) {
            return;
        }
        // A second call replaces the banner of the first.
        if (adView != null) {
            binding.banner.removeView(adView);
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        // Below the close button, which stays on top.
        binding.banner.addView(adView, 0);
        monetization.getAdMobMonetization().loadBannerAd(adView, new MonetizationAdListener() {
            @Override
            public void onAdClicked() {
                AnalyticsHelper.logEvent(MainActivity.this, "ad", "banner", "clicked");
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(Exception e) {
                Log.d("AdMob banner", "onAdFailedToLoad: " + e.getMessage());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("AdMob banner", "onAdFailedToLoad, errorCode: " + errorCode);
            }

            @Override
            public void onAdFailedToLoad(View view) {
                Log.d("AdMob banner", "onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                binding.banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * The banner's close button offers the ways to get rid of ads.
     */
    @Override
    public void closeAdClicked() {
        AnalyticsHelper.logEvent(this, "ad", "banner", "close_clicked");
        navigationController.navigateToRemoveAdsFragment();
    }

    /**
     * Asks where the user is; inside the EEA the consent given decides whether ads are
     * personalized, and a user with ads who has not given it yet is asked with the consent form.
     * Home waits for this check before showing its guides.
     */
    private void checkConsentStatus() {
        AdMobConsentHelper.updateConsentStatus(this, new String[]{getString(R.string.admob_publisher_id)}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                userInEEA = AdMobConsentHelper.isRequestLocationInEeaOrUnknown(MainActivity.this);
                consentStatusChecked = true;
                if (userInEEA && consentStatus == ConsentStatus.UNKNOWN && !PersistenceHelper.loadPreference("Ad free", false)) {
                    showConsentForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                Log.d("AdMob consent", "update failed: " + reason);
                userInEEA = AdMobConsentHelper.isRequestLocationInEeaOrUnknown(MainActivity.this);
                consentStatusChecked = true;
            }
        });
    }

    /**
     * The options Settings offers: the answer is stored and the screen shown (Home, which waited
     * for it with its guides) is shown anew; an ad-free wish opens the remove-ads offer instead.
     */
    private void showConsentForm() {
        consentForm = AdMobConsentHelper.buildGoogleRenderedConsentForm(this, getString(R.string.policy_privacy_policy_link), true, true, true, new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                consentForm.show();
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                if (userPrefersAdFree) {
                    navigationController.navigateToRemoveAdsFragment(true);
                } else {
                    AdMobConsentHelper.storeConsentState(MainActivity.this, consentStatus);
                    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
                    getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commitAllowingStateLoss();
                }
            }

            @Override
            public void onConsentFormError(String reason) {
                Log.d("AdMob consent form", "consentForm error, reason: " + reason);
            }
        });
        consentForm.load();
    }

    /**
     * Keeps the token fresh, then registers this phone with the server once and links it to the
     * logged-in user: the link is sent with the refreshed token, as the refresh retires the old one.
     */
    private void syncDevice() {
        if (!TextUtils.isTextFieldValid(ApiConstants.getToken())) {
            registerOrAttachDevice();
            return;
        }
        viewModel.refreshToken(new ApiResponseCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (response.getLoginResponseData() != null) {
                    ApiConstants.setToken(response.getLoginResponseData().getToken());
                }
                registerOrAttachDevice();
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("Refresh token", "error = " + errorMessage);
                registerOrAttachDevice();
            }
        });
    }

    @SuppressLint("HardwareIds")
    private void registerOrAttachDevice() {
        String androidId = PersistenceHelper.loadPreference("Android ID", "");
        if (!TextUtils.isTextFieldValid(androidId)) {
            String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            viewModel.registerDevice(new DeviceRequest(Build.MANUFACTURER, Build.MODEL, uniqueId, Build.DEVICE), new ApiResponseCallback<DeviceResponse>() {
                @Override
                public void onSuccess(DeviceResponse response) {
                    PersistenceHelper.savePreference("Android ID", response.getDevice().getId());
                    attachDeviceToUser();
                }

                @Override
                public void onFailure(String errorMessage) {
                    Log.e("Register device", "error = " + errorMessage);
                }
            });
        } else {
            attachDeviceToUser();
        }
    }

    private void attachDeviceToUser() {
        String androidId = PersistenceHelper.loadPreference("Android ID", "");
        if (TextUtils.isTextFieldValid(ApiConstants.getToken()) && TextUtils.isTextFieldValid(androidId)) {
            viewModel.attachDevice(androidId);
        }
    }

    /**
     * The header shows the logged-in user, or invites to sign in; tapping it then opens the login.
     */
    public void setDrawerHeader() {
        View header = binding.navView.getHeaderView(0);
        TextView nameText = header.findViewById(R.id.nav_header_name);
        TextView emailText = header.findViewById(R.id.nav_header_email);

        viewModel.getLoggedInUser().observe(this, user -> {
            if (user != null && TextUtils.isTextFieldValid(ApiConstants.getToken())) {
                nameText.setText(user.getName());
                emailText.setText(user.getEmail());
                header.setOnClickListener(null);
            } else {
                nameText.setText(R.string.auth_sign_in);
                emailText.setText(R.string.tutorial_auth_description);
                header.setOnClickListener(v -> {
                    binding.drawerLayout.closeDrawer(GravityCompat.START);
                    Intent intent = new Intent(this, AuthenticationActivity.class);
                    intent.putExtra("login clicked", true);
                    startActivityForResult(intent, REQUEST_LOGIN);
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOGIN:
                // The sign-in may also have been left without a login; the header shows which.
                setDrawerHeader();
                attachDeviceToUser();
                break;
            case REQUEST_PERMISSION_TUTORIAL:
                // Permissions refused for good can only be granted in the app's system settings.
                PermissionHelper.openPermissionSettings(this);
                break;
            case REQUEST_USAGE_TUTORIAL:
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (monetization != null) {
            monetization.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (monetization != null) {
            monetization.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (monetization != null) {
            monetization.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The calibration screens decide themselves what back means; the game during a calibration
     * returns to the calibration below it. Back on the last screen leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CalibrationFragment) {
            ((CalibrationFragment) fragment).onBackPressed();
        } else if (fragment instanceof GameWhileCalibrationFragment) {
            ((GameWhileCalibrationFragment) fragment).onBackPressed();
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar, menu);
        return true;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }

    @Override
    public void showHamburgerIcon() {
        DrawerArrowDrawable hamburger = new DrawerArrowDrawable(binding.toolbar.getContext());
        hamburger.setProgress(0f);
        binding.toolbar.setNavigationIcon(hamburger);
        binding.toolbar.setNavigationOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void showUpNavigation() {
        DrawerArrowDrawable arrow = new DrawerArrowDrawable(binding.toolbar.getContext());
        arrow.setProgress(1f);
        binding.toolbar.setNavigationIcon(arrow);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Once a calibration has finished, its toolbar items (the game icon) are no longer offered.
     */
    public void hideNavItems() {
        Menu menu = getActionBarMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
    }

    public Menu getActionBarMenu() {
        return binding.toolbar.getMenu();
    }

    public DrawerLayout getDrawer() {
        return binding.drawerLayout;
    }

    public Monetization getMonetization() {
        return monetization;
    }

    public NavigationView getNavigationView() {
        return binding.navView;
    }

    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    public boolean isConsentStatusChecked() {
        return consentStatusChecked;
    }

    public boolean isUserInEEA() {
        return userInEEA;
    }

    /**
     * The toolbar follows at once, before the screen being shown is created: a screen that hides
     * the action bar for its own header (remove ads, ranking) keeps it hidden.
     */
    public void setHasNavBar(boolean hasNavBar) {
        viewModel.setHasNavBar(hasNavBar);
        binding.executePendingBindings();
    }

    public void setIsGameWhileCalibrationFragment(boolean isGameWhileCalibrationFragment) {
        viewModel.setGameWhileCalibrationFragment(isGameWhileCalibrationFragment);
        binding.executePendingBindings();
    }

    /**
     * Opens the device's calibration plan; the plan comes from the server.
     */
    public void navigateToMyRecipe() {
        viewModel.getRecipeByDeviceId(PersistenceHelper.loadPreference("Android ID", ""), new ApiResponseCallback<RecipeResponse>() {
            @Override
            public void onSuccess(RecipeResponse response) {
                navigationController.navigateToDiary(response.getRecipe());
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("My recipe", "error = " + errorMessage);
                UIHelper.showSnackBar(binding.container, getString(R.string.network_error_screen_message));
            }
        });
    }

    /**
     * A calibration needs every permission; without them the permission screen comes first.
     */
    public void navigateToStartCalibrationScreen() {
        navigateWhenReady(() -> {
            if (PermissionHelper.isAllAccessGranted()) {
                navigationController.navigateToStartCalibrationScreen();
            } else {
                navigationController.navigateToPermissionFragment();
            }
        });
    }

    public void navigateToStartMeasuringFragment() {
        navigateWhenReady(() -> navigationController.navigateToStartMeasuringFragment());
    }
}
