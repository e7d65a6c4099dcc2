/*
 * Records one position: coordinates, altitude, speed, course, satellite count and time.
 */
package com.jalberix.wialon.domain.entities

data class Position(
        val latitude: Double,
        val longitude: Double,
        val altitude: Double,
        val speed: Int,
        val course: Int,
        val satellitesCount: Int,
        val time: Long
)
