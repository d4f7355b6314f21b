/*
 * Shows the authentication summary screen, which offers Facebook login, sign-in and sign-up.
 * onCreateView inflates the binding, wires the click callbacks, sets the header text and toolbar
 * when attached to an activity, and then prepares the Facebook login button. Sign-in and sign-up
 * go through the injected navigation controller. The Facebook flow runs through the hidden login
 * button and reports to the hosting AuthenticationActivity's callback. Its result returns via
 * onActivityResult into the shared CallbackManager.
 */
package com.syvatia.batterycalibration.ui.auth.summary;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.databinding.FragmentSummaryBinding;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;
import com.syvatia.batterycalibration.ui.auth.summary.clickEvent.SummaryClickListener;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * The host activity must be an AuthenticationActivity, since both the Facebook callback and
 * setStartToolbar are reached by casting getActivity() to it.
 */
public class SummaryFragment extends Fragment implements Injectable {
    @Inject
    AuthenticationNavigationController navigationController;
    private FragmentSummaryBinding binding;
    /**
     * Created in initFacebook and read in onActivityResult, so a result arriving before
     * onCreateView has run would find it null.
     */
    private CallbackManager callbackManager;

    private void initClickListener() {
        binding.setClickListener(new SummaryClickListener() {
            @Override
            public void facebookLogin() {
                // Forwards the custom button to the Facebook login button's own click, so the
                // login runs with the permissions and callback set up in initFacebook.
                binding.summaryScreenFbLogin.performClick();
            }

            @Override
            public void signIn() {
            navigationController.navigateToLogin();
            }

            @Override
            public void signUp() {
            navigationController.navigateToRegister();
            }
        });
    }

    private void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        binding.summaryScreenFbLogin.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Binding the button to this fragment makes the SDK start its login activity from here, so
        // the result is delivered to this fragment's onActivityResult rather than only to the
        // activity.
        binding.summaryScreenFbLogin.setFragment(this);
        // Without an activity no callback is registered; the button still works, but login results
        // reach nobody.
        if (getActivity() != null) {
            binding.summaryScreenFbLogin.registerCallback(callbackManager, ((AuthenticationActivity) getActivity()).facebookCallback);
        }
    }

    private void setTopText() {
        // The extra defaults to true, so a missing extra also shows the tutorial text; only an
        // explicit false selects the "login to use function" text.
        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("login clicked", true)) {
            binding.topText.setText(R.string.tutorial_auth_description);
        } else
            binding.topText.setText(R.string.login_to_use_function);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the CallbackManager, which dispatches it to the callback registered
        // in initFacebook; this is how a finished Facebook login reaches the activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_summary, container, false);
        initClickListener();
        // setTopText reads the activity's intent without its own null check, so it must stay
        // inside this guard.
        if (getActivity() != null) {
            setTopText();
            ((AuthenticationActivity) getActivity()).setStartToolbar();
        }
        // Runs after the binding exists, because it configures a view inside it.
        initFacebook();

        return binding.getRoot();
    }

}
