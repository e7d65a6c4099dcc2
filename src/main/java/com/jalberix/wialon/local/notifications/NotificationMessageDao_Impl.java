/*
 * Implements NotificationMessageDao on a RoomDatabase for notification messages; every read and
 * update filters on user id and server hash, so one user's messages on one server stay apart from
 * the rest. Writes reuse one compiled statement per operation, held in a SharedSQLiteStatement:
 * acquire, bind, execute inside a transaction, then end the transaction and release in finally.
 * Inserts go through an EntityInsertionAdapter that binds each entity's eleven columns. Reads take
 * a pooled RoomSQLiteQuery, bind the arguments, run it through DBUtil.query and turn each row into
 * a NotificationMessageEntity, then close the cursor and release the query in finally.
 */
package com.jalberix.wialon.local.notifications;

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
public final class NotificationMessageDao_Impl extends NotificationMessageDao {
  /**
   * The database every statement runs on; its transactions wrap each write method.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insertMessages and insertMessage, so both use the same INSERT OR IGNORE statement
   * and binding.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNotificationMessageEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands out the same statement; every
   * acquire must be paired with a release, as the finally blocks below do.
   */
  private final SharedSQLiteStatement __preparedStmtOfLimitNotificationsRows;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllMessagesAsRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkSelectedMessagesAsRead;

  public NotificationMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationMessageEntity = new EntityInsertionAdapter<NotificationMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a uniqueness constraint instead of failing the batch.
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh id: an entity with id
        // 0 gets the next free id, while one with id 42 is inserted as 42.
        return "INSERT OR IGNORE INTO `notificationMessages`(`id`,`userId`,`unitId`,`text`,`notificationName`,`time`,`formattedTime`,`latitude`,`longitude`,`serverHash`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationMessageEntity value) {
        // Indexes 1 to 11 follow the column list above in order; moving a column means moving its
        // bind index too.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getUnitId());
        // Nullable strings are bound as SQL NULL, not as empty text.
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getNotificationName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNotificationName());
        }
        stmt.bindLong(6, value.getTime());
        if (value.getFormattedTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFormattedTime());
        }
        // Coordinates are boxed Doubles, so a missing position is stored as NULL rather than as 0.
        if (value.getLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLongitude());
        }
        stmt.bindLong(10, value.getServerHash());
        final int _tmp;
        // SQLite has no boolean type, so isRead is stored as 1 or 0.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__preparedStmtOfLimitNotificationsRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps only the rowsCount newest rows of one user and server and deletes the rest: with
        // 130 rows and rowsCount 100, the 30 oldest go. rowsCount 0 makes the subquery empty and
        // deletes them all, while a negative LIMIT means no limit in SQLite and deletes none. Rows
        // that share a time at the cutoff have no fixed order.
        final String _query = "DELETE FROM notificationMessages WHERE userId = ? AND serverHash = ? AND id NOT IN (SELECT id FROM notificationMessages WHERE userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllMessagesAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every message of this user and server as read.
        final String _query = "UPDATE notificationMessages SET isRead = 1 WHERE userId = ? AND serverHash = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSelectedMessagesAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks as read only the messages that have one notification name.
        final String _query = "UPDATE notificationMessages SET isRead = 1 WHERE notificationName = ? AND userId = ? AND serverHash = ?";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertMessages(final List<NotificationMessageEntity> messages) {
    // The whole list is inserted in one transaction, and the ids come back in input order.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfNotificationMessageEntity.insertAndReturnIdsList(messages);
      // Marked successful only after every insert has run; if one throws, endTransaction in
      // finally rolls the batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertMessage(final NotificationMessageEntity message) {
    // Wrapped in a transaction even for one row, so it commits the same way as the list insert.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationMessageEntity.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void limitNotificationsRows(final long userId, final int serverHash, final int rowsCount) {
    // Acquired before the transaction and released after endTransaction in finally, so the
    // statement goes back to its holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfLimitNotificationsRows.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // userId and serverHash are bound twice, once for the outer DELETE and once for the
      // subquery; index 5 is the LIMIT.
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, serverHash);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, serverHash);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, rowsCount);
      // The count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLimitNotificationsRows.release(_stmt);
    }
  }

  @Override
  public void markAllMessagesAsRead(final long userId, final int serverHash) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllMessagesAsRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, serverHash);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllMessagesAsRead.release(_stmt);
    }
  }

  @Override
  public void markSelectedMessagesAsRead(final long userId, final String notificationName, final int serverHash) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSelectedMessagesAsRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null name is bound as NULL, and notificationName = NULL is never true in SQL, so nothing
      // is marked.
      if (notificationName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, notificationName);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, serverHash);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSelectedMessagesAsRead.release(_stmt);
    }
  }

  @Override
  public List<String> getNotificationsName(final long userId, final int serverHash) {
    // Each distinct name appears once, in ascending order; messages without a name add one null
    // entry, which sorts first.
    final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE userId = ? AND serverHash = ? ORDER BY notificationName";
    // The second argument is the number of bind parameters in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverHash);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Presized to the row count the cursor reports.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the single selected column; getString gives null for a NULL name.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUnreadMessageNames(final long userId, final int serverHash) {
    // Names that have at least one unread message, one entry per name, ordered by the time column
    // descending.
    final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverHash);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getUnreadMessages(final long userId, final int serverHash) {
    // Unread messages of this user and server, newest first.
    final String _sql = "SELECT * FROM notificationMessages WHERE isRead = 0 AND userId = ? AND serverHash = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverHash);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once before the loop instead of for each row;
      // getColumnIndexOrThrow fails at once if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfNotificationName = _cursor.getColumnIndexOrThrow("notificationName");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFormattedTime = _cursor.getColumnIndexOrThrow("formattedTime");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfServerHash = _cursor.getColumnIndexOrThrow("serverHash");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationMessageEntity _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        // getString yields null for a NULL column, so text, name and formatted time may come back
        // null.
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotificationName;
        _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        final Double _tmpLatitude;
        // getDouble cannot express NULL, so isNull is checked first to keep a missing coordinate
        // null instead of a number.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero value counts as read.
        _tmpIsRead = _tmp != 0;
        // The id is not a constructor argument; it is read separately and set afterwards.
        _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getMessages(final long userId, final int serverHash, final int offset, final int limit) {
    // One page of messages, newest first: offset 20 with limit 10 returns the 21st to 30th newest.
    // An offset past the last row gives an empty list.
    final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND serverHash = ? ORDER BY time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverHash);
    _argIndex = 3;
    // LIMIT is bound at index 3 and OFFSET at 4, the reverse of the method's parameter order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfNotificationName = _cursor.getColumnIndexOrThrow("notificationName");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFormattedTime = _cursor.getColumnIndexOrThrow("formattedTime");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfServerHash = _cursor.getColumnIndexOrThrow("serverHash");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationMessageEntity _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotificationName;
        _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getAllMessages(final long userId, final int serverHash) {
    // Every message of this user and server, read or unread, newest first, with no paging.
    final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND serverHash = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, serverHash);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfNotificationName = _cursor.getColumnIndexOrThrow("notificationName");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFormattedTime = _cursor.getColumnIndexOrThrow("formattedTime");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfServerHash = _cursor.getColumnIndexOrThrow("serverHash");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationMessageEntity _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotificationName;
        _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getMessages(final long userId, final String notificationName, final int serverHash, final int offset, final int limit) {
    // Like the paged getMessages above, narrowed to one notification name; a null name matches no
    // row, since = NULL is never true.
    final String _sql = "SELECT * FROM notificationMessages WHERE userId = ? AND notificationName = ? AND serverHash = ? ORDER BY time DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (notificationName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, notificationName);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, serverHash);
    _argIndex = 4;
    // The bind order again puts limit before offset: 4 is LIMIT and 5 is OFFSET.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUnitId = _cursor.getColumnIndexOrThrow("unitId");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfNotificationName = _cursor.getColumnIndexOrThrow("notificationName");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFormattedTime = _cursor.getColumnIndexOrThrow("formattedTime");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfServerHash = _cursor.getColumnIndexOrThrow("serverHash");
      final int _cursorIndexOfIsRead = _cursor.getColumnIndexOrThrow("isRead");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationMessageEntity _item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpNotificationName;
        _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
