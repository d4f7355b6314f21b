/*
 * Handles the user account: the stored user record through UserDao, and login, token refresh,
 * registration, social login and push-token calls through the remote service. Local writes each
 * start a new raw thread, while the read returns the DAO's LiveData as is. Each network method
 * except the push-token one enqueues its call and maps the result through ApiResponse into
 * onSuccess with the body or onFailure with a message. The push-token call only logs. None of the
 * network methods write to UserDao, so persisting a logged-in user falls to callers through
 * insertUser.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.syvatia.batterycalibration.common.data.webservice.ApiResponse;
import com.syvatia.batterycalibration.data.local.UserDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.RegisterRequest;
import com.syvatia.batterycalibration.models.authentication.SocialLoginRequest;
import com.syvatia.batterycalibration.models.authentication.SocialLoginResponse;
import com.syvatia.batterycalibration.models.authentication.User;
import com.syvatia.batterycalibration.models.authentication.UserResponse;
import com.syvatia.batterycalibration.models.firebase.FirebaseDeviceTokenRequest;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepository {

    //region injections

    private final UserDao userDao;

    private final BatteryCalibrationService service;

    @Inject
    public UserRepository(UserDao userDao, BatteryCalibrationService service) {
        this.userDao = userDao;
        this.service = service;
    }

    //endregion



    public void deleteAllUsers() {
        // Each call starts its own thread, so a deleteAllUsers followed by insertUser may run in
        // either order.
        new Thread(userDao::deleteAllUsers).start();
    }

    public LiveData<User> getLoggedInUser() {
        // Returned directly from the DAO; any background or main-thread handling is left to the
        // DAO and the observer.
        return userDao.getLoggedInUser();
    }

    public void insertUser(User user) {
        // Same unordered new-thread pattern as deleteAllUsers; the user passed in is captured by
        // the lambda.
        new Thread(()-> userDao.insertUser(user)).start();
    }



    //region network queries

    public void login(LoginRequest loginRequest, ApiResponseCallback<LoginResponse> callback) {

        service.login(loginRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ApiResponse<LoginResponse> apiResponse = new ApiResponse<>(response);
                // A successful response may still carry a null body, which is passed on to
                // onSuccess unchanged.
                if (apiResponse.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(apiResponse.errorMessage);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Transport failures such as no connection land here; getMessage may be null.
                callback.onFailure(t.getMessage());
            }
        });
    }

    public void refreshToken(ApiResponseCallback<LoginResponse> callback) {

        // Sends no arguments from this class, so whatever identifies the session must be attached
        // where the service is built.
        service.refreshToken().enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                ApiResponse<LoginResponse> apireponse =  new ApiResponse<>(response);
                if(apireponse.isSuccessful()){

                    // The returned LoginResponse is not stored here; callers must persist any new
                    // token themselves.
                    callback.onSuccess(response.body());

                }else{
                    callback.onFailure(apireponse.errorMessage);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });

    }

    public void register(RegisterRequest registerRequest, ApiResponseCallback<UserResponse> callback) {

        // Same success/failure mapping as login, with a UserResponse body.
        service.register(registerRequest).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                ApiResponse<UserResponse> apireponse = new ApiResponse<>(response);

                if(apireponse.isSuccessful()){
                    callback.onSuccess(response.body());
                }else{
                    callback.onFailure(apireponse.errorMessage);
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    public void setDeviceFcmToken(String uuid, String token){
        FirebaseDeviceTokenRequest requestData =  new FirebaseDeviceTokenRequest(uuid, token);

        // The response has no body type, so only the status is checked.
        service.refreshFirebaseDeviceToken(requestData).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ApiResponse<Void> apiResponse = new ApiResponse<>(response);
                if(apiResponse.isSuccessful()){
                    // Outcome is only logged; the caller gets no signal, so a failed token update
                    // is not retried from here.
                    Log.d("FBPush token update", "Success");
                }else{
                    Log.d("FBPush token update", "Failed with: " + apiResponse.errorMessage);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("FBPush token update", "Failed with: " + t.getMessage());
            }
        });
    }

    public void socialLogin(SocialLoginRequest requestData, ApiResponseCallback<SocialLoginResponse> callback){

        // Same success/failure mapping as login; the result is not saved locally.
        service.socialLogin(requestData).enqueue(new Callback<SocialLoginResponse>() {
            @Override
            public void onResponse(Call<SocialLoginResponse> call, Response<SocialLoginResponse> response) {
                ApiResponse<SocialLoginResponse> apireponse = new ApiResponse<>(response);
                if(apireponse.isSuccessful()){
                    callback.onSuccess(response.body());
                }else{
                    callback.onFailure(apireponse.errorMessage);
                }
            }

            @Override
            public void onFailure(Call<SocialLoginResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }



    //endregion


}
