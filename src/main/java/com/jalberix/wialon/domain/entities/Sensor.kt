/*
 * Sensor data keyed by unitId and sensorId; every other field is nullable, and the value is kept
 * as text.
 */
package com.jalberix.wialon.domain.entities

data class Sensor(
    val unitId: Long,
    val sensorId: Long,
    val name: String?,
    val type: String?,
    val description: String?,
    val metrics: String?,
    val sensorFlags: Int?,
    val parameter: String?,
    val appearInPopup: Boolean?,
    val position: Int?,
    val value: String?
)
