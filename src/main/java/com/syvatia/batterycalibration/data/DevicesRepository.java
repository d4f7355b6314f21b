/*
 * Device data access in three forms. Local DAO writes run on AsyncTask's executor. The device list
 * and single devices are served from the DAO and refreshed over the web service through
 * NetworkBoundResource. Registration, attaching a token, posting calibrations, and version and
 * calibration-time lookups are enqueued Retrofit calls. One 30-minute RateLimiter under the
 * GET_ALL_DEVICES key throttles both getMyDevices and getDevice when a cached value exists.
 * Depending on the method, results reach callers through ApiResponseCallback, through LiveData, or
 * only through the log.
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
import com.syvatia.batterycalibration.data.local.DevicesDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.calibration.CalibrationRequest;
import com.syvatia.batterycalibration.models.calibration.CalibrationTimeResponse;
import com.syvatia.batterycalibration.models.device.AttachDeviceRequest;
import com.syvatia.batterycalibration.models.device.Device;
import com.syvatia.batterycalibration.models.device.DeviceRequest;
import com.syvatia.batterycalibration.models.device.DeviceResponse;
import com.syvatia.batterycalibration.models.device.DevicesListResponse;
import com.syvatia.batterycalibration.models.version.ApplicationVersionResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevicesRepository {

    private final DevicesDao devicesDao;
    private final BatteryCalibrationService service;
    private final String GET_ALL_DEVICES = "GET_ALL_DEVICES";
    /**
     * Thirty minutes is 1,800,000 ms. List reads and single-device reads both use this limiter
     * with the same key, so a refresh by one starts the window for the other too.
     */
    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(30, TimeUnit.MINUTES);

    @Inject
    public DevicesRepository(DevicesDao devicesDao, BatteryCalibrationService service) {
        this.devicesDao = devicesDao;
        this.service = service;
    }

    public void insertDevice(Device device) {
        // Runs off the calling thread, so the row may not exist yet when this returns.
        AsyncTask.execute(() -> devicesDao.insertDevice(device));
    }

    public void clearDevices() {
        AsyncTask.execute(devicesDao::clearDevices);
    }

    public LiveData<Resource<List<Device>>> getMyDevices() {
        // The anonymous subclass wires this repository's DAO and service into the
        // NetworkBoundResource hooks, and asLiveData exposes the result.
        return new NetworkBoundResource<List<Device>, DevicesListResponse>() {
            @Override
            protected void saveCallResult(@NonNull DevicesListResponse item) {
                replaceDevices(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Device> data) {
                return needsRefresh(data);
            }

            @NonNull
            @Override
            protected LiveData<List<Device>> loadFromDb() {
                return devicesDao.getAllDevices();
            }

            @NonNull
            @Override
            protected Call<DevicesListResponse> createCall() {
                // No language parameter is sent here, unlike for the document and achievement
                // lists.
                return service.getMyDevices();
            }

            private void replaceDevices(@NonNull DevicesListResponse response) {
                // Clearing first drops devices missing from the response, rather than keeping
                // stale rows next to fresh ones.
                devicesDao.clearDevices();
                devicesDao.insertDevices(response.getData());
            }

            private boolean needsRefresh(@Nullable List<Device> data) {
                // A missing or empty cache fetches without consulting the limiter. Only when
                // devices are cached does the limiter decide and restart its window.
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_DEVICES);
            }

        }.asLiveData();
    }

    public LiveData<Resource<Device>> getDevice(String deviceId) {
        return new NetworkBoundResource<Device, DeviceResponse>() {
            @Override
            protected void saveCallResult(@NonNull DeviceResponse item) {
                saveDevice(item);
            }

            @Override
            protected boolean shouldFetch(@Nullable Device data) {
                return needsRefresh(data);
            }

            @NonNull
            @Override
            protected LiveData<Device> loadFromDb() {
                return devicesDao.getDevice(deviceId);
            }

            @NonNull
            @Override
            protected Call<DeviceResponse> createCall() {
                // deviceId is captured, so the same id is used for both the DB read and the
                // network call.
                return service.getDevice(deviceId);
            }

            private void saveDevice(@NonNull DeviceResponse response) {
                // Inserts only the returned device; other cached devices are left as they are.
                devicesDao.insertDevice(response.getDevice());

            }

            private boolean needsRefresh(@Nullable Device data) {
                // There is no isEmpty check here, since the value is a single device. Example:
                // getMyDevices refreshes at minute 0; getDevice at minute 10, with the device
                // cached, gets false from the shared limiter and shows only the cached row.
                return data == null || repoListRateLimit.shouldFetch(GET_ALL_DEVICES);
            }
        }.asLiveData();
    }

    public void registerDevice(DeviceRequest deviceRequest, ApiResponseCallback<DeviceResponse> callback) {
        service.registerDevice(deviceRequest).enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                Log.e("register device", "errorMessage = " + t.getMessage());
                // Throwable.getMessage may be null, so callback.onFailure can receive null.
                callback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                ApiResponse apiResponse = new ApiResponse(response);
                // A success with no body is treated like an error and goes to onFailure.
                if (apiResponse.isSuccessful() && apiResponse.body != null) {
                    // The device is queued for local insertion before the callback runs. The
                    // insert is asynchronous, so it may still be pending when onSuccess executes.
                    insertDevice(((DeviceResponse)apiResponse.body).getDevice());
                    callback.onSuccess((DeviceResponse)apiResponse.body);
                } else {
                    Log.e("register device", "errorCode = " + apiResponse.code + "\nerror = " + apiResponse.errorMessage);
                    callback.onFailure(apiResponse.errorMessage);
                }
            }
        });
    }

    public void attachDevice(String deviceToken) {
        // The outcome is only logged; the caller learns nothing of success or failure.
        service.attachDevice(new AttachDeviceRequest(deviceToken)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ApiResponse apiResponse = new ApiResponse(response);
                if (apiResponse.isSuccessful()) {
                    Log.d("Attach device", "Success! Device token: " + deviceToken);
                } else {
                    Log.e("Attach device", "Fail! Device token: " + deviceToken);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("Attach device", "Fail! Device token: " + deviceToken);
            }
        });
    }

    public void postCalibration(String deviceId, CalibrationRequest calibrationRequest) {
        service.postCalibration(deviceId, calibrationRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Checks the raw Retrofit response rather than ApiResponse. Errors are logged at
                // debug level and not reported to the caller.
                if (!response.isSuccessful()) {
                    Log.d("Post Calibration", "error " + response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Network failures log only a fixed message, not the throwable.
                Log.d("Post Calibration", "fail");
            }
        });
    }

    /**
     * The newest app version the server offers to this device; the result comes only through the
     * callback.
     */
    public void getApplicationVersion(ApiResponseCallback<ApplicationVersionResponse> callback) {
        enqueue(service.getApplicationVersion(), callback);
    }

    /**
     * The quick and full calibration lengths (seconds) for this device; the result comes only
     * through the callback.
     */
    public void getCalibrationTime(ApiResponseCallback<CalibrationTimeResponse> callback) {
        enqueue(service.getCalibrationTime(), callback);
    }

    /**
     * Success without a body is a failure, so onSuccess always gets a non-null response.
     */
    private <T> void enqueue(Call<T> call, ApiResponseCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                ApiResponse<T> apiResponse = new ApiResponse<>(response);
                // Both checks must pass; if either fails, the call goes to onFailure with
                // ApiResponse's errorMessage.
                if (apiResponse.isSuccessful() && apiResponse.body != null) {
                    callback.onSuccess(apiResponse.body);
                } else callback.onFailure(apiResponse.errorMessage);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport failures pass on the throwable's message, which may be null.
                callback.onFailure(t.getMessage());
            }
        });
    }
}
