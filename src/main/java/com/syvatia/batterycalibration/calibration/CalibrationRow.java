package com.syvatia.batterycalibration.calibration;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;

import java.io.Serializable;

/**
 * Model for rows in all calibration screens.
 */
public class CalibrationRow implements Serializable {

    // Model related attributes.
    @DrawableRes
    private int iconStart; // The icon shown when calibration has started.

    @DrawableRes
    private int iconFinish; // The icon shown when calibration has finished.

    private String titleStart; // Title shown when calibration starts.

    private String titleFinish; // Title shown when calibration finishes.

    private String subtitleStart; // Subtitle shown when calibration starts.

    private String subtitleFinish; // Subtitle shown when calibration finishes.

    private boolean hasProgressBar; // Should the row display a progress bar.

    private int time; // The row's duration

    private int loadFrom; // The level to start from

    private int showAdAt; // The percent on which to show the ad, 0 for none

    private boolean hasFloatingApps; // Should the row display floating apps

    private boolean hasSubtitleOrFloatingApps; // Does the row have floating apps or a subtitle

    // region constructors

    // Constructor
    public CalibrationRow(@DrawableRes int iconStart, String titleStart, String subtitleStart, boolean hasProgressBar, int time, int loadFrom, int showAdAt, boolean hasFloatingApps) {
        this.iconStart = iconStart;
        // This constructor uses the start icon, title and subtitle for the finished state as well.
        this.iconFinish = iconStart;
        this.titleStart = titleStart;
        this.titleFinish = titleStart;
        this.subtitleStart = subtitleStart;
        this.subtitleFinish = subtitleStart;
        this.hasProgressBar = hasProgressBar;
        this.time = time;
        this.loadFrom = loadFrom;
        this.showAdAt = showAdAt;
        this.hasFloatingApps = hasFloatingApps;

        // Worked out once here; the later subtitle or floating-app setters do not update it.
        this.hasSubtitleOrFloatingApps = (this.subtitleStart != null && !this.subtitleStart.isEmpty())
                || (this.subtitleFinish != null && !this.subtitleFinish.isEmpty())
                || this.hasFloatingApps;
    }

    // Constructor
    public CalibrationRow(int iconStart, int iconFinish, String titleStart, String titleFinish, String subtitleStart, String subtitleFinish, boolean hasProgressBar, int time, int loadFrom, int showAdAt, boolean hasFloatingApps) {
        this.iconStart = iconStart;
        this.iconFinish = iconFinish;
        this.titleStart = titleStart;
        this.titleFinish = titleFinish;
        this.subtitleStart = subtitleStart;
        this.subtitleFinish = subtitleFinish;
        this.hasProgressBar = hasProgressBar;
        this.time = time;
        this.loadFrom = loadFrom;
        this.showAdAt = showAdAt;
        this.hasFloatingApps = hasFloatingApps;

        // Same rule as the other constructor: a non-empty subtitle of either state or floating
        // apps makes it true.
        this.hasSubtitleOrFloatingApps = (this.subtitleStart != null && !this.subtitleStart.isEmpty())
                || (this.subtitleFinish != null && !this.subtitleFinish.isEmpty())
                || this.hasFloatingApps;
    }
    // endregion

    // region public
    // Getters
    public int getIconFinish() {
        return iconFinish;
    }

    // Return the finish icon as a drawable
    public Drawable getIconFinishDrawable() {
        // The two-argument getDrawable, taking a theme, exists from Lollipop on; older versions
        // use the deprecated one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return BaseHelper.getContext().getResources().getDrawable(iconFinish, null);
        }

        return BaseHelper.getContext().getResources().getDrawable(iconFinish);
    }

    public int getIconStart() {
        return iconStart;
    }

    // Return the start icon as a drawable
    public Drawable getIconStartDrawable() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return BaseHelper.getContext().getResources().getDrawable(iconStart, null);
        }

        return BaseHelper.getContext().getResources().getDrawable(iconStart);
    }

    public int getLoadFrom() {
        return loadFrom;
    }

    // Return the load from value as a string of percentage
    public String getLoadFromString() {
        // For example, a loadFrom of 40 gives "40%".
        return Integer.toString(loadFrom) + "%";
    }

    public int getShowAdAt() {
        return showAdAt;
    }

    public String getSubtitleFinish() {
        return subtitleFinish;
    }

    public String getSubtitleStart() {
        return subtitleStart;
    }

    public int getTime() {
        return time;
    }

    public String getTitleFinish() {
        return titleFinish;
    }

    public String getTitleStart() {
        return titleStart;
    }

    public boolean isHasFloatingApps() {
        return hasFloatingApps;
    }

    public boolean isHasProgressBar() {
        return hasProgressBar;
    }

    public boolean isHasSubtitleOrFloatingApps() {
        return hasSubtitleOrFloatingApps;
    }

    // Setters
    public void setHasFloatingApps(boolean hasFloatingApps) {
        this.hasFloatingApps = hasFloatingApps;
    }

    public void setHasProgressBar(boolean hasProgressBar) {
        this.hasProgressBar = hasProgressBar;
    }

    public void setIconFinish(int iconFinish) {
        this.iconFinish = iconFinish;
    }

    public void setIconStart(@DrawableRes int iconStart) {
        this.iconStart = iconStart;
    }

    public void setLoadFrom(int loadFrom) {
        this.loadFrom = loadFrom;
    }

    public void setShowAdAt(int showAdAt) {
        this.showAdAt = showAdAt;
    }

    public void setSubtitleFinish(String subtitleFinish) {
        this.subtitleFinish = subtitleFinish;
    }

    public void setSubtitleStart(String subtitleStart) {
        this.subtitleStart = subtitleStart;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitleFinish(String titleFinish) {
        this.titleFinish = titleFinish;
    }

    public void setTitleStart(String titleStart) {
        this.titleStart = titleStart;
    }

    public boolean shouldShowAd() {
        // Zero is the value meaning no ad, so any other value, including a negative one, counts as
        // showing an ad.
        return showAdAt != 0;
    }
    // endregion
}
