package com.daltario.datausage.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltario.datausage.Params;
import com.daltario.datausage.ParamsMgr;
import com.daltario.datausage.analytics.AnalyticsMgr;

import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @brief Manages the execution of certain operations that must obey the following logic:
 * <ul>
 * <li> Wait for all pre-conditions to be met, until the end of today
 * <li> As soon as pre-conditions are met, execute the operation
 * <li> If/when it fails, retry later (with some random variation) - until some max number of tries is reached or
 * the end of today is reached
 * <li> Today's exec number of the operation is persisted, so that its state survives a restart
 * </ul>
 * <p>Terminology:
 * <ul>
 * <li> "try"/"trying" = checking if conditions for operation execution are met
 * <li> "exec attempt" = executing the operation
 * </ul>
 */

public class OnceTodayExecutor implements ParamsMgr.ParamsUpdateListener, OpExecConditionsMatchedListener {

  /**
   * @brief Execution status.
   * <pre><i>
   *                         /-> SUCCESS                       (trying stopped for today)
   * NOT_YET_EXECUTED -> RUNNING -> FAILURE_SO_FAR -+-------+     (trying continues)
   *                       .                        |       |
   *                       .                  FAILURE_SO_FAR  |     (trying continues)
   *                       |   ......               |       |
   *                        -> RUNNING -> FAILURE_SO_FAR      |     (trying continues)
   *                                                |         |
   *                                       DEFINITIVE_FAILURE <- (trying stopped for today)
   *
   *
   * [Unconditionally]            ABANDONED   (trying stopped for today)
   * </i></pre>
   */
  public enum ExecStatus {
    NOT_YET_EXECUTED,      //!< not yet executed (or only pre-conditions were tried so far)
    RUNNING,               //!< exec attempt currently running
    SUCCESS,               //!< op successfully executed
    FAILURE_SO_FAR,        //!< at least one failed attempt has been performed
    DEFINITIVE_FAILURE,    //!< operation considered to have no chance of being executed successfully today
    ABANDONED              //!< no more attempt today (given up, or exec number couldn't be stored)
  }

  /**
   * @brief Status of an exec attempt, to be reported back to the class by the monitored operation.
   */
  public enum ExecAttemptStatus {
    SUCCESS,            //!< op executed successfully
    FAILURE,            //!< op execution failed, but it makes sense to try re-executing it later
    DEFINITIVE_FAILURE  //!< op execution failed and it makes no sense to retry executing it today
  }

  /**
   * @brief Listener to get an exec status report, via the reportExecStatus method.
   *
   * Possible transitions:
   * <pre><i>
   *                           /-> reportExecStatus(SUCCESS)               (trying terminated for today)
   * start exec -> exec in progress -> reportExecStatus(FAILURE)             (trying continues)
   *                           |     -> reportExecStatus(DEFINITIVE_FAILURE) (trying terminated for today)
   *                           |
   *                            -> (max exec time reached ==> reportExecStatus(FAILURE))
   * </i></pre>
   */
  public interface ExecStatusListener {
    void reportExecStatus(int execNumber, ExecAttemptStatus status);
  }

  /**
   * @brief Interface describing an operation that the executor can manage.
   *
   * An operation can be synchronous, i.e. returning as soon as it finishes execution with
   * a success or failure status, or asynchronous (it then reports its status later to the
   * listener passed to executeAsync, along with the exec number it was given).
   */
  public interface Operation {
    boolean isAsynchronous();
    int getMaxExecTime(); //!< in seconds w.r.t. exec start time; 0 means infinite
    String getName(); //!< user-friendly, 'suitable for display' name of operation.
    String getId(); //!< string that allows easily to find the op among a set of them
    boolean canExecute(OpExecConditionsMatchedListener listener);
    ExecAttemptStatus execute();
    boolean executeAsync(int execNumber, ExecStatusListener listener);
  }

  private Context context;
  private AnalyticsMgr.Logger logger;
  private Params params; //!< local copy
  private Operation operation;
  private ExecNumber execNumber;          //!< execution number (seen from outside class covering all attempts today)
  private ExecStatus execStatus;
  private long endOfTodayMs;              //!< in system millis
  private Random random;
  private long baseTimeBetweenTriesMs;    //!< in ms
  private long timeVariationMs;           //!< in ms
  private int maxTries;                   //!< max # of exec attempts to perform today
  private int afterMidnightHours;         //!< first exec is randomly scheduled up to this number of hours after midnight
  private long nextScheduledExecTimeMs;   //!< latest scheduled exec time still not reached (0 if N.A.)
  private PendingIntent pendingAlarmIntent; //!< alarm that will execute the next exec attempt

  // Timer used for the exec watchdog.
  private Timer watchdogTimer;
  private TimerTask watchdogTimerTask; //!< current watchdog task to be executed after max exec time (if not null)

  private boolean giveUpRequested; //!< true if give up today was requested while op exec was in progress

  /**
   * @brief Sequential alarm request number, incremented each time an alarm is scheduled.
   *
   * Our alarm receiver receives that number as an extra along with the alarm intent,
   * and ignores alarms that don't correspond to the latest request.
   */
  private static int alarmRequestNumber = 0;
  private int latestAlarmRequestNumber = 0; //!< request number of the latest alarm scheduled by this instance

  private static final String TAG = "3gw.OnceTodayExecutor";

  /**
   * @brief Receiver for alarms when execution of the monitored operation are to start.
   */
  private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // A missing extra yields -1, which never matches because the counter is incremented before
      // each alarm is set; only the most recent alarm is acted on.
      int receivedRequestNumber = intent.getIntExtra(EXTRA_REQUEST_NUMBER, -1);
      // Stale alarms from earlier scheduling calls are dropped here, so rescheduling never needs
      // to cancel the old alarm to stay correct.
      if (receivedRequestNumber != latestAlarmRequestNumber) {
        return;
      }
      if (!isOpInExecutableState()) {
        return;
      }
      // This executor is passed as the listener so a later onConditionsMatched call can run the op
      // before the next alarm fires.
      if (operation.canExecute(OnceTodayExecutor.this)) {
        executeOp();
      } else {
        log("Conditions NOK to execute op '%s' now", operation.getName());
        scheduleNextExecAttemptIfPossible(false);
      }
    }
  };

  /**
   * @brief Listener to get an exec status report, via the reportExecStatus method.
   *
   * Reports for exec numbers older than the current one are ignored.
   */
  private ExecStatusListener listener = new ExecStatusListener() {
    @Override public synchronized void reportExecStatus(int execNumber, ExecAttemptStatus status) {
      int currentExecNumber = OnceTodayExecutor.this.execNumber.get();
      // A current number of zero or below means nothing is running or a final state was reached,
      // so every report is then ignored; reports for the current or a newer number are accepted.
      if ((currentExecNumber > 0) && (execNumber >= currentExecNumber)) {
        // cancel watchdog timer - otherwise op may eventually
        // be considered as failed even though it succeeded
        try {
          stopExecWatchdogTimer();
        } catch (Exception e) {
          // ignored
        }
        switch (status) {
          case SUCCESS: //trying terminated for today, success
            OnceTodayExecutor.this.execStatus = ExecStatus.SUCCESS;
            // persist that the op is finished for today
            OnceTodayExecutor.this.execNumber.set(EXEC_NUM_SUCCESS);
            nextScheduledExecTimeMs = 0;
            // no more alarms to receive today
            context.unregisterReceiver(alarmReceiver);
            log("Operation successfully executed.");
            break;
          case DEFINITIVE_FAILURE: //trying terminated for today
            OnceTodayExecutor.this.execStatus = ExecStatus.DEFINITIVE_FAILURE;
            // Storing maxTries makes a reload today map to DEFINITIVE_FAILURE, because
            // getOpExecState treats any number at or above maxTries that way.
            OnceTodayExecutor.this.execNumber.set(maxTries); //enforce max tries
            nextScheduledExecTimeMs = 0;
            break;
          default:
          case FAILURE: //trying continues
            // A give-up made while running is applied only now, once the running attempt has
            // reported, so its outcome is not lost.
            if (giveUpRequested) {
              OnceTodayExecutor.this.execStatus = ExecStatus.ABANDONED;
              OnceTodayExecutor.this.execNumber.set(EXEC_NUM_ABANDONED);
              nextScheduledExecTimeMs = 0;
            } else {
              OnceTodayExecutor.this.execStatus = ExecStatus.FAILURE_SO_FAR;
              // The retry delay is derived from the current time, so a slow attempt pushes the
              // next one later.
              scheduleNextExecAttemptIfPossible(true);
            }
            break;
        }
      } else {
        log("Ignored obsolete op exec attempt #%d (current is #%d).", execNumber, currentExecNumber);
      }
    }
  };

  /**
   * @brief Special exec number values that indicate the op state.
   */
  private static final int EXEC_NUM_NOT_YET_EXECUTED = 0;
  private static final int EXEC_NUM_SUCCESS = -2;
  private static final int EXEC_NUM_ABANDONED = -3;

  /**
   * @brief To retrieve the request number from an alarm intent.
   */
  private static final String EXTRA_REQUEST_NUMBER = "requestNumber";

  /**
   * @brief Action of our alarm intents, so that our receiver only gets the alarms we scheduled.
   */
  private static final String ACTION_OTE_ALARM_OFF = "com.daltario.datausage.ACTION_OTE_ALARM_OFF";

  private static final int DEFAULT_AFTER_MIDNIGHT_HOURS = 5; //first exec randomly scheduled within this many hours after midnight
  private static final int DEFAULT_BASE_TIME_BETWEEN_TRIES_MN = 15;
  private static final int DEFAULT_TIME_VARIATION_MN = 5; //random variation of the time between tries
  private static final int DEFAULT_MAX_TRIES = 5;

  /**
   * @brief Constructor.
   *
   * @param context context to perform actions from.
   * @param paramsMgr source of the exec parameters, or null to use default ones.
   * @param operation operation whose execution should be managed.
   * @param logger logger to use.
   */
  public OnceTodayExecutor(
    Context context,
    ParamsMgr paramsMgr, //get the exec parameters (max #tries, etc.) from there
    Operation operation,
    AnalyticsMgr.Logger logger) {
    this.context = context;
    this.logger = logger;
    if (paramsMgr != null) {
      this.params = new Params(paramsMgr);
      setExecParamsFromParamsMgr();

      // react to ParamsMgr changes
      paramsMgr.registerListener(this);
    } else {
      // use default exec params
      this.params = null;
      // Defaults: first attempt within 5 hours after midnight, at most 5 attempts, retries every
      // 15 minutes plus or minus up to 5.
      setExecParams(
        DEFAULT_AFTER_MIDNIGHT_HOURS,
        DEFAULT_MAX_TRIES,
        DEFAULT_BASE_TIME_BETWEEN_TRIES_MN,
        DEFAULT_TIME_VARIATION_MN);
    }
    this.operation = operation;
    // The persisted state is keyed by this day, so a number stored on a previous day is ignored
    // and counting restarts at zero.
    Calendar startTime = Util.getTodayAt00h00();
    // Get today's op exec state, as persisted.
    OpExecState execState = getOpExecState(operation, startTime);
    this.execNumber = execState.execNumber;
    this.execStatus = execState.status;
    this.nextScheduledExecTimeMs = 0; //!< may be adjusted in exec time below

    long startTimeMs = startTime.getTimeInMillis();
    // One millisecond before midnight, so a time equal to midnight already counts as tomorrow.
    endOfTodayMs = Util.getTonightAt24h00Ms() - 1; //last ms of today

    // Final states never register the receiver or create the timer, so the rest of the class must
    // not rely on them in that case.
    if (isOpInFinalState()) {
      // finish constructor without changes in that case
      log("constructor: op %s already in final state (%s), nothing to do.", operation.getName(), execStatus);
      return;
    }

    random = new Random();
    pendingAlarmIntent = null;

    // Register receivers for alarms.
    context.registerReceiver(alarmReceiver, new IntentFilter(ACTION_OTE_ALARM_OFF));

    // Create timer.
    watchdogTimer = new Timer();
    watchdogTimerTask = null;

    // Schedule first exec at a random time before the after-midnight limit, or now if it's already passed.
    giveUpRequested = false;
    long curTimeMs = System.currentTimeMillis();
    // Example: with afterMidnightHours 5, phasing time is 05:00 today; created at 03:00, the first
    // attempt falls at random within the next 2 hours.
    long phasingTimeMs = startTimeMs + (long)afterMidnightHours * 3600000L;
    long firstExecTimeMs;
    long maxDelayMs = phasingTimeMs - curTimeMs;
    // The cast to int requires the remaining delay to fit, which holds for fewer than about 596
    // hours; the +1 allows the phasing time itself to be chosen.
    firstExecTimeMs = curTimeMs + ((maxDelayMs > 0) ? random.nextInt((int)maxDelayMs + 1) : 0);
    execOpAt(firstExecTimeMs);
  }

  /**
   * @brief Cancels any (system) alarm scheduled for next exec to occur.
   *
   * Has no effect if no alarm was scheduled, typically if the operation is already in a final state.
   */
  private void cancelAnyScheduledExec() {
    // nextScheduledExecTimeMs doubles as the "alarm pending" flag, so it must be reset to 0
    // whenever no alarm remains.
    if (nextScheduledExecTimeMs != 0) { // 0 means nothing scheduled
      if (pendingAlarmIntent != null) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingAlarmIntent);
        pendingAlarmIntent = null;
      }
      nextScheduledExecTimeMs = 0; //mark as already passed to allow reschedules if appropriate
    }
  }

  /**
   * @brief Schedules an operation exec attempt at some time in the future.
   * @param execTime when to attempt op exec.
   */
  private void execOpAt(long execTime) {
    log("execOpAt: %s: next exec scheduled @ %s", operation.getName(),
      Util.formatDateTimeShort(execTime));
    // Schedule next exec.
    nextScheduledExecTimeMs = execTime;
    // Register alarm with alarm manager
    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent(ACTION_OTE_ALARM_OFF);
    ++alarmRequestNumber;
    latestAlarmRequestNumber = alarmRequestNumber;
    intent.putExtra(EXTRA_REQUEST_NUMBER, alarmRequestNumber);
    // The request number is also the request code, so each alarm gets its own PendingIntent
    // instead of replacing an earlier one.
    pendingAlarmIntent = PendingIntent.getBroadcast(context, alarmRequestNumber, intent, 0);
    alarmManager.set(AlarmManager.RTC_WAKEUP, execTime, pendingAlarmIntent);
  }

  /**
   * @brief Executes the operation.
   *
   * Execution attempt number is incremented and the exec status is updated.
   * If the exec number reached -3, the operation is deemed to be
   * in abandoned state so that it does not get executed.
   */
  private void executeOp() {
    if (!isOpInExecutableState()) {
      return;
    }
    // increment leaves negative numbers unchanged, and set turns a failed write into
    // EXEC_NUM_ABANDONED, so -3 here means state could not be persisted.
    int execNum = execNumber.increment();
    if (execNum == EXEC_NUM_ABANDONED) {
      execStatus = ExecStatus.ABANDONED;
    } else {
      execStatus = ExecStatus.RUNNING;

      // Start the watchdog timer that controls the max exec time.
      final int maxExecTime = operation.getMaxExecTime();
      if (maxExecTime > 0) {
        // The watchdog is armed before the op starts so an attempt that never reports is still
        // counted as a failure.
        startExecWatchdogTimer(maxExecTime * 1000L, execNum);
      }
      // Execute.
      String opName = operation.getName(); //avoid getting this for each log :o)
      boolean asyncOp = operation.isAsynchronous();
      log("Start %s exec #%d of op '%s'", asyncOp ? "async." : "sync.", execNum, opName);

      try {
        if (asyncOp) {
          // If this returns true, the op must call the listener later with execNum, or without a
          // watchdog the state stays RUNNING.
          boolean ok = operation.executeAsync(execNum, listener); //op must call our listener at some point if true
          if (!ok) {
            log("Failed to start async. exec #%d of op '%s'", execNum, opName);
            listener.reportExecStatus(execNum, ExecAttemptStatus.FAILURE);
          }
        } else {
          ExecAttemptStatus status = operation.execute();
          listener.reportExecStatus(execNum, status);
        }
      } catch (Exception e) {
        log("Exec #%d of op '%s' crashed: %s", execNum, opName, e);
        listener.reportExecStatus(execNum, ExecAttemptStatus.FAILURE);
      }
    }
  }

  /**
   * @brief Structure returned by the getOpExecState function.
   */
  private static class OpExecState {
    ExecNumber execNumber;
    ExecStatus status;

    public OpExecState(ExecNumber execNumber, ExecStatus status) {
      this.execNumber = execNumber;
      this.status = status;
    }
  }

  /**
   * @brief Returns current operation state, and associated execution number,
   * w.r.t. a reference time used to split days.
   *
   * @param operation operation to query
   * @param refTime defines the day from which viewpoint
   * we calculate op state (and associated exec number).
   *
   * @return the op state and exec number.
   */
  private OpExecState getOpExecState(Operation operation, Calendar refTime) {
    // The operation parameter is unused; the field set just before this call in the constructor
    // supplies the id.
    ExecNumber execNumber = new ExecNumber(context, this.operation.getId(), refTime);
    ExecStatus status;
    switch (execNumber.get()) {
      case EXEC_NUM_NOT_YET_EXECUTED:
        status = ExecStatus.NOT_YET_EXECUTED;
        break;
      case EXEC_NUM_SUCCESS:
        status = ExecStatus.SUCCESS;
        break;
      case EXEC_NUM_ABANDONED:
        status = ExecStatus.ABANDONED;
        break;
      default:
        // Positive numbers are attempts already made today; reaching maxTries after a restart
        // means no retry is left.
        status = (execNumber.get() < maxTries) ? ExecStatus.FAILURE_SO_FAR : ExecStatus.DEFINITIVE_FAILURE;
        break;
    }
    return new OpExecState(execNumber, status);
  }

  /**
   * @brief Convenience method to call the logger's log method with automatic class name prefix.
   *
   * @param format string containing the format specifiers
   * @param args the values to replace the format specifiers
   *
   * @see String#format()
   */
  private void log(String format, Object... args) {
    logger.log("OnceTodayExecutor: " + format, args);
  }

  /**
   * @brief Schedules next exec attempt if we haven't yet reached the
   * max number of attempts or the end of today.
   *
   * If no next exec attempt can be scheduled, exec status is set to definitive failure
   * (max attempts reached) or the op is given up (end of today reached).
   *
   * @param justFailed true if the previous exec attempt just failed, false if it's called
   * because the conditions to execute the op weren't met.
   *
   * @return true if a next attempt was indeed scheduled.
   */
  private boolean scheduleNextExecAttemptIfPossible(boolean justFailed) {
    int curExecNumber = execNumber.get();
    // Negative numbers are final pseudo-values, success or abandoned.
    if (curExecNumber < 0) {
      return false; //don't schedule any attempt in case we are already in a final state!
    }

    boolean scheduled = false;
    if (curExecNumber >= maxTries) {
      log("Op '%s': max nb of exec attempts (%d) reached => give up for today.", operation.getName(), maxTries);
      execStatus = ExecStatus.DEFINITIVE_FAILURE;
    } else {
      // nextInt needs a positive bound, so a variation of zero minutes throws here.
      long delayMs = random.nextInt((int)timeVariationMs); //random variation around the base time between tries
      // Example: base 15 min and variation 5 min give a delay between 10 and 20 minutes, excluding
      // exactly 20.
      delayMs = random.nextBoolean() ? (baseTimeBetweenTriesMs + delayMs) : (baseTimeBetweenTriesMs - delayMs);
      long curTimeMs = System.currentTimeMillis();
      long nextExecTimeMs = curTimeMs + delayMs;
      // If the next attempt would fall at or after the last millisecond of today, the op is
      // abandoned rather than carried into tomorrow.
      if (nextExecTimeMs < endOfTodayMs) { // schedule only if there's still time for just another exec attempt
        if (justFailed) {
          log("Op '%s' failed, schedule next attempt...", operation.getName());
          execStatus = ExecStatus.FAILURE_SO_FAR;
        }
        execOpAt(nextExecTimeMs);
        scheduled = true;
      } else { //no time left for another try today
        log("Op '%s': no time left for another exec attempt today => give up.", operation.getName());
        giveUp();
      }
    }
    if (!scheduled) {
      nextScheduledExecTimeMs = 0; //mark as already passed to allow reschedules if appropriate
    }
    return scheduled;
  }

  /**
   * @brief Sets our internal parameters that define the time span within which we try to execute
   * the operation.
   *
   * @param afterMidnightHours max number of hours after midnight for the first exec attempt
   * @param maxTries maximum number of exec attempts per day
   * @param baseMinutesBetweenTries base minutes between 2 consecutive exec attempts
   * @param variationInMinutes max random variation, in minutes, of the time between 2 consecutive exec attempts
   */
  private void setExecParams(
    int afterMidnightHours,
    int maxTries,
    int baseMinutesBetweenTries,
    int variationInMinutes) {
    this.afterMidnightHours = afterMidnightHours;
    this.maxTries = maxTries;
    // Multiplying by 1000L makes the product a long, avoiding int overflow for large minute
    // counts.
    this.baseTimeBetweenTriesMs = baseMinutesBetweenTries * 60 * 1000L;
    this.timeVariationMs = variationInMinutes * 60 * 1000L;
  }

  private void setExecParamsFromParamsMgr() {
    setExecParams(
      this.params.getOteAfterMidnightHours(),
      this.params.getOteMaxTries(),
      this.params.getOteMinutesBetweenTries(),
      this.params.getOteVariationInMinutes());
  }

  /**
   * @brief Starts the execution watchdog timer that triggers op failure when it times out
   * before op executes completely.
   *
   * @param timeoutMs timeout in ms.
   * @param execNum exec number of the attempt being watched.
   */
  private void startExecWatchdogTimer(long timeoutMs, final int execNum) {
    watchdogTimerTask = new TimerTask() {
      @Override public void run() {
        log("Exec of op '%s' timed out => considered failed.", operation.getName());
        listener.reportExecStatus(execNum, ExecAttemptStatus.FAILURE);
      }
    };
    // The watchdog fires on the Timer thread, so the listener is synchronized to serialize it with
    // other reports.
    watchdogTimer.schedule(watchdogTimerTask, timeoutMs);
  }

  /**
   * @brief Stops a watchdog potentially in progress in the exec watchdog timer.
   */
  private void stopExecWatchdogTimer() {
    if (watchdogTimerTask != null) {
      watchdogTimerTask.cancel();
      watchdogTimerTask = null;
    }
    // purge drops cancelled tasks from the timer queue so repeated attempts don't accumulate them.
    watchdogTimer.purge();
  }

  public ExecStatus getExecStatus() {
    return execStatus;
  }

  public long getNextScheduledExecTimeMs() {
    return nextScheduledExecTimeMs;
  }

  /**
   * @brief Asks the class to leave previous attempt/activity and consider the process as abandoned
   * until tomorrow.
   *
   * <p>Even if the op is asynchronous (hence will report its execution status at some later time),
   * its execution will not be re-attempted even if it reports failure.
   */
  public void giveUp() {
    if (isOpInFinalState()) {
      return;
    }
    // While running, the abandoned state is applied by the listener once the op reports failure.
    if (execStatus == ExecStatus.RUNNING) {
      // If the op's running, wait for it to report its status before setting the new one.
      giveUpRequested = true;
    } else {
      cancelAnyScheduledExec();
      execStatus = ExecStatus.ABANDONED;
      execNumber.set(EXEC_NUM_ABANDONED);
    }
  }

  /**
   * @brief Returns true if the current time is past the end of the day the instance was created on.
   * @return true if the day has changed.
   */
  public boolean hasDayChanged() {
    return System.currentTimeMillis() > endOfTodayMs;
  }

  /**
   * @brief Checks if the operation is in a state that allows it to execute.
   * @return true if the operation is in an executable state, false if not.
   */
  public boolean isOpInExecutableState() {
    switch (execStatus) {
      case NOT_YET_EXECUTED:
      case FAILURE_SO_FAR:
        return true;
      default:
        return false;
    }
  }

  /**
   * @brief Checks if the operation is in a state that disallows it to execute.
   * @return true if the operation is in a final state, false if not.
   */
  public boolean isOpInFinalState() {
    switch (execStatus) {
      case SUCCESS:
      case DEFINITIVE_FAILURE:
      case ABANDONED:
        return true;
      default:
        return false;
    }
  }

  /**
   * @brief Notifies the observer that the conditions required to execute the operation
   * are met.
   */
  @Override
  public void onConditionsMatched() {
    //no need for the scheduled attempt any more
    cancelAnyScheduledExec();

    // Conditions met after the day ended must not run today's op, so it is abandoned instead.
    if (System.currentTimeMillis() >= endOfTodayMs) {
      log("Pre-condition now matched, but end of day reached => ignored");
      giveUp();
    } else if (isOpInExecutableState()) {
      log("Pre-condition now matched, execute op '%s' right now", operation.getName());
      executeOp();
    } else {
      log("Pre-condition now matched, but op '%s' state (%s) not executable => ignored", operation.getName(), execStatus);
    }
  }

  @Override public void onParamsUpdated(Context context, Map<String, String> oldParams, Map<String, String> newParams) {
    // Only the tries and timing settings change; an alarm already scheduled keeps its time.
    setExecParamsFromParamsMgr();
  }

  /**
   * @brief Handles the exec number of an op, valid as of a given reference day.
   *
   * Each time an attempt to perform an operation is made, its exec number is updated
   * using the increment or set methods. The number is persisted along with its day.
   *
   * <p>A negative (pseudo) execution number indicates the op is in a final state, hence
   * no further attempt can be made: -2 for success, -3 for abandoned.
   */
  private class ExecNumber {

    private final static int INITIAL_VALUE = 0;
    private Context context;
    private int number; //!< currently cached number for today
    private String idOnStorage; //!< ID used to store the number & date in persistent storage
    private String todayStr; //!< today date as a string, to be able to reset the count when date changes

    private final static String ID_ON_STORAGE = "%sExecNumber";

    public ExecNumber(Context context, String opId, Calendar refTime) {
      this.context = context;
      // Example: an op id "sync" is stored under the key "syncExecNumber".
      this.idOnStorage = String.format(ID_ON_STORAGE, opId);
      this.todayStr = Util.formatIso8601DateString(refTime);

      // retrieve today's exec number from persitent storage
      Integer persistedExecNumber = loadFromStorage();
      if (persistedExecNumber == null) {
        set(INITIAL_VALUE); //don't let the number be null!!
      } else {
        number = persistedExecNumber;
      }
    }

    /**
     * @brief Loads, from persitent storage, the number from the day that matches the current reference date.
     * @returns the day's number if found, null is not.
     */
    private synchronized Integer loadFromStorage() {
      Integer persistedExecNumber = null;
      try {
        String numberDate = TechParamsHelper.loadStringParam(context, idOnStorage);
        if (numberDate != null) {
          // The stored value has the form "day/number", and split limit 2 keeps the number intact.
          String[] fields = numberDate.split("/", 2);
          if (fields.length == 2) { // got day + num?
            if (todayStr.equals(fields[0])) { // current day?
              // A value written on another day is treated as absent, which resets the count daily.
              persistedExecNumber = Integer.valueOf(fields[1]);
            }
          }
        }
      } catch (Exception e) { //« NumberFormatException may be raised in case of anomaly in persistent store
        persistedExecNumber = null; //restart exec n° anew
      }
      return persistedExecNumber;
    }

    /**
     * @brief Persists the exec number on storage, along with the reference day
     * @param number number to write
     */
    private void writeToStorage(int number) {
      TechParamsHelper.storeStringParam(context, idOnStorage, String.format("%s/%s", todayStr, number));
    }

    public synchronized int get() {
      return number;
    }

    public synchronized int increment() {
      if (number < 0) {
        log("Attempt to increment a pseudo exec number (%s) => ignored", number);
      } else {
        set(number + 1);
      }
      return number;
    }

    /**
     * Assigns a new value to the exec number, and persists it.
     * @param number new number to assign.
     */
    public synchronized void set(int number) {
      boolean numberWritten;
      try {
        writeToStorage(number);
        // re-read from storage what we just wrote to check if its ok
        Integer execNumber = loadFromStorage();
        numberWritten = ((execNumber != null) && (execNumber == number));
      } catch(Exception e) {
        numberWritten = false;
      }
      if (numberWritten) {
        this.number = number;
      } else {
        // Consider op to be abandoned if its state can't be stored.
        log("Can't write exec number (%s) on storage => consider op abandoned.", number);
        this.number = EXEC_NUM_ABANDONED;
        try {
          writeToStorage(this.number);
        } catch(Exception e) {}
      }
    }
  }
}
