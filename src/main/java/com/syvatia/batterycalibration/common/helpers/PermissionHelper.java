/*
 * Answers whether the app holds the runtime permissions and usage-stats access it needs, using the
 * context supplied by BaseHelper, and opens screens where the user can grant them: the app's
 * system settings page or a tutorial activity started for a result.
 */
package com.syvatia.batterycalibration.common.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;
import za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity;

public class PermissionHelper {
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 53;

    public static boolean isAllAccessGranted() {
        // GET_ACCOUNTS is not part of this check; only location, phone state and usage access are.
        return isLocationAccessGranted()
                && isPhoneAccessGranted()
                && isUsageAccessGranted();
    }

    public static boolean isGetAccountAccessGranted() {
        return ContextCompat.checkSelfPermission(BaseHelper.getContext(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationAccessGranted() {
        return ContextCompat.checkSelfPermission(BaseHelper.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPhoneAccessGranted() {
        return ContextCompat.checkSelfPermission(BaseHelper.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isUsageAccessGranted() {
        // Before Lollipop there is no usage-access check here, so it counts as granted.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;

        try {
            PackageManager packageManager = BaseHelper.getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseHelper.getContext().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) BaseHelper.getContext().getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT and MODE_IGNORED give false.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, access is reported as denied.
            return false;
        }
    }

    public static void openPermissionSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI names this app, so the settings screen opens on its own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void startTutorialActivity(Activity activity, ArrayList<TutorialItem> tutorialItems, int requestCode) {
        Intent intent = new Intent(activity, MaterialTutorialActivity.class);
        // The items go under the extra key "tutorial_items"; the tutorial's result comes back to
        // the activity's onActivityResult with requestCode.
        intent.putParcelableArrayListExtra("tutorial_items", tutorialItems);
        activity.startActivityForResult(intent, requestCode);
    }
}
