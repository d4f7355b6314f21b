package com.daltario.datausage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * @brief Helper functions to store persistent technical parameters.
 *
 * The class only provides easy 'static' functions to store/retrieve persistent values
 * in a dedicated shared preferences store.
 */
public class TechParamsHelper {

  public static final String TECH_PARAMS_STORE_ID = "TECH_PARAMS";

  /**
   * The tag includes the class name so debug logs can be filtered per class.
   */
  private static final String TAG = "3gw." + TechParamsHelper.class.getSimpleName();

  /**
   * Reference to the technical storage handle, set the first time getTechnicalStorage() is called.
   */
  private static SharedPreferences storage;

  /**
   * Deletes a parameter previously saved to persistent state.
   * @param context         context to perform the operation within
   * @param paramName       name of the parameter
   */
  public static void deleteParam(Context context, String paramName) {
    SharedPreferences.Editor editor = getTechnicalStorage(context).edit();
    editor.remove(paramName);
    // commit writes synchronously, so a value read back right after storing sees the new data.
    editor.commit();
  }

  /**
   * Gets technical param as boolean.
   * @param context         context to perform the operation within
   * @param paramName       name of the parameter
   * @param defaultValue    default value to return if param hasn't been stored
   * @return                boolean value of the param
   */
  public static boolean getBooleanParam(Context context, String paramName, boolean defaultValue) {
    return getTechnicalStorage(context).getBoolean(paramName, defaultValue);
  }

  /**
   * Gets technical param as int.
   * @param context         context to perform the operation within
   * @param paramName       name of the parameter
   * @param defaultValue    default value to return if param hasn't been stored
   * @return                int value of the param
   */
  public static int getIntParam(Context context, String paramName, int defaultValue) {
    return getTechnicalStorage(context).getInt(paramName, defaultValue);
  }

  /**
   * Gets technical param as long.
   * @param context         context to perform the operation within
   * @param paramName       name of the parameter
   * @param defaultValue    default value to return if param hasn't been stored
   * @return                long value of the param
   */
  public static long getLongParam(Context context, String paramName, long defaultValue) {
    return getTechnicalStorage(context).getLong(paramName, defaultValue);
  }

  /**
   * Returns default handle to persistent store for technical params
   * (mainly used for storage/retrieval operations not supported by this class).
   * @param context                context to perform the operation within
   * @return the technical storage handle
   */
  public static SharedPreferences getTechnicalStorage(Context context) {
    // The first context passed is used to open the store, and later contexts are ignored.
    if (storage == null) {
      storage = context.getSharedPreferences(TECH_PARAMS_STORE_ID, Context.MODE_PRIVATE);
    }
    return storage;
  }

  /**
   * Indicates if a technical parameter was previously stored.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @return                     true if tech parameter is stored, false if not
   */
  public static boolean hasParam(Context context, String paramName) {
    return getTechnicalStorage(context).contains(paramName);
  }

  /**
   * Loads a technical parameter from persistent state.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @return                     string value of the param, or null if not stored
   */
  public static String loadStringParam(Context context, String paramName) {
    return loadStringParam(context, paramName, null);
  }

  /**
   * Loads a technical parameter from persistent state.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @param defaultValue         default value to return if param hasn't been stored
   * @return                     string value of the param
   */
  public static String loadStringParam(Context context, String paramName, String defaultValue) {
    // Throws ClassCastException if the key holds a non-string value.
    return getTechnicalStorage(context).getString(paramName, defaultValue);
  }

  /**
   * Saves a boolean technical parameter to persistent state.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @param value                value of the param to store
   */
  public static void storeBooleanParam(Context context, String paramName, boolean value) {
    SharedPreferences.Editor editor = getTechnicalStorage(context).edit();
    editor.putBoolean(paramName, value);
    editor.commit();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, String.format("Saved param (%s => %s) to storage", paramName, value));
    }
  }

  /**
   * Saves an integer technical parameter to persistent state.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @param value                value of the param to store
   */
  public static void storeIntParam(Context context, String paramName, int value) {
    SharedPreferences.Editor editor = getTechnicalStorage(context).edit();
    editor.putInt(paramName, value);
    editor.commit();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, String.format("Saved param (%s => %d) to storage", paramName, value));
    }
  }

  /**
   * Saves a long technical parameter to persistent state.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @param value                value of the param to store
   */
  public static void storeLongParam(Context context, String paramName, long value) {
    SharedPreferences.Editor editor = getTechnicalStorage(context).edit();
    editor.putLong(paramName, value);
    editor.commit();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, String.format("Saved param (%s => %d) to storage", paramName, value));
    }
  }

  /**
   * Saves a technical parameter to persistent state.
   * @param context              context to perform the operation within
   * @param paramName            name of the parameter
   * @param value                value of the param to store
   */
  public static void storeStringParam(Context context, String paramName, String value) {
    SharedPreferences.Editor editor = getTechnicalStorage(context).edit();
    editor.putString(paramName, value);
    // Synchronous write, so the read-back check in OnceTodayExecutor sees this value.
    editor.commit();
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      Log.d(TAG, String.format("Saved param (%s => %s) to storage", paramName, value));
    }
  }
}
