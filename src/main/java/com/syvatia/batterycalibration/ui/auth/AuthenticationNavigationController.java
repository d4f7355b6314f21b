package com.syvatia.batterycalibration.ui.auth;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;
import com.syvatia.batterycalibration.ui.auth.login.LoginFragment;
import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment;
import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;

import javax.inject.Inject;

/**
 * Swaps the sign-in screens in the authentication activity's single container. The summary is
 * the first screen and stays at the bottom; every other screen goes on the back stack above it.
 */
public class AuthenticationNavigationController {

    private final int containerId;
    private final FragmentManager fragmentManager;

    @Inject
    public AuthenticationNavigationController(AuthenticationActivity authenticationActivity) {
        // Every screen goes into this one container, which the activity's layout must provide.
        containerId = R.id.container;
        // The manager belongs to the activity passed in, so this controller must not outlive that
        // activity.
        fragmentManager = authenticationActivity.getSupportFragmentManager();
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        // The back-stack entry is named after the screen's class, so two screens of the same class
        // get the same name.
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        // Login and registration answer from network callbacks, which may arrive after state is
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void navigateToBuyAdFree() {
        // Nothing leads back from the ad-free choice to the sign-in screens.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // This is not put on the back stack, so Back on the ad-free choice leaves the activity.
        fragmentManager.beginTransaction()
                .replace(containerId, new BuyAdFreeFragment())
                .commitAllowingStateLoss();
    }

    public void navigateToLogin() {
        replaceFragment(new LoginFragment());
    }

    public void navigateToRegister() {
        replaceFragment(new RegistrationFragment());
    }

    public void navigateToResetPassword() {
        replaceFragment(new ResetPasswordFragment());
    }

    public void navigateToSummary() {
        // This is not put on the back stack, so Back on the summary ends the activity.
        fragmentManager.beginTransaction()
                .replace(containerId, new SummaryFragment())
                .commitAllowingStateLoss();
    }
}
