package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;
import com.syvatia.batterycalibration.ui.auth.login.LoginFragment;
import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment;
import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * One injector per fragment that AuthenticationActivity hosts.
 */
@Module
public abstract class AuthenticationFragmentBuildersModule {
    /**
     * Each entry adds one fragment injector. An Injectable fragment missing here fails injection
     * when AuthenticationActivity creates it.
     */
    @ContributesAndroidInjector
    abstract LoginFragment contributeLoginFragment();

    @ContributesAndroidInjector
    abstract RegistrationFragment contributeRegistrationFragment();

    @ContributesAndroidInjector
    abstract ResetPasswordFragment contributeResetPasswordFragment();

    @ContributesAndroidInjector
    abstract SummaryFragment contributeSummaryFragment();

    /**
     * Adding a fragment to AuthenticationActivity means adding an entry like these.
     */
    @ContributesAndroidInjector
    abstract BuyAdFreeFragment contributeBuyAdFreeFragment();
}
