/*
 * Supplies unit events, sensor events and track points to the domain layer by combining remote
 * calls with locally stored unit data and session values such as sid and measure. Day-based event
 * loads are cached in the events map per offset. That cache belongs to whichever unit currentUnit
 * holds and is emptied when a different unit is requested. Switching the monitored unit goes
 * through a batch call, and any unit entries in its result are written back to local item storage.
 */
package com.jalberix.wialon.data.repository.events

import com.jalberix.wialon.data.mapper.toDomain
import com.jalberix.wialon.data.mapper.toDomainWithParkingEvents
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.toDomain
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.utils.ServerTimeUtils
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.repository.EventsRepository
import javax.inject.Inject

class EventsDataRepository @Inject constructor(
    private val eventsRemote: EventsRemote,
    private val batchRemote: BatchRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionLocal
) : BaseRepository(), EventsRepository {

    // Loaded events cached per day offset for the current unit
    val events: MutableMap<Int, List<UnitEvent>> = mutableMapOf()
    /**
     * Unit that owns the events cache; starts at 0, so the first load for any nonzero unit id
     * clears the cache.
     */
    var currentUnit = 0L

    override fun updateUnitDataFlagsEvents(addUnit: Long) {
        val currentUnitId = sessionLocal.currentUnitId
        // The stored unit id is passed to the batch call as the unit to remove, so it must be read
        // before the session is updated below.
        if (currentUnitId == null || addUnit != currentUnitId) {
            val monitoring = batchRemote.unitInfoInitialization(
                addUnit, sessionLocal.currentUnitId, sessionLocal.sid
            )
            sessionLocal.currentUnitId = addUnit
            insertMonitoringItems(monitoring)
        }
    }

    override fun getUnitEvents(unitId: Long): List<UnitEvent> {
        val sensors = itemLocal.getUnit(unitId).sensors!!.toDomain()
        val sortedSensors = sensors.sortedBy { it.name }

        val allEvents = eventsRemote.getEvents(
            unitId, sessionLocal.sid, sessionLocal.measureUser, false
        )
        val result = mutableListOf<UnitEvent>()

        // Results come out ordered by sensor name rather than remote order, because the outer loop
        // walks the sorted sensors. Only sensors flagged to appear in the popup take part, and
        // each matching event is renamed to its sensor's name before mapping.
        sortedSensors.forEach { sensor ->
            if (sensor.appearInPopup == true) {
                allEvents.forEach { event ->
                    if (event.id != null && event.id == sensor.sensorId) {
                        event.name = sensor.name
                        result.add(event.toDomain())
                    }
                }
            }
        }
        return result
    }

    override fun getUnitMessages(unitId: Long, timeFrom: Long, timeTo: Long): List<Position> {
        return eventsRemote.getPacketMessages(unitId, sessionLocal.sid, timeFrom, timeTo)
            .map {
                // Only y and x of each point fill the first two Position fields; every other field
                // is zero.
                Position(it.y!!, it.x!!, 0.0, 0, 0, 0, 0L)
            }
    }


    override fun loadUnitEvents(unitId: Long, offsetFromNow: Int): List<UnitEvent> {
        if (currentUnit != unitId) {
            currentUnit = unitId
            events.clear()
        } else if (offsetFromNow != 0 && events.containsKey(offsetFromNow)) {
            return events[offsetFromNow]!!
        }
        val serverTimeWithZone = sessionLocal.serverTimeWithZone
        // The interval holds from and to in seconds, in the order loadEvents takes them. The
        // mapper gets them in milliseconds with the end first, so [1000, 2000] becomes 2000000
        // then 1000000.
        val interval = ServerTimeUtils.getEventInterval(offsetFromNow, serverTimeWithZone)
        val unitState = itemLocal.getUnitState(unitId)
        val loadedEvents = eventsRemote.loadEvents(
            unitId,
            sessionLocal.measureUser,
            interval[0],
            interval[1],
            sessionLocal.sid
        )
        val result = loadedEvents.toDomainWithParkingEvents(
            interval[1] * 1000,
            interval[0] * 1000,
            offsetFromNow,
            unitState,
            sessionLocal.serverTimeWithZone
        )

        // Each event takes its coordinates from its from position, or null when that is absent. It
        // also gets a new ServerTime built from the session value read at the start of this call.
        for (event in result) {
            event.longitude = event.from?.longitude
            event.latitude = event.from?.latitude
            event.serverTime =  com.jalberix.wialon.domain.entities.ServerTime(serverTimeWithZone.time, serverTimeWithZone.timeZone)
        }

        events[offsetFromNow] = result
        return result
    }

    /**
     * Only unit items from the batch result are stored; other item types are ignored.
     */
    private fun insertMonitoringItems(items: Map<ItemType, List<Any>>) {
        if (items.containsKey(ItemType.AVL_UNIT)) {
            itemLocal.updateUnitsFields(items[ItemType.AVL_UNIT] as List<UnitData>)
        }
    }


}
