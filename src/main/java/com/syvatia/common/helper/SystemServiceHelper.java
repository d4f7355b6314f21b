package com.syvatia.common.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;

/**
 * This class is a helper to deal with System services.
 */
public class SystemServiceHelper
{
    /**
     * Gets the Notification Manager.
     * 
     * @return the notification manager
     */
    public static NotificationManager getNotificationService()
    {
        // Looked up on every call, not cached. Needs BaseHelper.getContext() to be non-null.
        return (NotificationManager) BaseHelper.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Gets the Input Method Manager.
     * 
     * @return the input method manager.
     */
    public static InputMethodManager getInputMethodManager()
    {
        return (InputMethodManager) BaseHelper.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
