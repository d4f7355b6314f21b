/*
 * Returns a "libDataUsage" directory on external storage, with "csv" and "backup" subdirectories
 * under it. Each directory is created with a single-level mkdir the first time it is requested.
 */
package com.daltario.datausage.sdcard;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardHelper {
  private static final String TAG = "3gwp.SdCardHelper";

  public static final String CSV_DIR = "csv";
  public static final String G3DOG_DIR = "libDataUsage";
  public static final String BACKUP_DIR = "backup";

  public static File get3GWatchdogDir(Context context) {
    File rootDir = getRootDir(context, true), dir;

    dir = new File(rootDir, G3DOG_DIR);
    if (!dir.exists()) {
      dir.mkdir();
    }
    return dir;
  }

  public static File getBackupDir(Context context) {
    // Getting the parent first ensures that it exists, because mkdir creates only the last path
    // element.
    File dir = new File(get3GWatchdogDir(context), BACKUP_DIR);
    if (!dir.exists()) {
      dir.mkdir();
    }
    return dir;
  }

  public static File getCsvDir(Context context) {
    File dir = new File(get3GWatchdogDir(context), CSV_DIR);
    if (!dir.exists()) {
      dir.mkdir();
    }
    return dir;
  }

  public static File getRootDir(Context context, boolean writable) {
    File ret = Environment.getExternalStorageDirectory();

    if (writable) {
      ret.canWrite();
    }
    return ret;
  }
}
