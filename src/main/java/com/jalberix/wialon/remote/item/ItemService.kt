/*
 * Loads units, groups, resources and their geofences, notification and report templates, hardware
 * types and polled events. It also changes the session's data flags and tracked units. Every call
 * goes through ItemApi at urlHelper's API URL and then through checkError, which throws
 * EnterpriseException on a server error. searchItems is the shared core/search_items query,
 * resourceMap narrows it to one keyed object of a resource, and parser wraps a lambda as a
 * ResponseParser.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.UserData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.model.item.UserPropertyData
import com.jalberix.wialon.data.repository.geofence.GeofenceData
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.SortedItemEvents
import com.jalberix.wialon.data.repository.item.UnitsStateEvents
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.TemplateData
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.data.wialon.UnitDataFlag
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.SVC_CORE_GET_HARDWARE_TYPE
import com.jalberix.wialon.remote.core.SVC_EVENTS_CHECK_UPDATES
import com.jalberix.wialon.remote.core.SVC_EVENTS_UPDATE_UNITS
import com.jalberix.wialon.remote.core.SVC_SEARCH_ITEMS
import com.jalberix.wialon.remote.core.SVC_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.geofence.Geofence
import com.jalberix.wialon.remote.geofence.toData
import com.jalberix.wialon.remote.item.dataflags.FLAG_BASE
import com.jalberix.wialon.remote.item.dataflags.GROUP_DATA_FLAGS
import com.jalberix.wialon.remote.item.dataflags.RESOURCE_REPORTS_FLAG
import com.jalberix.wialon.remote.item.dataflags.RESOURCE_UPDATE_DATA_FLAGS
import com.jalberix.wialon.remote.item.dataflags.RESOURCE_ZONES_FLAG
import com.jalberix.wialon.remote.item.dataflags.UNIT_DATA_FLAGS
import com.jalberix.wialon.remote.item.dataflags.dataFlagsSpec
import com.jalberix.wialon.remote.item.dataflags.getUpdateDataFlagsSpec
import com.jalberix.wialon.remote.mapper.toData
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.model.ItemEvent
import com.jalberix.wialon.remote.model.ReportTemplate
import com.jalberix.wialon.remote.parser.ErrorParser
import com.jalberix.wialon.remote.parser.ResponseParser
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser
import com.jalberix.wialon.remote.parser.check
import com.jalberix.wialon.remote.parser.parseError
import com.jalberix.wialon.remote.parser.parseItem
import com.jalberix.wialon.remote.parser.parseMessagesProperty
import com.jalberix.wialon.remote.parser.parseProperty
import com.jalberix.wialon.remote.parser.parseUnitState

class ItemService(
    private val itemApi: ItemApi,
    private val urlHelper: UrlHelper
) : BaseService(), ItemRemote {

    /**
     * One Gson is used by every parser and fromJson call in this service.
     */
    private val gson = Gson()

    /**
     * Reads the reply with block unless it is an error.
     */
    private fun <T> parser(block: (JsonElement) -> T) = object : ResponseParser<T>(gson) {
        // The error check comes first, so block runs only on a reply that is not an error, and
        // always gets a non-null element.
        override fun parse(je: JsonElement?): RemoteResponse<T> =
            parseError(je)?.let { RemoteResponse<T>(it) } ?: RemoteResponse(block(je!!))
    }

    /**
     * Returns block's value for the reply, or throws EnterpriseException with the server code.
     * Each call builds a new one-off parser.
     */
    private fun <T> request(svc: String, params: JsonElement, sid: String, block: (JsonElement) -> T): T =
        checkError(itemApi.request(urlHelper.getApiUrl(), svc, params.toString(), sid, parser(block)))

    /**
     * core/search_items of every item of a type, or of one item by id; gives the "items" objects.
     */
    private fun searchItems(itemsType: String, flags: Long, sid: String, id: Long? = null): List<JsonObject> {
        // With id null, the mask "*" on sys_name matches every item of the type. With id 15, the
        // mask "15" on sys_id selects that one item. Results are sorted by sys_name.
        val params = JsonObject().apply {
            add("spec", JsonObject().apply {
                addProperty("itemsType", itemsType)
                addProperty("propName", if (id == null) "sys_name" else "sys_id")
                addProperty("propValueMask", id?.toString() ?: "*")
                addProperty("sortType", "sys_name")
            })
            addProperty("force", 1)
            addProperty("flags", flags)
            addProperty("from", 0)
            addProperty("to", 0)
        }
        // A reply without "items" gives an empty list.
        return request(SVC_SEARCH_ITEMS, params, sid) { je ->
            je.asJsonObject.check("items") { items -> items.asJsonArray.map { it.asJsonObject } } ?: emptyList()
        }
    }

    /**
     * The icon path from the reply is prefixed with the API URL, so "/a.png" becomes getApiUrl() +
     * "/a.png"; a null iconUrl stays null.
     */
    private fun List<JsonObject>.toItems(): List<Item> = map { jo ->
        parseItem(gson, jo).also { item -> item.iconUrl = item.iconUrl?.let { urlHelper.getApiUrl() + it } }
    }

    /**
     * Finds the one resource and turns its key object, such as "zl" or "rep", into a map from
     * sub-key to value. A missing resource or key gives an empty map. Callers use only the values.
     */
    private fun resourceMap(resourceId: Long, key: String, flags: Long, sid: String): Map<String, JsonElement> =
        searchItems("avl_resource", flags, sid, resourceId).firstOrNull()
            ?.check(key) { je -> je.asJsonObject.entrySet().associate { it.key to it.value } } ?: emptyMap()

    /**
     * Each element from toAppUnitDataList is cast to UnitData.
     */
    override fun loadAllUnits(sid: String): List<UnitData> =
        searchItems("avl_unit", UNIT_DATA_FLAGS, sid).toItems().toAppUnitDataList().map { it as UnitData }

    override fun loadAllGroups(sid: String): List<GroupData> =
        searchItems("avl_unit_group", GROUP_DATA_FLAGS, sid).toItems().toGroupDataList().map { it as GroupData }

    /**
     * A missing "id" or "uacl" becomes 0L and a missing "mu" becomes 0. A resource without
     * notification templates gets an empty list.
     */
    override fun loadAllResources(sid: String): List<ResourceData> =
        searchItems("avl_resource", RESOURCE_UPDATE_DATA_FLAGS, sid).map { jo ->
            ResourceData(
                jo.check("id") { it.asLong } ?: 0L, jo.check("mu") { it.asInt } ?: 0, jo.check("uacl") { it.asLong } ?: 0L,
                (gson.parseNotificationTemplate(jo) ?: emptyList()).toNotificationTemplatesDataList()
            )
        }

    /**
     * Asks for one hardware id with its type and picks the entry whose "id" equals it. For
     * hardwareId 7 and [{"id":3},{"id":7,"name":"X"}] the result is "X". No match, or no name,
     * gives "".
     */
    override fun loadHardwareType(hardwareId: Long, sid: String): String {
        val params = JsonObject().apply {
            addProperty("filterType", "id")
            add("filterValue", JsonArray().apply { add(hardwareId) })
            addProperty("includeType", true)
        }
        return request(SVC_CORE_GET_HARDWARE_TYPE, params, sid) { je ->
            je.asJsonArray.map { it.asJsonObject }.firstOrNull { it.check("id") { id -> id.asLong } == hardwareId }
                ?.check("name") { it.asString } ?: ""
        }
    }

    /**
     * Each "zl" value becomes a Geofence, stamped with the resource id before conversion.
     */
    override fun loadGeofences(resourceId: Long, sid: String): List<GeofenceData> =
        resourceMap(resourceId, "zl", FLAG_BASE or RESOURCE_ZONES_FLAG, sid).values.map {
            gson.fromJson(it, Geofence::class.java).apply { this.resourceId = resourceId }
        }.toData()

    /**
     * A missing resource, or one with no templates, gives an empty list.
     */
    override fun loadNotificationTemplate(resourceId: Long, sid: String): List<NotificationData> =
        searchItems("avl_resource", RESOURCE_UPDATE_DATA_FLAGS, sid, resourceId).firstOrNull()
            ?.let { gson.parseNotificationTemplate(it) }?.toNotificationTemplatesDataList() ?: emptyList()

    /**
     * The boolean passed to TemplateData is true only for templates of type "avl_unit".
     */
    override fun loadReportsTemplate(resourceId: Long, sid: String): List<TemplateData> =
        resourceMap(resourceId, "rep", FLAG_BASE or RESOURCE_REPORTS_FLAG, sid).values.map {
            val template = gson.fromJson(it, ReportTemplate::class.java)
            TemplateData(template.id, template.templateType == "avl_unit", template.name, resourceId)
        }

    /**
     * Polls {apiUrl}/avl_evts: {"tm": server time, "events": [{"i": id, "t": "u", "d": {...}}]}.
     * Update events are applied per item type of the session.
     */
    override fun loadAvlEvents(sessionIds: Map<ItemType, Set<Long>>, sid: String): SortedItemEvents {
        // The reply must be a JSON object.
        val root = checkError(itemApi.loadAvlEvents(urlHelper.getApiUrl(), sid, parser { it.asJsonObject }))
        // A reply without "events" gives no events.
        val events = root.check("events") { je -> je.asJsonArray.map { gson.fromJson(it, ItemEvent::class.java) } } ?: emptyList()
        // Unit and resource updates are gathered across all events. For the user, only the last
        // update in the list is kept.
        val units = UnitUpdate(gson)
        val resource = ResourceUpdate(gson)
        var user: UserData? = null
        for (event in events) {
            // Only "u" events with object data are applied; all other events are skipped.
            if (event.type != "u" || event.data == null || !event.data.isJsonObject) continue
            val data = event.data.asJsonObject
            // The first set holding the id wins: units, then resources, then the user. An id in
            // none of them, or a type missing from sessionIds, is skipped. For example, with units
            // {5}, event 5 goes to units.parse.
            when (event.itemId) {
                in sessionIds[ItemType.AVL_UNIT] ?: emptySet() -> units.parse(event.itemId, data, urlHelper.getApiUrl())
                in sessionIds[ItemType.AVL_RESOURCE] ?: emptySet() -> resource.parse(event.itemId, data)
                in sessionIds[ItemType.USER] ?: emptySet() -> user = parseUserUpdate(event.itemId, data)
            }
        }
        // A missing "tm" gives 0.
        return SortedItemEvents(root.check("tm") { it.asLong } ?: 0L, units.getResult(), resource.getResult(), user)
    }

    /**
     * "prpu" changed properties, "usnfu" [count, message|null], "mappsu" [appId, app|null] where
     * null means the app was removed.
     */
    private fun parseUserUpdate(userId: Long, data: JsonObject): UserData {
        // Without "prpu" the property starts empty.
        val property = data.check("prpu") { parseProperty(gson, it.asJsonObject).toUserPropertyData() } ?: UserPropertyData()
        // The messages from "usnfu" are set on that same property.
        data.check("usnfu") { property.messages = parseMessagesProperty(it.asJsonArray).userMessages }
        return UserData(userId, ItemData.Field.PROPERTY, property).apply {
            data.check("mappsu") { je ->
                val ja = je.asJsonArray
                // Only a null app at index 1 adds a MOBILE_APP entry, holding the app id from
                // index 0 and nulls.
                if (ja[1].isJsonNull) put(ItemData.Field.MOBILE_APP, listOf(MobileAppData(ja[0].asLong, null, null, null, null)))
            }
        }
    }

    /**
     * The reply is {"<unitId>": [detector objects]}, read by parseUnitState.
     */
    override fun loadCheckUpdates(lang: String, measure: Int, sid: String): UnitsStateEvents {
        // lang and measure come from the caller; the detalization value is fixed.
        val params = JsonObject().apply {
            addProperty("lang", lang)
            addProperty("measure", measure)
            addProperty("detalization", 0x27)
        }
        return UnitsStateEvents(request(SVC_EVENTS_CHECK_UPDATES, params, sid) { je ->
            if (!je.isJsonObject) return@request emptyList<UnitState>()
            // Entries whose value is not an array are skipped. Each key is a unit id and must be
            // numeric, because toLong throws NumberFormatException otherwise.
            je.asJsonObject.entrySet().filter { it.value.isJsonArray }.map { (id, states) ->
                val state = parseUnitState(gson, states.asJsonArray)
                // Without a trip every trip field is null, while ignition still comes from the
                // state.
                val trip = state.trip
                UnitState(
                    id.toLong(), trip?.from?.toData(), trip?.to?.toData(), trip?.state, state.ignition,
                    trip?.maxSpeed, trip?.currSpeed, trip?.avgSpeed, trip?.format?.avgSpeed, trip?.distance,
                    trip?.format?.distance, trip?.odometer, trip?.course, trip?.altitude
                )
            }
        })
    }

    private fun updateDataFlags(spec: JsonArray, sid: String): Map<ItemType, List<*>> {
        val params = JsonObject().apply { add("spec", spec) }
        val items = checkError(itemApi.request(urlHelper.getApiUrl(), SVC_UPDATE_DATA_FLAGS, params.toString(), sid,
            UpdateSessionItemsParser(gson, urlHelper.getApiUrl())))
        // Only unit and group lists are kept; other types are dropped. Units go through
        // toAppUnitDataList and groups through toGroupDataList.
        return items.filterKeys { it == ItemType.AVL_UNIT || it == ItemType.AVL_UNIT_GROUP }.mapValues { (type, list) ->
            if (type == ItemType.AVL_UNIT) list.toAppUnitDataList() else list.toGroupDataList()
        }
    }

    /**
     * Null unit lists become empty lists, while the group lists are passed on as given.
     */
    override fun updateSessionItems(
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        sid: String
    ): Map<ItemType, List<*>> =
        updateDataFlags(getUpdateDataFlagsSpec(addUnits ?: emptyList(), removeUnits ?: emptyList(), addGroups, removeGroups), sid)

    override fun setUpdateUnits(unitsIds: Set<Long>, sid: String) {
        // Each unit gets a detect object with trips, ignition, lls and sensors all set to 0. An
        // empty set still sends an empty array.
        val units = JsonArray().apply {
            unitsIds.forEach { id ->
                add(JsonObject().apply {
                    addProperty("id", id)
                    add("detect", JsonObject().apply { listOf("trips", "ignition", "lls", "sensors").forEach { addProperty(it, 0) } })
                })
            }
        }
        val params = JsonObject().apply {
            addProperty("mode", "add")
            add("units", units)
        }
        // ErrorParser only brings a server error up to checkError; the data in the reply is not
        // used.
        checkError(itemApi.request(urlHelper.getApiUrl(), SVC_EVENTS_UPDATE_UNITS, params.toString(), sid, ErrorParser(gson)))
    }

    /**
     * Adds (enable) or removes the message-parameters flag; null ids mean all units of the session.
     */
    override fun updateDataFlagsParametersMessage(unitIds: List<Long>?, enable: Boolean, sid: String): Map<ItemType, List<*>> =
        updateDataFlags(JsonArray().apply { add(dataFlagsSpec(unitIds, UnitDataFlag.MESSAGE_PARAMS.value, if (enable) 1 else 2)) }, sid)
}
