/*
 * Sign-in screen offering email/password and Facebook login. The injected factory supplies the
 * LoginViewModel, which sends the LoginRequest. On success the user is stored and the token is set
 * in ApiConstants, then the activity runs checkAdFree on first run or finishes otherwise. Facebook
 * login goes through the layout's login button, whose callback comes from AuthenticationActivity
 * and whose result returns through callbackManager in onActivityResult. The "App first run"
 * preference, which defaults to true when unset, chooses between init-flow analytics events and
 * the regular ones.
 */
package com.syvatia.batterycalibration.ui.auth.login;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.FragmentLoginBinding;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.LoginType;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;
import com.syvatia.batterycalibration.ui.auth.login.clickevent.LoginScreenClickListener;

import java.util.Arrays;

import javax.inject.Inject;

public class LoginFragment extends Fragment implements Injectable {

    /**
     * Both injected fields are set by LoginFragment_MembersInjector; onCreateView needs
     * viewModelFactory to be set before it runs.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    AuthenticationNavigationController navigationController;

    private FragmentLoginBinding binding;
    private LoginViewModel loginViewModel;
    /**
     * Created in initFacebook during onCreateView; onActivityResult uses it without a null check.
     */
    private CallbackManager callbackManager;


    public LoginFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        // Scoped to this fragment, so the same LoginViewModel is returned while the fragment
        // lives.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel.class);

        initClickEvents();

        ((AuthenticationActivity) getActivity()).setToolbar(R.string.auth_sign_in);

        initFacebook();

        return binding.getRoot();
    }

    private void initClickEvents() {
        binding.setClickListener(new LoginScreenClickListener() {
            @Override
            public void onLoginClicked() {
                if (isAllFieldValid()) {
                    login();
                } else {
                    UIHelper.showSnackBar(getView(), getString(R.string.login_all_fields_must_be_filled));
                }
            }

            @Override
            public void onFacebookLoginClicked() {
                // A missing preference counts as first run, so the event is logged until the flag
                // is saved as false.
                if (PersistenceHelper.loadPreference("App first run", true)) {
                    AnalyticsHelper.logEvent(getContext(), "init_flow", "login", "facebook");
                }
                // Forwards the tap to the layout's Facebook login button, which starts that login
                // flow.
                binding.loginScreenFbLogin.performClick();
            }

            @Override
            public void onForgotPasswordClicked() {
                navigationController.navigateToResetPassword();
            }

            @Override
            public void onRegistrationClicked() {
                navigationController.navigateToRegister();
            }
        });
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // Asks Facebook only for the public profile and email address.
        binding.loginScreenFbLogin.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Routes the Facebook login result back to this fragment's onActivityResult.
        binding.loginScreenFbLogin.setFragment(this);
        if (getActivity() != null) {
            // The callback is registered only while attached; if the activity is null, Facebook
            // results reach callbackManager but no callback handles them.
            binding.loginScreenFbLogin.registerCallback(callbackManager, ((AuthenticationActivity) getActivity())
                    .facebookCallback);
        }
    }

    /**
     * Checks both fields even after one fails, so an invalid email and an invalid password each
     * get their own error at once.
     */
    private boolean isAllFieldValid() {
        boolean isValid = true;
        if (!TextUtils.isEmailValid(binding.textViewEmail.getText().toString())) {
            isValid = false;
            binding.textViewEmail.setError(getString(R.string.auth_field_invalid));
        }
        if (!TextUtils.isPasswordValid(binding.editTextPassword.getText().toString())) {
            isValid = false;
            binding.editTextPassword.setError(getString(R.string.auth_password_invalid));
        }
        return isValid;
    }

    private void login() {
        if (PersistenceHelper.loadPreference("App first run", true)) {
            AnalyticsHelper.logEvent(getContext(), "init_flow", "login", "standard");
        } else {
            AnalyticsHelper.logEvent(getContext(), "login", "type", "email");
        }


        // Sends a BASIC-type request built from the trimmed-free raw text of both fields.
        loginViewModel.login(
                new LoginRequest(
                        LoginType.BASIC,
                        binding.textViewEmail.getText().toString(),
                        binding.editTextPassword.getText().toString()
                ), new ApiResponseCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // A response without data or user is treated as a failure; the snackbar is
                        // shown only if the fragment is still added.
                        if (response.getLoginResponseData() != null &&
                                response.getLoginResponseData().getUser() != null) {
                            loginViewModel.insertUser(response.getLoginResponseData().getUser());
                            ApiConstants.setToken(response.getLoginResponseData().getToken());

                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                // On first run the activity goes on to the ad-free check; later
                                // logins just close the authentication activity.
                                if (PersistenceHelper.loadPreference("App first run",
                                        true)) {
                                    ((AuthenticationActivity) activity).checkAdFree();
                                } else {
                                    activity.finish();

                                }
                            }
                        } else if (isAdded()) {
                            UIHelper.showSnackBar(getView(), getString(R.string.login_failed));
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The user may have left the screen while the request ran.
                        if (!isAdded()) {
                            return;
                        }
                        UIHelper.showSnackBar(getView(), getString(R.string.login_failed));
                        Log.e("login", "error = " + errorMessage);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Facebook SDK first so the registered callback receives the
        // login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
