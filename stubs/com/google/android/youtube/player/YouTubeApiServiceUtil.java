package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the YouTube Android Player API's YouTubeApiServiceUtil (a downloaded jar, served by
 * no registry): the service is there when the YouTube app is installed.
 */
public final class YouTubeApiServiceUtil {
    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            // Only checks that the YouTube app is installed; the real check also reports an
            // outdated or disabled app.
            context.getPackageManager().getPackageInfo(YouTubeStandalonePlayer.YOUTUBE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
