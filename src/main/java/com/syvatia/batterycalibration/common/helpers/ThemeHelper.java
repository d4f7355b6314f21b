/*
 * Maps the saved "Color template" preference to themes, drawables and color resources, and reads
 * colors from the current theme. Each resource lookup reads the preference again: "blue", "purple"
 * and "dark" pick their own resources, and any other value, including the empty default when
 * nothing was saved, picks the default set. setupTheme applies the matching style to a context and
 * reports the choice to analytics; the other methods only return ids or colors, so a template
 * change shows where they are next called. It also adjusts color alpha and tints the status bar on
 * devices older than Lollipop.
 */
package com.syvatia.batterycalibration.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ThemeHelper {
    public static int getAccentColor(Context context) {
        return getColor(context, R.attr.colorAccent);
    }

    @DrawableRes
    public static int getBgCircleResId() {
        // An unsaved template reads as the empty string and falls to the default branch, the same
        // as "default".
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");

        switch (colorTemplate) {
            case "blue":
                return R.drawable.bg_circle_blue;
            case "purple":
                return R.drawable.bg_circle_purple;
            case "dark":
                return R.drawable.bg_circle_dark;
            case "default":
            default:
                return R.drawable.bg_circle_default;
        }
    }

    /**
     * Returns -1 when the attribute yields no color, which as an ARGB int is opaque white; the
     * color is read before the TypedArray is recycled, since a recycled array must not be read.
     */
    public static int getColor(Context context, int colorAttr) {
        // Assuming the current theme is the one you want to check
        Resources.Theme theme = context.getTheme();

        // Resolve the attribute in the current theme
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(colorAttr, typedValue, true);

        // Creating a typed array with only the attribute we want to look for
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[] { colorAttr });

        // Try and get the color for the given attribute
        int color = arr.getColor(0, -1);

        // Recycle the array because we aren't going to need it anymore
        arr.recycle();

        return color;
    }

    @ColorRes
    public static int getEndResId() {
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");

        switch (colorTemplate) {
            case "blue":
                return R.color.blueEnd;
            case "purple":
                return R.color.purpleEnd;
            case "dark":
                return R.color.darkEnd;
            case "default":
            default:
                // The default template uses greenEnd here, pairing with greenStart from
                // getStartResId.
                return R.color.greenEnd;
        }
    }

    public static int getPrimaryColor(Context context) {
        return getColor(context, R.attr.colorPrimary);
    }

    public static int getPrimaryDarkColor(Context context) {
        return getColor(context, R.attr.colorPrimaryDark);
    }

    @ColorRes
    public static int getPrimaryDarkResId() {
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");

        switch (colorTemplate) {
            case "blue":
                return R.color.blueStartDark;
            case "purple":
                return R.color.purpleStartDark;
            case "dark":
                return R.color.darkStartDark;
            case "default":
            default:
                return R.color.colorPrimaryDark;
        }
    }

    @ColorRes
    public static int getPrimaryLightResId() {
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");

        switch (colorTemplate) {
            case "blue":
                return R.color.blueLight;
            case "purple":
                return R.color.purpleLight;
            case "dark":
                return R.color.darkLight;
            case "default":
            default:
                return R.color.colorPrimaryLight;
        }
    }

    @ColorRes
    public static int getPrimaryResId() {
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");

        switch (colorTemplate) {
            case "blue":
                return R.color.blueStart;
            case "purple":
                return R.color.purpleStart;
            case "dark":
                return R.color.darkStart;
            case "default":
            default:
                // For the default template the primary color differs from the gradient start:
                // colorPrimary here, greenStart in getStartResId; the other three templates share
                // one color for both.
                return R.color.colorPrimary;
        }
    }

    @ColorRes
    public static int getStartResId() {
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");

        switch (colorTemplate) {
            case "blue":
                return R.color.blueStart;
            case "purple":
                return R.color.purpleStart;
            case "dark":
                return R.color.darkStart;
            case "default":
            default:
                return R.color.greenStart;
        }
    }

    /**
     * Replaces the top alpha byte only when alpha is 1 to 255; 0 or any value outside that range
     * returns the color unchanged, so this cannot make a color fully transparent. Example:
     * 0xFF336699 with alpha 128 gives (0x80 << 24) | 0x336699 = 0x80336699.
     */
    public static int setTransparency(int color, int alpha) {
        //alpha = 0 is transparent, alpha = 255 is opaque
        if ((alpha > 0) && (alpha < 256)) {
            //1. filter the color to remove existing alpha
            int filtered = 0x00FFFFFF & color;

            //2. set desired alpha and return
            return (alpha << 24) | filtered;
        } else {//return unmodified color
            return color;
        }
    }

    public static void setupStatusBarColorBelow21(Activity activity) {
        // From Lollipop on the method does nothing; below it the status bar is made translucent
        // and SystemBarTintManager draws the transparentStatusBar color behind it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(ContextCompat.getColor(activity, R.color.transparentStatusBar));
        }
    }

    /**
     * setTheme takes effect only for views inflated afterwards, so call this before the activity
     * sets its content view.
     */
    public static void setupTheme(Context context) {
        final String colorTemplate = PersistenceHelper.loadPreference("Color template", "");
        String templateName;

        switch (colorTemplate) {
            case "blue":
                context.setTheme(R.style.AppThemeBlue);
                templateName = "blue";
                break;
            case "purple":
                context.setTheme(R.style.AppThemePurple);
                templateName = "purple";
                break;
            case "dark":
                context.setTheme(R.style.AppThemeDark);
                // The analytics label differs from the stored name for two templates: "dark" is
                // reported as "gray" and the default as "green".
                templateName = "gray";
                break;
            case "default":
            default:
                context.setTheme(R.style.AppThemeDefault);
                templateName = "green";
                break;
        }

        // Logged with category "theme", action "loaded_with" and the label chosen above, so an
        // empty saved template is reported as "green".
        AnalyticsHelper.logEvent(context, "theme", "loaded_with", templateName);
    }
}
