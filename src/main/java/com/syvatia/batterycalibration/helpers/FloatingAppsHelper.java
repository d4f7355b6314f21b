/*
 * Builds, in a background AsyncTask, a list of up to 100 installed non-system apps taken in
 * FloatingApp's natural order. Each app gets its share of their combined size, so a progress
 * percentage can be mapped to one app. loadApps starts the task. onPreExecute resets the lists on
 * the main thread, doInBackground fills them, and onPostExecute marks them ready. Until then,
 * getApp returns null, getInstalledAppCount returns 0 and getInstalledApps throws.
 */
package com.syvatia.batterycalibration.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.syvatia.batterycalibration.calibration.FloatingApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloatingAppsHelper {
    private Context context;
    private ArrayList<FloatingApp> floatingApps;
    private boolean floatingAppsReady = false;
    private boolean floatingAppsLoading = false;

    public FloatingAppsHelper(Context context) {
        this.context = context;
    }

    /**
     * This app itself is excluded, and one fixed package name is always included. Any other app
     * counts only when neither the system flag nor the updated-system flag is set.
     */
    private boolean isUserApp(ApplicationInfo applicationInfo) {
        if (applicationInfo.packageName.equals(context.getPackageName())) {
            return false;
        }

        if (applicationInfo.packageName.equals("com.facebook.katana")) {
            return true;
        }

        int mask = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (applicationInfo.flags & mask) == 0;
    }

    public FloatingApp getApp(int progressPercentage) {
        if (!floatingAppsReady) {
            return null;
        }

        // The index is progress times (size - 1) / 100. With 5 apps each step is 25, so 60 gives
        // 2.4, truncated to 2, and 100 gives 4, the last app. Indexes outside the list give null.
        int index = (int) (progressPercentage / (float) (100 / (float) (floatingApps.size() - 1)));

        if (index >= 0 && index < floatingApps.size()) {
            return floatingApps.get(index);
        }

        return null;
    }

    public int getInstalledAppCount() {
        if (!floatingAppsReady) {
            return 0;
        }

        return floatingApps.size();
    }

    public ArrayList<FloatingApp> getInstalledApps() throws Exception {
        if (!floatingAppsReady) {
            throw new Exception("Apps not loaded yet");
        }

        return floatingApps;
    }

    public boolean isFloatingAppsReady() {
        return floatingAppsReady;
    }

    /**
     * Once the apps are ready this does nothing, so one helper loads the list only once.
     */
    public void loadApps() {
        if (!floatingAppsReady && !floatingAppsLoading) {
            // Calls made while a load is still running are ignored until that load finishes.
            floatingAppsLoading = true;
            new LoadFloatingAppsTask().execute();
        }
    }

    private class LoadFloatingAppsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds every qualifying app before the list is sorted and cut.
         */
        ArrayList<FloatingApp> foundApps;

        @Override
        protected Void doInBackground(Void... params) {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> installedPackages = packageManager.getInstalledApplications(0);

            for (ApplicationInfo applicationInfo : installedPackages) {
                if (isUserApp(applicationInfo)) {
                    FloatingApp app = new FloatingApp();
                    app.appname = applicationInfo.loadLabel(packageManager).toString();
                    app.icon = applicationInfo.loadIcon(packageManager);
                    // Size is the byte length of the package file at publicSourceDir.
                    app.size = new File(applicationInfo.publicSourceDir).length();
                    foundApps.add(app);
                    app.packageName = applicationInfo.packageName;
                }
            }

            int currentCategory = foundApps.size() / 10 * 10;
            String currentLog = currentCategory + " - " + (currentCategory + 10);

            Collections.sort(foundApps);
            long totalAppsSize = 0;

            //loading only the top 100
            for (int i = 0; i < foundApps.size() && i < 100; ++i) {
                FloatingApp actualApp = foundApps.get(i);
                totalAppsSize += actualApp.size;
                floatingApps.add(actualApp);
            }

            float fromPercent = 0;

            for (FloatingApp app : floatingApps) {
                // Each share is the app's percent of the total size. fromPercent marks where its
                // span starts; sizes 30, 20 and 50 MB give starts of 0, 30 and 50.
                app.visiblePercent = (app.size / (float) totalAppsSize) * 100;
                app.fromPercent = (int) fromPercent;
                // fromPercent is a float, so the running sum is kept without truncation at each
                // step.
                fromPercent += app.visiblePercent;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after doInBackground, so readers checking floatingAppsReady
            // see a filled list.
            floatingAppsReady = true;
            floatingAppsLoading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fresh lists are created for each run before the background work starts.
            floatingApps = new ArrayList<>();
            foundApps = new ArrayList<>();
            floatingAppsReady = false;
        }
    }
}
