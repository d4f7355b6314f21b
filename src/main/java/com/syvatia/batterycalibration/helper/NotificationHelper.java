package com.syvatia.batterycalibration.helper;

import android.media.MediaPlayer;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;

/**
 * Plays the older screens' notification sounds.
 */
public class NotificationHelper {

    /**
     * Plays the raw sound once; the player is released when it finishes.
     */
    public static void playNotificationSound(int soundId) {
        // Each call gets its own player, so sounds can overlap.
        MediaPlayer mediaPlayer = MediaPlayer.create(BaseHelper.getContext(), soundId);
        // create() returns null when the sound cannot be prepared, and then nothing plays.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mediaPlayer.start();
    }
}
