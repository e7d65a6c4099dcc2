/*
 * Converts the server's item models into the app's data objects. Unit items become UnitData by
 * filling a field map, group items become GroupData and the current user becomes UserData. The
 * feature services in the account's Features decide which user capabilities are on. Properties,
 * sensors and mobile apps go through their own small mappers. A resource's "unf" object is read
 * with Gson into one NotificationTemplate per entry.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.model.Features
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.model.Property
import com.jalberix.wialon.remote.model.Sensor

/** Feature services ("svcs") that switch parts of the app on. */
const val SERVICE_GOOGLE = "google_service"
const val SERVICE_MESSAGES = "cms_messages"
const val SERVICE_LOCATOR = "locator"

/**
 * Elements are UnitData; items without an id are dropped. Only the values the item has are set.
 */
fun List<Item>.toAppUnitDataList(unitDrivers: List<Driver> = emptyList(), unitTrailers: List<Trailer> = emptyList()): MutableList<Any> =
    mapNotNull { item ->
        val id = item.id ?: return@mapNotNull null
        // Each unit is keyed by its id, and each field below is put into its map only when the
        // server sent it. Commands whose name starts with "__app__" are left out of COMMANDS.
        UnitData(id).apply {
            // The local set skips null values, so a field the reply lacks stays absent from the
            // map rather than being stored as null.
            fun set(field: ItemData.Field, value: Any?) = value?.let { put(field, it) }
            set(ItemData.Field.NAME, item.name)
            set(ItemData.Field.UID, item.uid)
            set(ItemData.Field.HARDWARE, item.hardware)
            set(ItemData.Field.FIRST_PHONE, item.firstPhoneNumber)
            set(ItemData.Field.SECOND_PHONE, item.secondPhoneNumber)
            set(ItemData.Field.ICON_URL, item.iconUrl)
            set(ItemData.Field.CHANGE_ICON_COUNTER, item.changeIconCounter)
            set(ItemData.Field.USER_ACCESS_LEVEL, item.userAccessLevel)
            set(ItemData.Field.MEASURE_SYSTEM, item.measureSystem)
            set(ItemData.Field.PROPERTY, item.property?.toUnitPropertyData())
            set(ItemData.Field.POSITION, item.position?.toData())
            set(ItemData.Field.MILEAGE_COUNTER, item.mileageCounter)
            set(ItemData.Field.ENGINE_HOURS_COUNTER, item.engineHoursCounter)
            set(ItemData.Field.SENSORS, item.sensors?.values?.map { it.toSensorData(id) })
            set(ItemData.Field.COMMANDS, item.commands?.filterNot { it.name.startsWith("__app__") }?.map { it.toData() })
            set(ItemData.Field.PARAMETERS, item.parameters)
            set(ItemData.Field.CUSTOM_FIELDS, item.customFields)
            set(ItemData.Field.ADMIN_FIELDS, item.adminFields)
            // The same driver list, and on the next line the same trailer list, is attached to
            // every unit in this list. Empty lists add no key at all.
            if (unitDrivers.isNotEmpty()) put(ItemData.Field.DRIVERS, unitDrivers)
            if (unitTrailers.isNotEmpty()) put(ItemData.Field.TRAILERS, unitTrailers)
        }
    }.toMutableList()

/**
 * Items without an id are dropped. A missing name becomes "" and missing unit ids become an empty
 * list, so every GroupData has both.
 */
fun List<Item>.toGroupDataList(): MutableList<Any> =
    mapNotNull { item -> item.id?.let { GroupData(it, item.name ?: "", item.iconUrl, item.unitIds ?: emptyList()) } }.toMutableList()

/**
 * Throws on a null id because of the !! operator. Other gaps get defaults: resource 0, measure
 * system 0, access level 1 and an empty UserPropertyData. With null features all three service
 * flags are false. An unlimited account gets all three flags true, because hasService returns true
 * for any name when unlimited is set.
 */
fun Item.toUserData(features: Features?): UserData = UserData(
    id!!, resourceId ?: 0L, name ?: "", measureSystem ?: 0, property?.toUserPropertyData() ?: UserPropertyData(),
    isGoogleServicesAvailable = features?.hasService(SERVICE_GOOGLE) ?: false,
    isMessagesAvailable = features?.hasService(SERVICE_MESSAGES) ?: false,
    isLocatorAvailable = features?.hasService(SERVICE_LOCATOR) ?: false,
    userAccessLevel = userAccessLevel ?: 1,
    mobileApps = mobileAppsModels?.values?.map { it.toData() }
)

fun MobileAppModel.toData(): MobileAppData = MobileAppData(id, name, appId, device, registrationId)

/**
 * showDirection becomes a Boolean: 0 gives false, 2 gives true and null stays null. The remaining
 * properties are copied one by one after construction. The server's trafficLayer is stored as
 * googleTraffic.
 */
fun Property.toUserPropertyData(): UserPropertyData = UserPropertyData(userMessages, showDirection?.let { it != 0 }).also {
    it.zlg = zlg
    it.znsn = znsn
    it.mapZonesOld = mapZonesOld
    it.mapZones = mapZones
    it.hostingMonitoringUnitIds = hostingMonitoringUnitIds
    it.hostingMonitoringUnitsCreatedIds = hostingMonitoringUnitsCreatedIds
    it.mobileMonitoringUnitIds = mobileMonitoringUnitIds
    it.hostingMonitoringGroupIds = hostingMonitoringGroupIds
    it.mobileMonitoringGroupIds = mobileMonitoringGroupIds
    it.unitIcons = unitIcons
    it.unitNames = unitNames
    it.geofenceInsteadAddress = geofenceInsteadAddress
    it.groupUnits = groupUnits
    it.geofences = geofences
    it.googleTraffic = trafficLayer
    it.mapLayer = mapLayer
    it.timeZone = timeZone
    it.email = email
    it.addressFormat = addressFormat
    it.monitoringMode = monitoringMode
}

/**
 * Units keep only the image rotation from their custom properties.
 */
fun Property.toUnitPropertyData(): UnitPropertyData = UnitPropertyData(imageRotation)

/**
 * The owning unit id is passed in because the server's sensor object does not carry it.
 */
fun Sensor.toSensorData(unitId: Long): SensorData =
    SensorData(unitId, id, name, type, description, metrics, flags, parameter, config)

/**
 * Reads the resource's notifications, "unf": {"<id>": {notification}}.
 */
fun Gson.parseNotificationTemplate(resource: JsonObject): List<NotificationTemplate>? =
    resource.get("unf")?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.map { (_, v) ->
        fromJson(v, NotificationTemplate::class.java)
    }
