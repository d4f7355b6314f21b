/*
 * Gives typed access to parameters held by ParamsMgr and manages the one-time handling of two text
 * messages. The getters read fixed keys, and the two message getters turn an empty string into
 * null. onParamsUpdated compares the old and new message values and, on a change, clears the
 * stored shown flag so that the show methods act again for the new text. The flags live in
 * TechParamsHelper storage, apart from the parameters themselves.
 */
package com.daltario.datausage;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.Util;

import java.util.Map;

public class Params implements ParamsMgr.ParamsUpdateListener {

    public static final int VERSION = 3;
    /**
     * The two literals differ, so this always evaluates to "prod".
     */
    public static final String DOMAIN = "prod".equals("dev") ? "dev" : "prod";

    /**
     * Keys passed to paramsMgr; each is read by the typed getter named after it.
     */
    public static final String ALIX_LOG_DAY_DATA_ERROR =
            "alix.log.dayDataError";
    public static final String ALIX_AW_MIN_SIGNIFICANT_CHECK_INTERVAL_MS =
            "alix.aw.minSignificantCheckIntervalMs";
    public static final String ALIX_AW_CHECK_INTERVAL_PL_SECS =
            "alix.aw.checkIntervalPlSecs";
    public static final String ALIX_AW_CHECK_INTERVAL_AUS_SECS =
            "alix.aw.checkIntervalAusSecs";
    public static final String ALIX_DC_BACKUP_INTERVAL_SECS =
            "alix.dc.backupIntervalSecs";
    public static final String ALIX_RDO_MAX_EXEC_TIME_SECS =
            "alix.rdo.maxExecTimeSecs";
    public static final String ALIX_OTE_MINUTES_BETWEEN_TRIES =
            "alix.ote.minutesBetweenTries";
    public static final String ALIX_OTE_AFTER_MIDNIGHT_HOURS =
            "alix.ote.afterMidnightHours";
    public static final int DEFAULT_ALIX_OTE_AFTER_MIDNIGHT_HOURS = 5;
    public static final String ALIX_OTE_MAX_TRIES =
            "alix.ote.maxTries";
    public static final String ALIX_OTE_VARIATION_IN_MINUTES =
            "alix.ote.variationInMinutes";

    public static final String GEN_MSG_OF_THE_DAY = "gen.msgOfTheDay";
    public static final String GEN_ALERT_MSG = "gen.alertMsg";

    private ParamsMgr paramsMgr;

    /**
     * Gets or creates the shared ParamsMgr for the given version and domain; the second
     * constructor takes an existing one instead.
     */
    public Params(final Context ctx, int version, String domain) {
        this(ParamsMgr.createOrGetInstance(ctx, version, domain));
    }

    public Params(ParamsMgr paramsMgr) {
        this.paramsMgr = paramsMgr;
    }

    /**
     * An empty string is treated the same as an absent value, so callers only need a null check.
     */
    public String getAlertMsg() {
        final String s = paramsMgr.getParam(GEN_ALERT_MSG);
        return s != null && s.length() > 0 ? s : null;
    }

    public int getAwCheckIntervalAusSecs() {
        return paramsMgr.getIntParam(ALIX_AW_CHECK_INTERVAL_AUS_SECS);
    }

    public int getAwCheckIntervalPlSecs() {
        return paramsMgr.getIntParam(ALIX_AW_CHECK_INTERVAL_PL_SECS);
    }

    public long getAwMinSignificantCheckIntervalMs() {
        return paramsMgr.getLongParam(ALIX_AW_MIN_SIGNIFICANT_CHECK_INTERVAL_MS);
    }

    public int getDcBackupIntervalSecs() {
        return paramsMgr.getIntParam(ALIX_DC_BACKUP_INTERVAL_SECS);
    }

    public boolean getLogDayDataError() {
        return paramsMgr.getBooleanParam(ALIX_LOG_DAY_DATA_ERROR);
    }

    public String getMsgOfTheDay() {
        final String s = paramsMgr.getParam(GEN_MSG_OF_THE_DAY);
        return s != null && s.length() > 0 ? s : null;
    }

    public int getOteAfterMidnightHours() {
        return paramsMgr.getIntParam(ALIX_OTE_AFTER_MIDNIGHT_HOURS);
    }

    public int getOteMaxTries() {
        return paramsMgr.getIntParam(ALIX_OTE_MAX_TRIES);
    }

    public int getOteMinutesBetweenTries() {
        return paramsMgr.getIntParam(ALIX_OTE_MINUTES_BETWEEN_TRIES);
    }

    public int getOteVariationInMinutes() {
        return paramsMgr.getIntParam(ALIX_OTE_VARIATION_IN_MINUTES);
    }

    public int getRdoMaxExecTimeSecs() {
        return paramsMgr.getIntParam(ALIX_RDO_MAX_EXEC_TIME_SECS);
    }

    @Override
    public void onParamsUpdated(Context ctx,
                                Map<String, String> oldParams, Map<String, String> newParams) {
        String oldVal = oldParams.get(GEN_MSG_OF_THE_DAY);
        String newVal = newParams.get(GEN_MSG_OF_THE_DAY);
        // Null-safe inequality: true when exactly one side is null or both hold different text,
        // e.g. null to "Hi" or "Hi" to "Hello". Null to null counts as no change.
        if (oldVal != null ? !oldVal.equals(newVal) : newVal != null) {
            // if the msg of the day has been updated, delete the K_MSG_OF_THE_DAY_SHOWN key.
            // this is to show the new value when needed.
            TechParamsHelper.deleteParam(ctx, K_MSG_OF_THE_DAY_SHOWN);
        }

        oldVal = oldParams.get(GEN_ALERT_MSG);
        newVal = newParams.get(GEN_ALERT_MSG);
        // The flag is deleted before the call below; otherwise its stored true would make
        // showAlertMsgIfAny skip the new text.
        if (oldVal != null ? !oldVal.equals(newVal) : newVal != null) {
            // if the alert msg has been updated, delete the K_ALERT_MSG_SHOWN key.
            TechParamsHelper.deleteParam(ctx, K_ALERT_MSG_SHOWN);

            // calling showAlertMsgIfAny will store the new value
            // of the K_ALERT_MSG_SHOWN key only if the alert msg
            // is no longer null
            showAlertMsgIfAny(ctx);
        }
    }

    /**
     * Sets the alert flag once per message. It acts only when a non-empty alert exists and the
     * flag is unset, and a missing flag reads as false. A storage failure is logged at WARN when
     * that level is enabled.
     */
    public void showAlertMsgIfAny(Context ctx) {
        final String alertMsg = getAlertMsg();
        if (alertMsg != null &&
                !TechParamsHelper.getBooleanParam(ctx, K_ALERT_MSG_SHOWN, false)) {
            try {
                TechParamsHelper.storeBooleanParam(ctx, K_ALERT_MSG_SHOWN, true);
            }
            catch (Exception e) {
                if (Log.isLoggable(TAG, android.util.Log.WARN)) {
                    Log.w(TAG, String.format("Can't show alert msg: %s", e));
                }
            }
        }
    }

    /**
     * A missing flag reads as false, so after onParamsUpdated deletes it, the new message
     * qualifies again.
     */
    public void showMsgOfTheDayIfAny(Context ctx) {
        final String msg = getMsgOfTheDay();
        if (msg != null &&
                !TechParamsHelper.getBooleanParam(ctx, K_MSG_OF_THE_DAY_SHOWN, false)) {
            try {
                // The flag is stored only after Util.alert returns. If showing throws, the message
                // stays unflagged and the next call tries again.
                Util.alert(ctx, msg);
                TechParamsHelper.storeBooleanParam(ctx, K_MSG_OF_THE_DAY_SHOWN, true);
            }
            catch (Exception e) {
                // The failure is logged only when WARN is enabled for this tag and is not
                // rethrown.
                if (Log.isLoggable(TAG, android.util.Log.WARN)) {
                    Log.w(TAG, String.format("Can't show msg of the day: %s", e));
                }
            }
        }
    }

    private static final String TAG = "3gw.Params";
    /**
     * Keys in TechParamsHelper storage that record whether the current message of the day and the
     * current alert have been handled.
     */
    private static final String K_MSG_OF_THE_DAY_SHOWN = "msgOfTheDayShown";
    private static final String K_ALERT_MSG_SHOWN = "alertMsgShown";
}
