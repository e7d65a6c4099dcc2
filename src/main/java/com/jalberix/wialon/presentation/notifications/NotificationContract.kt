/*
 * Defines the two sides of the notifications screen's MVP pair: ContractView holds the calls a
 * presenter makes to draw tabs, badges, progress and message lists, and Presenter holds the events
 * the view forwards, such as tab clicks, item clicks and reaching the bottom of the list. A
 * Presenter is bound to its ContractView through Mosby's MvpPresenter.
 */
package com.jalberix.wialon.presentation.notifications

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.ServerTime
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NotificationContract {

    interface ContractView : MvpView {

        fun selectFirstTabWithoutAction(name: String)
        fun selectTabWithName(name: String)
        fun showProgressBar(show: Boolean)
        fun showFilterItemsList(names: List<String>)
        fun removeBadgeFromTab(tabName: String)
        fun showBadges(listOfNames: List<String>?)
        fun showNoNotificationsFound()
        fun showNotificationList(notifications: List<NotificationMessage>)
        fun showNextNotifications(notifications: List<NotificationMessage>)
        fun addNewNotifications(notifications: List<NotificationMessage>)
        fun setServerTime(time: ServerTime)
        fun onRestored()
        fun selectFirstTab()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun onItemClicked(notification: NotificationMessage)
        fun onTabClicked(notificationName: String)
        fun onAttach()
        /**
         * A null name means the screen was opened normally, while a non-empty name makes the
         * presenter select that tab once loading ends.
         */
        fun start(nameFromSystemNotification: String?)
        fun setCurrentSelectedTab(tabName: String)
        fun onListScrolledToBottom(notificationName: String)
        fun disableNewMessagesNotification()
        fun showNotificationSettings()
    }
}
