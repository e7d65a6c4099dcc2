/*
 * Builds the app's local storage layer from one Context. A single Room database and a single
 * SessionPreferences are created when LocalCreator is constructed, and the storage objects
 * returned by its factory methods share them. Each make call creates a new instance, so callers
 * that need shared state, such as the GIS cache, must keep the object they get. The database
 * handles the step from version 26 to 27 with an explicit index migration and wipes data for any
 * other version gap.
 */
package com.jalberix.wialon.local.di

import android.content.Context

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.local.GisCache
import com.jalberix.wialon.local.command.CommandStorage
import com.jalberix.wialon.local.database.AppDatabase
import com.jalberix.wialon.local.expiration.ExpirationStorage
import com.jalberix.wialon.local.item.ItemStorage
import com.jalberix.wialon.local.location.LocationService
import com.jalberix.wialon.local.migration.MigrationStorage
import com.jalberix.wialon.local.notifications.NotificationStorage
import com.jalberix.wialon.local.preferences.AppPreferences
import com.jalberix.wialon.local.preferences.SessionPreferences
import com.jalberix.wialon.local.reports.ReportsStorage
import com.jalberix.wialon.local.session.SessionStorage
import com.jalberix.wialon.local.usermessages.UserMessagesStorage
import com.jalberix.wialon.local.whatsnew.WhatsNewStorage

class LocalCreator(val context: Context) {

    /**
     * Room opens the database file lazily on first use, so construction does no disk work.
     */
    private val db: AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "wialon.db")
        .addMigrations(object : Migration(26, 27) {
            // Version 27 adds userId to the notification messages' unique index; stored rows stay.
            override fun migrate(database: SupportSQLiteDatabase) {
                // The old index must be dropped before the new one is created; IF EXISTS and IF
                // NOT EXISTS let each step succeed whatever the current index state. The new name
                // follows Room's index_<table>_<columns> pattern, so the schema check after
                // migration matches the entity.
                database.execSQL("DROP INDEX IF EXISTS `index_notificationMessages_time_text_notificationName_unitId_serverHash`")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notificationMessages_time_text_notificationName_unitId_serverHash_userId` ON `notificationMessages` (`time`, `text`, `notificationName`, `unitId`, `serverHash`, `userId`)")
            }
        })
        .fallbackToDestructiveMigration()
        .build()

    /**
     * One preferences object is passed to session, command and expiration storage, so all three
     * see the same values.
     */
    private val sessionPrefs = SessionPreferences(context)

    fun makeItemLocal(): ItemLocal = ItemStorage(db.itemDao(),
        db.unitStateDao(),
        db.commandDao(),
        db.monitoringDao())

    fun makeSessionLocal(): SessionLocal = SessionStorage(sessionPrefs,
        db.itemDao(),
        db.notificationMessageDao(),
        db.monitoringDao())

    fun makeAppSettingsLocal(): AppSettingsLocal = AppPreferences(context)

    /**
     * Returns a fresh, empty cache on every call.
     */
    fun makeGisLocal(): GisLocal = GisCache()

    fun makeCommandsLocal(): CommandLocal = CommandStorage(sessionPrefs, db.commandDao())

    fun makeReportsLocal(): ReportsLocal = ReportsStorage(context)

    fun makeExpirationLocal(): ExpirationLocal = ExpirationStorage(sessionPrefs)

    fun makeLocationProvider(): LocationProvider = LocationService(context)

    fun makeUserMessagesLocal(): UserMessagesLocal = UserMessagesStorage(db.userMessagesDao())

    fun makeNotificationsLocal(): NotificationLocal = NotificationStorage(db.notificationMessageDao())

    fun makeWhatsNewLocal(): WhatsNewLocal = WhatsNewStorage(context)

    fun makeMigrationLocal(): MigrationLocal = MigrationStorage(context)
}
