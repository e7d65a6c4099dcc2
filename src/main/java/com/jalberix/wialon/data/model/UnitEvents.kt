/*
 * Mutable holder in which every property is nullable: an id, a name, a raw value, a formatted
 * value and a custom value.
 */
package com.jalberix.wialon.data.model

class UnitEvents(
    var id: Long? = null,
    var name: String? = null,
    var value: String? = null,
    var formattedValue: String? = null,
    var customValue: String? = null
)
