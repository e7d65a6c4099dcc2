/*
 * Copies remote Geofence objects into GeofenceData field by field, either one at a time or as a
 * whole list that keeps its order.
 */
package com.jalberix.wialon.remote.geofence

import com.jalberix.wialon.data.repository.geofence.GeofenceData

internal fun List<Geofence>.toData(): List<GeofenceData> =
    this.map { it.toData() }

internal fun Geofence.toData(): GeofenceData =
    GeofenceData(
        this.id,
        this.resourceId,
        this.name
    )
