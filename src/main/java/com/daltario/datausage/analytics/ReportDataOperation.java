/*
 * Sends the analytics summaries of previous days to a server as one CSV payload, as an
 * asynchronous OnceTodayExecutor operation. The constructor captures the previous days' files and
 * builds the CSV once, so every attempt made by one instance sends the same data. canExecute
 * checks whether the server is reachable. When it is not, it registers a connectivity broadcast
 * receiver that calls the executor's listener once the server becomes reachable. executeAsync
 * first fetches configuration, and its callback then posts the CSV to the analytics event URL; the
 * post callback reports SUCCESS, DEFINITIVE_FAILURE or FAILURE back to the executor.
 */
package com.daltario.datausage.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltario.datausage.Params;
import com.daltario.datausage.ParamsMgr;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.net.HttpUtil;
import com.daltario.datausage.net.ServerProxy;
import com.daltario.datausage.util.OnceTodayExecutor;
import com.daltario.datausage.util.OpExecConditionsMatchedListener;
import com.daltario.datausage.util.Util;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Analytics operation: report (send) Data Usage analytics (daily summary/details)
 * to the Daltario server.
 */
public class ReportDataOperation implements OnceTodayExecutor.Operation, ParamsMgr.ParamsUpdateListener {
    private static final String TAG = "3gw.ReportDataOp";

    private static final String OP_ID = "ReportData";
    private static final String OP_NAME = "Report data";
    private static final int DEFAULT_OP_MAX_EXEC_TIME_SECS = 30;

    /**
     * Passed as the argument of every reachability check this operation makes.
     */
    private static final boolean SERVER_REACHABLE_DEEP_TEST = false;

    private final Context context;
    private Params params;
    private final ParamsMgr paramsMgr;
    private ServerProxy serverProxy;
    private AnalyticsCollector dataCollector;
    private AnalyticsMgr.Logger logger;
    private ConnectivityChangeReceiver connectivityChangeReceiver;
    /**
     * Tracks whether the receiver is currently registered, so registering and unregistering each
     * happen at most once; it is read and written only inside the synchronized register and
     * unregister methods.
     */
    private boolean connectivityChangeReceiverRegistered;
    /**
     * Set by canExecute when the server is unreachable and cleared when it is reachable; the
     * receiver calls it once connectivity makes the server reachable.
     */
    private OpExecConditionsMatchedListener conditionsMatchedListener;
    /**
     * Captured once at construction; the same list is later passed to onDataReported, so files
     * that appear afterwards are neither sent nor reported by this instance.
     */
    private List<File> previousDaysFiles;
    private String reportDataAsCsv;
    /**
     * Seconds; taken from params when a ParamsMgr is given, otherwise 30, and refreshed by
     * onParamsUpdated.
     */
    private int opMaxExecTimeSecs;


    public ReportDataOperation(Context context, final ParamsMgr paramsMgr,
                               ServerProxy serverProxy, AnalyticsCollector dataCollector,
                               AnalyticsMgr.Logger logger) {
        this.context = context;
        this.paramsMgr = paramsMgr;
        // Without a ParamsMgr the operation keeps the default timeout, and executeAsync later
        // refuses to run.
        if (paramsMgr != null) {
            params = new Params(paramsMgr);
            opMaxExecTimeSecs = params.getRdoMaxExecTimeSecs();
            // Registering lets onParamsUpdated refresh opMaxExecTimeSecs whenever the parameters
            // change.
            paramsMgr.registerListener(this);
        } else {
            params = null;
            opMaxExecTimeSecs = DEFAULT_OP_MAX_EXEC_TIME_SECS;
        }
        this.serverProxy = serverProxy;
        this.dataCollector = dataCollector;
        this.logger = logger;
        this.connectivityChangeReceiver = new ConnectivityChangeReceiver();
        this.connectivityChangeReceiver = new ConnectivityChangeReceiver();
        this.connectivityChangeReceiverRegistered = false;
        this.conditionsMatchedListener = null;
        // The file list must be loaded before the CSV is built, because getDataToSendAsCsv
        // iterates over it.
        this.previousDaysFiles = dataCollector.getPreviousDaysFiles();
        this.reportDataAsCsv = getDataToSendAsCsv();
    }

    /**
     * Is server reachable?
     * @return true if server is reachable.
     */
    private boolean areExecPreConditionsMatched() {
        return serverProxy.isServerReachable(SERVER_REACHABLE_DEEP_TEST);
    }


    /**
     * receives connectivity changed notifications.
     */
    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity change rechecks reachability. Only when the check passes is the
            // receiver removed and the pending listener called; a change that leaves the server
            // unreachable keeps the receiver waiting.
            if (areExecPreConditionsMatched()) {
                unregisterConnectivityChangeReceiver();
                if (conditionsMatchedListener != null) {
                    conditionsMatchedListener.onConditionsMatched();
                }
            }
        }
    }

    /**
     * Written in place of a day's CSV when loading that file fails and error logging is on, so
     * failed days stay visible in the sent payload.
     */
    public static final String DAY_DATA_ERROR_MARK = "#*** ERROR ***\n";

    /**
     * Get data to send, in a suitable format for sending: in CSV format.
     *
     * @return the CSV data.
     */
    private String getDataToSendAsCsv() {
        final StringBuffer tmp = new StringBuffer();
        // Error blocks are embedded only when params exist and enable day-data error logging;
        // otherwise a failing file contributes nothing.
        final boolean logErrors = (params != null && params.getLogDayDataError());
        // Day CSVs are concatenated in list order with no separator added here; for example, two
        // files yield csv1 immediately followed by csv2, and an empty list yields an empty string.
        for (File previousDaysFile : previousDaysFiles) {
            tmp.append(getDataToSendFromFileAsCsv(context, previousDaysFile, logErrors));
        }
        return tmp.toString();
    }


    /**
     * Loads one day file and renders it with toCSV(true). Any exception yields an empty string,
     * or, when logErrors is set, the error mark followed by the file name and the stack trace.
     */
    public static String getDataToSendFromFileAsCsv(Context context, File previousDaysFile, boolean logErrors) {
        String tmp = "";
        try {
            tmp = AnalyticsCollector.loadDayDataFromFile(context, previousDaysFile).toCSV(true);
        } catch (Exception e) {
            if (logErrors) {
                tmp = String.format("%s\ngetDataToSendAsCsv(from file '%s'):\n%s", DAY_DATA_ERROR_MARK, previousDaysFile.getName(), Util.getStackTrace(e));
            }
        }
        return tmp;
    }

    synchronized private void registerConnectivityChangeReceiver() {
        // Calls made while the receiver is already registered do nothing, so the same receiver is
        // never registered twice.
        if (!connectivityChangeReceiverRegistered) {
            connectivityChangeReceiverRegistered = true;
            context.registerReceiver(connectivityChangeReceiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    synchronized private void unregisterConnectivityChangeReceiver() {
        // The check matters because Android's unregisterReceiver throws for a receiver that is not
        // registered.
        if (connectivityChangeReceiverRegistered) {
            context.unregisterReceiver(connectivityChangeReceiver);
            connectivityChangeReceiverRegistered = false;
        }
    }

    @Override
    synchronized public boolean canExecute(OpExecConditionsMatchedListener conditionsMatchedListener) {
        // When the server is reachable, any receiver left from an earlier failed check is removed
        // and the stored listener dropped. Otherwise the given listener is kept and the receiver
        // is registered, so the executor is called back once connectivity makes the server
        // reachable.
        boolean result = areExecPreConditionsMatched();
        if (result) {
            unregisterConnectivityChangeReceiver();
            this.conditionsMatchedListener = null;
        } else {
            this.conditionsMatchedListener = conditionsMatchedListener;
            registerConnectivityChangeReceiver();
        }
        return result;
    }

    @Override
    public boolean isAsynchronous() {
        // Declares the operation asynchronous; the synchronous execute below only throws.
        return true;
    }

    @Override
    public OnceTodayExecutor.ExecAttemptStatus execute() {
        throw new G3WatchdogException(TAG, "Op should be called asynchronously.");
    }

    @Override
    public String getId() {
        return OP_ID;
    }

    @Override
    public String getName() {
        return OP_NAME;
    }

    @Override
    public int getMaxExecTime() {
        return opMaxExecTimeSecs;
    }

    @Override
    public boolean executeAsync(final int execNumber, final OnceTodayExecutor.ExecStatusListener execStatusListener) {
        // The configuration and event URLs both come from paramsMgr, so without it the attempt is
        // refused by returning false.
        if (paramsMgr == null) {
            logger.log("executeAsync #%d quit because paramsMgr==null", execNumber);
            return false;
        } else {

            // Last step of the chain: handles the response to the CSV upload.
            HttpUtil.ResultListener postResultListener = new HttpUtil.ResultListener() {

                @Override
                public void onResultReceived(HttpUtil.HttpResult result) {
                    if (result.ok) {
                        logger.log("Data successfully sent to %s.", serverProxy.toString());
                        // On success, the exact CSV that was sent is written to the backup file
                        // before the collector is told which files were reported. An error from
                        // the collector is only logged and does not change the SUCCESS status.
                        Util.writeTo3gwFile(context, DATA_SENT_BACKUP_FILENAME, reportDataAsCsv);
                        try {
                            dataCollector.onDataReported(previousDaysFiles);
                        } catch (Exception e) {
                            logger.log("Error in AnalyticsCollector actions on successful data report (%s).", e);
                        }
                    } else {
                        logger.log("Data could not be sent to %s: (%d) %s", serverProxy.toString(), result.statusCode, result.statusMsg);
                    }
                    // HTTP 400 means the server rejects the data: retrying is pointless.
                    final OnceTodayExecutor.ExecAttemptStatus execAttemptStatus = result.ok ? OnceTodayExecutor.ExecAttemptStatus.SUCCESS : result.statusCode == 400 ? OnceTodayExecutor.ExecAttemptStatus.DEFINITIVE_FAILURE:  OnceTodayExecutor.ExecAttemptStatus.FAILURE ;

                    // For example, a failed post with status 400 reports DEFINITIVE_FAILURE and
                    // one with 503 reports FAILURE; execNumber is echoed back with the status.
                    execStatusListener.reportExecStatus(execNumber, execAttemptStatus);


                }
            };


            // First callback: applies the fetched configuration and then starts the upload, so the
            // event URL is read after any update from the server.
            HttpUtil.ResultListener configResultListener = new HttpUtil.ResultListener() {
                @Override
                public void onResultReceived(HttpUtil.HttpResult result) {
                    if (result.ok) {
                        try {
                            logger.log("jsonGetListener got content from configuration server:%s", result.content);
                            // A bad configuration payload is logged and skipped, and the upload
                            // still proceeds with the current parameters.
                            paramsMgr.onParamsloadedFromServer(result.content);
                        } catch (Exception e) {
                            logger.log("paramsMgr.onParamsloadedFromServer() error: %s => skipped.", e);
                        }
                    } else {
                        logger.log("can not load configuration, reset configuration server.");
                        // After a failed configuration fetch the configuration URL is reset, and
                        // the upload below still runs.
                        paramsMgr.resetDaltarioConfigurationApiUrl();
                    }

                    String daltarioAnalyticsEventApiUrl = paramsMgr.getDaltarioAnalyticsEventApiUrl();

                    logger.log("executeAsync #%d, try to send to: [%s] with data:%s", execNumber, daltarioAnalyticsEventApiUrl, reportDataAsCsv);

                    // An empty event URL skips the post; postResultListener then never runs, and
                    // no status is reported for this attempt.
                    if (daltarioAnalyticsEventApiUrl.length() > 0) {
                        serverProxy.postDayDataAsCsv(daltarioAnalyticsEventApiUrl, reportDataAsCsv, postResultListener);
                    }


                }
            };

            // Any receiver left from canExecute is removed before the network calls start.
            unregisterConnectivityChangeReceiver();
            logger.log("executeAsync #%d, try to get configuration from %s.", execNumber, paramsMgr.getDaltarioConfigurationApiUrl());
            serverProxy.getParamsAsJson(paramsMgr.getDaltarioConfigurationApiUrl(), configResultListener);
            // True only means that the request chain has started; the outcome arrives later
            // through execStatusListener.
            return true;
        }
    }

    @Override
    public void onParamsUpdated(Context context, Map<String, String> oldParams, Map<String, String> newParams) {
        // This listener is registered only when paramsMgr is non-null, in which case params was
        // also built from it.
        opMaxExecTimeSecs = params.getRdoMaxExecTimeSecs();
    }

    /**
     * File name passed to writeTo3gwFile together with the CSV after a successful post.
     */
    public static final String DATA_SENT_BACKUP_FILENAME = "alix-red.bak";
}
