/*
 * Runs the sign-up screen: onCreateView inflates a data-bound layout, wires three click actions
 * and hooks the Facebook login button to a callback owned by the hosting AuthenticationActivity. A
 * registration tap first validates the form locally, then sends a RegisterRequest through
 * RegisterViewModel. On success it logs in at once with the same email and password, stores the
 * returned user and token, and hands control back to the activity. Server errors are parsed as
 * JSON to show the first email or password message, otherwise a generic dialog. onCreateView must
 * run first, because the listeners and onActivityResult rely on the binding, view model and
 * CallbackManager it sets up.
 */
package com.syvatia.batterycalibration.ui.auth.registration;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.FragmentRegistrationBinding;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.LoginType;
import com.syvatia.batterycalibration.models.authentication.RegisterRequest;
import com.syvatia.batterycalibration.models.authentication.UserResponse;
import com.syvatia.batterycalibration.models.error.ErrorList;
import com.syvatia.batterycalibration.models.error.NetworkError;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;
import com.syvatia.batterycalibration.ui.auth.registration.clickevent.RegistrationScreenClickListener;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class RegistrationFragment extends Fragment implements Injectable {
    /**
     * Injected before use and reached only from the sign-in tap and the failed auto-login path to
     * return to the login screen.
     */
    @Inject
    AuthenticationNavigationController navigationController;
    /**
     * Read once in onCreateView to obtain the RegisterViewModel, so injection must finish before
     * the view is created.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Assigned in onCreateView; all form reads, error marking and access to the Facebook button go
     * through it.
     */
    private FragmentRegistrationBinding binding;
    /**
     * Created in initFacebook; onActivityResult forwards results to it so that the activity's
     * Facebook callback fires.
     */
    private CallbackManager callbackManager;
    /**
     * Obtained through ViewModelProviders scoped to this fragment, so the same instance is
     * returned for as long as that scope lives.
     */
    private RegisterViewModel registerViewModel;

    private void initClickListener() {
        binding.setClickListener(new RegistrationScreenClickListener() {
            @Override
            public void onFacebookLoginClicked() {
                // Forwards the bound Facebook action to the real login button, so the callback
                // registered on that button handles the outcome.
                binding.registrationScreenFbLogin.performClick();
            }

            @Override
            public void onRegistrationClicked() {
                // Validation runs first so no request is sent while a field fails its local check;
                // isAllFieldValid has already marked each bad field.
                if (isAllFieldValid()) {
                    register();
                } else
                    UIHelper.showSnackBar(getView(), getString(R.string.login_all_fields_must_be_filled));
            }

            @Override
            public void onSignInClicked() {
                navigationController.navigateToLogin();
            }
        });
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        // Asks Facebook for read access to the public profile and email address.
        binding.registrationScreenFbLogin.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Binding the button to this fragment starts the login from here, so its result comes back
        // through this fragment's onActivityResult.
        binding.registrationScreenFbLogin.setFragment(this);
        // The callback belongs to the activity, so the host must be an AuthenticationActivity;
        // registration is skipped while the fragment is detached.
        if (getActivity() != null) {
            binding.registrationScreenFbLogin.registerCallback(callbackManager, ((AuthenticationActivity) getActivity()).facebookCallback);
        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all invalid inputs show
     * their errors together; returns true only when none failed.
     */
    private boolean isAllFieldValid() {
        boolean isFieldValid = true;

        if (!TextUtils.isTextFieldValid(binding.textViewUser.getText().toString())) {
            binding.textViewUser.setError(getString(R.string.auth_field_invalid));
            isFieldValid = false;
        }

        if (!TextUtils.isEmailValid(binding.textViewEmail.getText().toString())) {
            binding.textViewEmail.setError(getString(R.string.auth_field_invalid));
            isFieldValid = false;
        }

        if (!TextUtils.isPasswordValid(binding.editTextPassword.getText().toString())) {
            binding.editTextPassword.setError(getString(R.string.auth_password_invalid));
            isFieldValid = false;
        } else if (!binding.editTextPassword.getText().toString().equals(binding.editTextPasswordConfirmation.getText().toString())) {
            binding.editTextPasswordConfirmation.setError(getString(R.string.auth_password_confirm_error));
            isFieldValid = false;
        }

        return isFieldValid;
    }

    private void navigateToMainActivity() {
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(mainIntent);
        getActivity().finish();
    }

    private void register() {
        // Email and password are final because the nested success callback reuses them for the
        // follow-up login.
        final String email = binding.textViewEmail.getText().toString();
        final String password = binding.editTextPassword.getText().toString();
        String userName = binding.textViewUser.getText().toString();

        registerViewModel.register(
                new RegisterRequest(
                        email,
                        password,
                        userName
                ), new ApiResponseCallback<UserResponse>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        // The user may have left the screen while the request ran.
                        if (!isAdded()) {
                            return;
                        }
                        // errorMessage may not be JSON, or be empty or null; then errorList stays
                        // null and the generic dialog is shown.
                        ErrorList errorList = null;
                        try {
                            Gson gson = new Gson();
                            NetworkError networkErrors = gson.fromJson(errorMessage, NetworkError.class);
                            if (networkErrors != null) {
                                errorList = networkErrors.getErrors();
                            }
                        } catch (JsonSyntaxException e) {
                            // Ignore
                        }

                        // Only the first message of each list is shown, email before password; a
                        // first message that TextUtils.isTextFieldValid rejects falls through to
                        // the next check.
                        if (errorList != null) {
                            List<String> emailsErrors = errorList.getEmailErrors();
                            List<String> passwordErrors = errorList.getPasswordErrors();

                            if (emailsErrors != null && !emailsErrors.isEmpty() && TextUtils.isTextFieldValid(emailsErrors.get(0))) {
                                UIHelper.showSnackBar(getView(), emailsErrors.get(0));
                                return;
                            }

                            if (passwordErrors != null && !passwordErrors.isEmpty() && TextUtils.isTextFieldValid(passwordErrors.get(0))) {
                                UIHelper.showSnackBar(getView(), passwordErrors.get(0));
                                return;
                            }
                        }

                        // Reached when the body could not be parsed or held no usable email or
                        // password message.
                        UIHelper.createDefaultOkDialog(getContext(), getString(R.string.auth_register_failed), "").show();
                    }

                    @Override
                    public void onSuccess(UserResponse userResponse) {
                        // A successful registration is followed straight away by a BASIC login
                        // with the same credentials, which is where the stored user and token come
                        // from.
                        registerViewModel.login(new LoginRequest(LoginType.BASIC, email, password), new ApiResponseCallback<LoginResponse>() {
                            @Override
                            public void onFailure(String errorMessage) {
                                if (!isAdded()) {
                                    return;
                                }
                                // The account already exists at this point, so the user is sent to
                                // the login screen with a dialog saying registration succeeded and
                                // asking them to log in.
                                navigationController.navigateToLogin();
                                UIHelper.createDefaultOkDialog(getContext(), R.string.auth_register_success, R.string.auth_please_login).show();
                            }

                            @Override
                            public void onSuccess(LoginResponse loginResponse) {
                                // The user is stored and the token set before control leaves this
                                // screen, so later requests can use them.
                                registerViewModel.insertUser(loginResponse.getLoginResponseData().getUser());
                                ApiConstants.setToken(loginResponse.getLoginResponseData().getToken());

                                FragmentActivity activity = getActivity();

                                if (activity != null) {
                                    // The 'App first run' preference defaults to true when it was
                                    // never saved; then the activity's checkAdFree takes over,
                                    // otherwise the activity simply closes.
                                    if (PersistenceHelper.loadPreference("App first run", true)) {
                                        ((AuthenticationActivity) activity).checkAdFree();
                                    } else {
                                        activity.finish();
                                    }
                                }
                            }
                        });
                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook login result reaches the registered callback only through this forwarding
        // to the CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Do data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration, container, false);
        // Needs viewModelFactory to be injected already; the model must exist before any click can
        // call register.
        registerViewModel = ViewModelProviders.of(this, viewModelFactory).get(RegisterViewModel.class);
        // Listeners are attached only after inflation, because they read the binding's views.
        initClickListener();
        ((AuthenticationActivity) getActivity()).setToolbar(R.string.auth_sign_up);
        // Runs after setToolbar, whose cast also requires an AuthenticationActivity host, and
        // creates the CallbackManager that onActivityResult needs.
        initFacebook();

        return binding.getRoot();
    }

}
