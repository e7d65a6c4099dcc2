package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.jalberix.wialon.domain.interactor.location.GetLocation
import com.jalberix.wialon.domain.interactor.location.ListenLocation
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class BaseMapPresenter @Inject constructor(
    private val loadSettings: LoadSettings,
    private val subscriber: EventSubscriber,
    private val listenLocation: ListenLocation,
    private val getLocation: GetLocation
) : BaseMapContract.Presenter, MvpBasePresenter<BaseMapContract.ContractView>() {

    /**
     * An empty string means no LOCATION_UPDATE subscription is held.
     */
    private var subscriberLocationUpdate = ""

    override fun loadSettings() {
        loadSettings.execute {
            it.either({}, { settings ->
                ifViewAttached { view -> view.onSettingsLoaded(settings) }
            })
        }
    }

    override fun startLocationUpdate() {
        if (subscriberLocationUpdate.isEmpty()) {
            subscriberLocationUpdate = subscriber.subscribe(Event.LOCATION_UPDATE) { updateMyLocation() }
        }
        listenLocation.params(true).execute {}
    }

    override fun stopLocationUpdate() {
        listenLocation.params(false).execute {}
        subscriber.unsubscribe(subscriberLocationUpdate)
        subscriberLocationUpdate = ""
    }

    override fun updateMyLocation() {
        getLocation.execute {
            it.either({}, { location ->
                ifViewAttached { view -> view.onLocationLoaded(location) }
            })
        }
    }
}
