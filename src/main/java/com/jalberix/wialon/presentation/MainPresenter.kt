/*
 * Loads the screen-on mode from settings on start and again on every settings-update event, and
 * hands each loaded mode to the view. Power events then switch keep-screen-on only while the mode
 * is 0. The settings subscription is taken in onStart and dropped in destroy, so the two calls
 * bracket the presenter's use.
 */
package com.jalberix.wialon.presentation

import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.LoadSettings
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * Keeps the screen-on mode (0 = while charging, 1 = always, 2 = never) of the user's settings and
 * passes connectivity changes on to the event bus.
 */
class MainPresenter @Inject constructor(
    private val eventObservable: EventObservable,
    private val subscriber: EventSubscriber,
    private val loadSettings: LoadSettings
) : MvpBasePresenter<MainContract.ContractView>(), MainContract.Presenter {

    /**
     * Defaults to 2 until settings load, so power events do nothing before the first load.
     */
    private var blockScreenMode = 2
    private var subscriberSettingsUpdate = ""

    override fun onStart() {
        // Subscribes only while no key is held, so repeated onStart calls keep a single
        // subscription.
        if (subscriberSettingsUpdate.isEmpty())
            subscriberSettingsUpdate = subscriber.subscribe(Event.SETTINGS_UPDATE) { loadScreenMode() }
        loadScreenMode()
    }

    private fun loadScreenMode() {
        loadSettings.execute {
            it.either({}, { settings ->
                blockScreenMode = settings.blockScreenMode
                ifViewAttached { view -> view.initScreenMode(blockScreenMode) }
            })
        }
    }

    override fun onConnectivityRestored() {
        eventObservable.notify(Event.CONNECTIVITY_RESTORED)
    }

    override fun onPowerConnected() {
        if (blockScreenMode == 0) ifViewAttached { it.enableKeepScreenOn() }
    }

    override fun onPowerDisconnected() {
        if (blockScreenMode == 0) ifViewAttached { it.disableKeepScreenOn() }
    }

    override fun destroy() {
        super.destroy()
        // Drops the settings subscription and clears the key, so a later onStart would subscribe
        // again.
        subscriber.unsubscribe(subscriberSettingsUpdate)
        subscriberSettingsUpdate = ""
    }
}
