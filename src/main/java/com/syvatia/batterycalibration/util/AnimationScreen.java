/*
 * Value holder for one animation step: an icon resource, display text, whether a progress bar
 * shows, a time, loadFrom and showAdAt values, and a floating-apps flag. Text can be given
 * directly or as a string resource id, which ResourceHelper resolves at construction or in
 * setText(int).
 */
package com.syvatia.batterycalibration.util;

import com.syvatia.common.helper.ResourceHelper;

public class AnimationScreen {
    private int icon;
    private String text;
    private boolean progressBar;
    private int time;
    private int loadFrom;
    private int showAdAt;
    private boolean floatingApps;

    public AnimationScreen(int icon, String text, boolean progressBar, int time, int loadFrom, int showAdAt) {
        this.icon = icon;
        this.text = text;
        this.progressBar = progressBar;
        this.time = time;
        this.loadFrom = loadFrom;
        this.showAdAt = showAdAt;
    }

    /**
     * The resource id is resolved right away, so the stored text is the string as it was at
     * construction; later calls never re-read the resource.
     */
    public AnimationScreen(int icon, int textId, boolean progressBar, int time, int loadFrom, int showAdAt) {
        this.icon = icon;
        this.text = ResourceHelper.getStringResources(textId);
        this.progressBar = progressBar;
        this.time = time;
        this.loadFrom = loadFrom;
        this.showAdAt = showAdAt;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
            return text;

    }

    public boolean isProgressBar() {
        return progressBar;
    }

    public int getTime() {
        return time;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Resolves the id the same way as the resource constructor; because the overload is chosen by
     * parameter type, passing an int picks this method instead of setText(String).
     */
    public void setText(int text) {
        this.text = ResourceHelper.getStringResources(text);
    }

    public void setProgressBar(boolean progressBar) {
        this.progressBar = progressBar;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLoadFrom() {
        return loadFrom;
    }

    public void setLoadFrom(int loadFrom) {
        this.loadFrom = loadFrom;
    }

    public int getShowAdAt() {
        return showAdAt;
    }

    public void setShowAdAt(int showAdAt) {
        this.showAdAt = showAdAt;
    }

    /**
     * Whether the installed apps float by while this screen's progress runs (false unless set).
     */
    public boolean hasFloatingApps() {
        return floatingApps;
    }

    public void setFloatingApps(boolean floatingApps) {
        this.floatingApps = floatingApps;
    }
}
