/*
 * Builds the data-flag specs that subscribe or unsubscribe units and groups. Each spec is a JSON
 * object holding a target, a flag mask and a mode. The update functions collect specs into an
 * array, adding one spec for each list that is not empty.
 */
package com.jalberix.wialon.remote.item.dataflags

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.wialon.UnitDataFlag

const val FLAG_BASE = 0x1L
const val FLAG_CUSTOM_PROPERTIES = 0x8L
const val FLAG_IMAGE = 0x10L

/** User: base, custom properties ("prp") and user messages ("usnf"). */
const val USER_UPDATE_DATA_FLAGS = FLAG_BASE or FLAG_CUSTOM_PROPERTIES or 0x200L
/** Resource: base and notifications ("unf"). */
const val RESOURCE_UPDATE_DATA_FLAGS = FLAG_BASE or 0x400L
const val RESOURCE_ZONES_FLAG = 0x1000L
const val RESOURCE_REPORTS_FLAG = 0x2000L

/**
 * This is a val rather than a const because the UnitDataFlag values are not compile-time
 * constants. The masks are combined with bitwise or, so a flag listed twice changes nothing.
 */
val UNIT_DATA_FLAGS = FLAG_BASE or FLAG_CUSTOM_PROPERTIES or FLAG_IMAGE or UnitDataFlag.RESTRICTED.value or
        UnitDataFlag.COMMANDS.value or UnitDataFlag.LAST_MESSAGE.value or UnitDataFlag.POSITION.value
val UNIT_INFO_DATA_FLAGS = UnitDataFlag.SENSORS.value or UnitDataFlag.COUNTERS.value or UnitDataFlag.OTHER.value
const val GROUP_DATA_FLAGS = FLAG_BASE or FLAG_IMAGE

/**
 * Mode 1 adds the flags to the items, 2 removes them.
 */
fun dataFlagsSpec(ids: List<Long>?, flags: Long, mode: Int): JsonObject = JsonObject().apply {
    // A null id list targets items by type, here every "avl_unit". A list targets exactly those
    // ids as a collection.
    if (ids == null) {
        addProperty("type", "type")
        addProperty("data", "avl_unit")
    } else {
        addProperty("type", "col")
        add("data", JsonArray().apply { ids.forEach { add(it) } })
    }
    addProperty("flags", flags)
    addProperty("mode", mode)
    addProperty("max_items", -1)
}

/**
 * Specs go in the order add units, remove units, add groups, remove groups. Empty lists, and null
 * group lists, are skipped, so all-empty input yields an empty array.
 */
fun getUpdateDataFlagsSpec(addUnits: List<Long>, removeUnits: List<Long>, addGroups: List<Long>?, removeGroups: List<Long>?): JsonArray =
    JsonArray().apply {
        if (addUnits.isNotEmpty()) add(dataFlagsSpec(addUnits, UNIT_DATA_FLAGS, 1))
        if (removeUnits.isNotEmpty()) add(dataFlagsSpec(removeUnits, UNIT_DATA_FLAGS, 2))
        if (!addGroups.isNullOrEmpty()) add(dataFlagsSpec(addGroups, GROUP_DATA_FLAGS, 1))
        if (!removeGroups.isNullOrEmpty()) add(dataFlagsSpec(removeGroups, GROUP_DATA_FLAGS, 2))
    }

/**
 * Adds the unit-info flags to addUnit and drops them from the unit shown before.
 */
fun getUpdateInfoDataFlagsSpec(addUnit: Long, removeUnit: Long?): JsonArray = JsonArray().apply {
    // The old unit's info flags are removed only when it differs from the new one. For addUnit 5
    // and removeUnit 5 the array holds only the add spec, so the unit keeps its info flags.
    if (removeUnit != null && removeUnit != addUnit) add(dataFlagsSpec(listOf(removeUnit), UNIT_INFO_DATA_FLAGS, 2))
    // The new unit gets its base unit flags together with the info flags in a single add.
    add(dataFlagsSpec(listOf(addUnit), UNIT_DATA_FLAGS or UNIT_INFO_DATA_FLAGS, 1))
}
