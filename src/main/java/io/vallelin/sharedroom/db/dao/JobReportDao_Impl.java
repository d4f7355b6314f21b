/*
 * Stores and queries JobReportEntity rows in the job_report table; each row holds an id, a time
 * and two nullable string tags. insertAll and deleteAll wrap the adapters built in the constructor
 * in a transaction, writing with INSERT OR REPLACE and deleting by id. Every load method except
 * the no-argument loadJobReportsSync filters on an open time window and may add tag conditions.
 * All of them return matches newest first and map rows the same way: each entity is built through
 * its three-argument constructor and its id is set afterwards. Only loadJobReportsJobTagsSync
 * builds its SQL at call time, because its IN list needs one placeholder per tag.
 */
package io.vallelin.sharedroom.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.vallelin.sharedroom.db.entity.JobReportEntity;

import java.util.ArrayList;
import java.util.List;

public class JobReportDao_Impl implements JobReportDao {
  /**
   * Database used for every query and transaction, and shared with both adapters.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE statement used by insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfJobReportEntity;

  /**
   * Delete-by-id statement used by deleteAll.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfJobReportEntity;

  public JobReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobReportEntity = new EntityInsertionAdapter<JobReportEntity>(__db) {
      @Override
      public String createQuery() {
        // As in the batch table, nullif maps an id of 0 to NULL, so an entity not yet given an id
        // is inserted without one. OR REPLACE swaps out a clashing row instead of failing.
        return "INSERT OR REPLACE INTO `job_report`(`id`,`time`,`jobTag`,`subJobTag`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobReportEntity value) {
        // Positions 1 to 4 follow the column order id, time, jobTag, subJobTag in createQuery.
        // Either tag may be null and is then stored as SQL NULL.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        if (value.jobTag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.jobTag);
        }
        if (value.subJobTag == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.subJobTag);
        }
      }
    };
    this.__deletionAdapterOfJobReportEntity = new EntityDeletionOrUpdateAdapter<JobReportEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `job_report` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobReportEntity value) {
        // Rows are matched by id alone; the time and tags of the entity passed in are ignored.
        stmt.bindLong(1, value.id);
      }
    };
  }

  /**
   * Deletes each entity by id inside one transaction. An exception before setTransactionSuccessful
   * makes endTransaction roll back every delete this call has made.
   */
  @Override
  public void deleteAll(final JobReportEntity... jobReportEntities) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfJobReportEntity.handleMultiple(jobReportEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces each entity inside one transaction, so a failure partway through leaves
   * none of this call's rows written.
   */
  @Override
  public void insertAll(final JobReportEntity... jobReportEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobReportEntity.insert(jobReportEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns reports with exactly this jobTag and a time strictly between the two bounds, newest
   * first. Because SQL = never matches NULL, a null jobTag binds NULL and yields an empty list
   * rather than the reports that have no jobTag.
   */
  @Override
  public List<JobReportEntity> loadJobReportsJobTagSync(String jobTag, long timeLowerThan,
      long timeHigherThan) {
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and jobTag = ? ORDER BY time DESC";
    // Three arguments: the two time bounds at positions 1 and 2 and the tag at position 3, in the
    // order of the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    _argIndex = 3;
    if (jobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        // The constructor takes jobTag, subJobTag and time in that order, which differs from the
        // column order. The id is not a constructor argument, so it is assigned to the field after
        // construction.
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like loadJobReportsJobTagSync but matches any tag in jobTags. The SQL is assembled on
   * each call because the number of placeholders depends on the array length; a null array throws
   * NullPointerException at jobTags.length.
   */
  @Override
  public List<JobReportEntity> loadJobReportsJobTagsSync(String[] jobTags, long timeLowerThan,
      long timeHigherThan) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM job_report where time > ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and time < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and jobTag IN (");
    final int _inputSize = jobTags.length;
    // Adds one comma-separated ? per tag. For the tags a and b, the text ends with jobTag IN (?,?)
    // ORDER BY time DESC and _argCount is 4. An empty array produces IN (), which SQLite accepts
    // and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY time DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    // Tag placeholders start at position 3, after the two time bounds, and advance by one per tag;
    // with two tags they fill positions 3 and 4. A null entry binds NULL and matches nothing,
    // while the other tags still apply.
    _argIndex = 3;
    for (String _item : jobTags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      // The rows are mapped exactly as in loadJobReportsJobTagSync, so an entity's id is again set
      // after construction.
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item_1;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item_1 = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.id = _tmpId;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like loadJobReportsJobTagSync but filters on subJobTag; a null subJobTag gives an empty
   * list for the same reason.
   */
  @Override
  public List<JobReportEntity> loadJobReportsSubJobTagSync(String subJobTag, long timeLowerThan,
      long timeHigherThan) {
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and subJobTag = ? ORDER BY time DESC";
    // Placeholder layout matches loadJobReportsJobTagSync, with subJobTag at position 3.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    _argIndex = 3;
    if (subJobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subJobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every report, newest first, with no time or tag filter.
   */
  @Override
  public List<JobReportEntity> loadJobReportsSync() {
    final String _sql = "SELECT * FROM job_report ORDER BY time DESC";
    // No arguments are bound, so the pooled query carries no values into the statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns reports whose time lies strictly between the bounds, regardless of tags. With bounds
   * 100 and 200, times 101 through 199 qualify; if the lower bound is at least the upper, the list
   * is empty.
   */
  @Override
  public List<JobReportEntity> loadJobReportsSync(long timeLowerThan, long timeHigherThan) {
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Requires both tags to match exactly. If either argument is null the result is empty, since an
   * = comparison with NULL is never true.
   */
  @Override
  public List<JobReportEntity> loadJobReportsTagsSync(String jobTag, String subJobTag,
      long timeLowerThan, long timeHigherThan) {
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and jobTag = ? and subJobTag = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    _argIndex = 3;
    if (jobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobTag);
    }
    // subJobTag goes to position 4, after jobTag at position 3, following the order of the ? marks
    // in the SQL.
    _argIndex = 4;
    if (subJobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subJobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns reports for one jobTag within the time window that have some subJobTag. IS NOT NULL is
   * the form that does test for NULL, unlike =, so rows with any non-null subJobTag qualify. A
   * null jobTag still gives an empty list.
   */
  @Override
  public List<JobReportEntity> loadJobReportsWhereSubJobTagExists(String jobTag,
      long timeLowerThan, long timeHigherThan) {
    // Only three placeholders are bound because the subJobTag condition takes no argument.
    final String _sql = "SELECT * FROM job_report where time > ? and time < ? and jobTag = ? and subJobTag is not null ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeLowerThan);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timeHigherThan);
    _argIndex = 3;
    if (jobTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJobTag = _cursor.getColumnIndexOrThrow("jobTag");
      final int _cursorIndexOfSubJobTag = _cursor.getColumnIndexOrThrow("subJobTag");
      final List<JobReportEntity> _result = new ArrayList<JobReportEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobReportEntity _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpJobTag;
        _tmpJobTag = _cursor.getString(_cursorIndexOfJobTag);
        final String _tmpSubJobTag;
        _tmpSubJobTag = _cursor.getString(_cursorIndexOfSubJobTag);
        _item = new JobReportEntity(_tmpJobTag,_tmpSubJobTag,_tmpTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when mapping a row throws, so the cursor is closed and the query object
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
