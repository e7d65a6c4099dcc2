/*
 * Camera state holder that keeps only the bearing, starting at zero.
 */
package com.jalberix.wialon.presentation.map.base.entities

class MapCameraPosition {
    var bearing: Float = 0F
}
