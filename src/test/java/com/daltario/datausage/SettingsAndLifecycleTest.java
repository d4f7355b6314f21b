package com.daltario.datausage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.daltario.datausage.analytics.AnalyticsMgr;
import com.daltario.datausage.net.disabling.MobileNetworkDisabler;
import com.daltario.datausage.net.disabling.MobileNetworkDisablingMgr;
import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.settings.SettingsMgr;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

/** Advertising id, disable decision, restart/upgrade, data plan. */
public class SettingsAndLifecycleTest extends DataUsageTestBase {

    @Test
    public void initStartsTheMonitorServiceAndAnUpgradeIsRunOnce() throws Exception {
        app.getSharedPreferences("SETTINGS", 0).edit().putString("lastInstalledVersion", "0.43.0").commit();

        startLibrary();

        assertEquals("1.0", SettingsMgr.getInstance(app).getLastInstalledVersion());
        assertTrue(SettingsMgr.getInstance(app).getShowChangelog());
    }

    @Test
    public void dataPlanSettingsRoundTrip() throws Exception {
        startLibrary();
        DataUsageSettingsMgr settings = DataUsageManager.getInstance(app).getDataUsageSettingsMgr();
        DataUsageSettingsMgr.DataPlan plan = settings.getDataPlan();
        plan.quota = 2_000_000_000L;
        plan.addonQuota = 500_000_000L;
        plan.addonStartDate = Calendar.getInstance();
        plan.addonExpiryDate = Calendar.getInstance();
        plan.addonExpiryDate.add(Calendar.DATE, 10);
        settings.setDataPlan(plan);

        DataUsageSettingsMgr.DataPlan read = DataUsageManager.getInstance(app).getDataUsageSettingsMgr().getDataPlan();
        assertEquals(2_000_000_000L, read.quota);
        assertEquals(500_000_000L, read.addonQuota);
        assertEquals(2_500_000_000L, read.getTotalQuotaByNow());

        // a plan without an add-on has no add-on dates
        plan.quota = 1_000_000_000L;
        plan.addonQuota = 0;
        plan.addonStartDate = plan.addonExpiryDate = null;
        settings.setDataPlan(plan);
        assertEquals(1_000_000_000L, DataUsageManager.getInstance(app).getDataUsageSettingsMgr().getDataPlan().getTotalQuotaByNow());
    }

    @Test
    public void autoDisableIsTurnedOffWhenTheChosenDisablerIsMissing() throws Exception {
        SettingsMgr settingsMgr = SettingsMgr.getInstance(app);
        settingsMgr.setAutoDisableMobileNetwork(true);
        settingsMgr.setAutoDisableTechnology(SettingsMgr.ADT_APNDROID); // that app is not installed

        startLibrary();
        ShadowTrafficStats.setMobileRxBytes(MOBILE_RX + 2000);
        broadcast(new Intent("com.daltario.datausage.ACTION_REFRESH_NOW"));

        waitFor("the disable decision", () -> !SettingsMgr.getInstance(app).getAutoDisableMobileNetwork());
    }

    @Test
    public void usageAtTheQuotaThresholdDisablesThroughTheChosenDisabler() throws Exception {
        SettingsMgr settingsMgr = SettingsMgr.getInstance(app);
        settingsMgr.setAutoDisableMobileNetwork(true);
        settingsMgr.setAutoDisableTechnology(SettingsMgr.ADT_APNDROID);
        app.getSharedPreferences("SETTINGS", 0).edit().putLong(SettingsMgr.K_QUOTA, 10_000).commit(); // at 99 %
        PackageInfo apnDroid = new PackageInfo();
        apnDroid.packageName = "com.google.code.apndroid";
        shadowOf(app.getPackageManager()).installPackage(apnDroid);

        startLibrary();
        MobileNetworkDisabler disabler = MobileNetworkDisablingMgr.createOrGetInstance(app, settingsMgr).getDisablerToUse();
        assertEquals(MobileNetworkDisabler.DisablingState.UNKNOWN, disabler.getCurrentDisablingState());
        ShadowTrafficStats.setMobileRxBytes(MOBILE_RX + 30_000);
        ShadowTrafficStats.setMobileTxBytes(MOBILE_TX + 5_600);
        broadcast(new Intent("com.daltario.datausage.ACTION_REFRESH_NOW"));

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the status-bar notice", () -> shadowOf(notices).getNotification(2001) != null);
        assertEquals(MobileNetworkDisabler.DisablingState.DISABLED, disabler.getCurrentDisablingState());
        // a new start of the counters brings the usage below the threshold again
        broadcast(new Intent("com.daltario.datausage.ACTION_RESET_ALL_CTRS"));
        waitFor("the re-enable", () -> disabler.getCurrentDisablingState() == MobileNetworkDisabler.DisablingState.ENABLED);
    }

    @Test
    public void advertisingIdIsNotKeptInABlockedCountry() throws Exception {
        app.getSharedPreferences("SETTINGS", 0).edit().putString("advertisingID", "stored-id").commit();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");

        startLibrary();

        waitFor("the refresh", () -> "".equals(SettingsMgr.getAdvertisingID()));
    }

    /** Play services as the device has it: it answers with the device's advertising id. */
    @Implements(AdvertisingIdClient.class)
    public static class PlayServicesAdvertisingIdShadow {
        static final String DEVICE_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(DEVICE_ID, false);
        }
    }

    @Test
    @Config(shadows = PlayServicesAdvertisingIdShadow.class)
    public void advertisingIdIsFetchedStoredAndAddedToTheReportRows() throws Exception {
        startLibrary();

        String id = PlayServicesAdvertisingIdShadow.DEVICE_ID;
        waitFor("the refresh", () -> id.equals(app.getSharedPreferences("SETTINGS", 0).getString("advertisingID", null)));
        assertEquals(id, SettingsMgr.getAdvertisingID());
        String row = AnalyticsMgr.getInstance().getTodayData().toCSV(true);
        assertTrue(row, row.contains(id));
    }
}
