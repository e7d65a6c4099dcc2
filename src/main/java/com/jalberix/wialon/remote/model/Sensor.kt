package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/**
 * "c" is a JSON string holding the sensor config, e.g. "{\"appear_in_popup\":1}".
 */
class Sensor(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("n") val name: String?,
    @field:SerializedName("t") val type: String?,
    @field:SerializedName("d") val description: String?,
    @field:SerializedName("m") val metrics: String?,
    @field:SerializedName("p") val parameter: String?,
    @field:SerializedName("f") val flags: Int?,
    @field:SerializedName("c") val config: String?
)
