/*
 * Holds one event's optional readings, such as points, speeds, distance, odometer, course and
 * altitude, with a mutable type and formatted value; every other field defaults to null except
 * timeDiff, which defaults to 0.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.Point

class Event(var type: Int?,
            val id: Long? = null, val from: Point? = null, val to: Point? = null,
            val state: Int? = null, val maxSpeed: Int? = null, val currSpeed: Int? = null,
            val avgSpeed: Int? = null, val avgSpeedWithMetrics: String? = null,
            val distance: Int? = null, val distanceWithMetrics: String? = null,
            val odometer: Int? = null, val course: Int? = null, val altitude: Int? = null,
            var formattedValue: String? = null, val timeDiff: Long? = 0L
) {

    /**
     * Named integer codes 0 to 3, plus -1 for the total, kept apart from the non-negative codes.
     */
    companion object {
        val STATE_PARKING: Int = 0
        val STATE_TRIP: Int = 1
        val STATE_LLS: Int = 2
        val STATE_THEFT: Int = 3
        val STATE_TOTAL: Int = -1
    }
}
