/*
 * Shows one banner, noConnectionLayout, both as a delayed no-network notice and as a short-lived
 * error message. show(true) checks connectivity ten seconds later and shows or hides the banner to
 * match; show(false) hides it at once. showError recolors and fills the banner, then hides it
 * after three seconds through the shared handler; hideError hides it and cancels that pending
 * hide.
 */
package com.jalberix.wialon.presentation

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_no_connection.view.*

class LoadErrorController : Controller() {

    // Holds only the error auto-hide callback, so clearing all of its messages cancels just that
    // timer.
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_no_connection)
    }

    fun show(isVisibility: Boolean) {
        if (!isVisibility) {
            view?.let {
                setVisible(isVisibility, it.noConnectionLayout)
            }
            return
        }
        // show the banner only if the network is still unavailable after the delay
        view?.let {
            // Posted on the view rather than on the handler, so showError and hideError do not
            // cancel this check; view is read again because the controller may have lost its view
            // by then.
            it.postDelayed(
                {
                    if (view != null) {
                        val isVisible = !isNetworkAvailable(view!!.context)
                        setVisible(isVisible, view!!.noConnectionLayout)
                    }
                },
                10000
            )
        }
    }

    fun showError(error: String, @ColorRes colorId: Int = R.color.text_red, replace: Boolean = false) {
        // A banner already visible is kept unless replace is true.
        if (view?.noConnectionLayout?.visibility == View.VISIBLE && replace.not())
            return
        view?.noConnectionLayout?.backgroundTintList =
            ContextCompat.getColorStateList(activity!!.applicationContext, colorId)
        view?.textView?.text = error

        view?.noConnectionLayout?.setVisibilityVisible()
        // Restarts the timer, e.g. errors at 0s and at 2s with replace hide the banner at 5s, not
        // at 3s.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
                                view?.noConnectionLayout?.setVisibilityInvisible()}, 3000)
    }

    fun hideError() {
        view?.noConnectionLayout?.setVisibilityInvisible()
        handler.removeCallbacksAndMessages(null)

    }
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Reports unavailable when there is no active network info or it is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
