package com.jalberix.wialon.data.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.model.UnitEvents
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.repository.command.CommandTemplateData
import com.jalberix.wialon.data.repository.command.FieldData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.data.utils.ServerTimeUtils
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Point
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.interactor.commands.Command
import com.jalberix.wialon.domain.interactor.commands.CommandTemplate
import com.jalberix.wialon.domain.interactor.commands.Field

/**
 * The template is created from its type alone, and the converted fields are appended afterwards in
 * the same order as the data list.
 */
fun CommandTemplateData.toDomain(): CommandTemplate {
    val template = CommandTemplate(type)
    template.fields.addAll(fields.map { it.toDomain() })
    return template
}

/**
 * The copy is positional, so the argument order must match Field's constructor exactly.
 */
fun FieldData.toDomain(): Field {
    return Field(label, type, title, defaultValue,
            validate, min, max, maxLength, required, value)
}

/**
 * Only latitude and longitude go through the constructor; altitude, speed and bearing are assigned
 * afterwards as mutable properties.
 */
fun LocationData.toDomain(): Location {
    val location = Location(latitude, longitude)
    location.altitude = altitude
    location.speed = speed
    location.bearing = bearing
    return location
}

/**
 * Each command is mapped with no template argument, so every resulting Command has a null
 * template.
 */
fun Collection<CommandData>.toDomainCommand(): List<Command> {
    return this.map { it.toDomain() }
}

/**
 * The locale is always an empty string, and the template is converted only when one is passed.
 */
fun CommandData.toDomain(template: CommandTemplateData? = null): Command {
    return Command(
            name,
            commandType,
            locale = "",
            accessLevel = accessLevel,
            params = params,
            template = template?.toDomain()
    )
}

/**
 * The domain Point receives the time first, then y, then x, in that order.
 */
fun com.jalberix.wialon.data.model.item.Point.toDomain(): Point {
    return Point(timeMs, y, x)
}

/**
 * The nested from and to points are mapped only when present, and the server time is rebuilt as
 * the domain ServerTime from its time and timeZone.
 */
fun com.jalberix.wialon.data.model.item.UnitState.toDomain(serverTime: ServerTime): UnitState {
    return UnitState(
            from = from?.toDomain(),
            to = to?.toDomain(),
            state = state,
            ignition = ignition,
            maxSpeed = maxSpeed,
            currSpeed = currSpeed,
            avgSpeed = avgSpeed,
            avgSpeedWithMetrics = avgSpeedWithMetrics,
            distance = distance,
            distanceWithMetrics = distanceWithMetrics,
            odometer = odometer,
            course = course,
            altitude = altitude,
            serverTime = com.jalberix.wialon.domain.entities.ServerTime(serverTime.time, serverTime.timeZone)
    )
}

fun Collection<UnitEvents>.toDomain(): List<UnitEvent> {
    return this.map { it.toDomain() }
}

/**
 * Here from and to are the range bounds in milliseconds, and offsetFromNow is 0 for the current
 * day. The result's first element is always a STATE_TOTAL row.
 */
fun List<Event>.toDomainWithParkingEvents(to: Long, from: Long, offsetFromNow: Int, state: com.jalberix.wialon.data.model.item.UnitState? = null, serverTime: ServerTime): List<UnitEvent> {

    val list = arrayListOf<UnitEvent>()

    // This value counts seconds, and it drives both the window test below and the parkingTime of
    // the single-trip branch.
    val serverTimeLastOffset = ServerTimeUtils.getTodayLastsSeconds(serverTime)

    if (this.isEmpty()) {
        // With no events, only a total row at the range start is returned unless this is the
        // current day and the state's span fits within the seconds counted by getTodayLastsSeconds
        // without ending before that window. A state without a trip (no from or to) counts as
        // ending before the window.
        if (state == null || offsetFromNow != 0 ||
                ((state.to?.timeMs ?: 0L) - (state.from?.timeMs ?: 0L)) / 1000 > serverTimeLastOffset ||
                (state.to?.timeMs ?: 0L) / 1000 <= serverTime.time - serverTimeLastOffset
        ) {

            // The one-argument Point carries only the range start time, so this total row has no
            // coordinates.
            list.add(UnitEvent(from = com.jalberix.wialon.data.model.item.Point(from).toDomain(),
                    type = Event.STATE_TOTAL,
                    state = Event.STATE_TOTAL,
                    currentDay = ServerTimeUtils.getDayDate(offsetFromNow, serverTime.timeInMs).time
            ))
            return list
        } else if (state.state != 1 && state.state != 2) {
            // Only the day total starting at the unit's last position
            list.add(UnitEvent(from = state.from!!.toDomain(),
                    type = Event.STATE_TOTAL,
                    state = Event.STATE_TOTAL,
                    currentDay = ServerTimeUtils.getDayDate(offsetFromNow, serverTime.timeInMs).time
            ))
            return list
        } else {
            //Current day with 1 trip event as is from state
            val duration = (state.to!!.timeMs ?: 0L) - (state.from!!.timeMs ?: 0L)

            // Here tripTime is in milliseconds, and parkingTime is the counted seconds minus one
            // minus the trip seconds, in milliseconds. For example, a window of 3600 s with a trip
            // from 1,000,000 ms to 1,600,000 ms gives 600 s, so parkingTime is (3600 - 1 - 600) *
            // 1000 = 2,999,000.
            list.add(UnitEvent(from = state.from!!.toDomain(),
                    distanceWithMetrics = state.distanceWithMetrics,
                    type = Event.STATE_TOTAL,
                    tripTime = duration,
                    parkingTime = (serverTimeLastOffset - 1 - ((state.to!!.timeMs ?: 0L) - (state.from!!.timeMs ?: 0L)) / 1000) * 1000,
                    state = Event.STATE_TOTAL,
                    currentDay = ServerTimeUtils.getDayDate(offsetFromNow, serverTime.timeInMs).time
            ))

            // This is a zero-length parking row with time 0 at the trip's start position, so it
            // sorts ahead of the trip.
            list.add(UnitEvent(from = com.jalberix.wialon.data.model.item.Point(0, state.from!!.y, state.from!!.x).toDomain(),
                    to = com.jalberix.wialon.data.model.item.Point(0, state.from!!.y, state.from!!.x).toDomain(),
                    avgSpeedWithMetrics = state.avgSpeedWithMetrics,
                    distanceWithMetrics = state.distanceWithMetrics,
                    type = Event.STATE_PARKING,
                    duration = 0L,
                    state = Event.STATE_PARKING
            ))

            // The trip row's duration is in seconds, taken from the state's own span.
            list.add(UnitEvent(from = state.from!!.toDomain(),
                    to = state.to!!.toDomain(),
                    avgSpeedWithMetrics = state.avgSpeedWithMetrics,
                    distanceWithMetrics = state.distanceWithMetrics,
                    type = Event.STATE_TRIP,
                    duration = (((state.to!!.timeMs ?: 0L) - (state.from!!.timeMs ?: 0L)) / 1000),
                    state = Event.STATE_TRIP
            ))

            return list
        }
    }

    // This holds the range start time without coordinates, and it becomes the final total row at
    // index 0.
    val rangeStart = com.jalberix.wialon.data.model.item.Point(from, null, null)

    for ((index, event) in this.withIndex()) {

        // The first event seeds a placeholder total row, which is replaced later. If that event is
        // a trip, a time-0 parking row at its start position is added too.
        if (index == 0) {

            list.add(Event(type = Event.STATE_TOTAL,
                    from = com.jalberix.wialon.data.model.item.Point(0, event.from!!.y, event.from!!.x),
                    to = com.jalberix.wialon.data.model.item.Point(0, event.from!!.y, event.from!!.x),
                    state = Event.STATE_TOTAL
            ).toDomain())

            if (event.type == Event.STATE_TRIP) {
                list.add(Event(type = Event.STATE_PARKING,
                        from = com.jalberix.wialon.data.model.item.Point(0, event.from!!.y, event.from!!.x),
                        to = com.jalberix.wialon.data.model.item.Point(0, event.from!!.y, event.from!!.x),
                        state = Event.STATE_PARKING
                ).toDomain())
            }
        }

        // Each trip is followed by a parking row running from the trip's end to the next event's
        // start. After the last event there is no next start, so that parking row's to stays null
        // and its duration converts to 0.
        if (event.type == Event.STATE_TRIP) {

            var endOfTrip = Event(type = Event.STATE_PARKING,
                    from = event.to,
                    to = null,
                    state = Event.STATE_PARKING
            )
            if (this.size - 1 > index) {
                endOfTrip = Event(type = Event.STATE_PARKING,
                        from = event.to,
                        to = this[index + 1].from,
                        state = Event.STATE_PARKING
                )
            }

            list.add(event.toDomain())
            list.add(endOfTrip.toDomain())

            if (list.size > 0) {
                val lastEvent = list[list.size - 1]

                // The parking row just added is dropped when it starts after the range end. Its
                // from is the trip's to, so every trip event needs a to point with a time.
                if (lastEvent.from!!.timeMs!! > to) {
                    list.remove(lastEvent)
                }
            }
        }
    }

    //Update data from unit state
    if (state != null && offsetFromNow == 0 && list.isNotEmpty()) {

        val lastEvent = list[list.size - 1]

        // A null state, or a state other than 1 or 2, stretches the last row to the range end. Its
        // duration is the seconds from its start to server now; for example, 1,000,000 ms to
        // 1,360,000 ms gives 360.
        if (state.state == null || (state.state != 1 && state.state != 2)) {

            val index = list.size - 1
            val time = (serverTime.timeInMs - (lastEvent.from?.timeMs
                    ?: 0L)) / 1000
            val point = com.jalberix.wialon.data.model.item.Point(to).toDomain()

            list[index] = UnitEvent(from = lastEvent.from,
                    to = point,
                    formattedValue = lastEvent.formattedValue,
                    customValue = lastEvent.customValue,
                    avgSpeedWithMetrics = lastEvent.avgSpeedWithMetrics,
                    distanceWithMetrics = lastEvent.distanceWithMetrics,
                    type = lastEvent.type,
                    duration = time,
                    state = lastEvent.type
            )
        } else {
            // With state 1 or 2, the last row is cut off at state.from and a trip built from the
            // state is appended. That trip's duration runs from state.from to server now and never
            // goes below 0.
            val index = list.size - 1
            val point = state.from!!.toDomain()
            val time = ((state.from!!.timeMs ?: 0L) - (lastEvent.from?.timeMs
                    ?: 0L)) / 1000

            list[index] = UnitEvent(from = lastEvent.from,
                    to = point,
                    type = lastEvent.type,
                    duration = time,
                    state = lastEvent.type
            )
            list.add(UnitEvent(from = state.from!!.toDomain(),
                    to = state.to?.toDomain(),
                    avgSpeedWithMetrics = state.avgSpeedWithMetrics,
                    distanceWithMetrics = state.distanceWithMetrics,
                    type = Event.STATE_TRIP,
                    duration = if (serverTime.timeInMs - (state.from!!.timeMs
                                    ?: 0L) > 0)
                        ((serverTime.timeInMs - (state.from!!.timeMs
                                ?: 0L)) / 1000)
                    else
                        0L,
                    state = Event.STATE_TRIP
            ))
        }
    }

    // Trip events are already in the list, so only the input's non-trip events are appended here,
    // unchanged.
    val filtered = this.filter { it.type != Event.STATE_TRIP }

    filtered.forEach { event ->
        list.add(event.toDomain())
    }

    // Only trip rows with both endpoints count toward the totals. Minutes are truncated per trip,
    // so a 150 s trip adds 2. distanceWithMetrics must read "number unit", and the unit is taken
    // from the first counted trip.
    var tripMinutes = 0L
    var distance = 0.0
    var unit = ""
    list.forEach { event ->
        if (event.type == Event.STATE_TRIP) {
            if (event.from != null && event.to != null) {
                tripMinutes += (event.to!!.timeSec!! - event.from!!.timeSec!!) / 60

                val currentDistance = event.distanceWithMetrics!!.split(" ")[0].toDouble()
                distance += currentDistance
                if (unit.isEmpty()) unit = event.distanceWithMetrics!!.split(" ")[1]
            }
        }
    }

    // For example, a total of 12.345 shows as "12", while 3.456 shows as "3.46".
    val localFormat = if (distance >= 10) "%.0f" else "%.2f"
    // The current day uses the counted minutes minus one, and past days use a full 1440. For
    // example, 1440 - 90 trip minutes leaves 1350 parking minutes.
    val localOffset = if (offsetFromNow == 0) ServerTimeUtils.getTodayLastsMinutes(serverTime) - 1 else 1440.toLong()
    val parkingTimeInMts = localOffset - tripMinutes

    // Parking and trip totals are passed in milliseconds. Because from and to are the same point,
    // this row's duration is 0.
    list[0] = Event(type = Event.STATE_TOTAL,
            from = rangeStart,
            to = rangeStart,
            state = Event.STATE_TOTAL,
            formattedValue = String.format(localFormat, distance) + " $unit"
    ).toDomain(parkingTimeInMts * 60 * 1000, tripMinutes * 60 * 1000)

    list[0].currentDay = ServerTimeUtils.getDayDate(offsetFromNow, serverTime.timeInMs).time

    // Times are compared in whole seconds cast to Int, and timeSec must be present. Events with
    // different milliseconds in the same second compare equal, so sortWith keeps their current
    // order.
    list.sortWith(Comparator { e1, e2 -> //STATE_TOTAL goes to 0
        //with the same time an LLS event goes before the other one; otherwise events are ordered by time

        if (e1.type == Event.STATE_TOTAL) {
            -1
        } else if (e2.type == Event.STATE_TOTAL) {
            1
        } else if (e1.from?.timeMs == e2.from?.timeMs) {
            when {
                e2.type == Event.STATE_LLS -> 1
                else -> 0
            }
        } else (e1.from?.timeSec!! - e2.from?.timeSec!!).toInt()
    })

    return list
}

/**
 * The duration is (to - from) in seconds when positive, otherwise 0. A missing type or state
 * becomes 1, and name is always empty.
 */
fun Event.toDomain(parkingTime: Long = 0, tripTime: Long = 0): UnitEvent {
    return UnitEvent(id = id,
            from = from?.toDomain(),
            to = to?.toDomain(),
            name = "",
            value = null,
            formattedValue = formattedValue,
            customValue = null,
            avgSpeedWithMetrics = avgSpeedWithMetrics,
            distanceWithMetrics = distanceWithMetrics,
            type = type ?: 1,
            duration = if ((to?.timeMs ?: 0L) - (from?.timeMs ?: 0L) > 0) ((to?.timeMs ?: 0L) - (from?.timeMs ?: 0L)) / 1000 else 0L,
            tripTime = tripTime,
            parkingTime = parkingTime,
            state = state ?: 1,
            timeDiff = timeDiff ?: 0L
    )
}

/**
 * Only the id, name and values are copied; both points are null.
 */
fun UnitEvents.toDomain(): UnitEvent {
    return UnitEvent(id = id,
            from = null,
            to = null,
            name = name,
            value = value,
            formattedValue = formattedValue,
            customValue = customValue
    )
}

/**
 * A null list yields null rather than an empty list.
 */
fun List<Zone>?.toDomain(): List<Address>? {
    return this?.map { it.toDomain() }
}

/**
 * The zone name must be non-null, because the !! throws otherwise.
 */
fun Zone.toDomain(): Address {
    return Address(name!!, color)
}
