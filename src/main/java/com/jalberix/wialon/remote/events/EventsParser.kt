/*
 * Converts server UnitEvent records into UnitEvents models one for one, keeping input order; an
 * empty list gives an empty list.
 */
package com.jalberix.wialon.remote.events

import com.jalberix.wialon.data.model.UnitEvents
import com.jalberix.wialon.remote.model.UnitEvent

object EventsParser {

    fun parse(response: List<UnitEvent>): List<UnitEvents> {
        val events = mutableListOf<UnitEvents>()
        for (e in response) {
            // The safe call on id lets a null id pass through as null.
            events.add(
                UnitEvents(
                    e.id?.toLong(),
                    value = e.value
                )
            )
        }
        return events
    }

}
