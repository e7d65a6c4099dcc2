/*
 * Gson-mapped event with one-letter JSON keys. data stays a raw JsonElement, so its shape is not
 * fixed here.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ItemEvent(

    @field:SerializedName("i")
    val itemId: Long,

    @field:SerializedName("t")
    val type: String,

    @field:SerializedName("d")
    val data: JsonElement

)
