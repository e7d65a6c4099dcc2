/*
 * Checks the domain core under Robolectric. EventFactory must deliver events only to current
 * subscribers and on the main looper. UseCase must turn a thrown Failure into a Left and run its
 * work off the main looper. Both tests wait with idleUntil, because the callbacks only run when
 * the main looper is idled.
 */
package com.jalberix.wialon.domain

import android.app.Application
import android.os.Looper
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreTest {

    private fun idleUntil(done: () -> Boolean) {
        // Idles for at most 5 s; on timeout it simply returns, and the following assertions report
        // the failure.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun eventReachesItsSubscribersOnly() {
        val bus = EventFactory()
        val received = mutableListOf<String>()
        // Records whether the callback ran on the main looper, so "unit:true" proves delivery was
        // moved there.
        val id = bus.subscribe(Event.UNIT_UPDATE) { received.add("unit:" + (Looper.myLooper() == Looper.getMainLooper())) }
        bus.subscribe(Event.ZONE_UPDATE) { received.add("zone") }

        // notify comes from a background thread, and join makes it finish before the main looper
        // is idled.
        Thread { bus.notify(Event.UNIT_UPDATE) }.apply { start(); join() }
        idleUntil { received.isNotEmpty() }
        assertEquals(listOf("unit:true"), received)

        bus.unsubscribe(id)
        bus.unsubscribe("")
        bus.notify(Event.UNIT_UPDATE)
        bus.notify(Event.ZONE_UPDATE)
        idleUntil { received.size > 1 }
        // After unsubscribing, only the zone listener is left, so exactly one more entry is added.
        assertEquals(listOf("unit:true", "zone"), received)
    }

    @Test
    fun failingUseCaseDeliversItsFailure() {
        val failing = object : UseCase<Int>() {
            override suspend fun run(): Either<Failure, Int> = throw Failure.AccessDeniedFailure
        }
        var result: Either<Failure, Int>? = null
        var error: Failure? = null
        var value: Int? = null
        failing.execute { result = it }
        // run throws instead of returning Left. The plain callback gets Left, onError gets the
        // failure and onComplete never runs.
        failing.execute { onError { error = it }; onComplete { value = it } }
        idleUntil { result != null && error != null }
        assertEquals(Either.Left(Failure.AccessDeniedFailure), result)
        assertEquals(Failure.AccessDeniedFailure, error)
        assertNull(value)

        val working = object : UseCase<Boolean>() {
            override suspend fun run(): Any = right(Looper.myLooper() == Looper.getMainLooper())
        }
        var onMain: Any? = null
        working.execute { onComplete { onMain = it } }
        idleUntil { onMain != null }
        // false shows that run executed off the main looper while onComplete still received its
        // value.
        assertEquals(false, onMain)
    }
}
