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
 * Lint check suppressed because the constructor takes arguments; the platform recreates fragments
 * through a no-argument constructor, so this one cannot be restored that way.
 */
@SuppressLint("ValidFragment")
public class MeasuringFragment extends NavigationFragment implements Injectable {

	private static final String TAG = MeasuringFragment.class.getSimpleName();

	@Inject
	MainNavigationController navigationController;

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	FragmentMeasuringBinding binding;
	MeasuringViewModel viewModel;

	/**
	 * The expected length of the check, shown while it runs; both 0 when no rate was known.
	 */
	private final int hours;
	private final int minutes;
	private final int oldCapacity;

	private int drainage;
	/**
	 * -1 means no level has been read yet, so the first reading becomes the start.
	 */
	private int startPercentage = -1;
	private long startTime;
	/**
	 * Set once the target is reached, so later level changes never navigate a second time.
	 */
	private boolean finished = false;

	@SuppressLint("ValidFragment")
	public MeasuringFragment(int hours, int minutes, int oldCapacity) {
		this.hours = hours;
		this.minutes = minutes;
		this.oldCapacity = oldCapacity;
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
		// Hours are left out when zero; minutes are always shown.
		return (hours > 0 ? hours + getString(R.string.home_remaining_hour_short) : "")
				+ minutes + getString(R.string.home_remaining_minute_shot);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the level at once instead of waiting for the next change; the start level and time
		// persist across pauses, so the check continues unless the level rose meanwhile.
		onBatteryChanged();
		BatteryHelper.setBatteryPercentageChangeCallback(this::onBatteryChanged);
	}

	@Override
	public void onPause() {
		// Cleared on pause, so no level change reaches this fragment while it is not resumed.
		BatteryHelper.setBatteryPercentageChangeCallback(null);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (getActivity() != null) {
			// Undoes the flag set in onCreateView, so the screen can sleep again once the check is
			// left.
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		super.onDestroyView();
	}

	/**
	 * Only discharge counts: the check starts at the first level seen and starts over whenever the
	 * level rises above its start, as it does on a charger.
	 */
	private void onBatteryChanged() {
		// binding is only set in onCreateView; no progress or text is updated before the view
		// exists.
		if (finished || binding == null) {
			return;
		}

		// Whole percents, as the drainage is counted in them.
		int percentage = Math.round(BatteryHelper.getCurrentBatteryPercentage());
		if (startPercentage < 0 || percentage > startPercentage) {
			startPercentage = percentage;
			// elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
			// the elapsed time covers the whole discharge.
			startTime = SystemClock.elapsedRealtime();
		}

		// Never negative, as a reading above the start has just reset it.
		int drained = startPercentage - percentage;
		binding.measuringProgress.setProgress(drained);
		binding.measuringPercentage.setText(percentage + " %");

		if (drained >= drainage) {
			finished = true;
			// For example, 1,800,000 ms for 5 percent gives 36,000,000 ms per full charge, which
			// is 600 minutes.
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
		// The second value is the higher of the previous and the new capacity.
		navigationController.navigateToBatteryMeasurementFinishedFragment(newCapacity, Math.max(oldCapacity, newCapacity), 0);
	}
}
