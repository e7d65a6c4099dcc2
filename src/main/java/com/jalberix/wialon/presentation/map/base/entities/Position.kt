/*
 * Immutable latitude and longitude pair used by the map entities.
 */
package com.jalberix.wialon.presentation.map.base.entities

class Position(
    val latitude: Double,
    val longitude: Double
)
