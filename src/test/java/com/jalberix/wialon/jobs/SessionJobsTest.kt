/*
 * Robolectric tests for start-up, sign-in, account switching, logout, session renewal, network
 * loss, saved-state restore and the keep-screen-on setting, each run against the stub server
 * through AppHarness. Screens are identified by the controller on top of the activity router
 * (top()), and account rows by their visible name (rows()). Server-side effects are checked
 * through the stub's live session map, and expireTokens reaches into its private users map by
 * reflection. restore() stands in for the process being ended by saving the activity state,
 * destroying it and building a new activity from that bundle.
 */
package com.jalberix.wialon.jobs

import android.accounts.AccountManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.RouterTransaction
import com.google.gson.JsonObject
import com.jalberix.wialon.R
import com.jalberix.wialon.data.repository.account.AccountDataRepository
import com.jalberix.wialon.local.preferences.AppPreferences
import com.jalberix.wialon.local.preferences.SessionPreferences
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.login.CommonLoginController
import com.jalberix.wialon.presentation.login.HelpController
import com.jalberix.wialon.presentation.login.SingleLoginController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.settings.infomessages.InfoMessagesController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.tutorial.HowToUseController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.State
import java.time.Duration

/** Start, sign-in, accounts and session jobs (J1–J8, J11–J13). */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private val app = AppHarness()
    /**
     * A getter, so every read sees the stub's current session map and not a snapshot.
     */
    private val sessions get() = app.server.state().sessions

    @After
    fun close() = app.close()

    /**
     * Null while the router's backstack is empty.
     */
    private fun top() = app.activity.router.backstack.lastOrNull()?.controller()

    private fun onMainScreenWith(unit: String) = top() is RootController && app.texts().contains(unit)

    /**
     * Maps account name to row view, taken from the accounts list shown on the logout or common
     * login screen. It is empty on any other screen or before the list view exists, and it holds
     * only the rows the RecyclerView currently has as children.
     */
    private fun rows(): Map<String, View> {
        val list = when (val c = top()) {
            is LogoutController -> c.accountsListController
            is CommonLoginController -> c.accountsListController
            else -> null
        }?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyMap()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.accountName).text.toString() }
    }

    private fun click(id: Int, what: String) {
        app.waitFor(what) { app.find(id) != null }
        app.find(id)!!.performClick()
    }

    private fun clickText(text: String) {
        var hit: View? = null
        app.waitFor(text) {
            // Searches children from last to first, so when several shown views carry the same
            // text, the one added last is clicked.
            fun walk(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
            // The match is stored outside the lambda, so once the wait succeeds the view found on
            // that pass is the one clicked.
            hit = walk(app.activity.window.decorView); hit != null
        }
        hit!!.performClick()
    }

    private fun openSettings() {
        click(R.id.moreItem, "more tab")
        click(R.id.settingsMenuSection, "settings in the more menu")
        app.waitFor("settings") { app.find(R.id.logoutButton) != null }
    }

    private fun openAccounts() {
        openSettings()
        app.find(R.id.logoutButton)!!.performClick()
        // Waiting for the rows as well avoids reading an accounts list that has not been bound
        // yet.
        app.waitFor("accounts of the logout screen") { top() is LogoutController && rows().isNotEmpty() }
    }

    private fun appSid() = SessionPreferences(app.activity).getSessionId()

    private fun accounts() = AccountManager.get(app.activity).getAccountsByType(AccountDataRepository.ACCOUNT_TYPE).map { it.name }

    @Suppress("UNCHECKED_CAST")
    private fun expireTokens(userId: Long) {
        // Reads the stub's private users map by reflection; the cast assumes it is keyed by user
        // id with JSON user objects as values.
        val users = State::class.java.getDeclaredField("users").apply { isAccessible = true }.get(app.server.state()) as Map<Long, JsonObject>
        // Sets expire to 0 on every token of the user, so a later renewal with those tokens is
        // expected to fail.
        users.getValue(userId).getAsJsonArray("tokens").forEach { it.asJsonObject.addProperty("expire", 0) }
    }

    @Test
    fun freshStartShowsTheWelcomeScreen() {
        app.launch()
        app.waitFor("welcome screen") { top() is SingleLoginController && app.find(R.id.loginButton) != null }
    }

    @Test
    fun helpOffersMailToSupportAndATestAccountRequest() {
        app.launch()
        click(R.id.helpLink, "help link")
        app.waitFor("help screen") { top() is HelpController }
        click(R.id.contactButton, "contact button")
        // Contact opens a chooser; its wrapped intent must carry the support mailto address.
        val mail = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@vendor.example", mail.dataString)
        click(R.id.testAccountButton, "test account button")
        val request = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, request.action)
        assertEquals("https://vendor.example/en/app/request", request.dataString)
    }

    @Test
    fun signInEndsOnTheMainScreenWithOnlyThatUsersUnits() {
        app.signIn("trial", "trial123")
        app.waitFor("trial's units") { onMainScreenWith("Car 04") && app.texts().contains("Tractor 05") }
        assertFalse(app.texts().contains("Truck 01"))
        assertEquals(listOf("trial"), accounts())
        // The server session behind the app's stored session id must belong to user 2, the user
        // signed in here.
        assertEquals(2L, sessions.getValue(appSid()).userId)
    }

    @Test
    fun wrongPasswordStaysOnSignInWithItsError() {
        app.launch()
        click(R.id.loginButton, "login button")
        val signIn = app.answerSignIn("demo", "wrong")
        app.waitFor("sign-in error") { signIn.error.text.isNotEmpty() }
        assertEquals("invalid user name or password", signIn.error.text.toString())
        // The sign-in screen stays open and shows the server's error text as is, and no account is
        // stored.
        assertFalse(signIn.isFinishing)
        assertTrue(accounts().isEmpty())
    }

    @Test
    fun secondAccountIsAddedChosenAndRemoved() {
        app.signIn("demo", "demo123")
        openAccounts()
        click(R.id.btn_add_account, "add account")
        app.answerSignIn("trial", "trial123")
        app.waitFor("trial's units") { onMainScreenWith("Car 04") && !app.texts().contains("Truck 01") }
        openAccounts()
        assertEquals(setOf("demo", "trial"), rows().keys)
        rows().getValue("demo").performClick()
        app.waitFor("demo's units") { onMainScreenWith("Truck 01") }
        openAccounts()
        rows().getValue("trial").findViewById<View>(R.id.removeButton).performClick()
        // Removing an account from the logout screen ends on the common login screen, listing only
        // the remaining account.
        app.waitFor("accounts list without trial") { top() is CommonLoginController && rows().keys == setOf("demo") }
        assertEquals(listOf("demo"), accounts())
    }

    @Test
    fun logoutEndsTheSessionAndReturnsToTheAccountsList() {
        app.signIn()
        val sid = appSid()
        openAccounts()
        // On the logout screen, the view with id signInButton is the logout action.
        click(R.id.signInButton, "logout button")
        app.waitFor("accounts list") { top() is CommonLoginController && rows().keys == setOf("demo") }
        assertFalse(sid in sessions)
    }

    @Test
    fun newStartWithASavedAccountLogsInByItself() {
        app.signIn("trial", "trial123")
        app.waitFor("trial's units") { onMainScreenWith("Car 04") }
        val first = sessions.keys.toSet()
        // Destroys the activity, then launches again with the saved account still in
        // AccountManager.
        app.controller.pause().stop().destroy()
        app.launch()
        app.waitFor("main screen again") { onMainScreenWith("Car 04") }
        // No activity was started, so the automatic login did not go through a separate sign-in
        // screen.
        assertNull(shadowOf(app.activity).nextStartedActivity)
        assertEquals(2L, sessions.getValue(appSid()).userId)
        // The new start must open a new server session rather than reuse one from the first run.
        assertFalse(appSid() in first)
    }

    @Test
    fun firstStartFlagWithASavedAccountStillLogsInByItself() {
        app.signIn("trial", "trial123")
        app.waitFor("trial's units") { onMainScreenWith("Car 04") }
        app.controller.pause().stop().destroy()
        // Even with the first-start flag set again, the saved account is expected to take
        // precedence over the welcome screen.
        AppPreferences(app.activity).setIsFirstStart(true)
        app.launch()
        app.waitFor("main screen again") { onMainScreenWith("Car 04") }
    }

    /** Saves the screens, ends the activity and starts a new one from that state, as after the process was ended. */
    private fun restore() {
        val state = Bundle().also { app.controller.saveInstanceState(it) }
        app.controller.pause().stop().destroy()
        app.controller = Robolectric.buildActivity(MainActivity::class.java).setup(state)
    }

    @Test
    fun restoredTutorialsDoneButtonOpensTheMainScreen() {
        app.signIn()
        app.activity.router.pushController(RouterTransaction.with(HowToUseController()))
        app.waitFor("tutorial") { app.find(R.id.doneButton) != null }
        restore()
        app.waitFor("restored tutorial") { top() is HowToUseController && app.find(R.id.doneButton) != null }
        app.find(R.id.doneButton)!!.performClick()
        app.waitFor("main screen") { top() is RootController }
    }

    @Test
    fun screenRestoredOverTheMainScreenCanGoToTheBackground() {
        app.signIn()
        app.activity.component.appNavigator().showInfoMessages()
        restore()
        app.waitFor("restored info messages") { top() is InfoMessagesController }
        // Going to the background and back must not fail after the screen over the main screen was
        // restored.
        app.controller.pause().stop().start().resume()
    }

    @Test
    fun droppedSessionIsRenewedSilentlyAndAnExpiredTokenEndsInTheAccountsList() {
        app.signIn()
        val first = sessions.keys.toSet()
        // Removing every server session makes the app's next call fail; it is expected to sign in
        // again in the background, with a new session id, while staying on the main screen.
        app.server.state().dropSessions()
        app.waitFor("renewed session", 30000) { appSid() in sessions.keys && appSid() !in first }
        assertTrue(top() is RootController)

        // With user 1's tokens expired, the second drop cannot be renewed, so the app must end up
        // on the accounts list and hold no session for that user.
        expireTokens(1)
        app.server.state().dropSessions()
        app.waitFor("session expired: accounts list", 30000) { top() is CommonLoginController && rows().keys == setOf("demo") }
        assertTrue(sessions.values.none { it.userId == 1L })
    }

    @Test
    fun losingTheNetworkShowsTheBannerAndItsReturnHidesIt() {
        app.launch()
        val cm = app.activity.getSystemService(ConnectivityManager::class.java)
        val net = shadowOf(cm)
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        // The shadow connectivity manager does not notify anything by itself, so the registered
        // callbacks are called by hand after the active network info is changed.
        net.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        app.idle()
        // Moves the main looper 11 seconds ahead, because the banner is expected only after the
        // connection has stayed lost for some time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        app.waitFor("no-connection banner") { app.find(R.id.noConnectionLayout) != null }

        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        net.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        app.waitFor("banner hidden") { app.find(R.id.noConnectionLayout) == null }
    }

    @Test
    fun recreatedScreenLeavesOneNetworkCallback() {
        app.launch()
        app.controller.recreate()
        app.idle()
        // After recreation only one network callback may stay registered, so the destroyed
        // activity's callback must have been removed.
        assertEquals(1, shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
    }

    @Test
    fun keepScreenOnFollowsTheModeAndCharging() {
        // Reads FLAG_KEEP_SCREEN_ON from the current window attributes.
        fun screenKeptOn() = app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        app.signIn()
        openSettings()
        click(R.id.activeScreenSection, "active screen setting")
        clickText("Always")
        app.waitFor("screen always kept on") { screenKeptOn() }
        click(R.id.activeScreenSection, "active screen setting")
        clickText("Only while charging")
        app.waitFor("screen may sleep off the charger") { !screenKeptOn() }
        // Charging state is simulated with power connected and disconnected broadcasts; in the
        // charging-only mode the flag must follow each one.
        app.activity.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        app.waitFor("screen kept on while charging") { screenKeptOn() }
        app.activity.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        app.waitFor("screen may sleep again") { !screenKeptOn() }
    }
}
