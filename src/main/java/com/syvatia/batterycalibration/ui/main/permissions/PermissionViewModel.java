/*
 * View model that exposes the logged-in user from the repository and answers permission queries
 * through PermissionHelper. Each getter re-reads the helper and stores the answer in its field
 * before returning it, so a field holds the last value read. The initial values are read when the
 * instance is created.
 */
package com.syvatia.batterycalibration.ui.main.permissions;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.helpers.PermissionHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.models.authentication.User;

import javax.inject.Inject;

public class PermissionViewModel extends BaseViewModel {

    private final UserRepository userRepository;
    private boolean isLocationAccessGranted = PermissionHelper.isLocationAccessGranted();
    private boolean isPhoneAccessGranted = PermissionHelper.isPhoneAccessGranted();
    private boolean isUsageAccessGranted = PermissionHelper.isUsageAccessGranted();

    /**
     * Read once in the constructor; no getter refreshes it.
     */
    private boolean isGetAccountAccessGranted;

    @Inject
    public PermissionViewModel(UserRepository userRepository) {
        this.userRepository = userRepository;
        isGetAccountAccessGranted = PermissionHelper.isGetAccountAccessGranted();
    }

    /**
     * Returns the repository's LiveData; the fragment observes it to choose which permissions to
     * request.
     */
    public LiveData<User> getLoggedInUser() {
        return userRepository.getLoggedInUser();
    }

    public boolean isLocationAccessGranted() {
        return isLocationAccessGranted = PermissionHelper.isLocationAccessGranted();
    }

    public boolean isPhoneAccessGranted() {
        return isPhoneAccessGranted = PermissionHelper.isPhoneAccessGranted();
    }

    public boolean isUsageAccessGranted() {
        return isUsageAccessGranted = PermissionHelper.isUsageAccessGranted();
    }
}
