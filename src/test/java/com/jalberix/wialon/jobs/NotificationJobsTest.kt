/*
 * Runs the notification features end to end through AppHarness. This covers pushes delivered
 * straight to PushService, the history screen with its name tabs and unread badges, and message
 * details. It also covers the root push question, the settings switch that registers this device's
 * token, and the rules list and editor of resource 300. Views are found by walking the shown view
 * tree, and server effects are read back from app.server.state(). A few app internals, namely the
 * event bus and the session store, are reached by reflection on the app component's provider
 * fields.
 */
package com.jalberix.wialon.jobs

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.jalberix.wialon.presentation.support.deviceNameForNotification
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.fcm.PushService
import com.jalberix.wialon.presentation.notifications.notificationdetails.NotificationDetailsController
import com.jalberix.wialon.presentation.notifications.notificationdetailsmap.NotificationDetailsMapController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Tall screen for every test: the helpers only find shown views, and lists create rows only for
 * the visible height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class NotificationJobsTest {
    private val app = AppHarness()
    /**
     * A getter, so every use reads the server's current state.
     */
    private val state get() = app.server.state()

    @After
    fun close() = app.close()

    private fun notificationManager() = shadowOf(app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers a push with [data] to PushService as the platform would; waits for its system notification. */
    private fun push(data: Map<String, String>) {
        // Counting first lets the wait below notice the new notification even when earlier ones
        // exist.
        val before = notificationManager().allNotifications.size
        Robolectric.buildService(PushService::class.java).create().get().onMessageReceived(RemoteMessage(data))
        app.waitFor("system notification") { notificationManager().allNotifications.size > before }
    }

    /**
     * Turns a server message object into push data; every value must be a JSON primitive for
     * asString.
     */
    private fun JsonObject.toPush() = entrySet().associate { it.key to it.value.asString }

    /** The topmost shown view with [id] (screens below keep their views). */
    private fun shown(id: Int): View? {
        var found: View? = null
        fun walk(v: View) {
            if (!v.isShown) return
            // Later matches overwrite earlier ones, so the last shown match in tree order wins,
            // which is the one drawn on top.
            if (v.id == id) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(app.activity.window.decorView)
        return found
    }

    /** The shown view with [text], or its nearest clickable ancestor. */
    private fun withText(text: String, root: View = app.activity.window.decorView): View? {
        fun walk(v: View): View? {
            if (!v.isShown) return null
            // EditTexts are skipped so typed text never counts as a label.
            if (v is TextView && v !is EditText && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        var v = walk(root)
        // Climbs to the nearest clickable ancestor; reaching the top without one gives null.
        while (v != null && !v.isClickable) v = v.parent as? View
        return v
    }

    private fun tap(text: String) {
        app.waitFor("'$text' shown") { withText(text) != null }
        withText(text)!!.performClick()
        // Idling after the click lets the resulting navigation or dialog settle before the next
        // step.
        app.idle()
    }

    private fun tap(id: Int) {
        app.waitFor("view $id") { shown(id) != null }
        shown(id)!!.performClick()
        app.idle()
    }

    private fun type(id: Int, text: String) {
        // Waits until the shown view with this id is an EditText, not merely present.
        app.waitFor("field $id") { shown(id) is EditText }
        (shown(id) as EditText).setText(text)
    }

    /** Signs in and waits for the units list, so rules and messages name units from the local store. */
    private fun signIn(pushes: Boolean? = false) {
        // Passing pushes through lets a test answer the root question yes, no, or not at all.
        app.signIn(pushes = pushes)
        app.waitFor("units listed") { app.texts().contains("Truck 01") }
    }

    /**
     * Waits through waitFor instead of sleeping, so the main looper keeps running during the
     * pause.
     */
    private fun pause(ms: Long = 500) { val end = System.currentTimeMillis() + ms; app.waitFor { System.currentTimeMillis() > end } }

    /** The push tokens of the user's mobile apps on the server. */
    private fun appTokens() = state.getMobileApps(1).entrySet().map { it.value.asJsonObject.get("r").asString }.sorted()

    /** The server and the app's own session (which a switch tap reads) both hold exactly [tokens]. */
    private fun tokensAre(vararg tokens: String) = tokens.sorted().let { expected ->
        appTokens() == expected && (provided("provideSessionLocalProvider") as SessionLocal).mobileAppProperties.orEmpty()
            .mapNotNull { it.registrationId }.sorted() == expected
    }

    /**
     * Needs the instance-id task to have completed, since result!! fails otherwise.
     */
    private val token get() = FirebaseInstanceId.getInstance().instanceId.result!!.token

    /** Opens Settings (leaving it first when shown) and lets its push switch be set; returns the switch. */
    private fun openSettings(): CompoundButton {
        (app.find(R.id.navigationView) as BottomNavigationView).selectedItemId = R.id.unitsItem
        // findViewById searches the whole activity, so the section is clicked even if it is not
        // among the shown views.
        app.activity.findViewById<View>(R.id.settingsMenuSection).performClick()
        app.waitFor("settings") { shown(R.id.notificationsSwitch) != null }
        // The pause lets the switch settle into its loaded state before it is returned.
        pause()
        return shown(R.id.notificationsSwitch) as CompoundButton
    }

    private fun startAgain() {
        // Destroys the activity and launches a new one, while the server and the application keep
        // their state.
        app.controller.pause().stop().destroy()
        app.launch()
        app.waitFor("main screen") { app.find(R.id.navigationView) != null }
        pause()
    }

    private fun openHistory() {
        app.activity.findViewById<View>(R.id.notificationsMenuSection).performClick()
        app.idle()
    }

    /** A push of notification [name] about Truck 02 saying [text]. */
    private fun message(name: String, text: String) =
        mapOf("name" to name, "txt" to text, "unit" to "102", "t" to "${System.currentTimeMillis() / 1000}")

    /** How many listeners of [event] the app's event bus holds. */
    private fun listeners(event: Event): Int {
        val bus = provided("provideEventFactoryProvider")
        // Reads the bus's private subscriptions map; each value is a Pair whose first element is
        // the event.
        val subscriptions = bus.javaClass.getDeclaredField("subscriptions").apply { isAccessible = true }.get(bus) as Map<*, *>
        return subscriptions.values.count { (it as Pair<*, *>).first == event }
    }

    /** What the app component's provider field [name] hands out. */
    private fun provided(name: String): Any {
        val component = (app.activity.application as App).component
        // Reads a private provider field of the component by name and calls get() on it.
        return (component.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(component) as javax.inject.Provider<*>).get()
    }

    /**
     * Rules of id 300 on the server, matched by "n"; null when no rule has that name.
     */
    private fun rule(name: String): JsonObject? =
        state.getNotifications(300).entrySet().map { it.value.asJsonObject }.firstOrNull { it.get("n").asString == name }

    private fun openRules() {
        openHistory()
        tap(R.id.notificationSettingsButton)
        // Both rule names must be listed before a test acts on the rules screen.
        app.waitFor("rules listed") { app.texts().contains("Speeding") && app.texts().contains("Low voltage") }
    }

    @Test
    fun historyListsMessagesFiltersByNameAndMarksThemRead() { // J35
        signIn()
        // Every message in the server's notification store is pushed, so history starts with
        // unread items.
        state.getNotificationMessages().forEach { push(it.toPush()) }
        openHistory()
        app.waitFor("history") { app.texts().containsAll(listOf("All", "Depot arrival", "Speeding", "Truck 01 entered Depot", "Car 04 is speeding: 97 km/h")) }
        val chip = { name: String -> withText(name, shown(R.id.selector)!!) as TextView }
        // compoundDrawables[2] is the right-hand drawable, which the test treats as the tab's
        // unread badge.
        assertTrue(chip("Speeding").compoundDrawables[2] != null)
        tap("Speeding")
        app.waitFor("filtered") { !app.texts().contains("Truck 01 entered Depot") && app.texts().contains("Car 04 is speeding: 99 km/h") }
        // Opening one tab must clear the badges of both names, not only the selected one.
        app.waitFor("badges cleared") { chip("Speeding").compoundDrawables[2] == null && chip("Depot arrival").compoundDrawables[2] == null }
        assertTrue(chip("Speeding").isSelected)
    }

    @Test
    fun messagesOfNewNamesAddTheirTabOnceAlsoToAnEmptyHistory() { // J35
        signIn()
        openHistory()
        // Starting from an empty history checks that the first message of a new name still adds
        // its tab.
        app.waitFor("empty history") { shown(R.id.noNotificationsFoundTextView) != null }
        push(message("Fuel drop", "Truck 02 lost fuel"))
        app.waitFor("tab and message") { app.texts().contains("Truck 02 lost fuel") && shown(R.id.selector)?.let { withText("Fuel drop", it) } != null }
        // Messages received while the screen is away arrive together with the next one.
        app.controller.pause().stop()
        push(message("Alarm", "Truck 02 alarm 1"))
        push(message("Alarm", "Truck 02 alarm 2"))
        // Three Alarm pushes arrive in total, yet the selector must show that name once.
        app.controller.start().resume()
        push(message("Alarm", "Truck 02 alarm 3"))
        app.waitFor("new tab") { shown(R.id.selector)?.let { withText("Alarm", it) } != null }
        // Alarm is expected before Fuel drop although it arrived later.
        assertEquals(listOf("All", "Alarm", "Fuel drop"), app.texts(shown(R.id.selector)!!))
    }

    @Test
    fun messageOpensDetailsWithMapWhenItHasCoordinates() { // J36
        signIn()
        // The first stored message is expected to carry coordinates; the hand-built one below has
        // none.
        push(state.getNotificationMessages()[0].toPush())
        push(mapOf("name" to "Speeding", "txt" to "Truck 02 is speeding", "unit" to "102", "t" to "${System.currentTimeMillis() / 1000}"))
        openHistory()
        tap("Truck 01 entered Depot")
        // A message with coordinates opens the map variant of the details screen.
        app.waitFor("map details") { app.activity.router.backstack.last().controller() is NotificationDetailsMapController && shown(R.id.mapContainer) != null &&
            app.texts().contains("Truck 01") }
        // Back returns to the history so the second message can be tapped.
        app.activity.onBackPressed()
        tap("Truck 02 is speeding")
        app.waitFor("details") { app.activity.router.backstack.last().controller() is NotificationDetailsController &&
            app.texts().containsAll(listOf("Truck 02", "Truck 02 is speeding")) }
    }

    @Test
    fun pushRaisesSystemNotificationWhoseTapOpensItsTab() { // J37
        signIn()
        push(state.getNotificationMessages()[0].toPush())
        push(state.getNotificationMessages()[1].toPush())
        // Picks the system notification by its title extra.
        val n = notificationManager().allNotifications.first { it.extras.getString("android.title") == "Speeding" }
        val intent = shadowOf(n.contentIntent).savedIntent
        // Delivers the notification's saved intent to the running activity, as tapping it would.
        app.controller.newIntent(intent)
        // Advances the main looper clock by 600 ms so work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The Speeding tab must be selected and the Depot message filtered out.
        app.waitFor("Speeding tab listing only its message") {
            shown(R.id.selector)?.let { (withText("Speeding", it) as TextView?)?.isSelected } == true &&
                app.texts().contains("Car 04 is speeding: 97 km/h") && !app.texts().contains("Truck 01 entered Depot")
        }
    }

    @Test
    fun rootQuestionAnsweredNoIsKeptAndOnlyTheSwitchRegisters() { // J38
        signIn(pushes = false)
        // After a restart, the already answered question must not be asked again.
        startAgain()
        assertNull(app.dialog(R.string.notifications_dialog_phrase))
        var switch = openSettings()
        assertFalse(switch.isChecked)
        assertEquals(listOf<String>(), appTokens())
        // Only this tap may register, after which the token must be both on the server and in the
        // session.
        switch.performClick()
        app.waitFor("registered") { tokensAre(token) }
        // Settings is reopened so the switch shows the stored state, not just the effect of its
        // last click.
        switch = openSettings()
        assertTrue(switch.isChecked)
        switch.performClick()
        app.waitFor("unregistered") { tokensAre() }
        // A second restart checks that the off state and the empty token list persist.
        startAgain()
        assertNull(app.dialog(R.string.notifications_dialog_phrase))
        assertFalse(openSettings().isChecked)
        assertEquals(listOf<String>(), appTokens())
    }

    @Test
    fun rootQuestionAnsweredYesRegistersThisDevice() { // J38
        signIn(pushes = true)
        // Answering yes alone must register the token, without any visit to Settings.
        app.waitFor("registered") { tokensAre(token) }
        assertTrue(openSettings().isChecked)
    }

    @Test
    fun switchOnAsksBeforeJoiningAnotherInstallationsRegistration() { // J38
        val context = RuntimeEnvironment.getApplication()
        // Seeds an app entry with this app's name, package and device name but the token "other",
        // so the server holds another registration matching this device.
        state.getMobileApps(1).add("7", JsonParser.parseString("""{"id":7,"n":"${context.getString(R.string.app_name)}",
            "a":"${context.packageName}","d":"$deviceNameForNotification","r":"other"}"""))
        // The root question is not awaited here; the assertion below checks that it is not shown.
        signIn(pushes = null)
        val switch = openSettings()
        assertNull(app.dialog(R.string.notifications_dialog_phrase))
        assertFalse(switch.isChecked)
        switch.performClick()
        // Answering no keeps the other entry and adds this device's token beside it.
        app.answer(R.string.remove_remote_apps_body, false)
        app.waitFor("second app") { tokensAre("other", token) }
        switch.performClick()
        // Switching off removes only this installation's entry.
        app.waitFor("this installation's app removed") { tokensAre("other") }
        switch.performClick()
        // Answering yes replaces the other entry with this token.
        app.answer(R.string.remove_remote_apps_body, true)
        app.waitFor("token replaced") { tokensAre(token) }
    }

    @Test
    fun rulesListEnableDisableAndCreate() { // J39
        signIn()
        openRules()
        val row = withText("Speeding")!!
        (row.findViewById<View>(R.id.enableSwitch) as CompoundButton).performClick()
        // The switch in the Speeding row must disable the rule on the server, which reads back as
        // "e" equal to 0.
        app.waitFor("disabled") { rule("Speeding")!!.get("e").asInt == 0 }
        tap(R.id.addButton)
        // Add opens a name dialog; confirming it creates a rule on the server, which then appears
        // in the list.
        app.waitFor("name dialog") { shown(R.id.okButton) != null }
        type(R.id.nameTextView, "Night move")
        tap(R.id.okButton)
        app.waitFor("created") { rule("Night move") != null }
        app.waitFor("listed") { app.texts().contains("Night move") }
    }

    @Test
    fun editorRenamesGivesUnitsGeofenceTriggerAndSaves() { // J40 save, J41, J42, J43, J44
        signIn()
        openRules()
        tap("Speeding")
        // Renames the rule, toggles Truck 02, sets a geofence trigger on City center with the out
        // option, then saves.
        tap(R.id.nameSection)
        type(R.id.nameTextView, "Too fast")
        tap(R.id.okButton)
        tap(R.id.unitsSection)
        tap("Truck 02")
        tap(R.id.doneImageButton)
        tap(R.id.triggerTypeSection)
        tap(R.id.typeGeofence)
        tap(R.id.triggerSettingsSection)
        tap("City center")
        tap(R.id.outRadioButton)
        tap(R.id.doneButton)
        app.waitFor("edited") { app.texts().contains("Too fast") }
        tap(R.id.saveButton)
        app.waitFor("saved") { rule("Too fast") != null }
        val r = rule("Too fast")!!
        assertEquals("geozone", r.getAsJsonObject("trg").get("t").asString)
        assertEquals("300_2", r.getAsJsonObject("trg").getAsJsonObject("p").get("geozone_ids").asString)
        assertEquals("1", r.getAsJsonObject("trg").getAsJsonObject("p").get("type").asString)
        // Tapping Truck 02 removed it from the rule's units, while 101 stays.
        assertTrue(r.getAsJsonArray("un").map { it.asLong }.let { !it.contains(102L) && it.contains(101L) })
    }

    @Test
    fun leavingTheRulesDropsTheirAccessListener() { // J39
        signIn()
        openRules()
        // The rules screen must add exactly one such listener and drop it once left.
        assertEquals(1, listeners(Event.RESOURCE_ACCESS_UPDATE))
        app.activity.onBackPressed()
        app.waitFor("rules left") { shown(R.id.addButton) == null }
        assertEquals(0, listeners(Event.RESOURCE_ACCESS_UPDATE))
    }

    @Test
    fun unitPickerListsItsUnitsAgainAfterTheScreenIsRecreated() { // J41
        signIn()
        openRules()
        tap("Speeding")
        tap(R.id.unitsSection)
        // Re-reads the top controller's view on each call, since recreate gives the controller a
        // new view.
        val picker = { app.activity.router.backstack.last().controller().view }
        val listed = { picker()?.findViewById<View>(R.id.recyclerView)?.isShown == true && app.texts(picker()!!).contains("Truck 02") }
        app.waitFor("units listed", condition = listed)
        // Recreating the activity must not leave the picker's list empty.
        app.controller.recreate()
        app.waitFor("units listed again", condition = listed)
    }

    @Test
    fun editorSetsParameterTrigger() { // J45
        signIn()
        openRules()
        tap("Low voltage")
        tap(R.id.triggerSettingsSection)
        app.waitFor("param screen") { shown(R.id.upperBoundEditText) != null }
        // Sets an upper bound of 12.0 with the out-of-range option on the Low voltage rule.
        type(R.id.upperBoundEditText, "12.0")
        tap(R.id.outRangeRadioButton)
        tap(R.id.doneButton)
        tap(R.id.saveButton)
        app.waitFor("saved") { rule("Low voltage")!!.getAsJsonObject("trg").getAsJsonObject("p").get("upper_bound").asString == "12.0" }
        val p = rule("Low voltage")!!.getAsJsonObject("trg").getAsJsonObject("p")
        // The parameter name must still read "pwr_ext" after saving.
        assertEquals("pwr_ext", p.get("param").asString)
        assertEquals("1", p.get("type").asString)
    }

    @Test
    fun savingWithoutNameOrUnitsShowsErrorAndRuleCanBeDeleted() { // J40 rules, delete
        // Seeds rule 9 with an empty name and one unit, so saving it fails the name check.
        state.getNotifications(300).add("9", com.google.gson.JsonParser.parseString(
                """{"id":9,"n":"","txt":"","e":1,"fl":0,"un":[101],"trg":{"t":"speed","p":{}},"act":[]}""").asJsonObject)
        signIn()
        openRules()
        // The seeded rule is found as the row whose name is empty.
        val list = shown(R.id.recyclerView) as ViewGroup
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.nameTextView).text.isEmpty() }.performClick()
        tap(R.id.saveButton)
        app.waitFor("name error") { app.texts().contains(app.activity.getString(R.string.notification_name_empty)) }
        // Advances the main looper clock by 4 s before leaving the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        app.activity.onBackPressed()
        tap(R.id.addButton)
        type(R.id.nameTextView, "No units")
        tap(R.id.okButton)
        // Opens the new rule, which has no units yet, so saving fails the units check.
        tap("No units")
        tap(R.id.saveButton)
        app.waitFor("units error") { app.texts().contains(app.activity.getString(R.string.notification_units_empty)) }
        // Deleting removes the rule from the server and returns to a rules list without it.
        tap(R.id.deleteButton)
        app.waitFor("deleted") { rule("No units") == null }
        app.waitFor("back on rules") { shown(R.id.addButton) != null && !app.texts().contains("No units") }
    }
}
