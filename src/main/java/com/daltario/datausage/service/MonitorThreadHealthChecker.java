/*
 * Runs a background thread that checks NetMonitorService's monitor thread. It reports a problem if
 * that thread is missing, dead, or has not iterated within the poll interval plus ten minutes, and
 * in that case asks the service to restart it. After a successful restart the next check comes in
 * one minute, after a failed restart in five minutes, and otherwise after one poll interval. The
 * start and stop methods are synchronized and swap the thread field. The loop ends on a stop
 * request or as soon as that field no longer refers to the running thread, so a replaced checker
 * retires itself.
 */
package com.daltario.datausage.service;

import android.util.Log;

class MonitorThreadHealthChecker {

  private static final String TAG = "3gw.MThreadHealthChkr";

  private static final boolean TEST_MODE = false;

  private static final String THREAD_NAME = "3GW Health checker";

  private static final long EXTRA_INACTIVE_TIME = 10 * 60 * 1000; // 10 minutes extra
  private static final long MAX_TIME_TO_DIE = 2000; // time given to the checker thread to stop
  /**
   * After a successful restart of the Monitor thread, wait that time before checking again
   */
  private static final long TIME_BEFORE_CHECKING_AFTER_RESTART_MONITOR_THREAD_OK = 60 * 1000; // 1 minute;
  private static final long TIME_BEFORE_RETRYING_AFTER_RESTART_MONITOR_THREAD_NOK = 5 * 60 * 1000; // 5 minutes;

  private final NetMonitorService netMonitorService;
  /**
   * Volatile, so the loop's identity check sees the value set or cleared by start and stop.
   */
  private volatile Thread monitorThreadHealthCheckerThread;
  private volatile boolean stopRequest;
  /**
   * Time of the last healthy check; written only by the checker thread. A value of 0 means that no
   * check has passed yet.
   */
  private long lastCheckOkMs;

  public MonitorThreadHealthChecker(NetMonitorService netMonitorService) {
    super();
    this.netMonitorService = netMonitorService;
    this.monitorThreadHealthCheckerThread = null;
    stopRequest = false;
    lastCheckOkMs = 0;
  }

  public void doRun() {
    long msToWaitBeforeNextCheck;

    Log.i(TAG, "MonitorThreadHealthChecker started.");
    try {
      // The first check comes 10 seconds after start; an interrupt just makes it happen sooner.
      Thread.sleep(10000); // 10 seconds to perform first test
    } catch (InterruptedException e1) {
      // woken up early: only a stop request ends the loop
    }
    // Stops either on stopRequest or when start/stop has replaced or cleared the field, even if
    // stopRequest was reset for a newer thread.
    while (!stopRequest && monitorThreadHealthCheckerThread == Thread.currentThread()) {

      String problemDescription = checkMonitorThreadHealth();
      if (problemDescription != null) {
        Log.e(TAG, String.format("%s - %s\nthread last iteration: %tc",
            problemDescription,
            String.format("while %sconnected to mobile",
                netMonitorService.getNetworkMonitor().isConnectedToMobileNetwork() ? "" : "not "),
            netMonitorService.getThreadLastIterationMs()));
        try {
          netMonitorService.restartMonitorThread();
          msToWaitBeforeNextCheck = TIME_BEFORE_CHECKING_AFTER_RESTART_MONITOR_THREAD_OK;
        } catch (Exception e) {
          msToWaitBeforeNextCheck = TIME_BEFORE_RETRYING_AFTER_RESTART_MONITOR_THREAD_NOK;
          Log.e(TAG, String.format(
              "Failed to restart Monitor thread (will try again in %d ms): %s: %s",
              msToWaitBeforeNextCheck, e.getClass().getName(), e.getMessage()));
        }
      } else {
        // When the monitor thread is healthy, the checker paces itself to the monitor's own poll
        // interval.
        msToWaitBeforeNextCheck = netMonitorService.getPollInterval();
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG,
              String.format("monitor thread seems OK (alive %.1f sec ago), will sleep %d ms",
                  (System.currentTimeMillis() - netMonitorService.getThreadLastIterationMs()) / 1000.,
                  msToWaitBeforeNextCheck));
        }
      }
      try {
        Thread.sleep(msToWaitBeforeNextCheck);
      } catch (InterruptedException e1) {
        // woken up early: only a stop request ends the loop
      }
    }
    // The field is cleared only if it still points to this thread, so a newer checker started
    // meanwhile keeps its reference.
    if (monitorThreadHealthCheckerThread == Thread.currentThread())
      monitorThreadHealthCheckerThread = null;
    Log.i(TAG, "MonitorThreadHealthChecker stopped.");
  }

  /**
   * @return Description of health issue if any, null if OK
   */
  private String checkMonitorThreadHealth() {
    String ret = null;
    Thread mthread = netMonitorService.getMonitorThread();
    if (mthread == null) {
      ret = "Monitor thread stopped";
    } else {
      if (!mthread.isAlive()) {
        ret = "Monitor thread not alive";
      } else {
        long now = System.currentTimeMillis(),
            expectedDurationMs =
                netMonitorService.getPollInterval() + EXTRA_INACTIVE_TIME,
            lastIterationTime = netMonitorService.getThreadLastIterationMs();
        // If more than expectedDurationMs has passed since the last healthy check, the thread
        // counts as stuck only if it has not iterated since that check; otherwise it is stuck if
        // its last iteration is older than expectedDurationMs. Example with poll 60000 (expected
        // 660000) and lastCheckOkMs = 1000000: at now = 1700000 it is stuck if lastIterationTime
        // <= 1000000; at now = 1300000 it is stuck if lastIterationTime < 640000. On the first
        // call lastCheckOkMs is 0, so the first branch applies.
        boolean stuck = (now > (lastCheckOkMs + expectedDurationMs)
            ? lastIterationTime <= lastCheckOkMs
            : now > (lastIterationTime + expectedDurationMs));
        if (stuck) {
          ret = String.format("Monitor thread inactive (%s)",
              mthread.isInterrupted() ? "stuck?" +"interrupt pending" :"stuck?");
        } else {
          lastCheckOkMs = now;
        }
      }
    }
    return ret;
  }

  public synchronized boolean startCheckingMonitorThreadHealth() {
    // A new thread is started only if there is none or the previous one has died, so repeated
    // calls don't create duplicates.
    boolean start = (monitorThreadHealthCheckerThread == null) || (!monitorThreadHealthCheckerThread.isAlive());
    if (start) {
      // Resets the flag that an earlier stop may have left set; otherwise the new loop would exit
      // at once.
      stopRequest = false;
      monitorThreadHealthCheckerThread = new Thread(new Runnable() {
        @Override
        public void run() {
          doRun();
        }
      });
      monitorThreadHealthCheckerThread.setName(THREAD_NAME);
      monitorThreadHealthCheckerThread.start();
    }
    return start;
  }

  public synchronized boolean stopCheckingMonitorThreadHealth() {
    boolean mustStop = (monitorThreadHealthCheckerThread != null) && (monitorThreadHealthCheckerThread.isAlive());
    if (mustStop) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "Request thread to STOP...");
      }
      stopRequest = true;
      // The interrupt cuts the current sleep short, so the loop sees stopRequest without waiting
      // out a sleep of up to five minutes.
      monitorThreadHealthCheckerThread.interrupt();
      try {
        // Waits at most 2 seconds. The field is cleared afterwards whether or not the thread has
        // ended, and a late thread then fails the identity check and leaves its loop.
        monitorThreadHealthCheckerThread.join(MAX_TIME_TO_DIE);
      } catch (InterruptedException e) {
      }
      Log.i(TAG, "MonitorThreadHealthChecker stopped");
      monitorThreadHealthCheckerThread = null;
    }
    return mustStop;
  }
}
