/*
 * Maps trip, fuel-level, command and position models from the server to the app's Event,
 * CommandData and PositionData. Points are converted with their time in milliseconds.
 */
package com.jalberix.wialon.remote.mapper

import com.jalberix.wialon.data.model.CommandData
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.remote.model.Command
import com.jalberix.wialon.remote.model.Lls
import com.jalberix.wialon.remote.model.Point
import com.jalberix.wialon.remote.model.Position
import com.jalberix.wialon.remote.model.Trip

/**
 * Server time is in seconds, the data point keeps milliseconds.
 */
fun Point.toData(): com.jalberix.wialon.data.model.item.Point =
    com.jalberix.wialon.data.model.item.Point(time?.let { it * 1000 }, y, x)

/**
 * Both trip ends go through Point.toData, so their times arrive in milliseconds. The formatted
 * speed and distance are null when the trip has no format block.
 */
fun Trip.toData(): Event = Event(
    type = Event.STATE_TRIP, from = from.toData(), to = to.toData(), state = state,
    maxSpeed = maxSpeed, currSpeed = currSpeed, avgSpeed = avgSpeed, avgSpeedWithMetrics = format?.avgSpeed,
    distance = distance, distanceWithMetrics = format?.distance, odometer = odometer, course = course, altitude = altitude
)

/**
 * A negative value is a fuel theft, any other a filling.
 */
fun Lls.toData(): Event = Event(
    type = if (value < 0) Event.STATE_THEFT else Event.STATE_LLS, from = from.toData(), to = to.toData(),
    state = if (value < 0) Event.STATE_THEFT else Event.STATE_LLS, formattedValue = format?.value, timeDiff = timeDiff ?: 0L
)

fun Command.toData(): CommandData = CommandData(name, commandType, params, accessLevel)

fun Position.toData(): PositionData = PositionData(latitude, longitude, altitude, speed, course, satellitesCount, time)
