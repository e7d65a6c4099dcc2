package com.jalberix.wialon.presentation

import android.os.Build
import android.os.Bundle
import android.content.Context
import android.net.ConnectivityManager
import android.view.View

import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.di.component.ActivityComponent
import com.jalberix.wialon.presentation.support.hideSoftKeyboard
import com.jalberix.wialon.presentation.support.views.CustomProgressDialog
import com.jalberix.wialon.presentation.support.views.CustomTopToast
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.conductor.MvpController

/**
 * Abstract class for all controllers.
 * Encapsulates support and lifecycle methods.
 * Contains DI component provider.
 */
abstract class BaseController<V : MvpView, P : MvpPresenter<V>> : MvpController<V, P> {

    constructor() : super()

    constructor(args: Bundle) : super(args)

    /**
     * Resolved once, on first access, by casting the host activity to MainActivity, so that first
     * access must happen while attached; later reads reuse the cached component.
     */
    val component: ActivityComponent by lazy { (activity as MainActivity).component }

    var progressDialog: CustomProgressDialog? = null

    /**
     * Throws when no view is attached; subclasses may override it to point at a different view.
     */
    open val contextView: View
        get() = view!!

    /**
     * The main method of MVP architecture.
     * Each controller must create and return presenter, which will be the part of MVP.
     */
    abstract override fun createPresenter(): P

    /**
     * Is called whenever after onCreateView is called.
     * At the moment, when this method is called [view] property is assigned
     * to the controller, it can be used here and after.
     */
    override fun onAttach(view: View) {
        // The base attach runs first, so the keyboard is hidden only once the view is attached.
        super.onAttach(view)
        hideKeyboard()
    }

    /**
     * All Resource's methods need the Activity's context, and Activity itself.
     * So we have to throw exception in case if they're called when controller is not attached.
     * Show Full screen Controller.
     */
    fun showFullScreen(controller: Controller, withBackStack: Boolean = true) {
        // Resource and navigation calls need the host activity, so a detached controller fails
        // fast with a clear message instead of a null dereference.
        if (activity == null) {
            throw IllegalStateException("Not attached to Activity")
        }

        (activity!! as MainActivity).showFullScreen(controller, withBackStack)
    }

    /**
     * Display notification with a green background from the top of the screen
     */
    fun showSuccessAlert(message: String, rootView: View) {
        val toast = CustomTopToast(activity!!, rootView, message)
        // The getColor overload that takes a theme exists only from API 23; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toast.setBackgroundColor(resources!!.getColor(R.color.green, null))
        } else {
            toast.setBackgroundColor(resources!!.getColor(R.color.green))
        }
        toast.show()
    }

    /**
     * Display notification with a gray background from the top of the screen
     */
    fun showErrorAlert(message: String, rootView: View) {
        val toast = CustomTopToast(activity!!, rootView, message)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toast.setBackgroundColor(resources!!.getColor(R.color.alert_gray, null))
        } else {
            toast.setBackgroundColor(resources!!.getColor(R.color.alert_gray))
        }
        toast.show()
    }

    /**
     * Shows errors at the top of the screen
     * @param message Message to be shown.
     */
    fun showErrorAlert(message: String) {
        (activity!! as MainActivity).showError(message)
    }

    /**
     * Shows message at the top of the screen
     * @param message Message to be shown.
     */
    fun showMessageAlert(message: String) {
        (activity!! as MainActivity).showMessage(message)
    }

    /**
     * Controls one progress dialog instance for all view children.
     *
     * @param isShow Show or hide progress.
     */
    fun showProgress(isShow: Boolean, rootView: View? = null) {
        // Only one dialog exists at a time. A new one is built only when none is held, so rootView
        // must be non-null then, even for a hide call.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog(activity!!, rootView!!)
        }
        progressDialog?.show(isShow)
        // Dropping the instance after hiding makes the next show build a fresh dialog against the
        // rootView passed at that time.
        if (!isShow) {
            progressDialog = null
        }
    }

    /**
     * Hides soft keyboard if the controller is attached to an activity.
     */
    fun hideKeyboard() {
        if (activity != null) {
            hideSoftKeyboard(activity!!)
        }
    }

    /**
     * The function is skipped without any callback when the controller is detached or offline.
     */
    fun ifNetworkAvailable(function: (() -> Unit)) {
        if (activity != null && isNetworkAvailable(activity!!)) {
            function()
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null result means there is no default network, which counts as offline.
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }
}
