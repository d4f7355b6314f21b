package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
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
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentStartMeasuringBinding;
import com.syvatia.batterycalibration.helpers.BatteryHelper;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Explains the health check and starts it. The measurement is handed the time it is expected to
 * take and the device's last known capacity, so the result can be compared with it.
 */
public class StartMeasuringFragment extends NavigationFragment implements Injectable {

	private static final String TAG = StartMeasuringFragment.class.getSimpleName();

	@Inject
	MainNavigationController navigationController;

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	FragmentStartMeasuringBinding binding;
	StartMeasuringViewModel viewModel;

	/**
	 * The capacity of the last health check stored for this device; 0 while none is known.
	 */
	private int oldCapacity = 0;

	@Override
	public
	@NonNull
	int getTitleId() {
		return R.string.measure_your_battery;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_start_measuring, container, false);
		// Scoped to this fragment, so the score request is shared by every view the fragment
		// creates while it lives.
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(StartMeasuringViewModel.class);

		((ToolbarIconInterface) getActivity()).showUpNavigation();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.measure_your_battery));

		binding.startMeasuringButton.setOnClickListener(v -> startMeasuring());

		if (getActivity() != null) {
			// Lets the activity rebuild its options menu for this screen.
			getActivity().invalidateOptionsMenu();
		}

		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loading and failed lookups keep 0, which the finished screen reads as "no earlier check".
		viewModel.getScore(PersistenceHelper.loadPreference("Android ID", "")).observe(this, scoreResource -> {
			// Each update of the LiveData runs this again, so the latest successful lookup with an
			// actual capacity wins; other updates leave oldCapacity unchanged.
			if (scoreResource != null && scoreResource.status == Status.SUCCESS && scoreResource.data != null
					&& scoreResource.data.getActual() != null) {
				oldCapacity = scoreResource.data.getActual();
			}
		});
	}

	/**
	 * The expected length is the drainage the check waits for, at the discharge rate BatteryHelper
	 * has seen so far; with no rate known yet both hours and minutes are 0.
	 */
	private void startMeasuring() {
		int drainage = PersistenceHelper.loadPreference(PersistenceConstants.HEALTH_CHECK_DRAINAGE, PersistenceConstants.HEALTH_CHECK_DRAINAGE_DEFAULT_VALUE);
		float millisecondsPerPercent = BatteryHelper.getMillisecondsPerPercentDischarge();
		// A rate of 0 or less means no discharge has been measured yet. For example, 36,000 ms per
		// percent with a drainage of 10 gives 360,000 ms.
		long expectedMilliseconds = millisecondsPerPercent > 0 ? (long) (millisecondsPerPercent * drainage) : 0;

		// Whole hours only; 5,400,000 ms gives 1.
		int hours = (int) TimeUnit.MILLISECONDS.toHours(expectedMilliseconds);
		// Only the minutes past the whole hours: 5,400,000 ms is 90 minutes, minus 60 for the
		// hour, giving 30.
		int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(expectedMilliseconds) - TimeUnit.HOURS.toMinutes(hours));

		// oldCapacity is what the lookup had delivered by the time of the tap. It is 0 if the
		// lookup had not finished.
		navigationController.navigateToMeasuringFragment(hours, minutes, oldCapacity);
	}
}
