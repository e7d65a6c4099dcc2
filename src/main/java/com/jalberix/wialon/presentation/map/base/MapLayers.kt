package com.jalberix.wialon.presentation.map.base

import android.content.Context
import com.jalberix.wialon.R

/**
 * The map layers by their stored number (user property m_ml), and the tile URL of one layer: the
 * server's base URL followed by a path with {X}, {Y} and {Z} placeholders.
 */
class MapLayers(val layer: Layers, context: Context) {

    enum class Layers(val layer: Int, val nameId: Int) {
        GOOGLE_MAPS(1, R.string.map_layer_google),
        GOOGLE_MAPS_SATELLITE(2, R.string.map_layer_google_satellite),
        GOOGLE_MAPS_HYBRID(3, R.string.map_layer_google_hybrid),
        GOOGLE_MAPS_TERRAIN(4, R.string.map_layer_google_terrain),
        JALBERIX_MAPS(11, R.string.map_layer_jalberix),
        JALBERIX_GEOFENCES(0, R.string.map_layer_geofences);

        fun getUrl(baseUrl: String): String = if (layer > 10 || this == JALBERIX_GEOFENCES) baseUrl else ""

        fun getTilePath(sid: String, density: Float): String = when (this) {
            JALBERIX_MAPS -> "/maps/tile/{Z}/{X}/{Y}.png?scale=$density"
            JALBERIX_GEOFENCES -> "/maps/layer/{Z}/{X}/{Y}.png?sid=$sid&name=layerName&scale=$density"
            else -> ""
        }
    }

    fun getUrl(baseUrl: String): String = layer.getUrl(baseUrl)

    fun getTilePath(sid: String, density: Float): String = layer.getTilePath(sid, density)

    fun getZoomMax(): Float = getZoomMax(layer)

    companion object {
        fun fromInt(layer: Int): Layers = Layers.values().firstOrNull { it.layer == layer } ?: Layers.JALBERIX_MAPS

        fun getZoomMax(layer: Layers): Float = if (layer.layer in 1..4) 21F else 18F

        fun getLayerName(layer: Int, context: Context): String = context.getString(fromInt(layer).nameId)
    }
}
