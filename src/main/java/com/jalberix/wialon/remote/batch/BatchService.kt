/*
 * Builds and sends batched remote API requests for a signed-in session. Each public method queues
 * several named sub-requests on one BatchBuilder, each paired with a parser for its reply, and
 * sends them in a single batchApi.batch call to the URL from urlHelper with the session id.
 * Private helpers each append one request and return the same builder, so the order of calls sets
 * the order of requests and of the replies read back. Replies are looked up by request name
 * through getResponse, or by position where two requests share a name, then cast to the type the
 * paired parser yields and mapped into app models.
 */
package com.jalberix.wialon.remote.batch

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.drivers.DriversResolveParser
import com.jalberix.wialon.remote.drivers.TrailersResolveParser
import com.jalberix.wialon.remote.item.UserDstResponse
import com.jalberix.wialon.remote.item.UserLocaleResponse
import com.jalberix.wialon.remote.item.dataflags.USER_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.item.dataflags.RESOURCE_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.item.dataflags.getUpdateInfoDataFlagsSpec
import com.jalberix.wialon.remote.item.toAppUnitDataList
import com.jalberix.wialon.remote.item.toGroupDataList
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.notifications.NotificationApi
import com.jalberix.wialon.remote.parser.ErrorParser
import com.jalberix.wialon.remote.parser.ResourceParser
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import com.jalberix.wialon.remote.parser.UserDstParser
import com.jalberix.wialon.remote.parser.UserLocaleParser
import com.jalberix.wialon.remote.parser.UserMessagesParser
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Holds no mutable state of its own, so every call builds a fresh BatchBuilder and its own Gson.
 */
class BatchService(private val batchApi: BatchApi,
                   private val notificationApi: NotificationApi,
                   private val urlHelper: UrlHelper) : BaseService(), BatchRemote {

    /**
     * Queues six requests in one batch, in this order: locale read, DST read, locale set, user
     * data flags, geofence layer (skipped when mapZones is empty) and resource data flags. It
     * returns the parsed locale, DST range, user messages and resource data together.
     */
    override fun doPostLoginInitialization(
        userId: Long,
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        timeZoneOffset: Int,
        deviceDensity: Int,
        sid: String
    ): DataToUpdatePostLogin {
        val gson = Gson()
        val builder = BatchBuilder().apply {
            getLocale(builder = this, userId = userId, gson = gson)
            getDst(builder = this, userId = userId, timeZoneOffset = timeZoneOffset, gson = gson)
            // The density is lowered by one before it is sent, and setLocale drops a zero value,
            // so a caller density of 1 sends no density field and 3 sends 2.
            setLocale(builder = this, timeZoneOffset = timeZoneOffset, deviceDensity = deviceDensity - 1, gson = gson)
            updateUserDataFlags(builder = this, userId = userId)
            createGeofencesLayer(builder = this, mapZones = mapZones, zonesFlags = zonesFlags, gson = gson)
            updateResourceDataFlags(builder = this, resourceId = resourceId)

        }
        val responses = checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
        // The cast holds only because this reply was produced by the UserLocaleParser paired with
        // user/get_locale in getLocale.
        val userLocaleResponse = checkError(responses.getResponse("user/get_locale")!!) as UserLocaleResponse
        // Starts at (0, 0) so that a failed DST request still gives a usable range instead of
        // failing the whole login setup.
        var userDstResponse = UserDstResponse(0, 0)
        try {
            // Only EnterpriseException is swallowed here; a missing reply still fails at the
            // not-null assertion.
            userDstResponse = checkError(responses.getResponse("user/get_dst_time")!!) as UserDstResponse
        } catch (ignore: EnterpriseException) {
        }
        // Both the user and the resource requests use the name core/update_data_flags, and the
        // user one is queued first.
        val userMessages = checkError(responses.getResponse("core/update_data_flags")!!) as List<UserMessageModel>
        // The resource reply is taken by position rather than by name because its name is shared;
        // this depends on updateResourceDataFlags being the last request queued.
        val resourceData = checkError(responses.getAllResponse()?.last()!!) as ResourceData

        return DataToUpdatePostLogin(
            locale = Pair(userLocaleResponse.dateTimeFormat, userLocaleResponse.firstWeekDay),
            dst = Pair(userDstResponse.dstFrom, userDstResponse.dstTo),
            userMessages = userMessages,
            resourceData = resourceData
        )
    }

    /**
     * Clears report results, removes the named layer, then recreates it from mapZones, all in one
     * batch. With an empty mapZones the layer is removed and not recreated.
     */
    override fun updateGeofencesLayers(
        resourceId: Long,
        mapZones: HashMap<Long, List<Long>>,
        zonesFlags: Int,
        sid: String
    ) {
        val gson = Gson()
        val builder = BatchBuilder().apply {
            clearReports(builder = this, gson = gson)
            removeGeofencesLayer(builder = this, gson = gson)
            createGeofencesLayer(builder = this, mapZones = mapZones, zonesFlags = zonesFlags, gson = gson)
        }
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
    }

    /**
     * Sends an empty parameter object; ErrorParser only checks the reply for an error.
     */
    private fun clearReports(builder: BatchBuilder, gson: Gson): BatchBuilder {
        val params = JsonObject()
        builder.add("report/cleanup_result", params, ErrorParser(gson))
        return builder
    }

    /**
     * Wraps one query object, aimed at the single user id, in a spec array, so the reply parsed by
     * UserMessagesParser covers that user only.
     */
    private fun updateUserDataFlags(builder: BatchBuilder, userId: Long): BatchBuilder {
        val params = JsonObject()
        params.addProperty("type", "col")
        params.addProperty("max_items", -1)

        val data = JsonArray()
        data.add(userId)
        params.add("data", data)

        params.addProperty("mode", 1)
        params.addProperty("flags", USER_UPDATE_DATA_FLAGS)

        val spec = JsonArray()
        spec.add(params)

        val body = hashMapOf("spec" to spec)
        builder.add("core/update_data_flags", body, UserMessagesParser(Gson()))
        return builder
    }

    /**
     * Same spec layout as updateUserDataFlags but for the resource id and its own flag set, parsed
     * by ResourceParser into ResourceData.
     */
    private fun updateResourceDataFlags(builder: BatchBuilder, resourceId: Long): BatchBuilder {
        val params = JsonObject()
        params.addProperty("type", "col")
        params.addProperty("max_items", -1)

        val data = JsonArray()
        data.add(resourceId)
        params.add("data", data)

        params.addProperty("mode", 1)
        params.addProperty("flags", RESOURCE_UPDATE_DATA_FLAGS)

        val spec = JsonArray()
        spec.add(params)

        val body = hashMapOf("spec" to spec)
        builder.add("core/update_data_flags", body, ResourceParser(Gson()))
        return builder
    }

    /**
     * The language code comes from the device default Locale, not from any user setting.
     */
    private fun setLocale(builder: BatchBuilder, timeZoneOffset: Int, deviceDensity: Int, gson: Gson): BatchBuilder {
        val locale = Locale.getDefault()
        val lang = locale.language
        val params = hashMapOf<String, JsonPrimitive>(
            "tzOffset" to JsonPrimitive(timeZoneOffset),
            "flags" to JsonPrimitive(0x200),
            "language" to JsonPrimitive(lang)
        )
        // Zero means no density was given, so the field is omitted rather than sent as 0.
        if (deviceDensity != 0) {
            params["density"] = JsonPrimitive(deviceDensity)
        }
        builder.add("render/set_locale", params, ErrorParser(gson))
        return builder
    }

    private fun getLocale(builder: BatchBuilder, userId: Long, gson: Gson): BatchBuilder {
        val params = hashMapOf<String, JsonPrimitive>("userId" to JsonPrimitive(userId))
        builder.add("user/get_locale", params, UserLocaleParser(gson))
        return builder
    }

    /**
     * Asks for DST transitions over a window from one 365-day year before 1 January of the current
     * year up to the end of the current year, both in Unix seconds.
     */
    private fun getDst(builder: BatchBuilder, userId: Long, timeZoneOffset: Int, gson: Gson): BatchBuilder {
        val calendar = GregorianCalendar()
        // Only the day of year is changed, so the current time of day is kept in both bounds.
        calendar.set(GregorianCalendar.DAY_OF_YEAR, 1)

        // Milliseconds are turned into seconds before subtracting SECONDS_IN_YEAR, which is 365
        // days of 86400 seconds.
        val yearAgoInSeconds = calendar.time.time / 1000 - SECONDS_IN_YEAR
        // A lenient GregorianCalendar rolls day 366 of a 365-day year over into 1 January of the
        // next year, so timeTo is the end of the current year.
        calendar.set(GregorianCalendar.DAY_OF_YEAR, 366)
        val yearForwardInSeconds = calendar.time.time / 1000
        val params = hashMapOf(
            "userId" to JsonPrimitive(userId),
            "timeFrom" to JsonPrimitive(yearAgoInSeconds),
            "timeTo" to JsonPrimitive(yearForwardInSeconds)
        )
        builder.add("user/get_dst_time", params, UserDstParser(gson))
        return builder
    }
    /**
     * Converts each map entry into a resource object; for example {5 -> [1, 2]} becomes
     * [{"resourceId":5,"zoneId":[1,2]}].
     */
    private fun createGeofencesLayer(builder: BatchBuilder, mapZones: HashMap<Long, List<Long>>, zonesFlags: Int, gson: Gson): BatchBuilder {
        // An empty map queues nothing, so the batch carries no layer request at all.
        if (mapZones.isNotEmpty()) {
            val zones = JsonArray()
            mapZones.toList().forEach { pair ->
                val resource = JsonObject().apply {
                    addProperty("resourceId", pair.first)
                    val ids = JsonArray()
                    pair.second.forEach { id ->
                        ids.add(id)
                    }
                    add("zoneId", ids)
                }
                zones.add(resource)
            }
            val params = JsonObject().apply {
                // removeGeofencesLayer uses the same literal layer name, so the two must stay
                // equal for removal to target the layer created here.
                addProperty("layerName", "layerName")
                add("zones", zones)
                addProperty("flags", zonesFlags)
            }
            builder.add("render/create_zones_layer", params, ErrorParser(gson))
        }
        return builder
    }

    private fun removeGeofencesLayer(builder: BatchBuilder, gson: Gson): BatchBuilder {
        val params = JsonObject().apply {
            addProperty("layerName", "layerName")
        }
        builder.add("render/remove_layer", params, ErrorParser(gson))
        return builder
    }

    /**
     * Changes which units and groups are tracked in the session, records the monitoring mode, and
     * stores the group map only when not hosting. The update_data_flags reply is turned into app
     * unit and group lists keyed by ItemType.
     */
    override fun updateMonitoringGroups(itemId: Long, addUnits: List<Long>, removeUnits: List<Long>, addGroups: List<Long>, removeGroups: List<Long>, monitoringGroups: Map<Long, List<Long>>, isHosting: Boolean, sid: String): Map<ItemType, List<Any>> {
        val gson = Gson()
        val builder = BatchBuilder()
        changeDataFlags(builder, addUnits, removeUnits, addGroups, removeGroups, gson)
        updateUserMonitoringModeProperty(builder, itemId, isHosting, gson)
        if (!isHosting) {
            updateUserMonitoringGroupsProperty(builder, itemId, monitoringGroups, isHosting, gson)
        }
        val responses = checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
        // Any ItemType other than a unit or unit group in the reply throws
        // IllegalArgumentException, failing the whole call.
        return (checkError(responses.getResponse("core/update_data_flags")!!) as Map<ItemType, List<Item>>).mapValues { (key, value) ->
            when (key) {
                ItemType.AVL_UNIT -> value.toAppUnitDataList()
                ItemType.AVL_UNIT_GROUP -> value.toGroupDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = $key")
            }
        }
    }

    /**
     * Queues one update_custom_property request per map entry, all in one batch; an empty map
     * still makes the batch call with nothing queued.
     */
    override fun updateUserProperties(itemId: Long, properties: Map<String, String>, sid: String) {
        val gson = Gson()
        val builder = BatchBuilder()
        for ((name, value) in properties) {
            updateUserCustomProperty(builder, itemId, name, value, gson)
        }
        checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
    }

    /**
     * Same flow as updateMonitoringGroups but for units only: changeDataFlags gets no group lists,
     * and the unit id list is stored only when not hosting.
     */
    override fun updateMonitoringUnits(itemId: Long, addUnits: List<Long>, removeUnits: List<Long>, monitoringUnits: List<Long>, isHosting: Boolean, sid: String): Map<ItemType, List<Any>> {
        val gson = Gson()
        val builder = BatchBuilder()
        changeDataFlags(builder, addUnits, removeUnits, gson = gson)
        updateUserMonitoringModeProperty(builder, itemId, isHosting, gson)
        if (!isHosting) {
            updateUserMonitoringUnitsProperty(builder, itemId, monitoringUnits, isHosting, gson)
        }
        val responses = checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
        return (checkError(responses.getResponse("core/update_data_flags")!!) as Map<ItemType, List<Item>>).mapValues { (key, value) ->
            when (key) {
                ItemType.AVL_UNIT -> value.toAppUnitDataList()
                ItemType.AVL_UNIT_GROUP -> value.toGroupDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = $key")
            }
        }
    }

    /**
     * The property name follows isHosting; from updateMonitoringGroups this is reached only with
     * isHosting false, so m_mongr is written there. The map is stored as a JSON string.
     */
    private fun updateUserMonitoringGroupsProperty(builder: BatchBuilder, itemId: Long, monitoringGroups: Map<Long, List<Long>>, isHosting: Boolean,  gson: Gson) : BatchBuilder {
        val name = if (isHosting) "mongr" else "m_mongr"
        val value = gson.toJson(monitoringGroups)
        return updateUserCustomProperty(builder, itemId, name, value, gson)
    }

    /**
     * The unit id list is serialised to a JSON array string, for example [3,7], and stored under
     * the name chosen by isHosting.
     */
    private fun updateUserMonitoringUnitsProperty(builder: BatchBuilder, itemId: Long, monitoringUnits: List<Long>, isHosting: Boolean, gson: Gson) : BatchBuilder {
        val name = if (isHosting) "monu" else "m_monu"
        val value = gson.toJson(monitoringUnits)
        return updateUserCustomProperty(builder, itemId, name, value, gson)
    }

    private fun updateUserMonitoringModeProperty(builder: BatchBuilder, itemId: Long, isHosting: Boolean,  gson: Gson) : BatchBuilder {
        // Stores the mode as the string "1" for hosting and "0" otherwise.
        return updateUserCustomProperty(builder, itemId, "m_mm", if (isHosting) "1" else "0", gson)
    }

    private fun updateUserCustomProperty(
        builder: BatchBuilder,
        userId: Long,
        key: String,
        value: String,
        gson: Gson
    ): BatchBuilder {
        // Every custom property value is sent as a string, so callers serialise structured values
        // to JSON first.
        builder.add(
            "item/update_custom_property",
            hashMapOf(
                "itemId" to JsonPrimitive(userId),
                "name" to JsonPrimitive(key),
                "value" to JsonPrimitive(value)
            ),
            ErrorParser(gson)
        )
        return builder
    }

    /**
     * Group lists default to null for the unit-only path; getUpdateDataFlagsSpec builds the add
     * and remove entries from whichever lists are given.
     */
    private fun changeDataFlags(builder: BatchBuilder, addUnits: List<Long>, removeUnits: List<Long>, addGroups: List<Long>? = null, removeGroups: List<Long>? = null, gson: Gson): BatchBuilder {
        val spec = getUpdateDataFlagsSpec(addUnits, removeUnits, addGroups, removeGroups)
        builder.add(
            "core/update_data_flags",
            hashMapOf("spec" to spec),
            UpdateSessionItemsParser(gson, urlHelper.getApiUrl())
        )
        return builder
    }

    /**
     * Adds one unit to the session, optionally dropping another, and fetches that unit's drivers
     * and trailers in the same batch so they can be attached to the returned unit data.
     */
    override fun unitInfoInitialization(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>> {
        val gson = Gson()

        val spec = getUpdateInfoDataFlagsSpec(addUnit, removeUnit)
        val body = hashMapOf("spec" to spec)
        val builder = BatchBuilder().apply {
            add(
                    "core/update_data_flags",
                    body,
                    UpdateSessionItemsParser(gson, urlHelper.getApiUrl(), addUnit)
            )
            getDrivers(builder = this, itemId =  addUnit)
            getTrailers(builder = this, itemId =  addUnit)
        }
        val responses = checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
        val addedItemsMap = checkError(responses.getResponse("core/update_data_flags")!!) as Map<ItemType, List<Item>>
        // Any failure reading drivers, including a missing reply, falls back to an empty list so
        // that unit data is still returned.
        val unitDrivers = try {
            checkError(responses.getResponse("resource/get_unit_drivers")!!) as List<Driver>
        } catch (e: Exception) {
            emptyList<Driver>()
        }
        val unitTrailers = try {
            checkError(responses.getResponse("resource/get_unit_trailers")!!) as List<Trailer>
        } catch (e: Exception) {
            emptyList<Trailer>()
        }

        // Only AVL_UNIT entries are accepted here; anything else throws IllegalArgumentException.
        return addedItemsMap.mapValues { (key, value) ->
            when (key) {
                ItemType.AVL_UNIT -> value.toAppUnitDataList(unitDrivers = unitDrivers, unitTrailers = unitTrailers)
                else -> throw IllegalArgumentException("Invalid ItemType = $key")
            }
        }
    }

    /**
     * Asks for the drivers of a single unit, keyed by unitId, parsed by DriversResolveParser into
     * a driver list.
     */
    private fun getDrivers(builder: BatchBuilder, itemId: Long): BatchBuilder {
        val params = HashMap<String, JsonPrimitive>().apply {
            this["unitId"] = JsonPrimitive(itemId)
        }
        builder.add("resource/get_unit_drivers", params, DriversResolveParser(Gson()))
        return builder
    }

    /**
     * Mirrors getDrivers for trailers, using TrailersResolveParser; unitInfoInitialization reads
     * the reply under the same request name.
     */
    private fun getTrailers(builder: BatchBuilder, itemId: Long): BatchBuilder {
        val params = HashMap<String, JsonPrimitive>().apply {
            this["unitId"] = JsonPrimitive(itemId)
        }
        builder.add("resource/get_unit_trailers", params, TrailersResolveParser(Gson()))
        return builder
    }

    companion object {
        private const val SECONDS_IN_YEAR = 31536000L
    }

}
