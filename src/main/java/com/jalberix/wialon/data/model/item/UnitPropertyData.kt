/*
 * Holds a unit's image rotation and exchanges it as a map under the key "img_rot". A null rotation
 * gives an empty map, and put ignores unknown keys.
 */
package com.jalberix.wialon.data.model.item

/**
 * Custom properties of a unit; stored as one column.
 */
class UnitPropertyData(var imageRotation: Int? = null) {

    fun getNotNullFields(): Map<String, Any> =
        imageRotation?.let { mapOf(IMAGE_ROTATION to it) } ?: emptyMap()

    fun put(field: String, value: Any?) {
        when (field) {
            IMAGE_ROTATION -> imageRotation = (value as Number?)?.toInt()
        }
    }

    companion object {
        const val IMAGE_ROTATION = "img_rot"
    }
}
