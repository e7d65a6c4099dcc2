/*
 * Mutable holder of a unit's trip and ignition, both null until set.
 */
package com.jalberix.wialon.remote.model

class UnitState {
    var trip: Trip? = null
    var ignition: Boolean? = null
}
