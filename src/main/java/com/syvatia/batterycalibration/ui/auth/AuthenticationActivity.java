package com.syvatia.batterycalibration.ui.auth;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.evbevan.monetization_android.InAppBilling.BillingManager;
import com.evbevan.monetization_android.InAppBilling.InAppBillingMonetization;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.ActivityAuthBinding;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.SocialLoginRequest;
import com.syvatia.batterycalibration.models.authentication.SocialLoginResponse;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.util.ContextWrapper;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Hosts the sign-in screens. On the first run it is the app's first screen and ends in the
 * ad-free choice and MainActivity; later it is started for result 123 by screens that need a
 * login and just finishes once the user is in.
 */
public class AuthenticationActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    /**
     * This must equal MainActivity's SKU_AD_REMOVE, because both listeners set the same ad-free
     * flag from it.
     */
    public static final String SKU_AD_REMOVE = "remove_ads";

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    @Inject
    AuthenticationNavigationController navigationController;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private ActivityAuthBinding binding;
    private AuthenticationActivityViewModel viewModel;
    private InAppBillingMonetization inAppBillingMonetization;

    /**
     * Registered by the Facebook login buttons of the summary, login and registration screens.
     * The Facebook token is exchanged for the app's own user and token.
     */
    public FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The Facebook user id and access token are sent, and the server answers with the
            // app's own login.
            SocialLoginRequest socialLoginRequest = new SocialLoginRequest(
                    loginResult.getAccessToken().getUserId(),
                    loginResult.getAccessToken().getToken());

            viewModel.socialLogin(socialLoginRequest, new ApiResponseCallback<SocialLoginResponse>() {
                @Override
                public void onSuccess(SocialLoginResponse response) {
                    // A success answer without data or without a user is treated as a failed
                    // login.
                    if (response.getLoginResponseData() != null && response.getLoginResponseData().getUser() != null) {
                        viewModel.insertUser(response.getLoginResponseData().getUser());
                        // The token must be stored before onLoggedIn. MainActivity reads it to
                        // decide whether the sign-in choice is still needed and to link the
                        // device.
                        ApiConstants.setToken(response.getLoginResponseData().getToken());
                        onLoggedIn();
                    } else {
                        UIHelper.showSnackBar(binding.getRoot(), getString(R.string.login_failed));
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    Log.e("Social login", "error = " + errorMessage);
                    UIHelper.showSnackBar(binding.getRoot(), getString(R.string.login_failed));
                }
            });
        }

        @Override
        public void onCancel() {
            // Cancelling is the user's own choice, so no failure message is shown.
            Log.d("Facebook login", "cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.e("Facebook login", "error = " + error.getMessage());
            UIHelper.showSnackBar(binding.getRoot(), getString(R.string.login_failed));
        }
    };

    /**
     * Hears of owned items on start and resume and of new purchases; remove_ads turns the ad-free
     * flag on. A purchase started from the ad-free choice then goes on to MainActivity.
     */
    private final BillingManager.BillingUpdatesListener billingUpdatesListener = new BillingManager.BillingUpdatesListener() {
        @Override
        public void onBillingClientSetupFinished() {
            Log.d("Billing", "setup finished");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Owned purchases are reported again on each resume, so the flag may be saved more
            // than once; that is harmless.
            for (Purchase purchase : purchases) {
                if (SKU_AD_REMOVE.equals(purchase.getSku())) {
                    PersistenceHelper.savePreference("Ad free", true);
                    // Only a purchase made while the ad-free choice is shown moves on. On the
                    // sign-in screens the flag is set and nothing else happens.
                    if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BuyAdFreeFragment) {
                        AnalyticsHelper.logEvent(AuthenticationActivity.this, "init_flow", "ad_select", "buy_done");
                        navigateToMainActivity();
                    }
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before any resource is read, makes this activity's strings follow the
        // saved language.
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auth);
        setSupportActionBar(binding.toolbar);

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AuthenticationActivityViewModel.class);
        // The billing listener is a field initializer, so it already exists when billing is
        // created here.
        inAppBillingMonetization = new InAppBillingMonetization(this, billingUpdatesListener);

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            navigationController.navigateToSummary();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This lets billing report owned items again, so a purchase made elsewhere still sets the
        // ad-free flag.
        inAppBillingMonetization.onResume();
    }

    @Override
    protected void onDestroy() {
        // Billing is released before super so its connection ends with this activity.
        inAppBillingMonetization.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back and pops the sign-in back stack.
        onBackPressed();
        return true;
    }

    /**
     * On the first run a login goes on to the ad-free choice; a login asked for by a screen
     * reports success to it.
     */
    private void onLoggedIn() {
        // Defaults to true: with no stored value the run counts as the first.
        if (PersistenceHelper.loadPreference("App first run", true)) {
            checkAdFree();
        } else {
            // RESULT_OK tells the screen that started this activity for REQUEST_LOGIN that the
            // user is now in.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * An ad-free user has nothing to choose and goes straight on; everybody else sees the ad-free
     * choice.
     */
    public void checkAdFree() {
        // Defaults to false: without a stored flag the user is not ad free.
        if (PersistenceHelper.loadPreference("Ad free", false)) {
            navigateToMainActivity();
        } else {
            navigationController.navigateToBuyAdFree();
        }
    }

    public InAppBillingMonetization getInAppBillingMonetization() {
        return inAppBillingMonetization;
    }

    /**
     * The ad-free choice shows its own full screen, so the toolbar goes away.
     */
    public void hideToolbarElements() {
        binding.toolbar.setVisibility(View.GONE);
    }

    public void navigateToMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing stops Back from returning to the sign-in screens.
        finish();
    }

    /**
     * The summary is the first screen; when a screen asked for the login it can be closed with the
     * up arrow.
     */
    public void setStartToolbar() {
        binding.toolbar.setVisibility(View.VISIBLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            // The "login clicked" extra is put only by MainActivity's drawer header. Without it
            // there is no screen below to go up to.
            actionBar.setDisplayHomeAsUpEnabled(getIntent().hasExtra("login clicked"));
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * Every screen except the summary gets its own title and an up arrow that acts as Back.
     */
    public void setToolbar(@StringRes int title) {
        binding.toolbar.setVisibility(View.VISIBLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
