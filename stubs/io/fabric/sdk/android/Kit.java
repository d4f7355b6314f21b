package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (Fabric SDK, not served by any registry): one component that
 * Fabric.with starts.
 */
public abstract class Kit {
    private boolean started;

    void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
