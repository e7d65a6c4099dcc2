/*
 * Links a geofence's id and name to a resource id that can be reassigned.
 */
package com.jalberix.wialon.domain.entities

data class Geofence(
    val id: Long,
    var resourceId:Long,
    val name: String
)
