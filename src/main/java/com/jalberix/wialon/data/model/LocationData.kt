/*
 * A coordinate whose altitude, speed and bearing stay zero until set.
 */
package com.jalberix.wialon.data.model

class LocationData(val latitude: Double, val longitude: Double) {
    var altitude: Double = 0.0
    var speed: Float = 0f
    var bearing: Float = 0f
}
