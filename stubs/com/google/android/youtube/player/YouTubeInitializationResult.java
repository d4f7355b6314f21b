package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a downloaded jar,
 * served by no registry).
 */
public enum YouTubeInitializationResult {
    /**
     * Only two results exist here; the real enum has more, such as SERVICE_VERSION_UPDATE_REQUIRED
     * and SERVICE_DISABLED.
     */
    SUCCESS, SERVICE_MISSING
}
