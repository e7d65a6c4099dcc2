/*
 * Wraps the remote events endpoints: each method builds a Gson JSON parameter object, sends it
 * with the session id to the API URL from urlHelper, passes the reply through checkError from
 * BaseService and returns app-side data. Event loading, current events and packet messages go
 * through eventsApi, while data-flag updates go through batchApi as a one-call batch. The class
 * holds no state besides its three collaborators, so methods can be called in any order; each
 * depends only on the sid it is given.
 */
package com.jalberix.wialon.remote.events

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.UnitEvents
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.batch.BatchApi
import com.jalberix.wialon.remote.batch.BatchBuilder
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.item.toAppUnitDataList
import com.jalberix.wialon.remote.item.toGroupDataList
import com.jalberix.wialon.remote.item.dataflags.getUpdateInfoDataFlagsSpec
import com.jalberix.wialon.remote.model.Item
import com.jalberix.wialon.remote.parser.UpdateSessionItemsParser

import java.util.Locale

internal class EventsService(
    private val eventsApi: EventsApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), EventsRemote {

    /**
     * Asks for trips and lls detectors over [from, to] and a selector over the same interval, so
     * the selector and detectors always cover identical times.
     */
    override fun loadEvents(unitId: Long, userMeasure: Int, from: Long, to: Long, sid: String): MutableList<Event> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("itemId", unitId)
        jsonObject.addProperty("ivalType", 1)
        jsonObject.addProperty("timeFrom", from)
        jsonObject.addProperty("timeTo", to)
        jsonObject.addProperty("measure", userMeasure)
        // The language is read from the JVM default locale on every call, so replies follow the
        // locale in force at that moment.
        jsonObject.addProperty("lang", Locale.getDefault().language)

        val trips = JsonObject()
        trips.addProperty("type", "trips")
        trips.addProperty("filter1", 0)

        val lls = JsonObject()
        lls.addProperty("type", "lls")
        lls.addProperty("filter1", 0)

        // The trips and lls types named here match the selector keys that parseLoadEventsResponse
        // reads back.
        val specs = JsonArray()
        specs.add(trips)
        specs.add(lls)
        jsonObject.add("detectors", specs)

        // Selects all detected event types within the requested interval
        val selector = JsonObject()
        selector.addProperty("type", "*")
        selector.addProperty("timeFrom", from)
        selector.addProperty("timeTo", to)
        selector.addProperty("detalization", 0x27)
        jsonObject.add("selector", selector)

        // The checked list is copied into a new mutable list because the EventsRemote contract
        // returns MutableList.
        return checkError(eventsApi.loadEvents(urlHelper.getApiUrl(), jsonObject.toString(), sid))
            .toMutableList()
    }

    /**
     * Changes the session's data flags so addUnit is included and, when given, removeUnit is
     * dropped; the resulting items are returned grouped by type.
     */
    override fun updateUnitDataFlagsEvents(
        addUnit: Long,
        removeUnit: Long?,
        sid: String,
    ): Map<ItemType, MutableList<Any>> {
        val gson = Gson()
        val spec = getUpdateInfoDataFlagsSpec(addUnit, removeUnit)
        val params = hashMapOf("spec" to spec)

        val builder = BatchBuilder()
        builder.add(
            "core/update_data_flags",
            params,
            UpdateSessionItemsParser(gson, urlHelper.getApiUrl(), addUnit)
        )

        // The response is looked up by the same method name used in builder.add; if it is absent,
        // the !! throws a NullPointerException.
        val result = checkError(batchApi.batch(urlHelper.getApiUrl(), builder, sid))
            .getResponse("core/update_data_flags")!!
        // The unchecked cast relies on UpdateSessionItemsParser yielding a map from ItemType to
        // lists of Item.
        val map = checkError(result)!! as Map<ItemType, List<Item>>

        // Only unit and unit-group entries are converted; any other key throws
        // IllegalArgumentException, which fails the whole call rather than skipping that entry.
        return map.mapValues {
            when (it.key) {
                ItemType.AVL_UNIT -> it.value.toAppUnitDataList()
                ItemType.AVL_UNIT_GROUP -> it.value.toGroupDataList()
                else -> throw IllegalArgumentException("Invalid ItemType = ${it.key}")
            }
        }
    }

    /**
     * Requests ignition, sensor and lls events for one unit with all interval fields at zero; the
     * parsed result comes from EventsParser.
     */
    override fun getEvents(unitId: Long, sid: String, userMeasure: Int, diffOnly: Boolean): List<UnitEvents> {

        val jsonObject = JsonObject()
        jsonObject.addProperty("itemId", unitId)
        jsonObject.addProperty("eventType", "ignition,sensors,lls")
        jsonObject.addProperty("ivalType", 0)
        jsonObject.addProperty("ivalFrom", 0)
        jsonObject.addProperty("ivalTo", 0)
        jsonObject.addProperty("lang", Locale.getDefault().language)
        jsonObject.addProperty("detalization", 0x27)
        jsonObject.addProperty("measure", userMeasure)
        // The API receives the flag as the integer 1 or 0, not as a JSON boolean.
        jsonObject.addProperty("diffOnly", if (diffOnly) 1 else 0)

        val jsonResult = checkError(eventsApi.getEvents(urlHelper.getApiUrl(), jsonObject.toString(), sid))


        return EventsParser.parse(jsonResult)
    }



    /**
     * Fetches messages for one item between timeFrom and timeTo and converts them into a list of
     * Point with MessagesParser.
     */
    override fun getPacketMessages(
        itemId: Long,
        sid: String,
        timeFrom: Long,
        timeTo: Long
    ): List<Point> {

        val jsonObject = JsonObject()
        jsonObject.addProperty("itemId", itemId)
        jsonObject.addProperty("timeFrom", timeFrom)
        jsonObject.addProperty("timeTo", timeTo)

        val jsonResult = checkError(eventsApi.getPacketMessages(urlHelper.getApiUrl(), jsonObject.toString(), sid))
        return MessagesParser.parse(jsonResult)
    }
}
