/*
 * Shows health points from the device's score and offers buttons that move to the health log,
 * training plans, ranking or a new health check. onCreateView inflates the layout, obtains the
 * view model from the injected factory and wires the click listener. onActivityCreated then asks
 * the view model for the score of the stored device ID and writes the result into it. The injected
 * fields must be set before onCreateView, because it reads viewModelFactory.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.databinding.FragmentBatteryHealthCommonBinding;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.healthlog.clickevent.HealthLogCommonClickListener;

import javax.inject.Inject;

public class HealthLogCommonFragment extends Fragment implements Injectable {

    private FragmentBatteryHealthCommonBinding binding;
    private HealthLogCommonViewModel viewModel;
    @Inject
    MainNavigationController navigationController;
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_battery_health_common, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.health_log_nav));
        // Must run before onActivityCreated, which reads viewModel.
        initViewModel();
        initClickListener();
        return binding.getRoot();
    }

    private void initViewModel() {
        // Scoping to this fragment returns the same view model across configuration changes while
        // the fragment lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HealthLogCommonViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observing with the fragment as lifecycle owner delivers updates only while it is active.
        // A successful result with data sets the points to its actual value. A null resource, an
        // error, or success without data logs and sets -1. Any other status leaves the points
        // unchanged.
        viewModel.getScore(PersistenceHelper.loadPreference("Android ID", "")).observe(this, scoreResource -> {
            if (scoreResource != null && scoreResource.status == Status.SUCCESS && scoreResource.data != null) {
                viewModel.setHealthPoints(scoreResource.data.getActual());
            } else if (scoreResource == null || scoreResource.status == Status.ERROR || (scoreResource.status == Status.SUCCESS && scoreResource.data == null)) {
                Log.e("Get user score", "get user score failed");
                viewModel.setHealthPoints(-1);
            }
        });
    }

    private void initClickListener() {
        // Each button maps to an AfterMeasurement navigation call; the training plans button goes
        // to the recipes screen.
        binding.setClickListener(new HealthLogCommonClickListener() {
            @Override
            public void navigateToHealthLog() {
                navigationController.navigateToHealthLogAfterMeasurement();
            }

            @Override
            public void navigateToTrainingPlans() {
                navigationController.navigateToRecipesAfterMeasurement();
            }

            @Override
            public void navigateToRanking() {
                navigationController.navigateToRankingAfterMeasurement();
            }

            @Override
            public void startHealthCheck() {
                navigationController.navigateToStartMeasuringFragmentAfterMeasurement();
            }
        });
    }

}
