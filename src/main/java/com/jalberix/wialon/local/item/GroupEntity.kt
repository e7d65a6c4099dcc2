package com.jalberix.wialon.local.item

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalberix.wialon.local.database.converter.IdsListToStringConverter

/**
 * Columns carry a g_ prefix, so they stay apart from the unit columns when both are joined.
 */
@Entity(tableName = "groups")
data class GroupEntity(
    @PrimaryKey @ColumnInfo(name = "g_id") val id: Long,
    @ColumnInfo(name = "g_name") val name: String?,
    @ColumnInfo(name = "g_icon_url") val iconUrl: String?,
    @field:TypeConverters(IdsListToStringConverter::class)
    @ColumnInfo(name = "unit_ids") val unitIds: List<Long>?
)
