/*
 * Maps a report template from short JSON keys.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class ReportTemplate(
        @SerializedName("id") val id: Long,
        @SerializedName("n") val name: String,
        @SerializedName("ct") val templateType: String,
        @SerializedName("c") val params: Long
){
    /**
     * Unannotated, so Gson can match it only by the key resourceId.
     */
    var resourceId: Long? = 0
}
