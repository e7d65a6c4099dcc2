package com.jalberix.wialon

import org.junit.Assert.assertEquals
import org.junit.Test

class SmokeTest {
    @Test
    fun buildConfig() {
        assertEquals(2162, BuildConfig.VERSION_CODE)
    }
}
