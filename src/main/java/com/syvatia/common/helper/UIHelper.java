package com.syvatia.common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvatia.batterycalibration.App;
import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Represents an UIHelper.
 */
public class UIHelper
{
    /** The current toast displayed. */
    private static Toast toast;

    /** ProgressDialog shared. */
    private static ProgressDialog progressDialog;

    /** Current ProgressDialog counter. */
    private static AtomicInteger progressDialogCount = new AtomicInteger(0);

    /**
     * Shows a toast for a short interval of time.
     *
     * @param text
     *            Text to show.
     */
    public static void makeToast(final String text)
    {
        // When no activity is visible the message is dropped, not queued.
        if(!App.isActivityVisible())
        {
            return;
        }
        // Cancelling the previous toast makes rapid calls replace each other instead of queueing
        // one after another.
        if(toast != null)
        {
            toast.cancel();
        }
        toast = Toast.makeText(BaseHelper.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows a toast for a short interval of time.
     *
     * @param resId
     *            Identifier of the string resource to show.
     */
    public static void makeToast(final int resId)
    {
        makeToast(ResourceHelper.getStringResources(resId));
    }
    /**
     * Shows a snackbar on the active fragment's view, or a toast if that view is missing.
     *
     * @param text
     *            Text to show.
     */
    public static void makeSnack(final String text)
    {
        if(!App.isActivityVisible())
        {
            return;
        }
        // Only the view is checked. MainActivity.getInstance() and the active fragment must be
        // non-null. A fragment's view is null before onCreateView and after onDestroyView.
        final View view = MainActivity.getInstance().getActiveNamedFragment().getView();
        if (view == null)
        {
            Log.w("UIHelper", "Cannot show Snackbar (view null).");
            makeToast(text);
        }
        else
        {
            // With a null listener the action button is not shown.
            Snackbar.make(view, text, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Creates a default dialog box, that can be canceled.
     *
     * @param activity
     *            The activity showing the dialog.
     *
     * @return The Alert dialog builder.
     */
    public static AlertDialog.Builder createDefaultDialog(final Activity activity)
    {
        // The cancel button only dismisses. Callers add other buttons to the returned builder and
        // show it themselves.
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                dialog.dismiss();
            }
        });
        return alert;
    }

    /**
     * Creates a default dialog box, that can be canceled.
     *
     * @param activity
     *            The activity showing the dialog.
     * @param title
     *            Title of the dialog.
     *
     * @return The Alert dialog builder.
     */
    public static AlertDialog.Builder createAlert(final Activity activity, final String title)
    {
        return createDefaultDialog(activity).setTitle(title);
    }

    /**
     * Creates a default dialog box, that can be canceled.
     *
     * @param activity
     *            The activity showing the dialog.
     * @param title
     *            Title of the dialog.
     * @param message
     *            Text to show.
     *
     * @return The Alert dialog builder.
     */
    public static AlertDialog.Builder createAlert(final Activity activity, final String title, final String message)
    {
        return createDefaultDialog(activity).setTitle(title).setMessage(message);
    }

    /**
     * Creates a default dialog box, that can be canceled.
     *
     * @param activity The activity showing the dialog.
     * @param titleId Id of the title of the dialog.
     * @param messageId Id of the message to been shown in window.
     * @return The Alert dialog builder.
     */
    public static AlertDialog.Builder createAlert(final Activity activity, final int titleId, final int messageId)
    {
        return createDefaultDialog(activity).setTitle(ResourceHelper.getStringResources(titleId)).setMessage(
                ResourceHelper.getStringResources(messageId));
    }

    /**
     * Creates a default 'Please Wait' progress dialog.
     *
     * @param activity
     *            The activity showing the dialog.
     * @return progress dialog.
     */
    public static ProgressDialog createDefaultProgressDialog(final Activity activity)
    {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // With both flags off, neither an outside touch nor back closes it. Only
        // hideProgressDialog or initProgressDialog does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(ResourceHelper.getStringResources(R.string.please_wait));
        return progressDialog;
    }

    /**
     * Hides software keyboard from the specified view.
     *
     * @param view
     *            View that either have or is child of focused element.
     */
    public static void hideKeyboard(final View view)
    {
        if(view != null)
        {
            SystemServiceHelper.getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Initializes the progress dialog.
     *
     * @param activity
     *            the context to initialize the dialog
     */
    public static void initProgressDialog(final Activity activity)
    {
        // The old dialog is cancelled before being replaced. The counter restarts at 0, so hides
        // still pending from before this call push it below zero.
        if(progressDialog != null)
        {
            progressDialog.cancel();
        }
        progressDialog = createDefaultProgressDialog(activity);
        progressDialogCount = new AtomicInteger(0);
    }

    /**
     * Shows the progress dialog.
     */
    public static void showProgressDialog()
    {
        // Reference counted: getAndIncrement reads the old value, so the dialog shows only when it
        // was 0 or less. For example, three shows then two hides keep it up, and the third hide
        // closes it.
        if(progressDialog != null && progressDialogCount.getAndIncrement() <= 0)
        {
            progressDialog.show();
        }
    }

    /**
     * Hides the progress dialog.
     */
    public static void hideProgressDialog()
    {
        // Cancels once the count reaches 0 or lower. An extra hide leaves -1; the next show then
        // sees -1, shows, and returns the count to 0, so one more show is needed before a hide
        // leaves it visible.
        if(progressDialog != null && progressDialogCount.decrementAndGet() <= 0)
        {
            progressDialog.cancel();
        }
    }
}
