/*
 * Lets the user pick a map layer from every MapLayers.Layers value except the geofence layer, and
 * reports the chosen layer's own value to a listener. Unlike the other pickers, it has no
 * presenter and does not navigate back after a choice. The current layer is kept in the Bundle.
 * The listener is kept in a field and, when it is a Controller, also as targetController, for use
 * after a rebuild from the Bundle.
 */
package com.jalberix.wialon.presentation.settings.maplayers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.settings.inflateChoices

class MapLayersController(args: Bundle) : Controller(args) {

    interface MapLayersListener {
        fun layerChanged(currentMapLayer: Int)
    }

    private var listener: MapLayersListener? = null

    constructor(currentMapLayer: Int, listener: MapLayersListener) : this(Bundle().apply { putInt(KEY_LAYER, currentMapLayer) }) {
        this.listener = listener
        targetController = listener as? Controller
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val layers = MapLayers.Layers.values().filter { it != MapLayers.Layers.JALBERIX_GEOFENCES }
        return inflateChoices(container, R.string.settings_map_layer, layers.map { container.context.getString(it.nameId) },
                layers.indexOfFirst { it.layer == args.getInt(KEY_LAYER) }) {
            (listener ?: targetController as? MapLayersListener)?.layerChanged(layers[it].layer)
        }
    }

    companion object {
        private const val KEY_LAYER = "currentMapLayer"
    }
}
