package com.syvatia.batterycalibration.common.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens outside apps: the Play Store page of a package, a web page in the browser, a Facebook page.
 */
public class ActionHelper {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Opens the Play Store page of the package, or the same page on the web when the Play Store app
     * is missing.
     *
     * @param returnToAppOnBack when true (after rating) the store opens as its own document without
     *                          history, so Back leads back into this app
     */
    public static void openPackageInPlayStore(Activity activity, String packageName, boolean returnToAppOnBack) {
        // The market scheme needs the Play Store app. Without it, startActivity throws
        // ActivityNotFoundException, which is caught below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (returnToAppOnBack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If nothing can open the web link either, ActivityNotFoundException reaches the
            // caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Throws ActivityNotFoundException when no app can open the url.
        context.startActivity(intent);
    }

    /**
     * Opens the page in the Facebook app when it is installed, otherwise facebook.com/pageName in the
     * browser.
     */
    public static void openFacebookIntent(Context context, String pageId, String pageName) {
        String url;
        try {
            // Used only to test whether the Facebook app is installed; the returned info is not
            // kept.
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            url = "fb://page/" + pageId;
        } catch (PackageManager.NameNotFoundException e) {
            url = "https://www.facebook.com/" + pageName;
        }
        openUrlInBrowser(context, url);
    }
}
