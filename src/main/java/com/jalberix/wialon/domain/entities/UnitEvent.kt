/*
 * One unit event; type and state default to 1, while from, to and currentDay stay mutable.
 */
package com.jalberix.wialon.domain.entities

/**
 * type and state take the data.model.Event STATE_* values.
 */
data class UnitEvent(
    val id: Long? = null,
    var from: Point? = null,
    var to: Point? = null,
    val name: String? = null,
    val value: String? = null,
    val formattedValue: String? = null,
    val customValue: String? = null,
    val avgSpeedWithMetrics: String? = null,
    val distanceWithMetrics: String? = null,
    val type: Int = 1,
    val duration: Long? = null,
    val tripTime: Long? = null,
    val parkingTime: Long? = null,
    val state: Int = 1,
    val timeDiff: Long? = null,
    var currentDay: Long? = null
) {
    /**
     * These are declared in the body, so equals, hashCode and copy ignore latitude, longitude,
     * serverTime and track; a copy starts with nulls and an empty list.
     */
    var latitude: Double? = null
    var longitude: Double? = null
    var serverTime: ServerTime? = null
    var track: MutableList<Position> = mutableListOf()
}
