/*
 * Tracks battery state for the whole app in static fields, fed by an ACTION_BATTERY_CHANGED
 * receiver that init registers. Each broadcast updates percentage, health, temperature, voltage
 * and the charging flag, then recomputes a discharge rate in milliseconds per percent from a start
 * time and start percentage. Charging clears that start point, and the next non-charging broadcast
 * sets a new one. The rate is saved to preferences and reloaded by init, so an estimate exists
 * before a new percent is lost. Getters serve UI code, an optional callback hears each update, and
 * a full-charge notification is posted once per charge cycle.
 */
package com.syvatia.batterycalibration.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.Nullable;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.models.NotificationSound;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class BatteryHelper {
    private static final String CHANNEL_ORIGINAL = "channel_original";
    private static final String CHANNEL_ANDROID = "channel_android";
    private static final String CHANNEL_BELL = "channel_bell";
    private static final String CHANNEL_CAT = "channel_cat";
    private static final String rawPerfix = "android.resource://" + BaseHelper.getContext().getPackageName() + "/";
    private final static String MINUTE_PER_PERCENT_DISCHARGE = "MINUTE_PER_PERCENT_DISCHARGE";

    /**
     * -1 means no reading yet; getCurrentBatteryPercentage reports 0 in that case.
     */
    private static float currentBatteryPercentage = -1f;
    /**
     * Estimated milliseconds left. 0 means no estimate, and getRemainingTime then shows the
     * counting text.
     */
    private static long remainingTime = 0;
    /**
     * Stays negative until one whole percent has been lost in a measurement, or until init loads a
     * stored positive value.
     */
    private static float millisecondsPerPercentDischarge = -1f;
    private static String batteryHealth = "";
    private static float batteryTemperature = 0;
    private static float batteryVoltage = 0;
    /**
     * Start of the current discharge measurement. startTime 0 and startBatteryPercentage -1 mean
     * none is running, which is the state charging sets.
     */
    private static long startTime = 0;
    private static float startBatteryPercentage = -1;
    private static boolean isDeviceCharging = false;
    /**
     * Set after the full-charge notification is posted and cleared only when discharging below 95
     * %. This limits the notification to once per charge cycle.
     */
    private static boolean beepedBefore = false;
    private static BatteryPercentageChangeCallback batteryPercentageChangeCallback = null;

    /**
     * Registered only by init; before that, no broadcast updates these fields.
     */
    private static BroadcastReceiver batteryChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // countRemainingTime runs before the charging reset below, so it still measures
            // against the previous start point.
            float newPercentage = countPercentage(intent);
            currentBatteryPercentage = newPercentage;
            countRemainingTime(newPercentage);
            setBatteryHealth(context, intent);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 285 becomes 28.5. Voltage is
            // divided by ten the same way.
            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 10f;
            // Only BATTERY_STATUS_CHARGING counts. A FULL or NOT_CHARGING status leaves this false
            // even when plugged in, so a discharge measurement can start then.
            isDeviceCharging = isCharging(intent);
            if (isDeviceCharging) {
                startTime = 0;
                startBatteryPercentage = -1;
            }

            // A new discharge measurement starts only once charging has reset startTime to zero.
            if (!isDeviceChargingNow() && startTime == 0) {
                startTime = getCurrentTimeInMillis();
                startBatteryPercentage = newPercentage;
            }

            // Called after every field is updated, so the callback reads this broadcast's values.
            if (batteryPercentageChangeCallback != null) {
                batteryPercentageChangeCallback.onChange();
            }

            if (isDischarging(intent) && newPercentage < 95) {
                beepedBefore = false;
            }

            boolean batteryFullyCharged = isBatteryFullyCharged(intent);
            // Notifications count as enabled until the preference is stored as false. Id 1 makes a
            // later post replace an earlier one.
            if (PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_ENABLED, true) && batteryFullyCharged && !beepedBefore) {
                NotificationManager notificationManager = (NotificationManager) BaseHelper.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1, getNotification(notificationManager));
                beepedBefore = true;
            }
        }
    };

    static boolean isDeviceChargingNow() {
        return isDeviceCharging;
    }

    /**
     * Returns level as a percent of scale; level 45 with scale 50 gives 90.0. A null intent gives
     * -1.
     */
    private static float countPercentage(@Nullable final Intent batteryStatus) {
        if (batteryStatus == null) {
            return -1;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return (float) level / (float) scale * 100f;
    }

    /**
     * Example: start 80 %, now 77.5 %, 30 minutes elapsed gives 1,800,000 / 2.5 = 720,000 ms per
     * percent. At 77.5 % that yields 55,800,000 ms (15 h 30 min), assuming the rate holds down to
     * 0 %.
     */
    private static void countRemainingTime(float currentBatteryPercentage) {
        long currentTimeInMillis = getCurrentTimeInMillis();
        float percentageDischarged = startBatteryPercentage - currentBatteryPercentage;
        long timeDischarged = currentTimeInMillis - startTime;

        //at least one percent discharged since the measurement started
        if ((int) percentageDischarged > 0) {
            // The int cast in the test truncates, so 0.9 % lost still counts as none. The division
            // uses the exact float, keeping fractional percents in the rate.
            millisecondsPerPercentDischarge = timeDischarged / percentageDischarged;
            PersistenceHelper.savePreference(MINUTE_PER_PERCENT_DISCHARGE, Float.toString(millisecondsPerPercentDischarge));
        } else if (!(millisecondsPerPercentDischarge > 0)) {
            return;
        }

        remainingTime = (long) (millisecondsPerPercentDischarge * currentBatteryPercentage);
    }

    public static String getBatteryHealth() {
        return batteryHealth;
    }

    public static float getBatteryTemperature() {
        return batteryTemperature;
    }

    public static float getBatteryVoltage() {
        return batteryVoltage;
    }

    public static float getCurrentBatteryPercentage() {
        // The cast only drops below zero for the -1 placeholder and lower.
        if ((int) currentBatteryPercentage < 0) {
            return 0;
        }

        return currentBatteryPercentage;
    }

    private static long getCurrentTimeInMillis() {
        final Calendar mcurrentTime = Calendar.getInstance();
        return mcurrentTime.getTimeInMillis();
    }

    public static float getMillisecondsPerPercentDischarge() {
        return millisecondsPerPercentDischarge;
    }

    /**
     * Picks the sound and channel from the stored NOTIFICATION_SOUND value. Any parseFromString
     * result other than ANDROID, BELL or CAT uses the original sound and channel.
     */
    private static Notification getNotification(NotificationManager notificationManager) {
        String notificationSound = PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_SOUND, "");
        Uri resourceType;
        String channel;

        switch (NotificationSound.parseFromString(notificationSound)) {
            case ANDROID:
                resourceType = Uri.parse(rawPerfix + R.raw.android_sound_withlongfade);
                channel = CHANNEL_ANDROID;
                break;
            case BELL:
                resourceType = Uri.parse(rawPerfix + R.raw.bell_sound);
                channel = CHANNEL_BELL;
                break;
            case CAT:
                resourceType = Uri.parse(rawPerfix + R.raw.cat_sound);
                channel = CHANNEL_CAT;
                break;
            default:
                resourceType = Uri.parse(rawPerfix + R.raw.notification_sound_withlongfade);
                channel = CHANNEL_ORIGINAL;
                break;
        }

        Notification.Builder notificationBuilder = new Notification.Builder(BaseHelper.getContext())
                .setContentTitle(BaseHelper.getContext().getString(R.string.battery_full_charge_notification_title))
                .setContentText(BaseHelper.getContext().getString(R.string.battery_full_charge_notification_message))
                .setSmallIcon(R.drawable.silhouette)
                .setLargeIcon(BitmapFactory.decodeResource(BaseHelper.getContext().getResources(), R.mipmap.ic_launcher))
                .setSound(resourceType);

        // From Android O, the sound belongs to the channel and can't be changed after creation.
        // Each sound therefore has its own channel id, and recreating an existing channel keeps
        // its first settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes.Builder audioBuilder = new AudioAttributes.Builder();
            audioBuilder.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);
            audioBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
            NotificationChannel notificationChannel = new NotificationChannel(channel, "Battery fully charged", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setSound(resourceType, audioBuilder.build());
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channel);
        }

        return notificationBuilder.build();
    }

    /**
     * While charging, this call also clears the estimate and the start point. Otherwise it formats
     * the time; 5,580,000 ms gives 1 hour and 93 total minutes, shown as 1, the hour suffix, 33
     * and the minute suffix.
     */
    public static String getRemainingTime(Context context) {
        if (context == null) {
            return "";
        }
        if (isDeviceCharging) {
            remainingTime = 0;
            startTime = 0;
            startBatteryPercentage = -1;
            return context.getString(R.string.home_remaining_time_charging);
        }
        if (remainingTime == 0) {
            return context.getString(R.string.home_remaining_time_counting);
        }

        boolean sessionCalibrated = PersistenceHelper.loadPreference(PersistenceConstants.SESSION_CALIBRATED, false);
        // A calibrated phone is shown 20 % more time; the stored estimate itself stays as measured.
        long shownTime = sessionCalibrated ? (long) (remainingTime * 1.2f) : remainingTime;

        long hours = TimeUnit.MILLISECONDS.toHours(shownTime);
        // toMinutes counts all minutes, so the hours' share is subtracted when building the text.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(shownTime);

        return (hours > 0 ? Long.toString(hours) + context.getString(R.string.home_remaining_hour_short) : "")
                + Long.toString(minutes - (hours * 60)) + context.getString(R.string.home_remaining_minute_shot);
    }

    /**
     * Must be called before any reading exists. It seeds the start percentage and time from the
     * sticky battery intent that registerReceiver returns.
     */
    public static void init(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent initialStatus = context.registerReceiver(batteryChangeReceiver, intentFilter);
        startBatteryPercentage = countPercentage(initialStatus);
        startTime = getCurrentTimeInMillis();
        // Reads the milliseconds-per-percent rate that countRemainingTime saves under this key.
        // The default "-1" leaves the rate unset.
        millisecondsPerPercentDischarge = Float.parseFloat(PersistenceHelper.loadPreference(MINUTE_PER_PERCENT_DISCHARGE, "-1"));
    }

    /**
     * This and the two checks below read EXTRA_STATUS. A null intent gives false, and a missing
     * extra gives -1, which matches none of the statuses.
     */
    private static boolean isBatteryFullyCharged(final Intent batteryStatus) {
        if (batteryStatus == null) {
            return false;
        }

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private static boolean isCharging(final Intent batteryStatus) {
        if (batteryStatus == null) {
            return false;
        }

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    private static boolean isDischarging(final Intent batteryStatus) {
        if (batteryStatus == null) {
            return false;
        }

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_DISCHARGING;
    }

    /**
     * Returns the same flag as isDeviceChargingNow, but is public.
     */
    public static boolean isIsDeviceCharging() {
        return isDeviceCharging;
    }

    /**
     * Maps the EXTRA_HEALTH code to a localized string. A missing extra reads as 0 and, like any
     * unlisted code, gives the unknown-health text.
     */
    private static void setBatteryHealth(Context context, Intent intent) {
        int healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int health;
        switch (healthCode) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                health = R.string.battery_health_cold;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD: {
                health = R.string.battery_health_dead;
                break;
            }
            case BatteryManager.BATTERY_HEALTH_GOOD:
                health = R.string.battery_health_good;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                health = R.string.battery_health_overheat;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                health = R.string.battery_health_over_voltage;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                health = R.string.battery_health_unspecified_failure;
                break;
            default:
                health = R.string.battery_health_unknown;
        }

        batteryHealth = context.getString(health);
    }

    /**
     * Only one callback is held. A new one replaces the previous one, and null stops the calls.
     */
    public static void setBatteryPercentageChangeCallback(BatteryPercentageChangeCallback batteryPercentageChangeCallback) {
        BatteryHelper.batteryPercentageChangeCallback = batteryPercentageChangeCallback;
    }

    public interface BatteryPercentageChangeCallback {
        void onChange();
    }
}
