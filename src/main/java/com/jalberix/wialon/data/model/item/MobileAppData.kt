package com.jalberix.wialon.data.model.item

/**
 * A mobile application registered for pushes on the user.
 */
data class MobileAppData(
    val id: Long?,
    val name: String?,
    val appId: String?,
    val device: String?,
    val registrationId: String?
)
