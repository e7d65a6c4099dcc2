/*
 * Converts geofence data into domain Geofence objects one at a time or as a whole list, keeping
 * list order.
 */
package com.jalberix.wialon.data.repository.geofence

import com.jalberix.wialon.domain.entities.Geofence

fun List<GeofenceData>.toDomain(): List<Geofence> = map { data ->
    data.toDomain()
}

fun GeofenceData.toDomain(): Geofence = Geofence(id, resourceId, name)
