/*
 * Screen that shows whether location, phone-state and usage access are granted, and leads the user
 * through granting them. A click from the binding calls askPermissions. On Lollipop and later,
 * missing usage access opens a tutorial activity through the host; otherwise the fragment waits
 * for the logged-in user and requests runtime permissions, adding GET_ACCOUNTS when there is no
 * user. onRequestPermissionsResult logs each outcome and refreshes the icons for grants. It opens
 * the all-permissions tutorial after a permanent location or phone-state denial. onResume
 * refreshes the icons and, 750 ms later, moves to the calibration start screen once
 * PermissionHelper.isAllAccessGranted() reports true.
 */
package com.syvatia.batterycalibration.ui.main.permissions;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PermissionHelper;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.ui.fragment.AnalyticsFragment;
import com.syvatia.batterycalibration.databinding.FragmentPermissionsBinding;
import com.syvatia.batterycalibration.ui.MyMaterialTutorialActivity;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.ArrayList;

import javax.inject.Inject;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_PHONE_STATE;

public class PermissionFragment extends AnalyticsFragment implements Injectable {

    /**
     * Filled by PermissionFragment_MembersInjector; onCreateView needs it to build the view model,
     * so injection has to happen before the view is created.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private FragmentPermissionsBinding binding;
    @Inject
    MainNavigationController navigationController;
    /**
     * Last grant state drawn for each icon, compared against fresh view model values in
     * updateIcons so that only changed icons animate.
     */
    boolean locationAccessGranted;
    boolean phoneAccessGranted;
    boolean usageAccessGranted;
    private PermissionViewModel viewModel;
    /**
     * Set once navigation to the start calibration screen has happened; later resumes then skip
     * the delayed check.
     */
    private boolean isEverithingFinished = false;

    /**
     * Below Lollipop nothing is requested. Otherwise usage access is handled first, and runtime
     * permissions are requested only once usage access is already granted.
     */
    private void askPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!viewModel.isUsageAccessGranted()) {
                AnalyticsHelper.logEvent(getContext(), "permissions", "usage_access", "show_tutorial");
                AnalyticsHelper.logEvent(getContext(), "permissions", "usage_access", "requested");
                // REQUEST_USAGE_TUTORIAL is the usage tutorial request code;
                // sendAnalyticsEventTutorial matches on it. The result goes to the activity, not to this fragment.
                startTutorialActivity(getTutorialItemsForUsage(), MainActivity.REQUEST_USAGE_TUTORIAL);
            } else {
                AnalyticsHelper.logEvent(getContext(), "permissions", "usage_access", "granted");
                AnalyticsHelper.logEvent(getContext(), "permissions", "phone_state", "requested");
                AnalyticsHelper.logEvent(getContext(), "permissions", "location", "requested");
                PermissionFragment fragment = this;
                // The request is made inside the observer, so it waits until the user LiveData
                // emits; a null user adds GET_ACCOUNTS, giving three permissions instead of two.
                viewModel.getLoggedInUser().observe(this, user -> {
                    String[] permissions = null;
                    if (user != null) {
                        permissions = new String[]{
                                ACCESS_FINE_LOCATION,
                                READ_PHONE_STATE
                        };
                    } else {
                        AnalyticsHelper.logEvent(getContext(), "oneAudiance", "permission", "requested");
                        permissions = new String[]{
                                ACCESS_FINE_LOCATION,
                                READ_PHONE_STATE,
                                GET_ACCOUNTS
                        };
                    }
                    // REQUEST_CODE_ASK_PERMISSIONS must match the request code checked in
                    // onRequestPermissionsResult.
                    fragment.requestPermissions(permissions, PermissionHelper.REQUEST_CODE_ASK_PERMISSIONS);
                });
            }
        }
    }

    /**
     * Shrinks the icon to zero width over 250 ms, swaps the happy or sad drawable and its
     * background while the icon is hidden, then grows it back over 250 ms. The second animation
     * clears the listener so that its end does not run the swap again.
     */
    private void flipIcon(final AppCompatImageView view, boolean granted) {
        final Drawable unhappyIcon = getResources().getDrawable(R.drawable.ic_sad);
        final Drawable happyIcon = getResources().getDrawable(R.drawable.ic_happy);
        final Drawable icon = granted ? happyIcon : unhappyIcon;
        view.animate()
                .scaleX(0)
                .setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setImageDrawable(icon);
                        setImageViewBackground(view, granted);
                        view.animate()
                                .scaleX(1)
                                .setDuration(250)
                                .setListener(null);
                    }
                });
    }

    /**
     * Four pages shown after a permanent denial; the background resource alternates between the
     * theme start and end values.
     */
    private ArrayList<TutorialItem> getTutorialItemsForAllPermission() {
        ArrayList<TutorialItem> tutorialItems = new ArrayList();
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_1_title, R.string.permission_tutorial_1_subtitle, ThemeHelper.getStartResId(), R.drawable.permission_tutorial_all_1));
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_2_title, R.string.permission_tutorial_2_subtitle, ThemeHelper.getEndResId(), R.drawable.permission_tutorial_all_2));
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_3_title, R.string.permission_tutorial_3_subtitle, ThemeHelper.getStartResId(), R.drawable.permission_tutorial_all_3));
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_4_title, R.string.permission_tutorial_4_subtitle, ThemeHelper.getEndResId(), R.drawable.permission_tutorial_all_4));
        return tutorialItems;
    }

    /**
     * Usage-access variant with the same titles, usage-specific subtitles on the first two pages
     * and usage images on all four.
     */
    private ArrayList<TutorialItem> getTutorialItemsForUsage() {
        ArrayList<TutorialItem> tutorialItems = new ArrayList();
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_1_title, R.string.permission_tutorial_usage_1_subtitle, ThemeHelper.getStartResId(), R.drawable.permission_tutorial_usage_1));
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_2_title, R.string.permission_tutorial_usage_2_subtitle, ThemeHelper.getEndResId(), R.drawable.permission_tutorial_usage_2));
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_3_title, R.string.permission_tutorial_3_subtitle, ThemeHelper.getStartResId(), R.drawable.permission_tutorial_usage_3));
        tutorialItems.add(new TutorialItem(R.string.permission_tutorial_4_title, R.string.permission_tutorial_4_subtitle, ThemeHelper.getEndResId(), R.drawable.permission_tutorial_usage_4));
        return tutorialItems;
    }

    /**
     * Logs which tutorial is shown: REQUEST_PERMISSION_TUTORIAL covers phone state and location,
     * REQUEST_USAGE_TUTORIAL usage access. Other codes log nothing.
     */
    private void sendAnalyticsEventTutorial(int requestCode) {
        switch (requestCode) {
            case MainActivity.REQUEST_PERMISSION_TUTORIAL:
                AnalyticsHelper.logEvent(getContext(), "permissions", "phone_state", "show_tutorial");
                AnalyticsHelper.logEvent(getContext(), "permissions", "location", "show_tutorial");
                break;
            case MainActivity.REQUEST_USAGE_TUTORIAL:
                AnalyticsHelper.logEvent(getContext(), "permissions", "usage_access", "show_tutorial");
                break;
        }
    }

    /**
     * A granted icon gets the theme circle; a denied one gets the accent circle.
     */
    private void setImageViewBackground(final AppCompatImageView view, boolean granted) {
        view.setBackgroundResource(granted ? ThemeHelper.getBgCircleResId() : R.drawable.bg_circle_accent);
    }

    /**
     * Analytics are logged before the activity starts. The pages travel in the "tutorial_items"
     * extra, and the host must be a MainActivity because of the cast.
     */
    private void startTutorialActivity(ArrayList<TutorialItem> tutorialItems, int requestCode) {
        Intent tutorialIntent = new Intent((MainActivity) getActivity(), MyMaterialTutorialActivity.class);
        tutorialIntent.putParcelableArrayListExtra("tutorial_items", tutorialItems);
        sendAnalyticsEventTutorial(requestCode);
        getActivity().startActivityForResult(tutorialIntent, requestCode);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // binding and viewModel are already set here because onCreateView runs before
        // onActivityCreated.
        updateIcons();
        PermissionFragment fragment = this;
        // Taps on the layout's click target go to askPermissions.
        binding.setClickListener(() -> fragment.askPermissions());
    }

    /**
     * The host must be an AppCompatActivity with a support action bar that also implements
     * ToolbarIconInterface, or the casts below fail.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_permissions, container, false);
        // The view model is scoped to this fragment and built by the injected factory.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(PermissionViewModel.class);
        binding.setViewModel(viewModel);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.permission_grant));
        ((ToolbarIconInterface) getActivity()).showUpNavigation();
        // Resetting the cached states to false makes the first updateIcons animate every icon that
        // is already granted; for example, with only location granted, just the GPS icon flips to
        // happy.
        locationAccessGranted = false;
        phoneAccessGranted = false;
        usageAccessGranted = false;
        return binding.getRoot();
    }

    /**
     * Logs each result, refreshes the icons on grants, and decides after the loop whether the
     * all-permissions tutorial is needed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean tutorialNeeded = false;
        // Only the code sent from askPermissions is handled; any other code goes straight to the
        // super call.
        if (requestCode == PermissionHelper.REQUEST_CODE_ASK_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // grantResults runs parallel to permissions, so index i pairs each permission with
                // its result.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    switch (permission) {
                        case ACCESS_FINE_LOCATION:
                            AnalyticsHelper.logEvent(getContext(), "permissions", "location", "rejected");
                            break;
                        case READ_PHONE_STATE:
                            AnalyticsHelper.logEvent(getContext(), "permissions", "phone_state", "rejected");
                            break;
                        case GET_ACCOUNTS:
                            AnalyticsHelper.logEvent(getContext(), "oneAudiance", "permission", "rejected");
                            break;
                    }
                    // Denied with "never ask again": the user has to be guided to the settings
                    if (!permission.equals(Manifest.permission.GET_ACCOUNTS) && !shouldShowRequestPermissionRationale(permission)) {
                        switch (permission) {
                            case ACCESS_FINE_LOCATION:
                                AnalyticsHelper.logEvent(getContext(), "permissions", "location", "never_ask_again");
                                break;
                            case READ_PHONE_STATE:
                                AnalyticsHelper.logEvent(getContext(), "permissions", "phone_state", "never_ask_again");
                                break;
                        }
                        // One qualifying denial is enough, and the tutorial opens once after the
                        // loop. For example, location denied permanently and phone state granted
                        // still opens it, after the phone grant has refreshed the icons.
                        tutorialNeeded = true;
                    }
                } else {
                    switch (permission) {
                        case ACCESS_FINE_LOCATION:
                            AnalyticsHelper.logEvent(getContext(), "permissions", "location", "granted");
                            break;
                        case READ_PHONE_STATE:
                            AnalyticsHelper.logEvent(getContext(), "permissions", "phone_state", "granted");
                            break;
                        case GET_ACCOUNTS:
                            AnalyticsHelper.logEvent(getContext(), "oneAudiance", "permission", "granted");
                            break;
                    }
                    // Called once per granted entry; because updateIcons skips unchanged states,
                    // repeat calls after the first cause no extra animation.
                    updateUI();
                }
            }
        }
        if (tutorialNeeded) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            // REQUEST_PERMISSION_TUTORIAL is the tutorial code for location and phone state; the
            // cast requires a MainActivity host.
            PermissionHelper.startTutorialActivity(mainActivity, getTutorialItemsForAllPermission(), MainActivity.REQUEST_PERMISSION_TUTORIAL);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the view model, so grants made while the fragment was not in the foreground
        // show on return.
        updateUI();
        if (!isEverithingFinished) {
            PermissionFragment fragment = this;
            // The check runs 750 ms later on a Handler bound to the current thread's looper. If
            // not everything is granted, nothing happens and the next resume checks again.
            new Handler().postDelayed(() -> {
                if (PermissionHelper.isAllAccessGranted()) {
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    // The fragment may have lost its host by the time the delayed task runs, so
                    // ads are initialised only when an activity is still attached.
                    if (activity != null) {
                        activity.initAdsAndAdms();
                    }
                    fragment.navigationController.navigateToStartCalibrationScreen();
                    // Stops later resumes from navigating again.
                    fragment.isEverithingFinished = true;
                }
            }, 750);
        }
    }

    /**
     * Each of the three states is compared to its cached value, and only a changed one is stored
     * and animated. The view model getters re-read PermissionHelper on every call.
     */
    public void updateIcons() {
        if (locationAccessGranted != viewModel.isLocationAccessGranted()) {
            locationAccessGranted = viewModel.isLocationAccessGranted();
            flipIcon(binding.ivGps, viewModel.isLocationAccessGranted());
        }
        if (phoneAccessGranted != viewModel.isPhoneAccessGranted()) {
            phoneAccessGranted = viewModel.isPhoneAccessGranted();
            flipIcon(binding.ivGsm, viewModel.isPhoneAccessGranted());
        }
        if (usageAccessGranted != viewModel.isUsageAccessGranted()) {
            usageAccessGranted = viewModel.isUsageAccessGranted();
            flipIcon(binding.ivUsage, viewModel.isUsageAccessGranted());
        }
    }

    /**
     * Delegates to updateIcons.
     */
    public void updateUI() {
        updateIcons();
    }
}
