/*
 * Five control kinds a NotificationTemplate can carry; ordinal follows declaration order.
 */
package com.jalberix.wialon.domain.entities

enum class NotificationType {
    SPEED,
    SPEED_GIS,
    SOS,
    PARAMETER_IN_MESSAGE,
    GEOFENCES
}
