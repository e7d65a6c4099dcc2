/*
 * Room converters that store a UnitPropertyData as Gson JSON text and parse it back, passing null
 * through unchanged; ItemStorage also calls the first one to bind the property column in its
 * hand-built UPDATE.
 */
package com.jalberix.wialon.local.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.jalberix.wialon.data.model.item.UnitPropertyData

object UnitPropertyToStringConverter {

    private val gson = Gson()

    @TypeConverter
    @JvmStatic
    fun convert(property: UnitPropertyData?): String? = property?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun convert(value: String?): UnitPropertyData? = value?.let { gson.fromJson(it, UnitPropertyData::class.java) }
}
