/*
 * Offers buttons that share the location of the given units for a chosen duration. A tap asks the
 * presenter for a locator token, and the presenter answers through onTokenCreated. That method
 * opens the system share chooser with the link, or shows an error toast when the link is empty.
 * The controller closes after either outcome, and also when the dialog_window area is tapped.
 */
package com.jalberix.wialon.presentation.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.showToast

import kotlinx.android.synthetic.main.controller_share_location.view.*

class ShareLocationController(val unitIds: LongArray) :
    BaseController<ShareLocationContract.ContractView, ShareLocationContract.Presenter>(),
    ShareLocationContract.ContractView {

    init {
        // Storing the ids in args lets the Bundle constructor rebuild the controller for the same
        // units.
        args.putLongArray("UnitId", unitIds)
    }

    // Throws if the bundle has no long array under the UnitId key.
    constructor(args: Bundle) : this(args.getLongArray("UnitId")!!)

    override fun createPresenter(): ShareLocationPresenter = component.shareLocationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return container._inflate(R.layout.controller_share_location).also {
            // Each hour button shows its number, a space, then this string, so hour3 reads as 3
            // followed by the R.string.h text.
            val hours = container.context.getString(R.string.h)
            it.hour1.setOnClickListener(listener)
            it.hour1.text = "1 $hours"
            it.hour3.setOnClickListener(listener)
            it.hour3.text = "3 $hours"
            it.hour6.setOnClickListener(listener)
            it.hour6.text = "6 $hours"
            it.day.setOnClickListener(listener)
            it.week.setOnClickListener(listener)
            it.dialog_window.setOnClickListener { router.popController(this) }
        }
    }

    val listener: View.OnClickListener = object : View.OnClickListener {
        // Ignores repeated taps once a token request has been sent
        var isPressed = false
        override fun onClick(v: View) {
            if (isPressed) {
                return
            }
            isPressed = true
            // Each button's tag must be a String holding a whole number. It is parsed to Long and
            // sent together with every unit id in one request, so a tag that is not numeric throws
            // here.
            presenter.createLocatorToken((v.tag as String).toLong(), unitIds)
        }
    }

    override fun onTokenCreated(url: String) {
        if (url.isNotEmpty()) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, url)
            sendIntent.type = "text/plain"
            activity?.startActivity(Intent.createChooser(sendIntent, ""))
        } else {
            showToast(activity, activity?.getString(R.string.error_create_link))
        }
        // Closes the controller whether or not a link arrived, so the single-use isPressed flag
        // never needs resetting.
        router.popController(this)
    }

    // Empty implementation; this screen does nothing on this call.
    override fun update(isActive: Boolean) {}

}
