package com.jalberix.wialon.presentation.map.base.cache

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.nio.ByteBuffer

/**
 * Serves tiles of one layer from the disk cache and fetches the missing ones from the wrapped
 * provider, storing each fetched tile under the layer name and its x, y and zoom.
 */
class GmsCachedTileProvider(
    private val name: String,
    private val tileProvider: TileProvider,
    private val cache: DiskLruCache
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val key = "${name}_${zoom}_${x}_$y".toLowerCase()
        try {
            cache.get(key)?.let {
                return Tile(ByteBuffer.wrap(it[0]).int, ByteBuffer.wrap(it[1]).int, it[2])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val tile = tileProvider.getTile(x, y, zoom)
        if (tile != null && tile !== TileProvider.NO_TILE && tile.data != null) {
            try {
                cache.put(key, arrayOf(bytes(tile.width), bytes(tile.height), tile.data!!))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return tile
    }

    private fun bytes(value: Int) = ByteBuffer.allocate(4).putInt(value).array()
}
