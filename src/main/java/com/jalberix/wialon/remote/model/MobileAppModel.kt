/*
 * Gson model of a user's mobile app entry under short JSON keys. Mappers copies it field for field
 * into MobileAppData.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

class MobileAppModel(
    @field:SerializedName("id") val id: Long?,
    @field:SerializedName("n") val name: String?,
    @field:SerializedName("a") val appId: String?,
    @field:SerializedName("d") val device: String?,
    @field:SerializedName("r") val registrationId: String?
)
