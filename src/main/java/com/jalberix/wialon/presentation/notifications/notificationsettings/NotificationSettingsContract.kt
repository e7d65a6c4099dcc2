/*
 * MVP contract for the notification settings screen. The presenter loads data and templates and
 * handles creating, enabling and editing templates; the view receives the results and any
 * failures.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings

import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface NotificationSettingsContract {

    interface ContractView : MvpView {
        /**
         * Turns editing of the template list on or off.
         */
        fun setEditingEnabled(enabled: Boolean)
        fun onGeofencesLoaded(geofences: List<Geofence>)
        /**
         * Measure system that the view stores for building template models.
         */
        fun setResourceMeasure(measure: Int)
        fun showTemplates(templates: List<NotificationTemplate>)
        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun createNewTemplate(notificationsTemplatesItemModel: NotificationsTemplatesItemModel)
        fun setNotificationEnable(template: NotificationsTemplatesItemModel, checked: Boolean)
        fun showEditScreen(template: NotificationsTemplatesItemModel)
        fun loadData()
        fun getNotificationsTemplates()
        /**
         * The arguments are the app name, the package id and the device name.
         */
        fun checkPushes(currentAppName: String, currentAppId: String, currentDevice: String)
    }
}
