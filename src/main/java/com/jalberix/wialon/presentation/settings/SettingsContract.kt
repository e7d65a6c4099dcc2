/*
 * MVP contract for the settings screen. The presenter loads settings and the user, checks account
 * expiration and info messages, manages push registration for an app name, app id and device, and
 * stores each toggle or choice. The view receives a show or hide call for each of these.
 */
package com.jalberix.wialon.presentation.settings

import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface SettingsContract {

    interface ContractView : BaseMvpView {
        /**
         * Called when the push check reports a duplicate registration.
         */
        fun requestAvoidDuplication()
        fun onUserLoaded(user: AppUser)
        fun showMapLayerDialog()
        /**
         * Set from the push check results, and set to false when a check fails.
         */
        fun togglePushesSwitch(isEnable: Boolean)
        fun showRingtonesDialog()
        fun onSettingsLoaded(settings: Settings)
        fun showInfoMessagesButton()
        fun hideInfoMessagesButton()
        /**
         * The presenter passes the size of the message list, and only when that list is non-empty.
         */
        fun showUnreadMessagesCount(unreadMessCount: Int)
        fun hideUnreadMessagesCount()
        fun showExpirationAlert(daysLeft: Int)
        fun hideExpirationAlert()
        fun hideSettingsBadge()
        fun showDefaultLogoutBadgeText()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadSettings()
        fun saveSettings()
        /**
         * checkPushes may fetch a fresh FCM token and run again; checkPushesForSwitchInit runs the
         * check with register = false and only sets the switch.
         */
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun checkPushesForSwitchInit(currentAppName: String, currentAppId: String, currentDevice: String)
        fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun unregisterPushes(currentAppName: String, currentAppId: String, currentDevice: String)
        fun setClusteringEnable(isEnable: Boolean)
        fun setUseIcon(isEnable: Boolean)
        fun setUseName(isEnable: Boolean)
        fun setUseGoogleTraffic(isEnable: Boolean)
        fun setShowZoomButtons(isEnable: Boolean)
        fun setGeofenceInsteadAddressEnable(isEnable: Boolean)
        fun setShowGeofence(isEnable: Boolean)
        fun setCurrentMapLayer(layer: Int)
        fun setRingtoneId(ringtoneId: Int)
        fun setBlockScreenSetting(mode: Int)
        fun onVersionClicked()
        fun showFeedback()
        fun onInfoMessagesClicked()
    }
}
