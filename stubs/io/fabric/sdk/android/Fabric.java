package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served by any registry). with()
 * starts the given kits locally; nothing is reported anywhere.
 */
public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            List<Kit> started = new ArrayList<>();
            Collections.addAll(started, kits);
            // Kits start on the calling thread, unlike Fabric's background initialization.
            for (Kit kit : started) {
                kit.start();
            }
            singleton = new Fabric(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, started);
        }
        return singleton;
    }

    public Context getContext() {
        return context;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
