/*
 * Premium-upgrade screen that hides the action bar while shown and logs an analytics event for
 * each user choice. onCreateView inflates the binding, switches the toolbar to up navigation,
 * hides the action bar and installs the click listener; onDestroyView shows the bar again. The
 * hardware back key and the close button both log a leave event and hand off to the activity's
 * back handling. A purchase starts only when the billing client reports code 0. The Luminati
 * option saves two preferences and relaunches the hosting activity with its current intent.
 */
package com.syvatia.batterycalibration.ui.main.ads;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.monetization_android.InAppBilling.InAppBillingMonetization;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentRemoveAdsBinding;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.ads.clickEvent.RemoveAdsClickListener;

import javax.inject.Inject;

public class RemoveAdsFragment extends NavigationFragment implements Injectable {

    private static final String TAG = "RemoveAdsFragment";

    @Inject
    MainNavigationController navigationController;
    /**
     * Kept from onCreateView so that onDestroyView can show the same bar this fragment hid.
     */
    private ActionBar actionBar;

    FragmentRemoveAdsBinding binding;

    @NonNull
    @Override
    public int getTitleId() {
        return R.string.home_upgrade_to_premium;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_remove_ads, container, false);

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ((ToolbarIconInterface) getActivity()).showUpNavigation();
        actionBar.setTitle(R.string.measurement_ranking);
        // Stays hidden for the life of this view; onDestroyView reverses it.
        actionBar.hide();
        initClickListener();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        actionBar.show();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and hold focus to receive key events; otherwise the
        // back-key listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down half of a back press is handled, so the leave event is logged once
            // per press. Returning true consumes it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                AnalyticsHelper.logEvent(getContext(), "premium", "leave");
                getActivity().onBackPressed();
                return true;
            }
            return false;
        });
    }

    private void initClickListener() {
        binding.setClickListener(new RemoveAdsClickListener() {
            @Override
            public void closeClicked() {
                AnalyticsHelper.logEvent(getContext(), "premium", "leave");
                getActivity().onBackPressed();
            }

            @Override
            public void getPremiumClicked() {
                // Logs the buy event without starting a purchase.
                AnalyticsHelper.logEvent(getContext(), "premium", "buy");
            }

            @Override
            public void luminatiOptionClicked() {
                AnalyticsHelper.logEvent(getContext(), "premium", "luminati");
                // Both flags are stored before restartActivity, which finishes the current
                // activity.
                PersistenceHelper.savePreference("Luminati on", true);
                PersistenceHelper.savePreference("Ad free", true);
                restartActivity();
            }

            @Override
            public void purchaseOptionClicked() {
                AnalyticsHelper.logEvent(getContext(), "premium", "buy");
                // Casts the host to MainActivity; any other host throws ClassCastException here.
                InAppBillingMonetization inAppBillingMonetization = ((MainActivity) getActivity()).getMonetization().getInAppBillingMonetization();
                // 0 means the billing client is connected and ready
                if (inAppBillingMonetization.getBillingManager().getBillingClientResponseCode() == 0) {
                    inAppBillingMonetization.purchaseItem("remove_ads", "inapp");
                } else {
                    // When billing is not ready, the user sees an OK dialog instead of the
                    // purchase flow.
                    UIHelper.createDefaultOkDialog(getContext(), R.string.no_ad_unsuccessful_purchase_title, R.string.no_ad_unsuccessful_purchase_message)
                            .show();
                }
            }
        });
    }

    /**
     * Starts a new instance with the activity's current intent, then finishes the running one, so
     * the new instance takes its place.
     */
    private void restartActivity() {
        getActivity().startActivity(getActivity().getIntent());
        getActivity().finish();
    }

}
