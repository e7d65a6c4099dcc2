/*
 * Shows a paged history of notification messages with a chip selector that filters them by
 * notification name, and passes the user's actions on to a presenter. The presenter drives the
 * screen through the contract methods: it supplies the filter names, the server time and the
 * message pages. The controller reports tab taps, scrolling to the bottom, and attach and detach
 * back to it. The selector listener, the scroll listener and the inner adapter share
 * `filterItems`, `showAll`, `selectedName` and `isDataLoading`. A page request appends a null
 * footer row and sets `isDataLoading`, and `showNextNotifications` must follow to remove that
 * footer and clear the flag.
 */
package com.jalberix.wialon.presentation.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.support.RecyclerSelector
import com.jalberix.wialon.presentation.support.TimeUtils
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.setVisible
import kotlinx.android.synthetic.main.controller_notifications.view.*
import kotlinx.android.synthetic.main.item_notification_history.view.*

class NotificationsController : BaseViewStateController<NotificationContract.ContractView, NotificationContract.Presenter, NotificationState>, NotificationContract.ContractView {

    companion object {
        const val TAG = "NOTIFICATIONS"
        const val KEY_NOTIFICATION_NAME = "nameFromSystemNotification"
    }

    // Also written into args, so a controller rebuilt from its bundle gets the same value and
    // hands it to `presenter.start` on a fresh view state.
    private var nameFromSystemNotification: String? = null
    private var serverTime: ServerTime? = null
    // True when `filterItems` starts with an extra "all" entry, which shifts every name one index
    // to the right.
    private var showAll: Boolean = false
    // Keeps the scroll listener from asking for another page until `addNextItems` sets this back
    // to false.
    var isDataLoading: Boolean = false
    // An empty string means every notification is shown; the adapter checks it to decide whether
    // each row shows its type label.
    var selectedName: String = ""

    private val notificationsAdapter = NotificationsAdapter()

    // Turns a chip id into a filter name. With names [A, B], `filterItems` is [All, A, B] and
    // `showAll` is true, so id 0 gives "" and id 2 gives "B". With only [A], `showAll` is false
    // and id 0 gives "A".
    private val itemSelectedListener = object : RecyclerSelector.OnItemSelectedListener {
        override fun onItemSelected(itemId: Long) {
            if (filterItems.size > itemId) {
                selectedName = if (showAll && itemId == 0L) "" else filterItems[itemId.toInt()]
                presenter.onTabClicked(selectedName)
                presenter.setCurrentSelectedTab(selectedName)
            }
        }
    }

    // Holds the selector labels in chip order, so a chip id is its index in this list.
    private var filterItems: MutableList<String> = arrayListOf()

    // Putting the name into args lets the Bundle constructor below rebuild the controller with it.
    constructor(nameFromSystemNotification: String?) : super() {
        this.nameFromSystemNotification = nameFromSystemNotification
        args.putString(KEY_NOTIFICATION_NAME, nameFromSystemNotification)
    }

    constructor(args: Bundle) : this(args.getString(KEY_NOTIFICATION_NAME))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = container._inflate(R.layout.controller_notifications)
        initRecycler(view.recyclerView)
        view.toolbar.notificationSettingsButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                onNotificationSettingsClick()
            }
        })
        return view
    }

    // Removes the listener while selecting chip 0, so the selection does not fire `onTabClicked`;
    // it records the tab with the presenter and then puts the listener back.
    override fun selectFirstTabWithoutAction(name: String) {
        view?.selector?.let {
            it.setOnItemSelectedListener(null)
            view?.selector?.selectItem(0L)
            presenter.setCurrentSelectedTab(name)
            it.setOnItemSelectedListener(itemSelectedListener)
        }
    }

    // Runs only for a new view state, so the presenter is not started again on restore.
    override fun onNewViewStateInstance() {
        presenter.start(nameFromSystemNotification)
    }

    private fun initRecycler(recyclerView: RecyclerView?) {
        recyclerView?.let { r ->
            r.setHasFixedSize(true)
            r.layoutManager = LinearLayoutManager(activity)

            r.adapter = notificationsAdapter

            initScrollListener(r)
        }
    }

    // The adapter reads this while binding each row, so it has to be set before any message is
    // shown.
    override fun setServerTime(time: ServerTime) {
        serverTime = time
    }

    override fun createViewState(): NotificationState {
        return NotificationState()
    }

    override fun createPresenter(): NotificationPresenter {
        return component.notificationPresenter
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.onAttach()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        presenter.disableNewMessagesNotification()
    }

    override fun onRestored() {
        //do nothing
    }

    // Falls back to the first chip when the name is not a label; that chip is "all" whenever
    // `showAll` is true.
    override fun selectTabWithName(name: String) {
        val i = filterItems.indexOfFirst { it == name }
        if (i == -1) {
            view?.selector?.selectItem(0L)
            return
        }
        view?.selector?.selectItem(i.toLong())
    }

    // Rebuilds the labels and chips together, so indexes stay aligned. For example, the names [X]
    // give a single chip X with no "all" entry.
    override fun showFilterItemsList(names: List<String>) {
        view?.selectorFrameLayout?.setVisibilityVisible()
        filterItems.clear()
        showAll = names.size > 1
        // Uses an empty label if the controller has no activity at this point.
        if (showAll) filterItems.add(activity?.getString(R.string.all_notifications) ?: "")
        filterItems.addAll(names)
        view?.selector?.let { selector ->
            selector.clearItems()
            selector.setSpreadChips(false)
            // Each chip id is its list index, which is what `itemSelectedListener` expects.
            filterItems.forEachIndexed { index, s ->  selector.addItem(index, s) }
            selector.setOnItemSelectedListener(itemSelectedListener)
        }
    }

    override fun removeBadgeFromTab(tabName: String) {
        view?.selector?.removeBadgeFromTab(tabName)
    }

    override fun selectFirstTab() {
        view?.selector?.setSelectedItem(0L)
    }

    // New messages go to the top of the list.
    override fun addNewNotifications(notifications: List<NotificationMessage>) {
        notificationsAdapter.addNewItems(notifications)
    }

    private fun onNotificationSettingsClick() {
        presenter.showNotificationSettings()
    }

    override fun showNotificationList(notifications: List<NotificationMessage>) {
        view?.recyclerView?.setVisibilityVisible()
        notificationsAdapter.setData(notifications)
    }

    // Appends a page behind the loading footer that the scroll listener added.
    override fun showNextNotifications(notifications: List<NotificationMessage>) {
        notificationsAdapter.addNextItems(notifications)
    }

    override fun showNoNotificationsFound() {
        view?.noNotificationsFoundTextView?.setVisibilityVisible()
        view?.recyclerView?.setVisibilityInvisible()
    }

    // While loading, a covering frame is shown and the "not found" text is hidden; the view state
    // records loading or nothing, so the state can be restored later.
    override fun showProgressBar(show: Boolean) {
        setVisible(show, view!!.progressBar)

        view?.let {
            if (show) {
                it.disableFrame?.setVisibilityVisible()
                it.noNotificationsFoundTextView?.setVisibilityGone()
                viewState?.setStateLoading()
            } else {
                it.disableFrame?.setVisibilityGone()
                viewState?.setStateNothing()
            }
        }
    }

    override fun showBadges(listOfNames: List<String>?) {
        view?.selector?.updateBadges(listOfNames)
    }

    // Asks for the next page when the last item comes into view on a downward scroll. Example: 5
    // visible children with the first at position 15 gives 20, which is at least itemCount 20, so
    // a request starts.
    private fun initScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (dy > 0) {
                    val visibleItemCount = linearLayoutManager?.childCount
                    val pastVisibleItems = linearLayoutManager?.findFirstVisibleItemPosition()
                    val totalItemCount = linearLayoutManager?.itemCount
                    if (!isDataLoading) {
                        if ((visibleItemCount?.plus(pastVisibleItems!!))!! >= totalItemCount!!) {
                            isDataLoading = true
                            // The footer row is added before the request, so the user sees loading
                            // at the end of the list.
                            notificationsAdapter.addNull()
                            presenter.onListScrolledToBottom(selectedName)
                        }
                    }
                }
            }
        })
    }

    // A null entry in `items` is the loading footer; every other entry is a message row.
    inner class NotificationsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: MutableList<NotificationMessage?> = mutableListOf()
        var VIEW_TYPE_ITEM = 0
        val VIEW_TYPE_LOADING = 1

        /**
         * Replaces the whole list and scrolls back to the top.
         */
        fun setData(items: List<NotificationMessage>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()

            view?.recyclerView?.scrollToPosition(0)
        }

        /**
         * The insert notice is posted because the call comes from inside a scroll callback, where
         * RecyclerView does not accept structural change notices at once.
         */
        fun addNull() {
            items.add(null)
            view?.recyclerView?.post { notifyItemInserted(items.size - 1) }
        }

        /**
         * Builds a new list with the incoming items first, followed by the existing ones, so any
         * footer stays at the end.
         */
        fun addNewItems(items: List<NotificationMessage>) {
            val tmpList: MutableList<NotificationMessage?> = items.toMutableList<NotificationMessage?>()
            tmpList.addAll(this.items)
            this.items = tmpList

            notifyDataSetChanged()
        }

        /**
         * Expects the last element to be the footer added by `addNull`, and drops it before
         * appending the page. Clearing `isDataLoading` at the end lets the next scroll request
         * more.
         */
        fun addNextItems(items: List<NotificationMessage>) {
            this.items.removeAt(this.items.size - 1)
            notifyItemRemoved(this.items.size)

            this.items.addAll(items)
            notifyDataSetChanged()

            isDataLoading = false
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_ITEM) {
                ViewHolder(parent._inflate(R.layout.item_notification_history))
            } else {
                LoadingViewHolder(parent._inflate(R.layout.item_loading))
            }
        }

        override fun getItemViewType(position: Int): Int {
            // a null item stands for the loading footer
            return if (items[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Only message rows are bound; the loading footer has no data to show.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is NotificationsController.NotificationsAdapter.ViewHolder) {
                holder.bind(items[position]!!)
            }
        }

        /**
         * The click listener is set once per holder and reads `item` when tapped, so it reports
         * whichever message was bound last.
         */
        inner class ViewHolder(private val v: View): RecyclerView.ViewHolder(v) {
            lateinit var item: NotificationMessage

            init {
                v.setOnClickListener { presenter.onItemClicked(item) }
            }

            fun bind(item: NotificationMessage) {
                this.item = item

                val activity = activity!!

                // Stores the formatted time on the message itself as well as showing it.
                item.formattedTime =
                    TimeUtils.formatToYesterdayOrToday(activity, item.time, serverTime!!)

                v.titleTextView.text = item.unit?.name
                v.timeTextView.text =
                    TimeUtils.formatToYesterdayOrToday(activity, item.time, serverTime!!)
                v.messageTextView.text = item.text
                v.notificationImageView.setIconUrl(item.unit?.iconUrl)

                // With "all" selected, each row shows its type label and a two-line message. With
                // a single name selected, the label is hidden and the message gets three lines.
                if (selectedName.isEmpty()) {
                    // Width 0 and no background clear the size left over from the row this
                    // recycled holder showed before.
                    v.notificationTypeTextView.layoutParams.width = 0
                    v.notificationTypeTextView.background = null
                    v.notificationTypeTextView.requestLayout()
                    v.notificationTypeTextView.text = item.notificationName

                    // resize the type label to its text once it is laid out
                    val name = item.notificationName
                    val typeTextView = v.notificationTypeTextView
                    // The name and view are captured locally, and the wrap-content width is
                    // applied in a later pass so the label fits its new text.
                    v.notificationTypeTextView.post {
                        typeTextView.text = name
                        typeTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        typeTextView.requestLayout()
                    }

                    v.notificationTypeTextView.setVisibilityVisible()
                    v.messageTextView.maxLines = 2
                    v.messageTextView.minLines = 2
                } else {
                    v.notificationTypeTextView.setVisibilityGone()
                    v.messageTextView.maxLines = 3
                    v.messageTextView.minLines = 3
                }
            }
        }
        /**
         * Holder for the loading footer row; it has no bound content.
         */
        inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
