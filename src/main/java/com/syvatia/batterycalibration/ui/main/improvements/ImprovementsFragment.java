/*
 * Lists positions from ImprovementsViewModel in a shimmer-backed recycler with pull-to-refresh,
 * and lets the user apply to one. onResume, pull-to-refresh and taps on either error screen all
 * call refreshData. refreshData picks a query by login state and swaps the observed LiveData.
 * createList then toggles between the list, the no-data screen and the network-error screen. Row
 * taps reach improvementsClickListener, which sends logged-out users to log in and otherwise asks
 * the view model to apply.
 */
package com.syvatia.batterycalibration.ui.main.improvements;

import android.arch.lifecycle.LiveData;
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
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.databinding.FragmentImprovementsBinding;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.position.Position;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener;

import java.util.List;

import javax.inject.Inject;

public class ImprovementsFragment extends NavigationFragment implements
															 Injectable {

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	PositionsAdapter positionsAdapter;

	private FragmentImprovementsBinding binding;

	private ImprovementsViewModel viewModel;

	/**
	 * True until the first onResume finishes, so the initial load shows shimmer placeholders
	 * instead of the swipe-refresh spinner.
	 */
	private boolean isFragmentJustLoaded = true;

	/**
	 * The LiveData currently observed; kept so refreshData can detach it before observing a new
	 * one.
	 */
	LiveData<Resource<List<Position>>> positionsLiveData;

	/**
	 * Shared by every row through PositionsAdapter; receives the tapped position's id.
	 */
	private final ImprovementsClickListener improvementsClickListener = positionId -> {
		// No usable token means the user isn't logged in, so the login screen opens instead of
		// sending the request.
		if (!TextUtils.isTextFieldValid(ApiConstants.getToken())) {
			startAuthenticationActivity();
			return;
		}

		viewModel.applyToPosition(positionId, new ApiResponseCallback<Void>() {
			@Override
			public void onFailure(String errorMessage) {
				// The user may have left the screen while the request ran.
				if (!isAdded()) {
					return;
				}
				UIHelper.createDefaultOkDialog(getContext(),
											   getString(R.string.collaborate_apply_to_position_unsuccessful), "")
						.show();
			}

			@Override
			public void onSuccess(Void aVoid) {
				// The activity may be gone by now; the adapter redraw is posted to the UI thread
				// because RecyclerView changes must happen there.
				if (getActivity() != null) {
					getActivity().runOnUiThread(() -> positionsAdapter.notifyDataSetChanged());
				}
			}
		});
	};

	@Override
	public @NonNull
	int getTitleId() {
		return R.string.collaborate;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_improvements, container, false);

		// Needs viewModelFactory to have been injected before this point.
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(ImprovementsViewModel.class);

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.collaborate));
		((ToolbarIconInterface) getActivity()).showHamburgerIcon();

		binding.networkErrorScreen.setOnClickListener(view -> refreshData());
		binding.noDataErrorScreen.setOnClickListener(view -> refreshData());

		setOnRefreshListener();
		// Starts with shimmer placeholders, which createList hides once a result or error arrives.
		setAdapter();

		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();

		// Cleared after the first refresh, so later refreshes show the spinner.
		isFragmentJustLoaded = false;
	}

	private void createList(Resource<List<Position>> resource) {
		if (resource == null) {
			return;
		}

		// Statuses other than SUCCESS and ERROR leave every view as it is, so the shimmer or
		// spinner keeps showing while loading.
		if (resource.status == Status.SUCCESS) {
			binding.swipeRefresh.setRefreshing(false);

			binding.networkErrorScreen.setVisibility(View.GONE);

			// A null or empty list counts as no data; for example, an empty response shows the
			// no-data screen, and tapping it retries.
			if (resource.data != null && !resource.data.isEmpty()) {
				binding.positionsRecycler.setVisibility(View.VISIBLE);
				binding.noDataErrorScreen.setVisibility(View.GONE);

				binding.setPositionsResource(resource);
			}
			else {
				binding.positionsRecycler.setVisibility(View.GONE);
				binding.noDataErrorScreen.setVisibility(View.VISIBLE);
			}

			binding.positionsRecycler.hideShimmerAdapter();

		}
		else if (resource.status == Status.ERROR) {
			binding.swipeRefresh.setRefreshing(false);

			binding.positionsRecycler.hideShimmerAdapter();

			binding.positionsRecycler.setVisibility(View.GONE);
			binding.noDataErrorScreen.setVisibility(View.GONE);

			binding.networkErrorScreen.setVisibility(View.VISIBLE);
		}
	}

	private void startAuthenticationActivity() {
		if (getActivity() == null) {
			return;
		}

		Intent intent = new Intent(getContext(), AuthenticationActivity.class);
		intent.putExtra("login clicked", false);
		// Started from the activity, so the REQUEST_LOGIN result goes to the activity's
		// onActivityResult, not this fragment's.
		getActivity().startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
	}

	private LiveData<Resource<List<Position>>> getPositionsCall() {
		// A logged-in user gets the status-aware query; anyone else gets the plain list.
		if (TextUtils.isTextFieldValid(ApiConstants.getToken())) {
			return viewModel.getAvailablePositionsWithStatus();
		}
		else {
			return viewModel.getAvailablePositions();
		}
	}

	private void refreshData() {
		binding.swipeRefresh.setRefreshing(!isFragmentJustLoaded);

		// Without detaching, the previous LiveData would keep calling createList alongside the new
		// one after each refresh.
		if (positionsLiveData != null) {
			positionsLiveData.removeObservers(this);
		}

		positionsLiveData = getPositionsCall();
		// Bound to the fragment's lifecycle, so updates stop once it's destroyed.
		positionsLiveData.observe(this, this::createList);
	}

	private void setAdapter() {
		positionsAdapter = new PositionsAdapter(improvementsClickListener);
		binding.positionsRecycler.setAdapter(positionsAdapter);
		binding.positionsRecycler.showShimmerAdapter();
	}

	private void setOnRefreshListener() {
		binding.swipeRefresh.setOnRefreshListener(this::refreshData);
	}

}
