package com.jalberix.wialon.jobs

import android.content.Intent
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalberix.wialon.R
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

@RunWith(RobolectricTestRunner::class)
class UnitJobsTest {
    private val app = AppHarness()

    @After
    fun close() = app.close()

    private fun units() {
        app.signIn()
        app.waitFor("units listed") { count() == 5 && app.texts().containsAll(listOf("Car 04", "Tractor 05", "Truck 01")) }
    }

    private fun count() = (app.find(R.id.recyclerView) as? RecyclerView)?.adapter?.itemCount

    private fun row(name: String): View {
        val list = app.find(R.id.recyclerView) as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }.first { app.texts(it).contains(name) }
    }

    private fun textView(label: String): android.widget.TextView? {
        fun walk(v: View): android.widget.TextView? = if (v is android.widget.TextView && v.isShown && v.text.toString() == label) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { walk(g.getChildAt(it)) }.firstOrNull() }
        return walk(app.activity.window.decorView)
    }

    private fun menu(name: String, item: Int) {
        row(name).performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    // J19/J20: the units tab lists the user's units with state and address; search narrows the list.
    @Test
    fun unitsTabListsUnitsWithAddressAndSearchNarrowsIt() {
        units()
        app.waitFor("address") { app.texts(row("Truck 01")).any { it.contains("Depot Road") } }
        (app.find(R.id.searchView) as SearchView).setText("Truck")
        app.waitFor("narrowed") { count() == 2 }
        assertTrue(app.texts().containsAll(listOf("Truck 01", "Truck 02")))
        assertFalse(app.texts().contains("Car 04"))
    }

    // J21: the groups tab lists the groups with their units.
    @Test
    fun groupsTabListsGroupsWithUnits() {
        units()
        val tabs = app.find(R.id.tabLayout) as TabLayout
        tabs.getTabAt(1)!!.select()
        app.waitFor("groups") { app.texts().containsAll(listOf("Trucks", "Light vehicles")) && !app.texts().contains("Car 04") }
    }

    // J10: a unit the server moves shows its new position after the next poll.
    @Test
    fun movedUnitShowsNewAddressAfterPoll() {
        units()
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
        assertTrue(text, text.matches(Regex("52\\.\\d{7}, 13\\.\\d{7}")))
    }

    // J26: sharing location gets a locator link from the server.
    @Test
    fun shareLocationShowsLinkFromServer() {
        units()
        menu("Truck 01", R.id.itemShareLocation)
        app.waitFor("durations") { app.texts().contains("1 h") }
        var v: View = textView("1 h")!!
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        app.waitFor("token on server") { app.server.state().locatorTokens.isNotEmpty() }
        val token = app.server.state().locatorTokens.keys.first()
        var sent: Intent? = null
        app.waitFor("link shared") { sent = shadowOf(app.activity).nextStartedActivity; sent != null }
        val text = sent!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(token))
    }

    // J28: a unit opens its screen with the unit header and the Info/History pager.
    @Test
    fun unitOpensItsScreen() {
        units()
        row("Truck 01").performClick()
        app.waitFor("unit screen") { app.find(R.id.viewPager) != null && app.texts().containsAll(listOf("Info", "History")) }
    }
}
