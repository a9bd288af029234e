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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The document history DAO over the `document_history` table that SearchDatabase_Impl creates (keyed by bookId, userId
 * and deviceId),
 * written in the form of SearchHistoryDaoImpl. As there, the single-row lookup takes the user id first.
 */
public final class DocumentHistoryDaoImpl implements DocumentHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DocumentHistoryEntity> __insertionAdapterOfDocumentHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<DocumentHistoryEntity> __deletionAdapterOfDocumentHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<DocumentHistoryEntity> __updateAdapterOfDocumentHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDocumentStatus;

  public DocumentHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentHistoryEntity = new EntityInsertionAdapter<DocumentHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `document_history` (`bookId`,`extraInfo`,`status`,`userId`,`deviceId`,`updateTime`,`createTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentHistoryEntity value) {
        bindAll(stmt, value);
      }
    };
    this.__deletionAdapterOfDocumentHistoryEntity = new EntityDeletionOrUpdateAdapter<DocumentHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `document_history` WHERE `bookId` = ? AND `userId` = ? AND `deviceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentHistoryEntity value) {
        stmt.bindString(1, value.getBookId());
        stmt.bindString(2, value.getUserId());
        stmt.bindString(3, value.getDeviceId());
      }
    };
    this.__updateAdapterOfDocumentHistoryEntity = new EntityDeletionOrUpdateAdapter<DocumentHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `document_history` SET `bookId` = ?,`extraInfo` = ?,`status` = ?,`userId` = ?,`deviceId` = ?,`updateTime` = ?,`createTime` = ? WHERE `bookId` = ? AND `userId` = ? AND `deviceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentHistoryEntity value) {
        bindAll(stmt, value);
        stmt.bindString(8, value.getBookId());
        stmt.bindString(9, value.getUserId());
        stmt.bindString(10, value.getDeviceId());
      }
    };
    this.__preparedStmtOfUpdateDocumentStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update document_history set status = ? where bookId = ? and userId = ?";
      }
    };
  }

  private static void bindAll(SupportSQLiteStatement stmt, DocumentHistoryEntity value) {
    stmt.bindString(1, value.getBookId());
    stmt.bindString(2, value.getExtraInfo());
    stmt.bindLong(3, value.getStatus());
    stmt.bindString(4, value.getUserId());
    stmt.bindString(5, value.getDeviceId());
    stmt.bindLong(6, value.getUpdateTime());
    stmt.bindLong(7, value.getCreateTime());
  }

  @Override
  public List<DocumentHistoryEntity> getDocumentHistoryByUid(String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "select * from document_history where userId = ? order by updateTime desc limit 100", 1);
    _statement.bindString(1, userId);
    return query(_statement);
  }

  @Override
  public DocumentHistoryEntity getDocumentHistory(String bookId, String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "select * from document_history where bookId = ? and userId = ? limit 1", 2);
    _statement.bindString(1, bookId);
    _statement.bindString(2, userId);
    final List<DocumentHistoryEntity> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<DocumentHistoryEntity> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfExtraInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "extraInfo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<DocumentHistoryEntity> _result = new ArrayList<DocumentHistoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new DocumentHistoryEntity(_cursor.getString(_cursorIndexOfBookId),
            _cursor.getString(_cursorIndexOfExtraInfo), _cursor.getInt(_cursorIndexOfStatus),
            _cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfDeviceId),
            _cursor.getLong(_cursorIndexOfUpdateTime), _cursor.getLong(_cursorIndexOfCreateTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(DocumentHistoryEntity documentHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentHistoryEntity.insert(documentHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDocumentStatus(String bookId, int status, String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocumentStatus.acquire();
    _stmt.bindLong(1, status);
    _stmt.bindString(2, bookId);
    _stmt.bindString(3, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDocumentStatus.release(_stmt);
    }
  }

  @Override
  public void delete(DocumentHistoryEntity documentHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDocumentHistoryEntity.handle(documentHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DocumentHistoryEntity documentHistoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDocumentHistoryEntity.handle(documentHistoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
