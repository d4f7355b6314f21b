package com.soltara.sdk.firebase.jobdispatcher;

import android.support.annotation.IntDef;
import android.support.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Collection of constraints that v21 Platform and older support.
 */
public final class Constraint {

  /**
   * Tells the scheduler that it needs to satisfy a constraint for your job to executed.
   */
  @IntDef({
      // ON_UNMETERED_NETWORK is bit 0 (1), ON_ANY_NETWORK is 2, DEVICE_CHARGING is 4 and
      // DEVICE_IDLE is 8.
      ON_ANY_NETWORK,
      ON_UNMETERED_NETWORK,
      DEVICE_CHARGING,
      DEVICE_IDLE
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface JobConstraint {
  }

  /**
   * Require that a network is available before proceeding.
   */
  public static final int ON_ANY_NETWORK = 1 << 1;

  /**
   * Require that we're on an unmetered network before proceeding.
   */
  public static final int ON_UNMETERED_NETWORK = 1;

  /**
   * Require that the device is plugged in before proceeding.
   */
  public static final int DEVICE_CHARGING = 1 << 2;

  /**
   * Require that the device is in idle mode before proceeding.
   */
  public static final int DEVICE_IDLE = 1 << 3;

  /**
   * split returns flags in this array's order, so reordering it changes split's output order.
   */
  @VisibleForTesting
  static final int[] CONSTRAINT_FLAGS = {ON_ANY_NETWORK,
                                         ON_UNMETERED_NETWORK,
                                         DEVICE_CHARGING,
                                         DEVICE_IDLE};

  private Constraint() {}

  /**
   * Flattens the given constraints into a single integer and removes all duplicates.
   * @param constraints to be flattened. A null array yields 0.
   * @return Flattened single integer.
   */
  static int combine(@JobConstraint int[] constraints) {
    // An empty array also yields 0 through the loop.
    if (constraints == null) {
      return 0;
    }

    int flattenedConstraints = 0;
    // OR-ing removes duplicates: {2, 2, 4} gives 6.
    for (int constraint : constraints) {
      flattenedConstraints = flattenedConstraints | constraint;
    }
    return flattenedConstraints;
  }

  /**
   * Splits the given constraint flags into it's component constraints in no particular order.
   * @param flattenedConstraints Integer containing flattened constraints.
   * @return An array containing the given flags as separate ints.
   */
  @JobConstraint
  static int[] split(int flattenedConstraints) {
    // The first pass counts matching flags so the result array can be sized exactly.
    int constraintCount = 0;
    for (int flag : CONSTRAINT_FLAGS) {
      // Bits not listed in CONSTRAINT_FLAGS are dropped, so split(combine(x)) loses unknown
      // values.
      if ((flattenedConstraints & flag) == flag) {
        constraintCount++;
      }
    }
    // For 6 the count is 2 and the result is {2, 4}; for 0 the result is an empty array.
    @JobConstraint int[] constraints = new int[constraintCount];
    int constraintIndex = 0;
    for (int flag : CONSTRAINT_FLAGS) {
      if ((flattenedConstraints & flag) == flag) {
        constraints[constraintIndex] = flag;
        constraintIndex++;
      }
    }
    return constraints;
  }
}
