/*
 * Shows the device's health log as a line chart and a list. onCreateView inflates the layout,
 * picks the up or hamburger toolbar icon from the AfterMeasurement argument and starts the
 * request. setAdapterAndChart calls the health-log service directly through the view model with
 * the stored device ID. On a non-empty reply it turns the logs into parallel label and value
 * arrays for showChart, and into a list of HealthLogItem rows for a new adapter. A shimmer
 * placeholder stands in for the list until data arrives, and onDestroyView puts the hamburger icon
 * back.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.db.chart.animation.Animation;
import com.db.chart.model.LineSet;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.ApiResponse;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.databinding.FragmentHealthLogBinding;
import com.syvatia.batterycalibration.models.scoring.HealthLog;
import com.syvatia.batterycalibration.models.scoring.HealthLogResponse;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthLogFragment extends Fragment implements Injectable {

    private FragmentHealthLogBinding binding;
    private HealthLogViewModel viewModel;
    @Inject
    MainNavigationController navigationController;
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private HealthLogAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_health_log, container, false);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HealthLogViewModel.class);

        boolean afterMeasurement = false;
        Bundle args = getArguments();
        if (args != null) {
            // A missing bundle or key counts as false, which shows the hamburger icon.
            afterMeasurement = args.getBoolean("AfterMeasurement", false);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.measurement_health_log));
        if (afterMeasurement)
            ((ToolbarIconInterface) getActivity()).showUpNavigation();
        else
            ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
        binding.setClickListener(() -> navigationController.navigateToRecipesAfterMeasurement());
        setAdapterAndChart();
        return binding.getRoot();
    }

    private void setAdapterAndChart() {
        binding.recyclerViewLog.showShimmerAdapter();
        // The request runs asynchronously via enqueue, so the callbacks arrive later, possibly
        // after the fragment has been detached.
        viewModel.getService().getHealthLog(PersistenceHelper.loadPreference("Android ID", "")).enqueue(new Callback<HealthLogResponse>() {
            @Override
            public void onResponse(Call<HealthLogResponse> call, Response<HealthLogResponse> response) {
                // The user may have left the screen while the request ran.
                if (!isAdded()) {
                    return;
                }
                ApiResponse<HealthLogResponse> apiResponse = new ApiResponse<>(response);

                // Only a successful reply with at least one log fills the chart and list; other
                // replies change nothing here.
                if (apiResponse.isSuccessful() && apiResponse.body != null && apiResponse.body.getHealthLogs() != null && apiResponse.body.getHealthLogs().size() > 0) {
                    List<HealthLog> healthLogs = apiResponse.body.getHealthLogs();

                    // set chart data
                    float[] values;
                    String[] logTimes;
                    int arraySize = healthLogs.size();
                    values = new float[arraySize];
                    logTimes = new String[arraySize];

                    adapter = new HealthLogAdapter();

                    List<HealthLogItem> items = new ArrayList<>();

                    // a single log is also put at the second point so the chart gets two points
                    if (arraySize == 1) {
                        // With one log the arrays grow to two. Index 1 gets the log here and the
                        // loop below fills index 0 with the same log, so the chart draws two equal
                        // points while the list still gets one row.
                        values = new float[arraySize + 1];
                        logTimes = new String[arraySize + 1];
                        values[1] = healthLogs.get(0).getCheckValue().intValue();
                        logTimes[1] = healthLogs.get(0).getCheckTime().substring(5, 10);
                    }

                    for (int i = 0; i < arraySize; i++) {
                        // Both chart and list use intValue of the check value, so they show the
                        // same whole number.
                        values[i] = healthLogs.get(i).getCheckValue().intValue();
                        // substring(5, 10) keeps the five characters at indexes 5 to 9, so every
                        // check time must be at least 10 characters long or this throws
                        // StringIndexOutOfBoundsException.
                        logTimes[i] = healthLogs.get(i).getCheckTime().substring(5, 10);
                        items.add(new HealthLogItem(logTimes[i], healthLogs.get(i).getCheckValue().intValue()));
                    }
                    showChart(logTimes, values);
                    adapter.addItems(items);
                    binding.recyclerViewLog.setAdapter(adapter);
                    // Hidden only after the adapter is set, so the real rows replace the
                    // placeholder.
                    binding.recyclerViewLog.hideShimmerAdapter();
                }
            }

            @Override
            public void onFailure(Call<HealthLogResponse> call, Throwable t) {
                // Skips the snackbar once the fragment is detached, since getString needs an
                // attached context.
                if (!isAdded()) {
                    return;
                }
                UIHelper.showSnackBar(binding.getRoot(), getString(R.string.network_error_screen_message));
            }
        });

    }

    /**
     * Both arrays must be the same length for LineSet.
     */
    private void showChart(String[] labels, float[] values) {
        int primaryColor;
        int primaryDarkColor;
        // Falls back to static colour resources without an activity, so the theme helper is not
        // given a null one.
        if (getActivity() != null) {
            primaryColor = ThemeHelper.getPrimaryColor(getActivity());
            primaryDarkColor = ThemeHelper.getPrimaryDarkColor(getActivity());
        } else {
            primaryColor = getResources().getColor(R.color.colorPrimary);
            primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
        }

        // Each call adds another line set to the chart; it is called once per successful reply.
        LineSet dataSet = new LineSet(labels, values);
        dataSet.setColor(primaryColor).setFill(primaryDarkColor).setGradientFill(new int[]{primaryColor, primaryDarkColor}, null);
        binding.chart.addData(dataSet);

        // The axis always starts at 0 and ends at the largest value: values {300, 720} give an
        // axis from 0 to 720 in steps of 250. If no value is above 0, the top stays 0.
        float maxScore = 0;

        for (int i = 0; i < values.length; i++) {
            if (values[i] > maxScore) {
                maxScore = values[i];
            }
        }
        binding.chart.setAxisBorderValues(0, maxScore, 250.0F);
        binding.chart.show(new Animation().withEndAction(() -> new Handler().postDelayed(() -> {

        }, 500)));
    }

    @Override
    public void onDestroyView() {
        ((ToolbarIconInterface) getActivity()).showHamburgerIcon();
        super.onDestroyView();
    }

}
