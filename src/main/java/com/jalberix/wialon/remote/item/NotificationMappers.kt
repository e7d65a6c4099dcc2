/*
 * Turns resource notification templates into NotificationData, one for one and in list order.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.remote.model.NotificationTemplate

/**
 * The trigger type is read as a string unless it is JSON null. The trigger params and actions are
 * kept as raw JSON text. enabled becomes true for any nonzero value and stays null when absent.
 */
fun NotificationTemplate.toData(): NotificationData = NotificationData(
    id, name, text, flags, unitIds,
    trigger?.get("t")?.takeIf { !it.isJsonNull }?.asString, trigger?.get("p")?.toString(), actions?.toString(),
    enabled?.let { it != 0 }
)

fun List<NotificationTemplate>.toNotificationTemplatesDataList(): List<NotificationData> = map { it.toData() }

/**
 * The JvmName keeps this function's JVM signature apart from the extension above, which compiles
 * to the same static method shape.
 */
@JvmName("toNotificationTemplatesDataListOf")
fun toNotificationTemplatesDataList(list: List<NotificationTemplate>): List<NotificationData> = list.toNotificationTemplatesDataList()
