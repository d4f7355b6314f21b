package com.syvatia.batterycalibration.data;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Room;
import android.os.Looper;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.di.AppModule_ProvideOkHttpClientFactory;
import com.syvatia.batterycalibration.di.AppModule_ProvideRestServiceFactory;
import com.syvatia.batterycalibration.di.RoomModule;
import com.syvatia.batterycalibration.di.RoomModule_ProvidesDevicesDaoFactory;
import com.syvatia.batterycalibration.di.RoomModule_ProvidesDocumentsDaoFactory;
import com.syvatia.batterycalibration.di.RoomModule_ProvidesRecipesDaoFactory;
import com.syvatia.batterycalibration.di.RoomModule_ProvidesScoresDaoFactory;
import com.syvatia.batterycalibration.di.RoomModule_ProvidesToplistDaoFactory;
import com.syvatia.batterycalibration.di.RoomModule_ProvidesUserDaoFactory;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.LoginType;
import com.syvatia.batterycalibration.models.authentication.RegisterRequest;
import com.syvatia.batterycalibration.models.authentication.UserResponse;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import org.robolectric.RuntimeEnvironment;

/**
 * The data part of the app's Dagger graph, wired through the generated factories the way
 * DaggerAppComponent wires them, over an in-memory Room database and the API server the
 * batterycalibration.api.url setting names. Repositories are unscoped, so each get is a new one.
 */
class DataGraph {

    final BatteryCalibrationDatabase database;
    final Provider<BatteryCalibrationService> service;
    private final RoomModule roomModule = new RoomModule();
    private final Provider<BatteryCalibrationDatabase> databaseProvider;

    DataGraph(String apiBaseUrl) {
        Application application = RuntimeEnvironment.getApplication();
        // App.onCreate does this first; the repositories' preference reads depend on it.
        BaseHelper.initialize(application);
        ApiConstants.setToken("");
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, apiBaseUrl);
        AppModule appModule = new AppModule();
        service = DoubleCheck.provider(AppModule_ProvideRestServiceFactory.create(appModule,
                DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(appModule))));
        database = Room.inMemoryDatabaseBuilder(application, BatteryCalibrationDatabase.class).build();
        databaseProvider = InstanceFactory.create(database);
    }

    UserRepository users() {
        return UserRepository_Factory.create(DoubleCheck.provider(
                RoomModule_ProvidesUserDaoFactory.create(roomModule, databaseProvider)), service).get();
    }

    DevicesRepository devices() {
        return DevicesRepository_Factory.create(DoubleCheck.provider(
                RoomModule_ProvidesDevicesDaoFactory.create(roomModule, databaseProvider)), service).get();
    }

    RecipesRepository recipes() {
        return RecipesRepository_Factory.create(DoubleCheck.provider(
                RoomModule_ProvidesRecipesDaoFactory.create(roomModule, databaseProvider)), service).get();
    }

    DocumentsRepository documents() {
        return DocumentsRepository_Factory.create(DoubleCheck.provider(
                RoomModule_ProvidesDocumentsDaoFactory.create(roomModule, databaseProvider)), service).get();
    }

    ScoresRepository scores() {
        return ScoresRepository_Factory.create(DoubleCheck.provider(
                RoomModule_ProvidesScoresDaoFactory.create(roomModule, databaseProvider)), service).get();
    }

    ToplistRepository toplist() {
        return ToplistRepository_Factory.create(DoubleCheck.provider(
                RoomModule_ProvidesToplistDaoFactory.create(roomModule, databaseProvider)), service).get();
    }

    /** Registers an account and signs in with it the way the login screen does. */
    void signIn(String email) {
        Result<UserResponse> registered = new Result<>();
        users().register(new RegisterRequest(email, "secret1", email), registered);
        registered.await();
        Result<LoginResponse> login = new Result<>();
        users().login(new LoginRequest(LoginType.BASIC, email, "secret1"), login);
        ApiConstants.setToken(login.await().getLoginResponseData().getToken());
    }

    /** Runs the main looper until the live data holds a value the predicate accepts. */
    static <T> T await(LiveData<T> liveData, Predicate<T> done) {
        AtomicReference<T> latest = new AtomicReference<>();
        liveData.observeForever(latest::set);
        waitFor(() -> latest.get() != null && done.test(latest.get()), liveData);
        return latest.get();
    }

    /** The first finished (success or error) state of a resource. */
    static <T> Resource<T> awaitFinished(LiveData<Resource<T>> liveData) {
        return await(liveData, resource -> resource.status != Status.LOADING);
    }

    /** A callback that records its outcome; await returns the response or fails with the error. */
    static class Result<T> implements ApiResponseCallback<T> {
        final AtomicReference<T> response = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        volatile boolean finished;

        @Override
        public void onSuccess(T response) {
            this.response.set(response);
            finished = true;
        }

        @Override
        public void onFailure(String errorBody) {
            error.set(errorBody);
            finished = true;
        }

        T await() {
            waitFor(() -> finished, this);
            if (error.get() != null) {
                fail("call failed: " + error.get());
            }
            return response.get();
        }

        String awaitError() {
            waitFor(() -> finished, this);
            return error.get();
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition, Object what) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
