/*
 * Serves position lists from the local positions table, refreshed from the remote service through
 * NetworkBoundResource hooks. It also sends apply requests that mark a position as joined locally
 * on success. Both list methods read the same DAO query but call different endpoints and throttle
 * them under separate rate-limit keys. Both take the request language from LanguageManager,
 * falling back to the first supported language when the saved one is not found. Apply results
 * reach the caller through ApiResponseCallback rather than LiveData.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvatia.batterycalibration.common.data.webservice.ApiResponse;
import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.PositionsDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.position.Position;
import com.syvatia.batterycalibration.models.position.PositionListResponse;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Responsible on providing positions data from local db or remote service
 */
public class PositionsRepository {

    final PositionsDao positionsDao;
    private final BatteryCalibrationService service;

    @Inject
    public PositionsRepository(PositionsDao positionsDao, BatteryCalibrationService service) {
        this.positionsDao = positionsDao;
        this.service = service;
    }

    /**
     * Created per repository instance with a 10-minute window; each list endpoint below has its
     * own key.
     */
    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(10, TimeUnit.MINUTES);
    private final String GET_ALL_POSITIONS = "GET_ALL_POSITIONS";
    private final String GET_ALL_POSITIONS_WITH_STATUS = "GET_ALL_POSITIONS_WITH_STATUS";

    public void applyToPostion(int positionId, ApiResponseCallback<Void> callback) {
        // Runs the request asynchronously, so the method returns at once and the outcome arrives
        // only through the callback.
        service.applyToPosition(positionId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ApiResponse<Void> apiResponse = new ApiResponse<>(response);

                if (apiResponse.isSuccessful()) {

                    // The DAO update runs on a new thread, and onSuccess is called on that same
                    // thread after the update finishes, so observers of the table already see the
                    // joined flag. Callers must switch to the main thread themselves before
                    // touching UI.
                    new Thread(() -> {
                        positionsDao.updateJoinedStatus(positionId, true);
                        callback.onSuccess(response.body());
                    }).start();
                } else
                    callback.onFailure(apiResponse.errorMessage);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures, such as having no network, land here; the throwable's
                // message may be null.
                callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Search performs on using supported languages from LanguageManager
     *
     * @return LiveData<<Resource<List<Position>>>>
     */
    public LiveData<Resource<List<Position>>> getAvailablePositions() {
        return new NetworkBoundResource<List<Position>, PositionListResponse>() {

            @Override
            protected void saveCallResult(@NonNull PositionListResponse item) {

                for (Position position : item.getPositionList()) {
                    // Every position from this endpoint is stored as not joined, and rows are
                    // written one at a time rather than as a batch.
                    position.setJoined(false);
                    positionsDao.insertPosition(position);
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Position> data) {
                // A missing or empty table always fetches; otherwise the GET_ALL_POSITIONS key
                // decides.
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_POSITIONS);
            }

            @NonNull
            @Override
            protected LiveData<List<Position>> loadFromDb() {
                return positionsDao.getAllPositions();
            }

            @NonNull
            @Override
            protected Call<PositionListResponse> createCall() {
                LanguageManager.Language language;

                try {
                    language = LanguageManager.getSavedLanguage();
                } catch (LanguageManager.LanguageNotFoundException e) {
                    e.printStackTrace();
                    // Falls back to the first supported language. This requires the supported list
                    // to be non-empty, since get(0) would otherwise throw.
                    language = LanguageManager.getSupportedLanguages().get(0);
                }

                return service.getAvailablePositions(language.getIsoCode());
            }
        }.asLiveData();
    }

    /**
     * Search performs on using supported languages from LanguageManager
     *
     * @return LiveData<<Resource<List<Position>>>>
     */
    public LiveData<Resource<List<Position>>> getAvailablePositionsWithStatus() {
        return new NetworkBoundResource<List<Position>, PositionListResponse>() {

            @Override
            protected void saveCallResult(@NonNull PositionListResponse item) {
                // Stored as received, so each position keeps the joined status the service sent,
                // unlike getAvailablePositions, which forces it to false.
                positionsDao.insertPositions(item.getPositionList());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Position> data) {
                // This key is separate from GET_ALL_POSITIONS, so the two endpoints are throttled
                // independently even though they fill the same table.
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_POSITIONS_WITH_STATUS);
            }

            @NonNull
            @Override
            protected LiveData<List<Position>> loadFromDb() {
                return positionsDao.getAllPositions();
            }

            @NonNull
            @Override
            protected Call<PositionListResponse> createCall() {
                LanguageManager.Language language;

                try {
                    language = LanguageManager.getSavedLanguage();
                } catch (LanguageManager.LanguageNotFoundException e) {
                    e.printStackTrace();
                    language = LanguageManager.getSupportedLanguages().get(0);
                }

                return service.getAvailablePositionsWithStatus(language.getIsoCode());
            }
        }.asLiveData();
    }

}
