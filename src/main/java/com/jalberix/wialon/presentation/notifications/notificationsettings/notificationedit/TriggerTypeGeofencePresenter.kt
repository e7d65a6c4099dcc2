/*
 * Fetches geofences through the injected GetGeofences use case and reports the outcome to the
 * attached view. On success the list is sorted by name with NaturalOrderComparator, and on failure
 * the view's onFailure is called.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.interactor.geofence.GetGeofences
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class TriggerTypeGeofencePresenter @Inject constructor(private val getGeofences: GetGeofences) :
    MvpBasePresenter<TriggerTypeGeofenceContract.ContractView>(),
    TriggerTypeGeofenceContract.Presenter {

    override fun loadGeofences() {
        getGeofences.execute { result ->
            result.either(
                ifLeft = { ifViewAttached { it.onFailure() } },
                ifRight = { ifViewAttached { view -> view.onGeofencesLoaded(it.sortedWith{ i1: Geofence, i2: Geofence -> NaturalOrderComparator().compare(i1.name, i2.name)}) } }
            )
        }
    }
}
