/*
 * Public mutable holder for one app's name, package, icon, size and percentages.
 */
package com.syvatia.batterycalibration.calibration;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Floating app details, sorted by size in descending order.
 */
public class FloatingApp implements Comparable {
    public String appname = "";
    public String packageName = "";
    public Drawable icon;
    public Long size;
    public float visiblePercent;
    public int fromPercent;

    @Override
    public int compareTo(@NonNull Object other) {
        // Compares the other size against this one, reversing natural order so larger sizes sort
        // first; 200 precedes 100.
        return ((FloatingApp) other).size.compareTo(this.size);
    }
}
