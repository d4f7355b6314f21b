/*
 * Wraps platform calls that differ across Android API levels, looking many of them up by
 * reflection so the code still runs where they are missing. Static initializers resolve Method
 * handles for Service foreground control and for the ConnectivityManager mobile-data and tethering
 * calls once per class load. The wrappers then pick the newest available handle and fall back to
 * older ones. Other helpers resolve their methods on each call or cache them lazily, and choose
 * alarm or settings APIs by SDK level. Failures in the foreground and ConnectivityManager wrappers
 * become G3WatchdogException, while the tab, alarm and settings helpers fall back, ignore the
 * error or return null.
 */
package com.daltario.datausage.compatibility;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.daltario.datausage.Constants;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Give backward compatibility.
 */
public class Compat {
    private static final String TAG = "3gw.Compat";

    /**
     * Read once at class load and compared against version codes to choose code paths.
     */
    private static final int apiLevel = Build.VERSION.SDK_INT;

    ////////////////////////////////////////////////////////////////////////////////////////
    // Services
    // Service.startForeground() & Service.stopForeground()
    ////////////////////////////////////////////////////////////////////////////////////////

    private static Method mStartForeground;
    /**
     * Null when the platform lacks the method; filled by the static block below.
     */
    private static Method mStopForeground;
    private static Method mSetForeground;

    static {
        // Kept outside the try so that setForeground can still be looked up when loading Service
        // succeeded but one of the newer method lookups threw.
        Class mServiceClass = null;
        try {
            mServiceClass = Class.forName("android.app.Service");
            mStartForeground = mServiceClass.getMethod("startForeground", new Class[]{int.class, Notification.class});
            mStopForeground = mServiceClass.getMethod("stopForeground", new Class[]{boolean.class});
        } catch (Exception e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
        }
        // Another try to be compatible
        mSetForeground = null;
        if (mServiceClass != null) {
            try {
                mSetForeground = mServiceClass.getMethod("setForeground", new Class[]{boolean.class});
            } catch (Exception ignored) {
                // Running on an older platform.
            }
        }
    }

    /**
     * This is a wrapper around the new startForeground method, using the older APIs if
     * it is not available.
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    public static void startForeground(Context context, Service service, int id, Notification notification) {
        // Prefers startForeground(id, notification). Otherwise it calls setForeground(true) and
        // posts the notification itself under the same id. With neither method it does nothing,
        // and any reflective failure is rethrown as G3WatchdogException.
        try {
            if (mStartForeground != null) {
                mStartForeground.invoke(service,
                        id, notification);
            } else if (mSetForeground != null) {
                mSetForeground.invoke(service, true);
                final NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(id, notification);
            }
        } catch (Exception e) {
            throw new G3WatchdogException(TAG, "Invocation of method startForeground failed: %s", e);
        }
    }

    /**
     * This is a wrapper around the new stopForeground method, using the older APIs if
     * it is not available.
     */
    public static void stopForeground(Context context, Service service, int id) {
        // Mirrors startForeground: it calls stopForeground(true) if present, otherwise cancels the
        // notification id and calls setForeground(false), and otherwise returns without doing
        // anything.
        try {
            Method meth;
            Object[] params;
            if (mStopForeground != null) {
                meth = mStopForeground;
                params = new Object[]{true};
            } else {
                if (mSetForeground != null) {
                    final NotificationManager ns =
                            (NotificationManager)
                                    context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification must be cancelled here because the fallback path in
                    // startForeground posted it separately through NotificationManager.
                    ns.cancel(id);
                    meth = mSetForeground;
                    params = new Object[]{false};
                } else {
                    return;
                }
            }
            meth.invoke(service, params);
        } catch (Exception e) {
            throw new G3WatchdogException(TAG, "Invocation of method stopForeground failed: %s", e);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    // ConnectivityManager
    ////////////////////////////////////////////////////////////////////////////////////////

    private static Method mGetTetheredIfaces;
    private static Method mSetMobileDataEnabledCM11;
    private static Method mSetMobileDataEnabled;
    private static Method mGetMobileDataEnabled;

    static {
        // A failed class lookup is only logged; every ConnectivityManager handle then stays null,
        // and the wrappers report the methods as unavailable.
        Class mConnectivityManagerClass = null;
        try {
            mConnectivityManagerClass = Class.forName("android.net.ConnectivityManager");
        } catch (Exception e) {
            Log.e(TAG, String.format("Error %s: %s", e.getClass().getName(), e));
        }
        if (null != mConnectivityManagerClass) {
            // The mobile-data methods are looked up only from API level 9; on older levels they
            // stay null, while getTetheredIfaces is still looked up.
            if (apiLevel >= 9) { // Gingerbread
                mGetMobileDataEnabled = getMethod(mConnectivityManagerClass, "getMobileDataEnabled");
                mSetMobileDataEnabled = getMethod(mConnectivityManagerClass, "setMobileDataEnabled",
                        boolean.class);
                // When the one-argument setter is missing, a variant taking a String and the flag
                // is tried; setMobileDataEnabled passes the app's package name as that String.
                if (mSetMobileDataEnabled == null) // Cyanogen mod 11
                    mSetMobileDataEnabledCM11 = getMethod(mConnectivityManagerClass, "setMobileDataEnabled",
                            String.class, boolean.class);
            }
            mGetTetheredIfaces = getMethod(mConnectivityManagerClass, "getTetheredIfaces");

        } else
            mGetTetheredIfaces = mSetMobileDataEnabledCM11 = mSetMobileDataEnabled = mGetMobileDataEnabled = null;
    }

    public static boolean isGetThetheredIFacesMethodAvailable() {
        // Lets callers test for tethering support without triggering the exception that
        // getTetheredIfaces throws when the method is missing.
        return mGetTetheredIfaces != null;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public static String[] getTetheredIfaces(Context context) {
        // Both unavailability and invocation failure end in a thrown G3WatchdogException, so any
        // result comes only from a successful invoke.
        try {
            if (isGetThetheredIFacesMethodAvailable()) {
                return (String[]) mGetTetheredIfaces.invoke(getConnectivityManager(context));
            } else
                methodNotAvailable("getTetheredIfaces");
        } catch (Exception e) {
            methodInvocationFailed("getTetheredIfaces", e);
        }
        return null;
    }

    /**
     * Reads the current mobile-data switch through the reflected getter; like the other wrappers,
     * it throws on failure instead of returning false.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static boolean getMobileDataEnabled(Context context) {
        try {
            if (mGetMobileDataEnabled != null) {
                return (Boolean) mGetMobileDataEnabled.invoke(getConnectivityManager(context));
            } else
                methodNotAvailable("getMobileDataEnabled");
        } catch (Exception e) {
            methodInvocationFailed("getMobileDataEnabled", e);
        }
        return false;
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        // Tries the one-argument setter first, then the package-name variant; if neither was
        // found, the call throws through methodNotAvailable.
        try {
            ConnectivityManager cm = getConnectivityManager(context);
            if (mSetMobileDataEnabled != null) {
                mSetMobileDataEnabled.invoke(cm, enabled);
            } else if (mSetMobileDataEnabledCM11 != null)
            {
                mSetMobileDataEnabledCM11.invoke(cm, context.getPackageName(), enabled);
            } else
                methodNotAvailable("setMobileDataEnabled");
        } catch (Exception e) {
            methodInvocationFailed("setMobileDataEnabled", e);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // TabSpec : setIndicator
    ////////////////////////////////////////////////////////////////////////////////////////

    public static void setTabSpecIndicator(TabHost.TabSpec tabSpec, View customView, String label) {
        // Calls setIndicator(View) by reflection; any failure, including a missing method, falls
        // back to the text label instead of the custom view.
        try {
            Class clTabSpec = Class.forName("android.widget.TabHost$TabSpec");
            //noinspection SpellCheckingInspection
            Method mSetIndicator = clTabSpec.getMethod("setIndicator", new Class[]{View.class});
            mSetIndicator.invoke(tabSpec, customView);
        } catch (Exception e) {
            // Fall back to a text label.
            tabSpec.setIndicator(label);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // TabWidget : setDividerDrawable, setShowDividers
    ////////////////////////////////////////////////////////////////////////////////////////

    public static void setTabWidgetDividerDrawable(TabWidget tabWidget, int drawable) {
        // Sets the divider drawable and, from Honeycomb on, shows dividers between tabs. Any
        // failure is silently ignored, so a missing method leaves the widget's default look.
        try {
            Class clTabWidget = Class.forName("android.widget.TabWidget");

            Method mSetDividerDrawable = clTabWidget
                    .getMethod("setDividerDrawable", new Class[]{int.class});
            mSetDividerDrawable.invoke(tabWidget, drawable);
            // If setDividerDrawable already failed, control has jumped to the catch and this step
            // is skipped too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                @SuppressWarnings({"JavaReflectionMemberAccess", "SpellCheckingInspection"})
                Method mSetShowDividers = clTabWidget.getMethod("setShowDividers", new Class[]{int.class});
                // SHOW_DIVIDER_MIDDLE = 2
                mSetShowDividers.invoke(tabWidget, 2);
            }
        } catch (Exception ignored) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // AlarmManager : setExactAndAllowWhileIdle
    ////////////////////////////////////////////////////////////////////////////////////////


    @SuppressLint("NewApi")
    public static void setExactAlarmAndAllowWhileIdle(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        // From API M on, setExactAndAllowWhileIdle is tried by reflection and the method returns
        // on success; on failure a warning is logged when loggable, and control falls through to
        // the older calls.
        if (apiLevel >= Build.VERSION_CODES.M) {
            try {
                Class clAlarmManager = Class.forName("android.app.AlarmManager");
                Method setExactAndAllowWhileIdle = clAlarmManager.getMethod("setExactAndAllowWhileIdle",
                        int.class, long.class, PendingIntent.class);
                setExactAndAllowWhileIdle.invoke(alarmManager, type, triggerAtMillis, operation);
                return;
            } catch (Exception ignored) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, String.format("setExactAndAllowWhileIdle error: %s", ignored));
                }
            }

        }
        // For example, on API 23 with a failing reflective call the alarm still goes through
        // setExact, while on API 18 only set is used.
        if (apiLevel >= Build.VERSION_CODES.KITKAT) {
            //noinspection deprecation
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    // Utils
    ////////////////////////////////////////////////////////////////////////////////////////

    private static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        // Returns null instead of throwing when the method is absent, logging at INFO when that
        // level is enabled; only NoSuchMethodException is caught, so other lookup errors propagate
        // to the caller.
        Method m;
        try {
            m = clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            m = null;
            if (Log.isLoggable(TAG, Log.INFO))
                Log.i(TAG, String.format("Can't get method %s.%s(%s): %s",
                        clazz.getSimpleName(), name, Util.objArrayToString(parameterTypes), e));
        }
        return m;
    }

    /**
     * Unwraps InvocationTargetException so the message names the exception raised by the invoked
     * method itself. It then always throws, and callers rely on it never returning.
     */
    public static void methodInvocationFailed(String methodName, Throwable e) {
        Throwable target = e;
        if (target instanceof InvocationTargetException) {
            target = ((InvocationTargetException) target).getTargetException();
        }
        //noinspection ThrowableResultOfMethodCallIgnored
        throw new G3WatchdogException(TAG, "Dynamic invocation of method %s failed: %s", methodName, target);
    }

    public static void methodNotAvailable(String methodName) {
        // Always throws; the message carries the method name.
        throw new G3WatchdogException(TAG, "%s method is not available in this version of Android", methodName);
    }

    public static boolean areDisableMobileDataMethodsAvailable(Context context) {
        // Delegates to the full availability probe, which actually invokes the setter.
        return getDisableMobileDataMethodsAvailability(context).status ==
                DisableMobileDataMethodsAvailability.Status.OK;
    }

    public static DisableMobileDataMethodsAvailability getDisableMobileDataMethodsAvailability(Context context) {
        DisableMobileDataMethodsAvailability.Status status;
        String errorMsg = null;
        // Requires the getter and at least one of the two setter variants; otherwise the status is
        // NOK_NOT_AVAILABLE and no call is made.
        if (mGetMobileDataEnabled == null ||
                mSetMobileDataEnabled == null && mSetMobileDataEnabledCM11 == null) {
            status = DisableMobileDataMethodsAvailability.Status.NOK_NOT_AVAILABLE;
            errorMsg = "Function not available on your device or Android version";
        } else {
            try {
                // Tests write access by reading the current state and writing the same value back,
                // so a successful probe leaves mobile data unchanged.
                boolean enabled = (Boolean) mGetMobileDataEnabled.invoke(getConnectivityManager(context));
                if (mSetMobileDataEnabled != null)
                    mSetMobileDataEnabled.invoke(getConnectivityManager(context), enabled);
                else
                    mSetMobileDataEnabledCM11.invoke(getConnectivityManager(context),
                            context.getPackageName(), enabled);
                status = DisableMobileDataMethodsAvailability.Status.OK;

            } catch (Throwable e) {
                Throwable targetException = e;
                if (targetException instanceof InvocationTargetException)
                    targetException = ((InvocationTargetException) e).getTargetException();

                // A SecurityException whose message mentions WRITE_SECURE_SETTINGS maps to
                // NOK_NEED_WRITE_SECURE_SETTINGS; any other failure maps to NOK_OTHER with the
                // exception's message.
                if ((targetException instanceof SecurityException) &&
                        targetException.getMessage().contains("requires android.permission.WRITE_SECURE_SETTINGS")) {
                    status = DisableMobileDataMethodsAvailability.Status.NOK_NEED_WRITE_SECURE_SETTINGS;
                    errorMsg = "requires android.permission.WRITE_SECURE_SETTINGS";
                } else {
                    status = DisableMobileDataMethodsAvailability.Status.NOK_OTHER;
                    errorMsg = targetException.getMessage();
                }
            }
        }
        return new DisableMobileDataMethodsAvailability(status, errorMsg);
    }

    public static class DisableMobileDataMethodsAvailability {
        public DisableMobileDataMethodsAvailability(Status status) {
            this(status, null);
        }

        public DisableMobileDataMethodsAvailability(Status status, String errorMsg) {
            this.status = status;
            this.errorMsg = errorMsg;
        }

        /**
         * The probe in this class produces only OK, NOK_NOT_AVAILABLE,
         * NOK_NEED_WRITE_SECURE_SETTINGS and NOK_OTHER; the remaining values are not set here.
         */
        public enum Status {UNDETERMINED, OK, NOK_NOT_AVAILABLE, NOK_NEED_WRITE_SECURE_SETTINGS,
            NOK_NOT_ROOTED, NOK_ROOT_NOT_GRANTED, NOK_DISABLER_NOT_INSTALLED, NOK_OTHER}

        public Status status;
        /**
         * Null for OK results and for objects built with the one-argument constructor.
         */
        public String errorMsg;
    }

    /**
     * Resolved lazily and cached by getMobileDataEnabledSettingState; only one of the two is used,
     * depending on the SDK level.
     */
    private static Method settingsClassGetIntMethod;
    private static Method getDataEnabledMethod;


    @SuppressLint("NewApi")
    public static Boolean getMobileDataEnabledSettingState(Context context) {
        //noinspection deprecation
        if (Constants.androidSdkLevel < Build.VERSION_CODES.LOLLIPOP) {
            // Below Jelly Bean MR1 the setting is read from Settings.Secure, and from there until
            // Lollipop from Settings.Global. The cached getInt is bound to whichever class was
            // chosen on first use.
            final String className = Constants.androidSdkLevel < Build.VERSION_CODES.JELLY_BEAN_MR1 ? "android.provider.Settings$Secure" : "android.provider.Settings$Global";
            try {
                if (settingsClassGetIntMethod == null)
                    settingsClassGetIntMethod = Class.forName(className)
                            .getMethod("getInt", ContentResolver.class, String.class);
                // A setting value of 1 means enabled, so for example 0 gives false. Any lookup or
                // read failure is logged and yields null, so callers must handle three states.
                return 1 == (int) settingsClassGetIntMethod.invoke(null, context.getContentResolver(), "mobile_data");
            } catch (Exception e) {
                Log.e(TAG, String.format("Can't get mobile network state using the ContentResolver: %s", e));
                return null;
            }
        } else {
            // From Lollipop on, the state comes from TelephonyManager.getDataEnabled through
            // reflection; a failure again returns null.
            final TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                if (getDataEnabledMethod == null)
                    getDataEnabledMethod = Class.forName("android.telephony.TelephonyManager")
                            .getMethod("getDataEnabled");
                return (Boolean) getDataEnabledMethod.invoke(telMgr);
            } catch (Exception e) {
                Log.e(TAG, String.format("Can't get mobile network state using TelephonyManager: %s", e));
                return null;
            }
        }
    }

    /**
     * Cached detection result; null means it has not been computed yet.
     */
    private static Boolean mOnCyanogen = null;

    public static boolean isCyanogen(Context context) {
        // Computed once: true if the os.version property or Build.HOST contains the marker text,
        // or if the package manager reports the marker system feature. The cache is not
        // synchronized, so concurrent first calls may each compute it.
        if (mOnCyanogen == null) {
            mOnCyanogen = System.getProperty("os.version").contains("cyanogenmod") ||
                    Build.HOST.contains("cyanogenmod") ||
                    context.getPackageManager().hasSystemFeature("com.cyanogenmod.android");
        }
        return mOnCyanogen;
    }
}
