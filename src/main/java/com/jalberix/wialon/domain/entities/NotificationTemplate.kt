/*
 * Template data with its items; controlType may be null, and enabled defaults to true.
 */
package com.jalberix.wialon.domain.entities

data class NotificationTemplate(
    val id: Long,
    val name: String,
    val text: String,
    val flags: Int,
    val items: List<Item>,
    val actions: String,
    val controlType: NotificationType?,
    val controlParameters: String,
    val enabled: Boolean = true
)
