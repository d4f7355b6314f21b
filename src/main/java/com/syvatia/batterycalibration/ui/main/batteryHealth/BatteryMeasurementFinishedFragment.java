/*
 * Shows the result of a battery health measurement and, once per fragment instance, reports the
 * score and makes sure the device has a recipe. Points, best and rank arrive through the
 * constructor and are kept in the saved state. In onActivityCreated, the fragment first asks for a
 * random recipe when the stored recipe id is 1, falling back to recipe 1. It then sends the points
 * and fills the view model from the server reply, or from its own fields if that call fails. The
 * view model exists only after onCreateView, which the lifecycle runs before onActivityCreated.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentBatteryMeasurementFinishedBinding;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;
import com.syvatia.batterycalibration.models.scoring.ScoreResponse;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;
import com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryMeasurementFinishedClickListener;

import javax.inject.Inject;

/**
 * Lint check suppressed because a constructor takes arguments; the platform recreates fragments
 * through the no-argument constructor, and the results are then restored from the saved state.
 */
@SuppressLint("ValidFragment")
public class BatteryMeasurementFinishedFragment extends NavigationFragment implements Injectable {

	private static final String TAG = BatteryMeasurementFinishedFragment.class.getSimpleName();

	/**
	 * Bundle keys for the three result values; onCreate and onSaveInstanceState must use the same
	 * keys.
	 */
	private static final String KEY_POINTS = "points_collected";
	private static final String KEY_BEST = "best_score";
	private static final String KEY_RANK = "rank";

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	@Inject
	MainNavigationController navigationController;

	FragmentBatteryMeasurementFinishedBinding binding;
	BatteryMeasurementFinishedViewModel viewModel;

	/**
	 * Local result values used as the fallback display when the score upload fails.
	 */
	private long pointsCollected;
	private int bestScore;
	private int rank;

	/**
	 * Needed for recreation by the platform; the fields then start at 0 until onCreate restores
	 * them.
	 */
	public BatteryMeasurementFinishedFragment() {
	}

	@SuppressLint("ValidFragment")
	public BatteryMeasurementFinishedFragment(long points, int best, int rank) {
		this.pointsCollected = points;
		this.bestScore = best;
		this.rank = rank;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each read defaults to the current field value, so a bundle without a key leaves that
		// field unchanged.
		if (savedInstanceState != null) {
			pointsCollected = savedInstanceState.getLong(KEY_POINTS, pointsCollected);
			bestScore = savedInstanceState.getInt(KEY_BEST, bestScore);
			rank = savedInstanceState.getInt(KEY_RANK, rank);
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(KEY_POINTS, pointsCollected);
		outState.putInt(KEY_BEST, bestScore);
		outState.putInt(KEY_RANK, rank);
	}

	/**
	 * Both outcomes store the same two preferences, so the device is recorded as having recipe 1
	 * whether or not the server accepted it.
	 */
	private void setDefaultRecipe() {
		viewModel.attachDefaultRecipeToDevice(PersistenceHelper.loadPreference("Android ID", ""), new ApiResponseCallback<Void>() {
			@Override
			public void onSuccess(Void response) {
				PersistenceHelper.savePreference("Device has recipe", true);
				PersistenceHelper.savePreference("Device recipe id", 1);
				Log.d("Attach recipe", "Attach recipe to device was successful");
			}

			@Override
			public void onFailure(String message) {
				Log.e("Attach recipe", "Attach recipe to device failed with: " + message);
				PersistenceHelper.savePreference("Device has recipe", true);
				PersistenceHelper.savePreference("Device recipe id", 1);
			}
		});
	}

	@Override
	public
	@NonNull
	int getTitleId() {
		return R.string.measurement_battery_health;
	}

	/**
	 * Instance field, not saved, so it only stops repeat uploads while this fragment instance
	 * lives, such as when its view is recreated from the back stack.
	 */
	private boolean healtCheckSent = false;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A missing preference also reads as 1, so a first run always requests a random recipe.
		// Any other stored id skips this step.
		if (PersistenceHelper.loadPreference("Device recipe id", 1) == 1) {
			viewModel.attachRandomRecipe(PersistenceHelper.loadPreference("Android ID", ""), new ApiResponseCallback<RecipeResponse>() {
				@Override
				public void onSuccess(RecipeResponse response) {
					PersistenceHelper.savePreference("Device has recipe", true);
					// Replaces the id with the server's recipe id, so later visits skip the random
					// request.
					PersistenceHelper.savePreference("Device recipe id", response.getRecipe().getId().intValue());
				}

				@Override
				public void onFailure(String message) {
					Log.d("Recipe", "random:" + message);
					// A failed random request falls back to attaching recipe 1.
					setDefaultRecipe();
				}
			});
		}

		if (!healtCheckSent) {
			healtCheckSent = true;
			// The cast keeps only the low 32 bits of the long, so values within int range pass
			// unchanged.
			viewModel.sendHealthCheckScore((int) pointsCollected, new ApiResponseCallback<ScoreResponse>() {
				@Override
				public void onSuccess(ScoreResponse scoreResponse) {
					// On success the server's actual, best and ranking values replace the local
					// ones; each setter notifies separately.
					viewModel.setMeasurePoints(scoreResponse.getScore().getActual().intValue());
					viewModel.setBest(scoreResponse.getScore().getBest());
					viewModel.setRank(scoreResponse.getScore().getRanking());
					Log.e("Send Health Check", "Success");
				}

				@Override
				public void onFailure(String message) {
					// On failure the values passed to the constructor, or restored from state, are
					// shown instead.
					viewModel.setMeasurePoints(pointsCollected);
					viewModel.setBest(bestScore);
					viewModel.setRank(rank);
					Log.e("Send Health Check", "Error: " + message);
				}
			});
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Creates the view model that onActivityCreated and its callbacks use, so this must run
		// first.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_battery_measurement_finished, container, false);
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(BatteryMeasurementFinishedViewModel.class);
		binding.setViewModel(viewModel);

		((ToolbarIconInterface) getActivity()).showUpNavigation();
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.measurement_health_result));

		// Two pairs of callbacks share a destination: the health-log pair and the
		// recipe/training-plan pair lead to the same screens.
		binding.setClickListener(new BatteryMeasurementFinishedClickListener() {
			@Override
			public void navigateToHealthLog() {
				navigationController.navigateToHealthLogAfterMeasurement();
			}

			@Override
			public void navigateToTrainingPlan() {
				navigationController.navigateToRecipesAfterMeasurement();
			}

			@Override
			public void onHealthClicked() {
				navigationController.navigateToHealthLogAfterMeasurement();
			}

			@Override
			public void onRankingClicked() {
				navigationController.navigateToRankingAfterMeasurement();
			}

			@Override
			public void onRecipeClicked() {
				navigationController.navigateToRecipesAfterMeasurement();
			}
		});

		return binding.getRoot();
	}
}
