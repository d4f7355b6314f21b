/*
 * Shows the sign-in flow's choice between paying to remove ads, starting the Luminati
 * monetization, or continuing with ads. The two pages are switched by index (NO_ADS or ADS)
 * through a two-position toggle, which the two toggle buttons and left or right swipes also move.
 * The data-bound click listener handles the three choices; each logs an analytics event and sets
 * the "After initial buy" preference. The host activity is cast to AuthenticationActivity to reach
 * billing, toolbar and navigation. progressDialog is only created in onViewCreated, so the click
 * handlers and onDestroyView depend on that call having run first.
 */
package com.syvatia.batterycalibration.ui.auth.buyAdFree;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.monetization_android.InAppBilling.InAppBillingMonetization;
import com.evbevan.monetization_android.Monetization;
import com.evbevan.monetization_android.luminati.LuminatiMonetization;
import com.evbevan.monetization_android.luminati.LuminatiSelectionListener;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.databinding.FragmentBuyAdFreeBinding;
import com.syvatia.batterycalibration.helpers.MonetizationHelper;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent.IntroBuyAdFreeClickListener;
import com.syvatia.batterycalibration.util.OnSwipeTouchListener;

/**
 * simple {@link Fragment} subclass.
 */
public class BuyAdFreeFragment extends Fragment implements Injectable {

    /**
     * Used both as the index of the displayed child of vf and as the toggle position, so the page
     * and the toggle share the values 0 and 1.
     */
    public static final int NO_ADS = 0;
    public static final int ADS = 1;

    private FragmentBuyAdFreeBinding binding;
    private Monetization monetization;
    /**
     * Assigned in onViewCreated and not cancelable; it is dismissed only by buyPremium,
     * onNegativeClicked and onDestroyView.
     */
    ProgressDialog progressDialog;

    public BuyAdFreeFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_buy_ad_free, container, false);

        // Starts on the NO_ADS page.
        binding.vf.setDisplayedChild(NO_ADS);
        binding.vf.setInAnimation(getContext(), android.R.anim.slide_in_left);
        binding.vf.setOutAnimation(getContext(), android.R.anim.slide_out_right);

        binding.toggle.setDeselection(false);
        // Ignores the positions passed in and flips from the page now shown: NO_ADS becomes ADS,
        // and ADS becomes NO_ADS.
        binding.toggle.setOnPositionChangedListener((button, currentPosition, lastPosition) -> {
            switch (binding.vf.getDisplayedChild()) {
                case NO_ADS:
                    binding.vf.setInAnimation(getContext(), android.R.anim.slide_in_left);
                    binding.vf.setOutAnimation(getContext(), android.R.anim.slide_out_right);
                    binding.vf.setDisplayedChild(ADS);
                    break;
                case ADS:
                    binding.vf.setInAnimation(getContext(), android.R.anim.slide_in_left);
                    binding.vf.setOutAnimation(getContext(), android.R.anim.slide_out_right);
                    binding.vf.setDisplayedChild(NO_ADS);
                    break;
            }
        });

        // Both toggle buttons move the toggle, and its change listener flips the page, so buttons,
        // swipes and the toggle share one path.
        binding.toggleButton1.setOnClickListener(v -> switchScreens());

        binding.toggleButton2.setOnClickListener(v -> switchScreens());

        initClickEvents();

        // getActivity() is null while the fragment is detached; when attached, the activity must
        // be an AuthenticationActivity or the cast throws.
        if (getActivity() != null) {
            ((AuthenticationActivity) getActivity()).hideToolbarElements();
        }

        // Both swipe directions call switchScreens, so either direction flips to the other page.
        binding.getRoot().setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {
                switchScreens();
            }

            public void onSwipeLeft() {
                switchScreens();
            }

        });

        return binding.getRoot();
    }

    /**
     * Moves the toggle to the other position, which fires the toggle's change listener and flips
     * the page; a position other than 0 or 1 is left unchanged.
     */
    private void switchScreens() {
        switch (binding.toggle.getPosition()) {
            case NO_ADS:
                binding.toggle.setPosition(ADS);
                break;
            case ADS:
                binding.toggle.setPosition(NO_ADS);
                break;
        }
    }

    private void initClickEvents() {
        binding.setClickListener(new IntroBuyAdFreeClickListener() {
            @Override
            public void buyPremium() {
                // The dialog is shown and dismissed within this one call.
                progressDialog.show();
                AnalyticsHelper.logEvent(getContext(), "init_flow", "ad_select", "buy_click");
                InAppBillingMonetization inAppBillingMonetization;
                // If the activity is missing, the check short-circuits to the dialog branch;
                // otherwise the purchase starts only when the billing manager reports response
                // code 0, and any other code shows the unsuccessful-purchase dialog.
                if (getActivity() != null
                        && (inAppBillingMonetization = ((AuthenticationActivity) getActivity())
                        .getInAppBillingMonetization()).getBillingManager().getBillingClientResponseCode() == 0) {
                    PersistenceHelper.savePreference("Init flow buy premium clicked", true);
                    inAppBillingMonetization.purchaseItem("remove_ads", "inapp");
                } else {
                    UIHelper.createDefaultOkDialog(getContext(),
                            R.string.no_ad_unsuccessful_purchase_title,
                            R.string.no_ad_unsuccessful_purchase_message).show();
                }
                progressDialog.dismiss();
                // Saved on both branches, so a failed purchase attempt also counts.
                PersistenceHelper.savePreference("After initial buy", true);
            }

            @Override
            public void useLuminati() {
                progressDialog.show();
                AnalyticsHelper.logEvent(getContext(), "init_flow", "ad_select", "luminati_click");
                if (getActivity() != null) {
                    // Builds a Monetization holding only the Luminati part and keeps it in the
                    // field, so onNegativeClicked can later clear its data; the progress dialog
                    // stays up until the user answers the Luminati prompt.
                    Monetization.MonetizationBuilder builder = new Monetization.MonetizationBuilder(getContext());
                    LuminatiMonetization luminatiMonetization = MonetizationHelper.getLuminatiMonetization(getActivity(), getLuminatiSelectionListener());
                    builder.setLuminatiMonetization(luminatiMonetization);
                    monetization = builder.build();
                    monetization.getLuminatiMonetization().startLuminati();
                }
                PersistenceHelper.savePreference("After initial buy", true);
            }

            @Override
            public void seeAds() {
                // This dialog is not dismissed here; it stays up until onDestroyView.
                progressDialog.show();
                AnalyticsHelper.logEvent(getContext(), "init_flow", "ad_select", "ad");
                if (getActivity() != null) {
                    ((AuthenticationActivity) getActivity()).navigateToMainActivity();
                }
                PersistenceHelper.savePreference("After initial buy", true);
            }
        });
    }

    @NonNull
    private LuminatiSelectionListener getLuminatiSelectionListener() {
        // Reacts to the user's answer to the Luminati prompt started by useLuminati.
        return new LuminatiSelectionListener() {
            @Override
            public void onPositiveClicked() {
                AnalyticsHelper.logEvent(getContext(), "init_flow", "ad_select", "luminati_accept");
                // Accepting sets both "Luminati on" and "Ad free" before moving on to the main
                // activity.
                PersistenceHelper.savePreference("Luminati on", true);

                PersistenceHelper.savePreference("Ad free", true);
                if (getActivity() != null) {
                    ((AuthenticationActivity) getActivity()).navigateToMainActivity();
                }
            }

            @Override
            public void onNegativeClicked() {
                // Null checks cover a decline arriving before useLuminati has built the
                // monetization, or one built without a Luminati part.
                if (monetization != null) {
                    LuminatiMonetization luminatiMonetization = monetization.getLuminatiMonetization();
                    if (luminatiMonetization != null) {
                        luminatiMonetization.clearLuminatiData();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onNoneChoice() {
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Dismisses whatever dialog a handler left showing.
        progressDialog.dismiss();
        // Leaving the screen by any route also marks the initial buy step as done.
        PersistenceHelper.savePreference("After initial buy", true);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.buy_ad_free_loading));
        // The user cannot dismiss the dialog with Back or by tapping outside it; only the code
        // can.
        progressDialog.setCancelable(false);

    }
}
