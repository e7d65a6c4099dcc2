package com.jalberix.wialon.local.session

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A unit of the units tab has no group_id. A unit of a monitored group has its group_id; a group
 * without units has one row with no unit_id.
 */
@Entity(tableName = "monitoring")
data class MonitoringEntity(
    @ColumnInfo(name = "unit_id") val unitId: Long?,
    @ColumnInfo(name = "group_id") val groupId: Long?,
    @ColumnInfo(name = "is_hosting") val isHosting: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0
}

fun convertToMonitoringEntities(ids: List<Long>?, isHosting: Boolean): List<MonitoringEntity> =
    ids?.map { MonitoringEntity(it, null, isHosting) } ?: emptyList()

fun convertToMonitoringEntities(groups: Map<Long, List<Long>>?, isHosting: Boolean): List<MonitoringEntity> =
    groups?.flatMap { (groupId, unitIds) ->
        if (unitIds.isEmpty()) listOf(MonitoringEntity(null, groupId, isHosting))
        else unitIds.map { MonitoringEntity(it, groupId, isHosting) }
    } ?: emptyList()
