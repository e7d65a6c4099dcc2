/*
 * Declares the server calls the events repository relies on. These fetch sensor events, load
 * events between from and to, update unit data flags with results grouped by item type, and return
 * packet points for a time range.
 */
package com.jalberix.wialon.data.repository.events

import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.UnitEvents
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.wialon.ItemType

interface EventsRemote {

    fun getEvents(unitId: Long, sid: String, userMeasure: Int, diffOnly: Boolean): List<UnitEvents>

    fun loadEvents(unitId: Long, userMeasure: Int, from: Long, to: Long, sid: String): List<Event>

    fun updateUnitDataFlagsEvents(
        addUnit: Long,
        removeUnit: Long?,
        sid: String
    ): Map<ItemType, List<Any>>

    fun getPacketMessages(itemId: Long, sid: String, timeFrom: Long, timeTo: Long): List<Point>

}
