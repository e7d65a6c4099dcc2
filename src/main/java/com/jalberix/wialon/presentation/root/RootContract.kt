/*
 * Defines both sides of the root screen's MVP pair. The presenter receives the view's lifecycle
 * hooks, tab and alert clicks, and push-registration requests. The view exposes badge toggles,
 * message alerts, push prompts and screen switches that the presenter calls back. Every push
 * method takes the same app name, package id and device name triple, which the view reads from its
 * resources and activity.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface RootContract {

    interface Presenter : MvpPresenter<ContractView> {

        fun onAlertMessageOkClicked(messageId: Int)

        fun onViewAttached()

        fun onReportsTabClicked()

        fun onShowAllClicked(messageId: Int)

        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)

        /**
         * Unlike checkPushes, this only looks up the registration and, when none exists, prompts
         * through requestEnablingNotification.
         */
        fun checkEnablingPushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun onDetachView()

        fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)

        fun startBackgroundAvailableEventsUpdate()

        fun startRegularAvailableEventsUpdate()

        fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)
    }

    interface ContractView : BaseMvpView {

        fun showNotificationsBadge()

        fun hideNotificationsBadge()

        fun selectTab(tab: Int)

        fun onReportReady()

        fun hideNewMessageAlert()

        fun showSingleNewMessageAlert(userMessage: UserMessage)

        fun showMultipleNewMessagesAlert(userMessage: UserMessage)

        fun showMoreItemBadge()

        fun hideMoreItemBadge()

        fun showReportsBadge()

        fun hideReportsBadge()

        fun showSettingsBadge()

        fun hideSettingsBadge()

        fun requestEnablingNotification()

        /**
         * Shown when checkPushes reports a duplicate registration; the answer picks updatePushes
         * or registerPushes.
         */
        fun requestAvoidDuplication()

        fun showNotificationsScreen(notificationName: String?)

        fun onSessionExpire()
    }
}
