/*
 * Converts a TaskInfo into a Job through Job.Builder, choosing periodic or one-shot timing from
 * the task. It copies the job id, action, backoff policy, network type, charging requirement,
 * recipient class and extras unchanged. The two string constants are extra names namespaced under
 * this package.
 */
package com.nornera.android.core.schedulers.job_scheduler;

import android.app.job.JobInfo;
import android.content.Context;

import com.nornera.android.core.log.Logger;
import com.nornera.android.core.schedulers.TaskInfo;

final public class JobConverter {

    private static final String TAG = Logger.makeTag(JobConverter.class);


    public static final String EXTRA_JOB_ACTION = "com.nornera.android.core.schedulers.job_scheduler.EXTRA_JOB_ACTION";

    public static final String EXTRA_JOB_BUNDLE = "com.nornera.android.core.schedulers.job_scheduler.EXTRA_JOB_BUNDLE";

    /**
     * Periodic tasks get only an interval; one-shot tasks instead get a latency and a maximum
     * execution delay, so this method never sets both kinds of timing on one builder.
     */
    public static Job fromTaskInfo(TaskInfo taskInfo)
    {
        Job.Builder builder = new Job.Builder();
        if (taskInfo.isPeriodic())
        {
            builder.setInterval(taskInfo.getInterval());
        }
        else
        {
            builder.setLatency(taskInfo.getLatency());
            builder.setMaxExecutionDelay(taskInfo.getMaxExecutionDelay());
        }
        builder.setId(taskInfo.getJobId())
                .setAction(taskInfo.getAction())
                .setBackoffPolicy(taskInfo.getBackoffPolicy())
                .setNetworkType(taskInfo.getNetworkType())
                .setRequiresCharging(taskInfo.requiresCharging())
                .setRecipientClass(taskInfo.getRecipientClass())
                .setExtras(taskInfo.getExtras());

        return builder.build();
    }

    public static JobInfo toJobInfo(Context context, Job job)
    {
        return null;
    }


    public static Job fromJobInfo(JobInfo jobInfo)
    {
        return null;
    }

}
