/*
 * Keeps a sliding window of rx/tx speed samples, drops any sample older than maxSecondsKept
 * seconds before the current time, and saves the window as flat CSV through TechParamsHelper under
 * a key built from the id. Samples are appended in call order, and purging scans from the head and
 * stops at the first sample still inside the window, so the list is expected to be in ascending
 * timestamp order. Most methods that touch the list are synchronized on the instance, and
 * getSamples hands out a copy. restoreState replaces the whole list with the decoded CSV and then
 * purges it.
 */
package com.daltario.datausage.rtt;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.util.TechParamsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Speed monitor.
 * <p>
 * Keep track of past measurements for the last {@link #getMaxSecondsKept()} seconds.
 */
public class SpeedMeter {
  private static final String TAG = "3gw.SpeedMeter";

  public static class Sample {
    public final long rxSpeed;
    public final long txSpeed;
    public final long timestampMs;

    public Sample(long rxSpeed, long txSpeed, long timestampMs) {
      this.rxSpeed = rxSpeed;
      this.txSpeed = txSpeed;
      this.timestampMs = timestampMs;
    }
  }

  private static final int DEFAULT_MAX_SECONDS_KEPT = 60;

  private Context context;
  private String id;
  private String storageKey;
  private int maxSecondsKept;
  private ArrayList<Sample> samples;

  /**
   * See {@link #DEFAULT_MAX_SECONDS_KEPT}.
   */
  public SpeedMeter(Context context, String id) {
    this(context, id, DEFAULT_MAX_SECONDS_KEPT);
  }

  public SpeedMeter(Context context, String id, int maxSecondsKept) {
    this.id = id;
    // Each id gets its own stored entry, e.g. id "x" is stored under "SPEED_SAMPLES_x".
    this.storageKey = "SPEED_SAMPLES_" + id;
    this.context = context;
    this.maxSecondsKept = maxSecondsKept;
    this.samples = new ArrayList<>();
  }

  private ArrayList<Sample> deserializeSpeedSamplesFromCsv(String str) {
    ArrayList<Sample> samples;
    String[] values = str.split(",");
    int len = values.length;
    // A sample is three values (rx, tx, timestamp), so leftover values that don't complete a
    // triple are dropped: 7 values gives discarded = 1, len = 6, and two samples. An empty string
    // splits to one empty value, so len becomes 0 and the result is an empty list.
    int discarded = len % 3;
    if (discarded != 0) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG,
            String.format(
                "deserializeSpeedSamplesFromCsv: value count (%d) is not a multiple of 3",
                len));
      }
      len -= discarded;
    }
    samples = new ArrayList<>();
    for (int i = 0; i < len; ) {
      // A non-numeric value makes Long.valueOf throw NumberFormatException, and restoreState does
      // not catch it.
      long rxSpeed = Long.valueOf(values[i++]), txSpeed = Long.valueOf(values[i++]), timestampMs =
          Long.valueOf(values[i++]);
      samples.add(new Sample(rxSpeed, txSpeed, timestampMs));
    }
    return samples;
  }

  /**
   * Remove old samples from list.
   */
  private synchronized void purgeOldSamples(long now) {
    // For example, with 60 seconds kept and now = 100000, limitTs = 40000, so every leading sample
    // stamped before 40000 is removed.
    long limitTs = now - maxSecondsKept * 1000;
    for (Iterator<Sample> it = samples.iterator(); it.hasNext(); ) {
      Sample spl = it.next();
      if (spl.timestampMs < limitTs) {
        it.remove();
      } else {
        // The scan stops at the first sample still in the window; any older sample that comes
        // after it stays.
        break;
      }
    }
  }

  private String serializeSpeedSamplesToCsv(List<Sample> samples) {
    StringBuffer result = new StringBuffer();
    for (Sample spl : samples) {
      // A comma is written before every sample except the first, giving "rx,tx,ts,rx,tx,ts"; an
      // empty list gives "".
      if (result.length() > 0) {
        result.append(',');
      }
      result.append(Long.toString(spl.rxSpeed));
      result.append(',');
      result.append(Long.toString(spl.txSpeed));
      result.append(',');
      result.append(Long.toString(spl.timestampMs));
    }
    return result.toString();
  }

  public void addMeasurement(long rxSpeed, long txSpeed) {
    addMeasurement(rxSpeed, txSpeed, System.currentTimeMillis());
  }

  public synchronized void addMeasurement(long rxSpeed, long txSpeed, long timestampMs) {
    samples.add(new Sample(rxSpeed, txSpeed, timestampMs));
    // The purge uses the current clock, not timestampMs, so a sample passed in with an old
    // timestamp can be dropped right away.
    purgeOldSamples();
  }

  public String getId() {
    return this.id;
  }

  /**
   * Get max number of seconds of samples to keep.
   */
  public int getMaxSecondsKept() {
    return maxSecondsKept;
  }

  public synchronized List<Sample> getSamples() {
    // The caller gets its own list and can iterate it without the lock; Sample fields are final.
    return new ArrayList<>(samples);
  }

  public void purgeOldSamples() {
    purgeOldSamples(System.currentTimeMillis());
  }

  public synchronized void reset() {
    samples.clear();
  }

  /**
   * Restore samples from storage.
   *
   * @return true if restored successfully, false if there is no state restored.
   */
  public synchronized boolean restoreState() {
    // null means nothing was ever saved for this id.
    String csvString = TechParamsHelper.loadStringParam(context, storageKey, null);
    boolean restored;
    if (csvString == null) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "no state to restore.");
      }
      restored = false;
    } else {
      // Decoded samples replace the list outright, and the purge that follows drops those that
      // expired while they were stored.
      samples = deserializeSpeedSamplesFromCsv(csvString);
      if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "restored state.");
      }
      purgeOldSamples();
      restored = true;
    }
    return restored;
  }

  public synchronized void saveState() {

    String csvString = serializeSpeedSamplesToCsv(samples);
    TechParamsHelper.storeStringParam(context, storageKey, csvString);
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, "saved state.");
    }
  }

  /**
   * Set max number of seconds of samples to keep. If it is smaller than previous one, older history is purged.
   */
  public void setMaxSecondsKept(int maxSecondsKept) {
    // Only a smaller window can leave kept samples outside it, so a larger one needs no purge.
    boolean doPurge = maxSecondsKept < this.maxSecondsKept;
    this.maxSecondsKept = maxSecondsKept;
    if (doPurge) {
      purgeOldSamples();
    }
  }

  public synchronized void setSamples(List<Sample> samples) {
    this.samples.clear();
    for (Sample spl : samples) {
      this.samples.add(spl);
    }
    // Order is not checked here; the head-first purge assumes the caller's list is in ascending
    // timestamp order.
    purgeOldSamples();
  }
}
