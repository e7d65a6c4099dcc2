package com.jalberix.wialon.remote.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A resource notification: "trg" is {"t": control type, "p": control params}, "act" the actions, "e" 1 when on.
 */
class NotificationTemplate(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("n") val name: String?,
    @field:SerializedName("txt") val text: String?,
    @field:SerializedName("fl") val flags: Int?,
    @field:SerializedName("un") val unitIds: List<Long>?,
    @field:SerializedName("trg") val trigger: JsonObject?,
    @field:SerializedName("act") val actions: JsonArray?,
    @field:SerializedName("e") val enabled: Int? = null
) {
    companion object {
        fun createEmpty(id: Int): NotificationTemplate =
            NotificationTemplate(id.toLong(), null, null, null, null, null, null)
    }
}
