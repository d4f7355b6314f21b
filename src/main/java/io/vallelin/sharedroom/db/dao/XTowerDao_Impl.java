/*
 * Maps rows of the cell_tower table to and from XTowerEntity objects through Room. Writes go
 * through two adapters built once in the constructor: an insertion adapter that binds all eighteen
 * columns by position, and a deletion adapter that binds only the id. deleteAll and insertAll wrap
 * their adapter calls in a database transaction, so a batch is applied entirely or not at all. The
 * two load methods run a SELECT, look up column positions once, and copy each row into a new
 * entity, turning SQL NULL into Java null for boxed fields; they differ only in the loc_at filter.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.XTowerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one database and two adapters for its whole life, so every method of an instance reads and
 * writes the database it was built with.
 */
@SuppressWarnings("unchecked")
public class XTowerDao_Impl implements XTowerDao {
  /**
   * Opens the transactions for the write methods and runs the SELECTs for the load methods; both
   * adapters are built on it as well.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insertAll; its bind order must match the column list in its INSERT statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfXTowerEntity;

  /**
   * Used only by deleteAll; because it binds nothing but the id, every other field of the entities
   * passed in is ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfXTowerEntity;

  /**
   * Only builds the adapters; no SQL runs until one of the DAO methods is called.
   */
  public XTowerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXTowerEntity = new EntityInsertionAdapter<XTowerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a zero id into NULL, so an entity whose id was never set does not
        // write a literal 0 key, while a nonzero id is written as given. OR REPLACE makes a row
        // that clashes with an existing key or unique value overwrite it instead of failing the
        // insert. The order of the column list fixes the bind positions 1 to 18 used in bind
        // below.
        return "INSERT OR REPLACE INTO `cell_tower`(`id`,`type`,`sid`,`nid`,`rssi`,`age`,`time`,`eucid`,`mcc`,`timing-advance`,`psc`,`bsid`,`cdma-long`,`cdma-lat`,`ci`,`mnc`,`lac`,`loc_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XTowerEntity value) {
        // id is a primitive int and so is always bound; a value of 0 reaches the table as NULL
        // through nullif in the query.
        stmt.bindLong(1, value.id);
        // Each wrapper or String field is checked for null first: unboxing a null Integer, Long or
        // Double for bindLong or bindDouble would throw, and bindNull stores SQL NULL instead.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getSid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSid());
        }
        if (value.getNid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNid());
        }
        if (value.getRssi() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRssi());
        }
        if (value.getAge() == null) {
          stmt.bindNull(6);
        } else {
          // age is bound as text, like type and timing-advance, while the other scalar fields go
          // in as integers or reals.
          stmt.bindString(6, value.getAge());
        }
        if (value.getTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTime());
        }
        if (value.getEucid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEucid());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getMcc());
        }
        if (value.getTimingAdvance() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTimingAdvance());
        }
        if (value.getPsc() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getPsc());
        }
        if (value.getBsid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getBsid());
        }
        if (value.getCdmaLong() == null) {
          stmt.bindNull(13);
        } else {
          // Longitude and latitude are the only columns bound with bindDouble, so they keep their
          // fractional part.
          stmt.bindDouble(13, value.getCdmaLong());
        }
        if (value.getCdmaLat() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getCdmaLat());
        }
        if (value.getCi() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getCi());
        }
        if (value.getMnc() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMnc());
        }
        if (value.getLac() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getLac());
        }
        if (value.getLoc_at() == null) {
          stmt.bindNull(18);
        } else {
          // loc_at sits at position 18 to match the last name in the column list; it is the value
          // loadXTowersAtTime later filters on.
          stmt.bindLong(18, value.getLoc_at());
        }
      }
    };
    this.__deletionAdapterOfXTowerEntity = new EntityDeletionOrUpdateAdapter<XTowerEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; an entity whose id is not in the table deletes nothing and raises
        // no error.
        return "DELETE FROM `cell_tower` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XTowerEntity value) {
        // Unlike the insert, there is no nullif here, so an entity with id 0 can only delete a row
        // whose id is literally 0.
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void deleteAll(XTowerEntity... xTowerEntity) {
    // Starting the transaction before handling the array makes the deletes of every passed entity
    // commit together.
    __db.beginTransaction();
    try {
      // Runs the DELETE once per element; an empty varargs array deletes nothing and the empty
      // transaction still commits.
      __deletionAdapterOfXTowerEntity.handleMultiple(xTowerEntity);
      // Marks the work for commit; if handleMultiple throws, this line is skipped and
      // endTransaction rolls back every delete already made in the batch.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is closed on both the success and the failure path.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<XTowerEntity> xTowerEntities) {
    __db.beginTransaction();
    try {
      // All entities are inserted inside one transaction: if the third of three inserts throws,
      // the first two are rolled back as well. An empty list commits without writing.
      __insertionAdapterOfXTowerEntity.insert(xTowerEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<XTowerEntity> loadXTowers() {
    // Newest time first; SQLite sorts NULL below any value, so rows with no time come last in
    // descending order.
    final String _sql = "SELECT * FROM cell_tower ORDER BY time DESC";
    // The 0 means the statement has no arguments; the query object is taken from Room's pool and
    // handed back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once per query rather than per row; getColumnIndexOrThrow
      // throws IllegalArgumentException if the result has no column of that name.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfEucid = _cursor.getColumnIndexOrThrow("eucid");
      final int _cursorIndexOfMcc = _cursor.getColumnIndexOrThrow("mcc");
      final int _cursorIndexOfTimingAdvance = _cursor.getColumnIndexOrThrow("timing-advance");
      final int _cursorIndexOfPsc = _cursor.getColumnIndexOrThrow("psc");
      final int _cursorIndexOfBsid = _cursor.getColumnIndexOrThrow("bsid");
      final int _cursorIndexOfCdmaLong = _cursor.getColumnIndexOrThrow("cdma-long");
      final int _cursorIndexOfCdmaLat = _cursor.getColumnIndexOrThrow("cdma-lat");
      final int _cursorIndexOfCi = _cursor.getColumnIndexOrThrow("ci");
      final int _cursorIndexOfMnc = _cursor.getColumnIndexOrThrow("mnc");
      final int _cursorIndexOfLac = _cursor.getColumnIndexOrThrow("lac");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      // Presized to the row count, so filling the list never has to grow it.
      final List<XTowerEntity> _result = new ArrayList<XTowerEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final XTowerEntity _item;
        _item = new XTowerEntity();
        final int _tmpId;
        // No isNull check is needed because the field is a primitive int; the String columns read
        // next use getString, which already yields null for SQL NULL.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Integer _tmpSid;
        // The isNull check must come first because getInt cannot return null: without it a stored
        // NULL would read back as 0 and could not be told apart from a real 0.
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        }
        _item.setSid(_tmpSid);
        final Integer _tmpNid;
        if (_cursor.isNull(_cursorIndexOfNid)) {
          _tmpNid = null;
        } else {
          _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        }
        _item.setNid(_tmpNid);
        final Integer _tmpRssi;
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _tmpRssi = null;
        } else {
          _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        _item.setRssi(_tmpRssi);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          // time is read with getLong into a Long, matching the bindLong used for it on insert.
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Integer _tmpEucid;
        if (_cursor.isNull(_cursorIndexOfEucid)) {
          _tmpEucid = null;
        } else {
          _tmpEucid = _cursor.getInt(_cursorIndexOfEucid);
        }
        _item.setEucid(_tmpEucid);
        final Integer _tmpMcc;
        if (_cursor.isNull(_cursorIndexOfMcc)) {
          _tmpMcc = null;
        } else {
          _tmpMcc = _cursor.getInt(_cursorIndexOfMcc);
        }
        _item.setMcc(_tmpMcc);
        final String _tmpTimingAdvance;
        _tmpTimingAdvance = _cursor.getString(_cursorIndexOfTimingAdvance);
        _item.setTimingAdvance(_tmpTimingAdvance);
        final Integer _tmpPsc;
        if (_cursor.isNull(_cursorIndexOfPsc)) {
          _tmpPsc = null;
        } else {
          _tmpPsc = _cursor.getInt(_cursorIndexOfPsc);
        }
        _item.setPsc(_tmpPsc);
        final Integer _tmpBsid;
        if (_cursor.isNull(_cursorIndexOfBsid)) {
          _tmpBsid = null;
        } else {
          _tmpBsid = _cursor.getInt(_cursorIndexOfBsid);
        }
        _item.setBsid(_tmpBsid);
        final Double _tmpCdmaLong;
        if (_cursor.isNull(_cursorIndexOfCdmaLong)) {
          _tmpCdmaLong = null;
        } else {
          // The coordinates are read with getDouble, matching bindDouble on insert, so their
          // fractional part survives the round trip.
          _tmpCdmaLong = _cursor.getDouble(_cursorIndexOfCdmaLong);
        }
        _item.setCdmaLong(_tmpCdmaLong);
        final Double _tmpCdmaLat;
        if (_cursor.isNull(_cursorIndexOfCdmaLat)) {
          _tmpCdmaLat = null;
        } else {
          _tmpCdmaLat = _cursor.getDouble(_cursorIndexOfCdmaLat);
        }
        _item.setCdmaLat(_tmpCdmaLat);
        final Integer _tmpCi;
        if (_cursor.isNull(_cursorIndexOfCi)) {
          _tmpCi = null;
        } else {
          _tmpCi = _cursor.getInt(_cursorIndexOfCi);
        }
        _item.setCi(_tmpCi);
        final Integer _tmpMnc;
        if (_cursor.isNull(_cursorIndexOfMnc)) {
          _tmpMnc = null;
        } else {
          _tmpMnc = _cursor.getInt(_cursorIndexOfMnc);
        }
        _item.setMnc(_tmpMnc);
        final Integer _tmpLac;
        if (_cursor.isNull(_cursorIndexOfLac)) {
          _tmpLac = null;
        } else {
          _tmpLac = _cursor.getInt(_cursorIndexOfLac);
        }
        _item.setLac(_tmpLac);
        final Long _tmpLoc_at;
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _tmpLoc_at = null;
        } else {
          _tmpLoc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        _item.setLoc_at(_tmpLoc_at);
        // Each row yields a fresh entity, so changing a returned object never affects another row
        // or the table.
        _result.add(_item);
      }
      // Returns an empty list, not null, when the table has no rows.
      return _result;
    } finally {
      // Both steps run even when a column lookup throws; after release the query object belongs to
      // the pool again and must not be used.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XTowerEntity> loadXTowersAtTime(long timeLocatedAt) {
    // Same mapping as loadXTowers but filtered on loc_at; rows whose loc_at is NULL never match,
    // since NULL = ? is not true in SQL.
    final String _sql = "SELECT * FROM cell_tower where loc_at = ? ORDER BY time DESC";
    // The 1 sizes the pooled query for the single loc_at argument bound next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL arguments are 1-based, so timeLocatedAt fills the only placeholder; passing 1000 returns
    // just the rows stored with loc_at 1000, newest time first.
    _statement.bindLong(_argIndex, timeLocatedAt);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfSid = _cursor.getColumnIndexOrThrow("sid");
      final int _cursorIndexOfNid = _cursor.getColumnIndexOrThrow("nid");
      final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfEucid = _cursor.getColumnIndexOrThrow("eucid");
      final int _cursorIndexOfMcc = _cursor.getColumnIndexOrThrow("mcc");
      final int _cursorIndexOfTimingAdvance = _cursor.getColumnIndexOrThrow("timing-advance");
      final int _cursorIndexOfPsc = _cursor.getColumnIndexOrThrow("psc");
      final int _cursorIndexOfBsid = _cursor.getColumnIndexOrThrow("bsid");
      final int _cursorIndexOfCdmaLong = _cursor.getColumnIndexOrThrow("cdma-long");
      final int _cursorIndexOfCdmaLat = _cursor.getColumnIndexOrThrow("cdma-lat");
      final int _cursorIndexOfCi = _cursor.getColumnIndexOrThrow("ci");
      final int _cursorIndexOfMnc = _cursor.getColumnIndexOrThrow("mnc");
      final int _cursorIndexOfLac = _cursor.getColumnIndexOrThrow("lac");
      final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
      final List<XTowerEntity> _result = new ArrayList<XTowerEntity>(_cursor.getCount());
      // Each matching row is copied field by field exactly as in loadXTowers, with the same NULL
      // handling for every boxed column.
      while(_cursor.moveToNext()) {
        final XTowerEntity _item;
        _item = new XTowerEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Integer _tmpSid;
        if (_cursor.isNull(_cursorIndexOfSid)) {
          _tmpSid = null;
        } else {
          _tmpSid = _cursor.getInt(_cursorIndexOfSid);
        }
        _item.setSid(_tmpSid);
        final Integer _tmpNid;
        if (_cursor.isNull(_cursorIndexOfNid)) {
          _tmpNid = null;
        } else {
          _tmpNid = _cursor.getInt(_cursorIndexOfNid);
        }
        _item.setNid(_tmpNid);
        final Integer _tmpRssi;
        if (_cursor.isNull(_cursorIndexOfRssi)) {
          _tmpRssi = null;
        } else {
          _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
        }
        _item.setRssi(_tmpRssi);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Integer _tmpEucid;
        if (_cursor.isNull(_cursorIndexOfEucid)) {
          _tmpEucid = null;
        } else {
          _tmpEucid = _cursor.getInt(_cursorIndexOfEucid);
        }
        _item.setEucid(_tmpEucid);
        final Integer _tmpMcc;
        if (_cursor.isNull(_cursorIndexOfMcc)) {
          _tmpMcc = null;
        } else {
          _tmpMcc = _cursor.getInt(_cursorIndexOfMcc);
        }
        _item.setMcc(_tmpMcc);
        final String _tmpTimingAdvance;
        _tmpTimingAdvance = _cursor.getString(_cursorIndexOfTimingAdvance);
        _item.setTimingAdvance(_tmpTimingAdvance);
        final Integer _tmpPsc;
        if (_cursor.isNull(_cursorIndexOfPsc)) {
          _tmpPsc = null;
        } else {
          _tmpPsc = _cursor.getInt(_cursorIndexOfPsc);
        }
        _item.setPsc(_tmpPsc);
        final Integer _tmpBsid;
        if (_cursor.isNull(_cursorIndexOfBsid)) {
          _tmpBsid = null;
        } else {
          _tmpBsid = _cursor.getInt(_cursorIndexOfBsid);
        }
        _item.setBsid(_tmpBsid);
        final Double _tmpCdmaLong;
        if (_cursor.isNull(_cursorIndexOfCdmaLong)) {
          _tmpCdmaLong = null;
        } else {
          _tmpCdmaLong = _cursor.getDouble(_cursorIndexOfCdmaLong);
        }
        _item.setCdmaLong(_tmpCdmaLong);
        final Double _tmpCdmaLat;
        if (_cursor.isNull(_cursorIndexOfCdmaLat)) {
          _tmpCdmaLat = null;
        } else {
          _tmpCdmaLat = _cursor.getDouble(_cursorIndexOfCdmaLat);
        }
        _item.setCdmaLat(_tmpCdmaLat);
        final Integer _tmpCi;
        if (_cursor.isNull(_cursorIndexOfCi)) {
          _tmpCi = null;
        } else {
          _tmpCi = _cursor.getInt(_cursorIndexOfCi);
        }
        _item.setCi(_tmpCi);
        final Integer _tmpMnc;
        if (_cursor.isNull(_cursorIndexOfMnc)) {
          _tmpMnc = null;
        } else {
          _tmpMnc = _cursor.getInt(_cursorIndexOfMnc);
        }
        _item.setMnc(_tmpMnc);
        final Integer _tmpLac;
        if (_cursor.isNull(_cursorIndexOfLac)) {
          _tmpLac = null;
        } else {
          _tmpLac = _cursor.getInt(_cursorIndexOfLac);
        }
        _item.setLac(_tmpLac);
        final Long _tmpLoc_at;
        if (_cursor.isNull(_cursorIndexOfLocAt)) {
          _tmpLoc_at = null;
        } else {
          _tmpLoc_at = _cursor.getLong(_cursorIndexOfLocAt);
        }
        _item.setLoc_at(_tmpLoc_at);
        _result.add(_item);
      }
      // An empty list means no row was stored with that loc_at value.
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and the pooled query from leaking when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
