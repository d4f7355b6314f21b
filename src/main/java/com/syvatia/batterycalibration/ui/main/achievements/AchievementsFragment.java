/*
 * Shows a recycler of achievements and publishes total and unlocked counts to the view model. The
 * list is server data with the adapter's secret elements appended. onCreateView inflates the
 * binding, gets the view model from the injected factory, sets up the toolbar, checks the token,
 * builds the adapter and starts the shimmer placeholder. onActivityCreated then observes the
 * repository's LiveData and fills the counts on success or error. setAdapter must have run before
 * the observer fires, because the observer reads achievementAdapter and secretElements.
 */
package com.syvatia.batterycalibration.ui.main.achievements;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.FragmentAchievementsBinding;
import com.syvatia.batterycalibration.models.achievement.Achievement;
import com.syvatia.batterycalibration.models.achievement.AchievementAdapter;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.List;

import javax.inject.Inject;

public class AchievementsFragment extends NavigationFragment implements Injectable {

    public static final String TAG = "AchievementsFragment";
    @Inject
    MainNavigationController navigationController;
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private FragmentAchievementsBinding binding;
    private AchievementsViewModel achievementsViewModel;
    private AchievementAdapter achievementAdapter;
    /**
     * Taken from the adapter in setAdapter. They are appended to each successful result and shown
     * on their own when loading fails.
     */
    private List<Achievement> secretElements;

    /**
     * Creating the adapter here, inside onCreateView, guarantees both fields exist before
     * onActivityCreated registers the observer. The shimmer stays until a SUCCESS or ERROR
     * resource arrives.
     */
    private void setAdapter() {
        achievementAdapter = new AchievementAdapter(getContext());
        binding.achievementsRecycler.setAdapter(achievementAdapter);
        secretElements = achievementAdapter.getSecretElements();
        binding.achievementsRecycler.showShimmerAdapter();
    }

    @NonNull
    @Override
    public int getTitleId() {
        return R.string.achievements;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_achievements, container, false);
        // Scoped to this fragment, so the same view model and the counts it holds survive
        // configuration changes.
        achievementsViewModel = ViewModelProviders.of(this, viewModelFactory).get(AchievementsViewModel.class);
        binding.setViewModel(achievementsViewModel);
        ((AppCompatActivity) (getActivity())).getSupportActionBar().setTitle(getString(R.string.achievements));
        ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
            // Without a usable token the fragment pops itself and opens the login screen with
            // request code MainActivity.REQUEST_LOGIN, but still inflates and returns its view.
            String token = ApiConstants.getToken();
            if (!TextUtils.isTextFieldValid(token)) {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(getActivity().getApplicationContext(), AuthenticationActivity.class);
                intent.putExtra("login clicked", false);
                getActivity().startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
            }
        setAdapter();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is bound to the fragment's lifecycle, so updates stop once the fragment is
        // destroyed.
        achievementsViewModel.getAchievements().observe(this, resource -> {
            if (resource == null) {
                return;
            } else if (resource.status == Status.SUCCESS && resource.data != null) {
                // This changes the resource's own list. Secret elements are added before counting,
                // so 5 fetched plus 3 secret gives a total of 8.
                resource.data.addAll(secretElements);
                achievementsViewModel.setAchievementCount(resource.data.size());
                int unlockedAchievementCount = 0;
                // Counts only entries whose getUnlocked is true, including any unlocked secret
                // elements.
                for (Achievement achievement : resource.data) {
                    if (achievement.getUnlocked())
                        unlockedAchievementCount++;
                }
                achievementsViewModel.setUnlcokedAchievementCount(unlockedAchievementCount);
                // The merged resource goes to the layout binding, while the error path feeds the
                // adapter directly with replace.
                binding.setAchievementsResource(resource);
            } else if (resource.status == Status.ERROR) {
                // On error only the secret elements are listed and all are counted as locked, so
                // with 3 of them the status text reads "0/3".
                achievementAdapter.replace(secretElements);
                achievementsViewModel.setAchievementCount(secretElements.size());
                achievementsViewModel.setUnlcokedAchievementCount(0);
            } else {
                // still loading: keep the shimmer visible
                return;
            }
            // Reached only from the success and error branches; loading and null resources return
            // earlier.
            binding.achievementsRecycler.hideShimmerAdapter();
        });
    }
}
