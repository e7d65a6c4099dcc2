/*
 * timeInMs multiplies the seconds by 1000, so time 5 gives 5000.
 */
package com.jalberix.wialon.domain.entities

import java.util.SimpleTimeZone

/**
 * time is in seconds.
 */
data class ServerTime(
    val time: Long,
    val timeZone: SimpleTimeZone
) {
    val timeInMs: Long
        get() = time * 1000
}
