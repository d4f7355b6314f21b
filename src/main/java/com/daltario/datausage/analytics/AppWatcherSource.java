/*
 * Lets listeners subscribe to and unsubscribe from app watcher events.
 */
package com.daltario.datausage.analytics;

public interface AppWatcherSource {
    public boolean registerListener(AppWatcherListener listener);
    public boolean unregisterListener(AppWatcherListener listener);
}
