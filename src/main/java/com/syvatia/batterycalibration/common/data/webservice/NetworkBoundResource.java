package com.syvatia.batterycalibration.common.data.webservice;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A generic class that can provide a resource backed by both the database and the network.
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {
    // The result liveData
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    // Constructor
    @MainThread
    public NetworkBoundResource() {
        // Set resource state to loading
        result.setValue(Resource.loading(null));

        // Load data from db
        LiveData<ResultType> dbSource = loadFromDb();

        // Add dbSource to the result
        result.addSource(dbSource, data -> {
            // Remove the source from the result
            result.removeSource(dbSource);

            // Fetch from the network if needed, otherwise pass the db data on as a success
            if (shouldFetch(data)) {
                // The db source was removed just above, so the fetch can add it again with a
                // loading listener.
                fetchFromNetwork(dbSource);
            }
            else {
                // After the first value, later db changes keep reaching observers as successes.
                result.addSource(dbSource, newData -> result.setValue(Resource.success(newData)));
            }
        });
    }

    /**
     * Fetch the data from the network
     * @param dbSource the db source
     */
    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        // Data is still loading, add dbSource to result
        result.addSource(dbSource, newData -> result.setValue(Resource.loading(newData)));

        // The callback runs on the main thread under Retrofit on Android, which the LiveData
        // setValue calls here depend on.
        createCall().enqueue(new Callback<RequestType>() {

            @Override
            public void onFailure(Call<RequestType> call, Throwable throwable) {
                // The hook runs before the error state goes out, so subclasses act before
                // observers see it.
                onFetchFailed();

                // Failed to load, remove the loading source
                result.removeSource(dbSource);

                // Pass the db data on with the error
                result.addSource(dbSource, newData -> {
                    // The cached db data goes out together with the error message, so observers
                    // can still show stale content.
                    result.setValue(Resource.error(throwable.getMessage(), newData));
                });
            }

            @Override
            public void onResponse(Call<RequestType> call, Response<RequestType> uncleanResponse) {
                // Wrap response
                ApiResponse<RequestType> response = new ApiResponse<>(uncleanResponse);

                // If response was successful, store it in the db and add to result
                if (response.isSuccessful()) {
                    // Dropped so that no loading state is posted while the save is in progress.
                    result.removeSource(dbSource);

                    // Save it to the db
                    saveResultAndReInit(uncleanResponse.body());
                }
                else {
                    // Request failed
                    onFetchFailed();

                    // Remove previous source
                    result.removeSource(dbSource);

                    // Pass the db data on with the error
                    result.addSource(dbSource, newData -> {
                        // errorMessage comes from the wrapped response and sits beside whatever
                        // the db currently holds.
                        result.setValue(Resource.error(response.errorMessage, newData));
                    });
                }
            }
        });
    }

    @MainThread
    final void saveResultAndReInit(RequestType requestData) {
        // Saving runs off the main thread, while onPostExecute returns to it before touching the
        // LiveData.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Gets the raw body, which may be null for an empty successful response even
                // though the parameter is marked NonNull.
                saveCallResult(requestData);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // A fresh db query is attached, so the saved data is delivered as a success.
                result.addSource(loadFromDb(), newData -> result.setValue(Resource.success(newData)));
            }
        }.execute();
    }

    /**
     * Called when the fetch fails.
     */
    @MainThread
    protected void onFetchFailed() {
    }

    /**
     * Returns a LiveData object with the resource loaded from the database
     * @return LiveData<ResultType>
     */
    @MainThread @NonNull
    protected abstract LiveData<ResultType> loadFromDb();

    /**
     * Called to save the result of the API response into the database.
     *
     * @param item the item to store in the db
     */
    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    /**
     * Called to create the API call.
     *
     * @return retrofit2 Call 
     */
    @MainThread @NonNull
    protected abstract Call<RequestType> createCall();

    /**
     * Called with the data in the database to decide whether to fetch potentially updated data from the network.
     * @param data the data loaded from the db
     * @return true if fetch from the network is necessary
     */
    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    /**
     * Observers get the mediator itself, which goes from loading to success or error.
     */
    public final LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
