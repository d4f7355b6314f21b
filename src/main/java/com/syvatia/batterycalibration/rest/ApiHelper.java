package com.syvatia.batterycalibration.rest;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdvertisementResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.DataFrom7parkResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.FacebookQuoteResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.FacebookUrlResponse;
import com.syvatia.batterycalibration.rest.model.parsing.responses.VersionResponse;
import com.syvatia.common.helper.UIHelper;
import com.syvatia.common.rest.IApiResultListener;
import com.syvatia.common.rest.model.parsing.ErrorResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The older screens' calls to the app's API server, over Retrofit, against the same server as
 * di/AppModule (its base URL, or the one the system property AppModule.API_BASE_URL_PROPERTY
 * names). Each call answers its listener on the main thread; with showProgress the shared
 * progress dialog (UIHelper) is up while the call runs.
 */
public class ApiHelper {
    /**
     * Built eagerly, so the base URL is fixed when the class is first loaded.
     */
    public static final ApiHelper INSTANCE = new ApiHelper();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Gson gson = new Gson();
    private final Service service;

    /**
     * The endpoints the older screens use, relative to the API base URL.
     */
    interface Service {
        @GET("7park")
        Call<DataFrom7parkResponse> get7parkData();

        @GET("advertisement")
        Call<AdvertisementResponse> getAdvertisementId();

        @GET("version")
        Call<VersionResponse> getVersionCode();

        @GET("facebook/quote/{language}")
        Call<FacebookQuoteResponse> getFacebookQuote(@Path("language") String language);

        @GET("facebook/link")
        Call<FacebookUrlResponse> getFacebookLink();

        @GET("ads/splash")
        Call<AdResponse> getSplashAd();

        /**
         * The full URL given per call replaces the base URL; a relative one is resolved against
         * it.
         */
        @POST
        Call<ResponseBody> postSubscription(@Url String url, @Body RequestBody body);
    }

    private ApiHelper() {
        // Connecting and each read wait at most 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty(AppModule.API_BASE_URL_PROPERTY, AppModule.API_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
                .create(Service.class);
    }

    public void get7parkData(IApiResultListener<DataFrom7parkResponse> listener) {
        enqueue(service.get7parkData(), false, listener);
    }

    public void getAdvertisementId(boolean showProgress, IApiResultListener<AdvertisementResponse> listener) {
        enqueue(service.getAdvertisementId(), showProgress, listener);
    }

    public void getVersionCode(boolean showProgress, IApiResultListener<VersionResponse> listener) {
        enqueue(service.getVersionCode(), showProgress, listener);
    }

    /**
     * @param language ISO code of the language the quote is wanted in
     */
    public void getFacebookQuote(boolean showProgress, String language, IApiResultListener<FacebookQuoteResponse> listener) {
        enqueue(service.getFacebookQuote(language), showProgress, listener);
    }

    public void getFacebookLink(boolean showProgress, IApiResultListener<FacebookUrlResponse> listener) {
        enqueue(service.getFacebookLink(), showProgress, listener);
    }

    public void getSplashAd(boolean showProgress, IApiResultListener<AdResponse> listener) {
        enqueue(service.getSplashAd(), showProgress, listener);
    }

    /**
     * Posts a subscription's JSON body to url and waits for the answer, so it must run off the
     * main thread.
     *
     * @throws IOException when the server cannot be reached or answers with an error status
     */
    public void postSubscription(String url, String jsonBody) throws IOException {
        // Blocks until the server answers or a timeout throws.
        Response<ResponseBody> response = service.postSubscription(url, RequestBody.create(JSON, jsonBody)).execute();
        if (response.body() != null) {
            // Closed to free the connection. An error status is still raised below.
            response.body().close();
        }
        if (!response.isSuccessful()) {
            throw new IOException("Subscription failed: HTTP " + response.code());
        }
    }

    private <T> void enqueue(Call<T> call, final boolean showProgress, final IApiResultListener<T> listener) {
        if (showProgress) {
            UIHelper.showProgressDialog();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The dialog is hidden on every outcome, before the listener runs.
                if (showProgress) {
                    UIHelper.hideProgressDialog();
                }
                if (response.isSuccessful()) {
                    // A successful answer without a body, such as 204, reaches the listener as
                    // null.
                    listener.success(response.body());
                } else {
                    listener.error(readError(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (showProgress) {
                    UIHelper.hideProgressDialog();
                }
                // Network errors, cancellation and a success body that cannot be parsed all end
                // here.
                listener.fail();
            }
        });
    }

    /**
     * The server's {"statusCode", "message"} body, or the HTTP status and reason when the body is
     * missing or of another form.
     */
    private ErrorResponse readError(Response<?> response) {
        // try-with-resources skips a null body and closes the error body after it is read.
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null) {
                ErrorResponse errorResponse = gson.fromJson(errorBody.string(), ErrorResponse.class);
                // An empty body, or JSON without a message, falls through to the status line.
                if (errorResponse != null && errorResponse.getMessage() != null) {
                    return errorResponse;
                }
            }
        } catch (IOException | JsonSyntaxException e) {
            // the status line below still tells what went wrong
        }
        // For example, a 404 with an HTML page gives code 404 and message "Not Found".
        return new ErrorResponse(response.code(), response.message());
    }
}
