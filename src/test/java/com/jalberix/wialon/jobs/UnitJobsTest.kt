/*
 * Exercises the units and groups tabs, unit menu actions, the unit screen with its map, info and
 * history, commands, and history loading after the server stops. Most tests call units() to sign
 * in and wait for the five-unit list. They then find rows by text, long-click a row and invoke its
 * popup listener, and read started intents from the Robolectric shadow activity. Some tests change
 * the server state, stop it, or read what it recorded, such as locator tokens and executed
 * commands. Adapter fields (EventsListAdapter.events, CalendarEventAdapter.selectedPosition) and
 * the top Conductor controller are reached by reflection, so renaming them breaks these tests.
 */
package com.jalberix.wialon.jobs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import android.view.ViewGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.commands.CommandsListController
import com.jalberix.wialon.presentation.main.units.history.CalendarEventAdapter
import com.jalberix.wialon.presentation.main.units.history.EventsListAdapter
import com.jalberix.wialon.presentation.support.views.SearchView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnitJobsTest {
    private val app = AppHarness()

    @After
    fun close() = app.close()

    private fun units() {
        app.signIn()
        // Waits until the adapter holds 5 items and three known names are on screen. Later tests
        // search rows by these names.
        app.waitFor("units listed") { count() == 5 && app.texts().containsAll(listOf("Car 04", "Tractor 05", "Truck 01")) }
    }

    /**
     * Null while the list is not found or has no adapter, so conditions comparing it with a number
     * stay false.
     */
    private fun count() = (app.find(R.id.recyclerView) as? RecyclerView)?.adapter?.itemCount

    /**
     * Searches only the attached child views, not every adapter item. It throws
     * NoSuchElementException when no laid-out row contains [name].
     */
    private fun row(name: String): View {
        val list = app.find(R.id.recyclerView) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.first { app.texts(it).contains(name) }
    }

    /**
     * Like the settings helper, but [root] narrows the search to a subtree, such as the top
     * controller's view.
     */
    private fun textView(label: String, root: View = app.activity.window.decorView): android.widget.TextView? {
        fun walk(v: View): android.widget.TextView? = if (v is android.widget.TextView && v.isShown && v.text.toString() == label) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { walk(g.getChildAt(it)) }.firstOrNull() }
        return walk(root)
    }

    /**
     * Long-clicks the row, takes the popup Robolectric saw last and invokes its listener with the
     * item id.
     */
    private fun menu(name: String, item: Int) {
        row(name).performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    // J19/J20: the units tab lists the user's units with state and address; search narrows the list.
    @Test
    fun unitsTabListsUnitsWithAddressAndSearchNarrowsIt() {
        units()
        // The reverse-geocoded address for Truck 01 is expected to mention "Depot Road".
        app.waitFor("address") { app.texts(row("Truck 01")).any { it.contains("Depot Road") } }
        (app.find(R.id.searchView) as SearchView).setText("Truck")
        // "Truck" matches exactly two of the five units, Truck 01 and Truck 02.
        app.waitFor("narrowed") { count() == 2 }
        assertTrue(app.texts().containsAll(listOf("Truck 01", "Truck 02")))
        assertFalse(app.texts().contains("Car 04"))
    }

    // J21: the groups tab lists the groups with their units.
    @Test
    fun groupsTabListsGroupsWithUnits() {
        units()
        val tabs = app.find(R.id.tabLayout) as TabLayout
        // Tab index 1 is the groups tab. Its list shows group names and does not show the unit Car
        // 04.
        tabs.getTabAt(1)!!.select()
        app.waitFor("groups") { app.texts().containsAll(listOf("Trucks", "Light vehicles")) && !app.texts().contains("Car 04") }
    }

    // J10: a unit the server moves shows its new position after the next poll.
    @Test
    fun movedUnitShowsNewAddressAfterPoll() {
        units()
        // Moves unit 105, whose row is Tractor 05, on the server. The wait allows 30 s because the
        // app only sees the change on a later poll.
        app.server.state().moveUnit(105, 52.534, 13.415, 0)
        app.waitFor("new address", 30000) { app.texts(row("Tractor 05")).any { it.contains("Market Square") } }
    }

    // J25: copying coordinates shares the unit's coordinates as text.
    @Test
    fun copyCoordinatesSharesThem() {
        units()
        menu("Truck 01", R.id.copyCoordinates)
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Shared text is two coordinates with seven decimals each, joined by ", ".
        assertTrue(text, text.matches(Regex("52\\.\\d{7}, 13\\.\\d{7}")))
    }

    // J26: sharing location gets a locator link from the server.
    @Test
    fun shareLocationShowsLinkFromServer() {
        units()
        menu("Truck 01", R.id.itemShareLocation)
        app.waitFor("durations") { app.texts().contains("1 h") }
        // The duration label may not take clicks, so the loop climbs to a clickable ancestor.
        var v: View = textView("1 h")!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // Choosing a duration makes the server create a locator token, which the shared link must
        // contain.
        app.waitFor("token on server") { app.server.state().locatorTokens.isNotEmpty() }
        val token = app.server.state().locatorTokens.keys.first()
        var sent: Intent? = null
        // Keeps reading started activities until one appears and saves it through the captured
        // variable.
        app.waitFor("link shared") { sent = shadowOf(app.activity).nextStartedActivity; sent != null }
        val text = sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(token))
    }

    // J28: a unit opens its screen with the unit header, the Info/History pager and its marker on the screen's map.
    @Test
    fun unitOpensItsScreen() {
        units()
        row("Truck 01").performClick()
        app.waitFor("unit screen") { app.find(R.id.viewPager) != null && app.texts().containsAll(listOf("Info", "History")) }
        // Filled in by the asynchronous map callback. It stays null until that callback runs.
        var map: GoogleMap? = null
        app.waitFor("map view") { app.find(R.id.mapContainer)?.let { it as ViewGroup }?.findViewById<MapView>(R.id.mapView) != null }
        (app.find(R.id.mapContainer) as ViewGroup).findViewById<MapView>(R.id.mapView).getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map2: GoogleMap) { map = map2 }
        })
        // Waits for a marker whose tag is a UnitMarker with id 101, Truck 01's id.
        app.waitFor("Truck 01 marker", 30000) { map?.markers?.any { (it.tag as? UnitMarker)?.id == 101L } == true }
    }

    /** Every text of every row the list's adapter binds, shown on screen or not. */
    private fun rowTexts(list: RecyclerView): List<String> {
        // Creates and binds a new view holder for every adapter position, so rows that are off
        // screen are read too. Each row's TextView texts are collected depth-first.
        val adapter = list.adapter!!
        fun walk(v: View): List<String> = if (v is android.widget.TextView) listOf(v.text.toString())
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList()
        return (0 until adapter.itemCount).flatMap { pos ->
            adapter.createViewHolder(list, adapter.getItemViewType(pos)).also { adapter.bindViewHolder(it, pos) }.itemView.let(::walk)
        }
    }

    /**
     * Reflects the controller() method of the last backstack transaction to get the topmost
     * controller, and returns its view. It throws if the view is null.
     */
    private fun top(): View = (com.bluelinelabs.conductor.RouterTransaction::class.java.getMethod("controller")
        .invoke(app.activity.router.backstack.last()) as com.bluelinelabs.conductor.Controller).view!!

    /**
     * Clicks the nearest clickable ancestor of the label and then idles the harness, so the
     * click's effects run before the next step.
     */
    private fun clickText(label: String, root: View = app.activity.window.decorView) {
        var v: View = textView(label, root)!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        app.idle()
    }

    /** Opens Truck 01's screen with its panel fully opened. */
    private fun openTruck01(): View {
        units()
        row("Truck 01").performClick()
        app.waitFor("unit screen") { app.find(R.id.viewPager) != null }
        // The up control is clicked twice, idling after each click, to bring the panel to its
        // fully opened state.
        repeat(2) { app.find(R.id.up)!!.performClick(); app.idle() }
        return app.find(R.id.viewPager)!!
    }

    // J22: unchecking a unit in the monitored set drops it from the units list.
    @Test
    fun changingMonitoredUnitsChangesTheList() {
        units()
        app.find(R.id.visibilityButton)!!.performClick()
        // Searching inside the top controller's view keeps "Car 04" in the units list underneath
        // from matching.
        app.waitFor("choose list") { app.find(R.id.doneButton) != null && textView("Car 04", top()) != null }
        clickText("Car 04", top())
        app.find(R.id.doneButton)!!.performClick()
        // Unchecking Car 04 leaves 4 of the 5 units.
        app.waitFor("list without Car 04") { app.find(R.id.doneButton) == null && count() == 4 && !app.texts().contains("Car 04") }
    }

    // J24: the navigation item offers the position to the geo: apps.
    @Test
    fun navigationOffersThePositionToGeoApps() {
        units()
        // Registers a made-up activity that handles ACTION_VIEW for the geo scheme, so the chooser
        // has one app to offer.
        val nav = ComponentName("org.example.navigator", "org.example.navigator.Navigate")
        shadowOf(app.activity.packageManager).apply {
            addActivityIfNotPresent(nav)
            addIntentFilterForActivity(nav, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo") })
        }
        menu("Truck 01", R.id.itemNavigationApps)
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // single() requires exactly one initial intent, the registered navigator.
        val offered = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }.single()
        assertEquals(nav, offered.component)
        // The geo URI carries the unit's coordinates and z=0.
        assertTrue(offered.dataString, offered.dataString!!.matches(Regex("geo:52\\.\\d+,13\\.\\d+\\?z=0")))
    }

    // J27: a command is sent to the units that support it; the others are named first.
    @Test
    fun commandIsSentAndUnitsLackingItAreNamed() {
        units()
        // Opens the command list for units 101 and 103.
        app.activity.showFullScreen(CommandsListController(longArrayOf(101, 103)))
        app.waitFor("commands") { textView("Block engine") != null }
        clickText("Block engine")
        // Waits for the dialog that names Van 03 among the units that lack the command.
        app.waitFor("not supported") { app.find(R.id.dialog_window) != null && app.texts(app.find(R.id.unitsRecyclerView)!!).contains("Van 03") }
        app.find(R.id.dialog_window)!!.performClick()
        app.waitFor("send") { app.find(R.id.dialog_window) == null && app.find(R.id.sendButton)?.isEnabled == true }
        app.find(R.id.sendButton)!!.performClick()
        app.waitFor("recorded") { app.server.state().executedCommands.isNotEmpty() }
        // Exactly one command is recorded, for unit 101, so the unit that lacks the command gets
        // none.
        val sent = app.server.state().executedCommands.single()
        assertEquals(101L, sent.get("itemId").asLong)
        assertEquals("Block engine", sent.get("commandName").asString)
    }

    // J29: the info tab shows the unit's properties, sensors, hardware and drivers.
    @Test
    fun infoTabShowsSensorsHardwareAndDrivers() {
        val pager = openTruck01()
        val list = pager.findViewById<RecyclerView>(R.id.recyclerView)
        // Uses rowTexts because some sections sit below the visible rows.
        app.waitFor("sections", 30000) { rowTexts(list).containsAll(listOf("Voltage", "Generic tracker GT2", "John Smith", "350000000000101")) }
    }

    // J30: choosing the previous day lists that day's trips, all earlier than today's.
    @Test
    fun historyListsTheChosenDaysTrips() {
        val pager = history()
        val events = pager.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        // Start times of type-1 events that have a start point.
        fun trips(): List<Long> = historyEvents(events).filter { it.type == 1 }.mapNotNull { it.from?.timeMs }
        val today = trips()
        // Position 1 in the calendar is the previous day.
        tapDay(pager, 1)
        // Waits until the list holds trips that differ from today's, which means the day's load
        // has replaced the list.
        app.waitFor("previous day", 30000) { trips().isNotEmpty() && trips() != today }
        val day = trips()
        // All trips of the chosen day lie within 86,400,000 ms, one day.
        assertTrue(day.maxOrNull()!! - day.minOrNull()!! < 86_400_000)
        // When today has trips, the previous day's latest trip starts before today's earliest one.
        assertTrue(today.isEmpty() || day.maxOrNull()!! < today.minOrNull()!!)
    }

    /** Opens Truck 01's history (panel fully opened) and waits for today's events. */
    private fun history(): View {
        // Selects tab 1 and waits until events are listed and the top progress bar has gone.
        val pager = openTruck01()
        (app.find(R.id.tabLayout) as TabLayout).getTabAt(1)!!.select()
        val events = pager.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        app.waitFor("today", 30000) { events.adapter!!.itemCount > 0 && pager.findViewById<View>(R.id.progressbarTop).visibility != View.VISIBLE }
        return pager
    }

    /** The events the history [list] holds. */
    private fun historyEvents(list: RecyclerView) =
        (EventsListAdapter::class.java.getDeclaredField("events").apply { isAccessible = true }.get(list.adapter) as List<*>).map { it as UnitEvent }

    /** Taps the calendar's day at [position] (0 is today). */
    private fun tapDay(pager: View, position: Int) {
        val calendar = pager.findViewById<RecyclerView>(R.id.calendar)
        // A holder exists only once the calendar has laid out that position.
        app.waitFor("calendar") { calendar.findViewHolderForAdapterPosition(position) != null }
        calendar.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    // J30: back right after a trip is shown on the map (the centring is still pending) leaves the unit screen cleanly.
    @Test
    fun backRightAfterShowingATripOnTheMap() {
        val pager = history()
        tapDay(pager, 1)
        val events = pager.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        var trip = -1
        app.waitFor("a trip of the previous day", 30000) {
            // Finds the first trip that has a track, scrolls to it and waits until its holder is
            // bound, so the click below reaches a real row.
            trip = historyEvents(events).indexOfFirst { it.type == 1 && it.track.isNotEmpty() }
            if (trip >= 0) events.scrollToPosition(trip)
            trip >= 0 && events.findViewHolderForAdapterPosition(trip) != null
        }
        events.findViewHolderForAdapterPosition(trip)!!.itemView.performClick()
        // Back is pressed right after the click, while the map centring is still pending.
        app.activity.onBackPressed()
        // Runs the main looper's posted work for one second, so the pending centring executes
        // after the screen has started closing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        app.waitFor("unit screen closed") { !app.texts().contains("History") }
    }

    // J30: a day whose load fails (server gone) stays the calendar's day: a newer day from the list's end, then a tapped day.
    @Test
    fun failedDayLoadsKeepTheCalendarOnTheirDay() {
        val pager = history()
        val calendar = pager.findViewById<RecyclerView>(R.id.calendar)
        val events = pager.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        fun selected() = CalendarEventAdapter::class.java.getDeclaredField("selectedPosition").apply { isAccessible = true }.get(calendar.adapter) as Int
        tapDay(pager, 1)
        app.waitFor("previous day", 30000) { events.adapter!!.itemCount > 0 && pager.findViewById<View>(R.id.progressbarTop).visibility != View.VISIBLE }
        // With the server stopped, every later day load fails.
        app.server.stop()
        events.scrollToPosition(events.adapter!!.itemCount - 1)
        app.idle()
        // An ACTION_UP at the end of the list starts loading the newer day, which shows the bottom
        // progress bar at once.
        events.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val bottom = pager.findViewById<View>(R.id.progressbarBottom)
        assertEquals(View.VISIBLE, bottom.visibility)
        app.waitFor("newer day failed", 30000) { bottom.visibility != View.VISIBLE }
        // After the failed load the calendar still selects day 1.
        assertEquals(1, selected())
        tapDay(pager, 2)
        val top = pager.findViewById<View>(R.id.progressbarTop)
        // Tapping day 2 loads from the top, so the top progress bar appears.
        assertEquals(View.VISIBLE, top.visibility)
        app.waitFor("tapped day failed", 30000) { top.visibility != View.VISIBLE }
        // Even though the load failed, the calendar moves to the tapped day.
        assertEquals(2, selected())
    }
}
