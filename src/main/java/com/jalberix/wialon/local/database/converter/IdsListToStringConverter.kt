/*
 * Room converters for an id-list column: null stays null both ways, and parsing trims each piece
 * and skips blank ones, so an empty list survives the round trip.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter

/**
 * Stores ids comma-joined: [1, 2] is "1,2", an empty list is "".
 */
object IdsListToStringConverter {

    @TypeConverter
    @JvmStatic
    fun convert(ids: List<Long>?): String? = ids?.joinToString(",")

    @TypeConverter
    @JvmStatic
    fun convert(value: String?): List<Long>? =
        value?.split(",")?.filter { it.isNotBlank() }?.map { it.trim().toLong() }
}
