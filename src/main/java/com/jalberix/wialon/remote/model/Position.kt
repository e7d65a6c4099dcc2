/*
 * Gson-mapped position fix whose short JSON keys map to readable names: y to latitude, x to
 * longitude, z to altitude, and sc to satellite count.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class Position(

    @field:SerializedName("y") val latitude: Double,

    @field:SerializedName("x") val longitude: Double,

    @field:SerializedName("z") val altitude: Double,

    @field:SerializedName("s") val speed: Int,

    @field:SerializedName("c") val course: Int,

    @field:SerializedName("sc") val satellitesCount: Int,

    @field:SerializedName("t") val time: Long

)
