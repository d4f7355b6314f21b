/*
 * Stores and reads tech_signal rows as XTechSignalEntity objects through a RoomDatabase. The
 * constructor builds two statement adapters once: one for insert-or-replace and one for delete by
 * id. The batch write methods run those adapters inside one transaction per call. Each read method
 * runs a SELECT, copies every cursor row into a new entity using the same column-to-field mapping,
 * and releases its cursor and pooled query in a finally block. Results come newest first by time,
 * and some reads filter by loc_at or cap the row count.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.XTechSignalEntity;

import java.util.ArrayList;
import java.util.List;

public class XTechSignalDao_Impl implements XTechSignalDao
{
  /**
   * Shared by every method: it supplies the transactions for writes and the cursors for reads.
   */
  private final RoomDatabase database;

  /**
   * Reused for every insert; its createQuery and bind pair must list the same columns in the same
   * order.
   */
  private final EntityInsertionAdapter insertionAdapter;

  /**
   * Reused for every delete; it binds only the id, so the other fields of the passed entities play
   * no part.
   */
  private final EntityDeletionOrUpdateAdapter deletionOrUpdateAdapter;

  public XTechSignalDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<XTechSignalEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table, so a fresh entity
        // with the default id is not stored with id 0. OR REPLACE makes a row that conflicts with
        // an existing one overwrite it instead of failing.
        return "INSERT OR REPLACE INTO `tech_signal`(`id`,`mac`,`name`,`time`,`tech`,`rssi`,`loc_at`,`scan_record`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XTechSignalEntity value) {
        // Statement indexes are 1-based and follow the column list above: 1 id, 2 mac, 3 name, 4
        // time, 5 tech, 6 rssi, 7 loc_at, 8 scan_record.
        stmt.bindLong(1, value.id);
        if (value.mac == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mac);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        // time, rssi and loc_at are null-checked like the strings, so a null field is written as
        // SQL NULL rather than unboxed into an exception.
        if (value.time == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.time);
        }
        if (value.tech == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tech);
        }
        if (value.rssi == null) {
          stmt.bindNull(6);
        } else {
          // rssi is read back with getInt, so the long bound here is widened from an int-sized
          // value.
          stmt.bindLong(6, value.rssi);
        }
        if (value.loc_at == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.loc_at);
        }
        if (value.scan_record == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.scan_record);
        }
      }
    };
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<XTechSignalEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tech_signal` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XTechSignalEntity value) {
        // Only the key is bound, so an entity deletes whatever row currently has its id, even if
        // its other fields differ.
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insertAll(List<XTechSignalEntity> xTechSignalEntity) {
    // All rows go in under one transaction, so a failure partway leaves none of the batch written.
    database.beginTransaction();
    try {
      insertionAdapter.insert(xTechSignalEntity);
      // Because this is reached only if insert returns normally, an exception skips it and
      // endTransaction rolls back the whole batch.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<XTechSignalEntity> xTechSignalEntity) {
    database.beginTransaction();
    try {
      // Each entity in the list runs the same DELETE once, and ids with no matching row are
      // skipped without error.
      deletionOrUpdateAdapter.handleMultiple(xTechSignalEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll(XTechSignalEntity... xTechSignalEntity) {
    database.beginTransaction();
    try {
      // This overload takes varargs instead of a list; the transaction and rollback rules are the
      // same as for the list form.
      deletionOrUpdateAdapter.handleMultiple(xTechSignalEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<XTechSignalEntity> loadXTechSignals() {
    // DESC puts the most recent time first, and SQLite sorts NULL below every value, so rows with
    // no time come last.
    final String _sql = "SELECT * FROM tech_signal ORDER BY time DESC";
    // The second argument is the number of ? placeholders to bind, which is zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop, and a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfScanRecord = _cursor.getColumnIndexOrThrow("scan_record");
      // getCount is used only as the starting capacity, and an empty table returns an empty list
      // rather than null.
      final List<XTechSignalEntity> _result = new ArrayList<XTechSignalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTechSignalEntity _item;
        _item = new XTechSignalEntity();
        // id is a primitive, so it is read without a null check.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mac = _cursor.getString(_cursorIndexOfMac);
        _item.name = _cursor.getString(_cursorIndexOfName);
        // getLong returns 0 for SQL NULL, so isNull is checked first to keep a missing time as
        // null instead of 0.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.tech = _cursor.getString(_cursorIndexOfTech);
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _item.rssi = null;
        } else {
          _item.rssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        // getString already returns null for SQL NULL, so string columns need no isNull check.
        _item.scan_record = _cursor.getString(_cursorIndexOfScanRecord);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and finally runs this
      // even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XTechSignalEntity> loadXTechSignalsWithLimit(int limit) {
    // LIMIT is bound as a parameter. For example, limit 5 returns at most the five newest rows, 0
    // returns an empty list, and in SQLite a negative value removes the cap.
    final String _sql = "SELECT * FROM tech_signal ORDER BY time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // _argIndex 1 is the only placeholder, so it binds the LIMIT.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfScanRecord = _cursor.getColumnIndexOrThrow("scan_record");
      final List<XTechSignalEntity> _result = new ArrayList<XTechSignalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTechSignalEntity _item;
        _item = new XTechSignalEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mac = _cursor.getString(_cursorIndexOfMac);
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.tech = _cursor.getString(_cursorIndexOfTech);
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _item.rssi = null;
        } else {
          _item.rssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        _item.scan_record = _cursor.getString(_cursorIndexOfScanRecord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XTechSignalEntity> loadXTechSignalsAtTime(long timestamp) {
    // loc_at is matched exactly, so rows whose loc_at is NULL never match any timestamp.
    final String _sql = "SELECT * FROM tech_signal where loc_at = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long timestamp is bound unchanged to compare against the stored loc_at value.
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfScanRecord = _cursor.getColumnIndexOrThrow("scan_record");
      final List<XTechSignalEntity> _result = new ArrayList<XTechSignalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTechSignalEntity _item;
        _item = new XTechSignalEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mac = _cursor.getString(_cursorIndexOfMac);
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.tech = _cursor.getString(_cursorIndexOfTech);
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _item.rssi = null;
        } else {
          _item.rssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        _item.scan_record = _cursor.getString(_cursorIndexOfScanRecord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XTechSignalEntity> loadXTechSignalsAtTimeWithLimit(long timestamp, int limit) {
    final String _sql = "SELECT * FROM tech_signal where loc_at = ? ORDER BY time DESC LIMIT ?";
    // There are two placeholders, bound in SQL order: index 1 gets loc_at and index 2 gets LIMIT.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    // Swapping these indexes would filter by the limit and cap by the timestamp.
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfScanRecord = _cursor.getColumnIndexOrThrow("scan_record");
      final List<XTechSignalEntity> _result = new ArrayList<XTechSignalEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTechSignalEntity _item;
        _item = new XTechSignalEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.mac = _cursor.getString(_cursorIndexOfMac);
        _item.name = _cursor.getString(_cursorIndexOfName);
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.tech = _cursor.getString(_cursorIndexOfTech);
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _item.rssi = null;
        } else {
          _item.rssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        _item.scan_record = _cursor.getString(_cursorIndexOfScanRecord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getXTechSignalsCount(long timestamp) {
    // COUNT(*) returns a single row, so the ORDER BY does not change the result. The count uses
    // the same loc_at match as the filtered loads.
    final String _sql = "SELECT COUNT(*) FROM tech_signal where loc_at = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _result;
      // The value is read from column 0 of the first row, and 0 is returned if the cursor has no
      // rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
