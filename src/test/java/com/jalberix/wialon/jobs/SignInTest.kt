package com.jalberix.wialon.jobs

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app = AppHarness()

    @After
    fun close() = app.close()

    @Test
    fun signInEndsOnTheMainScreenWithTheUsersUnits() {
        app.signIn("demo", "demo123")
        app.waitFor("units listed") { app.texts().any { it.contains("Truck") } }
        println("main screen: ${app.texts()}")
    }
}
