/*
 * Gson models for server-formatted text: trip speed and distance, and a fuel value.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class TripFormattedValue(
    @field:SerializedName("avg_speed") val avgSpeed: String?,
    @field:SerializedName("distance") val distance: String?
)

data class LlsFormattedValue(
    @field:SerializedName("value") val value: String?
)
