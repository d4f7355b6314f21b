/*
 * Serves the achievement list from the local DAO and refreshes it from the web service through a
 * NetworkBoundResource, in the user's saved language. A one-minute RateLimiter, keyed by
 * GET_ALL_ACHIEVEMENTS and held per repository instance, throttles refreshes when the cache
 * already has rows. Unlocking an achievement is a fire-and-forget call. Apart from logging, its
 * only effect is to clear that limiter key on success, so the next getAchievements with cached
 * rows fetches again.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syvatia.batterycalibration.common.data.webservice.ApiResponse;
import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.AchievementsDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.achievement.Achievement;
import com.syvatia.batterycalibration.models.achievement.AchievementListResponse;
import com.syvatia.batterycalibration.models.achievement.AchievementNames;
import com.syvatia.batterycalibration.util.LanguageManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AchievementsRepository {

    private final AchievementsDao achievementsDao;
    private final BatteryCalibrationService batteryCalibrationService;
    private final String GET_ALL_ACHIEVEMENTS = "GET_ALL_ACHIEVEMENTS";
    /**
     * One minute is 60,000 ms of uptime. A refresh at uptime 10,000 ms blocks further refreshes
     * until uptime passes 70,000 ms.
     */
    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(1, TimeUnit.MINUTES);

    @Inject
    public AchievementsRepository(AchievementsDao achievementsDao, BatteryCalibrationService batteryCalibrationService) {
        this.achievementsDao = achievementsDao;
        this.batteryCalibrationService = batteryCalibrationService;
    }

    public LiveData<Resource<List<Achievement>>> getAchievements() {
        return new NetworkBoundResource<List<Achievement>, AchievementListResponse>() {
            @Override
            protected void saveCallResult(@NonNull AchievementListResponse item) {
                replaceAchievements(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Achievement> data) {
                return needsRefresh(data);
            }

            @NonNull
            @Override
            protected LiveData<List<Achievement>> loadFromDb() {
                return achievementsDao.getAllAchievements();
            }

            @NonNull
            @Override
            protected Call<AchievementListResponse> createCall() {
                LanguageManager.Language language;
                try {
                    language = LanguageManager.getSavedLanguage();
                } catch (LanguageManager.LanguageNotFoundException e) {
                    e.printStackTrace();
                    // Falls back to the first supported language. get(0) throws if the supported
                    // list is empty.
                    language = LanguageManager.getSupportedLanguages().get(0);
                }
                return batteryCalibrationService.getAllAchievements(language.getIsoCode());
            }

            private void replaceAchievements(@NonNull AchievementListResponse response) {
                // Deleting first makes the table mirror the response, instead of merging with rows
                // the server no longer returns.
                achievementsDao.deleteAchievements();
                achievementsDao.insertAchievements(response.getAchievementList());
            }

            private boolean needsRefresh(@Nullable List<Achievement> data) {
                // The short-circuit order matters: a missing or empty cache fetches without
                // touching the limiter. The timestamp is therefore only recorded, and the window
                // only restarted, when cached rows exist.
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_ACHIEVEMENTS);
            }

        }.asLiveData();
    }

    public void unlockAchievement(AchievementNames achievementName) {
        batteryCalibrationService.unlockAchievement(achievementName.toString()).enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A failure here is only logged; callers get no signal either way.
                Log.e("Achievement", achievementName.toString() + " unlock failed. Reason: " + t.getMessage());
            }

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ApiResponse apiResponse = new ApiResponse(response);
                if (apiResponse.isSuccessful()) {
                    Log.d("Achievement", "Successfully unlocked " + achievementName.toString());
                    // Clearing the key makes the next shouldFetch return true at once, so the list
                    // reloads without waiting out the minute.
                    repoListRateLimit.reset(GET_ALL_ACHIEVEMENTS);
                } else {
                    Log.e("Achievement", achievementName.toString() + " unlock failed. Reason: " + apiResponse.errorMessage);
                }
            }
        });
    }
}
