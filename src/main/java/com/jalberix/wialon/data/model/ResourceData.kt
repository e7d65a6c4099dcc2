/*
 * Gives a resource's id, measure system, notifications and user access level as typed properties
 * over the inherited fields map, each keyed by an ItemData.Field; the constructors fill only the
 * entries they are given.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.repository.notification.NotificationData

class ResourceData : ItemData {

    /**
     * The four keys this item reports through getAvailableFields.
     */
    private val availableFields: Set<ItemData.Field> = setOf(
            ItemData.Field.ID, ItemData.Field.MEASURE_SYSTEM,
            ItemData.Field.NOTIFICATIONS, ItemData.Field.USER_ACCESS_LEVEL
    )

    override fun getAvailableFields() = availableFields

    /**
     * Reading id or measureUser throws if the entry is missing, because of the non-null assertion.
     */
    var id: Long
        get() = fields[ItemData.Field.ID]!! as Long
        private set(id) {
            fields[ItemData.Field.ID] = id
        }

    var measureUser: Int
        get() = fields[ItemData.Field.MEASURE_SYSTEM]!! as Int
        private set(measureUser) {
            fields[ItemData.Field.MEASURE_SYSTEM] = measureUser
        }

    /**
     * The safe casts make notifications and userAccessLevel read as null when unset or of another
     * type.
     */
    var notifications: List<NotificationData>?
        get() = fields[ItemData.Field.NOTIFICATIONS] as? MutableList<NotificationData>
        private set(notifications) {
            fields[ItemData.Field.NOTIFICATIONS] = notifications
        }

    var userAccessLevel: Long?
        get() = fields[ItemData.Field.USER_ACCESS_LEVEL] as? Long
        private set(userAccessLevel) {
            fields[ItemData.Field.USER_ACCESS_LEVEL] = userAccessLevel
        }

    /**
     * Sets only id, so reading measureUser afterwards throws.
     */
    constructor(id: Long) {
        this.id = id
    }

    constructor(id: Long, measureUser: Int, userAccessLevel: Long, notifications: List<NotificationData>?) {
        this.id = id
        this.measureUser = measureUser
        this.userAccessLevel = userAccessLevel
        this.notifications = notifications
    }

    /**
     * Stores the id plus one value under the given field.
     */
    constructor(id: Long, field: ItemData.Field, value: Any?) {
        this.id = id
        put(field, value)
        fields.put(field, value)
    }
}
