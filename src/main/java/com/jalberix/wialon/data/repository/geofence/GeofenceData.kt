/*
 * Holds a geofence id, its resource id and its name.
 */
package com.jalberix.wialon.data.repository.geofence

class GeofenceData(
    val id: Long,
    var resourceId: Long,
    val name: String
)
