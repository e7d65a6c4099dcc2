/*
 * Converts data-layer units, groups, resources and sensors into domain entities, one element at a
 * time. The list helpers map each entry and never filter or reorder. Units also need context from
 * the caller that UnitData does not carry: the user's measure system, server time, whether to show
 * direction, and whether parameters may be shown. The data ServerTime is rebuilt as the domain
 * type of the same name from its time and time zone.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.SimpleUnit

/**
 * A unit with no name gets an empty string, so SimpleUnit never receives a null name.
 */
fun List<UnitData>.toSimpleUnitList(): List<SimpleUnit> = map { SimpleUnit(it.getId(), it.name ?: "", it.iconUrl) }

fun List<GroupData>.toGroupList(): List<Group> = map { it.toDomain() }

/**
 * Only the id is kept, and every other field of ResourceData is dropped.
 */
fun List<ResourceData>.toResourcesList(): List<Resource> = map { Resource(it.id) }

/**
 * Applies the same measure system, server time and flags to every unit in the list.
 */
fun List<UnitData>.toAppUnitList(
    measure: Int,
    serverTime: ServerTime,
    showDirection: Boolean,
    parametersAvailable: Boolean
): List<AppUnit> = map { it.toDomain(measure, serverTime, showDirection, parametersAvailable) }

/**
 * Parameters are given only when the user may see them.
 */
fun UnitData.toDomain(
    measure: Int,
    serverTime: ServerTime,
    showDirection: Boolean,
    parametersAvailable: Boolean
): AppUnit = AppUnit(
    id = getId(),
    uid = uid,
    name = name,
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl,
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = measure,
    position = position?.let { Position(it.latitude, it.longitude, it.altitude, it.speed, it.course, it.satellitesCount, it.time) },
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    sensor = sensors?.toDomain(),
    drivers = drivers?.map { Pair(it.name, it.phone) },
    trailer = trailers?.map { Pair(it.name, it.phone) },
    parameters = if (parametersAvailable) parameters else null,
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = property?.imageRotation,
    showDirection = showDirection,
    serverTime = com.jalberix.wialon.domain.entities.ServerTime(serverTime.time, serverTime.timeZone)
)

/**
 * The group's unit ids are passed on as they are, with no check against the units stored locally.
 */
fun GroupData.toDomain(): Group = Group(id, name, iconUrl, unitIds)

/**
 * Copies each sensor field for field, with no conversion and no default values.
 */
fun List<SensorData>.toDomain(): List<Sensor> = map {
    Sensor(
        unitId = it.unitId,
        sensorId = it.sensorId,
        name = it.name,
        type = it.type,
        description = it.description,
        metrics = it.metrics,
        sensorFlags = it.sensorFlags,
        parameter = it.parameter,
        appearInPopup = it.appearInPopup,
        position = it.position,
        value = it.value
    )
}
