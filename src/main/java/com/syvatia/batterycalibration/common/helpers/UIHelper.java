package com.syvatia.batterycalibration.common.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's snackbars, dialogs and tutorial guides.
 */
public class UIHelper {

    public static void showSnackBar(View view, String text) {
        // The view is used only to find a parent to attach the snackbar to.
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A dialog with a title, a message and an OK button that closes it; callers may replace the
     * button and must call show().
     */
    public static AlertDialog.Builder createDefaultOkDialog(Context context, @StringRes int titleId, @StringRes int messageId) {
        return createDefaultOkDialog(context, context.getString(titleId), context.getString(messageId));
    }

    public static AlertDialog.Builder createDefaultOkDialog(Context context, String title, String message) {
        return createDialog(context, title, message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
    }

    /**
     * A dialog with only a title; callers add its content and buttons.
     */
    public static AlertDialog.Builder createDialog(Context context, @StringRes int titleId) {
        return new AlertDialog.Builder(context).setTitle(titleId);
    }

    public static AlertDialog.Builder createDialog(Context context, @StringRes int titleId, @StringRes int messageId) {
        return new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId);
    }

    public static AlertDialog.Builder createDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    /**
     * A yes/no question: "No" closes the dialog, callers set the "Yes" button.
     */
    public static AlertDialog.Builder createDefaultYesNoDialog(Context context, @StringRes int messageId) {
        return new AlertDialog.Builder(context).setMessage(messageId)
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss());
    }

    /**
     * A progress dialog with the given message that neither Back nor an outside touch closes;
     * callers show and cancel it.
     */
    public static ProgressDialog createProgressDialog(Context context, @StringRes int messageId) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(messageId));
        progressDialog.setCancelable(false);
        // Kept alongside setCancelable(false), so an outside touch cannot close the dialog either.
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Shows a tutorial guide (title and text) just below the target view; a tap on OK closes it and
     * calls the listener, if any.
     */
    public static void showGuideView(Context context, @StringRes int titleId, @StringRes int textId, View target,
                                     DialogInterface.OnDismissListener listener) {
        showGuideView(context, context.getString(titleId), context.getString(textId), target, listener);
    }

    public static void showGuideView(Context context, String title, String text, View target,
                                     DialogInterface.OnDismissListener listener) {
        // The listener runs on any dismissal, not only on OK, because Back and an outside tap also
        // dismiss this dialog.
        AlertDialog guide = createDefaultOkDialog(context, title, text).setOnDismissListener(listener).create();
        Window window = guide.getWindow();
        // Without a window or a target, the guide shows in the default place.
        if (window != null && target != null) {
            int[] location = new int[2];
            // The target must already be laid out; before layout its height reads as 0.
            target.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Places the guide right under the target. A target at screen y 400 that is 120 px
            // high puts the guide's top at 520.
            params.y = location[1] + target.getHeight();
            window.setAttributes(params);
        }
        guide.show();
    }

    /**
     * A guide pointing at a single item, such as a toolbar action view; however it closes (OK, a
     * tap beside it, Back) it hands the tap on to the target, then calls the listener, if any.
     */
    public static void showTargetedGuideView(Context context, @StringRes int titleId, @StringRes int textId, View target,
                                             DialogInterface.OnDismissListener listener) {
        // The wrapper is always the listener, so the tap is passed on however the guide closes.
        showGuideView(context, titleId, textId, target, dialog -> {
            if (target != null) {
                // The click happens after the guide has been dismissed.
                target.performClick();
            }
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
    }

    public static int convertDpToPx(int dp) {
        // Rounded to the nearest pixel: at density 1.5, 10 dp gives 15 px, and 3 dp gives 5 (4.5
        // rounded up). Needs BaseHelper.initialize first.
        return Math.round(dp * BaseHelper.getContext().getResources().getDisplayMetrics().density);
    }
}
