package com.syvatia.batterycalibration.ui.auth;

import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.SocialLoginRequest;
import com.syvatia.batterycalibration.models.authentication.SocialLoginResponse;
import com.syvatia.batterycalibration.models.authentication.User;

import javax.inject.Inject;

/**
 * View model of the authentication activity, which owns the Facebook callback shared by the login,
 * registration and summary screens: it signs in with the Facebook token and stores the user.
 */
public class AuthenticationActivityViewModel extends BaseViewModel {
    private final UserRepository userRepository;

    @Inject
    public AuthenticationActivityViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    /**
     * The callback receives either the answer or an error message. The activity stores the user
     * and token only on a usable answer.
     */
    public void socialLogin(SocialLoginRequest socialLoginRequest, ApiResponseCallback<SocialLoginResponse> callback) {
        userRepository.socialLogin(socialLoginRequest, callback);
    }

    /**
     * The activity calls this only after a login answer that carries a user.
     */
    public void insertUser(User user) {
        userRepository.insertUser(user);
    }
}
