/*
 * Holds one app's name, package, icon, size and two percentages; compareTo compares the other
 * item's size to this one's, so sorting puts the largest size first.
 */
package com.syvatia.batterycalibration.helper;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class FloatingApp implements Comparable{
    public String appname = "";
    public String packageName = "";
    public int fromPercent;
    public float visiblePercent;
    public Long size;
    public Drawable icon;

    @Override
    public int compareTo(@NonNull Object o) {
        FloatingApp fa = (FloatingApp) o;
        return fa.size.compareTo(this.size);
    }
}
