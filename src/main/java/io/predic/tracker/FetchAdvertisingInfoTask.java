/*
 * Looks up the device's advertising-ID info from Google Play services on a background thread and
 * passes it to a callback on the main thread. doInBackground stores the result in the info field
 * and onPostExecute reads it afterwards; AsyncTask runs them in that order, and the field is their
 * only shared state. If the lookup fails, the error is only logged and the callback is not
 * invoked.
 */
package io.predic.tracker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class FetchAdvertisingInfoTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "FetchAdvertisingInfoTask";

    private Context context;
    private FetchAdvertisingInfoTaskCallback callback;
    private AdvertisingIdClient.Info info;

    FetchAdvertisingInfoTask(Context context, FetchAdvertisingInfoTaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesNotAvailableException |
                GooglePlayServicesRepairableException e) {

            // Falls back to toString when the exception has no message, so the log line never
            // reads just null.
            Log.e(TAG, e.getMessage() == null ? e.toString() : e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        super.onPostExecute(aVoid);

        // Both checks matter: the constructor accepts a null callback, and info stays null when
        // the lookup threw.
        if (callback != null && info != null) {
            callback.onAdvertisingInfoTaskExecute(info);
        }
    }
}
