/*
 * Declares the Room database: the nine listed entity classes become tables, and each abstract
 * accessor returns a DAO whose implementation Room generates when the database is built.
 */
package com.jalberix.wialon.local.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.jalberix.wialon.local.command.CommandDao
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.ItemDao
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity
import com.jalberix.wialon.local.notifications.NotificationMessageDao
import com.jalberix.wialon.local.notifications.NotificationMessageEntity
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.sensor.SensorsDao
import com.jalberix.wialon.local.session.MonitoringDao
import com.jalberix.wialon.local.session.MonitoringEntity
import com.jalberix.wialon.local.unitstate.UnitStateDao
import com.jalberix.wialon.local.unitstate.UnitStateEntity
import com.jalberix.wialon.local.usermessages.UserMessagesDao
import com.jalberix.wialon.local.usermessages.UserMessagesEntity

@Database(
    entities = [
        MonitoringEntity::class,
        UnitEntity::class,
        GroupEntity::class,
        PositionEntity::class,
        UnitStateEntity::class,
        CommandEntity::class,
        SensorEntity::class,
        UserMessagesEntity::class,
        NotificationMessageEntity::class],
    version = 27,
    exportSchema = false
)
/**
 * Room generates the concrete subclass, so instances come from Room.databaseBuilder rather than
 * direct construction.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun monitoringDao(): MonitoringDao
    abstract fun commandDao(): CommandDao
    abstract fun itemDao(): ItemDao
    abstract fun unitStateDao(): UnitStateDao
    abstract fun sensorDao(): SensorsDao
    abstract fun userMessagesDao(): UserMessagesDao
    abstract fun notificationMessageDao(): NotificationMessageDao
}
