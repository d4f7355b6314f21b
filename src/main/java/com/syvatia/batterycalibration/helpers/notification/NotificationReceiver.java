/*
 * Turns a fired alarm into a system notification that opens MainActivity with an extra asking for
 * the calibration screen. For each stored reminder count it builds a notification with its own
 * content PendingIntent request code, and on Android O and later it registers the channel first.
 * Every notification is posted with the same id 100, so each replaces the one before and only one
 * stays visible. Analytics still logs one shown event per pass.
 */
package com.syvatia.batterycalibration.helpers.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.ui.main.MainActivity;

public class NotificationReceiver extends BroadcastReceiver
{
    /**
     * Channel id used both when creating the channel and when tagging the builder; the two must
     * match.
     */
    private static final String NOTIFICATION_CALIBRATE_CHANNEL_ID = "100";
    private static final CharSequence NOTIFICATION_CHANNEL_NAME = "Notification calibrate";


    @Override
    public void onReceive(Context context, Intent intent)
    {
        android.app.NotificationManager notificationManager =(android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent backIntent = new Intent(context, MainActivity.class);
        backIntent.putExtra("calibrate", "calibrationFragment");
        // When the notification is opened, any activities above an existing MainActivity are
        // cleared.
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Defaults to 1, so one notification is posted when no count has been saved.
        int notificationCount = PersistenceHelper.loadPreference("Notification calibration count", 1);
        for (int i = 0; i < notificationCount; i++)
        {
            // Request code i gives each pass its own PendingIntent; FLAG_UPDATE_CURRENT refreshes
            // the extras of one that already exists.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, i, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.silhouette)
                    .setContentTitle(BaseHelper.getContext().getString(R.string.notification_calibration_title))
                    .setContentText(BaseHelper.getContext().getString(R.string.notification_calibration_content_text))
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[]{1000, 1000, 1000, 1000});

            // Channels exist only from Android O, where a notification without a channel id is not
            // shown. Creating a channel whose id already exists leaves the existing one in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                AudioAttributes.Builder audioAttr = new AudioAttributes.Builder();
                audioAttr.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);
                audioAttr.setUsage(AudioAttributes.USAGE_NOTIFICATION);

                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CALIBRATE_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);
                notificationManager.createNotificationChannel(channel);

                builder.setChannelId(NOTIFICATION_CALIBRATE_CHANNEL_ID);
            }

            notificationManager.notify(100, builder.build());
            AnalyticsHelper.logEvent(context, "push_notification", "shown");
        }
    }

}
