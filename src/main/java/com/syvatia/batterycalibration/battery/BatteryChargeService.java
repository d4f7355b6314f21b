/*
 * Runs in the background while the full-charge alarm is enabled and reacts to battery broadcasts.
 * Starting the service registers an inner receiver for the sticky battery-changed broadcast. Each
 * delivery passes the status and level to batteryLevelChanged, which checks the stored
 * preferences. On the first FULL status it posts a notification, plays the chosen sound and sends
 * analytics events. The running and beepedBefore flags are the shared state: running blocks a
 * second registration, and beepedBefore limits each charge to one alert until the battery drops
 * again.
 */
package com.syvatia.batterycalibration.battery;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.syvatia.batterycalibration.App;
import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.helper.NotificationHelper;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;

public class BatteryChargeService extends Service {

    /**
     * Set once an alert fires; cleared at start and when the battery discharges below 95, so each
     * charge cycle alerts once.
     */
    private boolean beepedBefore = false;
    /**
     * True while the receiver is registered; checked so that repeated start commands register it
     * only once.
     */
    private boolean running = false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second startService call reaches here again; skipping registration then avoids two
        // receivers handling each broadcast.
        if (!running) {
            running = true;
            beepedBefore = false;
            // The battery-changed broadcast is sticky, so registering delivers the current state
            // at once and the first check runs immediately.
            IntentFilter battChangeFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryChangeReceiver, battChangeFilter);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopService();
        super.onDestroy();
    }

    /**
     * Undoes the registration made in onStartCommand; onDestroy calls it so the receiver is
     * released along with the service.
     */
    public void stopService() {
        unregisterReceiver(batteryChangeReceiver);
        running = false;
    }

    private void batteryLevelChanged(int status, int level) {
        if (!running) {
            stopService();
            return;
        }
        // With the alarm preference off, stopSelf ends the service, and onDestroy then unregisters
        // the receiver.
        if (!PersistenceHelper.loadPreference("BeepOn",false)) {
            stopSelf();
            return;
        }
        // Rearms the alert only after a real drop. Discharging at level 94 clears the flag, while
        // discharging at 96 just after unplugging keeps it, so a small dip near full does not beep
        // again.
        if (status == BatteryManager.BATTERY_STATUS_DISCHARGING && level < 95)
            beepedBefore = false;

        // Only the FULL status triggers. A device still reporting CHARGING at level 100 does not
        // trigger it.
        if (!beepedBefore && status == BatteryManager.BATTERY_STATUS_FULL) {
            makeNotification();
            makeBeepSound();
            beepedBefore = true;
            // Without the remember option the alarm fires once: BeepOn is switched off, so a later
            // start stops at the preference check.
            if (!PersistenceHelper.loadPreference("BeepRememberOn",false)) {
                PersistenceHelper.savePreference("BeepOn", false);
                stopSelf();
            }
        }
    }

    /**
     * Posts a notification that opens MainActivity, with the parents declared for it placed on the
     * back stack beneath it.
     */
    private void makeNotification() {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.about_logo_tablet);
        mBuilder.setContentTitle(getResources().getString(R.string.battery_status_full));
        mBuilder.setContentText(getResources().getString(R.string.calibration_button));

        Intent resultIntent = new Intent(this, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent and updates it
        // instead of creating another each time.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the notification id is fixed, each new alert replaces the previous one instead
        // of stacking.
        mNotificationManager.notify(1992912, mBuilder.build());
    }

    private void makeBeepSound() {
        int beepSound;
        String sound =  "";
        // Maps the BeepSound preference to a raw sound and an analytics label; BeepOriginal
        // applies when nothing is stored.
        switch (PersistenceHelper.loadPreference("BeepSound", "BeepOriginal")) {
            case "BeepOriginal":
                beepSound = R.raw.beep_original;
                sound = AnalyticsUtility.LABEL_FULL_ALARM_BEEP_SOUND_ORIGINAL;
                break;
            case "BeepAndroid":
                beepSound = R.raw.beep_android;
                sound = AnalyticsUtility.LABEL_FULL_ALARM_BEEP_SOUND_ANDROID;
                break;
            case "BeepBell":
                beepSound = R.raw.beep_bell;
                sound = AnalyticsUtility.LABEL_FULL_ALARM_BEEP_SOUND_BELL;

                break;
            case "BeepCat":
                beepSound = R.raw.beep_cat;
                sound = AnalyticsUtility.LABEL_FULL_ALARM_BEEP_SOUND_CAT;
                break;
            // Any other stored value plays the original sound but leaves the label at its initial
            // value.
            default:
                beepSound = R.raw.beep_original;
        }

        NotificationHelper.playNotificationSound(beepSound);

        // Analytics events are sent only while a MainActivity instance exists; the sound plays
        // either way.
        if (MainActivity.getInstance() != null) {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FULL_ALARM
                , AnalyticsUtility.ACTION_FULL_ALARM_BEEP_SOUND
                , sound);
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FULL_ALARM
                    , AnalyticsUtility.ACTION_FULL_ALARM_BEEP_TIME_SOUND
                    , AnalyticsUtility.LABEL_FULL_ALARM_BEEP_TIME_SOUND);
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FULL_ALARM
                    , AnalyticsUtility.ACTION_FULL_ALARM_SCREEN_STATE_SOUND
                    , getScreenStateLabel());
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FULL_ALARM
                    , AnalyticsUtility.ACTION_FULL_ALARM_APP_STATE_SOUND
                    , getAppStateLabel());
        }
    }

    private String getAppStateLabel() {
        return (App.isActivityVisible())?AnalyticsUtility.LABEL_FULL_ALARM_APP_STATE_SOUND_FRONT:AnalyticsUtility.LABEL_FULL_ALARM_APP_STATE_SOUND_BACK;
    }

    /**
     * Screen state for the analytics label: API 20 and later use isInteractive, earlier versions
     * use isScreenOn.
     */
    private String getScreenStateLabel() {
        PowerManager powerManager =
                (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 20) {
            if (powerManager.isInteractive()) {
                return AnalyticsUtility.LABEL_FULL_ALARM_SCREEN_STATE_SOUND_ON;
            }
        } else {
            if (powerManager.isScreenOn()) {
                return AnalyticsUtility.LABEL_FULL_ALARM_SCREEN_STATE_SOUND_ON;
            }
        }
        return AnalyticsUtility.LABEL_FULL_ALARM_SCREEN_STATE_SOUND_OFF;
    }

    /**
     * Compares the package of the top activity in the most recent running task with the given
     * name.
     */
    public boolean isForeground(String myPackage) {
        ComponentName componentInfo = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity;
        return componentInfo.getPackageName().equals(myPackage);
    }

    private final BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1, which matches neither DISCHARGING nor FULL, so it
            // changes no alert state.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryLevelChanged(status, level);
        }
    };



}
