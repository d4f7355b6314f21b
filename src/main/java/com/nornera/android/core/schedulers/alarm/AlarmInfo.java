/*
 * Immutable description of an alarm-scheduled task. The static fromTaskInfo copies a TaskInfo into
 * a Builder, and build passes that Builder to the constructor, which uses zero for any latency or
 * interval that was never set. isPeriodic treats a positive interval as repeating. equals and
 * hashCode compare every field except the extras Bundle, so two alarms that differ only in extras
 * count as equal.
 */
package com.nornera.android.core.schedulers.alarm;

import android.os.Bundle;

import com.nornera.android.core.schedulers.TaskInfo;

public class AlarmInfo {

    private String action;

    private Class<?> receiver;

    private String description;

    private long latency;

    private long interval;

    private Bundle extras;

    /**
     * The builder keeps latency and interval boxed so that "never set" (null) can be told apart
     * from zero; both become 0 here, so an alarm built without an interval is one-shot.
     */
    AlarmInfo(Builder builder)
    {
        this.latency = builder.latency != null ? builder.latency : 0L;
        this.interval = builder.interval != null ? builder.interval : 0L;
        this.action = builder.action;
        this.receiver = builder.receiver;
        this.description = builder.description;
        this.extras = builder.extras;
    }

    /**
     * A zero or negative interval counts as one-shot: interval 0 gives false, 60000 gives true.
     */
    boolean isPeriodic()
    {
        return (interval > 0L);
    }

    public String getAction()
    {
        return action;
    }

    public Class<?> getReceiver()
    {
        return receiver;
    }

    public String getDescription()
    {
        return description;
    }

    public long getInterval()
    {
        return interval;
    }

    public long getLatency()
    {
        return latency;
    }

    public Bundle getExtras()
    {
        return extras;
    }

    /**
     * The interval is copied only for a periodic TaskInfo, so a one-shot task keeps interval 0
     * whatever its getInterval returns; latency, action, description, receiver class and extras
     * are always copied.
     */
    public static AlarmInfo fromTaskInfo(TaskInfo taskInfo)
    {
        Builder builder = new Builder();
        if (taskInfo.isPeriodic())
        {
            builder.setInterval(taskInfo.getInterval());
        }
        builder.setLatency(taskInfo.getLatency())
                .setAction(taskInfo.getAction())
                .setDescription(taskInfo.getDescription())
                .setReceiver(taskInfo.getRecipientClass())
                .setExtras(taskInfo.getExtras());
        return builder.build();
    }

    /**
     * Compares latency, interval, action, receiver and description, with null-aware checks for the
     * object fields; extras are left out, as in hashCode.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        AlarmInfo alarmInfo = (AlarmInfo) o;

        if (latency != alarmInfo.latency)
        {
            return false;
        }
        if (interval != alarmInfo.interval)
        {
            return false;
        }
        if (action != null ? !action.equals(alarmInfo.action) : alarmInfo.action != null)
        {
            return false;
        }
        if (receiver != null ? !receiver.equals(alarmInfo.receiver) : alarmInfo.receiver != null)
        {
            return false;
        }
        return description != null ? description.equals(alarmInfo.description) : alarmInfo
                .description == null;

    }

    /**
     * Combines the same five fields as equals using the multiply-by-31 scheme; each long is folded
     * to an int by XOR-ing its high 32 bits into its low 32, so a latency of 5 contributes 5.
     */
    @Override
    public int hashCode()
    {
        int result = action != null ? action.hashCode() : 0;
        result = 31 * result + (receiver != null ? receiver.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (int) (latency ^ (latency >>> 32));
        result = 31 * result + (int) (interval ^ (interval >>> 32));
        return result;
    }

    /**
     * Prints the receiver by class name, or "null" when it is absent, and includes extras even
     * though equality ignores them.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("AlarmInfo{");
        sb.append("mAction='").append(action).append('\'');
        sb.append(", mReceiver=").append((receiver!=null)?receiver.getName():"null");
        sb.append(", mDescription='").append(description).append('\'');
        sb.append(", mLatency=").append(latency);
        sb.append(", mInterval=").append(interval);
        sb.append(", mExtras=").append(extras);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each setter returns the builder so calls can be chained; fields left unset stay null and are
     * resolved in the AlarmInfo constructor.
     */
    public static class Builder {

        public String action;

        public Class<?> receiver;

        public String description;

        public Builder setAction(String action)
        {
            this.action = action;
            return this;
        }

        public Builder setReceiver(Class<?> receiver)
        {
            this.receiver = receiver;
            return this;
        }

        public Builder setDescription(String description)
        {
            this.description = description;
            return this;
        }

        Long latency;

        public Long interval;

        public Bundle extras;

        public Builder setLatency(long latency)
        {
            this.latency = latency;
            return this;
        }

        public Builder setInterval(long interval)
        {
            this.interval = interval;
            return this;
        }

        public Builder setExtras(Bundle extras)
        {
            this.extras = extras;
            return this;
        }

        public AlarmInfo build()
        {
            return new AlarmInfo(this);
        }
    }

}
