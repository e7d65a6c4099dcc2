/*
 * Declares the MVP contract for the notification edit screen: the presenter loads geofences and
 * updates or deletes a notification template, and the view receives the matching results through
 * its callbacks.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.presentation.BaseMvpView
import com.jalberix.wialon.presentation.notifications.NotificationsTemplatesItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

class NotificationEditContract {

    interface Presenter : MvpPresenter<ContractView> {
        fun loadGeofences()
        fun update(notificationsTemplatesItemModel: NotificationsTemplatesItemModel)
        fun delete(notificationsTemplatesItemModel: NotificationsTemplatesItemModel)
    }

    interface ContractView : BaseMvpView {
        fun onGeofencesLoaded(geofences: List<Geofence>)
        fun notificationUpdated()
        fun notificationDeleted()
        fun onRestored()
    }

}
