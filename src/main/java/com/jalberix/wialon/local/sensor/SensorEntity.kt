package com.jalberix.wialon.local.sensor

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sensors")
data class SensorEntity(
    val unitId: Long,
    val sensorId: Long,
    val name: String?,
    val type: String?,
    val description: String?,
    val metrics: String?,
    val sensorFlags: Int?,
    val parameter: String?,
    val configuration: String?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
