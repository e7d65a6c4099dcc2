/*
 * Screen listing the user's info messages in a vertical RecyclerView, with a placeholder text
 * visible only when the list is empty. The presenter pushes each loaded list through showMessages,
 * which replaces the adapter's data wholesale and redraws every row. Row taps go back to the
 * presenter, which opens the details. The toolbar's back icon both tells the presenter and pops
 * this controller from the router.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_info_messages.view.*

class InfoMessagesController : BaseController<InfoMessagesContract.ContractView, InfoMessagesContract.Presenter>(),
        InfoMessagesContract.ContractView {

    // Created once with the controller and reattached to the new RecyclerView in each
    // onCreateView.
    private val adapter = InfoMessagesAdapter()

    override fun createPresenter(): InfoMessagesContract.Presenter = component.infoMessagesPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_info_messages)
        view.toolbar.setNavigationOnClickListener {
            presenter.onBackPressed()
            router.popController(this)
        }
        view.infoMessagesRecyclerView.layoutManager = LinearLayoutManager(view.context)
        view.infoMessagesRecyclerView.adapter = adapter
        return view
    }

    override fun showMessages(messages: List<UserMessage>, serverTime: ServerTime?) {
        // The time is set before the list so that rows rebound by notifyDataSetChanged format
        // against the new server time.
        adapter.serverTime = serverTime
        adapter.messages = messages
        adapter.notifyDataSetChanged()
        // The controller's view is null while it is not created, and then this step is skipped.
        // The empty-state text shows only for an empty list.
        view?.let { setVisible(messages.isEmpty(), it.noMessagesTextView) }
    }

    private inner class InfoMessagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var messages: List<UserMessage> = emptyList()
        var serverTime: ServerTime? = null

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent._inflate(R.layout.item_info_message)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.messageHeadTextView).text = message.head
            itemView.findViewById<TextView>(R.id.messageBodyTextView).text = message.body
            // Without a server time the time cell is left blank rather than formatted.
            itemView.findViewById<TextView>(R.id.messageTimeTextView).text =
                serverTime?.let { TimeUtils.formatToYesterdayOrToday(itemView.context, message.time, it) } ?: ""
            // Each bind sets a fresh listener capturing the message at this position, so recycled
            // rows do not report a stale message.
            itemView.setOnClickListener { presenter.onMessageClicked(message) }
        }
    }
}
