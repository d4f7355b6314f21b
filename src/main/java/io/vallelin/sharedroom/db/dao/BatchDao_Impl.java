/*
 * Reads and writes BatchEntity rows in the batch table through a RoomDatabase. The constructor
 * builds two statement adapters: one inserts or replaces a row from all thirteen entity fields,
 * and one deletes a row by id. insertAll and deleteAll run these adapters inside a transaction, so
 * each call writes or removes its entities as a unit. The three loadBatchesSync overloads differ
 * only in their WHERE clause. Each binds its time bounds, turns the cursor rows into new entities
 * newest first, and once the cursor is open, closes it and releases the pooled query even if
 * reading fails.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.BatchEntity;

import java.util.ArrayList;
import java.util.List;

public class BatchDao_Impl implements BatchDao {
  /**
   * Database that every query and transaction runs against; it is also handed to both adapters so
   * they prepare their statements on it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE statement used by insertAll; its bind method fills the thirteen placeholders
   * from one entity.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBatchEntity;

  /**
   * Delete-by-id statement used by deleteAll.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBatchEntity;

  public BatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatchEntity = new EntityInsertionAdapter<BatchEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose id is still 0 is written
        // without an explicit id instead of as row 0. With OR REPLACE, a row that clashes with an
        // existing one on a unique column replaces it instead of making the insert fail.
        return "INSERT OR REPLACE INTO `batch`(`id`,`provider`,`time`,`elapsed_realtime_nanos`,`latitude`,`longitude`,`altitude`,`speed`,`bearing`,`accuracy`,`can_transmit`,`model`,`sdk_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchEntity value) {
        // Placeholder positions follow the column list in createQuery, from 1 for id to 13 for
        // sdk_version. Adding or reordering a column means changing the list and these indexes
        // together.
        stmt.bindLong(1, value.getId());
        // Strings are checked for null so that a missing provider is stored as SQL NULL through
        // bindNull; model and sdk_version below follow the same pattern.
        if (value.provider == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.provider);
        }
        stmt.bindLong(3, value.time);
        stmt.bindLong(4, value.elapsed_realtime_nanos);
        stmt.bindDouble(5, value.latitude);
        stmt.bindDouble(6, value.longitude);
        stmt.bindDouble(7, value.altitude);
        // The loaders read speed, bearing and accuracy back with getFloat, so on load these values
        // have float precision even though they are bound here as doubles.
        stmt.bindDouble(8, value.speed);
        stmt.bindDouble(9, value.bearing);
        stmt.bindDouble(10, value.accuracy);
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; the loaders treat any
        // non-zero value as true.
        _tmp = value.can_transmit ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.model == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.model);
        }
        if (value.sdk_version == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.sdk_version);
        }
      }
    };
    this.__deletionAdapterOfBatchEntity = new EntityDeletionOrUpdateAdapter<BatchEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the entity's other fields play no part in which row is
        // deleted; an id that has no row deletes nothing.
        return "DELETE FROM `batch` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatchEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Deletes each given entity by id inside a single transaction.
   */
  @Override
  public void deleteAll(final BatchEntity... batchEntities) {
    // The try/finally pairs beginTransaction with endTransaction. If handleMultiple throws,
    // setTransactionSuccessful is never reached and endTransaction rolls back every delete this
    // call has made.
    __db.beginTransaction();
    try {
      __deletionAdapterOfBatchEntity.handleMultiple(batchEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes each entity through the INSERT OR REPLACE adapter inside a single transaction.
   */
  @Override
  public void insertAll(final BatchEntity... batchEntities) {
    // Uses the same pattern as deleteAll: an exception from insert rolls back the rows this call
    // has already written. An empty argument list opens and closes a transaction without touching
    // the table.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBatchEntity.insert(batchEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row of batch, ordered by time with the newest first.
   */
  @Override
  public List<BatchEntity> loadBatchesSync() {
    final String _sql = "SELECT * FROM batch ORDER BY time DESC";
    // acquire takes a query object from Room's pool, sized here for zero arguments. It must be
    // handed back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks a column, so a schema change without a matching edit here fails on the
      // first call.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsed_realtime_nanos");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfCanTransmit = _cursor.getColumnIndexOrThrow("can_transmit");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSdkVersion = _cursor.getColumnIndexOrThrow("sdk_version");
      // getCount presizes the list to the number of matched rows, so the list does not have to
      // grow while it is filled.
      final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchEntity _item;
        // Each row becomes a new entity, filled through setId and direct field writes; a table
        // with no rows yields an empty list, not null.
        _item = new BatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.elapsed_realtime_nanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.bearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanTransmit);
        _item.can_transmit = _tmp != 0;
        _item.model = _cursor.getString(_cursorIndexOfModel);
        _item.sdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then release returns the query object to the shared pool for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose time is strictly less than the argument, newest first. For example, an
   * argument of 1000 keeps a row at 999 but not a row at 1000.
   */
  @Override
  public List<BatchEntity> loadBatchesSync(long timeHigherThan) {
    final String _sql = "SELECT * FROM batch where time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The single placeholder is position 1, matching the argument count of 1 given to acquire.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeHigherThan);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsed_realtime_nanos");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfCanTransmit = _cursor.getColumnIndexOrThrow("can_transmit");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSdkVersion = _cursor.getColumnIndexOrThrow("sdk_version");
      final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchEntity _item;
        _item = new BatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.elapsed_realtime_nanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.bearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanTransmit);
        _item.can_transmit = _tmp != 0;
        _item.model = _cursor.getString(_cursorIndexOfModel);
        _item.sdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose time lies strictly between the two arguments, newest first. With 100 and
   * 200, a row at 150 is returned but rows at 100 or 200 are not. If the first argument is at
   * least the second, no row can match and the list is empty.
   */
  @Override
  public List<BatchEntity> loadBatchesSync(long timeLowerThan, long timeHigherThan) {
    final String _sql = "SELECT * FROM batch where time > ? AND time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument order must match the placeholder order in the SQL: the first ? is bound to
    // timeLowerThan and the second to timeHigherThan.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfElapsedRealtimeNanos = _cursor.getColumnIndexOrThrow("elapsed_realtime_nanos");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfAltitude = _cursor.getColumnIndexOrThrow("altitude");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfBearing = _cursor.getColumnIndexOrThrow("bearing");
      final int _cursorIndexOfAccuracy = _cursor.getColumnIndexOrThrow("accuracy");
      final int _cursorIndexOfCanTransmit = _cursor.getColumnIndexOrThrow("can_transmit");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSdkVersion = _cursor.getColumnIndexOrThrow("sdk_version");
      final List<BatchEntity> _result = new ArrayList<BatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatchEntity _item;
        _item = new BatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.elapsed_realtime_nanos = _cursor.getLong(_cursorIndexOfElapsedRealtimeNanos);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.altitude = _cursor.getDouble(_cursorIndexOfAltitude);
        _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        _item.bearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCanTransmit);
        _item.can_transmit = _tmp != 0;
        _item.model = _cursor.getString(_cursorIndexOfModel);
        _item.sdk_version = _cursor.getString(_cursorIndexOfSdkVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when mapping a row throws, so this method does not leave the cursor
      // open.
      _cursor.close();
      _statement.release();
    }
  }
}
