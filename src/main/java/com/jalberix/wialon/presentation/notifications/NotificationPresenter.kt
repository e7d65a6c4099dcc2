/*
 * Drives the notifications screen by chaining asynchronous use cases and pushing their results to
 * the attached view. start loads all messages, then server time, then all notification names, then
 * unread names, and only then draws tabs, list and badges; each step starts the next one from its
 * callback, so the order is fixed. The cached names, messages and selected tab are shared by tab
 * clicks, paging, badge updates and the event subscriptions made in onAttach, which react to
 * restored connectivity and to newly received messages. Every view call goes through
 * ifViewAttached, so results that arrive while no view is attached are dropped.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.notifications.GetAllNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.GetNewNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetNextNotificationMessages
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotificationNames
import com.jalberix.wialon.domain.interactor.notifications.MarkAllNotificationMessagesAsRead
import com.jalberix.wialon.domain.interactor.notifications.RefreshNotificationMessages
import com.jalberix.wialon.e
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import java.util.Comparator
import javax.inject.Inject

class NotificationPresenter @Inject constructor(
        private val subscriber: EventSubscriber,
        private val navigator: AppNavigator,
        private val refreshNotificationMessages: RefreshNotificationMessages,
        private val getNextNotificationMessages: GetNextNotificationMessages,
        private var getServerTimeWithZone: GetServerTimeWithZone,
        private val getAllNotificationNames: GetAllNotificationNames,
        private val getNewNotificationMessages: GetNewNotificationMessages,
        private val markAllNotificationMessagesAsRead: MarkAllNotificationMessagesAsRead,
        private val getUnreadNotificationNames: GetUnreadNotificationNames
) : MvpBasePresenter<NotificationContract.ContractView>(), NotificationContract.Presenter {

    /**
     * Subscription ids from onAttach; an empty id is treated as not subscribed, which keeps
     * repeated onAttach calls from subscribing twice.
     */
    private var subscriberNewMessages = ""
    private var subscriberConnectivity = ""
    /**
     * Tab name passed to start from a system notification; handleData selects it once and then
     * clears it, so later reloads take the bottom-navigation path.
     */
    private var nameFromSystemNotification: String? = null
    /**
     * Last full list loaded by start; onTabClicked reuses it for TAB_SHOW_ALL instead of
     * reloading.
     */
    private var allNotifications: List<NotificationMessage>? = null
    /**
     * Known tab names; null until loaded, and updateNameListIfNeeded adds names it has not seen
     * before from new messages.
     */
    private var notificationNames: List<String>? = null
    private var unreadNotificationNames: List<String>? = null
    /**
     * Set by the view through setCurrentSelectedTab; it filters incoming messages, hides the
     * selected tab's badge and decides what is reloaded when connectivity returns.
     */
    private var currentSelectedTabName: String? = null

    companion object {
        /**
         * Page size for per-tab loads and for paging in onListScrolledToBottom.
         */
        private const val LOAD_NEXT_NOTIFICATIONS_COUNT = 10
        /**
         * Key for the tab that shows every notification; it is also passed to the refresh and
         * mark-read use cases to mean all names.
         */
        private const val TAB_SHOW_ALL = ""
    }

    override fun setCurrentSelectedTab(tabName: String) {
        currentSelectedTabName = tabName
    }

    /**
     * Hides the progress bar in both branches; with no names loaded, the empty state is shown
     * instead of tabs.
     */
    private fun handleNotificationNames() {
        ifViewAttached { view: NotificationContract.ContractView ->
            e("messages loaded")
            if (notificationNames.isNullOrEmpty()) {
                view.showNoNotificationsFound()
                view.showProgressBar(false)
                return@ifViewAttached
            }
            // tab names are shown in natural order
            val listOfNames = notificationNames!!.sortedWith(Comparator { s1, s2 -> NaturalOrderComparator().compare(s1, s2) })
            view.showFilterItemsList(listOfNames)
            view.showProgressBar(false)
        }
    }

    private fun handleData() {
        // Worked case: start(null) with a loaded list shows all messages and marks them read,
        // while start("Speed") skips the list branch and selects the Speed tab.
        val systemNotificationNameSelected = !nameFromSystemNotification.isNullOrEmpty()
        val bottomNavMessageSelected = nameFromSystemNotification == null

        ifViewAttached { view: NotificationContract.ContractView ->
            handleNotificationNames()

            // opened from the bottom navigation bar
            if (bottomNavMessageSelected && !allNotifications.isNullOrEmpty()) {
                view.showNotificationList(allNotifications!!)
                // With exactly one name, such as ["Speed"], that tab is selected; with zero or
                // several names the all-messages tab is selected.
                if (notificationNames != null && notificationNames!!.size == 1) {
                    view.selectFirstTabWithoutAction(notificationNames!![0])
                } else {
                    view.selectFirstTabWithoutAction(TAB_SHOW_ALL)
                }
                // Marks everything read without waiting for the result; the empty callback ignores
                // any failure.
                markAllNotificationMessagesAsRead.params(TAB_SHOW_ALL).execute { }
                view.showProgressBar(false)
            }

            // opened from a system notification
            if (systemNotificationNameSelected) {
                view.selectTabWithName(nameFromSystemNotification!!)
                // Cleared so the selection happens only once; a later start from the connectivity
                // handler passes null and takes the list branch.
                nameFromSystemNotification = null
                view.showProgressBar(false)
            }
        }
    }

    /**
     * Entry point of the load chain; if the first refresh fails, the progress bar is hidden and
     * the chain stops there.
     */
    override fun start(nameFromSystemNotification: String?) {
        this.nameFromSystemNotification = nameFromSystemNotification
        ifViewAttached { view: NotificationContract.ContractView ->
            view.showProgressBar(true)
        }
        refreshNotificationMessages.params(TAB_SHOW_ALL).execute {
            it.either({
                ifViewAttached { view -> view.showProgressBar(false) }
            }, { notifications ->
                allNotifications = notifications
                // The next steps run only after the message list is cached, so handleData can rely
                // on allNotifications.
                getServerTimeWithTimezone()
            })
        }
    }

    /**
     * A failure here ends the chain, so neither unread names nor handleData are requested.
     */
    private fun getAllNotificationNames() {
        getAllNotificationNames.execute {
            it.either({
                ifViewAttached { view -> view.showProgressBar(false) }
            }, { names ->
                notificationNames = names
                getUnreadNotificationNames()
            })
        }
    }

    private fun getServerTimeWithTimezone() {
        getServerTimeWithZone.execute {
            // Server time is optional: on failure the chain still goes on to load the names.
            it.either({
                getAllNotificationNames()
            }, { serverTime ->
                ifViewAttached { view -> view.setServerTime(serverTime) }
                getAllNotificationNames()
            })
        }
    }

    private fun getUnreadNotificationNames() {
        getUnreadNotificationNames.execute {
            // handleData runs on both outcomes, but badges are updated only when the unread names
            // arrive.
            it.either({
                handleData()
            }, { names ->
                unreadNotificationNames = names
                handleData()
                updateBadges(names)
            })
        }
    }

    /**
     * Requests the next LOAD_NEXT_NOTIFICATIONS_COUNT messages of one tab; an empty page only
     * hides the progress bar, and a non-empty page is appended without touching the progress bar
     * here.
     */
    override fun onListScrolledToBottom(notificationName: String) {
        getNextNotificationMessages.params(notificationName, LOAD_NEXT_NOTIFICATIONS_COUNT).execute {
            it.either({
                ifViewAttached({ view ->
                    view.showProgressBar(false)
                })
            }, { notifications ->
                ifViewAttached({ view ->
                    if (notifications.isEmpty().not()) {
                        view.showNextNotifications(notifications)
                    } else {
                        view.showProgressBar(false)
                    }
                })
            })
        }
    }

    override fun onTabClicked(notificationName: String) {
        // The all tab with a cached list is redrawn from memory; an empty or missing cache falls
        // through to a network refresh, as for any other tab.
        if (notificationName == TAB_SHOW_ALL && !allNotifications.isNullOrEmpty()) {
            ifViewAttached { view: NotificationContract.ContractView ->
                view.showNotificationList(allNotifications!!)
                markAllNotificationMessagesAsRead.params(notificationName).execute { }
            }
            return
        }
        ifViewAttached { view: NotificationContract.ContractView ->
            view.showProgressBar(true)
        }
        // Per-tab loads fetch one page of LOAD_NEXT_NOTIFICATIONS_COUNT messages.
        refreshNotificationMessages.params(notificationName, LOAD_NEXT_NOTIFICATIONS_COUNT).execute {
            it.either({
                ifViewAttached({ view ->
                    view.showProgressBar(false)
                })
            }, { messages ->
                ifViewAttached { view: NotificationContract.ContractView ->
                    if (messages.isEmpty()) {
                        view.showNoNotificationsFound()
                    } else {
                        view.showNotificationList(messages)
                        // Badges are requested from the mark-read callback, so the unread names
                        // are fetched only after that call completes.
                        markAllNotificationMessagesAsRead.params(notificationName).execute {
                            getBadges()
                        }
                    }
                    view.showProgressBar(false)
                }
            })
        }
    }

    /**
     * Called on each attach; the id checks keep one subscription per event until
     * disableNewMessagesNotification clears the ids.
     */
    override fun onAttach() {
        if (subscriberConnectivity.isEmpty()) {
            subscriberConnectivity = subscriber.subscribe(Event.CONNECTIVITY_RESTORED) {
                // Reloads the tab the user is on, or reruns the whole start chain when no tab is
                // recorded.
                if (currentSelectedTabName.isNullOrEmpty().not()) {
                    onTabClicked(currentSelectedTabName!!)
                } else {
                    start(nameFromSystemNotification)
                }
            }
        }
        if (subscriberNewMessages.isEmpty()) {
            subscriberNewMessages = subscriber.subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED) {
                getNewNotificationMessages.execute {
                    it.either({ }, { newNotificationsList ->
                        ifViewAttached({ view ->
                            updateNameListIfNeeded(newNotificationsList)
                            // The all tab takes every new message; any other tab takes only
                            // messages with its own name, and gets nothing when none of them
                            // match.
                            if (currentSelectedTabName == TAB_SHOW_ALL) {
                                view.addNewNotifications(newNotificationsList)
                            } else if (newNotificationsList.any { it.notificationName == currentSelectedTabName }) {
                                view.addNewNotifications(newNotificationsList.filter { it.notificationName == currentSelectedTabName })
                            }
                        })
                        // Badges are refreshed for every received batch, whether or not it touched
                        // the current tab.
                        getBadges()
                    })
                }
            }
        }
    }

    //region Notification names
    private fun updateNameListIfNeeded(newNotificationsList: List<NotificationMessage>) {
        // A set, so messages sharing a new name add it once.
        val listOfNewNames = mutableSetOf<String>()
        newNotificationsList.forEach { notification ->
            // Names not loaded yet (or not loadable) count as none.
            if (!notificationNames.orEmpty().contains(notification.notificationName)) {
                listOfNewNames.add(notification.notificationName)
            }
        }
        if (listOfNewNames.isEmpty()) {
            return
        }
        // Example: names ["Speed"] and new messages named Fuel, Fuel and Speed give the set
        // {Fuel}, so the list becomes Speed and Fuel, sorted with NaturalOrderComparator.
        notificationNames = (notificationNames.orEmpty().plus(listOfNewNames)).sortedWith(Comparator { s1, s2 -> NaturalOrderComparator().compare(s1, s2) })

        // New tabs may need badges, so the unread names are fetched again.
        getBadges()
        ifViewAttached({ view ->
            view.showFilterItemsList(notificationNames!!)
            // Redrawing the filter list would lose the selection, so the current tab is
            // reselected; with no tab selected yet, the first tab is.
            view.selectTabWithName(currentSelectedTabName ?: TAB_SHOW_ALL)
        })
    }

    //endregion

    //region new messages
    private fun getBadges() {
        getUnreadNotificationNames.execute {
            it.either({ }, { names -> updateBadges(names) })
        }
    }

    // the currently selected tab never shows a badge
    private fun updateBadges(listOfNames: List<String>?) {
        ifViewAttached { view: NotificationContract.ContractView ->
            val selectedName = listOfNames?.find { it == currentSelectedTabName }
            if (selectedName != null) {
                val names = listOfNames!!.toMutableList()
                names.remove(selectedName)
                view.showBadges(names)
            } else {
                view.showBadges(listOfNames)
            }
        }
    }
    //endregion


    override fun disableNewMessagesNotification() {
        // Stops live updates and reloads; clearing the ids lets the next onAttach subscribe again.
        subscriber.unsubscribe(subscriberNewMessages)
        subscriberNewMessages = ""
        subscriber.unsubscribe(subscriberConnectivity)
        subscriberConnectivity = ""
    }

    override fun onItemClicked(notification: NotificationMessage) {
        // Precondition: the message has a unit with an icon URL; otherwise one of the !! operators
        // throws.
        val unit = notification.unit!!
        val lat = notification.latitude
        val lon = notification.longitude
        // The map screen needs both coordinates; if either one is null, the details screen without
        // a map opens instead.
        if (lat != null && lon != null) {
            navigator.showNotificationDetailsMap(unit.id, unit.name, lat, lon,
                    notification.notificationName,
                    notification.text,
                    notification.formattedTime,
                    unit.iconUrl!!)
        } else {
            navigator.showNotificationDetails(unit.id, unit.name,
                    notification.notificationName,
                    notification.text,
                    notification.formattedTime,
                    unit.iconUrl!!)
        }
    }

    override fun showNotificationSettings() = navigator.showNotificationSettings()
}
