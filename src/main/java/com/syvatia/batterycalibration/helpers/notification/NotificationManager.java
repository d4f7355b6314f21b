/*
 * Schedules and cancels calibration reminder alarms that broadcast to NotificationReceiver. Each
 * alarm is keyed by its request code id, and createNotification stores id + 1 as the count that
 * cancelNotifications and the receiver loop over. An alarm is cancelled only by a PendingIntent
 * with an equal intent and the same request code, so the intent built here must stay alike in all
 * three methods.
 */
package com.syvatia.batterycalibration.helpers.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;

import java.util.Calendar;

public class NotificationManager
{

    /**
     * Clears the stored enabled flag as well as cancelling the alarm for this one id.
     */
    public static void cancelNotification(final int id)
    {
        PersistenceHelper.savePreference("Notification calibration enabled", false);
        Intent notificationIntent = new Intent(BaseHelper.getContext().getApplicationContext(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseHelper.getContext().getApplicationContext(), id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) BaseHelper.getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }

    public static void cancelNotifications()
    {
        // The count is re-read on each pass and defaults to 1, so with nothing stored only id 0 is
        // cancelled. Unlike cancelNotification, this leaves the enabled flag as it is.
        for (int i = 0; i < PersistenceHelper.loadPreference("Notification calibration count", 1); i++)
        {
            Intent notificationIntent = new Intent(BaseHelper.getContext().getApplicationContext(), NotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseHelper.getContext().getApplicationContext(), i, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) BaseHelper.getContext().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * month is 1-based and shifted for Calendar. Example: day 3, month 2, year 2027 gives
     * 3 February 2027 at 18:05:10. A time already past will fire right away.
     */
    public static void createNotification(final int day, final int month, final int year, final int id)
    {
        // Starts from the current time, so only the fields set below are replaced; the
        // milliseconds keep their current value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 18 );
        calendar.set(Calendar.MINUTE, 5);
        calendar.set(Calendar.SECOND, 10);

        Intent notificationIntent = new Intent(BaseHelper.getContext().getApplicationContext(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseHelper.getContext().getApplicationContext(), id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) BaseHelper.getContext().getSystemService(Context.ALARM_SERVICE);
        // From API 23, setAndAllowWhileIdle lets the alarm fire while the device is in Doze; older
        // versions use a plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        // Stores one past the last id as the count, so ids must be given in rising order for the
        // loops that read the count to cover them.
        PersistenceHelper.savePreference("Notification calibration count", id + 1);
    }
}
