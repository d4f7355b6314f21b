/*
 * Routes scheduling, cancellation and status checks for tasks through one shared Scheduler held in
 * an AtomicReference. The static entry points fetch or lazily create it from the given Context,
 * and the constructor stores that context in AppContext for the alarm calls to read. As written,
 * isJobSchedulerSupported returns false, so work goes to AlarmHelper, while the job methods return
 * false and do nothing.
 */
package com.nornera.android.core.schedulers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.schedulers.alarm.AlarmHelper;
import com.nornera.android.core.schedulers.alarm.AlarmInfo;
import com.nornera.android.core.schedulers.job_scheduler.JobSchedulerWrapper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps the scheduling of tasks. Job scheduling is not supported yet, so tasks are
 * scheduled as alarms.
 */
public class Scheduler {

  private static final AtomicReference<Scheduler> instance = new AtomicReference<>();

  @VisibleForTesting protected JobSchedulerWrapper mJobSchedulerWrapper;

  /**
   * The alarm methods read the context from AppContext rather than from a field, so this must run
   * before any of them.
   */
  @VisibleForTesting Scheduler(@NonNull Context context) {
    AppContext.set(context);
    mJobSchedulerWrapper = new JobSchedulerWrapper();
  }

  /**
   * Get the singleton instance
   *
   * @return instance
   */
  public static Scheduler getInstance(@NonNull Context context) {
    Scheduler result = instance.get();
    if (result == null) {
      // When threads race, only the first compareAndSet stores its instance, and the re-read
      // returns that instance; every caller then shares the same Scheduler, and the other objects
      // are dropped.
      instance.compareAndSet(null, new Scheduler(context));
      result = instance.get();
    }
    return result;
  }

  public static boolean schedule(@NonNull Context context, TaskInfo task) {
    return getInstance(context).scheduleTask(task);
  }

  public static void cancel(@NonNull Context context, TaskInfo task) {
    getInstance(context).cancelTask(task);
  }

  public static boolean isTaskScheduled(@NonNull Context context, TaskInfo task) {
    return getInstance(context).isTaskScheduledInternal(task);
  }

  private boolean scheduleTask(TaskInfo task) {
    if (isJobSchedulerSupported()) {
      return scheduleJob(task);
    } else {
      return scheduleAlarm(task);
    }
  }

  private void cancelTask(TaskInfo task) {
    if (isJobSchedulerSupported()) {
      cancelJob(task);
    } else {
      cancelAlarm(task);
    }
  }

  private boolean isTaskScheduledInternal(TaskInfo task) {
    if (isJobSchedulerSupported()) {
      return isJobScheduled(task);
    } else {
      return isAlarmActivated(task);
    }
  }

  private boolean scheduleAlarm(TaskInfo task) {
    // Enabling takes the code plus AlarmInfo, but disabling and status checks receive only
    // getAlarmCode(), so on this path a task is identified by its alarm code alone.
    AlarmInfo alarmInfo = AlarmInfo.fromTaskInfo(task);
    return AlarmHelper
        .enableAlarm(AppContext.get(), task.getAlarmCode(), alarmInfo);
  }

  private void cancelAlarm(TaskInfo task) {
    AlarmHelper.disableAlarm(AppContext.get(), task.getAlarmCode());
  }

  private boolean isAlarmActivated(TaskInfo task) {
    return AlarmHelper.isAlarmActivated(AppContext.get(), task.getAlarmCode());
  }

  private boolean scheduleJob(TaskInfo task) {
    // Job scheduling is not implemented
    return false;
  }

  private void cancelJob(TaskInfo task) {
    // Job scheduling is not implemented
  }

  private boolean isJobScheduled(TaskInfo task) {
    // Job scheduling is not implemented
    return false;
  }

  @VisibleForTesting
  boolean isJobSchedulerSupported() {
    return false;
  }

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  public static void reset() {
    instance.set(null);
  }
}
