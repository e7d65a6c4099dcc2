/*
 * Lists event kinds by integer code and looks a kind up from its code.
 */
package com.jalberix.wialon.presentation.map.base.entities

enum class EventType(val value: Int) {
    PARKING(0),
    TRIP(1),
    FUELING(2),
    THEFT(3),
    TOTAL(-1),
    PREVIOUS(-2),
    NEXT(-3),
    NO_DATA(-4),
    NOTIFICATION(4),
    LOADING(-5);

    companion object {
        private val map = values().associateBy { it.value }

        /**
         * Returns null for any code not listed, for example 5 or -6.
         */
        fun fromInt(type: Int): EventType? = map[type]
    }
}
