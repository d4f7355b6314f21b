/*
 * View model that forwards each call straight to PositionsRepository and holds no other state.
 */
package com.syvatia.batterycalibration.ui.main.improvements;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.PositionsRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.position.Position;

import java.util.List;

import javax.inject.Inject;

public class ImprovementsViewModel extends BaseViewModel {
	private final PositionsRepository positionsRepository;

	@Inject
	public ImprovementsViewModel(PositionsRepository positionsRepository) {
		this.positionsRepository = positionsRepository;
	}

	/**
	 * The callback is passed through unchanged, so its thread and timing are whatever the
	 * repository gives.
	 */
	public void applyToPosition(int positionId, ApiResponseCallback<Void> apiResponseCallback) {
		positionsRepository.applyToPostion(positionId, apiResponseCallback);
	}

	/**
	 * Used by the fragment when a token is present; getAvailablePositions is used otherwise.
	 */
	public LiveData<Resource<List<Position>>> getAvailablePositionsWithStatus() {
		return positionsRepository.getAvailablePositionsWithStatus();
	}

	public LiveData<Resource<List<Position>>> getAvailablePositions() {
		return positionsRepository.getAvailablePositions();
	}
}
