package com.daltario.datausage.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

/**
 * Check periodically that Service is alive, and restart it if it is not
 */
public class NetMonitorServiceLifeChecker extends BroadcastReceiver {

  private static final String TAG = "3gw.ServiceLifeCheckr";
  /**
   * Interval of Alarm triggering service check
   */
  private static long CHECK_INTERVAL_MS = 15 * 60 * 1000;
  /**
   * Default time to keep device awake after Alarm,
   * so that the service has time to start.
   */
  private static final long ALARM_WAKE_UP_TIME = 5000;

  private static PendingIntent getAlarmIntent(Context ctx) {
    // The same action and request code are used in start and stop, so cancel matches the alarm
    // that was set.
    Intent intent = new Intent("com.daltario.datausage.ACTION_CHECK_SERVICE_ALIVE");
    return PendingIntent.getBroadcast(ctx, 0, intent, 0);
  }

  public static void start(Context ctx) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // not used from Android O on
      return;
    }
    long firstCheckTime = System.currentTimeMillis() + CHECK_INTERVAL_MS;
    AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    PendingIntent alarmIntent = getAlarmIntent(ctx);

    // RTC alarms do not wake the device, so a check may be delayed until it wakes for another
    // reason.
    alarmMgr.setRepeating(AlarmManager.RTC, firstCheckTime, CHECK_INTERVAL_MS, alarmIntent);
    Log.i(TAG, String.format("Start checking every %d sec that 3GW service is alive.",
        CHECK_INTERVAL_MS / 1000));
  }

  public static void stop(Context ctx) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // not used from Android O on
      return;
    }
    AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    PendingIntent alarmIntent = getAlarmIntent(ctx);
    alarmMgr.cancel(alarmIntent);

    Log.i(TAG, "Stop checking that 3GW service is alive.");
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // not used from Android O on
      return;
    }
    Log.i(TAG, "Check 3GW service is alive, and start it if not");

    Intent serviceIntent = new Intent(context, NetMonitorService.class)
        .putExtra("checkConnectivity", true);
    PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

    // Keep the device awake for a while (released by timeout)
    PowerManager.WakeLock wl = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    // Timed acquire releases itself after 5 seconds, so no release call is needed here.
    wl.acquire(ALARM_WAKE_UP_TIME);

    try {
      ComponentName cn = context.startService(serviceIntent);
      // A null component means the service could not be found or started.
      if (cn == null) {
        Log.e(TAG, "Unable to start NetMonitorService");
      }
    } catch (Exception e) {
      Log.e(TAG, "Unable to start NetMonitorService");
    }
  }
}
