/*
 * Shows a three-page tab pager above a four-step battery progress bar, with circle icons and
 * connecting bars coloured by a small state machine. initObjects builds the pager and registers
 * the fragment with the activity's BatteryHelper. It then draws the bar once; after that,
 * batteryStatusChanged is the callback the helper can invoke, until onDetach unregisters it.
 * batteryBarStatus is the only state carried between calls, and it decides how far the bar is lit.
 * Tapping a step icon shows a popup hint below it, and page selections and resumes send screen
 * names to analytics.
 */
package com.syvatia.batterycalibration.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.adapter.MainViewPagerAdapter;
import com.syvatia.batterycalibration.battery.BatteryHelper;
import com.syvatia.batterycalibration.battery.BatteryStatusChanged;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.PersistenceHelper;

public class MainFragment extends NamedFragment
		implements BatteryStatusChanged {
	/**
	 * Serves as the log tag, the screen name sent on resume, and the fallback page name.
	 */
	public static final String TAG = "MainFragment";

	private MainViewPagerAdapter mainAdapter;

	/**
	 * Steps of the battery bar in order. batteryStatusChanged advances through them by falling
	 * through its cases, and drops back to NONE when charging stops before calibration.
	 */
	private static final int NONE = 0;
	private static final int PLUGGED_IN = 1;
	private static final int CHARGED = 2;
	private static final int CALIBRATED = 3;
	private static final int UN_PLUGGED = 4;

	/**
	 * Kept between calls so a status change continues from the step the previous call reached.
	 * setRetainInstance(true) also keeps it across configuration changes.
	 */
	private int batteryBarStatus = NONE;

	@BindView(R.id.main_page_tabs)
	TabLayout tlTabs;

	@BindView(R.id.main_page_viewpager)
	ViewPager vpList;

	@BindView(R.id.battery_bar_plug_in)
	ImageView plugIn;
	@BindView(R.id.battery_bar_charge)
	ImageView charge;
	@BindView(R.id.battery_bar_click)
	ImageView click;
	@BindView(R.id.battery_bar_unplug)
	ImageView unplug;

	@BindView(R.id.battery_bar_charge_bar)
	View chargeBar;
	@BindView(R.id.battery_bar_click_bar)
	View clickBar;
	@BindView(R.id.battery_bar_unplug_bar)
	View unplugBar;
	/**
	 * Drawable ids: accent marks reached steps and highlight marks pending ones. Both must be set
	 * before batteryStatusChanged runs.
	 */
	int circleAccent, circleHighlight;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main;
	}

	@Override
	public void initObjects(View view) {
		// Retaining the instance keeps mainAdapter and batteryBarStatus across recreation, which
		// is why the adapter is only created when it is null.
		setRetainInstance(true);

		if (mainAdapter == null)
			mainAdapter = new MainViewPagerAdapter(getChildFragmentManager());

		// Paired with removeFromStatusChangedList in onDetach.
		MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);

		circleAccent = R.drawable.circle_accent;
		circleHighlight = R.drawable.circle_primary_dark;

		vpList.setAdapter(mainAdapter);
		tlTabs.setupWithViewPager(vpList);

		// bringToFront moves each icon to the top of its parent's drawing order, so the circles
		// draw over any overlapping sibling.
		plugIn.bringToFront();
		charge.bringToFront();
		click.bringToFront();
		unplug.bringToFront();

		// Draws the bar for the current status right away instead of waiting for a callback. It
		// needs circleAccent and circleHighlight already set.
		batteryStatusChanged();

		vpList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Positions outside 0 to 2 keep TAG. When calibrated, a suffix is added, so page 1
				// is sent as "CalibrationFragment_calibrated".
				String name = TAG;

				switch (position) {
					case 0:
						name = "SettingsFragment";
						break;
					case 1:
						name = "CalibrationFragment";
						break;
					case 2:
						name = "AboutFragment";
						break;
				}

				Log.i(TAG, "Setting screen name: " + name);
				if (MainActivity.getInstance().getBatteryHelper().isCalibrated())
					AnalyticsHelper.sendScreen(name + "_calibrated");
				else
					AnalyticsHelper.sendScreen(name);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// When ReloadSettings and ReloadSettings2 are both true, one resume opens page 0 and
		// clears only ReloadSettings2. The next resume opens page 0 again and clears
		// ReloadSettings, and the third resume opens page 1.
		Boolean startSettings = PersistenceHelper.loadPreference("ReloadSettings", false);
		if (startSettings) {
			if (PersistenceHelper.loadPreference("ReloadSettings2", false)) {
				vpList.setCurrentItem(0);
				PersistenceHelper.savePreference("ReloadSettings2", false);
			} else {
				vpList.setCurrentItem(0);
				PersistenceHelper.savePreference("ReloadSettings", false);
			}
		} else {
			vpList.setCurrentItem(1);
		}

		AnalyticsHelper.sendScreen(TAG);
	}

	/**
	 * Swaps in a new adapter and rebinds the pager, so the pager asks the new adapter for its
	 * pages.
	 */
	public void refreshVpAdapter() {
		mainAdapter = new MainViewPagerAdapter(getChildFragmentManager());
		mainAdapter = new MainViewPagerAdapter(getChildFragmentManager());
		vpList.setAdapter(mainAdapter);
	}

	@Override
	public void batteryStatusChanged() {
		BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();

		// Calibration overrides the stored step, so the switch enters at CALIBRATED and only the
		// discharging check runs.
		if (batteryHelper.isCalibrated()) {
			batteryBarStatus = CALIBRATED;
		}

		// Each reached step falls through to check the next one
		switch (batteryBarStatus) {
			// A single call can climb several steps. For example, from NONE while charging and
			// full but not calibrated, it goes to PLUGGED_IN, then CHARGED, then stops at the
			// calibration check.
			case NONE:
				if (!batteryHelper.isChargingOrFull())
					break;
				batteryBarStatus = PLUGGED_IN;
			case PLUGGED_IN:
				if (!batteryHelper.isChargingOrFull()) {
					batteryBarStatus = NONE;
					break;
				}

				if (!batteryHelper.isFull()) {
					break;
				}
				batteryBarStatus = CHARGED;
			case CHARGED:
				if (!batteryHelper.isChargingOrFull()) {
					batteryBarStatus = NONE;
					break;
				}

				if (!batteryHelper.isCalibrated()) {
					break;
				}
				batteryBarStatus = CALIBRATED;

			// This is the only path to UN_PLUGGED. A stored UN_PLUGGED without calibration matches
			// no case and stays as it is.
			case CALIBRATED:
				if (batteryHelper.isDischarging()) {
					batteryBarStatus = UN_PLUGGED;
				}
				break;
		}

		// Below Lollipop the step is still tracked, but the views keep their current colours.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Each step lights its icon and the bar leading into it. For example, CHARGED gives
			// plugIn, charge and chargeBar the accent and leaves the rest highlighted.
			switch (batteryBarStatus) {
				case NONE:
					plugIn.setBackgroundResource(circleHighlight);
					charge.setBackgroundResource(circleHighlight);
					click.setBackgroundResource(circleHighlight);
					unplug.setBackgroundResource(circleHighlight);
					chargeBar.setBackgroundResource(circleHighlight);
					clickBar.setBackgroundResource(circleHighlight);
					unplugBar.setBackgroundResource(circleHighlight);
					break;
				case PLUGGED_IN:
					plugIn.setBackgroundResource(circleAccent);
					charge.setBackgroundResource(circleHighlight);
					click.setBackgroundResource(circleHighlight);
					unplug.setBackgroundResource(circleHighlight);
					chargeBar.setBackgroundResource(circleHighlight);
					clickBar.setBackgroundResource(circleHighlight);
					unplugBar.setBackgroundResource(circleHighlight);
					break;
				case CHARGED:
					plugIn.setBackgroundResource(circleAccent);
					charge.setBackgroundResource(circleAccent);
					click.setBackgroundResource(circleHighlight);
					unplug.setBackgroundResource(circleHighlight);
					chargeBar.setBackgroundResource(circleAccent);
					clickBar.setBackgroundResource(circleHighlight);
					unplugBar.setBackgroundResource(circleHighlight);
					break;
				case CALIBRATED:
					plugIn.setBackgroundResource(circleAccent);
					charge.setBackgroundResource(circleAccent);
					click.setBackgroundResource(circleAccent);
					unplug.setBackgroundResource(circleHighlight);
					chargeBar.setBackgroundResource(circleAccent);
					clickBar.setBackgroundResource(circleAccent);
					unplugBar.setBackgroundResource(circleHighlight);
					break;
				case UN_PLUGGED:
					plugIn.setBackgroundResource(circleAccent);
					charge.setBackgroundResource(circleAccent);
					click.setBackgroundResource(circleAccent);
					unplug.setBackgroundResource(circleAccent);
					chargeBar.setBackgroundResource(circleAccent);
					clickBar.setBackgroundResource(circleAccent);
					unplugBar.setBackgroundResource(circleAccent);
					break;
			}
		}
	}

	@OnClick(R.id.battery_bar_info_btn)
	void showInfo() {
		MainActivity.getInstance().pushFragment(new InfoFragment(), "InfoFragment", true);
	}

	@OnClick(R.id.battery_bar_plug_in)
	void showPlugInHint() {
		displayPopupWindow(plugIn,
				getResources().getString(R.string._1_plug_in),
				getResources().getString(R.string.your_phone_to_the_charger));
	}

	@OnClick(R.id.battery_bar_charge)
	void showChargeHint() {
		displayPopupWindow(charge,
				getResources().getString(R.string._2_full_charge),
				getResources().getString(R.string.till_the_level_reach_100));
	}

	@OnClick(R.id.battery_bar_click)
	void showClickHint() {
		displayPopupWindow(click,
				getResources().getString(R.string._3_click),
				getResources().getString(R.string.calibration_button));
	}

	@OnClick(R.id.battery_bar_unplug)
	void showUnplugHint() {
		displayPopupWindow(unplug,
				getResources().getString(R.string._4_unplug),
				getResources().getString(R.string.your_phone));
	}

	/**
	 * Creates a new popup from item_popup on every tap, fills in its title and detail, sizes it to
	 * its content and shows it below the tapped icon.
	 */
	private void displayPopupWindow(View anchorView, String text, String detail) {
		PopupWindow popup = new PopupWindow(getActivity());
		View layout = getActivity().getLayoutInflater().inflate(R.layout.item_popup, null);

		TextView message = (TextView) layout.findViewById(R.id.popup_message);
		TextView details = (TextView) layout.findViewById(R.id.popup_details);

		message.setText(text);
		details.setText(detail);

		popup.setContentView(layout);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Combined with the non-null background set below, this lets a touch outside the popup
		// dismiss it.
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(anchorView);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
	}

	@Override
	public int getNameId() {
		// Same string resource as the detail of the click-step hint.
		return R.string.calibration_button;
	}
}
