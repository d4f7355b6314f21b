package com.soltara.sdk.firebase.jobdispatcher;

import android.support.annotation.NonNull;

/**
 * Interface representing a scheduling driver.
 */
public interface Driver {
  /**
   * Return whether or not this driver is available for use on the running system.
   */
  boolean isAvailable();

  /**
   * Schedule the given job.
   *
   * @return A result code indicating whether or not the scheduling operation succeeded.
   */
  int schedule(@NonNull Job job);

  /**
   * Cancel a particular job based on its tag.
   *
   * @return A result code indicating whether or not the cancellation operation succeeded.
   */
  int cancel(@NonNull String tag);

  /**
   * Cancel all jobs scheduled through this driver.
   *
   * @return A result code indicating whether or not the cancellation operation succeeded.
   */
  int cancelAll();

  /**
   * Return a {@link JobValidator} that is able to validate {@code Job}s for use through this
   * driver.
   */
  @NonNull
  JobValidator getValidator();
}
