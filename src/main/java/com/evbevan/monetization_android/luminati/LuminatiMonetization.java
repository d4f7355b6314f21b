package com.evbevan.monetization_android.luminati;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import io.pelbenor.vpn_api.api;

/**
 * Configures the Luminati consent dialog through the static api class. Settings are global to that
 * api, not per instance.
 */
public class LuminatiMonetization {
    private final Activity activity;

    /**
     * Initialisation of Luminati
     *
     * @param activity
     * @param privacyLink
     * @param positiveText
     * @param negativeText
     * @param listener
     */
    public LuminatiMonetization(Activity activity, String privacyLink,
                                LuminatiPositiveText positiveText, LuminatiNegativeText negativeText,
                                LuminatiSelectionListener listener) {
        this.activity = activity;

        // Texts and the selection listener are set here, before startLuminati calls api.init.
        api.set_tos_link(privacyLink);
        api.set_btn_peer_txt(positiveText.getLuminatiValue());
        api.set_btn_not_peer_txt(negativeText.getLuminatiValue());

        api.set_selection_listener(new api.on_selection_listener() {
            @Override
            public void on_user_selection(int i) {
                // Only selection codes 1, 0 and 4 reach the listener. Any other code is silently
                // dropped.
                switch (i) {
                    case 1:
                        listener.onPositiveClicked();
                        break;
                    case 0:
                        listener.onNoneChoice();
                        break;
                    case 4:
                        listener.onNegativeClicked();
                        break;
                }
            }
        });
    }

    /**
     * Clear luminati local data
     */
    public void clearLuminatiData() {
        // Passes the stored activity as context. This instance keeps that activity for its whole
        // life.
        api.clear_selection(activity);
    }

    /**
     * Get User Selection
     *
     * @return Selection
     */
    public LuminatiUserSelection getUserSelection() {
        // Only code 1 counts as ACCEPTED. No choice and every other code map to DENIED.
        return api.get_user_selection(activity) == 1 ? LuminatiUserSelection.ACCEPTED :
                LuminatiUserSelection.DENIED;
    }

    /**
     * Configure a BackgroundColor of Dialog
     * Color values must be in the format #FFFFFF
     * @param int color
     */
    public void setBackgroundColor(@ColorInt int color) {
        // Masking drops the alpha byte and %06X zero-pads to six digits. For example, 0xFF3366CC
        // becomes "#3366CC" and 0x800000FF becomes "#0000FF".
        String hex = String.format("#%06X", (0xFFFFFF & color));
        setBackgroundColor(hex);
    }

    /**
     * Configure a BackgroundColor of Dialog
     * Color values must be in the format #FFFFFF
     * @param color
     */
    public void setBackgroundColor(String color) {
        // The string is passed through as given, with no format check.
        api.set_bg_color(color);
    }

    /**
     * Configure a BUtton Drawable(Background) of Dialog
     * @param drawablePositive
     * @param drawableNegative
     */
    public void setButtonDrawable(@DrawableRes int drawablePositive,
                                  @DrawableRes int drawableNegative) {
        // Both values are resource ids, not colors.
        api.set_btn_drawable(drawablePositive, drawableNegative);
    }

    /**
     * Configure a ButtonTextColor for PositiveButton and NegativeButton.
     * They are responsible for accepts or denies the terms
     * Color values must be in the format #FFFFFF
     * @param int positiveColor
     * @param int negativeColor
     */
    public void setButtonTextColor(@ColorInt int positiveColor, @ColorInt int negativeColor) {
        // Each color loses its alpha and is padded to six hex digits, the same as in
        // setBackgroundColor(int).
        String hexPositive = String.format("#%06X", (0xFFFFFF & positiveColor));
        String hexNegative = String.format("#%06X", (0xFFFFFF & negativeColor));

        setButtonTextColor(hexPositive, hexNegative);
    }

    /**
     * Configure a ButtonTextColor for PositiveButton and NegativeButton.
     * They are responsible for accepts or denies the terms
     * Color values must be in the format #FFFFFF
     * @param positiveColor
     * @param negativeColor
     */
    public void setButtonTextColor(String positiveColor,
                                   String negativeColor) {
        api.set_btn_txt_color(positiveColor, negativeColor);
    }

    /**
     * Configure a Font for Dialog
     *
     * @param pathName
     */
    public void setFont(String pathName) {
        // The path is relative to the app's assets folder. It is resolved through the stored
        // activity.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), pathName);
        api.set_font(typeface);
    }

    /**
     * Configure a TextColor for Dialog
     * @param color
     */
    public void setTextColor(@ColorInt int color) {
        // Alpha is discarded. For example, 0x7F00FF00 becomes "#00FF00".
        String hex = String.format("#%06X", (0xFFFFFF & color));
        setTextColor(hex);
    }

    /**
     * Configure a TextColor for Dialog
     * @param color
     */
    public void setTextColor(String color) {
        api.set_txt_color(color);
    }

    /**
     * Initialize the Luminati SDK
     */
    public void startLuminati() {
        // Call this after the setters, so the dialog uses the configured texts, colors and font.
        api.init(activity, false);
    }
}
