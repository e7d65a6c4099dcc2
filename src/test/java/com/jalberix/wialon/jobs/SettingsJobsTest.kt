/*
 * Drives the signed-in app through its settings screen, inbox alerts, what's-new screen, settings
 * migration, feedback mail and a unit menu. Each test checks views, shared preferences, window
 * flags and the custom properties the server stores. Each test signs in through the harness field
 * first. It then uses the private helpers to open settings from the More tab, pick radio options
 * in choice popups, find views by label in the window's view tree and read the topmost showing
 * AlertDialog. Tests that seed shared preferences write them before signIn, so the app sees them
 * on its start.
 */
package com.jalberix.wialon.jobs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalberix.faq.presenter.FaqActivity
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.remote.analytics.AnalyticsSink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val app = AppHarness()

    @After
    fun close() = app.close()

    /**
     * Opens the app's own SharedPreferences file by name on the Robolectric application. Tests
     * write it before sign-in to seed state and read it afterwards to see what the app stored.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Reads the server-side custom property for the given user id as a string, or null when the
     * key is absent. Tests compare the result with the expected text, such as "1".
     */
    private fun prp(user: Long, key: String) = app.server.state().getCustomProperties(user).get(key)?.asString
    /**
     * Infix `and` binds tighter than `!=`, so this isolates the FLAG_KEEP_SCREEN_ON bit of the
     * window attributes and is true only while that bit is set.
     */
    private fun keepsScreenOn() = app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
    /**
     * Returns null both when no view with that id is found and when the view is not a TextView.
     */
    private fun text(id: Int) = (app.find(id) as? TextView)?.text?.toString()
    /**
     * Lets time pass through waitFor with a wall-clock condition instead of sleeping the thread.
     * The harness's waiting loop therefore keeps running during the pause.
     */
    private fun pause(ms: Long) { val end = System.currentTimeMillis() + ms; app.waitFor { System.currentTimeMillis() > end } }

    /**
     * Selects the More tab and opens its settings entry. It returns once the user name shows
     * [user] and R.id.version is no longer found, which is how this helper tells that the settings
     * screen has replaced the menu.
     */
    private fun openSettings(user: String = "demo") {
        (app.find(R.id.navigationView) as BottomNavigationView).selectedItemId = R.id.moreItem
        app.activity.findViewById<View>(R.id.settingsMenuSection).performClick()
        app.waitFor("settings with user") { text(R.id.userName) == user && app.find(R.id.version) == null }
    }

    /**
     * Opens a choice section, clicks the radio labelled [option] and waits until that radio is
     * gone. Callers can then read the updated hint straight away.
     */
    private fun choose(section: Int, option: String) {
        app.find(section)!!.performClick()
        app.waitFor("choice $option") { radio(option) != null }
        radio(option)!!.performClick()
        app.waitFor("choice closed") { radio(option) == null }
    }

    /**
     * Depth-first search from the decor view for the first shown RadioButton with exactly this
     * text. Hidden radios are skipped, so a closed chooser gives null. The sequence stops at the
     * first match.
     */
    private fun radio(label: String): RadioButton? {
        fun walk(v: View): RadioButton? = if (v is RadioButton && v.isShown && v.text == label) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { walk(g.getChildAt(it)) }.firstOrNull() }
        return walk(app.activity.window.decorView)
    }

    /**
     * Same search as radio, but for any TextView, comparing its text as a string.
     */
    private fun textView(label: String): TextView? {
        fun walk(v: View): TextView? = if (v is TextView && v.isShown && v.text.toString() == label) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { walk(g.getChildAt(it)) }.firstOrNull() }
        return walk(app.activity.window.decorView)
    }

    /**
     * Takes the last dialog, among those Robolectric recorded as shown, that is still showing. It
     * is null once every alert has been dismissed, and the alert tests use that null to detect a
     * closed alert.
     */
    private fun dialog(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
    private fun dialogText() = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Switching to the units tab and back forces the settings screen to be built again, so any
     * value it shows afterwards must come from what was stored. The missing logout button marks
     * that settings has been left.
     */
    private fun backToUnitsAndSettings(user: String = "demo") {
        (app.find(R.id.navigationView) as BottomNavigationView).selectedItemId = R.id.unitsItem
        app.waitFor("units tab") { app.find(R.id.logoutButton) == null }
        openSettings(user)
    }

    /**
     * Checks that [intent] is a chooser and returns the wrapped intent, which must be
     * ACTION_SENDTO. The !! makes a missing EXTRA_INTENT fail the test.
     */
    private fun chooserTarget(intent: Intent): Intent {
        assertEquals(Intent.ACTION_CHOOSER, intent.action)
        return intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.also { assertEquals(Intent.ACTION_SENDTO, it.action) }
    }

    // J51: the user and switches as the server keeps them; a change goes to the server when leaving and comes back on the next sign-in.
    @Test
    fun settingsSwitchChangeIsSavedToServerAndBackAfterNewSignIn() {
        app.signIn()
        openSettings()
        // Starting state read from the server for user "demo": unit icons on, grouping off.
        assertTrue((app.find(R.id.unitIcons) as Switch).isChecked)
        assertFalse((app.find(R.id.groupUnits) as Switch).isChecked)
        app.find(R.id.groupUnits)!!.performClick()
        // Gives the toggle time to be handled before logging out. The server value is checked only
        // after leaving.
        pause(500)
        app.find(R.id.logoutButton)!!.performClick()
        // Logging out is what sends the change, so user 1's m_gu is expected to become "1".
        app.waitFor("m_gu on the server") { prp(1, "m_gu") == "1" }
        app.waitFor("logout screen") { app.find(R.id.signInButton) != null }
        app.find(R.id.signInButton)!!.performClick()
        app.waitFor("accounts list") { !app.texts().contains("Log out") && app.texts().contains("Add account") }
        var add: View = textView("Add account")!!
        // The label itself may not take clicks, so this climbs parents to the first clickable
        // view. It throws ClassCastException if it reaches a parent that is not a View.
        while (!add.isClickable) add = add.parent as View
        add.performClick()
        app.answerSignIn("demo", "demo123")
        app.waitFor("main screen") { app.find(R.id.navigationView) != null }
        openSettings()
        // After a fresh sign-in the switch can only be on if the value came back from the server.
        assertTrue((app.find(R.id.groupUnits) as Switch).isChecked)
    }

    // J52: the chosen layer is shown, kept, and a Google layer brings the traffic switch.
    @Test
    fun mapLayerChoiceIsKeptAndShowsTrafficSwitchForGoogleLayers() {
        app.signIn()
        openSettings()
        // There is no traffic switch before a Google layer is chosen.
        assertNull(app.find(R.id.googleTraffic))
        val name = app.activity.getString(R.string.map_layer_google_satellite)
        // Uses the localized name, because choose matches radio text exactly.
        choose(R.id.mapLayers, name)
        assertEquals(name, text(R.id.mapLayersHint))
        assertNotNull(app.find(R.id.googleTraffic))
        backToUnitsAndSettings()
        assertEquals(name, text(R.id.mapLayersHint))
        assertNotNull(app.find(R.id.googleTraffic))
        app.find(R.id.logoutButton)!!.performClick()
        // After the satellite layer is chosen, logging out leaves "2" in user 1's m_ml.
        app.waitFor("m_ml on the server") { prp(1, "m_ml") == "2" }
    }

    // J53: the chosen ringtone is shown and kept.
    @Test
    fun ringtoneChoiceIsKept() {
        app.signIn()
        openSettings()
        choose(R.id.ringtonesSection, "Alarm")
        assertEquals("Alarm", text(R.id.ringtoneNameHintTextView))
        backToUnitsAndSettings()
        assertEquals("Alarm", text(R.id.ringtoneNameHintTextView))
    }

    // J54 + J13: "Always" keeps the screen on; "Only while charging" follows the charger.
    @Test
    fun activeScreenModeDrivesKeepScreenOnAndFollowsCharging() {
        app.signIn()
        openSettings()
        // The screen is not kept on by default.
        assertFalse(keepsScreenOn())
        choose(R.id.activeScreenSection, "Always")
        app.waitFor("screen kept on") { keepsScreenOn() }
        assertEquals("Always", text(R.id.activeScreenSettingTextView))
        choose(R.id.activeScreenSection, "Only while charging")
        // No charger is connected yet, so the charging-only mode clears the flag.
        app.waitFor("not charging: screen may sleep") { !keepsScreenOn() }
        // Simulates plugging in by broadcasting the power intent to the activity's receivers.
        app.activity.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        app.waitFor("charging: screen kept on") { keepsScreenOn() }
        app.activity.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        app.waitFor("unplugged: screen may sleep") { !keepsScreenOn() }
        backToUnitsAndSettings()
        assertEquals("Only while charging", text(R.id.activeScreenSettingTextView))
    }

    // J16: two unread messages give the "several" alert for the newest; OK marks it read, and the last one gets the single alert.
    @Test
    fun unreadUserMessagesRaiseAlertsUntilRead() {
        app.signIn()
        // With two unread messages, the alert shows the newest one's text.
        app.waitFor("several-messages alert") { dialogText() == "Truck 01: please check the tyre pressure today." }
        // Only the several-messages alert shows the neutral button.
        assertTrue(dialog()!!.getButton(DialogInterface.BUTTON_NEUTRAL).isShown)
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitFor("single-message alert") { dialogText() == "Welcome to the demo fleet." }
        // The remaining single message gets the alert without the neutral button.
        assertFalse(dialog()!!.getButton(DialogInterface.BUTTON_NEUTRAL).isShown)
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.waitFor("alert closed") { dialog() == null }
        openSettings()
        // With every message read, the settings screen has no info messages row.
        app.waitFor("no info messages row") { app.find(R.id.infoMessages) == null }
    }

    // J17: "Show all" lists the rest; a message opens its details and is then read.
    @Test
    fun infoMessagesListOpensDetailsAndMarksRead() {
        app.signIn()
        app.waitFor("alert") { dialog()?.getButton(DialogInterface.BUTTON_NEUTRAL)?.isShown == true }
        // The neutral button opens the full message list.
        dialog()!!.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        app.waitFor("list") { app.find(R.id.infoMessagesRecyclerView) != null && app.texts().contains("Welcome to the demo fleet.") }
        // The message shown in the alert is left out of the list, which holds only the rest.
        assertFalse(app.texts().any { it.startsWith("Truck 01: please") })
        val list = app.find(R.id.infoMessagesRecyclerView) as RecyclerView
        list.getChildAt(0).performClick()
        app.waitFor("details") { text(R.id.messageTitleTextView) == "Dispatcher" && text(R.id.messageTextView) == "Welcome to the demo fleet." }
        app.activity.onBackPressed()
        // Reading the only listed message leaves the list empty.
        app.waitFor("list empty") { app.find(R.id.noMessagesTextView) != null }
        assertFalse(app.texts().contains("Welcome to the demo fleet."))
    }

    // J18: an account the server marks as expiring shows the badge and the warning; others show neither.
    @Test
    fun expiringAccountShowsWarningAndBadge() {
        app.signIn("trial", "trial123")
        // The badge appears on the navigation before settings is opened.
        app.waitFor("settings badge") { app.activity.findViewById<View>(R.id.settingsBadge).visibility == View.VISIBLE }
        openSettings("trial")
        app.waitFor("expiration warning") { app.find(R.id.expirationMessage) != null }
        assertTrue(text(R.id.expirationMessage)!!.contains("day"))
    }

    @Test
    fun accountFarFromExpiryShowsNoWarning() {
        app.signIn()
        openSettings()
        // The absence of a badge cannot be waited for, so the test waits a fixed second before
        // asserting it stays hidden.
        pause(1000)
        assertEquals(View.GONE, app.activity.findViewById<View>(R.id.settingsBadge).visibility)
        assertNull(app.find(R.id.expirationMessage))
    }

    // J15: after a version change the first start shows what's new, once.
    @Test
    fun whatsNewShownOnceAfterVersionChange() {
        // Storing a version code one below the current build makes the app see a version change.
        prefs("app_preferences").edit().putLong("last_version_code", BuildConfig.VERSION_CODE - 1L).commit()
        app.signIn()
        app.waitFor("what's new") { app.find(R.id.whatsNewOkButton) != null }
        app.find(R.id.whatsNewOkButton)!!.performClick()
        app.waitFor("what's new closed") { app.find(R.id.whatsNewOkButton) == null }
        // Confirming the screen records the current version code, which stops it from showing
        // again.
        assertEquals(BuildConfig.VERSION_CODE.toLong(), prefs("app_preferences").getLong("last_version_code", 0))
        // Destroys the activity and launches it again. Either the main screen or the login screen
        // counts as a completed start.
        app.controller.pause().stop().destroy()
        app.launch()
        app.waitFor("started again") { app.find(R.id.navigationView) != null || app.find(R.id.loginButton) != null }
        // Absence again cannot be awaited, so the test pauses before asserting the screen did not
        // return.
        pause(500)
        assertNull(app.find(R.id.whatsNewOkButton))
    }

    // J14: settings of the old app are carried over once and sent to the server; the first-start load runs.
    @Test
    fun oldAppSettingsAreMigratedOnFirstStart() {
        // Seeds the old app's keys, block_screen_mode 1 and notification_sound 3, before the first
        // start.
        prefs("settings_preferences").edit().putInt("block_screen_mode", 1).putInt("notification_sound", 3).commit()
        app.signIn()
        // The old ringtone value is expected to arrive unchanged in user 1's m_rt.
        app.waitFor("ringtone migrated to server") { prp(1, "m_rt") == "3" }
        // The migrated block_screen_mode 1 is expected to show up as a kept-on screen.
        app.waitFor("screen kept on") { keepsScreenOn() }
        app.waitFor("first start done") { !prefs("app_preferences").getBoolean("first_start", true) }
        // key_migration_needed ends false, so the migration does not run again on later starts.
        assertFalse(prefs("settings_preferences").getBoolean("key_migration_needed", true))
    }

    // J56: feedback from settings opens the e-mail chooser for this package; the FAQ screen's button writes to its address.
    @Test
    fun feedbackOpensEmailChooserAndFaqButtonStartsEmail() {
        app.signIn()
        openSettings()
        val started = shadowOf(app.activity)
        // Drains the activities started so far, so the next one read is the feedback chooser.
        while (started.nextStartedActivity != null) Unit
        app.find(R.id.feedBack)!!.performClick()
        val mail = chooserTarget(started.nextStartedActivity)
        val uri = mail.data.toString()
        // The recipient is percent-encoded in the mailto URI, so the prefix is compared in encoded
        // form.
        assertTrue(uri, uri.startsWith("mailto:support%40partner.example?subject="))
        // The URI is decoded before the user name line is searched for.
        assertTrue(android.net.Uri.decode(uri).contains("User name - demo"))

        // Starts the FAQ screen with a help URL, a mail address, a subject and a body. Robolectric
        // only records the start.
        FaqActivity.startActivity(app.activity, "https://help.example.com/en/faq.html", "feedback@mail.example", "Feedback", "Body")
        val faqIntent = started.nextStartedActivity
        assertEquals(FaqActivity::class.java.name, faqIntent.component!!.className)
        // Builds the FAQ activity from the recorded intent, because Robolectric does not launch
        // started activities.
        val faq = Robolectric.buildActivity(FaqActivity::class.java, faqIntent).setup().get()
        faq.findViewById<Button>(com.jalberix.faq.R.id.sendEmailButton).performClick()
        val faqMail = chooserTarget(shadowOf(faq).nextStartedActivity)
        // The mail goes to the address passed in, with the given subject.
        assertTrue(faqMail.data.toString().startsWith("mailto:feedback%40mail.example?subject=Feedback"))
    }

    // J57: copying a unit's coordinates from its menu posts an analytics event.
    @Test
    fun copyCoordinatesPostsAnalyticsEvent() {
        // The events collection lives outside the harness, so it is cleared first to keep earlier
        // tests' events from satisfying the wait.
        AnalyticsSink.events.clear()
        app.signIn()
        app.waitFor("units listed") { app.texts().any { it.contains("Truck") } }
        val list = app.find(R.id.recyclerView) as RecyclerView
        // Picks the first attached row whose texts mention "Truck".
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { r -> app.texts(r).any { it.contains("Truck") } }
        row.performLongClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's click listener directly with the menu item instead of clicking a menu
        // view.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.copyCoordinates))
        app.waitFor("analytics event") { AnalyticsSink.events.contains(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")) }
    }
}
