/*
 * Declares the MVP pair for geofence loading: loadGeofences reports back through onGeofencesLoaded
 * with the list or through onFailure.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.entities.Geofence
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class TriggerTypeGeofenceContract {

    interface Presenter : MvpPresenter<ContractView> {

        fun loadGeofences()
    }

    interface ContractView : MvpView {

        fun onGeofencesLoaded(items: List<Geofence>)

        fun onFailure()
    }

}
