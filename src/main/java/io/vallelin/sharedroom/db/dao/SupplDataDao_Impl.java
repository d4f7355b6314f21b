/*
 * Stores and reads rows of the suppldata table through Room. The constructor builds three
 * statements once: an insert adapter, a delete-by-id adapter and a shared range-delete statement.
 * The write methods reuse them, each inside a transaction on the shared RoomDatabase. Each read
 * binds its arguments to a query and walks the Cursor, mapping every column back onto a new
 * SupplDataEntity, then closes the cursor and releases the query in a finally block. Nullable
 * numbers keep SQL NULL as Java null, bgrnd is stored as the integer 1 or 0, and all reads order
 * by time descending.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.SupplDataEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SupplDataDao_Impl implements SupplDataDao {
  /**
   * Database shared by every method here; all transactions and queries run against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insertAll call; its bind method maps one entity onto the nine
   * placeholders of the insert query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSupplDataEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSupplDataEntity;

  /**
   * One compiled delete statement kept for reuse, so each caller must acquire it and release it
   * when done, as deleteAllWithinRange does.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWithinRange;

  public SupplDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSupplDataEntity = new EntityInsertionAdapter<SupplDataEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, while a nonzero id goes in as given. OR REPLACE
        // means a row that clashes on a unique key is overwritten rather than making the insert
        // fail.
        return "INSERT OR REPLACE INTO `suppldata`(`id`,`time`,`bat`,`bgrnd`,`ipv4`,`ipv6`,`net`,`wifi_ssid`,`wifi_bssid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupplDataEntity value) {
        // The id is bound with no null check, so it comes straight from getId; an id of 0 becomes
        // NULL through the nullif in the query.
        stmt.bindLong(1, value.getId());
        if (value.time == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.time);
        }
        if (value.bat == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.bat);
        }
        final Integer _tmp;
        // Maps the Boolean onto an integer column: true becomes 1, false becomes 0, and null stays
        // null, so it is bound as SQL NULL below.
        _tmp = value.bgrnd == null ? null : (value.bgrnd ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Each string column takes the null branch because bindString expects a non-null value; a
        // missing field is stored as SQL NULL instead.
        if (value.ipv4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ipv4);
        }
        if (value.ipv6 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.ipv6);
        }
        if (value.net == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.net);
        }
        if (value.wifi_ssid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.wifi_ssid);
        }
        if (value.wifi_bssid == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.wifi_bssid);
        }
      }
    };
    this.__deletionAdapterOfSupplDataEntity = new EntityDeletionOrUpdateAdapter<SupplDataEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so every other field of the entity passed in is ignored
        // when deleting.
        return "DELETE FROM `suppldata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupplDataEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllWithinRange = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both bounds are exclusive. With 100 and 200, a row at time 150 is removed, but rows at
        // exactly 100 or 200 are kept, and rows whose time is NULL never match.
        final String _query = "DELETE FROM suppldata WHERE time > ? and time < ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final SupplDataEntity... supplDataEntities) {
    // The whole batch is all or nothing. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupplDataEntity.insert(supplDataEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final SupplDataEntity... supplDataEntities) {
    __db.beginTransaction();
    try {
      // Runs the delete once per entity inside the single transaction; the count of deleted rows
      // is not returned to the caller.
      __deletionAdapterOfSupplDataEntity.handleMultiple(supplDataEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllWithinRange(final long pStart, final long pEnd) {
    // The statement is acquired before the transaction opens. The finally block releases it only
    // after endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWithinRange.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, pStart);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pEnd);
      // Returns how many rows were deleted. The count is 0 when nothing lies strictly between the
      // bounds, including any call where pStart >= pEnd.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWithinRange.release(_stmt);
    }
  }

  @Override
  public List<SupplDataEntity> loadSupplDataSync() {
    final String _sql = "SELECT * FROM suppldata ORDER BY time DESC";
    // The second argument is the number of bind arguments; this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once per query rather than once per row. Each lookup throws
      // if the result set lacks that column name.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      // Sizes the list to the row count so it does not grow while filling.
      final List<SupplDataEntity> _result = new ArrayList<SupplDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupplDataEntity _item;
        _item = new SupplDataEntity();
        final int _tmpId;
        // The id is read as a plain int, so a NULL id would come back as 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpTime;
        // The isNull test comes first because getLong would turn SQL NULL into 0, losing the
        // difference between no time and time 0.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.time = _tmpTime;
        final Integer _tmpBat;
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _tmpBat = null;
        } else {
          _tmpBat = _cursor.getInt(_cursorIndexOfBat);
        }
        _item.bat = _tmpBat;
        final Boolean _tmpBgrnd;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false, and NULL gives
        // null, mirroring how bind wrote it.
        _tmpBgrnd = _tmp == null ? null : _tmp != 0;
        _item.bgrnd = _tmpBgrnd;
        final String _tmpIpv4;
        // No isNull check is needed for strings, because getString itself returns null for an SQL
        // NULL.
        _tmpIpv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv4 = _tmpIpv4;
        final String _tmpIpv6;
        _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.ipv6 = _tmpIpv6;
        final String _tmpNet;
        _tmpNet = _cursor.getString(_cursorIndexOfNet);
        _item.net = _tmpNet;
        final String _tmpWifi_ssid;
        _tmpWifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_ssid = _tmpWifi_ssid;
        final String _tmpWifi_bssid;
        _tmpWifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _item.wifi_bssid = _tmpWifi_bssid;
        _result.add(_item);
      }
      // An empty table yields an empty list, not null. SQLite sorts NULL below every value, so
      // rows with a NULL time come last under DESC.
      return _result;
    } finally {
      // The cursor is closed and the query released on both the normal return and any exception
      // thrown while mapping rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupplDataEntity> loadSupplDataSync(final long time) {
    // Only rows whose time equals the argument exactly are returned. Since all of them share that
    // time, the ORDER BY leaves their relative order to SQLite.
    final String _sql = "SELECT * FROM suppldata where time = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1, so the single time argument goes to index 1.
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final List<SupplDataEntity> _result = new ArrayList<SupplDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupplDataEntity _item;
        _item = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.time = _tmpTime;
        final Integer _tmpBat;
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _tmpBat = null;
        } else {
          _tmpBat = _cursor.getInt(_cursorIndexOfBat);
        }
        _item.bat = _tmpBat;
        final Boolean _tmpBgrnd;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _tmpBgrnd = _tmp == null ? null : _tmp != 0;
        _item.bgrnd = _tmpBgrnd;
        final String _tmpIpv4;
        _tmpIpv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv4 = _tmpIpv4;
        final String _tmpIpv6;
        _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.ipv6 = _tmpIpv6;
        final String _tmpNet;
        _tmpNet = _cursor.getString(_cursorIndexOfNet);
        _item.net = _tmpNet;
        final String _tmpWifi_ssid;
        _tmpWifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_ssid = _tmpWifi_ssid;
        final String _tmpWifi_bssid;
        _tmpWifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _item.wifi_bssid = _tmpWifi_bssid;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SupplDataEntity> loadSupplDataSync(final long pStart, final long pEnd) {
    // Uses the same exclusive bounds as deleteAllWithinRange, so given identical arguments and no
    // writes in between, both touch the same rows.
    final String _sql = "SELECT * FROM suppldata where time > ? and time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pStart);
    _argIndex = 2;
    // pEnd is bound to the second placeholder, the upper bound; passing the bounds in swapped
    // order matches nothing.
    _statement.bindLong(_argIndex, pEnd);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final List<SupplDataEntity> _result = new ArrayList<SupplDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupplDataEntity _item;
        _item = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.time = _tmpTime;
        final Integer _tmpBat;
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _tmpBat = null;
        } else {
          _tmpBat = _cursor.getInt(_cursorIndexOfBat);
        }
        _item.bat = _tmpBat;
        final Boolean _tmpBgrnd;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _tmpBgrnd = _tmp == null ? null : _tmp != 0;
        _item.bgrnd = _tmpBgrnd;
        final String _tmpIpv4;
        _tmpIpv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv4 = _tmpIpv4;
        final String _tmpIpv6;
        _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.ipv6 = _tmpIpv6;
        final String _tmpNet;
        _tmpNet = _cursor.getString(_cursorIndexOfNet);
        _item.net = _tmpNet;
        final String _tmpWifi_ssid;
        _tmpWifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_ssid = _tmpWifi_ssid;
        final String _tmpWifi_bssid;
        _tmpWifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _item.wifi_bssid = _tmpWifi_bssid;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SupplDataEntity loadSupplDataNearest() {
    // Fetches the whole table in descending time order but maps only the first row, which is the
    // one with the greatest time. A row with a NULL time is returned only if no row has a time.
    final String _sql = "SELECT * FROM suppldata ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final SupplDataEntity _result;
      // moveToFirst is false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new SupplDataEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.time = _tmpTime;
        final Integer _tmpBat;
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _tmpBat = null;
        } else {
          _tmpBat = _cursor.getInt(_cursorIndexOfBat);
        }
        _result.bat = _tmpBat;
        final Boolean _tmpBgrnd;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        // Same integer-to-Boolean rule as the list loaders: nonzero is true, zero is false, NULL
        // is null.
        _tmpBgrnd = _tmp == null ? null : _tmp != 0;
        _result.bgrnd = _tmpBgrnd;
        final String _tmpIpv4;
        _tmpIpv4 = _cursor.getString(_cursorIndexOfIpv4);
        _result.ipv4 = _tmpIpv4;
        final String _tmpIpv6;
        _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
        _result.ipv6 = _tmpIpv6;
        final String _tmpNet;
        _tmpNet = _cursor.getString(_cursorIndexOfNet);
        _result.net = _tmpNet;
        final String _tmpWifi_ssid;
        _tmpWifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _result.wifi_ssid = _tmpWifi_ssid;
        final String _tmpWifi_bssid;
        _tmpWifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        _result.wifi_bssid = _tmpWifi_bssid;
      } else {
        // Callers get null, not an exception, when the table has no rows, and must check for it
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
