/*
 * Pairs a latitude and longitude with a list of Zone objects, and compares by value.
 */
package com.jalberix.wialon.data.model

data class ZoneData(
    val latitude: Double, val longitude: Double,
    val zones: List<Zone>
)
