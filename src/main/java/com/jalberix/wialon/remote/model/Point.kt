package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/**
 * "t" is unix time in seconds, "y" latitude and "x" longitude.
 */
data class Point(
    @field:SerializedName("t") val time: Long?,
    @field:SerializedName("y") val y: Double?,
    @field:SerializedName("x") val x: Double?
)
