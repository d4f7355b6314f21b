package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentMeasuringBinding;
import com.syvatia.batterycalibration.helpers.BatteryHelper;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Runs the health check: it follows the battery level until the drainage from the "Health check
 * drainage" preference is used up, then turns the time that took into the battery's capacity,
 * the number of minutes a full charge lasts at the measured rate.
 * Lint check suppressed because a constructor takes arguments; the platform recreates fragments
 * through the no-argument constructor, and the running check is then restored from the saved state.
 */
@SuppressLint("ValidFragment")
public class MeasuringFragment extends NavigationFragment implements Injectable {

	private static final String TAG = MeasuringFragment.class.getSimpleName();

	private static final String KEY_HOURS = "hours";
	private static final String KEY_MINUTES = "minutes";
	private static final String KEY_OLD_CAPACITY = "old_capacity";
	private static final String KEY_START_PERCENTAGE = "start_percentage";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_FINISHED = "finished";

	@Inject
	MainNavigationController navigationController;

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	FragmentMeasuringBinding binding;
	MeasuringViewModel viewModel;

	/**
	 * The expected length of the check, shown while it runs; both 0 when no rate was known.
	 */
	private int hours;
	private int minutes;
	private int oldCapacity;

	private int drainage;
	private int startPercentage = -1;
	private long startTime;
	private boolean finished = false;

	public MeasuringFragment() {
	}

	@SuppressLint("ValidFragment")
	public MeasuringFragment(int hours, int minutes, int oldCapacity) {
		this.hours = hours;
		this.minutes = minutes;
		this.oldCapacity = oldCapacity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			hours = savedInstanceState.getInt(KEY_HOURS, hours);
			minutes = savedInstanceState.getInt(KEY_MINUTES, minutes);
			oldCapacity = savedInstanceState.getInt(KEY_OLD_CAPACITY, oldCapacity);
			startPercentage = savedInstanceState.getInt(KEY_START_PERCENTAGE, startPercentage);
			startTime = savedInstanceState.getLong(KEY_START_TIME, startTime);
			finished = savedInstanceState.getBoolean(KEY_FINISHED, finished);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_HOURS, hours);
		outState.putInt(KEY_MINUTES, minutes);
		outState.putInt(KEY_OLD_CAPACITY, oldCapacity);
		outState.putInt(KEY_START_PERCENTAGE, startPercentage);
		outState.putLong(KEY_START_TIME, startTime);
		outState.putBoolean(KEY_FINISHED, finished);
	}

	@Override
	public
	@NonNull
	int getTitleId() {
		return R.string.calibration_measuring_battery;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_measuring, container, false);
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(MeasuringViewModel.class);

		((ToolbarIconInterface) getActivity()).showUpNavigation();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.calibration_measuring_battery));

		drainage = PersistenceHelper.loadPreference(PersistenceConstants.HEALTH_CHECK_DRAINAGE, PersistenceConstants.HEALTH_CHECK_DRAINAGE_DEFAULT_VALUE);
		binding.measuringProgress.setMax(drainage);
		binding.measuringExpectedTime.setText(getExpectedTimeText());

		if (getActivity() != null) {
			// The screen stays on during the check, as the load it measures includes the display.
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getActivity().invalidateOptionsMenu();
		}

		return binding.getRoot();
	}

	private String getExpectedTimeText() {
		if (hours == 0 && minutes == 0) {
			return getString(R.string.home_remaining_time_counting);
		}
		return (hours > 0 ? hours + getString(R.string.home_remaining_hour_short) : "")
				+ minutes + getString(R.string.home_remaining_minute_shot);
	}

	@Override
	public void onResume() {
		super.onResume();
		onBatteryChanged();
		BatteryHelper.setBatteryPercentageChangeCallback(this::onBatteryChanged);
	}

	@Override
	public void onPause() {
		BatteryHelper.setBatteryPercentageChangeCallback(null);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (getActivity() != null) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		super.onDestroyView();
	}

	/**
	 * Only discharge counts: the check starts at the first level seen and starts over whenever the
	 * level rises above its start, as it does on a charger.
	 */
	private void onBatteryChanged() {
		if (finished || binding == null) {
			return;
		}

		// Whole percents, as the drainage is counted in them.
		int percentage = Math.round(BatteryHelper.getCurrentBatteryPercentage());
		if (startPercentage < 0 || percentage > startPercentage) {
			startPercentage = percentage;
			startTime = SystemClock.elapsedRealtime();
		}

		int drained = startPercentage - percentage;
		binding.measuringProgress.setProgress(drained);
		binding.measuringPercentage.setText(percentage + " %");

		if (drained >= drainage) {
			finished = true;
			long elapsed = SystemClock.elapsedRealtime() - startTime;
			// Milliseconds per percent times 100 is a full charge; the capacity is that in minutes.
			int newCapacity = (int) TimeUnit.MILLISECONDS.toMinutes(elapsed * 100 / drained);
			onMeasurementFinished(newCapacity);
		}
	}

	/**
	 * The finished screen takes (points, best, rank) and shows them when the score cannot be sent;
	 * the rank is only known from the server, so 0 is passed.
	 */
	private void onMeasurementFinished(int newCapacity) {
		PersistenceHelper.savePreference(PersistenceConstants.MEASURED_KEY, true);
		AnalyticsHelper.logEvent(getContext(), "health_check", "finish");
		navigationController.navigateToBatteryMeasurementFinishedFragment(newCapacity, Math.max(oldCapacity, newCapacity), 0);
	}
}
