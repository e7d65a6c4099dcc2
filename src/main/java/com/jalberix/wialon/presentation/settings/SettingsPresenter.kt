/*
 * Drives the settings screen. On attach it loads settings and the user, checks account expiration
 * and info messages, and subscribes to message events so the message button refreshes while
 * attached; detach unsubscribes. Each setter writes one field through ApplyAppSettings. Push
 * handling goes through the check, register, update and unregister interactors, and checkPushes
 * can fetch an FCM token and run itself again. Asynchronous results reach the view through
 * ifViewAttached, so answers that arrive after detach are dropped.
 */
package com.jalberix.wialon.presentation.settings

import com.google.firebase.iid.FirebaseInstanceId
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.ApplyAppSettings
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration
import com.jalberix.wialon.domain.interactor.GetUser
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UnregisterPushes
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.IntentNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val loadSettings: LoadSettings,
    private val getUser: GetUser,
    private val checkAccountExpiration: CheckAccountExpiration,
    private val registerPushes: RegisterPushes,
    private val updatePushes: UpdatePushes,
    private val unregisterPushes: UnregisterPushes,
    private val updateFcmToken: UpdateFcmToken,
    private val checkPushes: CheckPushes,
    private val getUserMessages: GetUserMessages,
    private val applyAppSettings: ApplyAppSettings,
    private val intentNavigator: IntentNavigator,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber
) : MvpBasePresenter<SettingsContract.ContractView>(), SettingsContract.Presenter {

    /**
     * Cached when the user loads and passed to showFeedback; it stays null until then.
     */
    private var userName: String? = null
    /**
     * Ids returned by the event subscriber, kept so detachView can unsubscribe each one.
     */
    private val subscriptions = mutableListOf<String>()

    override fun attachView(view: SettingsContract.ContractView) {
        super.attachView(view)
        // Set directly, before any of the asynchronous loads below.
        view.showDefaultLogoutBadgeText()
        loadSettings()
        getUser.execute {
            onComplete { user ->
                userName = user.name
                ifViewAttached { it.onUserLoaded(user) }
            }
        }
        checkExpiration()
        checkMessages()
        // Each attach adds three subscriptions, all routed to checkMessages; detachView removes
        // them, so attach and detach must stay paired to avoid duplicate refreshes.
        listOf(Event.CMS_MESSAGES_UPDATED, Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS, Event.CMS_MESSAGES_REMOVED).forEach {
            subscriptions.add(subscriber.subscribe(it) { checkMessages() })
        }
    }

    override fun detachView() {
        // Clearing the list keeps a later detach from unsubscribing ids that are already gone.
        subscriptions.forEach { subscriber.unsubscribe(it) }
        subscriptions.clear()
        super.detachView()
    }

    override fun loadSettings() {
        loadSettings.execute {
            onComplete { settings -> ifViewAttached { it.onSettingsLoaded(settings) } }
        }
    }

    override fun saveSettings() {
        // Runs with no named field, unlike the setters below, which each pass one.
        applyAppSettings.params().execute()
    }

    private fun checkExpiration() {
        checkAccountExpiration.params(false).execute {
            onComplete { info ->
                ifViewAttached {
                    // An expiring account shows the alert with the days left; otherwise the alert
                    // and the settings badge are both hidden.
                    if (info.isExpiring) {
                        it.showExpirationAlert(info.daysCounter)
                    } else {
                        it.hideExpirationAlert()
                        it.hideSettingsBadge()
                    }
                }
            }
        }
    }

    private fun checkMessages() {
        getUserMessages.params(false).execute {
            onComplete { messages ->
                ifViewAttached {
                    // An empty list hides the button; otherwise the count is the list size, so 3
                    // messages show 3.
                    if (messages.isEmpty()) {
                        it.hideInfoMessagesButton()
                    } else {
                        it.showInfoMessagesButton()
                        it.showUnreadMessagesCount(messages.size)
                    }
                }
            }
        }
    }

    override fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        checkPushes.params(currentAppName, currentAppId, currentDevice).execute {
            onComplete {
                // Three outcomes: a duplicate asks the view to resolve it, a missing token or
                // activation key starts a token fetch, and anything else turns pushes on.
                if (it.isDuplicate) {
                    ifViewAttached { view -> view.requestAvoidDuplication() }
                } else if (it.token.isEmpty() || it.activationKey.isEmpty()) {
                    // Example: an empty activation key fetches the Firebase instance token; a
                    // non-empty token is stored and checkPushes runs again, while a failed or
                    // empty fetch turns the switch off.
                    FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                        val token = if (task.isSuccessful) task.result?.token else null
                        if (token.isNullOrEmpty()) {
                            ifViewAttached { view -> view.togglePushesSwitch(false) }
                        } else {
                            updateFcmToken.setToken(token)
                            checkPushes(currentAppName, currentAppId, currentDevice)
                        }
                    }
                } else {
                    ifViewAttached { view -> view.togglePushesSwitch(true) }
                }
            }
            // Any error turns the switch off instead of leaving it unchanged.
            onError { ifViewAttached { view -> view.togglePushesSwitch(false) } }
        }
    }

    override fun checkPushesForSwitchInit(currentAppName: String, currentAppId: String, currentDevice: String) {
        // No token is fetched here; the switch only reflects whether an activation key exists.
        checkPushes.params(currentAppName, currentAppId, currentDevice, register = false).execute {
            onComplete { info ->
                ifViewAttached { it.togglePushesSwitch(info.activationKey.isNotEmpty()) }
            }
            onError { ifViewAttached { it.togglePushesSwitch(false) } }
        }
    }

    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Like updatePushes and unregisterPushes, this runs without a callback, so the view learns
        // nothing of the outcome.
        registerPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        updatePushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun unregisterPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        unregisterPushes.params(currentAppName, currentAppId, currentDevice).execute()
    }

    override fun setClusteringEnable(isEnable: Boolean) {
        // Each setter passes one named field to ApplyAppSettings and ignores the result.
        applyAppSettings.params(isClustering = isEnable).execute()
    }

    override fun setUseIcon(isEnable: Boolean) {
        applyAppSettings.params(useIcon = isEnable).execute()
    }

    override fun setUseName(isEnable: Boolean) {
        applyAppSettings.params(useName = isEnable).execute()
    }

    override fun setUseGoogleTraffic(isEnable: Boolean) {
        applyAppSettings.params(googleTraffic = isEnable).execute()
    }

    override fun setShowZoomButtons(isEnable: Boolean) {
        applyAppSettings.params(zoomButton = isEnable).execute()
    }

    override fun setGeofenceInsteadAddressEnable(isEnable: Boolean) {
        applyAppSettings.params(geofenceInsteadAddress = isEnable).execute()
    }

    override fun setShowGeofence(isEnable: Boolean) {
        applyAppSettings.params(geofences = isEnable).execute()
    }

    override fun setCurrentMapLayer(layer: Int) {
        applyAppSettings.params(layer = layer).execute()
    }

    override fun setRingtoneId(ringtoneId: Int) {
        applyAppSettings.params(ringtoneId = ringtoneId).execute()
    }

    override fun setBlockScreenSetting(mode: Int) {
        applyAppSettings.params(blockScreenMode = mode).execute()
    }

    override fun onVersionClicked() {}

    override fun showFeedback() {
        intentNavigator.showFeedback(userName)
    }

    override fun onInfoMessagesClicked() {
        appNavigator.showInfoMessages()
    }
}
