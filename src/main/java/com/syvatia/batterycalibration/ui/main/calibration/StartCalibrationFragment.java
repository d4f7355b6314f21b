/*
 * Lets the user choose between a quick and a full battery calibration, shows how long each one
 * takes, and opens the calibration screen with the chosen type. Quick calibration starts at once.
 * Full calibration starts at once only when the stored "Ad free" flag is set; otherwise a dialog
 * offers a rewarded video ad or the remove-ads screen. The ad listener and onResume share two
 * flags: onRewarded sets isRewarded, closing the ad turns that into shouldStartFullCalibration,
 * and the next onResume uses it up to navigate. Each start logs analytics, plus an extra event
 * when the "After push calibration" preference is set.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.reward.RewardItem;
import com.evbevan.monetization_android.AdMob.AdMobMonetization;
import com.evbevan.monetization_android.commonInterfaces.RewardedVideoListener;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calibration.CalibrationType;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentStartCalibrationBinding;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener;

import javax.inject.Inject;

public class StartCalibrationFragment extends NavigationFragment implements Injectable {

    private static final String TAG = StartCalibrationFragment.class.getSimpleName();

    /**
     * Assigned by StartCalibrationFragment_MembersInjector, which is why the field is
     * package-visible rather than private; onCreateView needs viewModelFactory and the click
     * handlers need navigationController.
     */
    @Inject
    MainNavigationController navigationController;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    private FragmentStartCalibrationBinding binding;
    private ActionBar actionBar;
    /**
     * Created in onCreateView and shown by loadRewardedAd while the ad loads; the loaded and
     * failed-to-load callbacks cancel it, so they depend on onCreateView having run first.
     */
    private ProgressDialog progressDialog;

    private StartCalibrationViewModel viewModel;

    /**
     * Set by onRewarded and read only when the ad closes, so a reward counts only once the ad is
     * dismissed.
     */
    private boolean isRewarded = false;
    /**
     * Carries an earned reward from the ad close to the next onResume, which clears it before
     * navigating.
     */
    private boolean shouldStartFullCalibration = false;

    /**
     * Passed to loadThenShowRewardedVideoAd; only the loaded, closed, rewarded and failed-to-load
     * events change anything, the rest only log.
     */
    RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("AdMob rewarded", "onRewardedVideoAdLoaded");
            // Hides the wait dialog that loadRewardedAd showed, now that the ad is ready.
            progressDialog.cancel();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d("AdMob rewarded", "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d("AdMob rewarded", "onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d("AdMob rewarded", "onRewardedVideoAdClosed");
            // If the ad closes before onRewarded fired, both flags stay false and full calibration
            // does not start.
            if(isRewarded) {
                isRewarded = false;
                AnalyticsHelper.logEvent(getContext(), "calibration", "premium");
                shouldStartFullCalibration = true;
            }
        }

        @Override
        public void onRewarded(RewardItem reward) {
            Log.d("AdMob rewarded", "onRewarded");
            isRewarded = true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d("AdMob rewarded", "onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.d("AdMob rewarded", "onRewardedVideoAdFailedToLoad");
            // Cancels the wait dialog and tells the user; no flag changes, so nothing starts.
            progressDialog.cancel();
            UIHelper.createDefaultOkDialog(
                    getContext(),
                    R.string.ad_rewarded_video_failed_to_load_title,
                    R.string.ad_rewarded_video_failed_to_load_message
            ).show();
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d("AdMob rewarded", "onRewardedVideoCompleted");
        }
    };

    @Override
    public @NonNull
    int getTitleId() {
        // Also used as the action bar title in onCreateView.
        return R.string.start_calibration_choose_calibration_method;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the root is returned at the end for the fragment to
        // attach.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_start_calibration, container, false);

        // Scoped to this fragment through the injected factory; the binding reads the ad-free flag
        // from it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(StartCalibrationViewModel.class);
        binding.setViewModel(viewModel);

        // These casts require the hosting activity to be an AppCompatActivity with a support
        // action bar that also implements ToolbarIconInterface.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ((ToolbarIconInterface) getActivity()).showUpNavigation();
        actionBar.setTitle(getTitleId());

        // Created here so loadRewardedAd and the ad callbacks have a dialog to show and cancel.
        progressDialog = UIHelper.createProgressDialog(getContext(), R.string.global_please_wait);

        initClickListener();
        setTextFields();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts on a reward recorded by onRewardedVideoAdClosed; the flag is cleared before posting
        // so a later resume does not navigate a second time.
        if(shouldStartFullCalibration) {
            shouldStartFullCalibration = false;
            // Start calibration
            new Handler().postDelayed(() -> {
                // Runs 500 ms after the resume. The push-notification event is logged only when
                // that preference is true.
                if (PersistenceHelper.loadPreference("After push calibration", false)) {
                    AnalyticsHelper.logEvent(getContext(), "push_notification", "started_calibration", "premium");
                }
                navigationController.navigateToCalibrationFragment(CalibrationType.FULL);
            }, 500);
        }
    }

    private void initClickListener() {
        binding.setClickListener(new StartCalibrationScreenClickListener() {
            @Override
            public void startQuickCalibration() {
                // Quick calibration never checks the ad-free flag.
                AnalyticsHelper.logEvent(getContext(), "calibration", "regular");
                if(PersistenceHelper.loadPreference("After push calibration", false)) {
                    AnalyticsHelper.logEvent(getContext(), "push_notification", "started_calibration", "regular");
                }
                navigationController.navigateToCalibrationFragment(CalibrationType.QUICK);
            }

            @Override
            public void startFullCalibration() {
                // When the stored flag is true, this logs and navigates directly, the same path a
                // rewarded ad leads to; otherwise the choice dialog decides.
                if((boolean) PersistenceHelper.loadPreference("Ad free", false)) {
                    AnalyticsHelper.logEvent(getContext(), "calibration", "premium");
                    if(PersistenceHelper.loadPreference("After push calibration", false)) {
                        AnalyticsHelper.logEvent(getContext(), "push_notification", "started_calibration", "premium");
                    }
                    navigationController.navigateToCalibrationFragment(CalibrationType.FULL);
                } else {
                    onStartFullCalibration();
                }
            }
        });
    }

    private void loadRewardedAd() {
        // Only MainActivity exposes the monetization object; under any other host nothing is shown
        // or loaded.
        if (getActivity() instanceof MainActivity) {
            progressDialog.show();
            AdMobMonetization adMobMonetization = ((MainActivity) getActivity()).getMonetization().getAdMobMonetization();
            if (adMobMonetization != null) {
                adMobMonetization.loadThenShowRewardedVideoAd(getContext(), rewardedVideoListener);
            }
        }
    }

    private void onStartFullCalibration() {
        // The neutral button loads the rewarded ad, the positive button opens the remove-ads
        // screen, and cancelling the dialog does nothing.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(R.string.start_full_calibration_dialog_title);
        dialog.setMessage(getString(R.string.start_full_calibration_dialog_message));
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.start_full_calibration_dialog_watch_ad), (dialogInterface, i) -> {
            AnalyticsHelper.logEvent(getContext(), "ad", "premium calibration", "whatch_ad");
            // An IllegalStateException thrown while loading shows the same message as a failed ad
            // load.
            try {
                loadRewardedAd();
            } catch (IllegalStateException e) {
                Log.e("Load rewarded video", e.getMessage());
                UIHelper.createDefaultOkDialog(
                        getContext(),
                        R.string.ad_rewarded_video_failed_to_load_title,
                        R.string.ad_rewarded_video_failed_to_load_message
                ).show();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.start_full_calibration_dialog_buy_ad_free), (dialogInterface, i) -> {
            AnalyticsHelper.logEvent(getContext(), "ad", "premium calibration", "remove ads");
            navigationController.navigateToRemoveAdsFragment(true);
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void setTextFields() {
        // The stored length is divided by 60 and rounded to a whole number, for example 90 gives
        // 1.5, which rounds to 2, and 20 gives about 0.33, which rounds to 0 and is shown as 1.
        int fullTimeMinutes = Math.round(PersistenceHelper.loadPreference(
                PersistenceConstants.FULL_CALIBRATION_LENGTH,
                PersistenceConstants.FULL_CALIBRATION_DEFAULT_LENGTH) / 60.0f
        );
        binding.fullTimeText.setText(String.format(
                getString(R.string.start_calibration_length),
                fullTimeMinutes <= 0 ? 1 : fullTimeMinutes
        ));
        // Same rounding and minimum of 1 as the full length above.
        int quickTimeMinutes = Math.round(PersistenceHelper.loadPreference(
                PersistenceConstants.QUICK_CALIBRATION_LENGTH,
                PersistenceConstants.QUICK_CALIBRATION_DEFAULT_LENGTH) / 60.0f
        );
        binding.quickTimeText.setText(String.format(
                getString(R.string.start_calibration_length),
                quickTimeMinutes <= 0 ? 1 : quickTimeMinutes
        ));
    }
}
