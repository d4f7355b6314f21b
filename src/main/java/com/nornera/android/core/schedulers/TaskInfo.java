/*
 * Holds a read-only description of a background task: its timing, the action and recipient class,
 * extras, an alarm code and a job id, a backoff policy, a network requirement, and flags for
 * periodic runs and charging. Instances come only from the nested Builder. The Builder's boxed
 * fields stay null until a setter runs, and the private constructor turns each null into 0, false
 * or NETWORK_TYPE_NONE. Equality and hash codes cover every field except extras, so two tasks that
 * differ only in their Bundle are equal.
 */
package com.nornera.android.core.schedulers;

import android.os.Bundle;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TaskInfo {

  /*
   * Network types
   */
  public static final int NETWORK_TYPE_NONE = 0;
  public static final int NETWORK_TYPE_ANY = 1;
  public static final int NETWORK_TYPE_UNMETERED = 2;
  public static final int NETWORK_TYPE_NOT_ROAMING = 3;

  /**
   * Source-retention IntDef lets lint flag other ints passed where a NetworkType is expected;
   * nothing checks the value at run time, so setNetworkType still stores any int.
   */
  @IntDef({
      NETWORK_TYPE_NONE,
      NETWORK_TYPE_ANY,
      NETWORK_TYPE_UNMETERED,
      NETWORK_TYPE_NOT_ROAMING
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface NetworkType {
  }

  /*
   * Backoff policies
   */
  public static final int BACKOFF_POLICY_LINEAR = 0;
  public static final int BACKOFF_POLICY_EXPONENTIAL = 1;

  /**
   * Checked by lint only, like NetworkType; the constructor's default of 0 matches
   * BACKOFF_POLICY_LINEAR.
   */
  @IntDef({
      BACKOFF_POLICY_LINEAR,
      BACKOFF_POLICY_EXPONENTIAL
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface BackoffPolicy {
  }

  private long interval;

  private long latency;

  private String action;

  private Class<?> recipientClass;

  private Bundle extras;

  private int alarmCode;

  private String description;

  private int jobId;

  private int backoffPolicy;

  private int networkType;

  private boolean periodic;

  private long maxExecutionDelay;

  private boolean requiresCharging;

  /**
   * Primitive values are copied out of the builder, so later setter calls leave this task
   * unchanged; extras is assigned by reference, so both hold the same Bundle.
   */
  private TaskInfo(Builder builder) {
    // The null checks avoid unboxing a null Long; for example, a builder with only setAlarmCode(7)
    // gives interval 0, latency 0 and alarmCode 7.
    this.interval = builder.interval != null ? builder.interval : 0;
    this.latency = builder.latency != null ? builder.latency : 0;
    this.action = builder.action;
    this.recipientClass = builder.recipientClass;
    this.extras = builder.extras;
    this.alarmCode = builder.alarmCode != null ? builder.alarmCode : 0;
    this.description = builder.description;
    this.jobId = builder.jobId != null ? builder.jobId : 0;
    this.backoffPolicy = builder.backoffPolicy != null ? builder.backoffPolicy : 0;
    // An unset network type becomes NETWORK_TYPE_NONE, which is 0 like the other numeric defaults.
    this.networkType = builder.networkType != null ? builder.networkType : NETWORK_TYPE_NONE;
    this.periodic = builder.periodic != null ? builder.periodic : false;
    this.maxExecutionDelay =
        builder.maxExecutionDelay != null ? builder.maxExecutionDelay : 0;
    this.requiresCharging = builder.requiresCharging != null ? builder.requiresCharging : false;
  }

  public int getJobId() {
    return jobId;
  }

  public long getInterval() {
    return interval;
  }

  public long getLatency() {
    return latency;
  }

  public String getAction() {
    return action;
  }

  public Class<?> getRecipientClass() {
    return recipientClass;
  }

  public Bundle getExtras() {
    return extras;
  }

  /**
   * Scheduler's alarm path passes this value to AlarmHelper to enable, disable and check the
   * task's alarm.
   */
  public int getAlarmCode() {
    return alarmCode;
  }

  public String getDescription() {
    return description;
  }

  public int getBackoffPolicy() {
    return backoffPolicy;
  }

  public int getNetworkType() {
    return networkType;
  }

  public boolean isPeriodic() {
    return periodic;
  }

  public long getMaxExecutionDelay() {
    return maxExecutionDelay;
  }

  public boolean requiresCharging() {
    return requiresCharging;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass() rather than using instanceof means an object of any other class,
    // subclasses included, is never equal.
    if (o == null || getClass() != o.getClass()) return false;

    TaskInfo taskInfo = (TaskInfo) o;

    if (interval != taskInfo.interval) return false;
    if (latency != taskInfo.latency) return false;
    if (alarmCode != taskInfo.alarmCode) return false;
    if (jobId != taskInfo.jobId) return false;
    if (backoffPolicy != taskInfo.backoffPolicy) return false;
    if (networkType != taskInfo.networkType) return false;
    if (periodic != taskInfo.periodic) return false;
    if (maxExecutionDelay != taskInfo.maxExecutionDelay) return false;
    if (requiresCharging != taskInfo.requiresCharging) return false;
    // Null-safe: two null actions are equal, while a null and a non-null action are not.
    if (action != null ? !action.equals(taskInfo.action) : taskInfo.action != null) return false;
    if (recipientClass != null ? !recipientClass.equals(taskInfo.recipientClass)
        : taskInfo.recipientClass != null) return false;
    return description != null ? description.equals(taskInfo.description)
        : taskInfo.description == null;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit interval into an int by XORing its high and low halves; for an interval of
    // 60000 the high half is 0, so the term is 60000.
    int result = (int) (interval ^ (interval >>> 32));
    // Each further field is mixed in as 31 * result plus its hash; null references add 0 and
    // booleans add 1 or 0, and extras is skipped to match equals.
    result = 31 * result + (int) (latency ^ (latency >>> 32));
    result = 31 * result + (action != null ? action.hashCode() : 0);
    result = 31 * result + (recipientClass != null ? recipientClass.hashCode() : 0);
    result = 31 * result + alarmCode;
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + jobId;
    result = 31 * result + backoffPolicy;
    result = 31 * result + networkType;
    result = 31 * result + (periodic ? 1 : 0);
    result = 31 * result + (int) (maxExecutionDelay ^ (maxExecutionDelay >>> 32));
    result = 31 * result + (requiresCharging ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TaskInfo{" +
        "mInterval=" + interval +
        ", mLatency=" + latency +
        ", mAction='" + action + '\'' +
        ", mRecipientClass=" + recipientClass +
        ", mExtras=" + extras +
        ", mAlarmCode=" + alarmCode +
        ", mDescription='" + description + '\'' +
        ", mJobId=" + jobId +
        ", mBackoffPolicy=" + backoffPolicy +
        ", mNetworkType=" + networkType +
        ", mPeriodic=" + periodic +
        ", mMaxExecutionDelay=" + maxExecutionDelay +
        ", mRequiresCharging=" + requiresCharging +
        '}';
  }

  /**
   * Setters take primitives that autobox into the nullable fields, so once a field is set it
   * cannot be cleared back to its default. build may be called repeatedly, and each call captures
   * the current values.
   */
  public static class Builder {

    private Long interval;

    private Long latency;

    private String action;

    private Class<?> recipientClass;

    private Bundle extras;

    private Integer alarmCode;

    private String description;

    private Integer jobId;

    private Integer backoffPolicy;

    private Integer networkType;

    private Boolean periodic;

    private Long maxExecutionDelay;

    private Boolean requiresCharging;

    public Builder setJobId(int jobId) {
      this.jobId = jobId;
      return this;
    }

    public Builder setInterval(long interval) {
      this.interval = interval;
      return this;
    }

    public Builder setLatency(long latency) {
      this.latency = latency;
      return this;
    }

    public Builder setAction(String action) {
      this.action = action;
      return this;
    }

    public Builder setRecipientClass(Class<?> recipientClass) {
      this.recipientClass = recipientClass;
      return this;
    }

    public Builder setExtras(Bundle extras) {
      this.extras = extras;
      return this;
    }

    public Builder setAlarmCode(int alarmCode) {
      this.alarmCode = alarmCode;
      return this;
    }

    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    public Builder setBackoffPolicy(@BackoffPolicy int backoffPolicy) {
      this.backoffPolicy = backoffPolicy;
      return this;
    }

    public Builder setNetworkType(@NetworkType int networkType) {
      this.networkType = networkType;
      return this;
    }

    public Builder setPeriodic(boolean periodic) {
      this.periodic = periodic;
      return this;
    }

    public Builder setMaxExecutionDelay(long maxExecutionDelay) {
      this.maxExecutionDelay = maxExecutionDelay;
      return this;
    }

    public Builder setRequiresCharging(boolean requiresCharging) {
      this.requiresCharging = requiresCharging;
      return this;
    }

    /**
     * No field is required, so an empty builder yields a task with all defaults and a null action,
     * recipient class, extras and description.
     */
    public TaskInfo build() {
      return new TaskInfo(this);
    }
  }
}
