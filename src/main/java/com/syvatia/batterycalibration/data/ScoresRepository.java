/*
 * Serves device battery scores by pairing the local score table (ScoresDao) with the remote
 * service. The two read methods subclass NetworkBoundResource. loadFromDb supplies the cached
 * value, and shouldFetch decides from that value whether createCall hits the network.
 * saveCallResult writes the response back into the DAO, and asLiveData hands the caller the stream
 * wrapped in Resource. Both reads share one 10-minute RateLimiter, and each query uses its own
 * key. sendHealthCheckScore posts a capacity reading outside that machinery. On success it
 * schedules a background swap of the stored scores for the returned one, then reports to the
 * caller's callback.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syvatia.batterycalibration.common.data.webservice.ApiResponse;
import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.ScoresDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.scoring.Score;
import com.syvatia.batterycalibration.models.scoring.ScoreListResponse;
import com.syvatia.batterycalibration.models.scoring.ScoreResponse;
import com.syvatia.batterycalibration.models.scoring.healthCheck.HealthCheckScoreRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoresRepository {
    //region injections

    private final ScoresDao scoresDao;

    private final BatteryCalibrationService service;

    @Inject
    public ScoresRepository(ScoresDao scoresDao, BatteryCalibrationService service) {
        this.scoresDao = scoresDao;
        this.service = service;
    }

    //endregion


    //region members

    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(10, TimeUnit.MINUTES);

    /**
     * Rate-limiter key for the full list; it is separate from the per-device keys, so refreshing
     * the list does not reset a device's window.
     */
    private final String GET_ALL_SCORES = "GET_ALL_SCORES";

    /**
     * Prefix only; getScoreByDeviceId appends the device id, so "GET_SCORE_BY_ID_" + "42" gives
     * the key "GET_SCORE_BY_ID_42" and each device is throttled on its own.
     */
    private final String GET_SCORE_BY_ID  = "GET_SCORE_BY_ID_";

    //endregion


    //region helper

    void replaceScore(Score score){

        // AsyncTask.execute queues the work on a background executor, because this runs from a
        // Retrofit callback. Clear and insert run in order inside one task, so the table ends up
        // holding only this score, for every device.
        AsyncTask.execute(() -> {
            scoresDao.clearScores();
            scoresDao.insertScore(score);
        });
    }

    //endregion



    public LiveData<Resource<List<Score>>> getAllScores(){
        return new NetworkBoundResource<List<Score>, ScoreListResponse>() {


            @Override
            protected void saveCallResult(@NonNull ScoreListResponse item) {
                // Inserts the fetched list without clearing first, unlike the per-device path,
                // which deletes that device's rows before inserting.
                scoresDao.insertScores(item.getScoreList());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Score> data) {
                // With no cached rows it always fetches and never consults the limiter. With
                // cached rows it fetches only when the "GET_ALL_SCORES" window allows.
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_SCORES);
            }

            @NonNull
            @Override
            protected LiveData<List<Score>> loadFromDb() {
                return scoresDao.getAllScores();
            }

            @NonNull
            @Override
            protected Call<ScoreListResponse> createCall() {
                return service.getAllScores();
            }
        }.asLiveData();
    }




    //region network queries

    public LiveData<Resource<Score>> getScoreByDeviceId(String deviceId){
        return new NetworkBoundResource<Score, ScoreResponse>() {
            @Override
            protected void saveCallResult(@NonNull ScoreResponse item) {
                // This device's stored score is replaced; the other devices' scores stay.
                scoresDao.deleteScoresOfDevice(deviceId);
                // The response score carries no device id of its own here, so it is stamped with
                // the requested one. That lets loadFromDb, which queries by deviceId, find the new
                // row.
                Score score = item.getScore();
                score.setDeviceId(deviceId);
                scoresDao.insertScore(score);
            }

            @Override
            protected boolean shouldFetch(@Nullable Score data) {
                // A single Score has no empty case, so only a missing row or an open rate window
                // triggers the network.
                return data == null || repoListRateLimit.shouldFetch(GET_SCORE_BY_ID + deviceId);
            }

            @NonNull
            @Override
            protected LiveData<Score> loadFromDb() {
                return scoresDao.getScoreByDeviceId(deviceId);
            }

            @NonNull
            @Override
            protected Call<ScoreResponse> createCall() {
                return service.getScoreById(deviceId);
            }
        }.asLiveData();
    }

    public void sendHealthCheckScore(String uuid, int currentCapacity, ApiResponseCallback<ScoreResponse> callback) {

        // Goes straight to the service rather than through NetworkBoundResource, so the rate
        // limiter never throttles this call.
        service.sendHealthCheckScore(uuid, new HealthCheckScoreRequest(currentCapacity)).enqueue(new Callback<ScoreResponse>() {
            @Override
            public void onResponse(Call<ScoreResponse> call, Response<ScoreResponse> response) {
                ApiResponse<ScoreResponse> apireponse = new ApiResponse<>(response);

                if(apireponse.isSuccessful()){

                    //replace score saved in local db, with new one from Api
                    ScoreResponse scoreResponse = response.body();
                    // A successful response can still have a null body; the store is then left
                    // untouched, but onSuccess still runs with null.
                    if(scoreResponse != null){
                        replaceScore(scoreResponse.getScore());
                    }

                    // Runs right after replaceScore only queues its work, so a caller reading the
                    // database at this point may still see the old score.
                    callback.onSuccess(response.body());
                }else{
                    callback.onFailure(apireponse.errorMessage);
                }
            }

            @Override
            public void onFailure(Call<ScoreResponse> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" for the log; the
                // callback below gets the raw, possibly null, message.
                Log.e("Send health check", String.valueOf(t.getMessage()), t);
                callback.onFailure(t.getMessage());
            }
        });
    }


    //endregion


}
