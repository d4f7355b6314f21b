package com.syvatia.batterycalibration.di;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.data.remote.MyInterceptor;
import com.syvatia.batterycalibration.di.auth.AuthenticationViewModelModule;
import com.syvatia.batterycalibration.di.main.MainViewModelModule;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Pulling in the view model modules here lets their bindings resolve through this singleton
 * component.
 */
@Module(includes = {AuthenticationViewModelModule.class, MainViewModelModule.class, ViewModelModule.class})
public class AppModule {
    /**
     * System property that points the app at another API server (for runs and tests on this
     * machine, e.g. the stand-in in stubs/); without it the production URL below is used.
     */
    public static final String API_BASE_URL_PROPERTY = "batterycalibration.api.url";

    /**
     * The production API server, used when the property above is not set.
     */
    public static final String API_BASE_URL = "https://bc3.batterycalibration.com/api/";

    // A single Retrofit service is shared, so changing the base URL or converter affects every
    // remote call.
    @Singleton
    @Provides
    BatteryCalibrationService provideRestService(OkHttpClient okHttpClient) {
        // Retrofit expects the base URL to end with a slash, so relative endpoint paths resolve
        // under api/ and do not replace it.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(API_BASE_URL_PROPERTY, API_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(BatteryCalibrationService.class);
    }

    // Both timeouts are 10 seconds; a slow server fails a call after that rather than blocking.
    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(){
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new MyInterceptor())
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }
}
