/*
 * Drives the settings screen: it inflates the layout, sends each switch tap and row tap to the
 * presenter, and draws the state that the presenter sends back through the ContractView callbacks.
 * When update reports the screen active, the presenter loads settings, and onSettingsLoaded stores
 * the map layer, map type, ringtone and block-screen mode in fields. Those fields seed the picker
 * controllers pushed onto the router. With this controller as their listener, the pickers return
 * choices through layerChanged, onRingtoneSelected and onActiveScreenSettingSelected, which
 * refresh the hint texts and forward the value to the presenter. On each attach the controller
 * checks push registration, and the presenter can answer through togglePushesSwitch or
 * requestAvoidDuplication.
 */
package com.jalberix.wialon.presentation.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.AppUser
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.login.account.AccountsListController
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.root.RootContract
import com.jalberix.wialon.presentation.settings.activescreensettings.ActiveScreenSettingsController
import com.jalberix.wialon.presentation.settings.logout.LogoutController
import com.jalberix.wialon.presentation.settings.maplayers.MapLayersController
import com.jalberix.wialon.presentation.settings.ringtones.RingtoneListController
import com.jalberix.wialon.presentation.support.getDeviceNameForNotification
import com.jalberix.wialon.presentation.support.setVisibilityGone
import com.jalberix.wialon.presentation.support.setVisibilityVisible
import com.jalberix.wialon.presentation.support.showYesNoDialog

/**
 * Acts as the presenter's view and as the listener for the three picker controllers it pushes, so
 * their selections come back here.
 */
class SettingsController : BaseController<SettingsContract.ContractView, SettingsContract.Presenter>(),
    SettingsContract.ContractView, MapLayersController.MapLayersListener, RingtoneListController.RingtoneListListener,
        ActiveScreenSettingsController.ActiveScreenSettingsListener {
    /**
     * Set in onSettingsLoaded from R.array.sounds_values, using currentRingtoneId as the index.
     */
    var soundValue: String? = null
    var currentMapLayer = MapLayers.Layers.JALBERIX_MAPS.layer
    /**
     * Holds "Accounts" until onUserLoaded replaces it, and is passed to LogoutController when the
     * user logs out.
     */
    var userName = "Accounts"
    /**
     * Combined with currentMapLayer in checkGoogleTrafficVisibility to decide whether the traffic
     * switch shows.
     */
    var currentMapType = 0
    /**
     * Used as an index into the sounds arrays and as the preselected item in
     * RingtoneListController; it is dereferenced with !! there.
     */
    var currentRingtoneId: Int? = 0
    /**
     * Used as an index into R.array.block_screen_values and as the preselected item in
     * ActiveScreenSettingsController.
     */
    var currentBlockScreenMode: Int? = 0
    /**
     * Kept in a field so togglePushesSwitch can detach and reattach this same instance. Checking
     * the switch runs checkPushes and unchecking runs unregisterPushes, each with the app name,
     * package name and device name.
     */
    private val onNotificationsSwitchCheckLister: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            presenter.checkPushes(resources!!.getString(R.string.app_name),
                    activity!!.packageName, getDeviceNameForNotification())
        } else {
            presenter.unregisterPushes(resources!!.getString(R.string.app_name),
                    activity!!.packageName, getDeviceNameForNotification())
        }
    }

    override fun createPresenter(): SettingsContract.Presenter {
        return component.settingsPresenter()
    }


    /**
     * The setting switches use click listeners instead of check-change listeners, so setting
     * isChecked in code from onSettingsLoaded sends nothing back to the presenter and only user
     * taps do.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_settings, container, false)

        view.findViewById<CardView>(R.id.logoutButton)!!.setOnClickListener({ logout() })
        // Left blank until onUserLoaded supplies the name.
        view.findViewById<TextView>(R.id.userName)!!.text = ""

        view.findViewById<Switch>(R.id.groupUnits)!!.setOnClickListener {
            // By the time the click listener runs the switch has already toggled, so isChecked is
            // the new value the user chose.
            presenter?.setClusteringEnable(view.findViewById<Switch>(R.id.groupUnits)!!.isChecked)
        }
        view.findViewById<Switch>(R.id.unitIcons)!!.setOnClickListener {
            presenter?.setUseIcon(view.findViewById<Switch>(R.id.unitIcons)!!.isChecked)
        }
        view.findViewById<Switch>(R.id.unitNames)!!.setOnClickListener {
            presenter?.setUseName(view.findViewById<Switch>(R.id.unitNames)!!.isChecked)
        }
        view.findViewById<Switch>(R.id.googleTraffic)!!.setOnClickListener {
            presenter?.setUseGoogleTraffic(view.findViewById<Switch>(R.id.googleTraffic)!!.isChecked)
        }
        view.findViewById<Switch>(R.id.zoomButtons)!!.setOnClickListener {
            presenter?.setShowZoomButtons(view.findViewById<Switch>(R.id.zoomButtons)!!.isChecked)
        }
        view.findViewById<Switch>(R.id.geofencesAsAddresses)!!.setOnClickListener {
            presenter?.setGeofenceInsteadAddressEnable(view.findViewById<Switch>(R.id.geofencesAsAddresses)!!.isChecked)
        }
        view.findViewById<Switch>(R.id.geofences)!!.setOnClickListener {
            presenter?.setShowGeofence(view.findViewById<Switch>(R.id.geofences)!!.isChecked)
        }
        view.findViewById<FrameLayout>(R.id.mapLayers)!!.setOnClickListener({ showMapLayerDialog() })
        view.findViewById<FrameLayout>(R.id.ringtonesSection)!!.setOnClickListener { showRingtonesDialog() }
        view.findViewById<FrameLayout>(R.id.activeScreenSection)!!.setOnClickListener {
            showActiveScreenSettingsDialog()
        }

        // The presenter handles the tap; onSettingsLoaded later hides this view.
        view.findViewById<TextView>(R.id.version)!!.setOnClickListener { presenter.onVersionClicked() }

        // This is the only switch on a check-change listener, which is why togglePushesSwitch
        // detaches it before changing its state in code.
        view.findViewById<Switch>(R.id.notificationsSwitch)!!.setOnCheckedChangeListener(onNotificationsSwitchCheckLister)
        view.findViewById<FrameLayout>(R.id.feedBack)!!.setOnClickListener { showFeedback() }
        view.findViewById<FrameLayout>(R.id.infoMessages)!!.setOnClickListener { presenter.onInfoMessagesClicked() }

        return view
    }

    private fun showActiveScreenSettingsDialog() {
        // The fade handlers make the picker fade in when pushed and fade out when popped.
        router.pushController(RouterTransaction.with(ActiveScreenSettingsController(currentBlockScreenMode!!, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, so the notifications switch is re-initialised from the current
        // push registration state each time the screen is shown.
        presenter.checkPushesForSwitchInit(resources!!.getString(R.string.app_name),
                activity!!.packageName, getDeviceNameForNotification())
    }

    override fun requestAvoidDuplication() {
        // The first callback updates the existing push registration and the second registers a new
        // one, both with the same app, package and device values.
        showYesNoDialog(activity, getActivity()?.getString(R.string.remove_remote_apps_body), null, {
            presenter.updatePushes(resources!!.getString(R.string.app_name),
                    activity!!.packageName, getDeviceNameForNotification())
        }, {
            presenter.registerPushes(resources!!.getString(R.string.app_name),
                    activity!!.packageName, getDeviceNameForNotification())
        })
    }

    private fun showFeedback() {
        presenter.showFeedback()
    }

    override fun onUserLoaded(user: AppUser) {
        userName = user.name
        view?.findViewById<TextView>(R.id.userName)?.text = userName
    }

    private fun logout() {
        // Pushes the logout screen in the SHOW_LOGOUT state using the stored userName, then asks
        // the presenter to save settings.
        showFullScreen(LogoutController(userName, AccountsListController.Companion.StateList.SHOW_LOGOUT))
        presenter.saveSettings()
    }

    override fun showMapLayerDialog() {
        router.pushController(RouterTransaction.with(MapLayersController(currentMapLayer, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    override fun togglePushesSwitch(isEnable: Boolean) {
        // Listener is detached so that setting the state doesn't trigger push (un)registration
        view?.findViewById<Switch>(R.id.notificationsSwitch)?.let { notificationsSwitch ->
            notificationsSwitch.setOnCheckedChangeListener(null)
            notificationsSwitch.isChecked = isEnable
            notificationsSwitch.setOnCheckedChangeListener(onNotificationsSwitchCheckLister)
        }
    }

    override fun showRingtonesDialog() {
        router.pushController(RouterTransaction.with(RingtoneListController(currentRingtoneId!!, this))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true)))
    }

    /**
     * The fields are updated before the view check, so the pickers get current values even when no
     * view exists. For example, ringtoneId 2 reads sounds_values[2] here and sounds_names[2]
     * below, so each array must hold an entry for every stored id.
     */
    override fun onSettingsLoaded(settings: Settings) {
        currentMapLayer = settings.currentMapLayer
        currentMapType = settings.currentMapType
        // Runs after currentMapLayer and currentMapType are assigned, because the visibility check
        // reads both.
        checkGoogleTrafficVisibility()
        currentRingtoneId = settings.ringtoneId
        soundValue = resources?.getStringArray(R.array.sounds_values)?.get(currentRingtoneId!!)

        currentBlockScreenMode = settings.blockScreenMode

        view?.let { view ->
            view.findViewById<Switch>(R.id.googleTraffic)!!.isChecked = settings.isUseGoogleTraffic
            view.findViewById<Switch>(R.id.zoomButtons)!!.isChecked = settings.isShowZoomButton
            view.findViewById<Switch>(R.id.geofences)!!.isChecked = settings.isShowGeofences
            view.findViewById<Switch>(R.id.groupUnits)!!.isChecked = settings.isClustering
            view.findViewById<Switch>(R.id.unitIcons)!!.isChecked = settings.isUseIcon
            view.findViewById<Switch>(R.id.unitNames)!!.isChecked = settings.isUseUnitName
            view.findViewById<TextView>(R.id.mapLayersHint)?.let {
                // The hint shows the readable layer name, not the numeric id.
                it.text = MapLayers.getLayerName(settings.currentMapLayer, activity!!)
            }
            view.findViewById<Switch>(R.id.geofencesAsAddresses)!!.isChecked = settings.isUseGeofencesInsteadAddress

            // The version view is hidden after every settings load.
            view.findViewById<TextView>(R.id.version)?.setVisibilityGone()

            view.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.let {
                val soundsNames = view.resources.getStringArray(R.array.sounds_names)
                it.text = soundsNames[settings.ringtoneId]
            }
            view.findViewById<TextView>(R.id.activeScreenSettingTextView)?.let {
                val blockScreenModes = view.resources.getStringArray(R.array.block_screen_values)
                // blockScreenMode indexes the display strings directly, so mode 1 shows
                // block_screen_values[1].
                it.text = blockScreenModes[settings.blockScreenMode]
            }
        }
    }

    override fun showInfoMessagesButton() {
        view?.let { view ->
            view.findViewById<Group>(R.id.infoMessagesGroup)?.setVisibilityVisible()
            // The unread count view is made visible together with the group.
            view.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.setVisibilityVisible()
        }
    }

    override fun hideInfoMessagesButton() {
        view?.let { view ->
            view.findViewById<Group>(R.id.infoMessagesGroup)?.setVisibilityGone()
            view.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.setVisibilityGone()
        }
    }

    override fun showUnreadMessagesCount(unreadMessCount: Int) {
        view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.let { unreadMessagesCountTextView ->
            unreadMessagesCountTextView.setVisibilityVisible()
            unreadMessagesCountTextView.text = unreadMessCount.toString()
        }
    }

    override fun hideUnreadMessagesCount() {
        view?.findViewById<TextView>(R.id.unreadMessagesCountTextView)?.setVisibilityGone()
    }

    /**
     * A daysLeft of 0 shows the plain "expires" text. Otherwise, for example, 3 picks the daysLeft
     * plural for quantity 3 and formats it into settings_account_expires_in_n_days.
     */
    override fun showExpirationAlert(daysLeft: Int) {
        view?.let { view ->
            view.findViewById<TextView>(R.id.expirationMessage)?.let { expirationMessageTextView ->
                expirationMessageTextView.text =
                        if (daysLeft == 0) expirationMessageTextView.resources?.getString(
                                R.string.settings_account_expires)
                        else expirationMessageTextView.resources?.getString(R.string.settings_account_expires_in_n_days,
                                expirationMessageTextView.resources?.getQuantityString(R.plurals.daysLeft,
                                        daysLeft, daysLeft))
            }
        }
        // The alert group is shown even when the message TextView cannot be found.
        view?.findViewById<Group>(R.id.expirationAlertGroup)?.setVisibilityVisible()
    }

    override fun hideExpirationAlert() {
        view?.findViewById<Group>(R.id.expirationAlertGroup)?.setVisibilityGone()
    }

    /**
     * Forwards only when the parent controller implements RootContract.ContractView; otherwise the
     * call does nothing.
     */
    override fun hideSettingsBadge() {
        (parentController as? RootContract.ContractView)?.hideSettingsBadge()
    }

    // Traffic switch is shown only for map layers 1..4 with map type 0
    private fun checkGoogleTrafficVisibility() {
        // Without a view nothing changes. For example, layer 2 with map type 0 shows the switch
        // and its divider, while layer 5, or map type 1, hides both.
        if (view != null) {
            if (currentMapLayer in 1..4 && currentMapType == 0) {
                view!!.findViewById<Switch>(R.id.googleTraffic)?.setVisibilityVisible()
                view!!.findViewById<View>(R.id.googleTrafficDivider)?.setVisibilityVisible()
            } else {
                view!!.findViewById<Switch>(R.id.googleTraffic)?.setVisibilityGone()
                view!!.findViewById<View>(R.id.googleTrafficDivider)?.setVisibilityGone()
            }
        }
    }

    override fun update(isActive: Boolean) {
        // Reloads settings only when the screen becomes active and an activity is attached; a
        // false isActive does nothing.
        if (activity != null && isActive) {
            presenter.loadSettings()
        }
    }

    override fun showDefaultLogoutBadgeText() {
        // Resets the caption inside the logout card to the default tap-to-change-account text.
        view?.findViewById<CardView>(R.id.logoutButton)?.let {
            it.findViewById<TextView>(R.id.tapToChangeAccountTextView)?.let { tapToChangeAccountTextView ->
                tapToChangeAccountTextView.text =
                        resources?.getText(R.string.tap_to_change_account)
            }
        }
    }

    override fun layerChanged(currentMapLayer: Int) {
        // Choosing the layer that is already current is ignored, so no presenter call or UI change
        // happens. For example, picking 3 when currentMapLayer is 3 returns without changes.
        if (this.currentMapLayer != currentMapLayer) {
            // The field must be updated before checkGoogleTrafficVisibility, because that method
            // reads it.
            this.currentMapLayer = currentMapLayer
            checkGoogleTrafficVisibility()

            if (view?.findViewById<TextView>(R.id.mapLayersHint) != null) {
                val mapLayersHintTextView = (if (view != null) view?.findViewById<TextView>(R.id.mapLayersHint) else null)!!
                mapLayersHintTextView.text = activity!!.let { MapLayers.getLayerName(currentMapLayer, it) }
            }
            presenter?.setCurrentMapLayer(currentMapLayer)
        }
    }

    override fun onRingtoneSelected(ringtoneId: Int) {
        // The field is updated first so the next RingtoneListController opens with this choice
        // preselected.
        currentRingtoneId = ringtoneId
        view?.findViewById<TextView>(R.id.ringtoneNameHintTextView)?.let {
            // ringtoneId indexes R.array.sounds_names, so the picker's ids must match that array's
            // order.
            it.text = resources!!.getStringArray(R.array.sounds_names)[ringtoneId]
        }
        presenter.setRingtoneId(ringtoneId)
    }

    override fun onActiveScreenSettingSelected(settingId: Int) {
        // The field is updated first so the next ActiveScreenSettingsController opens with this
        // mode preselected; settingId indexes block_screen_values.
        currentBlockScreenMode = settingId
        view?.findViewById<TextView>(R.id.activeScreenSettingTextView)?.let {
            it.text = resources!!.getStringArray(R.array.block_screen_values)[settingId]
        }
        presenter.setBlockScreenSetting(settingId)
    }
}
