package com.jalberix.wialon.jobs

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: the tracking-server stand-in, then MainActivity pointed at it; prints its first screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = AppHarness()
        println("tracking-server stand-in on ${app.server.url()}")
        app.launch()
        app.waitFor("first screen") { app.texts().isNotEmpty() }
        println("first screen shows: ${app.texts()}")
        app.close()
    }
}
