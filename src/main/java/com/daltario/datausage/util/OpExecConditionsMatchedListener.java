package com.daltario.datausage.util;

/**
 * @brief Interface to implement by an object that waits for the conditions required to execute an operation
 * to be met.
 *
 * @see com.daltario.datausage.util.OnceTodayExecutor
 */
public interface OpExecConditionsMatchedListener {
  /**
   * Called when the pending conditions become met; implementers may run the op immediately.
   */
  void onConditionsMatched();
}
