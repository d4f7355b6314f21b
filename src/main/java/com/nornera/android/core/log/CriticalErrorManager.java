/*
 * Keeps one shared static manager that records reported errors as events and uploads them through
 * a DataController wired to SQLite storage, a JSON processor and a DataRequestor. init creates the
 * instance from a config, and start schedules a delayed task that turns on the periodic upload
 * while the ERROR_UPLOAD module is valid. notifyError logs the throwable and then, on background
 * threads, checks the module, the instance, the environment and ERROR_UPLOAD. It then builds a map
 * of error details, device identifiers and extra parameters and hands it to addEvent. Extra
 * parameters set through addExtraParam are shared by all later records and override built-in
 * fields.
 */
package com.nornera.android.core.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.nornera.android.core.Environment;
import com.nornera.android.core.Module;
import com.nornera.android.core.annotations.AccessedByTests;
import com.nornera.android.core.communication.interfaces.RequestListener;
import com.nornera.android.core.config.DataControllerConfig;
import com.nornera.android.core.data.local.database.DatabaseStorage;
import com.nornera.android.core.data.local.database.LazyCloseSQLiteOpenHelper;
import com.nornera.android.core.data.remote.DataController;
import com.nornera.android.core.data.remote.DataRequestor;
import com.nornera.android.core.data.remote.JSONProcessor;
import com.nornera.android.core.exception.ErrorHandlerManager;
import com.nornera.android.core.exception.NorneRaException;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.SaltedDelayedTask;
import com.nornera.android.core.util.ThreadPool;
import com.nornera.android.core.util.time.TimeProvider;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

public class CriticalErrorManager
        implements Thread.UncaughtExceptionHandler
{
    private static final String LOG_TAG = Logger.makeTag(CriticalErrorManager.class);

    /**
     * Produces UTC timestamps with milliseconds and a literal Z; epoch 0, for example, formats as
     * 1970-01-01T00:00:00.000Z. The zone is set in the static block below.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
            + ".SSS" + "'Z'", Locale.ENGLISH);

    /**
     * Shared by the DataRequestor of every instance created.
     */
    @AccessedByTests
    private static final ErrorHandlerManager errorHandlerManager;

    static
    {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));

        errorHandlerManager = new ErrorHandlerManager();
    }

    private Context appContext;

    /**
     * Caller-supplied fields that are copied into every error record after the built-in ones.
     */
    private final Map<String, Serializable> extraParams;

    @AccessedByTests
    private DataController dataController;

    /**
     * The manager itself is passed to the SQLite helper and set as the DataController's uncaught
     * exception handler, so failures in their background work come back to uncaughtException. The
     * database name, version and row limit all come from the config.
     */
    private CriticalErrorManager(@NonNull Context context, DataControllerConfig defaultConfig)
    {
        // Always keep the application context
        this.appContext = context.getApplicationContext();
        this.extraParams = new HashMap<>();

        LazyCloseSQLiteOpenHelper lazyCloseSQLiteOpenHelper = new LazyCloseSQLiteOpenHelper(context,
                defaultConfig.getDatabaseName(), null, defaultConfig.getDatabaseVersion(), this);

        DatabaseStorage databaseStorage = new DatabaseStorage(lazyCloseSQLiteOpenHelper,
                defaultConfig.getMaxDatabaseRows());

        DataRequestor dataRequestor = new DataRequestor(context, errorHandlerManager);

        JSONProcessor jsonProcessor = new JSONProcessor();

        dataController = new DataController.Builder().setContext(context)
                .setDataControllerConfig(defaultConfig).setStorage(databaseStorage)
                .setProcessor(jsonProcessor).setRequestor(dataRequestor)
                .setUncaughtExceptionHandler(this).build();
    }

    /**
     * Holds the single instance. compareAndSet on this reference means concurrent creators cannot
     * replace one another.
     */
    @AccessedByTests
    private static AtomicReference<CriticalErrorManager> instanceRef = new AtomicReference<>();

    /**
     * Only the first of racing callers installs its instance; every caller then returns whatever
     * the reference holds.
     */
    @VisibleForTesting
    public static CriticalErrorManager getInstance(Context context)
    {
        CriticalErrorManager instance = instanceRef.get();
        if (null == instance)
        {
            instanceRef.compareAndSet(null,
                    new CriticalErrorManager(context, null));

            instance = instanceRef.get();
        }

        return instance;
    }

    /**
     * Does nothing once an instance exists, so a later config is ignored: calling init with config
     * A and then with config B keeps A. If compareAndSet loses a race, the extra instance is
     * simply dropped.
     */
    public static void init(Context context, DataControllerConfig defaultConfig)
    {
        CriticalErrorManager instance = instanceRef.get();
        if (null == instance)
        {
            instanceRef.compareAndSet(null,
                    new CriticalErrorManager(context, defaultConfig));
        }
    }

    /**
     * The pending task that enables uploads; start replaces it and reset discards it.
     */
    @AccessedByTests
    private SaltedDelayedTask delayedTask;

    /**
     * Synchronized so that two start calls cannot each install a task. Any earlier task is
     * invalidated first, so only the newest one can enable transmissions. Every throwable is
     * swallowed, so start never throws to its caller.
     */
    public static synchronized void start(final Context context)
    {
        try
        {
            final CriticalErrorManager manager = getInstance(context);

            if (manager.delayedTask != null)
            {
                manager.delayedTask.invalidate();
            }

            manager.delayedTask = new SaltedDelayedTask()
            {
                @Override protected void runDelayed()
                {
                    try
                    {
                        // Uploads are switched on only if the ERROR_UPLOAD module is still valid
                        // when the delay ends.
                        if (Environment.CoreModulesManager.ERROR_UPLOAD.isValid())
                        {
                            manager.dataController.enableTransmissionsInterval(true);
                        }
                    }
                    catch (Throwable t)
                    {
                        // Ignore;
                    }
                }

                @Override protected void onError(Throwable t)
                {

                }
            };

            manager.delayedTask.start(LOG_TAG);
        }
        catch (Throwable t)
        {
            // Ignore;
        }
    }

    /**
     * Values added here override built-in record fields with the same key; for example, key "os"
     * replaces "android".
     */
    public static void addExtraParam(Context context, String key, Serializable value)
    {
        CriticalErrorManager manager = getInstance(context);
        manager.extraParams.put(key, value);
    }

    /**
     * Waits for a running task rather than interrupting it, then clears the instance so the next
     * init builds a fresh one with its own DataController.
     */
    @VisibleForTesting
    public static synchronized void reset()
    {
        CriticalErrorManager instance = instanceRef.get();
        if (null != instance)
        {
            if (instance.delayedTask != null)
            {
                instance.delayedTask.invalidateOrWaitIfRunning();
                instance.delayedTask = null;
            }

            instanceRef.set(null);
        }
    }

    /**
     * Stores the error and asks for an immediate upload.
     */
    public static void notifyError(final String tag, final Throwable e, final Module module)
    {
        notifyError(tag, e, module, true, null);
    }

    public static void notifyError(final String tag, final Throwable e, final Module module,
                                   final boolean uploadNow)
    {
        notifyError(tag, e, module, uploadNow, null);
    }

    /**
     * Only the logging happens on the caller's thread; everything else runs in the background, and
     * the outcome reaches requestListener when one is given.
     */
    public static void notifyError(final String tag, final Throwable e, final Module module,
                                   final boolean uploadNow,
                                   @Nullable final RequestListener<byte[]> requestListener)
    {
        Logger.logError(tag, e);

        ThreadPool.executeInBackground(new Runnable()
        {
            @Override public void run()
            {
                // Nothing is stored unless isValidAndInvalidate returns true; after that the
                // module is marked invalid through setInvalid.
                if (module.isValidAndInvalidate())
                {
                    try
                    {
                        module.setInvalid();
                        final CriticalErrorManager manager = instanceRef.get();

                        if (null == manager)
                        {
                            if (requestListener != null)
                            {
                                requestListener.onRequestFailed(new NorneRaException(
                                        "CriticalErrorManager not initialized before trying" +
                                                " to notify a error. The error won't be stored"));
                            }
                        }
                        else if (Environment.isProductionEnvironment())
                        {
                            // Errors are stored only in the production environment; in any other
                            // environment the listener gets a failure.
                            manager.storeError(tag, e, module, uploadNow, requestListener);
                        }
                        else
                        {
                            if (requestListener != null)
                            {
                                requestListener.onRequestFailed(new NorneRaException(
                                        "Environment state may be Production."));
                            }
                        }
                    }
                    catch (Throwable x)
                    {
                        if (requestListener != null)
                        {
                            requestListener.onRequestFailed(
                                    new NorneRaException("Notify error has failed", x));
                        }
                    }
                }
                else if (requestListener != null)
                {
                    requestListener.onRequestFailed(new NorneRaException("Invalid module"));
                }
            }
        });
    }

    /**
     * Runs on another pool thread and checks ERROR_UPLOAD again before building the record.
     */
    private void storeError(final String tag, final Throwable throwable, final Module module,
                            final boolean uploadNow,
                            @Nullable final RequestListener<byte[]> requestListener)
    {
        ThreadPool.execute(new Runnable()
        {
            @Override public void run()
            {
                try
                {
                    if (Environment.CoreModulesManager.ERROR_UPLOAD.isValid())
                    {
                        String errorMessage = NorneRaException.getFormattedMessage(throwable);
                        String stackTrace = stackTraceToString(throwable);

                        Map<String, Serializable> errorParams = buildErrorParams(tag, module,
                                errorMessage, stackTrace);

                        // Every error is stored under package id 0. uploadNow becomes
                        // sendImmediately, so with uploadNow false the listener is told finished
                        // with null as soon as the event is stored.
                        dataController.addEvent(0, errorParams, uploadNow, requestListener);
                    }
                    else if (requestListener != null)
                    {
                        requestListener.onRequestFailed(
                                new NorneRaException("Invalid ERROR_UPLOAD module"));
                    }
                }
                catch (Throwable x)
                {
                    if (requestListener != null)
                    {
                        requestListener.onRequestFailed(
                                new NorneRaException("Critical Error insertion has failed", x));
                    }
                }
            }
        });
    }

    private Map<String, Serializable> buildErrorParams(final String tag, final Module module,
                                                       final String errorMessage,
                                                       final String stackTrace)
    {
        // The sdt timestamp comes from TimeProvider rather than directly from the system clock,
        // and it is formatted in UTC.
        TimeProvider t = TimeProvider.getInstance();
        Map<String, Serializable> params = new HashMap<>();

        params.put("type", "sdk_error_log");
        params.put("app_package_name", appContext.getPackageName());
        params.put("sdk_code_version", 30201);
        params.put("sdt", DATE_FORMAT.format(new Date(t.currentTimeMillis())));
        // Spaces and tabs become underscores, so a tag "Net Err" is stored as "Net_Err".
        params.put("tag", tag.replace(' ', '_').replace('\t', '_'));
        params.put("error_msg", errorMessage);
        params.put("stacktrace", stackTrace);
        params.put("module", String.valueOf(module));
        params.put("sender_name", "Android-API");

        addDeviceInfo(params);

        // Extra params go in last, so they replace any built-in field with the same key.
        params.putAll(extraParams);

        return params;
    }

    /**
     * Adds OS and device fields plus three device identifiers, read through Device with the
     * application context.
     */
    private void addDeviceInfo(Map<String, Serializable> eventMap)
    {
        eventMap.put("os", "android");
        eventMap.put("os_version", String.valueOf(Device.ANDROID_VERSION_CODE));
        eventMap.put("device_model", Device.MODEL);
        eventMap.put("device_manufacturer", Device.MANUFACTURER);
        eventMap.put("mad_id", Device.getAdOrDeviceId(appContext));
        eventMap.put("google_aid",
                Device.getGoogleAdvertisingId(appContext));
        eventMap.put("ilm_id", Device.getDeviceId(appContext));
    }

    /**
     * printStackTrace writes the full trace, including any cause chain, into the in-memory writer.
     */
    private static String stackTraceToString(Throwable e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Called by the SQLite helper and by DataController for failures in their background work. The
     * only action is the isValidAndInvalidate call on ERROR_UPLOAD; the throwable itself is not
     * recorded.
     */
    @Override public void uncaughtException(Thread t, Throwable e)
    {
        if (Environment.CoreModulesManager.ERROR_UPLOAD.isValidAndInvalidate())
        {
        }
    }

    /**
     * Returns a value set through addExtraParam, or null when that key was never added.
     */
    public static Serializable getExtraParamValue(Context context, String key)
    {
        CriticalErrorManager manager = getInstance(context);
        return manager.extraParams.get(key);
    }
}
