/*
 * MainActivity hosts two Conductor routers on top of each other: `router` for the app's screens
 * and `loadingErrorRouter` for an overlay whose root is a single LoadErrorController. Its
 * presenter comes from an activity-scoped Dagger component, and the activity implements the
 * presenter's view contract for screen-on control. In onCreate the routers are attached, the
 * navigator is started, and a network callback and a power broadcast receiver are registered;
 * onDestroy unregisters both. Network changes show or hide the overlay, and power changes are
 * passed to the presenter.
 */
package com.jalberix.wialon.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.App
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.di.module.ActivityModule
import com.jalberix.wialon.di.module.NavigatorModule
import com.jalberix.wialon.presentation.map.base.BaseMapController
import com.jalberix.wialon.presentation.root.RootController
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.isCharging
import com.hannesdorfmann.mosby3.mvp.MvpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : MvpActivity<MainContract.ContractView, MainContract.Presenter>(), MainContract.ContractView {

    lateinit var router: Router
    lateinit var loadingErrorRouter: Router

    /**
     * Built on first access from the application component, wiring this activity with an
     * AppNavigator and an IntentNavigator.
     */
    val component: ActivityComponent by lazy {
        App.get(this).component.createActivityComponent().activityModule(ActivityModule(this)).navigatorModule(NavigatorModule(AppNavigator(), IntentNavigator(this))).build()
    }
    override fun createPresenter(): MainPresenter = component.mainPresenter
    /**
     * Within this activity the map is only emptied in onDestroy.
     */
    val controllers: MutableMap<String, Set<View>> = mutableMapOf()
    /**
     * The one overlay instance: it becomes the root of `loadingErrorRouter`, and showError,
     * showMessage, hideError and the network callbacks all act on it.
     */
    internal val loadErrorController = LoadErrorController()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if(intent.hasExtra("notification_name")) {
            val notificationName = intent.extras?.getString("notification_name")
            // Delayed so the root screen can be restored before the notifications screen opens
            Handler().postDelayed({
                // If another screen is on top, the whole backstack is replaced by a fresh
                // RootController tagged so the lookup below finds it.
                if(router.backstack.last().tag() != RootController.TAG) {
                    router.setRoot(RouterTransaction.with(RootController()).tag(RootController.TAG))
                }
                // The cast depends on a controller tagged RootController.TAG being in the
                // backstack, which the branch above ensures.
                val controllerWithTag = router.getControllerWithTag(RootController.TAG) as RootController
                controllerWithTag.showNotificationsScreen(notificationName)
            }, 500)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On a fresh launch the name is only stored on App; onNewIntent covers an activity that
        // already exists.
        if(intent.hasExtra("notification_name")) {
            App.notificationName = intent.extras?.getString("notification_name")
        }

        setContentView(R.layout.activity_main)
        router = Conductor.attachRouter(this, findViewById<ViewGroup>(com.jalberix.faq.R.id.container), savedInstanceState)

        loadingErrorRouter = Conductor.attachRouter(this, findViewById<ViewGroup>(R.id.loadingErrorContainer), savedInstanceState)
        // The navigator gets the router before startApp so it has somewhere to place the first
        // screen.
        component.appNavigator().initRouters(router)
        component.appNavigator().startApp()
        // Only set on first creation; a restored loadingErrorRouter already holds its root and
        // would otherwise get a second one.
        if (!loadingErrorRouter.hasRootController())
            loadingErrorRouter.setRoot(RouterTransaction.with(loadErrorController))
        // Matches networks that use either cellular or Wi-Fi transport.
        networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Updates the loading/error overlay when connectivity changes
        connectivityManager.registerNetworkCallback(networkRequest, object : ConnectivityManager.NetworkCallback() {
            // Acts only while LoadErrorController is the top of the overlay stack; it hides the
            // overlay and lets the presenter react to the restored connection.
            override fun onAvailable(network: Network) {
                // Network callbacks are not delivered on the main thread, so the router and view
                // work is moved to Dispatchers.Main.
                GlobalScope.launch(Dispatchers.Main) {
                    if (loadingErrorRouter.backstack.isNotEmpty() && loadingErrorRouter.backstack.last().controller() is LoadErrorController) {
                        loadErrorController.show(false)
                        presenter.onConnectivityRestored()
                    }
                }
            }

            // Losing a matching network shows the overlay, but the presenter is not told.
            override fun onLost(network: Network) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (loadingErrorRouter.backstack.isNotEmpty() && loadingErrorRouter.backstack.last().controller() is LoadErrorController) {
                        loadErrorController.show(true)
                    }
                }
            }

            override fun onUnavailable() {
                GlobalScope.launch(Dispatchers.Main) {
                    if (loadingErrorRouter.backstack.isNotEmpty() && loadingErrorRouter.backstack.last().controller() is LoadErrorController) {
                        loadErrorController.show(true)
                    }
                }
            }
        }.also { networkCallback = it })

        // Kept in a field so onDestroy can unregister the same instance.
        plugInControlReceiver = PlugInControlReceiver()
        val plugInControlFilter = object : IntentFilter() {
            init {
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
            }
        }
        registerReceiver(plugInControlReceiver, plugInControlFilter)
    }

    override fun onResume() {
        super.onResume()

        // Re-checks the active network on each resume. With no active network, show(true) is
        // called; with a connected one, show(false).
        if (loadingErrorRouter.backstack.isNotEmpty() && loadingErrorRouter.backstack.last().controller() is LoadErrorController) {
            loadErrorController.show(!isNetworkAvailable())
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    /**
     * Mode 0 follows the charging state at call time: plugged in turns the flag on, on battery
     * clears it. 1 forces it on and 2 forces it off; any other value leaves the window flag
     * unchanged.
     */
    override fun initScreenMode(mode: Int) {
        when (mode) {
            0 -> {
                if (isCharging(this))
                    enableKeepScreenOn()
                else
                    disableKeepScreenOn()
            }
            1 -> enableKeepScreenOn()
            2 -> disableKeepScreenOn()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the controller held in BaseMapController.instance rather than
        // to whichever screen is on top.
        router.onRequestPermissionsResult(BaseMapController.instance, requestCode, permissions, grantResults)
    }

    /**
     * With the back stack, the controller is pushed with fades. The push handler gets false so the
     * previous view stays attached underneath, and saveState is passed to the pop handler. Without
     * it, setRoot replaces the entire stack.
     */
    fun showFullScreen(controller: Controller, withBackStack: Boolean = true, saveState: Boolean = true) {
        hideSoftKeyboard(this)
        if(withBackStack) {
            router.pushController(RouterTransaction.with(controller)
                    .popChangeHandler(FadeChangeHandler(saveState))
                    .pushChangeHandler(FadeChangeHandler(false)))
        } else {
            router.setRoot(RouterTransaction.with(controller))
        }
    }

    fun showError(error: String) {
        loadErrorController.showError(error)
    }

    /**
     * Reuses the error banner with a green color and a true flag for non-error messages.
     */
    fun showMessage(message: String) {
        loadErrorController.showError(message, R.color.green, true)
    }

    fun hideError() {
        loadErrorController.hideError()
    }

    /**
     * The navigator is notified first; the activity's default back handling runs only when the
     * router has nothing left to pop.
     */
    override fun onBackPressed() {
        component.appNavigator().onBackPressed()
        if (!router.handleBack()) super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        controllers.clear()
        // The null checks skip unregistering anything that was never assigned.
        plugInControlReceiver?.let { unregisterReceiver(plugInControlReceiver) }
        networkCallback?.let { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
    }

    override fun enableKeepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun disableKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * These three are assigned in onCreate and read back in onDestroy for unregistering.
     */
    var networkRequest: NetworkRequest? = null
    var networkCallback: ConnectivityManager.NetworkCallback? = null
    var plugInControlReceiver: BroadcastReceiver? = null

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * An inner class so it can reach the activity's presenter.
     */
    private inner class PlugInControlReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // These must match the actions added to the filter in onCreate; any other action is
            // ignored.
            if (action == Intent.ACTION_POWER_CONNECTED) {
                presenter.onPowerConnected()
            } else if (action == Intent.ACTION_POWER_DISCONNECTED) {
                presenter.onPowerDisconnected()
            }
        }
    }
}
