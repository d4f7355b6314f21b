/*
 * Runs one-time migration steps when the app's version name rises above the one stored in
 * settings, and reacts to Android SDK or device model changes. on3gwUpdated reads the stored
 * version, falling back to an older settings entry, then calls every upgradeTo step whose target
 * version is above it, in ascending order. A jump across several releases therefore runs each
 * intermediate step in turn. Most steps delegate to the host device object or to SettingsMgr,
 * while some reset mobile RX/TX baselines through NetworkMonitor or store the ProcUidStats stats
 * source on some Nexus models. A nested broadcast receiver restarts the monitoring service after
 * the package is replaced, before Android O.
 */
package com.daltario.datausage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.daltario.datausage.compatibility.Compat;
import com.daltario.datausage.device.DeviceContext;
import com.daltario.datausage.net.NetHelper;
import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.net.UsageByAppStatsSource;
import com.daltario.datausage.net.disabling.G3WNetworkDisabler;
import com.daltario.datausage.report.AppUsageUpdater;
import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.service.NetMonitorServiceLifeChecker;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.util.Util;

/**
 * 3GW version upgrade operations.
 */
public class UpdateMgr {
    private static final String TAG = "3gw.updateMgr";

    /**
     * Holds the application context rather than the caller's, so this manager does not keep a
     * short-lived component alive.
     */
    private Context context;
    private SettingsMgr settingsMgr;
    private DeviceContext deviceContext;

    public UpdateMgr(Context context) {
        this.context = context.getApplicationContext();
        this.settingsMgr = SettingsMgr.getInstance(context);
        this.deviceContext = new DeviceContext(context);
    }

    /** On Nexus 6 and Nexus 5 running Android M or newer, makes sure the
     *  "ProcUidStats" alt. stats source is the one stored in the settings. */
    private void persistProcUidStatsSourceOnNexus() {
        // Below Android M the whole method does nothing; model matching is by prefix, so "Nexus
        // 5X" also qualifies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String model = Build.MODEL;
            if (model.startsWith("Nexus 6") || model.startsWith("Nexus 5")) {
                AppUsageUpdater upd = AppUsageUpdater.createOrGetInstance(context);
                UsageByAppStatsSource src = upd.getUbaAltStatsSource();
                // Settings are written only when the updater's current alternative source already
                // has the id "ProcUidStats"; any other source, or none, leaves settings untouched.
                if (src != null && src.getId().equals("ProcUidStats")) {
                    settingsMgr.setUbaAltStatsSourceId("ProcUidStats");
                    // Tells the updater about the change just written, after the setting is
                    // stored.
                    upd.onSettingsChanged();
                }
            }
        }
    }

    /** Init mobile RX/TX last, and make sure NetworkMonitor can use it. */
    private void initMobileRxLastTxLast() {
        // If the monitor does not exist yet, the init is deferred until it is created, so the
        // baselines are set up in either case.
        NetworkMonitor nm = NetworkMonitor.getInstanceOrNull();

        if(nm != null) {
            nm.initMobileRxLastTxLast();
        }
        else {
            NetworkMonitor.requestInitMobileRxTxLastOnCreation();
        }
    }

    /**
     * Upgrade to 0.34.0 version.
     */
    private void upgradeTo0_34_0() {
        Constants.hostDevice.upgradeTo0_34_0(deviceContext);
    }

    /**
     * Upgrade to 0.37.1 version.
     */
    private void upgradeTo0_37_1() {
        Constants.hostDevice.upgradeTo0_37_1(deviceContext);
    }

    /**
     * Upgrade to 0.38.0 version.
     */
    private void upgradeTo0_38_0() {
        Constants.hostDevice.upgradeTo0_38_0(deviceContext);
    }

    /**
     * Upgrade to 0.38.1 version.
     */
    private void upgradeTo0_38_1() {
        Constants.hostDevice.upgradeTo0_38_1(deviceContext);
    }

    /**
     * Upgrade to 0.38.2 version.
     */
    private void upgradeTo0_38_2() {
        Constants.hostDevice.upgradeTo0_38_2(deviceContext);
    }

    /**
     * Upgrade to 0.38.5 version.
     */
    private void upgradeTo0_38_5() {
        Constants.hostDevice.upgradeTo0_38_5(deviceContext);
    }

    /**
     * Upgrade to 0.38.8 version.
     */
    private void upgradeTo0_38_8() {
        Constants.hostDevice.upgradeTo0_38_8(deviceContext);
    }

    /** Upgrade to 0.39.0 version. */
    private void upgradeTo0_39_0() {
        settingsMgr.upgradeTo0_39_0();
    }

    /** Upgrade to 0.39.2 version. */
    private void upgradeTo0_39_2() {
        // The user is notified only when the disabling methods report a status other than OK,
        // auto-disabling is on, and technology 3 is selected; any other combination does nothing.
        Compat.DisableMobileDataMethodsAvailability av = Compat.getDisableMobileDataMethodsAvailability(context);

        // If not available while "Auto" disabling is used with technology 3, notify the user.

        if(av.status != Compat.DisableMobileDataMethodsAvailability.Status.OK
                && settingsMgr.getAutoDisableMobileNetwork()
                && settingsMgr.getAutoDisableTechnology() == 3)
        {
            G3WNetworkDisabler.notifyUserOfUnavailability(context, settingsMgr, av);
        }
    }

    /** Upgrade to 0.41.2 version. */
    private void upgradeTo0_41_2() {}

    /** Upgrade to 0.41.11 version. */
    private void upgradeTo0_41_11() {
        NetHelper.MobileNetwork mn = NetHelper.MobileNetwork.getInstance();

        String ifaceName = mn.getInterfaceName(context);

        // Only an interface name of exactly "wlan0" is forgotten; null or any other name is kept.
        if("wlan0".equals(ifaceName)) {
            mn.forgetInterfaceName(context, true);
        }
    }

    /** Upgrade to 0.41.9 version. */
    private void upgradeTo0_41_9() {
        // Re-initialize mobile RX/TX last values if the settings upgrade asks for it.
        if(settingsMgr.upgradeTo0_41_9()) {
            // Runs only when the settings upgrade returns true.
            initMobileRxLastTxLast();
        }
    }

    private void upgradeTo0_42_0() {
        // Both flags are set unconditionally, whatever their previous values were.
        settingsMgr.setUbaIntroduce(true);
        settingsMgr.setMslUbaVisible(false);
    }

    private void upgradeTo0_42_1() {
        // The same check also runs on SDK and model changes, so the upgrade path shares it.
        persistProcUidStatsSourceOnNexus();
    }

    private void upgradeTo0_43_0() {}

    /**
     * Runs the upgrade steps needed since the last installed version.
     * @return true if the app was updated, false if it hasn't changed
     */
    public boolean on3gwUpdated() {
        // The version name of the running build, compared below with the stored one.
        String currentVersion = Util.getVersionName(context);
        String lastInstalledVersion = settingsMgr.getLastInstalledVersion();

        // Compat: fall back to the old entry if the standard entry is not found.
        if(lastInstalledVersion == null) {
            // Only consulted when the standard entry is null; if both are null the install counts
            // as fresh.
            lastInstalledVersion = settingsMgr.getLastInstalledVersionOLD();
        }

        // False for a fresh install (no stored version), for the same version and for a downgrade.
        // Example: stored "0.41.9", current "0.43.0" gives a positive comparison, so steps
        // 0.41.11, 0.42.0, 0.42.1 and 0.43.0 run, but not 0.41.9 itself, since it is not below the
        // stored version.
        boolean updated = lastInstalledVersion != null
                && Util.compareVersionNames(currentVersion, lastInstalledVersion) > 0;

        if(updated) {
            // Each step runs only if the stored version is strictly below its target. The blocks
            // stay in ascending version order so later steps see settings already migrated by
            // earlier ones, and a new step belongs at the end.
            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.34.0") < 0) {
                upgradeTo0_34_0();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.37.1") < 0) {
                upgradeTo0_37_1();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.38.0") < 0) {
                upgradeTo0_38_0();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.38.1") < 0) {
                upgradeTo0_38_1();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.38.2") < 0) {
                upgradeTo0_38_2();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.38.5") < 0) {
                upgradeTo0_38_5();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.38.8") < 0) {
                upgradeTo0_38_8();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.39.0") < 0) {
                upgradeTo0_39_0();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.39.2") < 0) {
                upgradeTo0_39_2();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.41.2") < 0) {
                upgradeTo0_41_2();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.41.9") < 0) {
                upgradeTo0_41_9();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.41.11") < 0) {
                upgradeTo0_41_11();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.42.0") < 0) {
                upgradeTo0_42_0();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.42.1") < 0) {
                upgradeTo0_42_1();
            }

            if(Util.compareVersionNamesNoStateSuffix(lastInstalledVersion, "0.43.0") < 0) {
                upgradeTo0_43_0();
            }

            // The log call is guarded so the message string is not built when INFO logging is off.
            if(Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, String.format("3GWP updated from version %s to version %s", lastInstalledVersion, currentVersion));
            }

            // Finally, save the new installed version and cause the UI to show the change log once.
            settingsMgr.setLastInstalledVersion(currentVersion);
            settingsMgr.setShowChangelog(true);
        }

        // Callers learn whether a real upgrade happened; first installs and downgrades return
        // false.
        return updated;
    }

    public void onAndroidVersionUpdated(int oldSdk, int newSdk) {
        // The baselines are reset only on Lollipop or newer and only when the settings call
        // returns true.
        if(newSdk >= Build.VERSION_CODES.LOLLIPOP && settingsMgr.setUsePreFroyoForKitkatAndLollipopOrNewer()) {
            initMobileRxLastTxLast();
        }

        // Runs on every SDK change, including one that crosses into M.
        persistProcUidStatsSourceOnNexus();
    }

    public void onDeviceModelChanged(String oldModel, String newModel) {
        // Re-checks the stored stats source on any model change, so a device that now matches the
        // Nexus prefixes gets it persisted.
        persistProcUidStatsSourceOnNexus();
    }

    /**
     * Restarts NetMonitorService when this app's own package has been replaced.
     */
    public static class PackageReplacedIntentReceiver extends BroadcastReceiver {
        private static final String TAG = "3gw.pkgReplacedRcvr";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, the receiver returns at once and restarts nothing.
                return; // ignored on Android O or newer
            }

            if(intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                // Matches the package by substring of the data URI, so updates of other packages
                // are ignored.
                if(intent.getDataString().contains(context.getPackageName()))
                {
                    if(Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "Restarting 3GW service after a version update");
                    }
                    // The extra tells the service it was started automatically after an update.
                    Intent restartService = new Intent(context, NetMonitorService.class).putExtra("autoStartedAfterUpdate", true);
                    context.startService(restartService);

                    SettingsMgr settingsMgr = SettingsMgr.getInstance(context);

                    // The life checker is stopped and started again only when the service is not
                    // running in the foreground.
                    if (!settingsMgr.getForegroundService()) {
                        NetMonitorServiceLifeChecker.stop(context);
                        NetMonitorServiceLifeChecker.start(context);
                    }
                }
            }
        }
    }
}
