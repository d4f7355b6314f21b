package com.daltario.datausage.usage.byapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;

import com.daltario.datausage.report.AppUsageUpdater;
import com.daltario.datausage.usage.UsageCounters;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * A set of app-usage-related utility methods.
 *
 */
public class AppUsageUtil {

    /**
     * @static final string TAG identifier for debug traces
     */
    private static final String TAG = "3gw.AppUsageUtil";

    /**
     * Menu keys for the action map, which is never filled here, so the method returns before any
     * dialog is built.
     */
    private static final String APP_MENU_OPEN_ITEM = "open";
    private static final String APP_MENU_STATS_ITEM = "stats";
    private static final String APP_MENU_INFO_ITEM = "info";

    private enum ActionOnApp {
        APP_STATS,
        APP_OPEN,
        APP_INFO,
    }

    /**
     * Builds a contextual menu, for the app which corresponds to the given app item.
     *
     * @param uid the app uid
     * @param appPeriodType the type of period to display usage for
     * @param activity the calling activity
     * @return <code>true</code> if the contextual menu shall be consumed
     */
    public static boolean showAppContextualMenu(
            int uid, UsageCounters.PeriodType appPeriodType, Activity activity) {

        // *** Process the UFO item (uid -100) ***
        if (uid == -100) {
            // -100 is the uid reserved for the UFO list item, which has no package, so it is
            // handled before any package lookup.
            showUfoDescDialog(activity);
            return true;
        }

        // *** Process real apps ***
        String pkgName = InstalledAppsMgr.getInstance().getAppPackageNameForUid(uid);

        // Check if app is still installed
        if (pkgName != null) {
            try {
                PackageManager pm = activity.getPackageManager();
                // The result is ignored; the call only serves to catch a failure, in which case
                // the app counts as gone.
                pm.getPackagesForUid(uid);
            } catch (Exception e) {
                pkgName = null;
            }
        }

        // App is not installed => nothing to show
        if (pkgName == null) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, String.format(
                        "showAppContextualMenu: package (id=%d) vanished", uid));
            }
            return false;
        }

        InstalledAppsMgr appsMgr = InstalledAppsMgr.getInstance();

        InstalledAppsMgr.AppDesc appDesc = appsMgr.getAppDescForPackageName(pkgName);
        if (appDesc == null) {
            return false;
        }


        String appName = appDesc.getPreferredLabel();

        // Find if app can be started
        boolean canLaunchApp = appsMgr.isAppLaunchable(uid, pkgName);

        // List final items to display for the current app, with action shortcuts
        Map<String, ActionOnApp> appItemActionMap = new HashMap<String, ActionOnApp>();
        Hashtable<UsageCounters.PeriodType, Double> ratingMap =
                new Hashtable<UsageCounters.PeriodType, Double>();

        // App usage is only looked up when app usage counting is possible
        if (AppUsageUpdater.isAppDataUsageCountingPotentiallyAvailableOnThisDevice(activity)) {
            // The result is ignored, and ratingMap is not filled.
            StdAppUsageUpdater.createOrGetInstance(activity).getAppUsage(uid);
        }

        // The map is still empty at this point, so this always returns true and the dialog code
        // below is never reached.
        if (appItemActionMap.isEmpty()) {
            return true;
        }

        // Creates the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        // Builds the menu
        builder.setTitle(appName);

        // Set the app icon into the menu
        Drawable appIcon = InstalledAppsMgr.getApplicationIcon(activity, uid, appDesc.packageName);
        if (appIcon != null) {
            builder.setIcon(appIcon);
        }

        // Create the app context menu
        AlertDialog contextMenu = builder.create();

        // ... and set the icon on the dialog as well
        if (appIcon != null) {
            contextMenu.setIcon(appIcon);
        }

        return true;
    }

    private static void showUfoDescDialog(Activity activity) {
    }
}
