/*
 * Holds the displayed measurement result and forwards score and recipe requests to the
 * repositories. The fragment calls the request methods and, from their callbacks, pushes values
 * through the setters, each of which triggers a change notification. Both repositories are
 * constructor-injected and never replaced.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.data.ScoresRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;
import com.syvatia.batterycalibration.models.scoring.ScoreResponse;

import javax.inject.Inject;

public class BatteryMeasurementFinishedViewModel extends BaseViewModel {

	/**
	 * Displayed values; all start at 0 until a setter runs.
	 */
	private long measurePoints;
	private int rank;
	private int best;
	private final ScoresRepository scoresRepository;
	private final RecipesRepository recipesRepository;

	/**
	 * Package-private constructor, so outside this package instances come from the Dagger factory.
	 */
	@Inject
	BatteryMeasurementFinishedViewModel(ScoresRepository scoresRepository, RecipesRepository recipesRepository) {

		this.scoresRepository = scoresRepository;
		this.recipesRepository = recipesRepository;
		rank = 0;
		best = 0;
	}

	public int getBest() {
		return best;
	}

	public long getMeasurePoints() {
		return measurePoints;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * Each setter notifies on its own, so setting all three values causes three refreshes.
	 */
	public void setBest(int best) {
		this.best = best;
		notifyChange();
	}

	public void setMeasurePoints(long measurePoints) {
		this.measurePoints = measurePoints;
		notifyChange();
	}

	public void setRank(int rank) {
		this.rank = rank;
		notifyChange();
	}

	/**
	 * Reads the device id from preferences itself, with an empty-string default, while the two
	 * recipe methods take it as a parameter.
	 */
	public void sendHealthCheckScore(int points, ApiResponseCallback<ScoreResponse> apiResponseCallback) {
		scoresRepository.sendHealthCheckScore(PersistenceHelper.loadPreference("Android ID", ""), points, apiResponseCallback);
	}

	/**
	 * Only forwards to the repository; storing the returned recipe is left to the caller's
	 * callback.
	 */
	public void attachRandomRecipe(String deviceId, ApiResponseCallback<RecipeResponse> apiResponseCallback) {
		recipesRepository.getRandomRecipe(deviceId, apiResponseCallback);
	}

	/**
	 * Always attaches recipe id 1, the same id the fragment stores after this call.
	 */
	public void attachDefaultRecipeToDevice(String deviceId, ApiResponseCallback<Void> apiResponseCallback) {
		recipesRepository.attachRecipeToDevice(deviceId, 1, apiResponseCallback);
	}
}
