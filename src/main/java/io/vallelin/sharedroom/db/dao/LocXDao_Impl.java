/*
 * Stores, deletes and reads location records in the `locx` table through a Room database handle.
 * The constructor builds two statement adapters once. One writes the entity's fields into the 24
 * columns with INSERT OR REPLACE, and the other deletes by id. The insert and delete methods run
 * these adapters inside a transaction, so a batch either all applies or none of it does. Each read
 * method binds its arguments into a pooled query, walks the cursor and copies each column back
 * into a LocXEntity, keeping NULL as null for boxed fields. It then closes the cursor and releases
 * the query in a finally block; every SELECT * read sorts by loc_at, newest first.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.LocXEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds no state besides the three final fields set in the constructor; every method works only
 * through the database and the two adapters.
 */
public class LocXDao_Impl implements LocXDao {
  /**
   * Database used for every transaction and query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert writer; its SQL and its bind order are defined together in the anonymous class
   * built in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocXEntity;

  /**
   * Reusable delete writer that matches rows only on id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocXEntity;

  /**
   * Builds both adapters up front against the database passed in, so every later insert and delete
   * runs against that same database.
   */
  public LocXDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocXEntity = new EntityInsertionAdapter<LocXEntity>(__db) {
      // Placeholders are positional: the nth column in the list takes the nth ? and so the nth
      // bind index in bind(), so adding or reordering a column means changing both together. With
      // INSERT OR REPLACE, a row that collides on a key or unique constraint is deleted and
      // rewritten instead of making the insert fail.
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so an entity whose id was never set is not
        // written with the literal key 0.
        return "INSERT OR REPLACE INTO `locx`(`id`,`lat`,`lng`,`alt`,`horz_acc`,`vert_acc`,`hdng`,`speed`,`loc_at`,`capt_at`,`net`,`bat`,`bgrnd`,`ipv4`,`ipv6`,`provider`,`wifi_ssid`,`wifi_bssid`,`createdAt`,`nstat`,`fix`,`age`,`all_tech_signals_sent`,`tech_signals_gzipped`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds indices 1 to 24 in the column order of the SQL. Each boxed field goes in as SQL NULL
      // when it is null, because the typed bind calls take primitives and unboxing null would
      // throw. For example, lat = null binds NULL at index 2, and lat = 45.5 binds 45.5 at index
      // 2.
      public void bind(SupportSQLiteStatement stmt, LocXEntity value) {
        // The id is always bound; a value of 0 is then turned into NULL by the nullif in the SQL.
        stmt.bindLong(1, value.getId());
        if (value.lat == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.lat);
        }
        if (value.lng == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.lng);
        }
        if (value.alt == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.alt);
        }
        if (value.horz_acc == null) {
          stmt.bindNull(5);
        } else {
          // horz_acc, vert_acc, hdng and speed are written with bindDouble here and read back
          // later with getFloat, so they return at float precision.
          stmt.bindDouble(5, value.horz_acc);
        }
        if (value.vert_acc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.vert_acc);
        }
        if (value.hdng == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.hdng);
        }
        if (value.speed == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.speed);
        }
        if (value.loc_at == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.loc_at);
        }
        if (value.capt_at == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.capt_at);
        }
        if (value.net == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.net);
        }
        if (value.bat == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.bat);
        }
        // The nullable Boolean becomes a tri-state integer: null stays NULL, true is 1 and false
        // is 0; the read methods reverse this with a != 0 test.
        final Integer _tmp = value.bgrnd == null ? null : (value.bgrnd ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.ipv4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ipv4);
        }
        if (value.ipv6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ipv6);
        }
        if (value.provider == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.provider);
        }
        if (value.wifi_ssid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.wifi_ssid);
        }
        if (value.wifi_bssid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.wifi_bssid);
        }
        if (value.createdAt == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.createdAt);
        }
        if (value.nstat == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.nstat);
        }
        if (value.fix == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.fix);
        }
        if (value.age == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.age);
        }
        // all_tech_signals_sent is a primitive boolean, so unlike bgrnd it is always written as 1
        // or 0 and never as NULL; the filtered queries compare against this same 1/0 encoding.
        final int _tmp_1 = value.all_tech_signals_sent ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        if (value.tech_signals_gzipped == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.tech_signals_gzipped);
        }
      }
    };
    // The delete adapter ignores every field but id, so a partly filled entity carrying the right
    // id still removes the whole row.
    this.__deletionAdapterOfLocXEntity = new EntityDeletionOrUpdateAdapter<LocXEntity>(__db) {
      public String createQuery() {
        // An id that is not in the table makes this statement change nothing rather than fail.
        return "DELETE FROM `locx` WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, LocXEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Inserts or replaces all given entities as one unit.
   */
  @Override
  public void insertAll(LocXEntity... items) {
    // Wrapping the batch in a transaction means that an exception on any item skips
    // setTransactionSuccessful, and endTransaction in the finally block then rolls back the items
    // already written.
    __db.beginTransaction();
    try {
      // Items are written in array order; with OR REPLACE, a later item carrying the same id as an
      // earlier one overwrites it.
      __insertionAdapterOfLocXEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      // Must run even on failure so the transaction is closed; without it the database would stay
      // inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing behaviour as the varargs form, with the items taken from a List in its
   * iteration order.
   */
  @Override
  public void insertAll(List<LocXEntity> items) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocXEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(LocXEntity... items) {
    __db.beginTransaction();
    try {
      // Deletes each item by id in turn; ids missing from the table are passed over, and an
      // exception rolls back the deletes already made in this call.
      __deletionAdapterOfLocXEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the delete above, with the same transaction handling.
   */
  @Override
  public void deleteAll(List<LocXEntity> items) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocXEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns up to limit rows whose all_tech_signals_sent flag equals sent, newest first.
   */
  @Override
  public List<LocXEntity> loadLocationsSyncLimit(int limit, boolean sent) {
    // For example, sent=false and limit=50 return at most 50 unsent rows, ordered by descending
    // loc_at. In SQLite a negative LIMIT removes the cap, and a LIMIT of 0 returns no rows.
    final String _sql = "SELECT * FROM locx WHERE all_tech_signals_sent = ? ORDER BY loc_at DESC LIMIT ?";
    // acquire takes a query object from Room's shared pool sized for two arguments; it goes back
    // through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The flag is bound as 1 or 0 to match how bind() stored all_tech_signals_sent.
    final int _tmp = sent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The cursor must be closed on every path, which the finally block below does.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      // Presized to the row count; a query with no matching rows yields an empty list, not null.
      final List<LocXEntity> _result = new ArrayList<LocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocXEntity _item;
        _item = new LocXEntity();
        final int _tmpId;
        // id is read as an int to fit setId, even though it was bound with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        // Boxed numeric columns check isNull first, because the cursor's numeric getters give 0
        // for NULL, which would make a missing latitude look like 0.0.
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item.lng = null;
        } else {
          _item.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _item.alt = null;
        } else {
          _item.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _item.horz_acc = null;
        } else {
          // getFloat narrows whatever was stored back to float precision.
          _item.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _item.vert_acc = null;
        } else {
          _item.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _item.hdng = null;
        } else {
          _item.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _item.speed = null;
        } else {
          _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          // loc_at is read as a long, matching the bindLong used on write; the isNull check keeps
          // a row without a timestamp distinct from time 0.
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _item.capt_at = null;
        } else {
          _item.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        // Text columns need no isNull check, because getString returns null for a NULL column.
        _item.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item.bat = null;
        } else {
          _item.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        // Reverses the tri-state encoding: NULL gives null, 0 gives false and any other integer
        // gives true.
        _item.bgrnd = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.createdAt = null;
        } else {
          _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _item.nstat = null;
        } else {
          _item.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _item.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item.age = null;
        } else {
          _item.age = _cursor.getLong(_cursorIndexOfAge);
        }
        final boolean _tmpAll_tech_signals_sent;
        final int _tmp_2;
        // bind() always writes 1 or 0 here, so there is no isNull check; a NULL in this column
        // would read as 0 and map to false.
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _tmpAll_tech_signals_sent = _tmp_2 != 0;
        _item.all_tech_signals_sent = _tmpAll_tech_signals_sent;
        _item.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
        _result.add(_item);
      }
      // Rows keep the query's order: newest loc_at first within the chosen sent flag.
      return _result;
    } finally {
      // Closing the cursor frees the query's results, and releasing the statement then returns it
      // to the pool; both steps run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows whose all_tech_signals_sent flag equals sent.
   */
  @Override
  public int locXCount(boolean sent) {
    // COUNT(*) without GROUP BY yields exactly one row even when nothing matches, so no matching
    // rows give 0 through getInt.
    final String _sql = "SELECT COUNT(*) FROM locx WHERE all_tech_signals_sent = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = sent ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Falls back to 0 if the cursor has no first row.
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

  /**
   * Returns the entity stored for an exact loc_at, or null when none matches.
   */
  @Override
  public LocXEntity loadLocXEntity(long locAt) {
    // Every matching row has the same loc_at, so the ORDER BY does not settle which of several
    // matches comes first; only that first row is mapped.
    final String _sql = "SELECT * FROM locx where loc_at = ? ORDER BY loc_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // locAt is bound as a long, matching the bindLong used when loc_at was written.
    _statement.bindLong(_argIndex, locAt);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      final LocXEntity _result;
      // moveToFirst is false when nothing matches, which leads to the null result below instead of
      // an entity.
      if(_cursor.moveToFirst()) {
        _result = new LocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _result.lat = null;
        } else {
          _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _result.lng = null;
        } else {
          _result.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _result.alt = null;
        } else {
          _result.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _result.horz_acc = null;
        } else {
          _result.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _result.vert_acc = null;
        } else {
          _result.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _result.hdng = null;
        } else {
          _result.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _result.speed = null;
        } else {
          _result.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _result.loc_at = null;
        } else {
          _result.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _result.capt_at = null;
        } else {
          _result.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _result.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _result.bat = null;
        } else {
          _result.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _result.bgrnd = _tmp == null ? null : _tmp != 0;
        _result.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _result.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _result.provider = _cursor.getString(_cursorIndexOfProvider);
        _result.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _result.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.createdAt = null;
        } else {
          _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _result.nstat = null;
        } else {
          _result.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _result.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _result.age = null;
        } else {
          _result.age = _cursor.getLong(_cursorIndexOfAge);
        }
        final boolean _tmpAll_tech_signals_sent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _tmpAll_tech_signals_sent = _tmp_1 != 0;
        _result.all_tech_signals_sent = _tmpAll_tech_signals_sent;
        _result.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
      } else {
        // A timestamp with no row yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row whose loc_at is one of the given timestamps, newest first.
   */
  @Override
  public List<LocXEntity> loadLocXEntities(Set<Long> loc_at) {
    // The SQL is built at call time because the number of placeholders depends on the size of the
    // set.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM locx where loc_at IN(");
    final int _inputSize = loc_at.size();
    // Appends one placeholder per element, separated by commas; for example, a set of 3 timestamps
    // gives "IN(?,?,?)", bound at arguments 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY loc_at DESC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size, since the IN list holds the only placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows the set's iteration order, which does not matter because IN does not depend
    // on order.
    for (Long _item : loc_at) {
      // A null element binds NULL, and NULL never equals a value under IN, so it adds no matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      // A timestamp with no row is simply absent from the list, and several rows sharing one
      // timestamp all appear.
      final List<LocXEntity> _result = new ArrayList<LocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocXEntity _item_1;
        _item_1 = new LocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item_1.lat = null;
        } else {
          _item_1.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item_1.lng = null;
        } else {
          _item_1.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _item_1.alt = null;
        } else {
          _item_1.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _item_1.horz_acc = null;
        } else {
          _item_1.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _item_1.vert_acc = null;
        } else {
          _item_1.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _item_1.hdng = null;
        } else {
          _item_1.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _item_1.speed = null;
        } else {
          _item_1.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item_1.loc_at = null;
        } else {
          _item_1.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _item_1.capt_at = null;
        } else {
          _item_1.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _item_1.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item_1.bat = null;
        } else {
          _item_1.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item_1.bgrnd = _tmp_1 == null ? null : _tmp_1 != 0;
        _item_1.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item_1.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item_1.provider = _cursor.getString(_cursorIndexOfProvider);
        _item_1.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item_1.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item_1.createdAt = null;
        } else {
          _item_1.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _item_1.nstat = null;
        } else {
          _item_1.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _item_1.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item_1.age = null;
        } else {
          _item_1.age = _cursor.getLong(_cursorIndexOfAge);
        }
        final boolean _tmpAll_tech_signals_sent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _tmpAll_tech_signals_sent = _tmp_2 != 0;
        _item_1.all_tech_signals_sent = _tmpAll_tech_signals_sent;
        _item_1.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the greatest loc_at, or null for an empty table.
   */
  @Override
  public LocXEntity loadMostRecentLocXEntity() {
    // SQLite sorts NULL below every value, so under DESC the rows without a loc_at come last and
    // are picked only if no row has one.
    final String _sql = "SELECT * FROM locx ORDER BY loc_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No arguments to bind, so the pooled query is acquired with a count of 0.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      final LocXEntity _result;
      // An empty table gives no first row, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new LocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _result.lat = null;
        } else {
          _result.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _result.lng = null;
        } else {
          _result.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _result.alt = null;
        } else {
          _result.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _result.horz_acc = null;
        } else {
          _result.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _result.vert_acc = null;
        } else {
          _result.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _result.hdng = null;
        } else {
          _result.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _result.speed = null;
        } else {
          _result.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _result.loc_at = null;
        } else {
          _result.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _result.capt_at = null;
        } else {
          _result.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _result.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _result.bat = null;
        } else {
          _result.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _result.bgrnd = _tmp == null ? null : _tmp != 0;
        _result.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _result.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _result.provider = _cursor.getString(_cursorIndexOfProvider);
        _result.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _result.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.createdAt = null;
        } else {
          _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _result.nstat = null;
        } else {
          _result.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _result.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _result.age = null;
        } else {
          _result.age = _cursor.getLong(_cursorIndexOfAge);
        }
        final boolean _tmpAll_tech_signals_sent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _tmpAll_tech_signals_sent = _tmp_1 != 0;
        _result.all_tech_signals_sent = _tmpAll_tech_signals_sent;
        _result.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
      } else {
        _result = null;
      }
      // Either a fully mapped entity or null; the finally block closes the cursor before the
      // result reaches the caller in both cases.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the whole table as entities, newest loc_at first.
   */
  @Override
  public List<LocXEntity> loadLocationsSync() {
    // There is no filter or limit, so every row is mapped and held in memory at once.
    final String _sql = "SELECT * FROM locx ORDER BY loc_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
      final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
      final int _cursorIndexOfAlt = _cursor.getColumnIndexOrThrow("alt");
      final int _cursorIndexOfHorzAcc = _cursor.getColumnIndexOrThrow("horz_acc");
      final int _cursorIndexOfVertAcc = _cursor.getColumnIndexOrThrow("vert_acc");
      final int _cursorIndexOfHdng = _cursor.getColumnIndexOrThrow("hdng");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final int _cursorIndexOfCaptAt = _cursor.getColumnIndexOrThrow("capt_at");
      final int _cursorIndexOfNet = _cursor.getColumnIndexOrThrow("net");
      final int _cursorIndexOfBat = _cursor.getColumnIndexOrThrow("bat");
      final int _cursorIndexOfBgrnd = _cursor.getColumnIndexOrThrow("bgrnd");
      final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
      final int _cursorIndexOfIpv6 = _cursor.getColumnIndexOrThrow("ipv6");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfWifiSsid = _cursor.getColumnIndexOrThrow("wifi_ssid");
      final int _cursorIndexOfWifiBssid = _cursor.getColumnIndexOrThrow("wifi_bssid");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfNstat = _cursor.getColumnIndexOrThrow("nstat");
      final int _cursorIndexOfFix = _cursor.getColumnIndexOrThrow("fix");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfAllTechSignalsSent = _cursor.getColumnIndexOrThrow("all_tech_signals_sent");
      final int _cursorIndexOfTechSignalsGzipped = _cursor.getColumnIndexOrThrow("tech_signals_gzipped");
      // The list is filled in cursor order, so it keeps the descending loc_at order of the query.
      final List<LocXEntity> _result = new ArrayList<LocXEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocXEntity _item;
        _item = new LocXEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        if (_cursor.isNull(_cursorIndexOfLat)) {
          _item.lat = null;
        } else {
          _item.lat = _cursor.getDouble(_cursorIndexOfLat);
        }
        if (_cursor.isNull(_cursorIndexOfLng)) {
          _item.lng = null;
        } else {
          _item.lng = _cursor.getDouble(_cursorIndexOfLng);
        }
        if (_cursor.isNull(_cursorIndexOfAlt)) {
          _item.alt = null;
        } else {
          _item.alt = _cursor.getDouble(_cursorIndexOfAlt);
        }
        if (_cursor.isNull(_cursorIndexOfHorzAcc)) {
          _item.horz_acc = null;
        } else {
          _item.horz_acc = _cursor.getFloat(_cursorIndexOfHorzAcc);
        }
        if (_cursor.isNull(_cursorIndexOfVertAcc)) {
          _item.vert_acc = null;
        } else {
          _item.vert_acc = _cursor.getFloat(_cursorIndexOfVertAcc);
        }
        if (_cursor.isNull(_cursorIndexOfHdng)) {
          _item.hdng = null;
        } else {
          _item.hdng = _cursor.getFloat(_cursorIndexOfHdng);
        }
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _item.speed = null;
        } else {
          _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        }
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _item.loc_at = null;
        } else {
          _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        if (_cursor.isNull(_cursorIndexOfCaptAt)) {
          _item.capt_at = null;
        } else {
          _item.capt_at = _cursor.getLong(_cursorIndexOfCaptAt);
        }
        _item.net = _cursor.getString(_cursorIndexOfNet);
        if (_cursor.isNull(_cursorIndexOfBat)) {
          _item.bat = null;
        } else {
          _item.bat = _cursor.getInt(_cursorIndexOfBat);
        }
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBgrnd)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfBgrnd);
        }
        _item.bgrnd = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.ipv4 = _cursor.getString(_cursorIndexOfIpv4);
        _item.ipv6 = _cursor.getString(_cursorIndexOfIpv6);
        _item.provider = _cursor.getString(_cursorIndexOfProvider);
        _item.wifi_ssid = _cursor.getString(_cursorIndexOfWifiSsid);
        _item.wifi_bssid = _cursor.getString(_cursorIndexOfWifiBssid);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.createdAt = null;
        } else {
          _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        if (_cursor.isNull(_cursorIndexOfNstat)) {
          _item.nstat = null;
        } else {
          _item.nstat = _cursor.getInt(_cursorIndexOfNstat);
        }
        _item.fix = _cursor.getString(_cursorIndexOfFix);
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item.age = null;
        } else {
          _item.age = _cursor.getLong(_cursorIndexOfAge);
        }
        final boolean _tmpAll_tech_signals_sent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllTechSignalsSent);
        _tmpAll_tech_signals_sent = _tmp_2 != 0;
        _item.all_tech_signals_sent = _tmpAll_tech_signals_sent;
        _item.tech_signals_gzipped = _cursor.getString(_cursorIndexOfTechSignalsGzipped);
        _result.add(_item);
      }
      // The list holds new entity objects that do not depend on the cursor, so it stays valid
      // after the cursor is closed.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
