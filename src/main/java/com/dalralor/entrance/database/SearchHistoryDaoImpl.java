/*
 * Reads and writes rows of the search_history table through the Room database passed to the
 * constructor, which builds one adapter or shared statement per write query. Entity writes go
 * through adapters that copy SearchHistoryEntity's seven fields onto statement placeholders. The
 * status updates bind their own arguments onto reusable shared statements. Each write runs in its
 * own transaction, ended in a finally block, and the two readers map cursor rows back into
 * SearchHistoryEntity objects before closing the cursor and releasing the query. Each DAO method
 * first offers its arguments to PatchProxy.proxy and returns early when the result reports
 * isSupported.
 */
package com.dalralor.entrance.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  // Database every query and transaction runs against; all adapters and shared statements below
  // are bound to it in the constructor.
  private final RoomDatabase __db;

  // Used by both insert and insertAll, so single and batch inserts share one SQL text and one
  // binding routine.
  private final EntityInsertionAdapter<SearchHistoryEntity> __insertionAdapterOfSearchHistoryEntity;

  // Deletes by queryText alone, so the entity's other fields play no part in choosing the row.
  private final EntityDeletionOrUpdateAdapter<SearchHistoryEntity> __deletionAdapterOfSearchHistoryEntity;

  // Rewrites every column of the row whose queryText equals the entity's queryText.
  private final EntityDeletionOrUpdateAdapter<SearchHistoryEntity> __updateAdapterOfSearchHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  // Serves updateStatus(userId, status); the placeholders are status first, then userId.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByQueryTextAndUserId;

  // Serves updateStatus(queryText, status, userId); the placeholders are status, queryText and
  // userId in that order.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter and statement holds only its SQL in createQuery and, for adapters,
    // how to bind an entity; nothing touches the database until a DAO method uses it.
    this.__insertionAdapterOfSearchHistoryEntity = new EntityInsertionAdapter<SearchHistoryEntity>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is replaced rather than the insert failing, so
        // re-inserting an entry overwrites it.
        return "INSERT OR REPLACE INTO `search_history` (`queryText`,`extraInfo`,`status`,`userId`,`deviceId`,`updateTime`,`createTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        // When the proxy reports isSupported, nothing is bound and the statement runs with
        // whatever its placeholders already hold.
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 959).isSupported) {
          return;
        }
        // Each String field binds SQL NULL when null, since bindString cannot take a null value.
        if (value.getQueryText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueryText());
        }
        if (value.getExtraInfo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtraInfo());
        }
        // status, updateTime and createTime come from primitive getters, so they are bound as
        // longs with no null check.
        stmt.bindLong(3, value.getStatus());
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        stmt.bindLong(6, value.getUpdateTime());
        stmt.bindLong(7, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // With a null queryText the placeholder binds NULL, and queryText = NULL matches no row,
        // so nothing is deleted.
        return "DELETE FROM `search_history` WHERE `queryText` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 960).isSupported) {
          return;
        }
        if (value.getQueryText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueryText());
        }
      }
    };
    this.__updateAdapterOfSearchHistoryEntity = new EntityDeletionOrUpdateAdapter<SearchHistoryEntity>(__db) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public String createQuery() {
        // On a constraint conflict OR ABORT stops this statement and raises an error instead of
        // replacing rows.
        return "UPDATE OR ABORT `search_history` SET `queryText` = ?,`extraInfo` = ?,`status` = ?,`userId` = ?,`deviceId` = ?,`updateTime` = ?,`createTime` = ? WHERE `queryText` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntity value) {
        if (PatchProxy.proxy(new Object[]{stmt, value}, this, changeQuickRedirect, false, 961).isSupported) {
          return;
        }
        if (value.getQueryText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQueryText());
        }
        if (value.getExtraInfo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtraInfo());
        }
        stmt.bindLong(3, value.getStatus());
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceId());
        }
        stmt.bindLong(6, value.getUpdateTime());
        stmt.bindLong(7, value.getCreateTime());
        // queryText is bound twice: at position 1 as the new value and at position 8 to pick the
        // row. An entity whose queryText matches no stored row therefore updates nothing.
        if (value.getQueryText() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQueryText());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_history where  userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update search_history set status = ? where userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByQueryTextAndUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from search_history where queryText = ? and userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update search_history set status = ? where queryText = ? and userId = ?";
        return _query;
      }
    };
  }

  // Shared by every DAO method of this class as the redirect argument to PatchProxy.proxy; the
  // adapters declare their own.
  public static ChangeQuickRedirect changeQuickRedirect;

  // Runs the given entries through the insertion adapter, replacing any conflicting rows.
  @Override
  public void insertAll(List<SearchHistoryEntity> historys) {
    if (PatchProxy.proxy(new Object[]{historys}, this, changeQuickRedirect, false, 966).isSupported) {
      return;
    }
    // The check comes before beginTransaction so a call from a disallowed transaction context
    // fails before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryEntity.insert(historys);
      // If insert throws, this line is skipped and endTransaction rolls the whole batch back, so
      // either all entries are stored or none.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row whose queryText matches the entity's, whichever userId those rows carry.
  @Override
  public void delete(SearchHistoryEntity history) {
    if (PatchProxy.proxy(new Object[]{history}, this, changeQuickRedirect, false, 967).isSupported) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSearchHistoryEntity.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores one entry with the same replace-on-conflict rule as insertAll.
  @Override
  public void insert(SearchHistoryEntity history) {
    if (PatchProxy.proxy(new Object[]{history}, this, changeQuickRedirect, false, 974).isSupported) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryEntity.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row in a transaction; a conflict raised by UPDATE OR ABORT propagates
  // after the transaction is rolled back.
  @Override
  public void update(SearchHistoryEntity history) {
    if (PatchProxy.proxy(new Object[]{history}, this, changeQuickRedirect, false, 964).isSupported) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSearchHistoryEntity.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the given status on all of the user's entries.
  @Override
  public void updateStatus(String userId, int status) {
    if (PatchProxy.proxy(new Object[]{userId, status}, this, changeQuickRedirect, false, 970).isSupported) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByUserId.acquire();
    // Binding order is free; the indexes follow the SQL, where userId is placeholder 2 and status
    // is placeholder 1.
    int _argIndex = 2;
    // A null userId binds NULL, and userId = NULL matches no row, so nothing changes.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement for reuse even when the update throws.
      __preparedStmtOfUpdateStatusByUserId.release(_stmt);
    }
  }

  // Returns the first row matching both queryText and userId, or null when none does; a null for
  // either argument binds NULL, which matches no row, so null is returned.
  @Override
  public SearchHistoryEntity getSearchHistory(String queryText, String userId) {
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, queryText}, this, changeQuickRedirect, false, 962);
    if (proxyResult.isSupported) {
      return (SearchHistoryEntity) proxyResult.result;
    }
    final String _sql = "select * from search_history where queryText = ? and userId = ?";
    // Two placeholders are reserved: queryText first, then userId, the order of the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (queryText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryText);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside any transaction and the returned cursor must be closed, which the
    // finally block below does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before reading rows; a missing column throws
      // here rather than returning wrong data.
      final int _cursorIndexOfQueryText = CursorUtil.getColumnIndexOrThrow(_cursor, "queryText");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final SearchHistoryEntity _result;
      // Only the first row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpQueryText;
        if (_cursor.isNull(_cursorIndexOfQueryText)) {
          _tmpQueryText = null;
        } else {
          _tmpQueryText = _cursor.getString(_cursorIndexOfQueryText);
        }
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new SearchHistoryEntity(_tmpQueryText,_tmpExtraInfo,_tmpStatus,_tmpUserId,_tmpDeviceId,_tmpUpdateTime,_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to limit entries for the user with status 1, newest updateTime first, and an empty
  // list rather than null when none match.
  @Override
  public List<SearchHistoryEntity> getSearchHistoryListByUid(String userId, int limit) {
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, limit}, this, changeQuickRedirect, false, 972);
    if (proxyResult.isSupported) {
      return (List<SearchHistoryEntity>) proxyResult.result;
    }
    // For example, with five matching rows and limit 3 the three rows with the largest updateTime
    // are returned; limit 0 yields an empty list, and under SQLite a negative LIMIT sets no upper
    // bound.
    final String _sql = "select * from search_history where userId = ? and status = 1 order by updateTime desc limit ? offset 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // limit is bound as a long into the LIMIT placeholder, so it never forms part of the SQL text.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQueryText = CursorUtil.getColumnIndexOrThrow(_cursor, "queryText");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The list is sized to the cursor's row count up front, so adding rows does not need to grow
      // it.
      final List<SearchHistoryEntity> _result = new ArrayList<SearchHistoryEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once, in the query's
      // updateTime order.
      while(_cursor.moveToNext()) {
        final SearchHistoryEntity _item;
        final String _tmpQueryText;
        if (_cursor.isNull(_cursorIndexOfQueryText)) {
          _tmpQueryText = null;
        } else {
          _tmpQueryText = _cursor.getString(_cursorIndexOfQueryText);
        }
        final String _tmpExtraInfo;
        if (_cursor.isNull(_cursorIndexOfExtraInfo)) {
          _tmpExtraInfo = null;
        } else {
          _tmpExtraInfo = _cursor.getString(_cursorIndexOfExtraInfo);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item = new SearchHistoryEntity(_tmpQueryText,_tmpExtraInfo,_tmpStatus,_tmpUserId,_tmpDeviceId,_tmpUpdateTime,_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets status on the single entry identified by queryText and userId; a null for either binds
  // NULL and leaves every row unchanged.
  @Override
  public void updateStatus(String queryText, int status, String userId) {
    if (PatchProxy.proxy(new Object[]{queryText, status, userId}, this, changeQuickRedirect, false, 975).isSupported) {
      return;
    }
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // The indexes follow the SQL: status, then queryText, then userId.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (queryText == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, queryText);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back for reuse whether or not the update succeeded.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Static, so PatchProxy.proxy gets null in place of an instance.
  public static List<Class<?>> getClasses() {
    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 963);
    if (proxyResult.isSupported) {
      return (java.util.List<java.lang.Class<?>>) proxyResult.result;
    }

    // Without a proxy result the list of classes is always empty.
    return Collections.emptyList();
  }
}
