// Stand-in for the Google Maps SDK TileOverlay, TileOverlayOptions, TileProvider, Tile and UrlTileProvider:
// the renderer is not available here; an overlay is an in-memory record on its GoogleMap
// (GoogleMap.tileOverlays) keeping its provider, whose getTile a test may call; UrlTileProvider fetches
// the URL the app builds.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap
import java.io.IOException
import java.net.URL

class Tile(@JvmField val width: Int, @JvmField val height: Int, @JvmField val data: ByteArray?)

interface TileProvider {
    fun getTile(x: Int, y: Int, zoom: Int): Tile?

    companion object {
        @JvmField
        val NO_TILE = Tile(-1, -1, null)
    }
}

abstract class UrlTileProvider(private val width: Int, private val height: Int) : TileProvider {
    abstract fun getTileUrl(x: Int, y: Int, zoom: Int): URL?

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val url = getTileUrl(x, y, zoom) ?: return TileProvider.NO_TILE
        return try {
            Tile(width, height, url.openStream().use { it.readBytes() })
        } catch (e: IOException) {
            null
        }
    }
}

class TileOverlayOptions {
    var tileProvider: TileProvider? = null; private set
    var zIndex = 0f; private set

    fun tileProvider(tileProvider: TileProvider?) = apply { this.tileProvider = tileProvider }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

class TileOverlay internal constructor(private val map: GoogleMap, options: TileOverlayOptions) {
    val tileProvider = options.tileProvider
    val zIndex = options.zIndex

    fun remove() {
        map.overlayList.remove(this)
    }
}
