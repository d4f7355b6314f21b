/*
 * Gives the registration screen a holder scoped to its lifecycle that passes user storage, login
 * and registration calls unchanged to one injected UserRepository, so the fragment never touches
 * the repository directly.
 */
package com.syvatia.batterycalibration.ui.auth.registration;

import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.RegisterRequest;
import com.syvatia.batterycalibration.models.authentication.User;
import com.syvatia.batterycalibration.models.authentication.UserResponse;

import javax.inject.Inject;

public class RegisterViewModel extends BaseViewModel {
    private final UserRepository userRepository;

    /**
     * Constructor injection lets the injected ViewModelProvider.Factory build this model with its
     * repository; the model keeps no other state.
     */
    @Inject
    public RegisterViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    public void insertUser(User user) {
        userRepository.insertUser(user);
    }

    /**
     * The callback is handed to the repository as is, so the result arrives whenever the
     * repository invokes it.
     */
    public void login(LoginRequest loginRequest, ApiResponseCallback<LoginResponse> callback) {
        userRepository.login(loginRequest, callback);
    }

    public void register(RegisterRequest registerRequest, ApiResponseCallback<UserResponse> callback) {
        userRepository.register(registerRequest, callback);
    }
}
