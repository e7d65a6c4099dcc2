package com.jalberix.wialon.data.model.item

/**
 * Base of the server items: values are kept per field, so partial updates merge into one object.
 */
abstract class ItemData {

    protected val fields: MutableMap<Field, Any?> = HashMap()

    abstract fun getAvailableFields(): Set<Field>

    fun put(field: Field, value: Any?) {
        fields[field] = value
    }

    fun get(field: Field): Any? = fields[field]

    /**
     * The fields that hold a value.
     */
    fun getNotNullFields(): Map<Field, Any> = fields.filterValues { it != null }.mapValues { it.value!! }

    enum class Field {
        ID,
        NAME,
        UID,
        HARDWARE,
        FIRST_PHONE,
        SECOND_PHONE,
        ICON_URL,
        CHANGE_ICON_COUNTER,
        USER_ACCESS_LEVEL,
        MEASURE_SYSTEM,
        PROPERTY,
        POSITION,
        SENSORS,
        COMMANDS,
        PARAMETERS,
        MILEAGE_COUNTER,
        ENGINE_HOURS_COUNTER,
        NOTIFICATIONS,
        MOBILE_APP,
        DRIVERS,
        TRAILERS,
        CUSTOM_FIELDS,
        ADMIN_FIELDS
    }
}
