package com.jalberix.wialon.jobs

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnitJobsTest {
    private val app = AppHarness()

    @After
    fun close() = app.close()

    @Test
    fun unitsTabListsUnits() {
        app.signIn()
        app.waitFor("units") { app.texts().size > 8 }
        println("TEXTS: " + app.texts())
    }
}
