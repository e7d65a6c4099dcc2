/*
 * Maps notification templates between the server's data form and the domain form in both
 * directions. Going to domain, unit ids are resolved through the caller's item function, and
 * missing name, text, actions and parameters become empty strings, missing flags 0, and missing
 * enabled true. Going to data, only unit ids are kept from the items, and each control type is
 * mapped back to a trigger string.
 */
package com.jalberix.wialon.data.repository.notification

import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.entities.NotificationType

/**
 * Trigger type strings sent to and read from the server.
 */
private const val TRIGGER_SPEED = "speed"
private const val TRIGGER_ALARM = "alarm"
private const val TRIGGER_PARAMETER = "msg_param"
private const val TRIGGER_GEOFENCE = "geozone"

/**
 * item gives the unit of an id. A speed trigger with "speeding_tolerance" checks the road's speed
 * limit (SPEED_GIS).
 */
fun NotificationData.toDomain(item: (Long) -> Item): NotificationTemplate = NotificationTemplate(
    id = getId(),
    name = name ?: "",
    text = text ?: "",
    flags = flags ?: 0,
    items = unitIds.orEmpty().map(item),
    actions = actions ?: "",
    controlType = when (triggerType) {
        // Both speed types share one trigger, and SPEED_GIS is told apart only by the parameter
        // text. A round trip therefore keeps SPEED_GIS only while controlParameters still contains
        // that key.
        TRIGGER_SPEED -> if (triggerParameters?.contains("speeding_tolerance") == true) NotificationType.SPEED_GIS else NotificationType.SPEED
        TRIGGER_ALARM -> NotificationType.SOS
        TRIGGER_PARAMETER -> NotificationType.PARAMETER_IN_MESSAGE
        TRIGGER_GEOFENCE -> NotificationType.GEOFENCES
        else -> null
    },
    controlParameters = triggerParameters ?: "",
    enabled = enabled ?: true
)

/**
 * Any control type not listed, including null, gives a null trigger type.
 */
fun NotificationTemplate.toData(enabled: Boolean? = null): NotificationData = NotificationData(
    id, name, text, flags, items.map { it.id },
    when (controlType) {
        NotificationType.SPEED, NotificationType.SPEED_GIS -> TRIGGER_SPEED
        NotificationType.SOS -> TRIGGER_ALARM
        NotificationType.PARAMETER_IN_MESSAGE -> TRIGGER_PARAMETER
        NotificationType.GEOFENCES -> TRIGGER_GEOFENCE
        else -> null
    },
    controlParameters, actions, enabled
)
