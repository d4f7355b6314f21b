/*
 * Asks the backend, through ApiHelper, for the latest version code and whether it is critical, and
 * has the callback show an update alert when that code is higher than the installed versionCode.
 * checkForUpdate also honours skips saved by ignoreAppVersion. A critical update is skipped
 * through a single "SessionUpdateSkip" flag that appResetSessionUpdateSkip clears, and a
 * non-critical one through a flag per version code. checkForUpdateIgnoreIgnore applies only the
 * version comparison. Errors and failed requests are dropped, so no callback fires for them.
 */
package com.syvatia.batterycalibration.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.syvatia.batterycalibration.rest.ApiHelper;
import com.syvatia.batterycalibration.rest.model.parsing.responses.VersionResponse;
import com.syvatia.common.helper.PersistenceHelper;
import com.syvatia.common.rest.IApiResultListener;
import com.syvatia.common.rest.model.parsing.ErrorResponse;

public class AppVersionHelper {
    private Context context;
    /**
     * Prefix for the per-version skip keys, for example version 42 gives "ignore_version42".
     */
    private final String IGNORE_VERSION = "ignore_version" ;

    public interface UpdateCallback {
        void showUpdateAlert(boolean critical, int versionCode);
    }

    public AppVersionHelper(Context context) {
        this.context = context;
    }

    public void checkForUpdate(final UpdateCallback updateCallback) {
        ApiHelper.INSTANCE.getVersionCode(false, new IApiResultListener<VersionResponse>() {
            @Override
            public void success(VersionResponse result) {
                // The alert is considered only when the response exists and carries both the
                // critical flag and the version code.
                if (result != null && result.hasBothValues()) {
                    if (showUpdateAlert(result.isCritical(), result.getVersionCode())) {
                        updateCallback.showUpdateAlert(result.isCritical(), result.getVersionCode());
                    }
                }
            }

            @Override
            public void error(ErrorResponse errorResponse) {
                //Do nothing
            }

            @Override
            public void fail() {
                //Do nothing
            }
        });
    }

    public void checkForUpdateIgnoreIgnore(final UpdateCallback updateCallback) {
        ApiHelper.INSTANCE.getVersionCode(false, new IApiResultListener<VersionResponse>() {
            @Override
            public void success(VersionResponse result) {
                if (result != null && result.hasBothValues()) {
                    // Skip flags are not read here, so an update the user ignored is still offered
                    // if it is newer.
                    if (result.getVersionCode() > getInstalledVersionCode()) {
                        updateCallback.showUpdateAlert(result.isCritical(), result.getVersionCode());
                    }
                }
            }

            @Override
            public void error(ErrorResponse errorResponse) {
                //Do nothing
            }

            @Override
            public void fail() {
                //Do nothing
            }
        });
    }

    private boolean showUpdateAlert(boolean critical, int versionCode) {
        // For example, with 40 installed and a non-critical 42 from the server, this is true
        // unless "ignore_version42" is stored; with 40 from the server it is false.
        return !isAppVersionIgnored(critical, versionCode) && versionCode > getInstalledVersionCode();
    }

    private boolean isAppVersionIgnored(boolean critical, int versionCode) {
        // A critical update checks only the shared session flag, so skipping one critical update
        // skips every critical one until that flag is reset.
        return critical ? PersistenceHelper.loadPreference("SessionUpdateSkip", false) : PersistenceHelper.loadPreference(getPreferenceName(versionCode), false);
    }

    public void ignoreAppVersion(boolean critical, int versionCode) {
        if (critical) {
            PersistenceHelper.savePreference("SessionUpdateSkip", true);
        }
        else {
            PersistenceHelper.savePreference(getPreferenceName(versionCode), true);
        }
    }

    /**
     * Static, so it can clear the session skip without an instance, letting critical updates show
     * again.
     */
    public static void appResetSessionUpdateSkip() {
        PersistenceHelper.savePreference("SessionUpdateSkip", false);
    }

    private String getPreferenceName(int versionCode) {
        return IGNORE_VERSION + Integer.toString(versionCode);
    }

    /**
     * Returns 0 when the package cannot be found, so any positive server code then counts as
     * newer.
     */
    private int getInstalledVersionCode() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
