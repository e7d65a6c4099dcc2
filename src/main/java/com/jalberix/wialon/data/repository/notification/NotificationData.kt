package com.jalberix.wialon.data.repository.notification

/**
 * A notification template of the resource. triggerParameters and actions are JSON text.
 */
class NotificationData(
    private val id: Long,
    val name: String?,
    val text: String?,
    val flags: Int?,
    val unitIds: List<Long>?,
    val triggerType: String?,
    val triggerParameters: String?,
    val actions: String?,
    val enabled: Boolean? = null
) {
    fun getId(): Long = id
}
