/*
 * Defines the Room table units, with one row per unit id, where every column except the key may be
 * null.
 */
package com.jalberix.wialon.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter

/**
 * Room cannot store UnitPropertyData as it is, so UnitPropertyToStringConverter is attached to the
 * property field to convert it for its column.
 */
@Entity(tableName = "units")
data class UnitEntity(
    @PrimaryKey val id: Long,
    val uid: String?,
    val name: String?,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    @field:TypeConverters(UnitPropertyToStringConverter::class)
    val property: UnitPropertyData?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?
)
