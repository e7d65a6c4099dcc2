package com.jalberix.wialon.jobs

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.signin.SignInActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.nio.file.Paths

/** Runs the app as a user does: the tracking-server stand-in on loopback, MainActivity in Robolectric, taps and typing. */
class AppHarness {
    val server: StubServer = StubServer.start(0, Paths.get("stubs/server/data.json"))
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    init {
        System.setProperty("stub.server.url", server.url())
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    /** Idles the main looper until [condition] holds, letting background work finish (bounded). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; screen shows: ${texts()}")
            Thread.sleep(30)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Answers the sign-in stand-in the app opened, with [user] and [password]; returns it. */
    fun answerSignIn(user: String, password: String): SignInActivity {
        var intent: android.content.Intent? = null
        waitFor("sign-in screen") { intent = shadowOf(activity).nextStartedActivity; intent != null }
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        signIn.userName.setText(user)
        signIn.password.setText(password)
        signIn.signInButton.performClick()
        return signIn
    }

    /**
     * From a fresh start: welcome screen, log in, sign in as [user]; ends on the main screen with the
     * root's push question answered [pushes] (null: not waited for, for a user it isn't put to).
     */
    fun signIn(user: String = "demo", password: String = "demo123", pushes: Boolean? = false) {
        launch()
        waitFor("welcome screen") { find(com.jalberix.wialon.R.id.loginButton) != null }
        find(com.jalberix.wialon.R.id.loginButton)!!.performClick()
        answerSignIn(user, password)
        waitFor("main screen") { find(com.jalberix.wialon.R.id.navigationView) != null }
        if (pushes != null) answer(com.jalberix.wialon.R.string.notifications_dialog_phrase, pushes)
    }

    /** The shown dialog whose message is the string [messageId], if any. */
    fun dialog(messageId: Int): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
        it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == activity.getString(messageId)
    }

    /** Waits for the dialog asking [messageId] and answers it yes or no. */
    fun answer(messageId: Int, yes: Boolean) {
        waitFor("dialog ${activity.getString(messageId)}") { dialog(messageId) != null }
        dialog(messageId)!!.getButton(if (yes) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
    }

    fun find(id: Int): View? = activity.window.decorView.findViewById<View>(id)?.takeIf { it.isShown }

    fun texts(root: View = activity.window.decorView): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun close() {
        if (::controller.isInitialized) {
            controller.pause().stop().destroy()
            // The app's polling timer outlives the activity: stop it so it can't reach the next test's server.
            val component = (activity.application as com.jalberix.wialon.App).component
            val worker = component.javaClass.getDeclaredField("providePeriodicWorkerProvider").apply { isAccessible = true }
                .get(component).let { (it as javax.inject.Provider<*>).get() }
            (worker.javaClass.getDeclaredField("timer").apply { isAccessible = true }.get(worker) as java.util.Timer).cancel()
        }
        server.stop()
        System.clearProperty("stub.server.url")
    }
}
