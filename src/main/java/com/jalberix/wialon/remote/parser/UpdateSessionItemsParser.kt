package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.model.Item

/**
 * Item class ids ("cls") the server sends with each item.
 */
const val CLS_USER = 1
const val CLS_AVL_UNIT = 2
const val CLS_AVL_RESOURCE = 3
const val CLS_AVL_UNIT_GROUP = 4

fun itemTypeOf(cls: Int?): ItemType? = when (cls) {
    CLS_USER -> ItemType.USER
    CLS_AVL_UNIT -> ItemType.AVL_UNIT
    CLS_AVL_RESOURCE -> ItemType.AVL_RESOURCE
    CLS_AVL_UNIT_GROUP -> ItemType.AVL_UNIT_GROUP
    else -> null
}

/**
 * Reads the core/update_data_flags result [{"i": id, "d": {item}, "f": flags}] into items by
 * type; elements without an object "d" are skipped. With unitId only that item is kept. Icon
 * paths get hostUrl in front.
 */
class UpdateSessionItemsParser(gson: Gson, private val hostUrl: String, private val unitId: Long? = null) :
    ResponseParser<Map<ItemType, List<Item>>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<Map<ItemType, List<Item>>> {
        parseError(je)?.let { return RemoteResponse(it) }
        val result = LinkedHashMap<ItemType, MutableList<Item>>()
        je?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { element ->
            val d = element.asJsonObject.get("d")
            if (d == null || !d.isJsonObject) return@forEach
            val item = parseItem(gson, d.asJsonObject)
            if (item.id == null) item.id = element.asJsonObject.check("i") { it.asLong }
            if (unitId != null && item.id != unitId) return@forEach
            item.iconUrl = item.iconUrl?.let { hostUrl + it }
            val type = itemTypeOf(item.cls) ?: return@forEach
            result.getOrPut(type) { mutableListOf() }.add(item)
        }
        return RemoteResponse(result)
    }
}
