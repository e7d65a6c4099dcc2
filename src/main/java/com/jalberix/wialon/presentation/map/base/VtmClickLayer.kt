/*
 * A VTM map layer that turns gestures into overridable hooks. A tap calls onMapClick and is not
 * consumed, so other listeners still get it. A long press calls onMapLongClick and is consumed.
 * Other gestures are ignored and return false.
 */
package com.jalberix.wialon.presentation.map.base

import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.map.Map

open class VtmClickLayer(map: Map) : Layer(map), GestureListener {
    override fun onGesture(g: Gesture, e: MotionEvent): Boolean {
        var consumed = false
        when {
            g is Gesture.Tap -> {
                onMapClick(e)
            }
            g is Gesture.LongPress -> {
                onMapLongClick(e)
                consumed = true
            }
        }
        return consumed
    }

    open fun onMapClick(e: MotionEvent) {
    }

    open fun onMapLongClick(e: MotionEvent) {
    }
}
