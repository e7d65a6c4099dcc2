/*
 * Opens the notifications database left by the previous app version through one process-wide
 * helper and reads every row of its table into OldNotification objects. getInstance creates the
 * helper lazily under a lock and keeps the application context. allNotifications first checks that
 * the database file exists, then queries all columns and maps each row by column name.
 */
package com.jalberix.wialon.local.database.old

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The notifications database of the previous app version, read once for the migration.
 */
class NotificationsDbHelper private constructor(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    class OldNotification(
        val userId: Long,
        val unitId: Long,
        val text: String,
        val notificationName: String,
        val time: Long,
        val params: String,
        val serverHash: Int
    )

    /**
     * Null when the old database was never created on this device.
     */
    val allNotifications: List<OldNotification>?
        get() {
            /**
             * Checked before readableDatabase because opening a missing database creates the file
             * and runs onCreate, which would turn "never existed" into an empty list.
             */
            if (!context.getDatabasePath(DATABASE_NAME).exists()) return null
            return readableDatabase.query(TABLE, null, null, null, null, null, null).use { c ->
                val result = mutableListOf<OldNotification>()
                while (c.moveToNext()) {
                    // Null text, name and params columns become empty strings, so an
                    // OldNotification never holds null there.
                    result.add(OldNotification(
                        c.getLong(c.getColumnIndexOrThrow(USER_ID)),
                        c.getLong(c.getColumnIndexOrThrow(UNIT_ID)),
                        c.getString(c.getColumnIndexOrThrow(TEXT)) ?: "",
                        c.getString(c.getColumnIndexOrThrow(NOTIFICATION_NAME)) ?: "",
                        c.getLong(c.getColumnIndexOrThrow(TIME)),
                        c.getString(c.getColumnIndexOrThrow(PARAMS)) ?: "",
                        c.getInt(c.getColumnIndexOrThrow(SERVER_HASH))
                    ))
                }
                result
            }
        }

    override fun onCreate(db: SQLiteDatabase) {
        // The getter never reaches this, since it returns before opening when the file is missing.
        db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, $USER_ID INTEGER, $UNIT_ID INTEGER, " +
            "$TEXT TEXT, $NOTIFICATION_NAME TEXT, $TIME INTEGER, $PARAMS TEXT, $SERVER_HASH INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val DATABASE_NAME = "notifications.db"
        const val DATABASE_VERSION = 1
        const val TABLE = "notifications"
        const val USER_ID = "user_id"
        const val UNIT_ID = "unit_id"
        const val TEXT = "text"
        const val NOTIFICATION_NAME = "notification_name"
        const val TIME = "time"
        const val PARAMS = "params"
        const val SERVER_HASH = "server_hash"

        /**
         * Volatile so that a helper set under the lock is seen by threads that read instance
         * without taking the lock.
         */
        @Volatile
        private var instance: NotificationsDbHelper? = null

        @JvmStatic
        fun getInstance(context: Context): NotificationsDbHelper =
            instance ?: synchronized(this) {
                // Checked again inside the lock so two threads racing past the first check build
                // only one helper. The application context is kept so the singleton does not hold
                // an Activity, and contexts passed by later callers are ignored.
                instance ?: NotificationsDbHelper(context.applicationContext ?: context).also { instance = it }
            }
    }
}
