package com.syvatia.batterycalibration.ui.auth.login;

import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.User;

import javax.inject.Inject;

/**
 * Thin view model for the login screen; every call is passed straight to the repository.
 */
public class LoginViewModel extends BaseViewModel {
    private final UserRepository userRepository;

    @Inject
    public LoginViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * The callback receives the answer or an error message; nothing is stored until insertUser is
     * called.
     */
    public void login(LoginRequest loginRequest, ApiResponseCallback<LoginResponse> callback) {
        userRepository.login(loginRequest, callback);
    }

    /**
     * Stores the signed-in user locally, which makes the app count as logged in.
     */
    public void insertUser(User user) {
        // The login screen calls this only after an answer that carries a user.
        userRepository.insertUser(user);
    }
}
