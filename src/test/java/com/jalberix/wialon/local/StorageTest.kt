/*
 * Checks the Room storages that LocalCreator builds: monitoring rows and the units and groups they
 * select, partial field updates, whole-state replacement, day totals, per-user notifications and
 * ending a location request. Storage calls run inside bg, which keeps Room queries off the main
 * thread.
 */
package com.jalberix.wialon.local

import android.Manifest
import android.app.Application
import android.location.LocationManager
import com.jalberix.wialon.data.mapper.toDomainWithParkingEvents
import com.jalberix.wialon.data.model.Event
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.LocationData
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.ItemData.Field
import com.jalberix.wialon.data.model.item.Point
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.data.utils.ServerTime
import com.jalberix.wialon.local.di.LocalCreator
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.SimpleTimeZone

/** Storages as LocalCreator builds them; Room wants its queries off the main thread. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StorageTest {
    private val lc = LocalCreator(RuntimeEnvironment.getApplication())
    private val items = lc.makeItemLocal()
    private val session = lc.makeSessionLocal()
    /**
     * Runs [block] on a new thread, joins it and returns its result. A failure is caught by
     * runCatching and rethrown here, so assertions inside still fail the test.
     */
    private fun <T> bg(block: () -> T): T {
        var r: Result<T>? = null
        Thread { r = runCatching(block) }.apply { start(); join() }
        return r!!.getOrThrow()
    }

    /**
     * Fields left null are put as null, which marks them as missing.
     */
    private fun unit(id: Long, name: String, phone: String? = null, position: PositionData? = null, sensors: List<SensorData>? = null) =
        UnitData(id, Field.NAME, name).apply { put(Field.FIRST_PHONE, phone); put(Field.POSITION, position); put(Field.SENSORS, sensors) }

    private fun names(units: List<UnitData>) = units.map { it.name }

    @Test
    fun tabsListTheUnitsOfTheirMonitoringRows() = bg {
        // Units 1 and 2 go to the true rows and unit 3 to the false rows. Group 10 holds units 2
        // and 3, and group 11 is empty.
        session.updateMonitoringIds(listOf(1L, 2L), true)
        session.updateMonitoringIds(listOf(3L), false)
        session.updateMonitoringIds(mapOf(10L to listOf(2L, 3L), 11L to emptyList()), true)
        val p = PositionData(52.5, 13.4, 30.0, 40, 90, 7, 1000)
        items.updateSessionUnits(listOf(unit(1, "B", position = p), unit(2, "A"), unit(3, "C")), emptyList())
        items.updateSessionGroups(listOf(GroupData(10, "Zeta", null, listOf(2, 3)), GroupData(11, "Alpha", null, emptyList())), emptyList())

        // Units come back sorted by name, not id, so "B" (unit 1, the one with a position) is at
        // index 1.
        assertEquals(listOf("A", "B"), names(items.getUnits(true)))
        assertEquals(p, items.getUnits(true)[1].position)
        assertEquals(listOf("C"), names(items.getUnits(false)))
        assertEquals(listOf(10L, 11L), session.getGroupsIds(true).sorted())
        // The empty group Alpha is left out. Zeta lists A and C.
        assertEquals(mapOf("Zeta" to listOf("A", "C")), items.getGroupedUnits(true).entries.associate { it.key.name to names(it.value) })

        // Replaces the true unit rows with unit 2 alone, then removes unit 3 through the second
        // argument.
        session.updateMonitoringIds(listOf(2L), true)
        items.updateSessionUnits(emptyList(), listOf(3L))
        // The two flag combinations give [2] and [2, 3].
        assertEquals(listOf(2L), session.getMonitoringUnitIds(true, true))
        assertEquals(listOf(2L, 3L), session.getMonitoringUnitIds(true, false).sorted())
        assertEquals(mapOf("Zeta" to listOf("A")), items.getGroupedUnits(true).entries.associate { it.key.name to names(it.value) })

        // Logout clears every stored unit and the group ids.
        session.logout()
        assertEquals(emptyList<String>(), names(items.getAllUnits()))
        assertEquals(emptyList<Long>(), session.getGroupsIds(true))
    }

    @Test
    fun updateChangesOnlyTheFieldsItCarries() = bg {
        val s1 = SensorData(1, 1, "Ignition", "engine operation", "", "On/Off", 0, "ign", "{}")
        val s2 = SensorData(1, 2, "Voltage", "voltage", "", "V", 0, "pwr_ext", "{}")
        items.updateSessionUnits(listOf(unit(1, "Truck", "+1555", sensors = listOf(s1, s2))), emptyList())
        val p = PositionData(52.6, 13.5, 0.0, 10, 180, 9, 2000)
        // Carries a name, a position and an empty sensor 2, but no phone.
        items.updateUnitsFields(listOf(unit(1, "Truck 1", position = p, sensors = listOf(SensorData.createEmpty(1, 2)))))

        val u = items.getUnit(1)
        // The carried name and position replace the old ones, and the phone is kept.
        assertEquals(listOf("Truck 1", "+1555", p), listOf(u.name, u.firstPhoneNumber, u.position))
        // The empty sensor drops Voltage, leaving Ignition.
        assertEquals(listOf("Ignition"), u.sensors!!.map { it.name })
    }

    @Test
    fun aUnitsStateIsReplacedWhole() = bg {
        items.updateUnitsStates(listOf(UnitState(1, Point(1000, 52.5, 13.4), Point(2000, 52.6, 13.5), state = 1, maxSpeed = 80)))
        val parked = UnitState(1, Point(3000, 52.6, 13.5), state = 0, ignition = false)
        items.updateUnitsStates(listOf(parked))
        // The stored state equals the second one exactly, so fields it lacks are not kept from the
        // first.
        assertEquals(mapOf(1L to parked), items.getUnitStates())
        assertNull(items.getUnitState(2))
    }

    @Test
    fun aStoredStateWithoutItsStateFieldGivesTheDayTotal() = bg {
        // now is in seconds. Points at now-600 s and now-60 s are converted to milliseconds.
        val now = 1_700_000_000L
        items.updateUnitsStates(listOf(UnitState(1, Point((now - 600) * 1000, 52.5, 13.4), Point((now - 60) * 1000, 52.6, 13.5))))
        // No events over the period from now-80000 s to now, in milliseconds, with a UTC server
        // time.
        val rows = emptyList<Event>().toDomainWithParkingEvents(now * 1000, (now - 80000) * 1000, 0, items.getUnitState(1), ServerTime(now, SimpleTimeZone(0, "0")))
        // The only row produced is STATE_TOTAL.
        assertEquals(listOf(Event.STATE_TOTAL), rows.map { it.type })
    }

    @Test
    fun eachUserKeepsTheSameNotification() = bg {
        val notifications = lc.makeNotificationsLocal()
        for (user in listOf(1L, 2L))
            notifications.insertNotificationMessage(NotificationMessageData(user, 101, "Speeding", "Speed", 1000, null, 52.5, 13.4, 7))
        // The same message stored for users 1 and 2 is found once for user 2 with key 7.
        assertEquals(listOf("Speeding"), notifications.getAllNotificationMessages(2, 7).map { it.text })
    }

    @Test
    fun aCurrentLocationRequestEndsWithItsCaller() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = lc.makeLocationProvider()
        // Starts non-null, so a null result proves the 300 ms timeout cancelled the request.
        var result: LocationData? = LocationData(0.0, 0.0)
        Thread { result = runBlocking { withTimeoutOrNull(300) { location.getCurrentLocation() } } }.apply { start(); join(5000) }
        assertNull(result)
        // After the cancellation, no location listener is left registered with the
        // LocationManager.
        assertEquals(0, shadowOf(app.getSystemService(LocationManager::class.java)).locationUpdateListeners.size)
    }
}
