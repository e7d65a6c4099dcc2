/*
 * Carries a notification's text, time, optional unit and coordinates; formattedTime defaults to
 * null and stays mutable.
 */
package com.jalberix.wialon.domain.entities

data class NotificationMessage(
        val userId: Long,
        val unit: Item? = null,
        val text: String,
        val notificationName: String,
        val time: Long,
        var formattedTime: String? = null,
        val latitude: Double?,
        val longitude: Double?,
        val serverHash: Int
)
