/*
 * Converts domain entities (units, positions, sensors, addresses, unit states, simple units) into
 * presentation models and sorts unit, group and visibility-item lists by name, ignoring case. A
 * unit is mapped by calling the smaller mappers in this file for its position, sensor collection,
 * address list and, in one overload, its state. The list mapper uses the stateless overload, so
 * units mapped in bulk carry no state. The visibility helpers turn simple units into sorted
 * visibility items and turn item-keyed flags into id-keyed flags.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Sensor
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.presentation.main.visibility.ContentVisibilityItem
import com.jalberix.wialon.presentation.model.AddressModel
import com.jalberix.wialon.presentation.model.GroupModel
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.model.PositionModel
import com.jalberix.wialon.presentation.model.SensorModel
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.model.UnitStateModel

// Maps the units and sorts them by name, ignoring case
fun List<AppUnit>.toPresentation(): List<UnitModel> {
    // Each unit goes through the stateless overload, so state is null and no server time is
    // passed. With case ignored, "alpha" sorts before "Beta"; a case-sensitive compare would put
    // "Beta" first.
    return map { it.toPresentation() }.sortedWith(Comparator { first, second -> first.name.compareTo(second.name, true) })
}

/**
 * sortedWith returns a new list and is stable, so names that are equal apart from case keep their
 * input order.
 */
fun List<UnitModel>.unitNaturalOrderSort(): List<UnitModel> {
    return sortedWith(Comparator { first, second -> first.name.compareTo(second.name, true) })
}

fun List<GroupModel>.groupNaturalOrderSort(): List<GroupModel> {
    return sortedWith(Comparator { first, second -> first.name.compareTo(second.name, true) })
}

/**
 * name!! throws NullPointerException when the entity has no name, and a null uid passes through
 * orEmpty(). Nested values that are null stay null instead of being mapped.
 */
fun AppUnit.toPresentation(): UnitModel {
    return UnitModel(
        id = id,
        uid = uid.orEmpty(),
        name = name!!,
        hardware = hardware,
        firstPhoneNumber = firstPhoneNumber,
        secondPhoneNumber = secondPhoneNumber,
        iconUrl = iconUrl,
        changeIconCounter = changeIconCounter,
        userAccessLevel = userAccessLevel,
        measureSystem = measureSystem,
        userMeasureSystem = userMeasureSystem,
        position = position?.toPresentation(),
        state = null,
        sensors = sensor?.toPresentation(),
        mileageCounter = mileageCounter,
        engineHoursCounter = engineHoursCounter,
        drivers = drivers,
        trailer = trailer,
        parameters = parameters,
        customFields = customFields,
        adminFields = adminFields,
        isIconRotate = isIconRotate,
        address = address?.toPresentationModel(),
        showDirection = showDirection,
        hasCommands = hasCommands
    )
}

/**
 * Same as the stateless overload, except that it maps the given state (null stays null) and passes
 * the unit's serverTime time and zone.
 */
fun AppUnit.toPresentation(state: UnitState?): UnitModel {
    return UnitModel(
        id = id,
        uid = uid.orEmpty(),
        name = name!!,
        hardware = hardware,
        firstPhoneNumber = firstPhoneNumber,
        secondPhoneNumber = secondPhoneNumber,
        iconUrl = iconUrl,
        changeIconCounter = changeIconCounter,
        userAccessLevel = userAccessLevel,
        measureSystem = measureSystem,
        userMeasureSystem = userMeasureSystem,
        position = position?.toPresentation(),
        state = state?.toPresentation(),
        sensors = sensor?.toPresentation(),
        mileageCounter = mileageCounter,
        engineHoursCounter = engineHoursCounter,
        drivers = drivers,
        trailer = trailer,
        parameters = parameters,
        customFields = customFields,
        adminFields = adminFields,
        isIconRotate = isIconRotate,
        address = address?.toPresentationModel(),
        showDirection = showDirection,
        hasCommands = hasCommands,
        serverTimeInMs = serverTime?.timeInMs,
        serverTimeZone = serverTime?.timeZone
    )
}

fun Position.toPresentation(): PositionModel {
    return PositionModel(
        latitude = latitude,
        longitude = longitude,
        altitude = altitude,
        speed = speed,
        course = course,
        satellitesCount = satellitesCount,
        time = time
    )
}

fun Collection<Sensor>.toPresentation(): List<SensorModel> {
    return map { it.toPresentation() }
}

/**
 * Arguments are positional, so their order must match the SensorModel constructor; a reorder there
 * could silently swap fields of the same type.
 */
fun Sensor.toPresentation(): SensorModel {
    return SensorModel(
        unitId,
        sensorId,
        name,
        type,
        description,
        metrics,
        sensorFlags,
        parameter,
        appearInPopup,
        position,
        value
    )
}

/**
 * mapKeys keeps each flag but keys it by item id. If two items share an id, the later entry
 * overwrites the earlier one.
 */
fun convertToUnitIds(items: Map<ContentVisibilityItem, Boolean>): Map<Long, Boolean> {
    return items.mapKeys { it.key.id }
}

/**
 * Every item is built with false as the fourth ItemModel argument, whatever the unit's current
 * visibility is.
 */
fun convertToContentVisibilityItems(units: List<SimpleUnit>): List<ContentVisibilityItem> {
    return units.map { unit ->
        ContentVisibilityItem(
            ItemModel(unit.id, unit.name, unit.iconUrl, false)
        )
    }.sortedWith(Comparator { first, second -> first.name.compareTo(second.name, true) })
}

fun List<Address>.toPresentationModel(): List<AddressModel> {
    return map { it.toPresentation() }
}

fun Address.toPresentation(): AddressModel {
    return AddressModel(name, color)
}

/**
 * The nested from and to points are flattened into separate nullable time, longitude and latitude
 * arguments, so a missing point yields three nulls. The order is positional and must match
 * UnitStateModel.
 */
fun UnitState.toPresentation(): UnitStateModel {
    return UnitStateModel(
        from?.timeMs,
        from?.longitude,
        from?.latitude,
        to?.timeMs,
        to?.longitude,
        to?.latitude,
        state,
        ignition,
        maxSpeed,
        currSpeed,
        avgSpeed,
        avgSpeedWithMetrics,
        distance,
        distanceWithMetrics,
        odometer,
        course,
        altitude,
        serverTime?.timeInMs,
        serverTime?.timeZone
    )
}
