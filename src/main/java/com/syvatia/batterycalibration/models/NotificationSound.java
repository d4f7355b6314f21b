/*
 * Lists the selectable notification sounds and converts between the enum, its lowercase name, a
 * numeric row id and a raw sound resource. Every conversion falls back to ORIGINAL, its id 0 or
 * its resource on an unrecognised input, so a bad stored value reads as the original sound. The
 * row ids equal the value given to each constant, and both must be kept in step when constants are
 * added.
 */
package com.syvatia.batterycalibration.models;

import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.syvatia.batterycalibration.R;

public enum NotificationSound
{
    ORIGINAL(0),
    ANDROID(1),
    BELL(2),
    CAT(3);

    private final int value;

    NotificationSound(int value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // The string form that parseFromString turns back into the enum, e.g. BELL gives bell and
        // back.
        switch (value)
        {
            case 0: return "original";
            case 1: return "android";
            case 2: return "bell";
            case 3: return "cat";
            default: return "original";
        }
    }

    /**
     * A null argument throws NullPointerException from the enum switch.
     */
    public static int findRowId(NotificationSound notificationSound)
    {
        switch (notificationSound)
        {
            case ORIGINAL:
                return 0;
            case ANDROID:
                return 1;
            case BELL:
                return 2;
            case CAT:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Matching is exact and case-sensitive, so Bell with a capital falls back to ORIGINAL; a null
     * string throws when it is switched on.
     */
    public static NotificationSound parseFromString(String sound)
    {
        switch (sound)
        {
            case "original": return ORIGINAL;
            case "android": return ANDROID;
            case "bell": return BELL;
            case "cat": return CAT;
            default: return ORIGINAL;
        }
    }

    @NonNull
    public static NotificationSound getNotificationSound(int rowId)
    {
        switch (rowId)
        {
            case 0: return ORIGINAL;
            case 1: return ANDROID;
            case 2: return BELL;
            case 3: return CAT;
            default: return ORIGINAL;
        }
    }

    @RawRes
    public static int getNotificationSoundRaw(NotificationSound notificationSound)
    {
        switch (notificationSound)
        {
            case ORIGINAL:
                return R.raw.beep_original;
            case ANDROID:
                return R.raw.beep_android;
            case BELL:
                return R.raw.beep_bell;
            case CAT:
                return R.raw.beep_cat;
            default:
                return R.raw.beep_original;
        }
    }
}
