/*
 * Keeps event records in one SQLite table, events, with one row per value map holding the event
 * id, a timestamp and the map serialized by BinaryUtils. insert writes rows and reports whether
 * the table is at its row limit. trim cuts a table that is over the limit down to half the limit
 * by deleting the oldest rows. dump reads every row back grouped by event id and records when it
 * ran, and clean deletes rows older than that time. Every public method is synchronized, opens and
 * closes the database through the helper around each access, and passes failures to the helper's
 * onUnexpectedError instead of throwing.
 */
package com.nornera.android.core.data.local.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.VisibleForTesting;
import android.util.SparseArray;

import com.nornera.android.core.communication.util.BinaryUtils;
import com.nornera.android.core.data.local.Storage;
import com.nornera.android.core.data.local.StorageEntry;
import com.nornera.android.core.log.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.Map;

public class DatabaseStorage implements Storage, SQLiteDatabaseListener
{

  private static final String LOG_TAG = Logger.makeTag(DatabaseStorage.class);

  private LazyCloseSQLiteOpenHelper databaseHelper;

  /**
   * Row limit: insert reports reaching it, and trim acts only once the count goes above it.
   */
  private int maxRows;

  private Listener listener;

  /**
   * Cutoff used by clean. It starts at Long.MAX_VALUE, so a clean before any successful dump
   * deletes every row whose timestamp is below that value.
   */
  @VisibleForTesting
  long lastDumpTime;

  public DatabaseStorage(LazyCloseSQLiteOpenHelper databaseHelper, int maxRows)
  {
    this(databaseHelper, maxRows, null);
  }

  public DatabaseStorage(LazyCloseSQLiteOpenHelper databaseHelper, int maxRows, Listener listener)
  {
    this.databaseHelper = databaseHelper;
    // Makes this object receive the helper's create, upgrade and downgrade callbacks.
    this.databaseHelper.setDatabaseListener(this);
    this.maxRows = maxRows;
    this.listener = listener;

    this.lastDumpTime = Long.MAX_VALUE;
  }

  /**
   * Returns 3 when any row failed to insert, 2 when the table holds maxRows rows or more
   * afterwards, and 1 otherwise. A failed count gives -1 from countEntries, which reads as under
   * the limit and yields 1 for any non-negative maxRows.
   */
  @Override
  public synchronized int insert(int id, Map<String, Serializable> values)
  {
    StorageEntry storageEntry = new StorageEntry();
    storageEntry.add(System.currentTimeMillis(), values);

    boolean inserted = insertEntry(id, storageEntry);
    if (!inserted)
    {
      // insertion failed
      return 3;
    }

    if (countEntries() >= maxRows)
    {
      // row limit reached
      return 2;
    }

    return 1;
  }

  @Override
  public synchronized void trim()
  {
    StorageOperation.Builder operationBuilder = new StorageOperation.Builder()
        .setOperation(2);
    // The extra before and after queries run only when a listener exists to receive the report.
    if (listener != null)
    {
      recordStateBefore(operationBuilder);
    }

    try
    {
      SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
      if (database != null)
      {
        long currentSize = database.queryNumEntries("events");
        if (currentSize > maxRows)
        {
          // Leaves maxRows / 2 rows. For example, 620 rows with maxRows 500 removes 620 - 250 =
          // 370 of the oldest rows, since the integer division happens before the subtraction.
          long entriesToRemove = currentSize - maxRows / 2;
          String query = buildTrimQuery(entriesToRemove);
          database.execSQL(query);
        }

        databaseHelper.closeDatabase();
      }
    }
    catch (Throwable throwable)
    {
      if (listener != null)
      {
        // mark the reported operation as failed
        operationBuilder.setOperation(5);
      }

      databaseHelper.onUnexpectedError(throwable);
    }
    finally
    {
      // The report is sent even when the trim failed, carrying operation code 5 in that case.
      if (listener != null)
      {
        recordStateAfter(operationBuilder);
        listener.onOperationPerformed(operationBuilder.build());
      }
    }
  }

  @Override
  public synchronized void clean()
  {
    try
    {
      deleteExpiredEntries();
    }
    catch (Throwable throwable)
    {
      databaseHelper.onUnexpectedError(throwable);
    }
  }

  /**
   * Returns a map from event id to a StorageEntry holding that id's timestamps and value maps in
   * cursor order. The map is empty when no cursor is returned, and the result is null when reading
   * fails. lastDumpTime moves only when the method returns a map.
   */
  @Override
  public synchronized SparseArray<StorageEntry> dump()
  {
    Cursor eventsCursor = null;

    try
    {
      SparseArray<StorageEntry> eventsMap = new SparseArray<StorageEntry>();
      eventsCursor = queryEntries();

      if (eventsCursor != null)
      {
        int eventIdColumn = eventsCursor.getColumnIndex("event_id");
        int timestampColumn = eventsCursor.getColumnIndex("timestamp");
        int valuesColumn = eventsCursor.getColumnIndex("event_values");
        while (eventsCursor.moveToNext())
        {
          int eventId = eventsCursor.getInt(eventIdColumn);
          long timestamp = eventsCursor.getLong(timestampColumn);
          byte[] encodedValues = eventsCursor.getBlob(valuesColumn);

          StorageEntry storageEntry = eventsMap.get(eventId);
          if (storageEntry == null)
          {
            storageEntry = new StorageEntry();
            eventsMap.put(eventId, storageEntry);
          }

          // Unchecked cast; rows written by insertValues hold a serialized Map<String,
          // Serializable>.
          Map<String, Serializable> values = (Map<String, Serializable>) BinaryUtils.fromByteArray(encodedValues);
          storageEntry.add(timestamp, values);
        }
      }

      // The rows' own clock (insert stamps them with the device time), so rows stored after this
      // dump stay past the cutoff even when the server-corrected time runs ahead.
      this.lastDumpTime = System.currentTimeMillis();

      return eventsMap;
    }
    catch (Throwable throwable)
    {
      databaseHelper.onUnexpectedError(throwable);
    }
    finally
    {
      if (eventsCursor != null)
      {
        eventsCursor.close();
      }
    }
    return null;
  }

  @Override
  public synchronized void onCreate(SQLiteDatabaseWrapper database)
  {
    try
    {
      database.execSQL("CREATE TABLE events("
          + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "timestamp INTEGER, "
          + "event_id INTEGER NOT NULL, "
          + "event_values BLOB"
          + "); ");
    }
    catch (Throwable throwable)
    {
      databaseHelper.onUnexpectedError(throwable);
    }
  }

  /**
   * Any version change, up or down, drops the table with all its rows and creates it empty.
   */
  @Override
  public synchronized void onUpgrade(SQLiteDatabaseWrapper database, int oldVersion, int newVersion)
  {
    recreateTable(database);
  }

  @Override
  public synchronized void onDowngrade(SQLiteDatabaseWrapper database, int oldVersion, int newVersion)
  {
    recreateTable(database);
  }

  private void recreateTable(SQLiteDatabaseWrapper database)
  {
    try
    {
      database.execSQL("DROP TABLE IF EXISTS events");
      onCreate(database);
    }
    catch (Throwable throwable)
    {
      databaseHelper.onUnexpectedError(throwable);
    }
  }

  /**
   * closeDatabase runs even when openDatabase returned null, and errors go to the catch in clean.
   */
  private void deleteExpiredEntries()
  {
    SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
    if (database != null)
    {
      String deleteQuery = buildDeleteOlderThanQuery(lastDumpTime);
      database.execSQL(deleteQuery);
    }
    databaseHelper.closeDatabase();
  }

  /**
   * Tries every value map even after one fails, and the result is true only if all succeeded. Each
   * row gets the timestamp StorageEntry gives for its map.
   */
  private boolean insertEntry(int id, StorageEntry storageEntry)
  {
    boolean inserted = true;

    for (Map<String, Serializable> eventValues : storageEntry.getValuesList())
    {
      long timestamp = storageEntry.getTimestampFromValues(eventValues);
      inserted &= insertValues(id, eventValues, timestamp);
    }

    return inserted;
  }

  private boolean insertValues(int id, Map<String, Serializable> values, long timestamp)
  {
    try
    {
      SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
      if (database != null)
      {
        long rowId = database.insert("events", createContentValues(id, values, timestamp));
        databaseHelper.closeDatabase();

        // Only a positive row id counts as inserted; a missing database also yields false.
        if (rowId > 0)
        {
          return true;
        }
      }
    }
    catch (Throwable throwable)
    {
      databaseHelper.onUnexpectedError(throwable);
    }
    return false;
  }

  private long countEntries()
  {
    try
    {
      SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
      if (database != null)
      {
        long numEntries = database.queryNumEntries("events");
        databaseHelper.closeDatabase();
        return numEntries;
      }
    }
    catch (Throwable throwable)
    {
      databaseHelper.onUnexpectedError(throwable);
    }
    return -1;
  }

  private ContentValues createContentValues(int id, Map<String, Serializable> values, long timestamp) throws
      IOException
  {
    ContentValues contentValues = new ContentValues();
    contentValues.put("event_id", id);
    contentValues.put("timestamp", timestamp);
    contentValues.put("event_values", BinaryUtils.toByteArray(values));
    return contentValues;
  }

  /**
   * Returns null when the helper provides no database, which dump treats as no rows.
   */
  private Cursor queryEntries()
  {
    SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
    Cursor cursor = null;
    if (database != null)
    {
      cursor = database.queryAll("events");
      databaseHelper.closeDatabase();
    }
    return cursor;
  }

  private void recordStateBefore(StorageOperation.Builder operationBuilder)
  {
    try
    {
      // Record state of database before operation
      SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
      if (database != null)
      {
        operationBuilder
            .setStorageName(database.getDatabaseName())
            .setStorageVersion(database.getDatabaseVersion())
            .setEntriesBefore(database.queryNumEntries("events"))
            .setSizeBefore(database.getDatabaseSize());
        databaseHelper.closeDatabase();
      }
    }
    catch (Throwable throwable)
    {
      // Silently ignore exception here. The database exception will be triggered normally down the
      // call stack
    }
  }

  private void recordStateAfter(StorageOperation.Builder operationBuilder)
  {
    try
    {
      SQLiteDatabaseWrapper database = databaseHelper.openDatabase();
      if (database != null)
      {
        operationBuilder
            .setEntriesAfter(database.queryNumEntries("events"))
            .setSizeAfter(database.getDatabaseSize());
        databaseHelper.closeDatabase();
      }
    }
    catch (Throwable throwable)
    {
      // Silently ignore exception here.
    }
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  String buildTrimQuery(long entriesToRemove)
  {
    // Deletes the entriesToRemove rows with the smallest timestamps; 370 gives DELETE FROM events
    // WHERE ROWID IN (SELECT ROWID FROM events ORDER BY timestamp ASC LIMIT 370);
    String orderQuery = "SELECT ROWID FROM events ORDER BY timestamp ASC LIMIT " + entriesToRemove;
    String removeQuery = "DELETE FROM %s WHERE ROWID IN (" + orderQuery + ");";
    return String.format(removeQuery, "events", "event_id");
  }

  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  String buildDeleteOlderThanQuery(long timestamp)
  {
    // Strict less-than, so rows stamped exactly at the cutoff survive the clean.
    return "DELETE FROM events WHERE timestamp < "
        + Long.toString(timestamp) + ";";
  }

  public void setListener(Listener listener)
  {
    this.listener = listener;
  }

  public interface Listener
  {

    void onOperationPerformed(StorageOperation operation);
  }
}
