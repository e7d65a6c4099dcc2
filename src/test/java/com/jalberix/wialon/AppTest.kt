package com.jalberix.wialon

import com.jalberix.wialon.di.module.ActivityModule
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun appIsTheApplicationAndBuildsOneComponent() {
        val app = RuntimeEnvironment.getApplication() as App
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
        assertSame(app, App.get(activity))
        assertSame(app.component, App.get(activity).component)
        assertNotNull(app.component.getAnalyticsRepository())
        assertNotNull(app.component.createActivityComponent().activityModule(ActivityModule(activity)))
    }
}
