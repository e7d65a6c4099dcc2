package com.jalberix.wialon.presentation.main.units

/**
 * A page of the unit screen that follows the unit chosen on the map.
 */
interface UnitChangeable {
    fun changeUnit(unitId: Long, unitName: String)
    fun resetSelection()
}
