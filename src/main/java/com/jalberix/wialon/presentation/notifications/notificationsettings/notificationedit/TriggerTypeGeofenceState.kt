/*
 * A restorable view state for the geofence trigger screen that keeps nothing: applying it leaves
 * the view unchanged, saving writes nothing to the Bundle, and restoring returns this same
 * instance.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class TriggerTypeGeofenceState :
    RestorableViewState<TriggerTypeGeofenceContract.ContractView> {

    override fun apply(view: TriggerTypeGeofenceContract.ContractView?, retained: Boolean) {
    }

    override fun saveInstanceState(out: Bundle) {
    }

    override fun restoreInstanceState(`in`: Bundle?): RestorableViewState<TriggerTypeGeofenceContract.ContractView> {
        return this
    }
}
