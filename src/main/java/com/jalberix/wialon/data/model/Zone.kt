/*
 * Identifies a zone by the pair of resource id and zone id. Name, color and area are mutable
 * details that equality ignores.
 */
package com.jalberix.wialon.data.model

class Zone(
    var resId: Long,
    var zoneId: Long
) {
    var name: String? = null
    var color: Int = 0
    var area: Double = 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val zone = other as Zone
        return resId == zone.resId && zoneId == zone.zoneId
    }

    override fun hashCode(): Int {
        // Folds each Long into an Int by xoring its high and low halves; for example, resId 1 and
        // zoneId 2 give 31*1+2 = 33.
        var result = (resId xor (resId ushr 32)).toInt()
        result = 31 * result + (zoneId xor (zoneId ushr 32)).toInt()
        return result
    }
}
