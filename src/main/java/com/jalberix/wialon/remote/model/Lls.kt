/*
 * Gson-mapped record of from and to points with three Double readings. format and timeDiff are
 * nullable, so they may be missing from the JSON.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

data class Lls(
    @field:SerializedName("from")
    val from: Point,

    @field:SerializedName("to")
    val to: Point,

    @field:SerializedName("value")
    val value: Double,

    @field:SerializedName("level")
    val level: Double,

    @field:SerializedName("filled")
    val filled: Double,

    @field:SerializedName("format")
    val format: LlsFormattedValue?,

    @field:SerializedName("timeDiff")
    val timeDiff: Long?

)
