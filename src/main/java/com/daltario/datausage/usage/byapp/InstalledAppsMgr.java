/*
 * Keeps a registry of the apps whose data use can be counted, keyed by uid, and keeps it current
 * as packages come and go. One instance is built by createOrGetInstance and later fetched with
 * getInstance. The constructor scans the package manager once. That scan keeps uid 1000, every uid
 * with the INTERNET permission, and four pseudo-apps with fixed uids, and caches labels in
 * SharedPreferences. Package broadcasts then flow through processEvent. It looks the uid up again,
 * updates the map through registerApp or unregisterApp, rebuilds the parallel list and notifies
 * weakly held listeners. The map and list are guarded by appMapLock and the listener list by its
 * own monitor, and readers get copies.
 */
package com.daltario.datausage.usage.byapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.util.LogUtils;
import com.daltario.datausage.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the class to use to get the installed applications.
 * It contains all the hacks needed for application-based mobile consumption counters.
 * <p/>
 * <P>It only works for Android 2.2+ (API level 8+).</P>
 */
@TargetApi(8)
public class InstalledAppsMgr {
    /**
     * Negative, so it cannot clash with a real package uid. It is never put in the map;
     * getAppDescForUid answers it with the shared UFO_DESC instead.
     */
    public static final int UFO_UID = -100;
    public static final String UFO_PACKAGE_NAME = "unaccounted.for";
    public static final String UFO_LABELS = "OS services";
    public static final int UFO_ICON = 0;

    /**
     * Pseudo-app: added to the map at each full scan, counted without a permission check, and
     * treated as having no app info or launch intent.
     */
    public static final int USB_TETHERING_UID = -105;
    public static final String USB_TETHERING_PACKAGE_NAME = "usb.tethering";
    public static final String USB_TETHERING_LABELS = "USB tethering";
    public static final int USB_TETHERING_ICON = 0;

    public static final int WIFI_TETHERING_UID = -110;
    public static final String WIFI_TETHERING_PACKAGE_NAME = "wifi.tethering";
    public static final String WIFI_TETHERING_LABELS = "Wi-Fi tethering";
    public static final int WIFI_TETHERING_ICON = 0;

    public static final int BLUETOOTH_TETHERING_UID = -120;
    public static final String BLUETOOTH_TETHERING_PACKAGE_NAME = "bluetooth.tethering";
    public static final String BLUETOOTH_TETHERING_LABELS = "Bluetooth tethering";
    public static final int BLUETOOTH_TETHERING_ICON = 0;

    /**
     * Unlike the other pseudo-apps this uid is not negative. Because its entry is put after the
     * scan loop, it replaces any entry the scan built for the same uid.
     */
    public static final int MEDIA_SERVER_UID = 1013;
    public static final String MEDIA_SERVER_PACKAGE_NAME = "streaming.media";
    public static final String MEDIA_SERVER_LABELS = "Streaming Media";
    public static final int MEDIA_SERVER_ICON = 0;

    /**
     * Every package running under this uid collapses into one entry with this fixed package name
     * and label.
     */
    public static final int ANDROID_SYSTEM_UID = 1000;
    public static final String ANDROID_SYSTEM_PACKAGE_NAME = "android";
    public static final String ANDROID_SYSTEM_LABELS = "Android System";

    public static final int ANDROID_ROOT_UID = 0;

    public static final int ANDROID_PHONE_UID = 1001;

    public static final int FIRST_NON_SYSTEM_APP_UID = 10000;
    public static final int FIRST_USER_INSTALLED_APP_UID = 10100;
    public static final int FIRST_PRE_INSTALLED_APP_UID = 10000;

    private static final String TAG = "3gw.InstalledAppsMgr";
    private static final String CACHE_APP_LABELS_NAME = "CACHE_APP_LABELS";
    /**
     * Lets getAppUidForPackageName resolve pseudo package names without asking the package
     * manager. The UFO name is not in it, so that name goes to the package manager like any other.
     */
    private static final Map<String, Integer> pseudoAppPackageNameToUidMap = new HashMap<>();
    static {
        pseudoAppPackageNameToUidMap.put(USB_TETHERING_PACKAGE_NAME, USB_TETHERING_UID);
        pseudoAppPackageNameToUidMap.put(WIFI_TETHERING_PACKAGE_NAME, WIFI_TETHERING_UID);
        pseudoAppPackageNameToUidMap.put(BLUETOOTH_TETHERING_PACKAGE_NAME, BLUETOOTH_TETHERING_UID);
        pseudoAppPackageNameToUidMap.put(MEDIA_SERVER_PACKAGE_NAME, MEDIA_SERVER_UID);
    }
    /**
     * One shared instance, returned as is (not cloned) for every UFO_UID lookup.
     */
    private static final AppDesc UFO_DESC = new AppDesc(UFO_UID, UFO_PACKAGE_NAME, UFO_LABELS, null, 0);
    /**
     * Static, so it is shared by all callers of the static getApplicationIcon. It is filled only
     * by a successful load; after a NameNotFoundException it stays null and the next call tries
     * again.
     */
    private static Drawable gsfIconCache = null;

    /**
     * Called from registerApp and unregisterApp while the listener list is locked, on the thread
     * that delivers the package broadcasts. Anything a listener throws is caught and dropped.
     */
    public interface AppInstallListener {
        public void onAppRegistered(AppDesc desc, boolean isReplacingApp, boolean isOnSdCard);
        public void onAppUnregistered(int uid);
    }

    /**
     * labelsAsCsv and labels are kept in step: labels is always re-derived from the CSV by
     * getLabelsFromCsv. The fields are public and mutable, so an instance taken straight from the
     * map can be changed by callers.
     */
    public static class AppDesc implements Cloneable {
        public int uid;
        public String packageName;
        public String labels[];
        public String labelsAsCsv;
        public String versionName;
        public int versionCode;

        /**
         * labels must not be null, since it is split at once. The CSV is stored as given, but the
         * array is trimmed: "Foo, Bar" gives labelsAsCsv "Foo, Bar" and labels {"Foo", "Bar"}. A
         * null versionName is stored as "".
         */
        public AppDesc(int uid, String packageName, String labels, String versionName, int versionCode) {
            this.uid = uid;
            this.packageName = packageName;
            labelsAsCsv = labels;
            this.labels = getLabelsFromCsv(labels);
            this.versionName = (versionName == null ? "" : versionName);
            this.versionCode = versionCode;
        }

        /**
         * Splits on commas, then turns newlines into spaces and trims each part, so "Foo,\nBar "
         * becomes {"Foo", "Bar"}. String.split drops trailing empty parts, so "Foo,," gives
         * {"Foo"}.
         */
        public static String[] getLabelsFromCsv(String labels) {
            String[] array = labels.split(",");
            for (int i = 0; i < array.length; ++i) {
                array[i] = array[i].replace('\n', ' ').trim();
            }
            return array;
        }

        public void addLabel(String label) {
            // The test is a substring match against the whole CSV, so a label already contained in
            // the CSV text is not appended again.
            if (!labelsAsCsv.contains(label)) {
                // Appended at the end, so the first label, and with it getPreferredLabel, is
                // unchanged.
                labelsAsCsv = String.format("%s,%s", labelsAsCsv, label);
                labels = getLabelsFromCsv(labelsAsCsv);
            }
        }

        /**
         * Object.clone copies fields shallowly, so the clone shares the labels array with the
         * original. addLabel replaces the array rather than writing into it, so labels added to
         * one copy do not show up in the other.
         */
        @Override
        protected AppDesc clone() {
            try {
                return (AppDesc) super.clone();
            }
            catch(CloneNotSupportedException e) {
                // This should never happen because we implement Cloneable.
                return null;
            }

        }

        /**
         * The first label in the CSV. During the scan this is the label of the first package met
         * for the uid.
         */
        public String getPreferredLabel() {
            return labels[0];
        }
    }

    /**
     * Set once by createOrGetInstance. If the constructor throws, it stays null and a later call
     * tries again.
     */
    private static InstalledAppsMgr singleton = null;

    /**
     * The application context, so the manager and its receivers do not hold on to an activity.
     */
    private Context context;
    private PackageManager pkgManager;
    /**
     * Weak references, so being registered does not keep a listener alive. Cleared entries stay
     * until purgeListeners removes them.
     */
    private List<WeakReference<AppInstallListener>> listeners;
    /**
     * Null means "scan needed". Only the constructor's call to getInstalledApplicationsMap fills
     * it, and nothing here sets it back to null, so the full scan runs once per instance. After
     * that, registerApp and unregisterApp edit it in place.
     */
    private SparseArray<AppDesc> installedAppsMap = null;
    /**
     * The map's values in ascending uid order, rebuilt after each change so that
     * getInstalledAppsList can hand out a cheap shallow clone.
     */
    private ArrayList<AppDesc> installedAppsList = null;
    /**
     * Guards installedAppsMap and installedAppsList. It is a separate monitor from the instance
     * lock held by the synchronized methods.
     */
    private Object appMapLock;
    /**
     * Label cache: keys are built by getAppLabelCacheKey and values are display labels. A cached
     * label is used in place of a package manager lookup.
     */
    private SharedPreferences cacheStorage;
    /**
     * 0 means not yet resolved; get3GWatchdogUid fills it on first use.
     */
    private int g3watchdogUid;

    /**
     * The order matters: the platform check comes first, then the synchronous scan, then the
     * receivers. Broadcasts are therefore only handled once installedAppsMap exists, since the
     * handlers write into it without a null check.
     */
    private InstalledAppsMgr(Context context) {
        if (!isUsagePerAppSupportedOnThisPlatform()){
            throw new G3WatchdogException(TAG, "Application usage counting requires Android 2.2 (you have %s)", Build.VERSION.RELEASE);
        }

        this.context = context.getApplicationContext();
        pkgManager = this.context.getPackageManager();
        listeners = new ArrayList<>();
        installedAppsMap = null;    // Triggers a refresh when needed.
        installedAppsList = null;
        appMapLock = new Object();
        cacheStorage = this.context.getSharedPreferences(CACHE_APP_LABELS_NAME, Context.MODE_PRIVATE);

        // Force refresh of the map right now.
        getInstalledApplicationsMap();

        // Resolved lazily by get3GWatchdogUid.
        g3watchdogUid = 0;

        // Shared by all three filters; processEvent tells the actions apart.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processEvent(intent);
            }
        };
        try {
            // This broadcast carries no data URI, so its filter has no scheme.
            this.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE));
            IntentFilter filter;
            filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package added and removed intents carry a package: data URI. A filter without this
            // scheme would not match them.
            filter.addDataScheme("package");
            this.context.registerReceiver(receiver, filter);
            filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            this.context.registerReceiver(receiver, filter);
        }
        catch (Exception e) {
            // Wrapping the failure aborts construction, so the singleton field stays null.
            throw new G3WatchdogException(e, TAG, "Can't register receiver");
        }

    }

    /**
     * UFO_UID is not in the pseudo list, so it falls through to the permission check.
     */
    private boolean appSupportsUsageCounting(int uid) {
        // Pseudo-uids are always counted; real apps need the Internet permission.
        return ((uid == BLUETOOTH_TETHERING_UID) || (uid == WIFI_TETHERING_UID) || (uid == USB_TETHERING_UID) || (uid == MEDIA_SERVER_UID) ||
                (hasInternetAccessPermission(uid)));
    }

    /**
     * Every AppDesc is cloned, so callers can change the descriptors they get without touching the
     * registry; only the labels arrays stay shared, as clone is shallow.
     */
    private SparseArray<AppDesc> copyInstalledAppsMap() {
        synchronized (appMapLock) {
            final SparseArray<AppDesc> copyMap = new SparseArray<>();
            for (int i = 0; i < installedAppsMap.size(); ++i) {
                final int uid = installedAppsMap.keyAt(i);
                copyMap.put(uid, (installedAppsMap.get(uid)).clone());
            }

            return copyMap;
        }
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static synchronized InstalledAppsMgr createOrGetInstance(Context context) {
        if (singleton == null) {
            singleton = new InstalledAppsMgr(context);
        }
        return singleton;
    }

    private String getAppLabelCacheKey(String packageName) {
        // For example, "com.example.app" maps to "app.label.com.example.app".
        return "app.label." + packageName;
    }

    /**
     * Returns null when the package manager does not know the package. packageName must not be
     * null because equals is called on it. Only the one package compared here gets its icon
     * cached; all others are loaded on every call.
     */
    public static Drawable getApplicationIcon(Context context, int uid, String packageName) {
        Drawable drawable = null;
        try {
            if (packageName.equals("com.google.android.gsf")) {
                if (gsfIconCache == null) {
                    drawable = context.getPackageManager().getApplicationIcon(packageName);
                    gsfIconCache = drawable;
                }
                else {
                    drawable = gsfIconCache;
                }
            }
            else {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, String.format("Can't get icon for application '%s': %s", packageName, e.getMessage()));
        }
        return drawable;
    }

    /**
     * Builds the whole map into a temporary SparseArray and swaps it in at the end, so that
     * readers holding appMapLock never see a half-built map. Once the map exists, later calls
     * return it at once.
     */
    private synchronized SparseArray<AppDesc> getInstalledApplicationsMap() {
        if (installedAppsMap == null) {
            synchronized (appMapLock) {
                SparseArray<AppDesc> tmpInstalledAppsMap = new SparseArray<>();
                String packageName;
                int uid;
                // One editor collects every new label, and a single commit follows the loop.
                SharedPreferences.Editor cacheStorageEditor = cacheStorage.edit();
                List<ApplicationInfo> installedApps = pkgManager.getInstalledApplications(0);
                for (ApplicationInfo pkgInfo : installedApps) {
                    PackageInfo packageInfo;
                    String appLabel;
                    uid = pkgInfo.uid;
                    packageName = pkgInfo.packageName;
                    // System-uid packages skip the permission check and label lookup and all get
                    // the same fixed entry.
                    boolean isAndroidSystem = (uid == ANDROID_SYSTEM_UID);
                    int versionCode = 0;
                    String versionName = null;
                    if (isAndroidSystem) {
                        packageName = ANDROID_SYSTEM_PACKAGE_NAME;
                        appLabel = ANDROID_SYSTEM_LABELS;
                    }
                    else {
                        // Don't count applications that don't have permission to access Internet!
                        if (hasInternetAccessPermission(uid) == false) {
                            // Uids with no package holding INTERNET get no entry at all.
                            continue;
                        }

                        final String cacheKey = getAppLabelCacheKey(packageName);
                        // A cached label wins over the package manager, which is asked only on a
                        // cache miss; its answer is then cached.
                        appLabel = cacheStorage.getString(cacheKey, null);
                        if (appLabel == null) {
                            appLabel = pkgManager.getApplicationLabel(pkgInfo).toString();
                            if (appLabel == null) {
                                Log.w(TAG, String.format("Application %s (uid=%d) has a null label => use package name instead", packageName, uid));
                                appLabel = packageName;
                            }
                            cacheStorageEditor.putString(cacheKey, appLabel);
                        }

                        try {
                            // When the package cannot be found, the version is left empty: AppDesc
                            // stores a null versionName as "" and the code as 0.
                            packageInfo = pkgManager.getPackageInfo(packageName, 0);
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            versionName = null;
                            versionCode = 0;
                        }
                    }

                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, String.format("uid=%d appLabel=%s packageName=%s nameForUid=%s", uid, appLabel, packageName,
                                pkgManager.getNameForUid(pkgInfo.uid)));
                    }
                    // Several packages can share one uid. For example, packages labelled "Foo"
                    // then "Bar" under uid 10050 give one entry with package name, version and
                    // preferred label taken from the first package, and labelsAsCsv "Foo,Bar".
                    AppDesc previousEntry = tmpInstalledAppsMap.get(uid);
                    // For uid 1000 each later package replaces the entry, but every replacement is
                    // built from the same constants.
                    if ((previousEntry == null) || (isAndroidSystem == true)) {
                        tmpInstalledAppsMap.put(uid, new AppDesc(uid, packageName, appLabel, versionName, versionCode));
                    }
                    else {
                        previousEntry.addLabel(appLabel);
                    }
                }
                // Add the streaming media pseudo-app.
                AppDesc newInstalledApp = new AppDesc(MEDIA_SERVER_UID, MEDIA_SERVER_PACKAGE_NAME, MEDIA_SERVER_LABELS, null, 0);
                // Written after the loop, so this pseudo entry wins over anything the scan built
                // for the same uid.
                tmpInstalledAppsMap.put(MEDIA_SERVER_UID, newInstalledApp);
                // ... and save it in the cache so that nobody goes to the PackageManager to get its label/name.
                cacheStorageEditor.putString(getAppLabelCacheKey(MEDIA_SERVER_PACKAGE_NAME), MEDIA_SERVER_LABELS);

                // Add the USB tethering pseudo-app.
                newInstalledApp = new AppDesc(USB_TETHERING_UID, USB_TETHERING_PACKAGE_NAME, USB_TETHERING_LABELS, null, 0);
                tmpInstalledAppsMap.put(USB_TETHERING_UID, newInstalledApp);
                // ... and save it in the cache so that nobody goes to the PackageManager to get its label/name.
                cacheStorageEditor.putString(getAppLabelCacheKey(USB_TETHERING_PACKAGE_NAME), USB_TETHERING_LABELS);

                // Add the Bluetooth tethering pseudo-app.
                newInstalledApp = new AppDesc(BLUETOOTH_TETHERING_UID, BLUETOOTH_TETHERING_PACKAGE_NAME, BLUETOOTH_TETHERING_LABELS, null, 0);
                tmpInstalledAppsMap.put(BLUETOOTH_TETHERING_UID, newInstalledApp);
                // ... and save it in the cache so that nobody goes to the PackageManager to get its label/name.
                cacheStorageEditor.putString(getAppLabelCacheKey(BLUETOOTH_TETHERING_PACKAGE_NAME), BLUETOOTH_TETHERING_LABELS);

                // Add the Wi-Fi tethering pseudo-app.
                newInstalledApp = new AppDesc(WIFI_TETHERING_UID, WIFI_TETHERING_PACKAGE_NAME, WIFI_TETHERING_LABELS, null, 0);
                tmpInstalledAppsMap.put(WIFI_TETHERING_UID, newInstalledApp);
                // ... and save it in the cache so that nobody goes to the PackageManager to get its label/name.
                cacheStorageEditor.putString(getAppLabelCacheKey(WIFI_TETHERING_PACKAGE_NAME), WIFI_TETHERING_LABELS);

                // Save the labels in cache and swap the new appsDescMap in.
                cacheStorageEditor.commit();
                // The swap must happen before refreshInstalledAppsList, which reads
                // installedAppsMap.
                installedAppsMap = tmpInstalledAppsMap;
                refreshInstalledAppsList();
            }
        }
        // Returns the live map, not a copy.
        return installedAppsMap;
    }

    /**
     * Throws until createOrGetInstance has succeeded once.
     */
    public static synchronized InstalledAppsMgr getInstance() {
        if (singleton == null) {
            throw new G3WatchdogException(TAG, "Can't get InstalledAppsMgr singleton: not created yet.");
        }
        return singleton;
    }

    private static Intent getLaunchIntentForPackage(Context context, String packageName) {
        Intent intent;
        try {
            // Any exception, including one caused by a bad package name, is turned into a null
            // intent.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        // Any exception means the app can't be launched.
        catch(Exception e) {
            intent = null;
        }
        return intent;
    }

    /**
     * Gets the package name, label(s) and version of the application(s) using this uid.
     *
     * @param uid
     *            a positive or nul int giving the application uid.
     * @return an AppDesc structure containing this app's package, uid and label(s), or null if none found.
     */
    private synchronized AppDesc getSystemInfoForAppUid(int uid) {
        // Scans every installed application on each call. Its labels are joined with ", ", while
        // the scan uses ","; getLabelsFromCsv trims, so both give the same label array. The
        // package name and version come from the last matching package: packages A ("Foo") then B
        // ("Bar") give "Foo, Bar" with package B. Unlike the full scan, no permission check is
        // made here; onAppInstalled makes it.
        try {
            String packageName;
            if (uid == ANDROID_SYSTEM_UID) {
                // The system uid gets the same fixed entry as in the full scan, without asking the
                // package manager.
                return new AppDesc(uid, ANDROID_SYSTEM_PACKAGE_NAME, ANDROID_SYSTEM_LABELS, null, 0);
            }

            final StringBuffer labels = new StringBuffer();
            String appLabel;
            boolean labelAdded = false;
            boolean cacheChanged = false;
            String matchingPackageName = null;
            String matchingVersionName = null;
            int matchingVersionCode = 0;
            PackageInfo packageInfo;
            final SharedPreferences.Editor cacheStorageEditor = cacheStorage.edit();
            for(ApplicationInfo pkgInfo : pkgManager.getInstalledApplications(0)) {
                if (pkgInfo.uid != uid) {
                    continue;
                }

                // A separator is written before each label after the first.
                if (labels.length() > 0) {
                    // Labels are separated by ','.
                    labels.append(", ");
                }

                packageName = pkgInfo.packageName;
                matchingPackageName = packageName;
                try {
                    packageInfo = pkgManager.getPackageInfo(packageName, 0);
                    matchingVersionName = packageInfo.versionName;
                    matchingVersionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // Keep the version found so far.
                }

                // Check if label is in cache. If not, get and store it.
                final String cacheKey = getAppLabelCacheKey(packageName);
                // Same cache as the full scan, so a label found here is also reused by later
                // scans.
                appLabel = cacheStorage.getString(cacheKey, null);

                if (appLabel == null) {
                    appLabel = pkgManager.getApplicationLabel(pkgInfo).toString();

                    // Packages without a label are skipped.
                    if(appLabel == null) {
                        continue;
                    }

                    cacheStorageEditor.putString(cacheKey, appLabel);
                    cacheChanged = true;
                }

                labels.append(appLabel.replace('\n', ' '));
                labelAdded = true;
            } // for.

            if (cacheChanged) {
                // The commit is skipped when every label came from the cache.
                cacheStorageEditor.commit();
            }

            // Null when no installed package has this uid, and also when any exception is thrown
            // (see the catch below).
            return (labelAdded ? new AppDesc(uid, matchingPackageName, labels.toString(), matchingVersionName, matchingVersionCode) : null);
        }
        catch(Exception e) {
            LogUtils.error(context, "InstalledAppsMgr.getSystemInfoForAppUid", e);
            return null;
        }
    }

    /**
     * True as soon as any one package sharing the uid holds INTERNET. An unknown uid counts as
     * having no permission.
     */
    private boolean hasInternetAccessPermission(int uid) {
        final String[] possiblePackageNames = pkgManager.getPackagesForUid(uid);
        if (possiblePackageNames == null) {
            // No package known for this uid.
            Log.w(TAG, String.format("appSupportsUsageCounting: No known packages with uid=%d => return false", uid));
            return false;
        }

        for (String packageName : possiblePackageNames) {
            if (pkgManager.checkPermission(Manifest.permission.INTERNET, packageName) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }

        return false;
    }

    /**
     * False only for the four pseudo uids. UFO_UID and the system uid give true.
     */
    public static boolean isAppInfoAvailable(int uid) {
        return ((uid != BLUETOOTH_TETHERING_UID) && (uid != WIFI_TETHERING_UID) && (uid != USB_TETHERING_UID) && (uid != MEDIA_SERVER_UID));
    }

    /**
     * Pseudo uids are rejected before the launch intent is looked up; any other app needs a launch
     * intent.
     */
    public static boolean isAppLaunchable(Context context, int uid, String packageName) {
        return ((uid != BLUETOOTH_TETHERING_UID) && (uid != WIFI_TETHERING_UID) && (uid != USB_TETHERING_UID) && (uid != MEDIA_SERVER_UID) &&
                !(getLaunchIntentForPackage(context, packageName) == null));
    }

    public static boolean isUsagePerAppSupportedOnThisPlatform() {
        int apiLevel = Build.VERSION.SDK_INT;
        // Build.VERSION.SDK_INT gives the running API level; 8 is the lowest level this class
        // supports.
        return ((apiLevel >= 8) ? true : false);
    }

    /**
     * Adds a new app to the list of apps we're monitoring.
     */
    private synchronized boolean onAppInstalled(int uid, String packageName, String labels, boolean replacing, boolean isOnSdCard) {
        // Uids that fail the counting check are not registered, and false is returned.
        if (appSupportsUsageCounting(uid) == false) {
            return false;
        }

        boolean alreadyInstalled = isAppInstalled(uid);
        String versionName;
        int versionCode;
        String debugMessage;
        // A mismatch between the replacing flag and the current state is only logged. Both cases
        // still go on to register the app, which overwrites any existing entry for the uid.
        if (replacing) {
            if (!alreadyInstalled) {
                debugMessage = String.format("onAppInstalled(replacing=true): app (uid=%d, packageName=%s, labels=%s) not registered => created", uid, packageName, labels);
                Log.w(TAG, debugMessage);
            }
        }
        else {
            if (alreadyInstalled) {
                debugMessage = String.format("onAppInstalled(replacing=false): app (uid=%d, packageName=%s, labels=%s) already registered (probably moved between SD card and memory)", uid, packageName, labels);
                Log.w(TAG, debugMessage);
            }
        }

        try {
            PackageInfo packageInfo = pkgManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
            versionCode = 0;
        }

        // labels is the CSV produced by getSystemInfoForAppUid, so several packages under one uid
        // keep all their labels.
        AppDesc desc = new AppDesc(uid, packageName, labels, versionName, versionCode);
        registerApp(desc, replacing, isOnSdCard);
        return true;
    }

    /**
     * Removes an app, notifying possible listeners.
     */
    private synchronized boolean onAppUninstalled(int uid, boolean replacing) {
        // True when the uid is in the map before this call.
        boolean alreadyUninstalled = isAppInstalled(uid);
        // A removal flagged as replacing keeps the entry. The replacement's own
        // ACTION_PACKAGE_ADDED then reaches onAppInstalled with replacing true and rewrites the
        // entry.
        if (replacing) {
            // The app is being replaced: it stays registered.
            if (!alreadyUninstalled) {
                final String debugMessage = String.format("onAppUninstalled(replacing=true): app (uid=%d) not registered => ignore", uid);
                Log.w(TAG, debugMessage);
            }
        }
        else {
            if (alreadyUninstalled) {
                unregisterApp(uid);
            }
            else {
                final String debugMessage = String.format("onAppUninstalled(replacing=false): app (uid=%d) not registered => ignore", uid);
                Log.w(TAG, debugMessage);
            }
        }
        // Reports whether the uid was registered, whatever the replacing flag.
        return alreadyUninstalled;
    }

    /**
     * When receiving any of our application-related events, this method is invoked and checks which event it is, then processes
     * accordingly.
     */
    private synchronized void processEvent(Intent intent) {
        // Only the three actions registered in the constructor reach this method; any other action
        // is ignored.
        final String action = intent.getAction();
        final Bundle bundle = intent.getExtras();
        if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)) {
            if (bundle == null) {
                return;
            }

            // Apps on SD card have become available.
            final String[] changedPackages = bundle.getStringArray(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            // Only the uid list drives the work below; the package list is only logged.
            final int[] changedUids = bundle.getIntArray(Intent.EXTRA_CHANGED_UID_LIST);

            if ((changedPackages == null) || (changedUids == null)) {
                Log.w(TAG, "Received intent ACTION_EXTERNAL_APPLICATIONS_AVAILABLE but " +
                        "EXTRA_CHANGED_PACKAGE_LIST or EXTRA_CHANGED_UID_LIST is null => ignored.");
                return;
            }

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, String.format("Received ACTION_EXTERNAL_APPLICATIONS_AVAILABLE, packages: %s", Util.objArrayToString(changedPackages)));
            }
            // Each uid is re-read from the package manager and registered as a fresh install
            // marked as being on the SD card. Uids already in the map are overwritten, with a
            // warning logged.
            for(int uid : changedUids) {
                // Get matching package name and label(s).
                final AppDesc appInfo = getSystemInfoForAppUid(uid);
                if (appInfo != null) {
                    onAppInstalled(uid, appInfo.packageName, appInfo.labelsAsCsv, false, true);
                }
                else {
                    Log.w(TAG, String.format("processAppEvent: ACTION_EXTERNAL_APPLICATIONS_AVAILABLE: app uid (%d) not found in list of installed apps => ignore", uid));
                }
            }
        }
        // An app has been installed.
        else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // getInt returns 0 when the extra is absent.
            final int uid = bundle.getInt(Intent.EXTRA_UID);
            final boolean replacing = bundle.getBoolean(Intent.EXTRA_REPLACING);

            // Get matching package name and label(s).
            final AppDesc appInfo = getSystemInfoForAppUid(uid);
            if (appInfo != null) {
                onAppInstalled(uid, appInfo.packageName, appInfo.labelsAsCsv, replacing, false);
            }
            else {
                Log.w(TAG, String.format("processAppEvent: ACTION_PACKAGE_ADDED: app uid (%d) not found in list of installed apps => ignore", uid));
            }
        }
        // An app has been uninstalled.
        else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            final int uid = bundle.getInt(Intent.EXTRA_UID);
            final boolean replacing = bundle.getBoolean(Intent.EXTRA_REPLACING);
            // No package manager lookup is made here, since the removed package may no longer be
            // known to it.
            onAppUninstalled(uid, replacing);
        }
    }

    private void purgeListeners() {
        // Locks the list itself. Callers that already hold this monitor, such as registerApp, can
        // call in because Java monitors are reentrant.
        synchronized(listeners) {
            final Iterator<WeakReference<AppInstallListener>> iter = listeners.iterator();
            while(iter.hasNext()) {
                AppInstallListener listener = iter.next().get();
                if (listener == null) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * SparseArray keeps its keys in ascending order, so the list starts with the negative pseudo
     * uids: -120, -110, -105, then 1000, 1013 and the app uids.
     */
    private void refreshInstalledAppsList() {
        synchronized (appMapLock) {
            installedAppsList = new ArrayList<>();
            for (int i = 0; i < installedAppsMap.size(); i++) {
                installedAppsList.add(installedAppsMap.get(installedAppsMap.keyAt(i)));
            }
        }
    }

    private void registerApp(AppDesc desc, boolean isReplacingApp, boolean isOnSdCard) {
        synchronized(appMapLock) {
            // The stored object is the one passed to the listeners, not a copy.
            installedAppsMap.put(desc.uid, desc);
            refreshInstalledAppsList();
        }
        // Listeners are called after the map update, so a listener can already find the new entry
        // through the getters.
        synchronized(listeners) {
            boolean notGarbageCollectedListenersFound = false;
            for(WeakReference<AppInstallListener> listenerRef : listeners) {
                AppInstallListener listener = listenerRef.get();
                if (listener == null) {
                    // Dead entries are only flagged here: removing them while the for-each loop
                    // runs would throw ConcurrentModificationException, so they are purged after
                    // the loop.
                    notGarbageCollectedListenersFound = true;
                    continue;
                }
                try {
                    listener.onAppRegistered(desc, isReplacingApp, isOnSdCard);
                }
                catch(Exception e) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Unable to invoke listener's onAppRegistered() => ignored.");
                    }
                }
            }
            if (notGarbageCollectedListenersFound) {
                purgeListeners();
            }
        }
    }

    /**
     * Opens the Android Settings app on a page with information about the specified application.
     *
     * @param activity the activity used to call startActivity.
     * @param packageName the package name of the application to get information about.
     */
    public static void showApplicationInfoPage(Activity activity, String packageName) {
        Intent appDetailsViaSettingsIntent;

        // API level 9 and up reach the details page through the settings action and a package:
        // URI. Older levels name the settings activity directly and pass the package in the "pkg"
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Uri packageUri = Uri.parse(String.format("package:%s",packageName));
            final String action = "android.settings.APPLICATION_DETAILS_SETTINGS";
            appDetailsViaSettingsIntent = new Intent(action, packageUri);
        }
        else {
            // This is Android 2.2 (API Level 8) or older => need to use a workaround to access the SettingsPackage.
            final String appPkgName = "pkg";
            final String settingsPkgName = "com.android.settings";
            appDetailsViaSettingsIntent = new Intent();
            appDetailsViaSettingsIntent.setClassName(settingsPkgName, "com.android.settings.InstalledAppDetails").putExtra(appPkgName, packageName);
        }

        try {
            // Failures, such as no activity able to handle the intent, are caught so the caller
            // never sees them.
            activity.startActivity(appDetailsViaSettingsIntent);
        }
        catch(Exception e) {
            // Silently ignored.
        }
    }

    // Static method that can be called by anyone. Simply tries to start the application, taking care of exceptions.
    public static boolean startApplication(Context context, String packageName) {
        boolean success = false;
        // A null intent, whether the app has no launcher entry or the lookup threw, gives false
        // without trying to start anything.
        final Intent intent = getLaunchIntentForPackage(context, packageName);
        if (intent != null) {
            try {
                context.startActivity(intent);
                success = true;
            }
            catch(Exception e) {
                // Any failure is reported by returning false.
            }
        }
        return success;
    }

    private void unregisterApp(int uid) {
        synchronized(appMapLock) {
            // Removing an absent uid from a SparseArray does nothing, so a second removal is
            // harmless.
            installedAppsMap.remove(uid);
            refreshInstalledAppsList();
        }
        // Notifies the listeners the same way registerApp does, with dead entries purged after the
        // loop.
        synchronized(listeners) {
            boolean notGarbageCollectedListenersFound = false;
            for(WeakReference<AppInstallListener> listenerRef : listeners) {
                AppInstallListener listener = listenerRef.get();
                if (listener == null) {
                    notGarbageCollectedListenersFound = true;
                    continue;
                }
                try {
                    listener.onAppUnregistered(uid);
                }
                catch(Exception e) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Unable to invoke listener's onAppUnregistered() => ignored.");
                    }
                }
            }
            if (notGarbageCollectedListenersFound) {
                purgeListeners();
            }
        }
    }

    public int get3GWatchdogUid() {
        // Only 0 triggers the lookup. If it fails, -1 is stored and returned on every later call.
        if (g3watchdogUid == 0) {
            g3watchdogUid = getAppUidForPackageName(context.getPackageName());
        }
        return g3watchdogUid;
    }

    public AppDesc getAppDescForPackageName(String packageName) {
        // An unknown package gives uid -1, which has no entry, so null is returned. The stored
        // descriptor itself is returned, not a clone.
        return installedAppsMap.get(getAppUidForPackageName(packageName));
    }

    public AppDesc getAppDescForUid(int uid) {
        // UFO_UID is answered with the shared constant; any other uid is read from the map and
        // gives null when absent.
        return (uid == UFO_UID ? UFO_DESC : installedAppsMap.get(uid));
    }

    public String getAppPackageNameForUid(int uid) {
        AppDesc desc = installedAppsMap.get(uid);
        return (desc == null ? null : desc.packageName);
    }

    public int getAppUidForPackageName(String packageName) {
        // Pseudo package names are answered from the static map without asking the package
        // manager.
        final Integer pseudoAppUid = pseudoAppPackageNameToUidMap.get(packageName);
        if (pseudoAppUid != null) {
            return pseudoAppUid;
        }

        int uid = -1;
        try {
            uid = pkgManager.getApplicationInfo(packageName, 0).uid;
        }
        catch(PackageManager.NameNotFoundException e) {
            // Nothing to do, simply return -1;
        }
        // -1 when the package manager does not know the package.
        return uid;
    }

    public Drawable getApplicationIcon(int uid, String packageName) {
        return getApplicationIcon(context, uid, packageName);
    }

    public List<AppDesc> getInstalledAppsList() {
        synchronized(appMapLock) {
            // Shallow copy: the AppDesc objects themselves are shared.
            return (List<AppDesc>) installedAppsList.clone();
        }
    }

    public SparseArray<AppDesc> getInstalledAppsMap() {
        return copyInstalledAppsMap();
    }

    public boolean isAppInstalled(int uid) {
        // True only for uids now in the map, which includes the pseudo uids and the system uid.
        return installedAppsMap.indexOfKey(uid) >= 0;
    }

    public boolean isAppLaunchable(int uid, String packageName) {
        return isAppLaunchable(context, uid, packageName);
    }

    public void onSettingsChanged() {
    }

    /**
     * Register a listener to monitor application install and uninstall. A garbage-collectible dependency
     * on the listener is stored.
     *
     * @param listener the listener to register.
     * @param replaceOldestIfFull if true, the listener is added at the head of the list, otherwise at its tail.
     * @return true if the listener has been registered, false if it was already registered.
     */
    public boolean registerListener(AppInstallListener listener, boolean replaceOldestIfFull) {
        // Dead entries are purged first, so a cleared reference cannot hide an empty slot.
        purgeListeners();
        synchronized(listeners) {
            for(WeakReference<AppInstallListener> ref : listeners) {
                // Compared by identity, so registering the same instance twice keeps one entry.
                if (ref.get() == listener) {
                    // Already in the list.
                    return false;
                }
            }
            // The flag only chooses the position; nothing is removed. Listeners are notified in
            // list order, so one put at index 0 is called first.
            final int index = replaceOldestIfFull ? 0 : listeners.size();
            listeners.add(index, new WeakReference<>(listener));
        }

        return true;
    }

    public boolean startApplication(String packageName) {
        return startApplication(context, packageName);
    }

    public boolean unregisterListener(AppInstallListener listener) {
        synchronized(listeners) {
            boolean unregisteredListener = false;
            boolean garbageCollectedListenersFound = false;
            for (WeakReference<AppInstallListener> ref : listeners) {
                AppInstallListener tmpListener = ref.get();
                if (tmpListener == null) {
                    garbageCollectedListenersFound = true;
                    continue;
                }
                if (tmpListener == listener) {
                    // This dereferences the listener from the listeners list; the entry is removed by purgeListeners().
                    ref.clear();
                    unregisteredListener = true;
                    break;
                }
            }
            // Remove the cleared or garbage collected entries.
            if (unregisteredListener || garbageCollectedListenersFound) {
                // Called while this method still holds the listeners monitor, which is allowed
                // because the lock is reentrant.
                purgeListeners();
            }

            return unregisteredListener;
        }
    }

}
