/*
 * Shows the forgotten-password screen: onCreateView inflates its data-bound layout, binds a click
 * listener and sets the activity toolbar title. The listener's only action is to return to the
 * login screen through the injected navigation controller, so that controller must be injected
 * before the view is shown.
 */
package com.syvatia.batterycalibration.ui.auth.resetpassword;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.databinding.FragmentResetPasswordBinding;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;
import com.syvatia.batterycalibration.ui.auth.resetpassword.clickevent.ResetPasswordClickListener;

import javax.inject.Inject;

public class ResetPasswordFragment extends Fragment implements Injectable {
    /**
     * Dereferenced only inside the click listener, so it is needed by the time the reset button is
     * tapped.
     */
    @Inject
    AuthenticationNavigationController navigationController;

    private FragmentResetPasswordBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Do data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false);

        // Tapping reset calls navigateToLogin and reads no form input; the toolbar call below
        // casts the host, which must be an AuthenticationActivity.
        binding.setClickListener(new ResetPasswordClickListener() {
            @Override
            public void onResetPasswordClicked() {
                navigationController.navigateToLogin();
            }
        });
        ((AuthenticationActivity) getActivity()).setToolbar(R.string.auth_reset_password_forgotten_password);

        // Returns the inflated root, since the binding was created without attaching it to the
        // container.
        return binding.getRoot();
    }

}
