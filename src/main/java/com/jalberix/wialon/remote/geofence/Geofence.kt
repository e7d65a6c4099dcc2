/*
 * A geofence mapped by Gson from the "id" and "n" fields, with resourceId left settable so it can
 * be filled in separately.
 */
package com.jalberix.wialon.remote.geofence

import com.google.gson.annotations.SerializedName

class Geofence(
    @SerializedName("id")
    val id: Long,
    var resourceId: Long,
    @SerializedName("n")
    val name: String
)
