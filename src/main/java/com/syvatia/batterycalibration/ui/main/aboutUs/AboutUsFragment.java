/*
 * Shows the about screen. onCreateView inflates the layout, gets the view model through the
 * injected factory, sets the action bar title and hamburger icon, wires click handlers, fills in
 * the version name and shows update controls when a newer stored version code exists. A Facebook
 * share result comes back through onActivityResult into a shared CallbackManager. That manager's
 * success callback then unlocks the share achievement through the view model. viewModelFactory
 * must be injected before onCreateView runs.
 */
package com.syvatia.batterycalibration.ui.main.aboutUs;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.ActionHelper;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentAboutUsBinding;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener;

import javax.inject.Inject;

public class AboutUsFragment extends NavigationFragment implements Injectable {

    private static final String TAG = "AboutUsFragment";

    private FragmentAboutUsBinding binding;
    private AboutUsViewModel aboutUsViewModel;
    /**
     * Static and created lazily on first use, so every instance of this fragment shares one
     * manager. The dialog callbacks registered in shareClicked and the forwarding in
     * onActivityResult therefore meet the same object.
     */
    private static CallbackManager callbackManager;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * The controls show only when the stored code is strictly greater: stored 42 and installed 41
     * shows them, and equal codes hide them. When nothing is stored the default of 0 applies,
     * which hides them.
     */
    private void checkUpdate() {
        int storedNewestVersionCode = PersistenceHelper.loadPreference("Newest app version code", 0);
        int installedVersionCode = BaseHelper.getInstalledApplicationVersionCode();

        if (storedNewestVersionCode > installedVersionCode) {
            binding.aboutUsUpdateDescription.setVisibility(View.VISIBLE);
            binding.aboutUsUpdateButton.setVisibility(View.VISIBLE);
            // The analytics event is logged only when the update controls become visible, not when
            // they are hidden.
            AnalyticsHelper.logEvent(getContext(), "about", "update", "shown");
        } else {
            binding.aboutUsUpdateDescription.setVisibility(View.GONE);
            binding.aboutUsUpdateButton.setVisibility(View.GONE);
        }
    }

    private static CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    private void initClickListener() {
        AboutUsClickListener aboutUsClickListener = new AboutUsClickListener() {
            @Override
            public void bugReportClicked() {
                UIHelper.showSnackBar(getView(), "Open bug report screen");
                AnalyticsHelper.logEvent(getContext(), "about", "bug");
            }

            @Override
            public void likeUsClicked() {
                AnalyticsHelper.logEvent(getContext(), "about", "like");

                // getContext is null when the fragment is detached; a snackbar is shown then
                // instead of opening the page.
                if (getContext() != null) {
                    ActionHelper.openFacebookIntent(getContext(), getString(R.string.about_evbevan_facebook_page_id), getString(R.string.about_evbevan_facebook_page_name));
                } else {
                    UIHelper.showSnackBar(getView(), getString(R.string.global_something_went_wrong));
                }
            }

            @Override
            public void rateUsClicked() {
                AnalyticsHelper.logEvent(getContext(), "about", "rate");
                openPlayStorePage();
            }

            @Override
            public void shareClicked() {
                AnalyticsHelper.logEvent(getContext(), "about", "share");

                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setQuote(getString(R.string.facebook_share_quote))
                        .setContentUrl(Uri.parse(getString(R.string.facebook_share_link)))
                        .setShareHashtag(new ShareHashtag.Builder()
                                .setHashtag(getString(R.string.facebook_share_hashtag))
                                .build())
                        .build();

                // The dialog is built on this fragment, so its activity result comes back to this
                // fragment's onActivityResult.
                ShareDialog dialog = new ShareDialog(AboutUsFragment.this);

                // Each share click registers another callback on the shared manager before the
                // dialog is shown.
                dialog.registerCallback(getCallbackManager(), new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onCancel() {
                        Log.e("FbShare", "Canceled by user");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("FbShare", error.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.e("FbShare", "Successfully posted");
                        // Uses the view model assigned in onCreateView, so a success only counts
                        // if the view was created.
                        aboutUsViewModel.unlockUserShareAchievement();
                    }
                });

                dialog.show(content);
            }

            @Override
            public void updateClicked() {
                AnalyticsHelper.logEvent(getContext(), "about", "update", "clicked");
                openPlayStorePage();
            }

            @Override
            public void webPageClicked() {
                AnalyticsHelper.logEvent(getContext(), "about", "web");

                if (getContext() != null) {
                    ActionHelper.openUrlInBrowser(getContext(), getString(R.string.about_evbevan_web_page));
                } else {
                    UIHelper.showSnackBar(getView(), getString(R.string.global_something_went_wrong));
                }
            }
        };

        binding.setClickListener(aboutUsClickListener);
    }

    /**
     * Does nothing when the fragment has no activity, so rate and update clicks are then ignored
     * without a message.
     */
    private void openPlayStorePage() {
        Activity activity = getActivity();
        if (activity != null) {
            ActionHelper.openPackageInPlayStore(activity, activity.getPackageName(), true);
        }
    }

    @NonNull
    @Override
    public int getTitleId() {
        return R.string.about_us;
    }

    /**
     * The result is forwarded to the shared callback manager so that the FacebookCallback
     * registered in shareClicked fires.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_us, container, false);
        aboutUsViewModel = ViewModelProviders.of(this, viewModelFactory).get(AboutUsViewModel.class);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.about_us));
        ((ToolbarIconInterface)getActivity()).showHamburgerIcon();

        // Runs after binding exists, because it sets the listener on the binding.
        initClickListener();

        // The label string is joined directly to the version name; no separator is added here.
        binding.versionNumber.setText(getString(R.string.about_version_number) + BaseHelper.getInstalledApplicationVersionName());

        // Also needs the binding, so it must stay after the inflate.
        checkUpdate();

        return binding.getRoot();
    }
}
