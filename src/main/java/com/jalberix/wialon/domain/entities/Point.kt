/*
 * All fields may be null; timeSec truncates, so 1999 ms gives 1, and null stays null.
 */
package com.jalberix.wialon.domain.entities

data class Point(
    val timeMs: Long?,
    val latitude: Double?,
    val longitude: Double?
) {
    val timeSec: Long?
        get() = timeMs?.div(1000)
}
