/*
 * Drives the root screen from application events and interactor results. attachView subscribes to
 * each event topic once, keeping the returned ids in string fields so later attaches skip
 * subscribing again, and then checks account expiration, user messages and unread notifications.
 * Every badge change goes through badgesToShow, and updateBadges applies all four badge states to
 * the view together. Push setup runs through CheckPushes: a duplicate prompts the view, and a
 * missing token or activation key fetches a Firebase token and checks again. Event polling uses
 * the 10 s interval while active and the 240 s interval after detach or a background switch.
 */
package com.jalberix.wialon.presentation.root

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.CheckWhatsNew
import com.jalberix.wialon.domain.interactor.IsFirstStart
import com.jalberix.wialon.domain.interactor.ListenEvents
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.SetIsFirstStart
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class RootPresenter @Inject constructor(private val listenEvents: ListenEvents,
                                        private val isFirstStart: IsFirstStart,
										private val checkWhatsNew: CheckWhatsNew,
                                        private val setIsFirstStart: SetIsFirstStart,
										private val subscriber: EventSubscriber,
                                        private val checkAccountExpiration: CheckAccountExpiration,
                                        private val loadSettings: LoadSettings,
                                        private val getUserMessages: GetUserMessages,
                                        private val appNavigator: AppNavigator,
                                        private val appSettingsLocal: AppSettingsLocal,
                                        private val setMessageRead: SetMessageRead,
                                        private val checkPushes: CheckPushes,
                                        private val registerPushes: RegisterPushes,
                                        private val updatePushes: UpdatePushes,
                                        private val updateFcmToken: UpdateFcmToken,
                                        private val getUnreadNotifications: GetUnreadNotifications,
                                        private val migrateSettingsIfNeeded: MigrateSettingsIfNeeded
                                        ) : MvpBasePresenter<RootContract.ContractView>(), RootContract.Presenter {

    // Ids returned by EventSubscriber.subscribe. Each stays unset until the first attach
    // subscribes its topic, after which the isEmpty checks skip it.
    private var subscriberReportReadyId = ""
    private var subscriberReportShown = ""
    private var subscriberExpirationBadgeShowId = ""
    private var subscriberExpirationBadgeHideId = ""
    private var subscriberMessagesUpdated = ""
    private var subscriberMessagesRemoved = ""
    private var subscriberMessagesUpdateAvlEvents = ""
    private var subscriberSessionExpiration = ""
    private var subscribeAllNotificationsRead = ""
    private var subscribeNewNotificationMessageReceived = ""
    // Set from the unread-notifications result.
    var hasUnreadMessages = false
    // Limits the priority-1 single alert to one showing. CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS
    // resets it so the alert can appear again.
    var wasMessageShown = false
    // Computed in attachView and consumed by onViewAttached, which clears it after opening what's
    // new.
    var shouldShowWhatNew = false
    // As a set, it makes repeated shows or hides of the same type have no further effect.
    private val badgesToShow = mutableSetOf<BadgeType>()

    override fun detachView() {
        super.detachView()
        // After the view detaches, polling drops to the 240 s interval, the same as
        // startBackgroundAvailableEventsUpdate.
        listenEvents.params(true, PAUSE_EVENTS_UPDATE_MS).execute()
    }

    override fun onAlertMessageOkClicked(messageId: Int) {
        setMessageRead.params(messageId).execute {
            // Running checkMessages again after the read refreshes the badge and alerts from the
            // updated message list.
            onComplete {
                checkMessages()
            }
        }
    }

    override fun onViewAttached() {
        if (shouldShowWhatNew) {
            appNavigator.showWhatsNew()
            shouldShowWhatNew = false
        }
    }

    override fun attachView(view: RootContract.ContractView) {
        super.attachView(view)
        // Settings migration runs only for builds whose application id differs from
        // DEAULT_CLIENT_ID.
        if (BuildConfig.APPLICATION_ID != DEAULT_CLIENT_ID) {
            migrateSettingsIfNeeded.execute { }
        }

        shouldShowWhatNew = checkWhatsNew.shouldShowWhatsNew()

        // The first-start flag is cleared only once the loaded settings hold a non-empty base URL,
        // so first start persists until one is set.
        isFirstStart.execute {
            onComplete {
                if (it) {
                    loadSettings.execute {
                        onComplete {  settings ->
                            if (settings.baseUrl.isNotEmpty()) {
                                setIsFirstStart.params(false).execute()
                            }
                        }
                    }
                }
            }
        }

        // Each subscription is guarded by its id so that reattaching the view does not register
        // duplicate handlers.
        if (subscribeAllNotificationsRead.isEmpty()) {
            subscribeAllNotificationsRead = subscriber.subscribe(Event.ALL_NOTIFICATIONS_READ) {
                hideBadge(BadgeType.NOTIFICATIONS)
            }
        }

        if (subscribeNewNotificationMessageReceived.isEmpty()) {
            subscribeNewNotificationMessageReceived = subscriber.subscribe(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED) {
                showBadge(BadgeType.NOTIFICATIONS)
            }
        }

        if (subscriberReportReadyId.isEmpty()) {
            subscriberReportReadyId = subscriber.subscribe(Event.REPORT_READY) {
                showBadge(BadgeType.REPORTS)
            }
        }

        if (subscriberReportShown.isEmpty()) {
            subscriberReportShown = subscriber.subscribe(Event.REPORT_SHOWN) {
                hideBadge(BadgeType.REPORTS)
            }
        }

        if (subscriberMessagesUpdated.isEmpty()) {
            subscriberMessagesUpdated = subscriber.subscribe(Event.CMS_MESSAGES_UPDATED) {
                checkMessages()
            }
        }

        if (subscriberMessagesRemoved.isEmpty()) {
            subscriberMessagesRemoved = subscriber.subscribe(Event.CMS_MESSAGES_REMOVED) {
                checkRemovedMessages()
            }
        }

        if (subscriberMessagesUpdateAvlEvents.isEmpty()) {
            // Events from AVL polling reset wasMessageShown, which lets a priority-1 message alert
            // again.
            subscriberMessagesUpdateAvlEvents = subscriber.subscribe(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS) {
                wasMessageShown = false
                checkMessages()
            }
        }

        if (subscriberExpirationBadgeHideId.isEmpty()) {
            subscriberExpirationBadgeHideId = subscriber.subscribe(Event.HIDE_ACCOUNT_EXPIRATION_BADGE) {
                hideBadge(BadgeType.EXPIRATION)
            }
        }

        if (subscriberExpirationBadgeShowId.isEmpty()) {
            subscriberExpirationBadgeShowId = subscriber.subscribe(Event.SHOW_ACCOUNT_EXPIRATION_BADGE) {
                showBadge(BadgeType.EXPIRATION)
            }
        }

        if (subscriberSessionExpiration.isEmpty()) {
            subscriberSessionExpiration = subscriber.subscribe(Event.SESSION_EXPIRED) {
                ifViewAttached { it.onSessionExpire() }
            }
        }

        // The result sets or clears the EXPIRATION badge, which updateBadges shows on the settings
        // section.
        checkAccountExpiration.params(refresh = true).execute {
            onComplete { isExpiring ->
                if (isExpiring.isExpiring) showBadge(BadgeType.EXPIRATION) else hideBadge(BadgeType.EXPIRATION)
            }
        }
        checkMessages()
        checkUnreadNotifications()
    }

    override fun onReportsTabClicked() {
        hideBadge(BadgeType.REPORTS)
    }

    override fun onShowAllClicked(messageId: Int) {
        setMessageRead.params(messageId).execute {
            onComplete {
                appNavigator.showInfoMessages()
            }
        }
    }

    // Unlike checkMessages, this never shows an alert; it only refreshes the new-messages flag and
    // may hide the current alert.
    private fun checkRemovedMessages() {
        getUserMessages.params(false).execute {
            onError {
                // TODO - error handling?
            }

            onComplete { messages ->
                appSettingsLocal.setNewMessages(messages.isNotEmpty())
                // With no priority-1 message left, the alert for the removed one is hidden.
                if (messages.none {
                    it.priority == 1
                }) {
                    ifViewAttached {
                        it.hideNewMessageAlert()
                    }
                }
            }
        }
    }

    // There are three outcomes: a duplicate asks the user to choose update or register; an empty
    // token or activation key fetches a Firebase token through updateToken, which calls this
    // again; otherwise nothing happens.
    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName,currentAppId,currentDevice).execute {
            onComplete {
                if (it.isDuplicate) ifViewAttached { view -> view.requestAvoidDuplication() }
                else if (it.token.isEmpty() || it.activationKey.isEmpty())
                    updateToken(currentAppName, currentAppId, currentDevice)
            }
        }
    }

    // Only a successful task stores the token, which may be null, and rechecks; a failed task ends
    // without further action.
    private fun updateToken(currentAppName: String, currentAppId: String, currentDevice: String)
    {
        val instanceId = FirebaseInstanceId.getInstance()
            instanceId.instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (task.isSuccessful) {
                        updateFcmToken.setToken(task.result?.token)
                        checkPushes(currentAppName,currentAppId,currentDevice)
                    }
                }
            })
    }

    override fun checkEnablingPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Asked once per install, and only while the user's mobile apps hold no registration for
        // this app and device.
        if (appSettingsLocal.isPushesQuestionAnswered()) return
        // register = false makes this a lookup only. The answered flag is set just before the
        // prompt, so a view detached at completion leaves the question to be asked on a later
        // attach.
        checkPushes.params(currentAppName, currentAppId, currentDevice, register = false).execute {
            onComplete {
                if (!it.isAppRegistered) ifViewAttached { view ->
                    appSettingsLocal.setPushesQuestionAnswered(true)
                    view.requestEnablingNotification()
                }
            }
        }
    }

    override fun onDetachView() {

    }

    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        registerPushes.params(currentAppName,currentAppId,currentDevice).execute()
    }

    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
       updatePushes.params(currentAppName,currentAppId,currentDevice).execute()
    }

    // A false result does not hide the notifications badge; only ALL_NOTIFICATIONS_READ hides it.
    private fun checkUnreadNotifications() {
        getUnreadNotifications.execute {
            onError {
                //nothing to do
            }

            onComplete {
                hasUnreadMessages = it
                if (it) {
                    showBadge(BadgeType.NOTIFICATIONS)
                }
            }
        }
    }

    // Also records whether any messages exist and sets the more-tab badge from that, but only
    // while a view is attached.
    private fun checkMessages() {
        getUserMessages.params(false).execute {
            onError {
                // TODO - error handling?
            }

            onComplete { messages ->
                appSettingsLocal.setNewMessages(messages.isNotEmpty())
                ifViewAttached {
                    if (messages.isEmpty()) {
                        hideBadge(BadgeType.CMS_MESSAGES)
                    } else {
                        showBadge(BadgeType.CMS_MESSAGES)
                    }
                }
                // Sorts the list in place by descending priority, so the first element decides.
                // Example: priorities [0, 1] become [1, 0], which picks the single-alert branch.
                // Priorities other than 0 and 1 only affect the badge.
                val highestPriorityMessage = messages.also { it.sortByDescending { message -> message.priority } }.firstOrNull()
                highestPriorityMessage?.let {
                    when (it.priority) {
                        // Priority 0 shows the multiple-messages dialog on every check and keeps
                        // the message badge.
                        0 -> ifViewAttached { view ->
                            run {
                                showBadge(BadgeType.CMS_MESSAGES)
                                view.showMultipleNewMessagesAlert(it)
                            }
                        }
                        // Priority 1 hides the message badge and shows the single alert once,
                        // until wasMessageShown is reset.
                        1 -> ifViewAttached { view -> if (!wasMessageShown)
                                                            {
                                                                hideBadge(BadgeType.CMS_MESSAGES)
                                                                view.showSingleNewMessageAlert(it)
                                                                wasMessageShown = true
                                                            } }
                    }
                }
            }
        }
    }

    override fun startBackgroundAvailableEventsUpdate() {
        listenEvents.params(true, PAUSE_EVENTS_UPDATE_MS).execute()
    }

    override fun startRegularAvailableEventsUpdate() {
        listenEvents.params(true, RESUME_EVENTS_UPDATE_MS).execute()
    }

    // Both show and hide change the set and then reapply all four badges.
    private fun showBadge(badgeType: BadgeType){
        badgesToShow.add(badgeType)
        updateBadges()
    }

    private fun hideBadge(badgeType: BadgeType){
        badgesToShow.remove(badgeType)
        updateBadges()
    }

    // Maps CMS_MESSAGES to the more tab, EXPIRATION to the settings section, NOTIFICATIONS to the
    // notifications section and REPORTS to the reports tab. With no view attached nothing is
    // applied, but the set keeps the wanted state for the next call.
    private fun updateBadges(){
        val isMessageBadgeToBeVisible = badgesToShow.contains(BadgeType.CMS_MESSAGES)
        val isExpirationBadgeToBeVisible = badgesToShow.contains(BadgeType.EXPIRATION)
        val isNotificationBadgeToBeVisible = badgesToShow.contains(BadgeType.NOTIFICATIONS)
        val isReportsBadgeToBeVisible = badgesToShow.contains(BadgeType.REPORTS)

        ifViewAttached {
            if (isMessageBadgeToBeVisible){
                it.showMoreItemBadge()
            }
            else{
                it.hideMoreItemBadge()
            }
            if (isExpirationBadgeToBeVisible){
                it.showSettingsBadge()
            }
            else{
                it.hideSettingsBadge()
            }
            if (isNotificationBadgeToBeVisible){
                it.showNotificationsBadge()
            }
            else{
                it.hideNotificationsBadge()
            }
            if (isReportsBadgeToBeVisible){
                it.showReportsBadge()
            }
            else{
                it.hideReportsBadge()
            }
        }
    }


    companion object {
        /**
         * Polling intervals passed to listenEvents: 240000 ms is 4 minutes in the background, and
         * 10000 ms is 10 seconds while active.
         */
        private const val PAUSE_EVENTS_UPDATE_MS = 240000L
        private const val RESUME_EVENTS_UPDATE_MS = 10000L
        private const val DEAULT_CLIENT_ID = "com.jalberix.wialon_client_new"
    }
}
