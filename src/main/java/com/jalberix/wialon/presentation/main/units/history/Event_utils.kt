/*
 * Maps each EventType to drawable resources: a list icon, a highlighted variant and a map marker
 * turned into a Bitmap. NEXT, LOADING, NO_DATA and PREVIOUS have no image and give resource id 0,
 * so callers of the Int functions must check for 0.
 */
package com.jalberix.wialon.presentation.main.units.history

import android.content.Context
import android.graphics.Bitmap

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.EventType.*
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap

fun EventType.toIconRes(): Int = when (this) {
    PARKING -> R.drawable.ic_parking
    TRIP    -> R.drawable.ic_trip
    FUELING -> R.drawable.ic_fueling
    THEFT   -> R.drawable.ic_theft
    TOTAL   -> R.drawable.ic_total
    NOTIFICATION   -> R.drawable.marker_notification
    NEXT,LOADING,NO_DATA,PREVIOUS -> 0
}

/**
 * Differs from toIconRes only for PARKING, TRIP, FUELING and THEFT. Those get their active
 * variants, and every other case returns the same id.
 */
fun EventType.toActiveIconRes(): Int = when (this) {
    PARKING -> R.drawable.ic_parking_active
    TRIP    -> R.drawable.ic_speed_active
    FUELING -> R.drawable.ic_fuel_filling_active
    THEFT   -> R.drawable.ic_fuel_theft_active
    TOTAL   -> R.drawable.ic_total
    NOTIFICATION   -> R.drawable.marker_notification
    NEXT,LOADING,NO_DATA,PREVIOUS -> 0
}

/**
 * TRIP and TOTAL share the trip-start marker. The chosen id is converted to a Bitmap through the
 * context.
 */
fun createEventIconBitmap(context: Context, eventType: EventType): Bitmap = when (eventType) {
    PARKING -> R.drawable.marker_parking
    FUELING -> R.drawable.marker_fueling
    THEFT   -> R.drawable.marker_theft
    TRIP    -> R.drawable.marker_trip_start
    TOTAL    -> R.drawable.marker_trip_start
    NOTIFICATION -> R.drawable.marker_notification
    NEXT,LOADING,NO_DATA,PREVIOUS -> 0
}.let { context.vectorDrawableToBitmap(it) }
