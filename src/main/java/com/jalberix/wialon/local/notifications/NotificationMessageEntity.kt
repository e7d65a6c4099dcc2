package com.jalberix.wialon.local.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index leaves out isRead, so a message already stored for the user and serverHash is
 * ignored on insert.
 */
@Entity(
    tableName = "notificationMessages",
    indices = [Index(value = ["time", "text", "notificationName", "unitId", "serverHash", "userId"], unique = true)]
)
data class NotificationMessageEntity(
    var userId: Long,
    var unitId: Long,
    var text: String,
    var notificationName: String,
    var time: Long,
    var formattedTime: String?,
    var latitude: Double?,
    var longitude: Double?,
    var serverHash: Int,
    var isRead: Boolean = false
) {
    /**
     * 0 means unset, so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0
}
