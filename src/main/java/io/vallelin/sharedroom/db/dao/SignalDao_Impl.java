/*
 * Persists and reads scan records of the `signal` table through a RoomDatabase, with each row
 * mapped to a SignalEntity. The constructor builds one insertion adapter and one deletion adapter
 * that are reused for every batch write. insertAll and deleteAll wrap their batch in a single
 * transaction. Each read method acquires a pooled RoomSQLiteQuery, binds any argument, walks the
 * Cursor, and closes the cursor and releases the query in a finally block. The read methods either
 * return whole SignalEntity rows filtered or ordered by `loc_at` or `start_run_time`, or return
 * the distinct values of those two columns so callers can pick a group and then load it.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.SignalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SignalDao against one RoomDatabase; the instance holds no mutable state of its own
 * beyond the two adapters, so all row data lives in the database.
 */
@SuppressWarnings("unchecked")
public class SignalDao_Impl implements SignalDao {
    /**
     * Shared database handle used by both adapters, for the transactions in the write methods and
     * for every query.
     */
    private final RoomDatabase __db;

    /**
     * Built once so its INSERT statement text and binding logic are reused for every row passed to
     * insertAll.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSignalEntity;

    /**
     * Deletes by primary key only: the other fields of the entity passed in play no part in which
     * row is removed.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSignalEntity;

    public SignalDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSignalEntity = new EntityInsertionAdapter<SignalEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0): an id of 0 lets SQLite assign a new row id
                return "INSERT OR REPLACE INTO `signal`(`id`,`mac`,`name`,`tech`,`rssi`,`loc_at`,`start_run_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Binds the seven placeholders in the same order as the column list in createQuery, so
            // adding or reordering a column means changing both together.
            @Override
            public void bind(SupportSQLiteStatement stmt, SignalEntity value) {
                // An id of 0 turns into NULL through nullif, so a new row gets a fresh key, while
                // a non-zero id that already exists is overwritten under OR REPLACE.
                stmt.bindLong(1, value.id);
                // Each nullable reference field is bound as SQL NULL rather than passed on,
                // because binding a null String or boxed number directly would fail.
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
                if (value.tech == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.tech);
                }
                if (value.rssi == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.rssi);
                }
                if (value.loc_at == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.loc_at);
                }
                if (value.start_run_time == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.start_run_time);
                }
            }
        };
        this.__deletionAdapterOfSignalEntity = new EntityDeletionOrUpdateAdapter<SignalEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `signal` WHERE `id` = ?";
            }

            // Only the id is bound, so an entity whose id is 0 matches no stored row unless a row
            // was saved with that key.
            @Override
            public void bind(SupportSQLiteStatement stmt, SignalEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    /**
     * The whole list is written in one transaction, so either every row lands or, if an insert
     * throws, none do.
     */
    @Override
    public void insertAll(List<SignalEntity> signals) {
        // If setTransactionSuccessful is never reached, endTransaction in the finally block rolls
        // back every row already inserted in this call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSignalEntity.insert(signals);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Each entity gets its own DELETE inside one transaction; an empty varargs array opens and
     * commits a transaction that changes nothing.
     */
    @Override
    public void deleteAll(SignalEntity... signals) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfSignalEntity.handleMultiple(signals);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row, newest `loc_at` first; in SQLite NULL sorts below all values, so rows
     * with no `loc_at` come last under DESC.
     */
    @Override
    public List<SignalEntity> loadSignals() {
        final String _sql = "SELECT * FROM signal ORDER BY loc_at DESC";
        // Zero arguments are declared, matching the query's absence of placeholders; the acquired
        // object comes from a shared pool and is handed back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if the table lacks a column, which surfaces a schema mismatch before any row
            // is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            // Presized to the cursor's row count; an empty table yields an empty list, never null.
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                // rssi is read as a boxed Integer so that a stored NULL stays null instead of
                // becoming 0.
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                // The constructor takes only mac, name, tech and rssi, so id, `loc_at` and
                // `start_run_time` are assigned on the object afterwards.
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same mapping as loadSignals, but capped at `limit` rows taken from the newest `loc_at` down;
     * for example limit 3 over five rows returns the three largest `loc_at` values.
     */
    @Override
    public List<SignalEntity> loadSignalsLimit(int limit) {
        final String _sql = "SELECT * FROM signal ORDER BY loc_at DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The limit is bound as a parameter rather than built into the SQL text; in SQLite a limit
        // of 0 returns no rows and a negative limit removes the cap.
        _statement.bindLong(_argIndex, limit);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);

                _item.id = _cursor.getInt(_cursorIndexOfId);

                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }

                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
                }
                _result.add(_item);

            }
            return _result;

        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the rows whose `loc_at` equals the argument exactly; rows with NULL `loc_at` never
     * match, because NULL = ? is never true.
     */
    @Override
    public List<SignalEntity> loadSignalsAtTime(long locAt) {
        // Every matching row has the same `loc_at`, so the ORDER BY leaves their relative order up
        // to SQLite.
        final String _sql = "SELECT * FROM signal where loc_at = ? ORDER BY loc_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, locAt);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());

            while(_cursor.moveToNext()) {

                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);

                _item.id = _cursor.getInt(_cursorIndexOfId);

                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;
                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
                }

                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists each distinct `loc_at` value, largest first, as a way to enumerate the groups that
     * loadSignalsAtTime can fetch.
     */
    @Override
    public List<Long> loadDistinctLocAt() {
        final String _sql = "SELECT DISTINCT(loc_at) FROM signal ORDER BY loc_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The single result column is read by position 0 instead of by name, because the
            // projection has only one column.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // DISTINCT folds all NULL `loc_at` values into a single entry, so the list can
                // hold one null element, and it sorts last under DESC; callers unboxing the values
                // must allow for it.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same pattern as loadDistinctLocAt but over `start_run_time`; each value returned is a key
     * that loadSignalsAtRunTime accepts.
     */
    @Override
    public List<Long> loadDistinctStartRunTimeList() {
        final String _sql = "SELECT DISTINCT(start_run_time) FROM signal ORDER BY start_run_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                // A null element appears at most once, for rows stored without a `start_run_time`.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows whose `start_run_time` equals the argument; since every match shares that
     * value, the ORDER BY leaves their relative order up to SQLite, and rows with NULL
     * `start_run_time` are never returned.
     */
    @Override
    public List<SignalEntity> loadSignalsAtRunTime(long startRunTime) {
        final String _sql = "SELECT * FROM signal where start_run_time = ? ORDER BY start_run_time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The long is bound directly, so there is no loss of precision for values above the int
        // range.
        _statement.bindLong(_argIndex, startRunTime);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMac = _cursor.getColumnIndexOrThrow("mac");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTech = _cursor.getColumnIndexOrThrow("tech");
            final int _cursorIndexOfRssi = _cursor.getColumnIndexOrThrow("rssi");
            final int _cursorIndexOfLocAt = _cursor.getColumnIndexOrThrow("loc_at");
            final int _cursorIndexOfStartRunTime = _cursor.getColumnIndexOrThrow("start_run_time");
            final List<SignalEntity> _result = new ArrayList<SignalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SignalEntity _item;
                final String _tmpMac;
                _tmpMac = _cursor.getString(_cursorIndexOfMac);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpTech;
                _tmpTech = _cursor.getString(_cursorIndexOfTech);
                final Integer _tmpRssi;
                if (_cursor.isNull(_cursorIndexOfRssi)) {
                    _tmpRssi = null;
                } else {
                    _tmpRssi = _cursor.getInt(_cursorIndexOfRssi);
                }
                _item = new SignalEntity(_tmpMac,_tmpName,_tmpTech,_tmpRssi);

                _item.id = _cursor.getInt(_cursorIndexOfId);

                if (_cursor.isNull(_cursorIndexOfLocAt)) {
                    _item.loc_at = null;

                } else {
                    _item.loc_at = _cursor.getLong(_cursorIndexOfLocAt);
                }
                if (_cursor.isNull(_cursorIndexOfStartRunTime)) {
                    _item.start_run_time = null;
                } else {
                    _item.start_run_time = _cursor.getLong(_cursorIndexOfStartRunTime);
                }

                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
