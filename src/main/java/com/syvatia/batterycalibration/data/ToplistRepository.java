/*
 * Exposes the toplist as LiveData wrapped in Resource by subclassing NetworkBoundResource.
 * loadFromDb reads every cached item from ToplistDao. shouldFetch goes to the network when the
 * cache is empty or the 10-minute window has passed. createCall asks the service for the given
 * type, and saveCallResult replaces the whole cached list with the response.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.ToplistDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.toplist.ToplistItem;
import com.syvatia.batterycalibration.models.toplist.ToplistResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;

public class ToplistRepository {


    //region injections

    private final ToplistDao toplistDao;
    private final BatteryCalibrationService service;

    @Inject
    public ToplistRepository(ToplistDao toplistDao, BatteryCalibrationService service){
        this.toplistDao = toplistDao;
        this.service = service;
    }

    //endregion


    //region members

    private static final String GET_TOPLIST = "GET_TOPLIST";

    /**
     * One limiter keyed only by "GET_TOPLIST" and not by type, so a fetch for any type starts the
     * 10-minute window for all types.
     */
    private final RateLimiter<String> repoListRateLimiter = new RateLimiter<>(10, TimeUnit.MINUTES);

    public LiveData<Resource<List<ToplistItem>>> getToplist(String type){
        return new NetworkBoundResource<List<ToplistItem>, ToplistResponse>(){

            @Override
            protected void saveCallResult(@NonNull ToplistResponse item) {
                // Clearing first means items absent from the new response are dropped instead of
                // lingering beside the fresh ones.
                toplistDao.clearToplist();
                toplistDao.insertToplistItems(item.getToplist());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<ToplistItem> data) {
                // The limiter is only consulted when cached items exist; a null or empty cache
                // always fetches.
                return data == null || data.isEmpty() || repoListRateLimiter.shouldFetch(GET_TOPLIST);
            }

            @NonNull
            @Override
            protected LiveData<List<ToplistItem>> loadFromDb() {
                // Reads the table with no type filter, so it returns whatever the last saved
                // response put there, whichever type that was.
                return toplistDao.getToplist();
            }

            @NonNull
            @Override
            protected Call<ToplistResponse> createCall() {
                return service.getTopList(type);
            }
        }.asLiveData();
    }

    //endregion
}
