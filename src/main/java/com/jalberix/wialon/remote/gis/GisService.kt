/*
 * Implements GisRemote by turning positions into requests and then mapping the answers back onto
 * those positions by index. Reverse geocoding sends every coordinate in one JSON array to
 * urlHelper.gisGeocodeUrl. Zone lookup and zone-name resolution each put one command per position,
 * or per map entry, into a BatchBuilder and send the whole batch to urlHelper.apiUrl with the
 * session id. Because results are matched by index, each method relies on getting back one answer
 * per input, in input order.
 */
package com.jalberix.wialon.remote.gis

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.AddressData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.model.ZoneData
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.remote.batch.BatchApi
import com.jalberix.wialon.remote.batch.BatchBuilder
import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.model.AddressPosition
import com.jalberix.wialon.remote.parser.ZoneByPointParser
import com.jalberix.wialon.remote.parser.ZoneResolveParser

internal class GisService(
        private val gisApi: GisApi,
        private val batchApi: BatchApi,
        private val urlHelper: UrlHelper) : BaseService(), GisRemote {

    /**
     * Each returned address is paired with the input position at the same index. For example, the
     * second string in the result gets list[1]'s latitude and longitude.
     */
    override fun getAddress(uid: String, list: List<PositionData>,
                            flags: Int?, city: Double?, dist: Double?): List<AddressData> =
            list.map { AddressPosition(it.latitude, it.longitude) }.let { coords ->
                GisUtils.GeocodingParams().apply {
                    // When flags is null, GisUtils.getDefaultLevelFlags() supplies the value.
                    this.flags = flags ?: GisUtils.getDefaultLevelFlags()
                    if (city != null) {
                        // City radius and unit distance are overridden only when given; otherwise
                        // the GeocodingParams defaults are sent.
                        this.city_radius = city
                    }
                    if (dist != null) {
                        this.dist_from_unit = dist
                    }
                }.let { params ->
                    gisApi.getAddress(urlHelper.gisGeocodeUrl, ApiClient.Params().apply {
                        // The coordinates are serialized as a JSON array of AddressPosition
                        // objects, in the same order as the input list.
                        put("coords", Gson().toJson(coords))
                        put("flags", params.flags.toString())
                        put("city_radius", params.city_radius.toString())
                        put("dist_from_unit", params.dist_from_unit.toString())
                        // txt_dist is always sent empty and house_detect_radius is always sent as
                        // 0; callers cannot change either.
                        put("txt_dist", "")
                        put("house_detect_radius", "0")
                        put("uid", uid)
                    }).checkError().mapIndexed { i, address ->
                        AddressData(list[i].latitude, list[i].longitude, address)
                    }
                }
            }

    /**
     * This builds the same request as getAddress but skips checkError. A failed call therefore
     * yields null rather than going through the error check.
     */
    override fun getAddressWithoutCheckError(
            uid: String,
            list: List<Pair<Double, Double>>,
            flags: Int?,
            city: Double?,
            dist: Double?
    ): List<AddressData>? {
        // With an empty list, no request is made and the result is null, not an empty list.
        if (list.isEmpty()) {
            return null
        }
        val listOfAddress = list.map { AddressPosition(it.first, it.second) }
        val params = GisUtils.GeocodingParams()
        params.flags = flags ?: GisUtils.getDefaultLevelFlags()
        city?.let {
            params.city_radius = it
        }
        dist?.let {
            params.dist_from_unit = it
        }
        val response = gisApi.getAddress(urlHelper.gisGeocodeUrl, ApiClient.Params().apply {
            put("coords", Gson().toJson(listOfAddress))
            put("flags", params.flags.toString())
            put("city_radius", params.city_radius.toString())
            put("dist_from_unit", params.dist_from_unit.toString())
            put("txt_dist", "")
            put("house_detect_radius", "0")
            put("uid", uid)
        })
        // A null result gives null. Otherwise each address is matched to the input pair at the
        // same index, using first as latitude and second as longitude.
        return response.result?.mapIndexed { i, address ->
            AddressData(list[i].first, list[i].second, address)
        }
    }

    override fun getZones(sid: String, zoneIds: JsonObject, list: List<PositionData>): List<ZoneData> {
        return ArrayList<ZoneData>().apply {
            // The return inside apply exits getZones itself, so an empty input gives an empty list
            // and no batch call is made.
            if (list.isEmpty()) {
                return this
            }

            // One get_zones_by_point command is queued for each position, and every command uses
            // the same zoneIds filter.
            batchApi.batch(urlHelper.apiUrl, BatchBuilder().apply {
                list.forEach {
                    getZoneByPoint(this, it, zoneIds)
                }
            }, sid).checkError().run {
                // If getAllResponse returns null, the method returns an empty list. Otherwise the
                // i-th response is treated as the zones for list[i].
                getAllResponse()?.forEachIndexed { i, response ->
                    (response.checkError()!! as Map<String, List<Number>>).let { resp ->
                        ZoneData(
                                list[i].latitude,
                                list[i].longitude,
                                ArrayList<Zone>().apply {
                                    // Each response is read as a map from a numeric string key to
                                    // a list of zone ids, and every pair becomes one Zone. For
                                    // example, {"123":[4,5]} gives Zone(123,4) and Zone(123,5).
                                    resp.entries.forEach { entry ->
                                        entry.value.forEach { zoneId ->
                                            add(Zone(entry.key.toLong(), zoneId.toLong()))
                                        }
                                    }
                                }
                        )
                    }.let {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * One get_zone_data command is queued per map entry, with the key used as the item id. All
     * parsed Zone lists are then joined into one flat list, in the order the batch returns them.
     */
    override fun resolveZoneName(maps: Map<Long, List<Zone>>, sid: String): List<Zone> {
        return ArrayList<Zone>().apply {
            batchApi.batch(urlHelper.apiUrl, BatchBuilder().apply {
                maps.forEach {
                    resolveZone(this, it.key, it.value)
                }
            }, sid).checkError().getAllResponse()?.forEach { response ->
                (response.checkError()!! as List<Zone>).forEach {
                    add(it)
                }
            }
        }
    }

    /**
     * This adds a zone-by-point query for one position to the builder and returns that same
     * builder. ZoneByPointParser is attached to the command to decode its response.
     */
    private fun getZoneByPoint(
        builder: BatchBuilder,
        positionData: PositionData,
        zoneIds: JsonObject
    ) : BatchBuilder =
        builder.apply {
            val gson = Gson()
            add(
                    "resource/get_zones_by_point",
                    hashMapOf(
                            "spec" to JsonObject().apply {
                                // The caller's zoneIds object is added as-is, so every position's
                                // spec refers to the same JsonObject instance.
                                add("zoneId", zoneIds)
                                addProperty("lat", positionData.latitude)
                                addProperty("lon", positionData.longitude)
                            }
                    ), ZoneByPointParser(gson)
            )
        }

    /**
     * This adds a get_zone_data command to the builder for one item. The command asks for that
     * item's zones, listed in col by their zoneId values, and uses ZoneResolveParser to turn the
     * response into Zone objects.
     */
    private fun resolveZone(builder: BatchBuilder, itemId: Long, zoneIds: List<Zone>): BatchBuilder =
            builder.apply {
                val gson = Gson()
                val col = JsonArray().apply {
                    zoneIds.forEach {
                        add(JsonPrimitive(it.zoneId))
                    }
                }
                add(
                        "resource/get_zone_data",
                        hashMapOf(
                                "itemId" to JsonPrimitive(itemId),
                                "col" to col,
                                "flags" to JsonPrimitive(17)
                        ), ZoneResolveParser(gson)
                )
            }

}
