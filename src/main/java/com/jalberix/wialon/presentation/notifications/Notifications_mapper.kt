/*
 * Converts notification templates between the presentation model and the domain entity. Going to
 * the domain keeps only the id, name and iconUrl of each item; going back marks every item
 * unchecked and adds the user's measure system.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.presentation.model.ItemModel

fun NotificationsTemplatesItemModel.toDomain() = NotificationTemplate(
    id, name, text, flags, items.map { Item(it.id, it.name, it.iconUrl) }, actions, controlType, controlParameters
)

fun NotificationTemplate.toPresentation(userMeasureSystem: Int) = NotificationsTemplatesItemModel(
    id, name, text, flags, items.map { ItemModel(it.id, it.name, it.iconUrl, false) }, actions, controlType,
    controlParameters, userMeasureSystem
)
