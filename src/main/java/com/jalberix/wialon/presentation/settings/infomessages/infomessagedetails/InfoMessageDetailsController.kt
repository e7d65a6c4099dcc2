/*
 * Shows one info message's title, body and time. The convenience constructor stores all three in
 * the Bundle, and onCreateView reads them back, so the Bundle constructor alone can rebuild the
 * screen. The time label waits for the presenter to deliver the server time through showTime,
 * since it is worded relative to the server's day. The toolbar's back icon pops this controller
 * directly.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import kotlinx.android.synthetic.main.controller_info_message_details.view.*

class InfoMessageDetailsController(args: Bundle) :
        BaseController<InfoMessageDetailsContract.ContractView, InfoMessageDetailsContract.Presenter>(args),
        InfoMessageDetailsContract.ContractView {

    constructor(title: String, message: String, time: Long) : this(Bundle().apply {
        putString(KEY_TITLE, title)
        putString(KEY_MESSAGE, message)
        putLong(KEY_TIME, time)
    })

    override fun createPresenter(): InfoMessageDetailsContract.Presenter = component.infoMessageDetailsPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_info_message_details)
        view.toolbar.setNavigationOnClickListener { router.popController(this) }
        view.messageTitleTextView.text = args.getString(KEY_TITLE)
        view.messageTextView.text = args.getString(KEY_MESSAGE)
        return view
    }

    override fun showTime(serverTime: ServerTime) {
        // Skipped while the view is not created. The stored time is in seconds, as
        // formatToYesterdayOrToday expects.
        view?.let { it.messageTimeTextView.text = TimeUtils.formatToYesterdayOrToday(it.context, args.getLong(KEY_TIME), serverTime) }
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_TIME = "time"
    }
}
