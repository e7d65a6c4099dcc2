/*
 * Pairs optional start and end points for timing.
 */
package com.jalberix.wialon.domain.entities

class Path(
        var startPoint: Point?,
        var endPoint: Point?) {

    fun getTimeDifMs(): Long? {

        // Null if either point is missing; start 1000, end 4000 gives 3000.
        val startTime = startPoint?.timeMs ?: return null
        val endTime = endPoint?.timeMs ?: return null

        return endTime - startTime
    }

}
