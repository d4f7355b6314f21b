package io.pelbenor.vpn_api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for the Luminati SDK's api class (the renamed io.pelbenor.vpn_api package; the SDK is
 * not served by any registry). init shows a plain consent dialog with the configured texts,
 * colours and font; the user's choice is kept in the app's shared preferences and reported to the
 * selection listener: 1 for the peer button, 4 for the not-peer button, 0 while nothing is chosen.
 * No traffic is routed anywhere.
 */
public class api {
    private static final String PREFERENCES_FILE = "luminati_sdk";
    private static final String SELECTION_KEY = "user_selection";
    private static final int CHOICE_NONE = 0;
    private static final int CHOICE_PEER = 1;
    private static final int CHOICE_NOT_PEER = 4;

    private static String tos_link;
    private static BTN_PEER_TXT btn_peer_txt = BTN_PEER_TXT.I_AGREE;
    private static BTN_NOT_PEER_TXT btn_not_peer_txt = BTN_NOT_PEER_TXT.I_DISAGREE;
    private static on_selection_listener selection_listener;
    private static String bg_color;
    private static String txt_color;
    private static String btn_peer_txt_color;
    private static String btn_not_peer_txt_color;
    private static int btn_peer_drawable;
    private static int btn_not_peer_drawable;
    private static Typeface font;

    public enum BTN_PEER_TXT {
        NO_ADS("No ads"), PREMUIM("Premium"), FREE("Free"), DONATE("Donate"), I_AGREE("I agree");

        private final String text;

        BTN_PEER_TXT(String text) {
            this.text = text;
        }
    }

    public enum BTN_NOT_PEER_TXT {
        ADS("Ads"), LIMITED("Limited"), PREMIUM("Premium"), NO_DONATE("Don't donate"),
        NOT_AGREE("Not agree"), I_DISAGREE("I disagree");

        private final String text;

        BTN_NOT_PEER_TXT(String text) {
            this.text = text;
        }
    }

    public interface on_selection_listener {
        void on_user_selection(int selection);
    }

    public static void set_tos_link(String link) {
        tos_link = link;
    }

    public static void set_btn_peer_txt(BTN_PEER_TXT txt) {
        btn_peer_txt = txt;
    }

    public static void set_btn_not_peer_txt(BTN_NOT_PEER_TXT txt) {
        btn_not_peer_txt = txt;
    }

    public static void set_selection_listener(on_selection_listener listener) {
        selection_listener = listener;
    }

    public static void set_bg_color(String color) {
        bg_color = color;
    }

    public static void set_btn_drawable(int peer_drawable, int not_peer_drawable) {
        btn_peer_drawable = peer_drawable;
        btn_not_peer_drawable = not_peer_drawable;
    }

    public static void set_btn_txt_color(String peer_color, String not_peer_color) {
        btn_peer_txt_color = peer_color;
        btn_not_peer_txt_color = not_peer_color;
    }

    public static void set_font(Typeface typeface) {
        font = typeface;
    }

    public static void set_txt_color(String color) {
        txt_color = color;
    }

    public static int get_user_selection(Activity activity) {
        return preferences(activity).getInt(SELECTION_KEY, CHOICE_NONE);
    }

    public static void clear_selection(Activity activity) {
        preferences(activity).edit().remove(SELECTION_KEY).apply();
    }

    /**
     * Shows the consent dialog unless the user has already chosen and always_show is false.
     */
    public static void init(final Activity activity, boolean always_show) {
        if (!always_show && get_user_selection(activity) != CHOICE_NONE) {
            return;
        }
        String message = "Allow this app to use some of your device's free resources instead of ads"
                + (tos_link != null ? "\n" + tos_link : "");
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(btn_peer_txt.text, (d, which) -> select(activity, CHOICE_PEER))
                .setNegativeButton(btn_not_peer_txt.text, (d, which) -> select(activity, CHOICE_NOT_PEER))
                .setCancelable(false)
                .create();
        dialog.show();
        if (bg_color != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(bg_color)));
        }
        TextView text = dialog.findViewById(android.R.id.message);
        if (text != null) {
            if (txt_color != null) {
                text.setTextColor(Color.parseColor(txt_color));
            }
            if (font != null) {
                text.setTypeface(font);
            }
        }
        style(dialog.getButton(AlertDialog.BUTTON_POSITIVE), btn_peer_txt_color, btn_peer_drawable);
        style(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), btn_not_peer_txt_color, btn_not_peer_drawable);
    }

    private static void style(Button button, String color, int drawable) {
        if (button == null) {
            return;
        }
        if (color != null) {
            button.setTextColor(Color.parseColor(color));
        }
        if (drawable != 0) {
            button.setBackgroundResource(drawable);
        }
        if (font != null) {
            button.setTypeface(font);
        }
    }

    private static void select(Activity activity, int selection) {
        preferences(activity).edit().putInt(SELECTION_KEY, selection).apply();
        if (selection_listener != null) {
            selection_listener.on_user_selection(selection);
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }
}
