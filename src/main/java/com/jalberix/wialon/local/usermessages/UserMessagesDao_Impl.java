/*
 * Implements the per-user message data access on a Room database. Inserts go through an INSERT OR
 * REPLACE adapter; the table's key is the pair of id and userId. Deleting one message, deleting
 * all of a user's messages, and marking a message read each reuse one shared statement: acquire
 * it, bind it, run it inside a transaction, then release it. getMessages reads one user's rows,
 * newest first, into entities. isRead is stored as 1 or 0.
 */
package com.jalberix.wialon.local.usermessages;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserMessagesDao_Impl extends UserMessagesDao {
  private final RoomDatabase __db;

  /**
   * Reused by every insertMessages call; binds seven columns per message.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserMessagesEntity;

  /**
   * A shared statement is compiled from its createQuery and handed out by acquire. Each acquire
   * has to be matched by a release so the statement can be used again.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveMessage;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllMessages;

  private final SharedSQLiteStatement __preparedStmtOfSetMessageRead;

  public UserMessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserMessagesEntity = new EntityInsertionAdapter<UserMessagesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `userMessages`(`id`,`userId`,`creationTime`,`text`,`header`,`idString`,`isRead`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserMessagesEntity value) {
        // id, userId and creationTime cannot be null, so they are bound directly. A row is
        // replaced only when both id and userId match an existing row.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getCreationTime());
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getHeader() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHeader());
        }
        if (value.getIdString() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIdString());
        }
        final int _tmp;
        // A read message is stored as 1 and an unread one as 0.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfRemoveMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetMessageRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userMessages SET isRead = 1 WHERE id = ? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessages(final List<UserMessagesEntity> messages) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failure part of the way through rolls back the rows
      // already written.
      __insertionAdapterOfUserMessagesEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeMessage(final int id, final long userId) {
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Argument positions follow the order of the ? marks in the SQL: id first, then userId.
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      // Deleting a pair that does not exist changes no rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMessage.release(_stmt);
    }
  }

  @Override
  public void removeAllMessages(final long userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMessages.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      // Removes every cached message of this user and leaves other users' rows in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllMessages.release(_stmt);
    }
  }

  @Override
  public void setMessageRead(final int id, final long userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMessageRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      // Only sets isRead to 1. A missing pair changes nothing, and this statement cannot mark a
      // message unread.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetMessageRead.release(_stmt);
    }
  }

  @Override
  public List<UserMessagesEntity> getMessages(final long userId) {
    final String _sql = "SELECT * FROM userMessages WHERE userId = ? ORDER BY creationTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfCreationTime = _cursor.getColumnIndexOrThrow("creationTime");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfHeader = _cursor.getColumnIndexOrThrow("header");
      final int _cursorIndexOfIdString = _cursor.getColumnIndexOrThrow("idString");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      // Sized to the row count. A user with no messages gets an empty list.
      final List<UserMessagesEntity> _result = new ArrayList<UserMessagesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserMessagesEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpCreationTime;
        _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpHeader;
        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
        final String _tmpIdString;
        _tmpIdString = _cursor.getString(_cursorIndexOfIdString);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero value reads as read, which reverses the 1 or 0 binding.
        _tmpIsRead = _tmp != 0;
        _item = new UserMessagesEntity(_tmpId,_tmpUserId,_tmpCreationTime,_tmpText,_tmpHeader,_tmpIdString,_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs after both a normal return and an exception, so the cursor is closed and the pooled
      // query is released.
      _cursor.close();
      _statement.release();
    }
  }
}
