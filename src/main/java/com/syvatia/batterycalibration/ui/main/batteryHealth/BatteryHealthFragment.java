/*
 * Shows a swipeable pager of three primary-colored icons whose explanatory text follows the
 * visible page, plus one action that opens the start-measuring screen. onCreateView inflates the
 * binding, obtains the view model from the injected factory, sets up the toolbar, then wires the
 * click action and the pager. The pager pushes each scroll position into BatteryHealthViewModel.
 * The layout reads the description text back from that view model. The injected fields must be
 * filled before onCreateView runs, because it uses both the factory and the navigation controller.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.ThemeHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentBatteryHealthBinding;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BatteryHealthFragment extends NavigationFragment implements Injectable {

	private static final String TAG = BatteryHealthFragment.class.getSimpleName();
	/**
	 * Page indices 0 to 2, in the same order getIcons adds its drawables.
	 */
	public static final int RANKING = 0;
	public static final int RECIPES = 1;
	public static final int HEALTH_LOG = 2;

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	@Inject
	MainNavigationController navigationController;

	FragmentBatteryHealthBinding binding;
	BatteryHealthViewModel viewModel;

	MeasurePagerAdapter pagerAdapter;

	/**
	 * The page the pager opens on; it is read only when onCreateView builds the adapter.
	 */
	int startPage = 0;

	/**
	 * Builds the three pager icons in a fixed order, so list index i is page i.
	 */
	private List<Drawable> getIcons() {
		final Drawable drawableOne = getResources().getDrawable(R.drawable.ic_bc_hch_01);
		final Drawable drawableTwo = getResources().getDrawable(R.drawable.ic_bc_hch_02);
		final Drawable drawableThree = getResources().getDrawable(R.drawable.ic_bc_hch_03);

		// Without an activity the theme color cannot be read, so the icons keep their own colors.
		if (getActivity() != null) {
			final int color = ThemeHelper.getPrimaryColor(getActivity());
			// mutate gives this drawable its own state, so the tint does not spread to other users
			// of the same resource; SRC_IN keeps the icon's shape and replaces its color.
			drawableOne.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawableTwo.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawableThree.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

		final List<Drawable> drawables = new ArrayList<>();
		drawables.add(drawableOne);
		drawables.add(drawableTwo);
		drawables.add(drawableThree);

		return drawables;
	}

	private void initClickListener() {

		binding.setClickListener(() -> navigationController.navigateToStartMeasuringFragment());
	}

	/**
	 * The adapter and its listener are replaced each time the view is created, so the page resets
	 * to startPage rather than the last page viewed.
	 */
	private void setPagerAdapter() {
		pagerAdapter = new MeasurePagerAdapter(getIcons(), getContext());
		binding.batteryHealthViewpager.setAdapter(pagerAdapter);
		binding.batteryHealthViewpager.setCurrentItem(startPage);
		binding.batteryHealthViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the leftmost page on screen, so dragging back from page 2 shows page
				// 1's text at once, while dragging forward keeps page 1's text until page 2
				// settles.
				viewModel.setActPosition(position);
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public
	@NonNull
	int getTitleId() {
		return R.string.measurement_battery_health;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_battery_health, container, false);
		// The view model is scoped to this fragment, so it survives view recreation while the
		// fragment instance lives.
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(BatteryHealthViewModel.class);
		binding.setViewModel(viewModel);

		((ToolbarIconInterface) getActivity()).showHamburgerIcon();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.measure_your_battery));

		// A missing arguments bundle or a missing "AfterCalibration" key counts as false, which
		// gives the hamburger icon.
		boolean fromCalibration = getArguments() != null && getArguments().getBoolean("AfterCalibration", false);
		if (fromCalibration) {
			((ToolbarIconInterface) getActivity()).showUpNavigation();
		} else {
			((ToolbarIconInterface) getActivity()).showHamburgerIcon();
		}

		initClickListener();
		setPagerAdapter();

		// Asks the activity to rebuild its options menu for this screen.
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}

		return binding.getRoot();
	}

	/**
	 * Takes effect only if called before onCreateView, for example right after construction and
	 * before the fragment is shown.
	 */
	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}
}
